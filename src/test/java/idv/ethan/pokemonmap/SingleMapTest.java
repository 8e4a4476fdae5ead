/*
 * Follows a tap on a radar notification: MainActivity, given the sighting's extras, starts
 * SingleMapActivity and strips radarNotify from its own intent, and the map gets one marker there
 * with the camera at zoom 15. An expired sighting shows the pk_008 string as its snippet, and a
 * screen built without extras finishes in onCreate and adds no marker.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class SingleMapTest extends AppTest {
    /**
     * Expiration is in epoch seconds, so callers divide currentTimeMillis by 1000 and then add or
     * subtract seconds.
     */
    Intent tap(long expiration) {
        return new Intent(app, MainActivity.class).putExtra("radarNotify", true).putExtra("pokemonId", 25)
                .putExtra("lat", 25.034).putExtra("lng", 121.5645).putExtra("expiration_time", expiration);
    }

    SingleMapActivity open(Intent intent) {
        SingleMapActivity single = Robolectric.buildActivity(SingleMapActivity.class, intent).setup().get();
        // The map stub delivers onMapReady as a main-looper post after the fragment starts, so the
        // looper must run before any marker exists.
        ShadowLooper.idleMainLooper();
        return single;
    }

    @Test
    public void notificationTapOpensTheSightingWithItsCountdown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(System.currentTimeMillis() / 1000 + 300)).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleMapActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(main.getIntent().hasExtra("radarNotify"));

        open(next);
        assertEquals(1, logs("GoogleMap", "addMarker '25_Pikachu' lat/lng: (25.034,121.5645) snippet='0"));
        assertEquals(1, logs("GoogleMap", "moveCamera target=lat/lng: (25.034,121.5645) zoom=15.0"));
    }

    @Test
    public void expiredSightingSaysSoAndMissingExtrasClose() throws Exception {
        open(tap(System.currentTimeMillis() / 1000 - 10));
        assertEquals(1, logs("GoogleMap", "snippet='" + app.getString(R.string.pk_008) + "'"));

        // As Android does for a screen that finishes in onCreate: no start, straight to destroy.
        ActivityController<SingleMapActivity> empty = Robolectric.buildActivity(SingleMapActivity.class).create();
        assertTrue(empty.get().isFinishing());
        empty.destroy();
        ShadowLooper.idleMainLooper();
        // Still one: that marker is the expired sighting's, so the screen without extras added
        // none.
        assertEquals(1, logs("GoogleMap", "addMarker"));
    }
}
