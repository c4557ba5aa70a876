/*
 * Single-method callback that receives an int source value from billing setup.
 */
package com.zenbetix.photocollagemaker.admob.base;

public interface BillingListener {
  void onInitBillingListener(int source);
}
