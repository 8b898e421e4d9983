/*
 * Initializes the ad SDK at application start, but only when the private preference store records
 * that the privacy terms were agreed; otherwise initialization is skipped.
 */
package com.belreria.memorialsplease;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences sp = getSharedPreferences("UniAdPrivacyPrefs", Context.MODE_PRIVATE);
        boolean privacyAgreed = sp.getBoolean("privacy_agreed", false);
        if (privacyAgreed) {
            SDKInit.init(this);
        }
    }
}
