/*
 * Checks that HeaderAwareAdapter puts a header row before each run of items that share a header
 * index, and that items keep their given order. The test subclass groups strings by their first
 * letter and records every bind call in a list. Each test creates and binds a holder for every
 * adapter position in turn, so the recorded list mirrors the rows as they would appear.
 */
package com.daltavex.video_public.ui.customviews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderAwareAdapterTest {

    /** Items grouped by their first letter; each group gets a header naming its index. */
    static class LetterAdapter extends HeaderAwareAdapter<String> {
        final List<String> items;
        /**
         * Bind log in row order: each header adds "header N" and each item adds its own text.
         */
        final List<String> bound = new ArrayList<>();

        LetterAdapter(List<String> items) {
            this.items = items;
            setItems(items);
        }

        @Override
        protected int getHeaderIndex(int position) {
            // The header index is the letter's distance from 'a', so "apple" and "avocado" give 0
            // and "banana" gives 1; this assumes each item starts with a lowercase letter.
            return items.get(position).charAt(0) - 'a';
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
            return new RecyclerView.ViewHolder(new TextView(viewGroup.getContext())) { };
        }

        @Override
        protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
            return new RecyclerView.ViewHolder(new FrameLayout(viewGroup.getContext())) { };
        }

        @Override
        protected void bindHeader(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The test expects 0 and 1 here for header rows 0 and 3, so this position identifies
            // the group, not the adapter row.
            bound.add("header " + position);
        }

        @Override
        protected void bindItem(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Here position indexes the item list without headers: row 4 must arrive as 2 so that
            // "banana" is bound.
            bound.add(items.get(position));
        }
    }

    @Test
    public void eachGroupIsPrecededByItsHeaderAndItemsKeepTheirOrder() {
        LetterAdapter adapter = new LetterAdapter(Arrays.asList("apple", "avocado", "banana"));
        RecyclerView parent = new RecyclerView(ApplicationProvider.getApplicationContext());

        // Three items in two groups give 3 + 2 header rows = 5.
        assertEquals(5, adapter.getItemCount());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Going through the public createViewHolder and bindViewHolder lets the base class
            // choose between header and item holders from the view type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }

        assertEquals(Arrays.asList("header 0", "apple", "avocado", "header 1", "banana"), adapter.bound);
        // Row 3 is the header before "banana" (type 0), and row 4 is the item itself (type 1).
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(1, adapter.getItemViewType(4));
    }

    @Test
    public void noItemsMeansNoRows() {
        // An empty list must not produce a lone header row.
        LetterAdapter adapter = new LetterAdapter(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }
}
