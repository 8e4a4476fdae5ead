/*
 * Shows the main map screen. Once the Google map is ready, it gets a GPS fix, centres the camera
 * there and asks ActionCreator to load nearby pokemon; when the load event arrives through
 * onEvent, the handler turns the store's list into map markers. A 5-second loop started in
 * onCreate rewrites each marker's countdown snippet and hides markers whose time has run out. The
 * markers list and the map are cleared together before each new load, so the list holds only
 * markers on the current map, each tagged with its Pokemon. The toolbar home button opens a side
 * drawer whose items open other screens, and a notification intent is forwarded to
 * SingleMapActivity.
 */
package idv.ethan.pokemonmap;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import controller.PokemonController;

import flux.actions.ActionCreator;
import flux.actions.TodoAction;
import flux.model.Pokemon;
import flux.stores.BeautyStore;

import java.util.ArrayList;

import tool.DialogTool;
import tool.GPSTool;
import tool.LogFile;

public class MainActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Filled by MainActivity$$ViewBinder during ButterKnife.bind in onCreate and nulled by its
     * unbind; each type here must match the cast the binder makes for that id.
     */
    @Bind(R.id.tv_goself)
    ImageView tv_goself;
    @Bind(R.id.tv_go)
    ImageView tv_go;
    @Bind(R.id.div_ad)
    LinearLayout div_ad;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.left_drawer)
    FrameLayout left_drawer;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @Bind(R.id.div_book)
    View div_book;
    @Bind(R.id.div_filter)
    View div_filter;
    @Bind(R.id.div_radar)
    View div_radar;
    @Bind(R.id.div_native)
    NativeExpressAdView div_native;

    /**
     * Null until onMapReady; initLocation and goFindPokemon do nothing while it is null.
     */
    private GoogleMap map;
    /**
     * Banner created in initAds, then paused, resumed and destroyed along with the activity's
     * lifecycle.
     */
    private AdView googleAdView;
    private MapFragment mapFragment;
    private GPSTool gpsTool;
    /**
     * Markers added by initPokemonMarker; the countdown loop casts each one's tag to Pokemon, so
     * only tagged markers may go in.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run right after setContentView and before every step below, since they all use the
        // bound view fields.
        ButterKnife.bind(this);
        // Starts the countdown loop at once; it has nothing to update until markers are added.
        runLimitTime();
        initToolBar();
        initAds();
        initMenu();
        // A failure while building the pokemon map is printed and ignored, so the screen still
        // opens.
        try {
            if (!PokemonController.getInstance(mContext).isInitPokemon()) {
                PokemonController.getInstance(mContext).initPokemonMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, which starts the first location fix.
        mapFragment.getMapAsync(this);


        tv_goself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLocation();
                ga.sendEvent("點擊", "一般", "回自己", 1);
            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFindPokemon();
                ga.sendEvent("點擊", "一般", "移動", 1);
            }
        });
        // Checked on each create, so a launch from a pokemon notification goes straight on to
        // SingleMapActivity.
        checkNotifyAction();


    }

    void checkNotifyAction() {
        // Only intents carrying radarNotify, as built by PokeService's notification, are
        // forwarded; missing extras fall back to 0.
        if (getIntent() != null && getIntent().hasExtra("radarNotify")) {


            Intent intent = new Intent(mContext, SingleMapActivity.class);


            int pokemonId = getIntent().getIntExtra("pokemonId", 0);
            double lat = getIntent().getDoubleExtra("lat", 0.0);
            double lng = getIntent().getDoubleExtra("lng", 0.0);
            long expiration_time = getIntent().getLongExtra("expiration_time", 0);

            intent.putExtra("pokemonId", pokemonId);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("expiration_time", expiration_time);

            startActivity(intent);

            // Removing the extras keeps a later call with the same intent from opening the detail
            // screen again.
            getIntent().removeExtra("radarNotify");
            getIntent().removeExtra("pokemonId");
            getIntent().removeExtra("lat");
            getIntent().removeExtra("lng");
            getIntent().removeExtra("expiration_time");

        }

    }

    void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);

            // The home button shows a white menu icon instead of an up arrow, and
            // onOptionsItemSelected turns its tap into opening the drawer.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            Drawable upArrow = getResources().getDrawable(R.drawable.menu);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ga.setNowScreenName("首頁");
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout.closeDrawer(Gravity.LEFT, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {


        switch (menuItem.getItemId()) {
            case android.R.id.home:
                drawer_layout.openDrawer(Gravity.LEFT);
                break;
        }
        // The item is still passed to the superclass after the drawer is opened.
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (googleAdView != null) {
            googleAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the refresh loop and drops pending messages along with the screen.
        handler.removeCallbacksAndMessages(null);
        if (googleAdView != null) {
            googleAdView.destroy();
        }
    }

    private void initAds() {
        // The container is emptied first so it holds just this banner.
        div_ad.removeAllViews();
        googleAdView = new AdView(mContext);
        googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        googleAdView.setAdSize(AdSize.BANNER);
        googleAdView.loadAd(new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).build());
        div_ad.addView(googleAdView);

        // The native ad uses a plain request, without the gender setting the banner request
        // carries.
        AdRequest mRequest = new AdRequest.Builder().build();
        div_native.loadAd(mRequest);
    }

    @Override
    public void onEvent(String sEvent) {
        super.onEvent(sEvent);
        // Posting a message code hands the work to the handler, which runs on the main thread: 1
        // for a finished load, -1 for a connection error; other events are ignored here.
        if (sEvent.equals(TodoAction.API_LOADPOKEMON)) {
            handler.sendEmptyMessage(1);

        } else if (sEvent.equals(TodoAction.API_CONNECT_ERROR)) {
            handler.sendEmptyMessage(-1);
        }
    }

    private void initPokemonMarker(ArrayList<Pokemon> pokemons) {

        // Adds one marker per pokemon without clearing first; callers clear both the map and the
        // list before each load.
        for (Pokemon pokemon : pokemons) {
            LogFile.d("pokemon", "pokemon.id = " + pokemon.pokemonId);
            LogFile.d("pokemon", "pokemon.chineseName = " + pokemon.data.chineseName);

            String title;
            // With the zh language resource, id 25 gives 25_ then chineseName with name in
            // brackets; otherwise it gives 25_ then name.
            if ("zh".equals(mContext.getString(R.string.lang))) {
                title = pokemon.pokemonId + "_" + pokemon.data.chineseName + "(" + pokemon.data.name + ")";
            } else {
                title = pokemon.pokemonId + "_" + pokemon.data.name;
            }

            LatLng marker = new LatLng(pokemon.latitude, pokemon.longitude);

            // Anchored at the icon's centre, with the remaining time as the snippet.
            MarkerOptions locMarker = new MarkerOptions();
            locMarker.title(title).icon(pokemon.data.markerIcon)
                    .anchor(0.5f, 0.5f)
                    .snippet(timeString(pokemon.expiration_time))
                    .position(marker);
            Marker resault = map.addMarker(locMarker);
            // The tag lets the countdown loop read the expiration time back from the marker.
            resault.setTag(pokemon);
            // Google Maps shows one info window at a time, so after the loop only the last
            // marker's window stays open.
            resault.showInfoWindow();
            markers.add(resault);
        }

    }

    /**
     * Reschedules itself every 5000 ms until the screen is destroyed. Every marker in the list
     * must carry a Pokemon tag or the cast fails.
     */
    private void runLimitTime() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                for (Marker marker : markers) {

                    Pokemon pokemon = (Pokemon) marker.getTag();

                    String time = timeString(pokemon.expiration_time);

                    // An empty string means the time has run out. The marker is hidden but stays
                    // in the list, so later passes keep checking it until the next load clears the
                    // list.
                    if (time.length() > 0) {
                        marker.setSnippet(time);
                    } else {
                        marker.setVisible(false);
                    }


                }


                // Scheduling again from inside run keeps a single chain going; onDestroy removes
                // it.
                runLimitTime();
            }
        }, 5000);
    }

    /**
     * ts is in epoch seconds. Remaining time is clamped at 0, and 0 returns "". Example: 125 s
     * left gives "02:05" followed by the pk_001 text, and 3725 s gives "1:02:05".
     */
    private String timeString(long ts) {
        String timeStr = "";
        // Remaining seconds are the expiration minus the current epoch seconds, with past times
        // clamped to 0.
        long time = ts - (System.currentTimeMillis() / 1000) > 0 ? ts - (System.currentTimeMillis() / 1000) : 0;

        if (time == 0) return timeStr;

        int hour = (int) (time / 3600);
        int min = (int) (time % 3600 / 60);
        int sec = (int) (time % 60);
        timeStr = (hour > 0 ? hour + ":" : "") + String.format("%02d:%02d", min, sec) + mContext.getString(R.string.pk_001);
        return timeStr;
    }

    /**
     * Created on the main thread along with the activity, so both message codes are handled there
     * and may touch the map and show toasts.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1: //伺服器連不上
                    DialogTool.toastCustom(mContext, mContext.getString(R.string.pk_014), 1000);
                    break;
                case 1: //拉神奇寶貝
                    // Reads the result of the last load from the shared store, not from the
                    // message.
                    ArrayList<Pokemon> pokemons = BeautyStore.get().getPokemons();
                    // An empty result shows a toast and leaves the map without markers.
                    if (pokemons.size() == 0) {
                        DialogTool.toastCustom(mContext, mContext.getString(R.string.pk_013), 1000);
                        return;
                    }
                    initPokemonMarker(pokemons);
                    break;
            }
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // map must be set before initLocation, which does nothing while it is null.
        map = googleMap;
        initLocation();
        LogFile.d("location", "onMapReady");
    }

    GPSTool.LocationListener locationListener = new GPSTool.LocationListener() {
        @Override
        public void onLocationListener(GPSTool.LocationModel location) {
            LogFile.d("location", "lat = " + location.lat + " lng = " + location.lng);
            // The list is emptied together with the map, so the countdown loop never touches
            // markers that were removed from it.
            markers.clear();
            map.clear();
            LatLng city = new LatLng(location.lat, location.lng);
            // Only reached after initLocation's permission check has passed.
            map.setMyLocationEnabled(true);
            // Zoom level 14, centred on the fix; the load request that follows uses the same
            // point.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(city, 14));
            // Coordinates are sent as strings; the result comes back through onEvent.
            ActionCreator.get(mContext).loadPokemon(String.valueOf(location.lat), String.valueOf(location.lng));
        }
    };

    void initLocation() {
        // Before the map is ready a tap does nothing; onMapReady asks for the fix itself.
        if (map != null && isGrantedPermission()) {
            // Each call makes a new GPSTool that shares the one listener.
            gpsTool = new GPSTool(mContext, locationListener);
            gpsTool.connectGps();
        }
    }

    /**
     * Reloads around the point at the camera's centre rather than a GPS fix, with the same
     * clearing, zoom and load steps as the location listener.
     */
    void goFindPokemon() {
        if (map != null && isGrantedPermission()) {
            LatLng city = map.getCameraPosition().target;
            markers.clear();
            map.clear();
            map.setMyLocationEnabled(true);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(city, 14));
            ActionCreator.get(mContext).loadPokemon(String.valueOf(city.latitude), String.valueOf(city.longitude));
        }
    }

    public boolean isGrantedPermission() {
        boolean grantedPermission = true;
        int fineLocation = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coaserLocation = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Counts as granted when either fine or coarse location is allowed. Only when both are
        // refused does it ask for fine location alone, under request code 98, and return false.
        if (fineLocation != PackageManager.PERMISSION_GRANTED && coaserLocation != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 98);
            grantedPermission = false;
        }
        return grantedPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 98: {
                // Only the first result is read, since the request carries one permission; on
                // grant, the location fix is retried.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogFile.d("onActivityResult","requestCode = "+requestCode + " resultCode = "+resultCode);
        // Code 888 comes from the drawer's filter item; on return, whatever the result code,
        // pokemon are reloaded around the camera's centre.
        switch (requestCode) {
            case 888: //選單設定過濾
                goFindPokemon();
                break;
        }
    }


    private void initMenu() {
        // Each drawer item logs an analytics event and then opens its screen; only the filter
        // screen is started for a result.
        div_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ga.sendEvent("點擊", "側邊選單", "圖鑑", 1);
                startActivity(new Intent(mContext, BookActivity.class));
            }
        });
        div_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ga.sendEvent("點擊", "側邊選單", "過濾", 1);
                startActivityForResult(new Intent(mContext, FilterActivity.class), 888);
            }
        });
        div_radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ga.sendEvent("點擊", "側邊選單", "雷達", 1);
                startActivity(new Intent(mContext, RadarActivity.class));
            }
        });


    }


}
