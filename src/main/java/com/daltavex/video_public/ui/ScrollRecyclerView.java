/*
 * Chooses which feed position should hold focus by measuring, for each visible card, how much of
 * its player view lies inside the list's vertical bounds. It also overrides the base list's fling
 * factor and snap helper.
 */
package com.daltavex.video_public.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholders.BaseCardViewHolder;

import org.jetbrains.annotations.NotNull;

public class ScrollRecyclerView extends FeedRecyclerview {

    public ScrollRecyclerView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Picks the visible card whose player view shows the most height inside this list.
    @Override
    protected int getNewFocusPos() {
        // Both casts assume the layout manager is a LinearLayoutManager. With no visible items
        // both ends are -1, the loop finds no holder at -1, and -1 is returned.
        int startPos = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int endPos = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int maxHeight = 0;
        // Starting at startPos with a threshold of 0 means the first visible position wins when no
        // card shows any positive height. The strict > keeps the earlier card when two cards tie.
        int bestIndex = startPos;

        for (int i = startPos; i <= endPos; i++) {
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(i);
            if (holder instanceof BaseCardViewHolder) {
                View videoPlayerView = ((BaseCardViewHolder) holder).getCard().getPlayerView();
                Rect bounds = new Rect();
                videoPlayerView.getGlobalVisibleRect(bounds);
                // Overlap of the two vertical spans: with a list spanning 0 to 1000 and a player
                // rect from 800 to 1400, h is min(1000,1400) - max(0,800) = 200.
                int h =  Math.min(getBottom(), bounds.bottom) - Math.max(getTop(), bounds.top);
                if (h > maxHeight) {
                    maxHeight = h;
                    bestIndex = i;
                }
            }
        }

        return bestIndex;
    }

    @Override
    protected float getFlingFactor() {
        return 1f;
    }

    @Override
    public FeedSnapHelper getSnapHelper() {
        return null;
    }
}
