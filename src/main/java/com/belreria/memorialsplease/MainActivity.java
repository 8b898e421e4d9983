/*
 * Hosts a full-screen WebView that runs the bundled index.html and lets its page request rewarded
 * ads. Page script calls AndroidAd.showRewardedAd, which hops to the UI thread and runs
 * showReward. That method loads an ad into a single reused DCRewardAd, shows it once it has
 * loaded, and reports the outcome back through window.onAdReward(type, status) as 'success',
 * 'error' or 'cancelled'. isRewarded is shared by the listener callbacks: it is cleared at each
 * request and set on reward, so onClose can tell a finished view from an abandoned one.
 */
package com.belreria.memorialsplease;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.v2.reward.DCRewardAd;
import io.dcloud.ads.core.v2.reward.DCRewardAdListener;
import io.dcloud.ads.core.v2.reward.DCRewardAdLoadListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * True once the current request has been rewarded; onClose reads it to decide whether to
     * report a cancellation.
     */
    private boolean isRewarded = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 1. 动态创建 WebView 并配置
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setMediaPlaybackRequiresUserGesture(false); // 允许媒体自动播放

        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient()); // 支持 Alert 等

        // 2. 注入 Javascript 桥接
        webView.addJavascriptInterface(new AndroidAdInterface(), "AndroidAd");

        // 3. 加载本地 index.html (位于 assets 目录)
        webView.loadUrl("file:///android_asset/index.html");

        // 4. 将 WebView 添加到全屏布局
        addContentView(webView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT));

        // 5. 进入全屏模式 (隐藏系统状态栏和导航栏)
        hideSystemUI();
    }

    /**
     * 隐藏系统 UI (全屏模式)
     * 包含：沉浸式模式、隐藏导航栏、隐藏状态栏
     */
    private void hideSystemUI() {
        // Re-applied from onWindowFocusChanged. STICKY lets a swipe reveal the bars briefly while
        // these flags remain set.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // Hide status bar
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, such as after the ad screen closes, to restore
        // full screen.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * JS 接口类：供 WebView 中的 JS 调用
     */
    public class AndroidAdInterface {
        /**
         * JavaScript bridge methods are invoked on a WebView background thread, hence the hop to
         * the UI thread before any view or ad work.
         */
        @JavascriptInterface
        public void showRewardedAd(String type, String extra) {
            runOnUiThread(() -> showReward(type));
        }
    }

    /**
     * Created on the first request and reused afterwards; each request replaces its listener and
     * loads again.
     */
    DCRewardAd rewardAd;
    
    private void showReward(String type) {
        Toast.makeText(this, "正在请求激励广告...", Toast.LENGTH_SHORT).show();
        Log.d("AdDebug", "Requesting reward ad for type: " + type);
        // Cleared per request so that a reward from an earlier ad cannot suppress this ad's cancel
        // report.
        isRewarded = false;
        
        // 首次请求时创建实例，之后复用
        if (rewardAd == null) {
            Log.d("AdDebug", "Creating new DCRewardAd instance");
            rewardAd = new DCRewardAd(this);
        } else {
            Log.d("AdDebug", "Reusing existing DCRewardAd instance");
        }
        
        // 设置广告监听器 (每次都重新设置)
        rewardAd.setRewardAdListener(new DCRewardAdListener() {
            @Override
            public void onReward(JSONObject data) {
                Log.d("AdDebug", "Ad Rewarded");
                // If this fires before onClose, the close reports no cancellation, so 'success' is
                // the page's only result for the request.
                isRewarded = true;
                runOnUiThread(() -> {
                    Toast.makeText(MainActivity.this, "广告观看完成，奖励发放中", Toast.LENGTH_SHORT).show();
                    // The guard turns the call into a no-op when the page has not defined
                    // window.onAdReward.
                    webView.evaluateJavascript("if(window.onAdReward) window.onAdReward('" + type + "', 'success');", null);
                });
            }

            @Override
            public void onClick() { }

            @Override
            public void onShow() {
                Log.d("AdDebug", "Ad Shown");
            }

            @Override
            public void onVideoPlayEnd() {
                Log.d("AdDebug", "Ad Video Ended");
            }

            @Override
            public void onSkip() {
                Log.d("AdDebug", "Ad Skipped");
            }

            @Override
            public void onShowError(int code, String message) {
                Log.e("AdDebug", "Show Error: " + code + " " + message);
                runOnUiThread(() -> {
                    Toast.makeText(MainActivity.this, "广告播放失败: " + message, Toast.LENGTH_SHORT).show();
                    webView.evaluateJavascript("if(window.onAdReward) window.onAdReward('" + type + "', 'error');", null);
                });
            }

            @Override
            public void onClose() {
                Log.d("AdDebug", "Ad Closed");
                // For example, closing after a skip with no onReward before it reports
                // 'cancelled'; closing after a reward adds nothing.
                if (!isRewarded) {
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity.this, "广告未看完，取消奖励", Toast.LENGTH_SHORT).show();
                        webView.evaluateJavascript("if(window.onAdReward) window.onAdReward('" + type + "', 'cancelled');", null);
                    });
                }
            }
        });
        
        // The listener is set before load() so that the display callbacks for this ad reach the
        // new listener carrying the current type.
        final DCloudAdSlot adSlot = new DCloudAdSlot.Builder().adpid("1067178177").build();
        rewardAd.load(adSlot, new DCRewardAdLoadListener() {
            @Override
            public void onRewardAdLoad() {
                Log.d("AdDebug", "Ad Loaded, Showing now");
                // The ad is shown as soon as it loads; one that loads but reports itself invalid
                // is not shown and is reported to the page as 'error'.
                if (rewardAd.isValid()) {
                    rewardAd.show(MainActivity.this);
                } else {
                    Log.e("AdDebug", "Ad is not valid even after load success");
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity.this, "广告无效", Toast.LENGTH_SHORT).show();
                        webView.evaluateJavascript("if(window.onAdReward) window.onAdReward('" + type + "', 'error');", null);
                    });
                }
            }

            @Override
            public void onError(int statusCode, String error_msg_extra, JSONArray errorInfo) {
                Log.e("AdDebug", "Load Error: " + statusCode + " " + error_msg_extra + (errorInfo != null ? errorInfo.toString() : ""));
                // A load failure shows the status code to the user and reports 'error'; no retry
                // is made.
                runOnUiThread(() -> {
                    Toast.makeText(MainActivity.this, "广告加载失败(" + statusCode + "): " + error_msg_extra, Toast.LENGTH_LONG).show();
                    webView.evaluateJavascript("if(window.onAdReward) window.onAdReward('" + type + "', 'error');", null);
                });
            }
        });
    }

}
