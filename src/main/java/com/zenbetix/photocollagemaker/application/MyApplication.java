/*
 * On process start, initialises analytics, then configures and builds the ad manager with open ads
 * on, a 30-second interval and test mode off.
 */
package com.zenbetix.photocollagemaker.application;

import android.app.Application;

import com.zenbetix.photocollagemaker.admob.AdManager;

import ads.AnalyticsHelper;

public class MyApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    // Any exception here is only printed, so the app keeps starting without the rest of the setup.
    try {
      AnalyticsHelper.init(getApplicationContext());

      //setup AdManager
      AdManager.AdManagerBuilder adBuilder = new AdManager.AdManagerBuilder(this);
      //props
      adBuilder.openAdEnabled = true;
      adBuilder.intervalSeconds = 30;
      adBuilder.testMode = false;
      adBuilder.build();

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
