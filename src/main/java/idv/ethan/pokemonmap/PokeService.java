/*
 * Runs in the background as a started service that checks for nearby pokemon and raises
 * notifications for them. Thirty seconds after the first start it gets a GPS fix, stores it and
 * asks ActionCreator for pokemon around it; the outcome comes back as an EventBus string event,
 * which onEvent passes to the main-thread handler. On success, each sighting that is within the
 * configured distance and not yet notified gets a notification that reopens MainActivity with its
 * position. On success or error, the next check is scheduled three minutes later. The last fix is
 * shared between the location listener and getDistance.
 */
package idv.ethan.pokemonmap;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import controller.PokemonController;

import de.greenrobot.event.EventBus;

import flux.actions.ActionCreator;
import flux.actions.TodoAction;
import flux.model.Pokemon;
import flux.model.PokemonData;
import flux.stores.BeautyStore;

import java.util.ArrayList;

import tool.GPSTool;
import tool.LogFile;

public class PokeService extends Service {

    /**
     * Set to the service itself in onStart, before any scheduled check uses it.
     */
    private Context mContext;
    private GPSTool gpsTool;
    /**
     * Latest fix; it stays null until the first GPS callback, and getDistance falls back to its
     * default while it is null.
     */
    private GPSTool.LocationModel location;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


    /**
     * The first check runs 30 s after start. Later checks are chained through checkTimer. A start
     * while the service already runs keeps its one loop.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        mContext = this;
        if (EventBus.getDefault().isRegistered(this)) return;
        EventBus.getDefault().register(this);
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        init();
                        gpsTool = new GPSTool(mContext, locationListener);
                        gpsTool.connectGps();
                    }
                }, 30 * 1000);
    }

    /**
     * Builds the notify pokemon map once; a failure is printed and the check goes on.
     */
    public void init() {
        try {
            if (!PokemonController.getInstance(mContext).isInitNotifyPokemon()) {
                PokemonController.getInstance(mContext).initNotifyPokemonMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the handler after a load reports success or error, so each new check starts
     * 180000 ms (3 × 60 × 1000) after the previous one reports back.
     */
    private void checkTimer(){

        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        init();
                        // A new GPSTool for each check, sharing one listener.
                        gpsTool = new GPSTool(mContext, locationListener);
                        gpsTool.connectGps();
                    }
                },  3 * 60 * 1000);
    }

    GPSTool.LocationListener locationListener = new GPSTool.LocationListener() {
        @Override
        public void onLocationListener(GPSTool.LocationModel _location) {
            // Stored before the request, so getDistance measures against this fix when the results
            // arrive.
            location = _location;//取定位
            ActionCreator.get(mContext).notifyPokemon(String.valueOf(location.lat),
                    String.valueOf(location.lng));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and dropping pending runnables ends the check loop together with the
        // service.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //拉神奇寶貝
                    // Reads the notify list from the shared store, not from the message.
                    ArrayList<Pokemon> pokemons = BeautyStore.get().getNotifyPokemons();
                    for (Pokemon p : pokemons) {
                        ShowNotification(p);
                    }
                    // The next check is scheduled after the notifications are posted, and also
                    // after an error.
                    checkTimer();
                    break;
                case 2:
                    checkTimer();
                    break;
            }
        }
    };

    public void onEvent(String sEvent) {

        // Turns the EventBus string into a message code for the main-thread handler: 1 for loaded
        // results, 2 for a connection error; other events are ignored.
        if (sEvent.equals(TodoAction.API_SERVICE_LOADPOKEMON)) { //成功拉寶可夢
            handler.sendEmptyMessage(1);

        } else if (sEvent.equals(TodoAction.API_SERVICE_CONNECT_ERROR)) {
            handler.sendEmptyMessage(2);
        }
    }

    private void ShowNotification(Pokemon pokemon) {
        PokemonData pokemonData = pokemon.data;
        float distance = getDistance(pokemon);
        // Sightings farther than the configured distance, or already notified, are skipped.
        if (distance > PokemonController.getInstance(mContext).getNotifyPokemonDistance()) {
            return;
        }
        if (PokemonController.getInstance(mContext).isNotifyPokemon(pokemon)) {
            return;
        }

        // Distance in metres with two decimals, e.g. 123.456 becomes 123.46, which replaces each
        // ## in the pk_009 text.
        String sDistanc = String.format("%.02f", distance);

        String content = mContext.getString(R.string.pk_009).replaceAll("##", sDistanc);

        String title;
        if ("zh".equals(mContext.getString(R.string.lang))) {
            title = pokemon.pokemonId + "_" + pokemon.data.chineseName + "(" + pokemon.data.name + ")";
        } else {
            title = pokemon.pokemonId + "_" + pokemon.data.name;
        }


        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(content);

        int iconHeight = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        int iconWidth = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

        // iconRes must point to a bitmap drawable or the cast throws; the bitmap is then scaled to
        // the platform's large-icon size.
        Bitmap icon = ((BitmapDrawable) mContext.getResources().getDrawable(pokemonData.iconRes)).getBitmap();
        icon = Bitmap.createScaledBitmap(icon, iconWidth, iconHeight, false);

        Intent resultIntent = new Intent(this,MainActivity.class);
        // These extras match what MainActivity.checkNotifyAction reads, and radarNotify is the
        // flag it checks first.
        resultIntent.putExtra("alert", content);
        resultIntent.putExtra("radarNotify", true);
        resultIntent.putExtra("pokemonId", pokemon.pokemonId);
        resultIntent.putExtra("expiration_time", pokemon.expiration_time);
        resultIntent.putExtra("lat", pokemon.latitude);
        resultIntent.putExtra("lng", pokemon.longitude);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Places MainActivity's declared parent activities beneath the result intent in the task
        // stack.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // One id per sighting, built like PokemonController's key, gives each notification its own
        // PendingIntent. With FLAG_UPDATE_CURRENT, a shared code would overwrite earlier extras.
        int notifyId = (pokemon.pokemonId + "_" + pokemon.latitude + "." + pokemon.longitude + "." + pokemon.expiration_time).hashCode();
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext,
                notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Off and on times in ms alternate, starting with a 1000 ms wait: buzzes of 500, 400, 300,
        // 200 and 100 ms, each after a 1000 ms pause.
        long[] vibrate_effect = {1000, 500, 1000, 400, 1000, 300, 1000, 200, 1000, 100};
        Notification notifi = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.small_radar)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setVibrate(vibrate_effect)
                .setContentText(content).build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The sighting's id keeps each notification from replacing the previous one under the same
        // tag.
        nm.notify(mContext.getString(R.string.app_name), notifyId, notifi);
        // Records the sighting with the controller, whose isNotifyPokemon check above is consulted
        // on later checks.
        PokemonController.getInstance(mContext).notifyPokemon(pokemon);
    }

    private float getDistance(Pokemon pokemon) {
        // Returned unchanged if anything below throws, e.g. when no fix is stored yet and location
        // is null; 99999 is then compared against the configured distance like any measured value.
        float distance = 99999;

        try {
            LogFile.d("service location", "lat = " + location.lat + " lng = " + location.lng);
            LogFile.d("service getDistance", "lat = " + pokemon.latitude + " lng = " + pokemon.longitude);
            Location locationA = new Location("");
            locationA.setLatitude(location.lat);
            locationA.setLongitude(location.lng);

            Location locationB = new Location("");
            locationB.setLatitude(pokemon.latitude);
            locationB.setLongitude(pokemon.longitude);

            // Distance in metres between the last fix and the sighting.
            distance = locationA.distanceTo(locationB);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return distance;

    }


}
