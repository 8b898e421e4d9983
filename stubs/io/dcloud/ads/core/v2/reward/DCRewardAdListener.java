// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.reward;

import org.json.JSONObject;

public interface DCRewardAdListener {
    void onReward(JSONObject data);

    void onClick();

    void onShow();

    void onVideoPlayEnd();

    void onSkip();

    void onShowError(int code, String message);

    void onClose();
}
