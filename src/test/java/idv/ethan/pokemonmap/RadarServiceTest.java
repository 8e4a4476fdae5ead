/*
 * Checks PokeService, which polls sightings on a timer and notifies picked species. pick adds
 * species to the notify list and sets the distance to 1000. round advances the main looper by a
 * wait, supplies a fix, and waits until the API_SERVICE_ log count reaches the expected number of
 * answers. The tests expect a first round after 30 seconds and later rounds three minutes apart.
 * They also expect one notification per sighting across rounds, and a single loop even when the
 * service is started twice.
 */
package idv.ethan.pokemonmap;

import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import controller.PokemonController;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

public class RadarServiceTest extends AppTest {
    ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    void pick(int... species) {
        PokemonController settings = PokemonController.getInstance(app);
        for (int id : species) settings.addNotifyPokemon(id);
        settings.setNotifyPokemonDistance(1000);
    }

    /** One round: the fix after the wait, then the answer. */
    void round(long wait, TimeUnit unit, int answers) throws Exception {
        ShadowLooper.idleMainLooper(wait, unit);
        fix(25.0330, 121.5654);
        await(() -> logs("beautyStore", "API_SERVICE_") == answers);
        // Idles once more so that the work following the answer, such as posting notifications,
        // runs before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRoundNotifiesEachPickedSpeciesWithinTheDistanceOnce() throws Exception {
        // 25 lies about 130 m away; 1 is picked but 1.5 km away; 129 is near but not picked.
        serve(MapTest.NEAR, "1,25.0465,121.5654,600", "129,25.0320,121.5660,600");
        pick(25, 1);
        Robolectric.buildService(PokeService.class).create().startCommand(0, 1);

        round(30, SECONDS, 1);
        assertEquals(1, notifications().size());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("25_Pikachu", n.extras.getString(Notification.EXTRA_TITLE));
        String text = n.extras.getString(Notification.EXTRA_TEXT);
        // The text gives the distance with two decimals; NEAR is a little over 100 m away, so the
        // number has three digits before the point.
        assertTrue(text, text.matches("About 1\\d\\d\\.\\d\\d m from you"));
        assertNotNull(n.getLargeIcon());
        // Tapping the notification must open the map with radarNotify set, plus the species id and
        // the sighting's latitude as extras.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("radarNotify", false));
        assertEquals(25, tap.getIntExtra("pokemonId", 0));
        assertEquals(25.0340, tap.getDoubleExtra("lat", 0), 1e-9);

        round(3, MINUTES, 2);
        // The second round answers with the same sightings but still leaves one notification, so a
        // sighting is not notified twice.
        assertEquals(1, notifications().size());
    }

    @Test
    public void anErrorRoundIsFollowedByTheNextThreeMinutesLater() throws Exception {
        pick(25);
        Robolectric.buildService(PokeService.class).create().startCommand(0, 1);
        // No server has been started yet, so the first round must end with
        // API_SERVICE_CONNECT_ERROR.
        round(30, SECONDS, 1);
        assertEquals(1, logs("beautyStore", "API_SERVICE_CONNECT_ERROR"));

        serve(MapTest.NEAR);
        round(3, MINUTES, 2);
        assertEquals(1, notifications().size());
    }

    @Test
    public void aSecondStartKeepsOneLoop() throws Exception {
        serve(MapTest.NEAR);
        pick(25);
        // A second start, with start id 2, must not add a second polling loop; after the first
        // round, extra time brings no further answer.
        Robolectric.buildService(PokeService.class).create().startCommand(0, 1).startCommand(0, 2);
        round(30, SECONDS, 1);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, logs("beautyStore", "API_SERVICE_"));
    }
}
