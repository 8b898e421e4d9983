// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.feed;

import android.app.Activity;

import io.dcloud.ads.core.AdSdk;
import io.dcloud.ads.core.entry.DCloudAdSlot;

public class DCFeedAdLoader {
    private final Activity activity;

    public DCFeedAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAdSlot slot, DCFeedAdLoadListener listener) {
        AdSdk.load(activity, () -> listener.onFeedAdLoad(AdSdk.ads(() -> new DCFeedAd(slot.getAdpid()))),
                listener::onError);
    }
}
