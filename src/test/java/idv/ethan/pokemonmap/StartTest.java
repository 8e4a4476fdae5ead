/*
 * Checks the launcher path: the package's launch intent points at LandingPage, which after 1.5 s
 * of main-looper time starts MainActivity and finishes, and its logo is eventually set. Pressing
 * back and tearing the screen down before that delay leaves no activity started.
 */
package idv.ethan.pokemonmap;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsLogoThenOpensMapAndCloses() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LandingPage.class.getName(), launch.getComponent().getClassName());
        LandingPage landing = Robolectric.buildActivity(LandingPage.class, launch).setup().get();

        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landing.isFinishing());
        await(() -> landing.icon.getDrawable() != null);
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<LandingPage> landing = Robolectric.buildActivity(LandingPage.class).setup();
        landing.get().onBackPressed();
        landing.pause().stop().destroy();

        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        // Null shows the delayed start was cancelled by back or teardown, not just postponed,
        // since the clock has passed the same 1500 ms.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
