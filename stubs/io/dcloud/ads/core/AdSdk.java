// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Start call of the ad SDK stand-in, and the state its loaders and ads share. */
public final class AdSdk {
    /** Ads each draw or feed load delivers. */
    private static final int ADS_PER_LOAD = 3;

    /** What the next matching call does wrong; set only by a test's own call. */
    public enum Failure { LOAD, RENDER, SHOW, SKIP, EXPIRE }

    private static Context started;
    private static Failure next;

    private AdSdk() {}

    public static void start(Context context) {
        started = context.getApplicationContext();
    }

    /** True once start has been called in the process that owns this context. */
    public static boolean isStarted(Context context) {
        return started != null && started == context.getApplicationContext();
    }

    public static void failNext(Failure failure) {
        next = failure;
    }

    /** Consumes the switch if it is set to this failure. */
    public static boolean take(Failure failure) {
        if (next != failure) {
            return false;
        }
        next = null;
        return true;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public interface LoadError {
        void onError(int code, String message, JSONArray errorInfo);
    }

    /** Runs loaded on the main thread, or reports an error if the SDK is not started or a load failure is due. */
    public static void load(Context context, Runnable loaded, LoadError error) {
        post(() -> {
            if (!isStarted(context)) {
                error.onError(-5001, "ad SDK not started", null);
            } else if (take(Failure.LOAD)) {
                error.onError(-5005, "no ad", null);
            } else {
                loaded.run();
            }
        });
    }

    /** The ads of one successful draw or feed load. */
    public static <T> List<T> ads(Supplier<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < ADS_PER_LOAD; i++) {
            ads.add(make.get());
        }
        return ads;
    }

    /** A rendered ad: one plain view that names its slot. */
    public static class RenderedAd {
        private final String adpid;
        private TextView view;
        private Runnable onRenderSuccess;
        private Runnable onRenderFail;

        protected RenderedAd(String adpid) {
            this.adpid = adpid;
        }

        protected void listen(Runnable onRenderSuccess, Runnable onRenderFail) {
            this.onRenderSuccess = onRenderSuccess;
            this.onRenderFail = onRenderFail;
        }

        public void render() {
            post(() -> (take(Failure.RENDER) ? onRenderFail : onRenderSuccess).run());
        }

        protected TextView view(Context context) {
            if (view == null) {
                view = new TextView(context);
                view.setPadding(48, 48, 48, 48);
                view.setText("广告 " + adpid);
            }
            return view;
        }
    }
}
