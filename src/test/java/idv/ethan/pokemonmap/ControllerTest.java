/*
 * Checks two controller paths. GAController hits are read back from the Tracker log tag. Starting
 * the landing screen must log its screen name, and events, user timings and an e-commerce purchase
 * must log their fields. PokemonController's export must start a chooser that wraps an ACTION_SEND
 * mail intent. The mail text must be a JSON object with 151 entries, keyed by species number.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import controller.GAController;
import controller.PokemonController;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ControllerTest extends AppTest {
    /**
     * Returns the newest Tracker line. It throws when nothing has been logged yet, so each check
     * assumes a hit was just sent.
     */
    static String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void screenNamesEventsTimingsAndAPurchaseReachTheTracker() {
        Robolectric.buildActivity(LandingPage.class).setup();
        assertTrue(lastHit(), lastHit().contains("screenName=啟動頁"));

        GAController ga = new GAController(app);
        ga.sendEvent("click", "menu", "book", 1);
        assertTrue(lastHit(), lastHit().contains("action=menu") && lastHit().contains("label=book") && lastHit().contains("category=click"));
        ga.sendUserTiming("api", 42, "http://api.service.example", null);
        assertTrue(lastHit(), lastHit().contains("hitType=timing") && lastHit().contains("value=42"));
        // The asserts expect a purchase hit under screen name Vip with currency TWD. The first
        // argument must be the transaction id, the third the product id, 9.99 the revenue, and the
        // quantity must be 1.
        ga.sendEC("order-7", "Gold", "sku-1", "vip", 9.99, "TWD");
        String purchase = lastHit();
        assertTrue(purchase, purchase.contains("screenName=Vip") && purchase.contains("&cu=TWD"));
        assertTrue(purchase, purchase.contains("action=purchase") && purchase.contains("transactionId=order-7")
                && purchase.contains("revenue=9.99") && purchase.contains("id=sku-1") && purchase.contains("quantity=1"));
    }

    @Test
    public void exportPutsThe151SpeciesInAMailChooser() throws Exception {
        MainActivity main = startMain();
        PokemonController.getInstance(main).sendPokemonJSON();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        JSONObject species = new JSONObject(mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(151, species.length());
        JSONObject pikachu = species.getJSONObject("25");
        assertEquals(25, pikachu.getInt("number"));
        assertEquals("Pikachu", pikachu.getString("name"));
        assertEquals("皮卡丘", pikachu.getString("chinese_name"));
    }
}
