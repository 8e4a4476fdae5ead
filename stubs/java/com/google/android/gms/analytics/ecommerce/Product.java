// Stand-in for Google Analytics enhanced e-commerce: a product's fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;
import java.util.TreeMap;

/**
 * Only seven setters here; the library's Product also sets position, coupon code and custom
 * dimensions.
 */
public class Product {
    private final Map<String, Object> fields = new TreeMap<>();

    private Product put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("name", name);
    }

    public Product setCategory(String category) {
        return put("category", category);
    }

    public Product setBrand(String brand) {
        return put("brand", brand);
    }

    public Product setVariant(String variant) {
        return put("variant", variant);
    }

    public Product setPrice(double price) {
        return put("price", price);
    }

    public Product setQuantity(int quantity) {
        return put("quantity", quantity);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
