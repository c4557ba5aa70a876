/*
 * Callbacks a purchase flow uses to report a completed purchase, an error message or a user
 * cancellation.
 */
package com.zenbetix.photocollagemaker.admob.base;

public interface PurchaseListener {

  void onProductPurchased(String productId, String transactionDetails);

  void displayErrorMessage(String message);

  void onUserCancelBilling();
}
