// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.reward;

import android.app.Activity;

import io.dcloud.ads.core.AdSdk;
import io.dcloud.ads.core.entry.DCloudAdSlot;

import org.json.JSONObject;

/** A rewarded video ad: valid from a successful load until it is shown. */
public class DCRewardAd {
    private final Activity activity;
    private DCRewardAdListener listener;
    private boolean valid;

    public DCRewardAd(Activity activity) {
        this.activity = activity;
    }

    public void setRewardAdListener(DCRewardAdListener listener) {
        this.listener = listener;
    }

    public void load(DCloudAdSlot slot, DCRewardAdLoadListener loadListener) {
        AdSdk.load(activity, () -> {
            valid = !AdSdk.take(AdSdk.Failure.EXPIRE);
            loadListener.onRewardAdLoad();
        }, loadListener::onError);
    }

    public boolean isValid() {
        return valid;
    }

    public void show(Activity activity) {
        valid = false;
        AdSdk.post(() -> {
            if (AdSdk.take(AdSdk.Failure.SHOW)) {
                listener.onShowError(-5100, "ad could not be played");
                return;
            }
            listener.onShow();
            if (AdSdk.take(AdSdk.Failure.SKIP)) {
                listener.onSkip();
            } else {
                listener.onVideoPlayEnd();
                listener.onReward(new JSONObject());
            }
            listener.onClose();
        });
    }
}
