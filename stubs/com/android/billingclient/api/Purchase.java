// Stand-in for Play Billing's purchase (Purchase): the products bought and the order record.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String originalJson;

    public Purchase(List<String> products, String originalJson) {
        // The products are kept apart from the JSON, so they need not agree, while the real
        // Purchase reads its products out of that JSON.
        this.products = products;
        this.originalJson = originalJson;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
