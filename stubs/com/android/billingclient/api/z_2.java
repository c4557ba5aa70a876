// Stand-in for Play Billing's product details (ProductDetails), with the fields the app reads: d =
// product type ("inapp" or "subs"), f = name; plus the id and the formatted price.
package com.android.billingclient.api;

public class z_2 {
    public final String productId;
    public final String d;
    public final String f;
    private final String formattedPrice;

    public z_2(String productId, String productType, String name, String formattedPrice) {
        this.productId = productId;
        this.d = productType;
        this.f = name;
        this.formattedPrice = formattedPrice;
    }

    /**
     * The price is read straight off the details, while the real ProductDetails gives it only
     * through its offer details.
     */
    public String getFormattedPrice() {
        return formattedPrice;
    }
}
