/*
 * Robolectric tests of MainActivity's full-screen WebView and of the object it exposes to page
 * scripts as AndroidAd. Setup starts the SDK, builds the activity, takes the content view's last
 * child as the WebView and fetches the bridge from its shadow. requestAd arms one AdSdk failure,
 * calls the bridge as the page would and drains the main looper so AdSdk's posted load and show
 * run. It then returns the last script evaluated, which the tests compare with the onAdReward call
 * built by reward.
 */
package com.belreria.memorialsplease;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import io.dcloud.ads.core.AdSdk;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the full-screen page and its rewarded ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the flags MainActivity must set for immersive full screen. They are compared as
     * one exact value, so any extra or missing flag fails.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private MainActivity activity;
    private WebView webView;
    private MainActivity.AndroidAdInterface bridge;

    @Before
    public void setUp() {
        AdSdk.failNext(null);
        SDKInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        bridge = (MainActivity.AndroidAdInterface) shadowOf(webView).getJavascriptInterface("AndroidAd");
    }

    /** Asks for an ad as the page does and lets the ad run; returns the script sent to the page. */
    private String requestAd(AdSdk.Failure failure) {
        AdSdk.failNext(failure);
        bridge.showRewardedAd("coins", "");
        assertEquals("正在请求激励广告...", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static String reward(String result) {
        return "if(window.onAdReward) window.onAdReward('coins', '" + result + "');";
    }

    @Test
    public void pageFillsTheScreenWithTheBridge() throws Exception {
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getSettings().getAllowFileAccess());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
        assertNotNull(bridge);
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        // Clearing the flags and then giving focus checks that regaining focus restores immersive
        // mode.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        // The page asset must both call the bridge and define the callback that the evaluated
        // scripts target.
        try (InputStream page = activity.getAssets().open("index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("AndroidAd.showRewardedAd("));
            assertTrue(html.contains("window.onAdReward = function (type, result)"));
        }
    }

    @Test
    public void fullyWatchedAdRewardsThePageAndTheNextRequestReusesTheAd() {
        assertEquals(reward("success"), requestAd(null));
        assertEquals("广告观看完成，奖励发放中", ShadowToast.getTextOfLatestToast());
        Object ad = activity.rewardAd;
        // A skipped ad must not reward, and the field must still hold the same ad object, even
        // though DCRewardAd.show marks an ad invalid.
        assertEquals(reward("cancelled"), requestAd(AdSdk.Failure.SKIP));
        assertEquals("广告未看完，取消奖励", ShadowToast.getTextOfLatestToast());
        assertSame(ad, activity.rewardAd);
    }

    @Test
    public void failuresReportErrorToThePage() {
        assertEquals(reward("error"), requestAd(AdSdk.Failure.SHOW));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告播放失败: "));
        // Evaluating an empty script replaces the last evaluated one, so the next comparison
        // cannot pass on the previous error script.
        webView.evaluateJavascript("", null);
        assertEquals(reward("error"), requestAd(AdSdk.Failure.LOAD));
        // -5005 is the code AdSdk.load reports for an armed load failure, and the toast must carry
        // it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告加载失败(-5005): "));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void invalidAdShowsAToastAndReportsError() {
        // EXPIRE makes the load deliver an ad whose isValid is false, which the activity must
        // answer with a toast and an error result.
        assertEquals(reward("error"), requestAd(AdSdk.Failure.EXPIRE));
        assertEquals("广告无效", ShadowToast.getTextOfLatestToast());
    }
}
