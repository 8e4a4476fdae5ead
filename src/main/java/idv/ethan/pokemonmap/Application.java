/*
 * Installs MultiDex as the base context is attached, then in onCreate registers the single
 * BeautyStore with the Dispatcher so that dispatched actions reach it. The constants are app-wide
 * flags and ad identifiers, such as the banner id read by BookActivity.
 */
package idv.ethan.pokemonmap;

import android.content.Context;
import android.support.multidex.MultiDex;

import flux.dispatcher.Dispatcher;
import flux.stores.BeautyStore;

public class Application extends android.app.Application {
	public final static boolean DEBUGMODE =true;
	public final static String UNITY_GAMEID="YOUR_UNITY_GAME_ID";
	public final static String ADMOB_BANNER_ADS="YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public final static String ADMOB_FULL_ADS="YOUR_ADMOB_FULL_AD_UNIT_ID";
	public final static String ADMOB_NATIVE_ADS="YOUR_ADMOB_NATIVE_AD_UNIT_ID";
	
	@Override
	public void onCreate() {
		super.onCreate();
		Dispatcher.get().register(BeautyStore.get());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
