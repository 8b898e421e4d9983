/*
 * Hands the application-wide start of the ad SDK to AdSdk.start with whatever context the caller
 * passes, and keeps no state itself.
 */
package com.belreria.memorialsplease;

import android.content.Context;

import io.dcloud.ads.core.AdSdk;

/**
 * Starts the ad SDK. Called only once the user has agreed to the privacy text: by App at a later
 * launch, or by PrivacyActivity's agree button.
 */
public class SDKInit {

    public static void init(Context context) {
        AdSdk.start(context);
    }
}
