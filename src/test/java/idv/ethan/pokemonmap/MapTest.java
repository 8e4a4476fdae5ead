/*
 * Drives the map screen against the served sightings, written as id,lat,lng,secondsLeft. A fix at
 * 25.0330, 121.5654 centres the camera at zoom 14 and adds markers titled id_name for sightings
 * near it. FAR lies about 23 km away and is left out. Snippets count down and expired markers are
 * hidden. Other tests cover searching around the camera, a new fix on request, toasts for an empty
 * or unreachable server, the drawer, clicks made before the map is ready, and stopping the
 * countdown on destroy.
 */
package idv.ethan.pokemonmap;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {
    static final String NEAR = "25,25.0340,121.5645,600";
    static final String FAR = "150,25.2000,121.7000,600";

    @Test
    public void fixShowsNearbySightingsWithCountdownAndHidesExpired() throws Exception {
        serve(NEAR, "129,25.0320,121.5660,2", FAR);
        MainActivity main = startMain();
        fix(25.0330, 121.5654);

        List<Marker> markers = awaitMarkers(main, 2);
        assertEquals("25_Pikachu", markers.get(0).getTitle());
        assertEquals("129_Magikarp", markers.get(1).getTitle());
        assertEquals(25.0340, markers.get(0).getPosition().latitude, 1e-9);
        // 600 seconds is 10:00, and a second may pass before the snippet is read, so 09:5x is also
        // accepted.
        assertTrue(markers.get(0).getSnippet(), markers.get(0).getSnippet().matches("(09:5\\d|10:00) left"));
        GoogleMap map = get(main, "map");
        assertEquals(25.0330, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14, map.getCameraPosition().zoom, 0);

        String before = markers.get(0).getSnippet();
        // A real sleep past the 2-second Magikarp lifetime, then idling lets the countdown run.
        // The snippet changes and the expired marker is hidden, while the list still holds two
        // entries.
        Thread.sleep(2100);
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertNotEquals(before, markers.get(0).getSnippet());
        assertTrue(markers.get(0).isVisible());
        assertFalse(markers.get(1).isVisible());
    }

    @Test
    public void searchHereLoadsAroundTheCameraCentre() throws Exception {
        serve(NEAR, FAR);
        MainActivity main = startMain();
        fix(25.0330, 121.5654);
        awaitMarkers(main, 1);

        GoogleMap map = get(main, "map");
        // Moves the camera next to FAR at zoom 10. tv_go must then load around the camera centre
        // rather than the fix, and set the zoom back to 14.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.2010, 121.7010), 10));
        main.tv_go.performClick();
        // Counting the API_LOADPOKEMON log lines separates the second load from the first before
        // the markers are checked.
        await(() -> logs("beautyStore", "API_LOADPOKEMON") == 2);
        assertEquals("150_Mewtwo", awaitMarkers(main, 1).get(0).getTitle());
        assertEquals(14, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void backToMeTakesANewFix() throws Exception {
        serve(NEAR, FAR);
        MainActivity main = startMain();
        // The first fix is near FAR, so finding Pikachu after the second fix shows that tv_goself
        // used a new fix.
        fix(25.2010, 121.7010);
        assertEquals("150_Mewtwo", awaitMarkers(main, 1).get(0).getTitle());

        main.tv_goself.performClick();
        fix(25.0330, 121.5654);
        await(() -> logs("beautyStore", "API_LOADPOKEMON") == 2);
        assertEquals("25_Pikachu", awaitMarkers(main, 1).get(0).getTitle());
    }

    @Test
    public void emptyAnswerAndUnreachableServerToast() throws Exception {
        // With no sightings the answer is empty, and the pk_013 toast is expected.
        serve();
        MainActivity main = startMain();
        fix(25.0330, 121.5654);
        await(() -> app.getString(R.string.pk_013).equals(ShadowToast.getTextOfLatestToast()));

        // Nulling the field keeps stopServer from stopping the server a second time; the next load
        // cannot connect, which must show pk_014.
        server.stop(0);
        server = null;
        main.tv_goself.performClick();
        fix(25.0330, 121.5654);
        await(() -> app.getString(R.string.pk_014).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerOpensFromHomeClosesOnBackAndItsRowsOpenScreens() throws Exception {
        serve(NEAR);
        MainActivity main = startMain();
        fix(25.0330, 121.5654);
        awaitMarkers(main, 1);
        ShadowActivity shadow = shadowOf(main);

        // Home opens the drawer, and settle runs the slide so that isDrawerOpen reflects it.
        shadow.clickMenuItem(android.R.id.home);
        settle(main.drawer_layout);
        assertTrue(main.drawer_layout.isDrawerOpen(Gravity.LEFT));
        main.onBackPressed();
        settle(main.drawer_layout);
        assertFalse(main.drawer_layout.isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());

        main.div_book.performClick();
        assertEquals(BookActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.div_radar.performClick();
        assertEquals(RadarActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.div_filter.performClick();
        ShadowActivity.IntentForResult filter = shadow.getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        // 888 is the request code the screen uses for the filter screen; the result returned for
        // it must start a new load.
        assertEquals(888, filter.requestCode);

        shadow.receiveResult(filter.intent, Activity.RESULT_CANCELED, null);
        await(() -> logs("beautyStore", "API_LOADPOKEMON") == 2);
        awaitMarkers(main, 1);
    }

    @Test
    public void buttonsBeforeTheMapIsReadyWaitForIt() throws Exception {
        serve(NEAR);
        // Only create has run, so the map is not ready when the buttons are clicked and the first
        // fix arrives. After resume, a second fix must still lead to one marker.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        screen.get().tv_go.performClick();
        screen.get().tv_goself.performClick();
        fix(25.0330, 121.5654);

        screen.start().resume();
        ShadowLooper.idleMainLooper();
        fix(25.0330, 121.5654);
        awaitMarkers(screen.get(), 1);
    }

    @Test
    public void leavingTheMapStopsTheCountdownLoop() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // A zero next task time means nothing is left queued on the main looper, so the countdown
        // did not schedule itself again after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Runs the drawer's slide as the screen's frames would. */
    static void settle(View drawer) {
        // 60 frames of 16 ms, about one second, with computeScroll moving the drawer's scroller on
        // each frame.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
