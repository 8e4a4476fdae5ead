// Stand-in for Google Analytics: each builder gathers the hit's fields into a map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    @SuppressWarnings("unchecked")
    static class HitBuilder<T extends HitBuilder<T>> {
        final Map<String, String> hit = new HashMap<>();

        HitBuilder(String type) {
            hit.put("hitType", type);
        }

        /**
         * Keys are plain names like hitType and category, and each value is stored as text, with
         * each product kept whole under product1, product2; the library writes
         * measurement-protocol keys such as &t and &ec and splits products into per-field keys.
         */
        T put(String key, Object value) {
            hit.put(key, String.valueOf(value));
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        private int products;

        public ScreenViewBuilder() {
            super("screenview");
        }

        public ScreenViewBuilder addProduct(Product product) {
            return put("product" + (++products), product);
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            return put("productAction", action);
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            return put("category", category);
        }

        public TimingBuilder setValue(long value) {
            return put("value", value);
        }

        public TimingBuilder setVariable(String variable) {
            return put("variable", variable);
        }

        public TimingBuilder setLabel(String label) {
            return put("label", label);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return put("category", category);
        }

        public EventBuilder setAction(String action) {
            return put("action", action);
        }

        public EventBuilder setLabel(String label) {
            return put("label", label);
        }

        public EventBuilder setValue(long value) {
            return put("value", value);
        }
    }
}
