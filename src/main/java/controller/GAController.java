/*
 * Wraps a Google Analytics Tracker to send screen views, timings, events and single-item
 * e-commerce purchases. The tracker is static, so the first instance creates it with exception
 * reporting enabled, and every later instance, whatever its Context, sends through that same
 * tracker.
 */
package controller;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

public class GAController {
    private Context mContext;
    private static Tracker tracker;
    String TrackingId;

    public GAController(Context context) {
        this.mContext = context;
        TrackingId = "UA-XXXXXXXX-X";
        // Only the first construction builds the tracker; later instances use their own Context
        // only through mContext, as in the brand set by sendEC.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(mContext).newTracker(TrackingId);
            tracker.enableExceptionReporting(true);//捕捉例外狀況
        }
    }

    //設定目前頁面名稱 (Activity)
    public void setNowScreenName(String name) {
        // The screen name stays set on the shared tracker, so later timing, event and purchase
        // hits also carry it until it is changed.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    //測量時間
    public void sendUserTiming(String category, long time, String name, String label) {
        // label may be null, as APIController passes it; name becomes the timing variable.
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(time)
                .setVariable(name)
                .setLabel(label)//label可省略
                .build());
    }

    //事件
    public void sendEvent(String category, String action, String label, int value) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)//事件類別
                .setAction(action)//動作
                .setLabel(label)//標籤
                .setValue(value)
                .build());
    }

    //EC轉檔：以"purchase"動作送出單一商品的購買資料
    public void sendEC(String orderId,
                       String productName,
                       String productSKU,
                       String productCategory,
                       double productPrice,
                       String currencyCode) {

        String s = "oriderId = " + orderId + "\n" +
                "productName = " + productName + "\n" +
                "productSKU = " + productSKU + "\n" +
                "productCategory = " + productCategory + "\n" +
                "productPrice = " + productPrice + "\n" +
                "currencyCode = " + currencyCode + "\n";

        // The SKU serves as product id, the app's package name as brand, and quantity is fixed at
        // 1.
        Product product = new Product()
                .setId(productSKU)
                .setName(productName)
                .setCategory(productCategory)
                .setBrand(mContext.getPackageName())
                .setVariant("Variant")
                .setPrice(productPrice)
                .setQuantity(1);

        //需填寫transaction id
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(orderId)
                .setTransactionAffiliation(productSKU)
                .setTransactionRevenue(productPrice)
                .setTransactionTax(0)
                .setTransactionShipping(0);

        // Revenue equals the single product's price with zero tax and shipping, and the purchase
        // rides on a screen-view hit rather than an event.
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);
        // Screen name and currency are set on the tracker itself, so they persist for later hits
        // from any instance, e.g. the "Vip" screen name tags the next event too.
        tracker.setScreenName("Vip");
        tracker.set("&cu", currencyCode);
        tracker.send(builder.build());
    }
}
