/*
 * Robolectric tests of the ad-bearing lists in DrawActivity and FeedActivity, run against AdSdk,
 * whose failure switch and started context are static and shared by every test. Each test resets
 * the switch and starts the SDK before it builds an activity. Helpers then scroll, drain the main
 * looper so that AdSdk's posted loads and render outcomes run, and inspect the holders on screen.
 */
package com.belreria.memorialsplease;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import io.dcloud.ads.core.AdSdk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8 and 9: the draw-ad pager and the feed-ad list. */
@RunWith(RobolectricTestRunner.class)
public class AdListTest {
    /**
     * walk expects each placeholder to read one of these prefixes followed by its position mod 10,
     * so item 13 shows the prefix and then 3.
     */
    private static final String PAGE = "占位视频------";
    private static final String ROW = "占位新闻列表------";

    @Before
    public void setUp() {
        // Clears any failure an earlier test left armed, since AdSdk keeps it in a static field.
        AdSdk.failNext(null);
        // AdSdk.load answers -5001 unless it was started with this application's context, so this
        // call must come before any activity is built.
        SDKInit.init(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // AdSdk posts load results and render outcomes to the main looper, so none of them arrive
        // until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView pager() {
        return Robolectric.buildActivity(DrawActivity.class).setup().get().findViewById(R.id.draw);
    }

    private static RecyclerView feed() {
        return Robolectric.buildActivity(FeedActivity.class).setup().get().findViewById(R.id.feedList);
    }

    /**
     * Scrolls to each of the first ten positions and checks every row on screen: its placeholder
     * text, or the ad's view in its container. Returns the ad views by position.
     */
    private static Map<Integer, View> walk(RecyclerView list, String text, String adpid) {
        Map<Integer, View> ads = new HashMap<>();
        for (int position = 0; position < 10; position++) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView name = row.findViewById(R.id.name);
                ViewGroup container = row.findViewById(R.id.container);
                // A visible name marks a placeholder row, whose container must stay hidden; any
                // other row is an ad row, and its container's first child is the ad view.
                if (name.getVisibility() == View.VISIBLE) {
                    assertEquals(text + list.getChildAdapterPosition(row) % 10, name.getText().toString());
                    assertEquals(View.GONE, container.getVisibility());
                } else {
                    TextView ad = (TextView) container.getChildAt(0);
                    // AdSdk's ad view reads a fixed label followed by the slot id, so this also
                    // proves which slot the row's ad came from.
                    assertEquals("广告 " + adpid, ad.getText().toString());
                    ads.put(list.getChildAdapterPosition(row), ad);
                }
            }
        }
        return ads;
    }

    /** Scrolls up a little, then down to the end, as a user reaching the last row. */
    private static void scrollToEnd(RecyclerView list) {
        // At the bottom, a downward scroll alone moves nothing and reports no positive dy.
        // Stepping up 10 pixels first makes the next call a real downward move, and 100000 pixels
        // goes past the end of either list.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
    }

    /** Puts the item at the top and lays the list out at once, as a swipe faster than a render. */
    private static void jump(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Measuring and laying out directly, with no looper idle, binds the new item's holder
        // while the posted render callbacks stay queued.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * With the list one item tall and no spare holders kept, jumps item by item to the first whose
     * ad is still rendering (letting renders and the next load run at the last item), then to item
     * 0 and to one more item, which takes that ad's holder. Once the render ends, that holder must
     * hold only its new item's ad, if any.
     */
    private static void assertLateRenderSkipsReboundHolder(RecyclerView list) {
        // A height of one pixel leaves one item on screen, and a view cache of zero sends a
        // scrolled-off holder straight to the pool, so the next item bound can take it.
        list.getLayoutParams().height = 1;
        list.requestLayout();
        idle();
        list.setItemViewCacheSize(0);
        int ad = 0;
        ViewHolder holder;
        ViewGroup container;
        // The loop stops at the first item whose container is visible but still empty, which is an
        // ad row that is bound but not yet rendered.
        do {
            jump(list, ++ad);
            // At the last item, a 1-pixel scroll and an idle let renders finish and the next load
            // append items, so the search can go on past the loaded page.
            if (ad == list.getAdapter().getItemCount() - 1) {
                list.scrollBy(0, 1);
                idle();
            }
            holder = list.findViewHolderForAdapterPosition(ad);
            container = holder.itemView.findViewById(R.id.container);
        } while (container.getVisibility() != View.VISIBLE || container.getChildCount() > 0);
        // other is 2 when the ad sits at 1, and 1 otherwise. Passing through item 0 moves the ad's
        // holder off screen, so binding other reuses that holder.
        int other = ad == 1 ? 2 : 1;
        jump(list, 0);
        jump(list, other);
        assertEquals(other, holder.getBindingAdapterPosition());
        idle();
        View name = holder.itemView.findViewById(R.id.name);
        // Once the queued render has run, the holder has one child only if its new item is an ad
        // row, and none for a placeholder; it never holds the old item's ad.
        assertEquals(name.getVisibility() == View.VISIBLE ? 0 : 1, container.getChildCount());
    }

    @Test
    public void pagerLoadsTenPagesWithAdsAndTheNextTenAtTheLastPage() {
        RecyclerView pager = pager();
        assertEquals(10, pager.getAdapter().getItemCount());
        Map<Integer, View> ads = walk(pager, PAGE, "1616850538");
        assertTrue(ads.size() >= 1 && ads.size() <= 3);
        assertEquals(20, pager.getAdapter().getItemCount());

        // Rebinding an ad page reattaches its cached view, without rendering again.
        int adPage = ads.keySet().iterator().next();
        pager.scrollToPosition(19);
        idle();
        // If the rebind rendered again, it would use up this failure. take returning true proves
        // the failure stayed armed, and the same view object was reattached.
        AdSdk.failNext(AdSdk.Failure.RENDER);
        pager.scrollToPosition(adPage);
        idle();
        assertTrue(AdSdk.take(AdSdk.Failure.RENDER));
        ViewGroup container = pager.findViewHolderForAdapterPosition(adPage).itemView.findViewById(R.id.container);
        assertSame(ads.get(adPage), container.getChildAt(0));
    }

    @Test
    public void pagerShowsTextOnRenderFailureAndAppendsNothingOnLoadFailure() {
        // One first-load ad fails to render; walk accepting every row shows that the failed ad's
        // row fell back to placeholder text.
        AdSdk.failNext(AdSdk.Failure.RENDER);
        RecyclerView pager = pager();
        walk(pager, PAGE, "1616850538");
        assertFalse(AdSdk.take(AdSdk.Failure.RENDER));
        AdSdk.failNext(AdSdk.Failure.LOAD);
        pager.scrollToPosition(19);
        idle();
        assertFalse(AdSdk.take(AdSdk.Failure.LOAD));
        assertEquals(20, pager.getAdapter().getItemCount());
    }

    @Test
    public void pagerKeepsALateRenderOffTheNextPage() {
        assertLateRenderSkipsReboundHolder(pager());
    }

    @Test
    public void feedLoadsTenRowsWithAdsAndMoreOnceAtTheEnd() {
        RecyclerView feed = feed();
        assertEquals(10, feed.getAdapter().getItemCount());
        assertEquals(1, feed.getChildAt(1).getTop() - feed.getChildAt(0).getBottom());
        assertFalse(walk(feed, ROW, "1000000001").isEmpty());
        // The second end scroll comes while the first load is still queued, so a count of only 20
        // shows that an active load blocks another request.
        scrollToEnd(feed);
        scrollToEnd(feed);
        idle();
        assertEquals(20, feed.getAdapter().getItemCount());
        scrollToEnd(feed);
        idle();
        assertEquals(30, feed.getAdapter().getItemCount());
    }

    @Test
    public void feedEndsLoadingAfterALoadFailure() {
        RecyclerView feed = feed();
        AdSdk.failNext(AdSdk.Failure.LOAD);
        scrollToEnd(feed);
        idle();
        assertEquals(10, feed.getAdapter().getItemCount());
        // A failed load must also end the loading state, or this second request would be ignored
        // and the count would stay at 10.
        scrollToEnd(feed);
        idle();
        assertEquals(20, feed.getAdapter().getItemCount());
    }

    @Test
    public void feedKeepsALateRenderOffTheNextRow() {
        assertLateRenderSkipsReboundHolder(feed());
    }
}
