// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.feed;

import java.util.List;

import org.json.JSONArray;

public interface DCFeedAdLoadListener {
    void onFeedAdLoad(List<DCFeedAd> ads);

    void onError(int statusCode, String message, JSONArray errorInfo);
}
