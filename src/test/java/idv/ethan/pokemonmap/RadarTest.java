/*
 * Drives the radar screen under Robolectric: it opens at distance 3000, which shows in the text,
 * on the slider and in PokemonController, and clicking its switch starts PokeService and shows the
 * distance panel. The slider value and a ticked row must outlive a full teardown and rebuild of
 * the screen. After that, clicking the switch stops the service and turns radar notifying off.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import controller.PokemonController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RadarTest extends AppTest {
    @Test
    public void switchRunsTheServiceAndDistanceAndPicksAreKept() throws Exception {
        startMain();
        ActivityController<RadarActivity> screen = Robolectric.buildActivity(RadarActivity.class).setup();
        RadarActivity radar = screen.get();
        assertEquals("3000", radar.tv_distance.getText().toString());
        assertEquals(3000, radar.seekbar_distance.getProgress());
        assertEquals(3000, PokemonController.getInstance(app).getNotifyPokemonDistance());

        radar.chekc_filter.performClick();
        assertEquals(PokeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, radar.div_distance_filter.getVisibility());
        // The value is set in code with no touch events, yet the later checks need it stored, not
        // only shown.
        radar.seekbar_distance.setProgress(1200);
        // Row 0 must stand for pokemon id 1, the id checked after its switch is clicked.
        RadarActivity.RcylerAdapter.Holder row = BookTest.row(radar.recyclerView, 0);
        row.chekc_filter.performClick();
        assertTrue(PokemonController.getInstance(app).checkIsNotifyPokemon(1));
        screen.pause().stop().destroy();

        RadarActivity again = Robolectric.buildActivity(RadarActivity.class).setup().get();
        assertTrue(again.chekc_filter.isChecked());
        assertEquals("1200", again.tv_distance.getText().toString());
        assertEquals(1200, PokemonController.getInstance(app).getNotifyPokemonDistance());
        again.chekc_filter.performClick();
        assertEquals(PokeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PokemonController.getInstance(app).isNotifyPokemon());
    }
}
