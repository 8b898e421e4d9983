// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.draw;

import android.app.Activity;

import io.dcloud.ads.core.AdSdk;
import io.dcloud.ads.core.entry.DCloudAdSlot;

public class DCDrawAdLoader {
    private final Activity activity;

    public DCDrawAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAdSlot slot, DCDrawAdLoadListener listener) {
        AdSdk.load(activity, () -> listener.onDrawAdLoad(AdSdk.ads(() -> new DCDrawAd(slot.getAdpid()))),
                listener::onError);
    }
}
