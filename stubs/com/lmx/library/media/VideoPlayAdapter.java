// Small replacement for the paging library com.lmx.library.media, which no registry serves.
package com.lmx.library.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter of a VideoPlayRecyclerView, told which page is showing. */
public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void onPageSelected(int position, View view);
}
