/*
 * Loads per-species data for ids 1 to 151 from a bundled JSON raw resource into two maps, and
 * keeps user settings in a private SharedPreferences file. initPokemonMap fills the main map and
 * also builds a scaled map-marker icon for each entry; initNotifyPokemonMap fills a second map
 * with the same fields but no marker icons. Callers check readiness with isInitPokemon or
 * isInitNotifyPokemon and then read entries by id. Filter, notification and per-sighting flags are
 * preference keys whose presence, not stored value, is what the check methods test.
 */
package controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import flux.model.Pokemon;
import flux.model.PokemonData;

import idv.ethan.sjifjsoj.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PokemonController {
    /**
     * Lazily created singleton; the first caller's Context is kept for the process lifetime and
     * later contexts are ignored.
     */
    private static PokemonController instance;
    private Context context;
    /**
     * Keyed by id 1..151 once loaded; public, so callers can read or change it directly.
     */
    public HashMap<Integer, PokemonData> pokemonDataHashMap = new HashMap<>();
    public HashMap<Integer, PokemonData> pokemonDataNotifyHashMap = new HashMap<>();
    public SharedPreferences sp;

    PokemonController(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("com.example.pokemon", Context.MODE_PRIVATE);
    }

    public static PokemonController getInstance(Context context) {
        if (instance == null) {
            instance = new PokemonController(context);
        }
        return instance;
    }

    public boolean isInitPokemon() {
        // Ready only at exactly 151 entries; a load that threw partway leaves fewer, so this stays
        // false.
        return pokemonDataHashMap.size() == 151;
    }

    public boolean isInitNotifyPokemon() {
        return pokemonDataNotifyHashMap.size() == 151;
    }

    /**
     * Synchronized so two concurrent calls of this method cannot interleave their clear and puts.
     * Throws on read or JSON errors, such as a missing id key or field, leaving the map partly
     * filled.
     */
    public synchronized void initPokemonMap() throws Exception {
        // Cleared first so a reload replaces entries instead of merging with old ones.
        pokemonDataHashMap.clear();
        InputStream is = context.getResources().openRawResource(R.raw.pokemon_data);
        Writer writer = new StringWriter();

        // The whole resource is copied into a string in 1024-char chunks, decoded as UTF-8, before
        // any parsing.
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // Closing in finally releases the raw stream even if reading throws; the reader wraps
            // that same stream.
            is.close();
        }

        String jsonString = writer.toString();
        JSONObject obj = new JSONObject(jsonString);
        // Ids are looked up as string keys "1" to "151" of the top-level object; a missing key
        // makes getJSONObject throw and ends the load.
        for (int i = 1; i <= 151; i++) {
            //LOAD JSON IMGS
            JSONObject poke_obj = obj.getJSONObject(i + "");
            String name = poke_obj.getString("name");
            String chineseName = poke_obj.getString("zh_name");
            // getIdentifier returns 0 when no drawable named big_<i> exists, e.g. big_25 for id
            // 25, and that 0 then goes into both icon fields.
            int resId = getResourceId("big_" + i, "drawable", context.getPackageName());

            PokemonData pokemonData = new PokemonData();
            pokemonData.big_iconRes = resId;
            pokemonData.chineseName = chineseName;
            pokemonData.name = name;
            pokemonData.pokemonId = i;
            // Both icon fields hold the same drawable id.
            pokemonData.iconRes = resId;
            pokemonData.photo = poke_obj.getString("photo");
            pokemonData.en_name = poke_obj.getString("en_name");
            pokemonData.description = poke_obj.getString("description");
            pokemonData.best_moves_quickmoves = poke_obj.getString("best_moves_quickmoves");
            pokemonData.best_moves_quickmoves_dps = poke_obj.getString("best_moves_quickmoves_dps");
            pokemonData.best_main_move = poke_obj.getString("best_main_move");
            pokemonData.best_main_move_dps = poke_obj.getString("best_main_move_dps");

            // Moves are appended to lists PokemonData already holds, so those lists must be
            // non-null; an empty array adds nothing.
            JSONArray main_arr = poke_obj.getJSONArray("main_moves");
            for (int j = 0; j < main_arr.length(); j++) {
                JSONObject main_obj = main_arr.getJSONObject(j);
                PokemonData.MoveData move = new PokemonData.MoveData();
                move.move_name = main_obj.getString("move_name");
                move.move_dps = main_obj.getString("move_dps");
                pokemonData.main_moves.add(move);
            }
            JSONArray quick_arr = poke_obj.getJSONArray("quick_moves");
            for (int j = 0; j < quick_arr.length(); j++) {
                JSONObject quick_obj = quick_arr.getJSONObject(j);
                PokemonData.MoveData move = new PokemonData.MoveData();
                move.move_name = quick_obj.getString("move_name");
                move.move_dps = quick_obj.getString("move_dps");
                pokemonData.quick_moves.add(move);
            }

            // Guarded on its own so a missing or undecodable drawable only leaves markerIcon unset
            // instead of ending the load; a null bitmap fails at getWidth and lands in the catch.
            try {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), pokemonData.big_iconRes);
                Bitmap bhalfsize;

                // The longer side is set to the marker dimension and the other keeps the aspect
                // ratio with integer math, multiplying before dividing; e.g. 200x100 with
                // marker_size_width 80 gives 80 x (80*100/200) = 80x40. A square bitmap takes the
                // height branch.
                if (b.getWidth() > b.getHeight()) {
                    int width = context.getResources().getDimensionPixelSize(R.dimen.marker_size_width);
                    int height = width * b.getHeight() / b.getWidth();
                    // filter false scales without bilinear filtering.
                    bhalfsize = Bitmap.createScaledBitmap(b, width, height, false);
                } else {
                    int height = context.getResources().getDimensionPixelSize(R.dimen.marker_size_height);
                    int width = height * b.getWidth() / b.getHeight();
                    bhalfsize = Bitmap.createScaledBitmap(b, width, height, false);
                }

                pokemonData.markerIcon = BitmapDescriptorFactory.fromBitmap(bhalfsize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored whether or not the marker was built, so every parsed id gets an entry.
            pokemonDataHashMap.put(i, pokemonData);
        }
    }

    /**
     * Same parse into the separate notify map, without marker bitmaps and without synchronization.
     */
    public void initNotifyPokemonMap() throws Exception {
        pokemonDataNotifyHashMap.clear();
        InputStream is = context.getResources().openRawResource(R.raw.pokemon_data);
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }

        String jsonString = writer.toString();
        JSONObject obj = new JSONObject(jsonString);
        for (int i = 1; i <= 151; i++) {
            //LOAD JSON IMGS
            JSONObject poke_obj = obj.getJSONObject(i + "");
            String name = poke_obj.getString("name");
            String chineseName = poke_obj.getString("zh_name");
            int resId = getResourceId("big_" + i, "drawable", context.getPackageName());

            PokemonData pokemonData = new PokemonData();
            pokemonData.big_iconRes = resId;
            pokemonData.chineseName = chineseName;
            pokemonData.name = name;
            pokemonData.pokemonId = i;
            pokemonData.iconRes = resId;
            pokemonData.photo = poke_obj.getString("photo");
            pokemonData.en_name = poke_obj.getString("en_name");
            pokemonData.description = poke_obj.getString("description");
            pokemonData.best_moves_quickmoves = poke_obj.getString("best_moves_quickmoves");
            pokemonData.best_moves_quickmoves_dps = poke_obj.getString("best_moves_quickmoves_dps");
            pokemonData.best_main_move = poke_obj.getString("best_main_move");
            pokemonData.best_main_move_dps = poke_obj.getString("best_main_move_dps");

            JSONArray main_arr = poke_obj.getJSONArray("main_moves");
            for (int j = 0; j < main_arr.length(); j++) {
                JSONObject main_obj = main_arr.getJSONObject(j);
                PokemonData.MoveData move = new PokemonData.MoveData();
                move.move_name = main_obj.getString("move_name");
                move.move_dps = main_obj.getString("move_dps");
                pokemonData.main_moves.add(move);
            }
            JSONArray quick_arr = poke_obj.getJSONArray("quick_moves");
            for (int j = 0; j < quick_arr.length(); j++) {
                JSONObject quick_obj = quick_arr.getJSONObject(j);
                PokemonData.MoveData move = new PokemonData.MoveData();
                move.move_name = quick_obj.getString("move_name");
                move.move_dps = quick_obj.getString("move_dps");
                pokemonData.quick_moves.add(move);
            }
            pokemonDataNotifyHashMap.put(i, pokemonData);
        }
    }

    /**
     * An unknown name yields 0 from getIdentifier; -1 comes only if the lookup itself throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return context.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads a static int field named resName from class c by reflection; for a static field getInt
     * ignores its argument. Returns -1 when the field is missing, inaccessible or not convertible
     * to int.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setFilterPokemon(boolean isFilter) {
        // commit writes synchronously, blocking the calling thread until stored.
        sp.edit().putBoolean("FilterPokemon", isFilter).commit();
    }

    public boolean isFilterPokemon() {
        // False until setFilterPokemon has stored a value.
        return sp.getBoolean("FilterPokemon", false);
    }

    public PokemonData getPokemonDate(int no) {
        // Null for any id not in the map, such as one outside 1..151 or any id before loading.
        return (pokemonDataHashMap.containsKey(no)) ? pokemonDataHashMap.get(no) : null;
    }

    public PokemonData getNofifyPokemonDate(int no) {
        return (pokemonDataNotifyHashMap.containsKey(no)) ? pokemonDataNotifyHashMap.get(no) : null;
    }

    public void addFilterPokemon(int pokemonId) {
        // Presence of the key is the flag; the stored true is never read back in this class.
        String key = "filter_" + pokemonId;
        sp.edit().putBoolean(key, true).commit();
    }

    public void removeFilterPokemon(int pokemonId) {
        String key = "filter_" + pokemonId;
        // Skipped when the key is absent, so no empty commit is made.
        if (sp.contains(key)) {
            sp.edit().remove(key).commit();
        }
    }

    public boolean checkIsFilterPokemon(int pokemonId) {
        String key = "filter_" + pokemonId;
        return (sp.contains(key));
    }

    public void setNotifyPokemon(boolean isNotify) {
        sp.edit().putBoolean("NotificationPokemon", isNotify).commit();
    }

    public boolean isNotifyPokemon() {
        // Global switch, separate from the per-sighting overload that takes a Pokemon.
        return sp.getBoolean("NotificationPokemon", false);
    }

    public int getNotifyPokemonDistance() {
        // 3000 until setNotifyPokemonDistance stores a value.
        return sp.getInt("NotificationPokemon_Distance", 3000);
    }

    public void setNotifyPokemonDistance(int distance) {
        sp.edit().putInt("NotificationPokemon_Distance", distance).commit();
    }

    public void notifyPokemon(Pokemon pokemon) {
        // One key per sighting from id, coordinates and expiration, e.g. id 25 at 25.03, 121.56
        // expiring at 1000 gives "25_25.03.121.56.1000"; nothing in this class removes these keys.
        String key = pokemon.pokemonId + "_" + pokemon.latitude + "." + pokemon.longitude + "." + pokemon.expiration_time;
        sp.edit().putBoolean(key, true).commit();
    }

    public boolean isNotifyPokemon(Pokemon pokemon) {
        // Must build exactly the same key as notifyPokemon, or an already-notified sighting would
        // look new.
        String key = pokemon.pokemonId + "_" + pokemon.latitude + "." + pokemon.longitude + "." + pokemon.expiration_time;
        return sp.contains(key);
    }

    public void addNotifyPokemon(int pokemonId) {
        // The notify_ prefix keeps these per-species flags apart from filter_ keys and from
        // sighting keys.
        String key = "notify_" + pokemonId;
        sp.edit().putBoolean(key, true).commit();
    }

    public void removeNotifyPokemon(int pokemonId) {
        String key = "notify_" + pokemonId;
        if (sp.contains(key)) {
            sp.edit().remove(key).commit();
        }
    }

    public boolean checkIsNotifyPokemon(int pokemonId) {
        String key = "notify_" + pokemonId;
        return (sp.contains(key));
    }

    /**
     * Needs initPokemonMap to have loaded all 151 ids, since data is used without a null check and
     * only JSONException is caught inside the loop.
     */
    public void sendPokemonJSON() {
        JSONObject obj = new JSONObject();

        for (int i = 1; i <= 151; i++) {
            JSONObject poke = new JSONObject();
            PokemonData data = getPokemonDate(i);
            try {
                poke.put("number", data.pokemonId);
                poke.put("name", data.name);
                poke.put("chinese_name", data.chineseName);
                // Keyed by the id as a string, the same layout the loaders read.
                obj.put(String.valueOf(data.pokemonId), poke);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        // This type makes the chooser offer apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"someone@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        i.putExtra(Intent.EXTRA_TEXT, obj.toString());
        try {
            // If no app can take the intent the exception is ignored and nothing is sent.
            context.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }
    }
}
