/*
 * Turns downward scrolls into load requests: once the last child laid out is the adapter's final
 * item, it sets a flag and calls the listener. The flag then blocks every further request until
 * the owner calls setLoadFinish, so the owner must call it whether its load succeeds or fails, or
 * the list never asks again.
 */
package com.belreria.memorialsplease.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for more rows when it is scrolled down to its last row. It stays
 * in the loading state, and asks no more, until setLoadFinish is called.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener listener;

    private boolean loading = false;

    public RefreshRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setLoadFinish() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Stops on an upward or zero dy, an active load, no listener, or no children; the last of
        // these matters because getChildAt below needs at least one child.
        if (dy <= 0 || loading || listener == null || getChildCount() == 0) {
            return;
        }
        // With 10 items, a load starts only when the bottom child's adapter position is 9.
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (last == getAdapter().getItemCount() - 1) {
            loading = true;
            listener.onLoad();
        }
    }
}
