/*
 * Shows a vertical, page-by-page video feed that mixes loaded draw ads into placeholder pages.
 * load() requests ads. On success it appends a batch of ITEM_COUNT entries, some of them turned
 * into ad entries, and the adapter then shows either placeholder text or the ad view. Ad views are
 * rendered when a page is first bound and cached on their entry so later binds reuse them.
 * Reaching the last page through onPageSelected calls load() again, so the list grows one batch at
 * a time.
 */
package com.belreria.memorialsplease;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lmx.library.media.VideoPlayAdapter;
import com.lmx.library.media.VideoPlayRecyclerView;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.v2.draw.DCDrawAd;
import io.dcloud.ads.core.v2.draw.DCDrawAdListener;
import io.dcloud.ads.core.v2.draw.DCDrawAdLoadListener;
import io.dcloud.ads.core.v2.draw.DCDrawAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DrawActivity extends AppCompatActivity {

    private VideoPlayRecyclerView drawLayout;

    private DrawAdapter adapter;

    /**
     * The adapter is handed this same list object, so entries that load() appends become visible
     * after notifyDataSetChanged.
     */
    private List<DrawEntry> drawEntries;

    /**
     * Number of entries appended per successful load, and also the exclusive upper bound of the
     * random slot index.
     */
    private final int ITEM_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        drawLayout = findViewById(R.id.draw);
        drawEntries = new ArrayList<>();
        adapter = new DrawAdapter(drawEntries);
        drawLayout.setAdapter(adapter);
        load();
    }

    private void load(){

       //创建并加载一个DCDrawAdLoader
        DCDrawAdLoader myAdLoader = new DCDrawAdLoader(this);
        // The slot id is fixed, so every call to load() requests from the same placement.
        final DCloudAdSlot adSlot = new DCloudAdSlot.Builder().adpid("1616850538").build();
        myAdLoader.load(adSlot, new DCDrawAdLoadListener() {

            /**
             * 广告加载成功回调，可获得DCDrawAd实例列表
             * @param ads DCDrawAd实例列表
             */
            @Override
            public void onDrawAdLoad(List<DCDrawAd> ads) {
               // A full batch of placeholders is built first, so a batch always holds ITEM_COUNT
               // pages however many ads arrive, including none.
               List<DrawEntry> bottomDatas = new ArrayList<>();
                for (int i = 0; i < ITEM_COUNT; i++) {
                    DrawEntry entry = new DrawEntry();
                    entry.text = "占位视频------" + i;
                    entry.type = 0;
                    bottomDatas.add(entry);
                }

                for (DCDrawAd drawAd : ads) {
                    // Math.random()*ITEM_COUNT lies in [0, 10) and the cast truncates it; for
                    // example, 0.73 gives 7.3, which becomes slot 7. When two ads draw the same
                    // slot, only the later ad stays there.
                    int index = (int) (Math.abs(Math.random() * (ITEM_COUNT)));
                    bottomDatas.get(index).dcDrawAd = drawAd;
                    bottomDatas.get(index).type = 1;
                }
                // The batch is appended after the existing entries rather than replacing them, so
                // earlier pages keep their positions.
                drawEntries.addAll(bottomDatas);
                adapter.notifyDataSetChanged();
            }

            /**
             * 广告加载失败回调
             * @param statusCode 错误码
             * @param error_msg_extra 错误信息
             */
            @Override
            public void onError(int statusCode, String error_msg_extra,JSONArray errorInfo) {
                // A failure only logs; no entries are added for this request.
                Log.e("打印日志",statusCode+error_msg_extra);
            }
        });
    }

    /**
     * Per-page model: type 0 shows text and type 1 shows dcDrawAd. drawView stays null until the
     * ad has rendered successfully once.
     */
    private class DrawEntry{
        private String text;

        private int type = 0 ;//0是占位 1真实数据

        private DCDrawAd dcDrawAd; //广告对象

        private View drawView;
    }

    private class DrawAdapter extends VideoPlayAdapter<DrawHolder> {

        private List<DrawEntry> entries;

        public DrawAdapter(List<DrawEntry> entries) {
           this.entries = entries;
        }

        @Override
        public DrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw, parent, false);
            return new DrawHolder(view);
        }

        @Override
        public void onBindViewHolder(final DrawHolder holder, int position) {
            final DrawEntry entry = entries.get(position);
            if(entry.type == 0){
                holder.tv.setVisibility(View.VISIBLE);
                holder.rl.setVisibility(View.GONE);
                // Clears any ad view left in this recycled holder by an earlier binding.
                holder.rl.removeAllViews();
                holder.tv.setText(entry.text);
            }else{
                holder.tv.setVisibility(View.GONE);
                holder.rl.setVisibility(View.VISIBLE);
                holder.rl.removeAllViews();
                // A cached view is reused instead of rendering again. It must first be detached
                // from the container it was last added to, because a view can have only one parent
                // and addView would otherwise throw.
                if(entry.drawView != null) {
                    ViewParent parent = entry.drawView.getParent(); if(parent != null) {
                        ((ViewGroup)parent).removeView(entry.drawView);
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    holder.rl.addView(entry.drawView,params);
                }else{
                    //展示广告
                    entry.dcDrawAd.setDrawAdListener(new DCDrawAdListener() {
                        /**
                         * 渲染完成后获取广告view并添加到容器中，view保存在entry中以便复用
                         */
                        @Override
                        public void onRenderSuccess() {
                            // The rendered view is cached on the entry even if the holder has
                            // moved on, so a later bind of this entry takes the cached branch
                            // instead of rendering again.
                            entry.drawView = entry.dcDrawAd.getDrawAdView(DrawActivity.this);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // A holder rebound to another page while the ad rendered is left alone.
                            if (holder.getBindingAdapterPosition() == position) {
                                holder.rl.addView(entry.drawView,params);
                            }
                        }

                        @Override
                        public void onRenderFail() {
                            // On render failure the page falls back to its placeholder text;
                            // drawView stays null, so the next bind of this entry tries rendering
                            // again.
                            if (holder.getBindingAdapterPosition() == position) {
                                holder.tv.setText(entry.text);
                                holder.tv.setVisibility(View.VISIBLE);
                                holder.rl.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onShow() {}

                        @Override
                        public void onShowError() {
                            Log.e("打印日志","onShowError");
                        }

                        @Override
                        public void onClick() {}

                        @Override
                        public void onClosed(String errorCode) {}

                        @Override
                        public void onStart() {
                            Log.e("打印日志","onStart");
                        }

                        @Override
                        public void onPause() {
                            Log.e("打印日志","onPause");
                        }

                        @Override
                        public void onResume() {
                            Log.e("打印日志","onResume");
                        }

                        @Override
                        public void onEnd() {
                            Log.e("打印日志","onEnd");
                        }
                    });
                    // Render results arrive only through the listener set above, which is why the
                    // listener is attached before render() is called.
                    entry.dcDrawAd.render();
                }
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public void onPageSelected(int position, View view) {
           // Selecting the last page starts the next load. For example, with 10 entries, reaching
           // position 9 appends entries 10 to 19 once the load succeeds.
           if(position == entries.size()-1 ){
                load();
            }
        }
    }

    private class DrawHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RelativeLayout rl;
        public DrawHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.name);
            rl = itemView.findViewById(R.id.container);
        }
    }
}
