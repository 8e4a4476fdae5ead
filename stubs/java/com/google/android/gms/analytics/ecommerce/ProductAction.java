// Stand-in for Google Analytics enhanced e-commerce: an action on products, with its fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;
import java.util.TreeMap;

public class ProductAction {
    /**
     * The only action constant here; the library also defines ACTION_ADD, ACTION_CHECKOUT,
     * ACTION_REFUND and more.
     */
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, Object> fields = new TreeMap<>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    private ProductAction put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public ProductAction setTransactionId(String id) {
        return put("transactionId", id);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("affiliation", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("revenue", revenue);
    }

    public ProductAction setTransactionTax(double tax) {
        return put("tax", tax);
    }

    public ProductAction setTransactionShipping(double shipping) {
        return put("shipping", shipping);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
