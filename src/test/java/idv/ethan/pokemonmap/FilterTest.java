/*
 * Checks the filter screen and its effect on the map. The switch shows or hides the species list.
 * The switch and each row's checkbox are stored in PokemonController, so a new filter screen
 * restores them. On the map, an enabled filter with only species 25 checked leaves one marker.
 * Turning the filter off and coming back from the filter screen must reload both sightings.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import controller.PokemonController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FilterTest extends AppTest {
    @Test
    public void switchAndRowBoxesAreKept() throws Exception {
        startMain();
        ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class).setup();
        FilterActivity filter = screen.get();
        assertEquals(View.GONE, filter.recyclerView.getVisibility());

        filter.chekc_filter.performClick();
        assertEquals(View.VISIBLE, filter.recyclerView.getVisibility());
        // Position 24 is species No.25, since the rows start at No.1.
        FilterActivity.RcylerAdapter.Holder row = BookTest.row(filter.recyclerView, 24);
        assertEquals("No.25", row.number.getText().toString());
        row.chekc_filter.performClick();
        assertTrue(PokemonController.getInstance(app).checkIsFilterPokemon(25));
        // A second click unchecks the box, so the same species goes in and out of the filter.
        row.chekc_filter.performClick();
        assertFalse(PokemonController.getInstance(app).checkIsFilterPokemon(25));
        // The first screen is destroyed before a second one is built, which shows that the state
        // comes back from the controller and not from the old views.
        screen.pause().stop().destroy();

        FilterActivity again = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertTrue(again.chekc_filter.isChecked());
        assertEquals(View.VISIBLE, again.recyclerView.getVisibility());
        again.chekc_filter.performClick();
        assertEquals(View.GONE, again.recyclerView.getVisibility());
        assertFalse(PokemonController.getInstance(app).isFilterPokemon());
    }

    @Test
    public void whileOnTheMapKeepsOnlyCheckedSpecies() throws Exception {
        serve(MapTest.NEAR, "1,25.0355,121.5630,300");
        MainActivity main = startMain();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        filter.chekc_filter.performClick();
        ((FilterActivity.RcylerAdapter.Holder) BookTest.row(filter.recyclerView, 24)).chekc_filter.performClick();

        fix(25.0330, 121.5654);
        assertEquals("25_Pikachu", awaitMarkers(main, 1).get(0).getTitle());

        filter.chekc_filter.performClick();
        main.div_filter.performClick();
        // Even a cancelled result from the filter screen must make the map reload; with the filter
        // off, both sightings come back.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        awaitMarkers(main, 2);
    }
}
