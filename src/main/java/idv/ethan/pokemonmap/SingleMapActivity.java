/*
 * Shows a single map marker for one entry, described by the launching Intent's pokemonId, lat, lng
 * and expiration_time extras. onCreate reads the extras, makes sure PokemonController has loaded
 * its data, looks up the PokemonData and asks the MapFragment for its map. onMapReady then places
 * the marker, with a countdown snippet from timeString. The extras and pokemonData are fields
 * shared between these two steps. A banner ad in div_ad follows the activity's resume, pause and
 * destroy.
 */
package idv.ethan.pokemonmap;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import controller.PokemonController;

import flux.model.PokemonData;

import tool.LogFile;

public class SingleMapActivity extends BaseActivity implements OnMapReadyCallback {

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.div_ad)
	LinearLayout div_ad;

	private PokemonData pokemonData;
	private GoogleMap map;
	private MapFragment mapFragment;
	private int pokemonId;
	double lat = 0, lng = 0;
	long expiration_time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singlemap);
		ButterKnife.bind(this);
		// A missing extra reads as 0, which the check below treats as invalid, so a real latitude
		// or longitude of exactly 0.0 is rejected too.
		pokemonId = getIntent().getIntExtra("pokemonId", 0);
		lat = getIntent().getDoubleExtra("lat", 0.0);
		lng = getIntent().getDoubleExtra("lng", 0.0);
		expiration_time = getIntent().getLongExtra("expiration_time", 0);

		if (pokemonId == 0 || lat == 0.0 || lng == 0.0 || expiration_time == 0) {
			finish();
		}
		try {
			// Loads the controller's data only when it is not yet loaded, so the getPokemonDate
			// lookup below has something to read. A failure is printed and onCreate carries on.
			if (!PokemonController.getInstance(mContext).isInitPokemon()) {
				PokemonController.getInstance(mContext).initPokemonMap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initToolBar();
		initAds();
		pokemonData = PokemonController.getInstance(mContext).getPokemonDate(pokemonId);
		mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		// onMapReady runs later with the map, by which time pokemonData and the extras are set.
		mapFragment.getMapAsync(this);
	}

	void initToolBar() {
		if (toolbar != null) {
			toolbar.setTitle(R.string.app_name);
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Created by initAds in onCreate; the null checks in the lifecycle methods cover the time
	 * before it exists.
	 */
	private AdView googleAdView;

	@Override
	protected void onResume() {
		super.onResume();
		ga.setNowScreenName("首頁");
		if (googleAdView != null) {
			googleAdView.resume();
		}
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
		if (googleAdView != null) {
			googleAdView.destroy();
		}
	}

	private void initAds() {
		div_ad.removeAllViews();
		googleAdView = new AdView(mContext);
		googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		googleAdView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).build();
		googleAdView.loadAd(adRequest);
		div_ad.addView(googleAdView);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Put a marker at the Pokemon's position and move the camera there.
		map = googleMap;
		LogFile.d("service SingleMapActivity", "lat = " + lat + " lng = " + lng);
		String title = "";

		// Titles are prefixed with the id, so id 25 gives 25_ followed by the name, or by
		// chineseName(name) when the lang resource is zh.
		if ("zh".equals(mContext.getString(R.string.lang))) {
			title = pokemonData.pokemonId + "_" + pokemonData.chineseName + "(" + pokemonData.name + ")";
		} else {
			title = pokemonData.pokemonId + "_" + pokemonData.name;
		}
		LatLng latLng = new LatLng(lat, lng);
		MarkerOptions options = new MarkerOptions();
		// The snippet is computed once here, so the countdown in the info window does not tick
		// down while the screen stays open.
		options.title(title).icon(pokemonData.markerIcon).snippet(timeString(expiration_time)).position(latLng);
		Marker locationMarker = map.addMarker(options);
		locationMarker.setTag(pokemonData);
		// showInfoWindow opens the title and snippet without a tap, and the camera then centres on
		// the spot at zoom level 15.
		locationMarker.showInfoWindow();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	}

	/**
	 * expiration_time is in epoch seconds, compared with the current time in seconds. A time
	 * already past clamps to 0 and shows the pk_008 text. Example: 125 s left gives "02:05"
	 * followed by the pk_001 text, and 3725 s gives "1:02:05".
	 */
	private String timeString(long expiration_time) {
		String message = "";
		long seconds = 0;
		// The clock is read twice. A difference of zero or less leaves seconds at 0, which selects
		// the expired text.
		if (expiration_time - (System.currentTimeMillis() / 1000) > 0) {
			seconds = expiration_time - (System.currentTimeMillis() / 1000);
		}
		if (seconds == 0) {
			message = mContext.getString(R.string.pk_008);
		} else {
			int hour = (int) (seconds / 3600);
			int mins = (int) ((seconds % 3600) / 60);
			int sec = (int) (seconds % 60);
			message = (hour > 0 ? hour + ":" : "") + String.format("%02d:%02d", mins, sec) + mContext.getString(R.string.pk_001);
		}
		return message;
	}
}
