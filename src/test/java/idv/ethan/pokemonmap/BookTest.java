/*
 * Checks the species book after the map screen has loaded the species data. The book's list must
 * hold 151 rows, with number and name texts running from No.1 Bulbasaur to No.151 Mew. Each row's
 * icon must appear, and an ad banner must be the first child of the ad container.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import controller.PokemonController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class BookTest extends AppTest {
    @Test
    public void bookListsAll151SpeciesWithIconNumberAndNameAboveABanner() throws Exception {
        // The map screen loads the species first, as the app's own path to the book does.
        startMain();
        assertNotNull(PokemonController.getInstance(app).getPokemonDate(25).markerIcon);
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();

        assertEquals(151, book.recyclerView.getAdapter().getItemCount());
        BookActivity.RcylerAdapter.Holder first = row(book.recyclerView, 0);
        assertEquals("No.1", first.number.getText().toString());
        assertEquals("Bulbasaur", first.name.getText().toString());
        // The icon shows up later than the texts, so the test polls for it instead of asserting at
        // once.
        await(() -> first.icon.getDrawable() != null);
        BookActivity.RcylerAdapter.Holder last = row(book.recyclerView, 150);
        assertEquals("No.151", last.number.getText().toString());
        assertEquals("Mew", last.name.getText().toString());

        assertTrue(book.div_ad.getChildAt(0) instanceof AdView);
    }

    @SuppressWarnings("unchecked")
    static <T> T row(RecyclerView list, int position) {
        // RecyclerView binds only the rows near what is shown. Scrolling and then idling the
        // looper lays out the target row, so findViewHolderForAdapterPosition returns its holder
        // instead of null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return (T) list.findViewHolderForAdapterPosition(position);
    }
}
