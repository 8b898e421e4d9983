/*
 * Shows a scrolling list of placeholder news rows with feed ads mixed in. load() requests ads, and
 * each success appends ITEM_COUNT rows, some of which become ad rows at random slots. The adapter
 * then shows either the row's text or its ad view. onCreate and the list's refresh listener both
 * call load(), and both the success and error paths call setLoadFinish on the list. Ad views are
 * rendered on first bind and cached on their entry for reuse.
 */
package com.belreria.memorialsplease;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belreria.memorialsplease.view.RefreshRecyclerView;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.v2.feed.DCFeedAd;
import io.dcloud.ads.core.v2.feed.DCFeedAdListener;
import io.dcloud.ads.core.v2.feed.DCFeedAdLoadListener;
import io.dcloud.ads.core.v2.feed.DCFeedAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedActivity extends AppCompatActivity {

    private RefreshRecyclerView feedList;

    FeedAdapter myAdapter;

    List<FeedEntry> entries;

    int ITEM_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        feedList = findViewById(R.id.feedList);
        feedList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
        // The adapter keeps this same list object, so rows appended in load() appear after
        // notifyDataSetChanged.
        entries = new ArrayList<FeedEntry>();
        myAdapter = new FeedAdapter(entries);
        feedList.addItemDecoration(new FeedItemDecoration());
        feedList.setAdapter(myAdapter);
        // Each time the list's listener fires, another batch is requested and appended after the
        // existing rows.
        feedList.setListener(() -> {
            load();
        });
        load();
    }


    private void load(){
        //创建并加载一个DCFeedAdLoader
        DCFeedAdLoader myAdLoader = new DCFeedAdLoader(this);
        // Every request uses this one fixed slot id.
        final DCloudAdSlot adSlot = new DCloudAdSlot.Builder().adpid("1000000001").build();
        myAdLoader.load(adSlot, new DCFeedAdLoadListener() {
            /**
             * 广告加载成功回调
             * @param ads 请求成功后,可获得信息流对象列表
             */
            @Override
            public void onFeedAdLoad(List<DCFeedAd> ads) {
                // setLoadFinish runs before the batch is built; the error path calls it as well,
                // so the list is told the request ended on both outcomes.
                feedList.setLoadFinish();
                List<FeedEntry> bottomDatas = new ArrayList<>();
                // The batch always holds ITEM_COUNT rows, even when ads is empty.
                for (int i = 0; i < ITEM_COUNT; i++) {
                    FeedEntry entry = new FeedEntry();
                    entry.name= "占位新闻列表------" + i;
                    entry.type = 0;
                    bottomDatas.add(entry);
                }

                for (DCFeedAd feedAd : ads) {
                    // The slot falls in 0..9; for example, 0.42*10 = 4.2 truncates to 4. An ad
                    // that draws an already used slot replaces the earlier ad there.
                    int index = (int) (Math.abs(Math.random() * (ITEM_COUNT)));
                    bottomDatas.get(index).feedAd = feedAd;
                    bottomDatas.get(index).type = 1;
                }
                entries.addAll(bottomDatas);
                myAdapter.notifyDataSetChanged();
            }

            /**
             * 广告加载失败回调
             * @param statusCode 错误码
             * @param error_msg_extra 错误信息
             */
            @Override
            public void onError(int statusCode, String error_msg_extra,JSONArray errorInfo) {
                Log.e("打印日志",statusCode+error_msg_extra+(errorInfo!=null?errorInfo.toString():""));
                feedList.setLoadFinish();
            }
        });
    }

    /**
     * Row model: type 0 shows name and type 1 shows feedAd, whose rendered view is kept in
     * feedView.
     */
    private class FeedEntry{
        String name;

        View feedView;

        int type = 0;//0是占位 1真实数据

         DCFeedAd  feedAd;//广告
    }

    private class FeedViewHolder extends  RecyclerView.ViewHolder{

        TextView tv;
        RelativeLayout rl;
        public FeedViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.name);
            rl =  itemView.findViewById(R.id.container);
        }
    }


    private class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder>{

         List<FeedEntry> entries = new ArrayList<>();

         public  FeedAdapter( List<FeedEntry> entries){
             this.entries = entries;
         };

        @NonNull
        @Override
        public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
            return new FeedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
            FeedEntry entry = this.entries.get(position);
            if(entry.type == 0){
                 holder.tv.setVisibility(View.VISIBLE);
                 holder.tv.setText(entry.name);
                 // This branch only hides the container. An ad view left in it by an earlier
                 // binding stays attached until this holder binds an ad row, or until that view's
                 // entry is bound elsewhere and detached there.
                 holder.rl.setVisibility(View.GONE);
            }else{
                holder.tv.setVisibility(View.GONE);
                holder.rl.setVisibility(View.VISIBLE);
                holder.rl.removeAllViews();
                // A cached view is detached from its previous container first, because a view can
                // have only one parent. WRAP_CONTENT lets the row take the ad's own height.
                if(entry.feedView != null) {
                    if (entry.feedView.getParent() != null) {
                        ((ViewGroup) entry.feedView.getParent()).removeView(entry.feedView);
                    }
                    holder.rl.addView(entry.feedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else{
                    //设置广告监听器
                    entry.feedAd.setFeedAdListener(new DCFeedAdListener() {
                        /**
                         * 渲染完成后获取广告view并添加到容器中，view保存在entry中以便复用
                         */
                        @Override
                        public void onRenderSuccess() {
                            // Cached even if the holder now shows another row, so the next bind of
                            // this entry reuses the view instead of rendering again.
                            entry.feedView = entry.feedAd.getFeedAdView(FeedActivity.this);
                            // A holder rebound to another row while the ad rendered is left alone.
                            if (holder.getBindingAdapterPosition() == position) {
                                holder.rl.addView(entry.feedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }

                        @Override
                        public void onRenderFail() {
                            // Failure restores the placeholder text; feedView stays null, so the
                            // next bind renders again.
                            if (holder.getBindingAdapterPosition() == position) {
                                holder.tv.setText(entry.name);
                                holder.tv.setVisibility(View.VISIBLE);
                                holder.rl.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClick() {

                        }

                        @Override
                        public void onClosed(String errorCode) {

                        }

                        @Override
                        public void onShowError() {

                        }
                    });
                    //渲染广告
                    entry.feedAd.render();
                }
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }


    private class FeedItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Adds one pixel below every row, leaving a one-pixel gap between consecutive rows.
            outRect.set(0,0,0,1);
        }
    }
}
