/*
 * Checks the boot receiver. A boot-completed broadcast must start no service while the radar
 * switch is off. Once the switch is on, a package-replaced broadcast must start PokeService.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import controller.PokemonController;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class BootTest extends AppTest {
    @Test
    public void bootStartsTheRadarOnlyWhileItsSwitchIsOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast before the test asks which service was started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        PokemonController.getInstance(app).setNotifyPokemon(true);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        ShadowLooper.idleMainLooper();
        assertEquals(PokeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
