/*
 * Shows a list split into titled sections on top of HeaderAwareAdapter. setSections stores the
 * items and titles and hands the items to the base class. The base class then calls getHeaderIndex
 * to read each item's section index and calls bindHeader or bindItem with a position. Item rows
 * show a rank and post text in which @ and # mentions that resolve to a known link become
 * clickable colored spans. A tap on a span returns through onMessage, which opens a hashtag, user
 * profile or guideline card page.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SectionCardItem;
import com.daltavex.video_public.ui.customviews.HeaderAwareAdapter;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cards.callbacks.MessageCallback;

import app.media.ColoredLinkSpan;
import app.media.PairStore;

public class DistrictPerformanceAdapter extends HeaderAwareAdapter {
    /**
     * The list passed to setSections is kept by reference and is indexed directly by bindItem and
     * getHeaderIndex.
     */
    List<SectionCardItem> items2 = new ArrayList<>();
    /**
     * Indexed by the position bindHeader receives.
     */
    private List<String> sectionTitles;

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bind(items2.get(position));
    }

    @Override
    protected void bindHeader(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder)holder).bind(sectionTitles.get(position));
    }

    @Override
    protected int getHeaderIndex(int position) {
        return items2.get(position).getSectionIndex();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.district_performance_report_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.district_performance_report_header, parent, false));
    }

    /**
     * Both lists are replaced together, and the whole list is redrawn.
     */
    public void setSections(List<SectionCardItem> items, List<String> sectionTitles) {
        this.items2 = items;
        this.sectionTitles = sectionTitles;

        super.setItems(items);
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements MessageCallback {
        @BindView(R.id.item_text)
        TextView itemTextTv;

        @BindView(R.id.number_tv)
        TextView numberTv;
        /**
         * Built from parseNisLinks for each bound text; in each pair, first is the value the type
         * checks in onMessage test, and second is the text compared against a mention.
         */
        private Map<String, Pair<String,String>> mentionMap;
        private SpannableString spannableText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private String findMentionKey(String mentionText) {
            String temp = mentionText.substring(1, mentionText.length());
            if (mentionMap != null) {
                for (String key : mentionMap.keySet()) {
                    if (temp.equalsIgnoreCase(mentionMap.get(key).second) || mentionText.equalsIgnoreCase(mentionMap.get(key).second))
                        return key;
                }
            }
            return null;
        }

        /**
         * Expects a key already returned by findMentionKey; returns null only when no map was
         * parsed.
         */
        private String findMentionName(String mentionKey) {
            if (mentionMap != null) {
                return mentionMap.get(mentionKey).first;
            }
            return null;
        }

        /**
         * The link markup is replaced by the display text from getName before mentions are
         * searched, so span ranges refer to the displayed string.
         */
        private void bindText(String postText) {
            PairStore data = AppUtils.parseNisLinks(postText);
            mentionMap = data.getEntries();
            postText = data.getName();

            // int[] keys compare by identity, so ranges found by the two searches never overwrite
            // each other.
            Map<int[], String> mentionPatternMap = new HashMap<>();
            mentionPatternMap.putAll(AppUtils.findTagsAndMentions(postText, '@'));
            mentionPatternMap.putAll(AppUtils.findTagsAndMentions(postText, '#'));

            spannableText = new SpannableString(postText);
            if (mentionPatternMap.size() > 0) {
                Set<int[]> keys = mentionPatternMap.keySet();
                for (int[] key : keys) {
                    String mentionId = mentionPatternMap.get(key);
                    // Mentions with no matching link entry get no span and stay plain text.
                    if (TextUtils.isEmpty(findMentionKey(mentionId)))
                        continue;
                    int start = key[0];
                    int end = key[1];
                    int color = R.color.darkBlue;

                    spannableText.setSpan(new ColoredLinkSpan(mentionId, this, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                itemTextTv.setText(spannableText);
                // The touch listener is set only when at least one mention pattern was found.
                itemTextTv.setOnTouchListener(new SpanClickTouchListener());
            } else {
                itemTextTv.setText(postText);
            }
        }

        /**
         * An empty card hides the rank and shows its message; otherwise the rank is shown with a
         * trailing period, so rank 3 reads "3.".
         */
        public void bind(SectionCardItem card) {
            if(card.isEmptyCard()) {
                numberTv.setVisibility(View.GONE);
                itemTextTv.setText(card.getEmptyMessage());
            } else {
                bindText(card.getText());
                numberTv.setVisibility(View.VISIBLE);
                numberTv.setText(String.valueOf(card.getRank()) + ".");
            }
        }

        /**
         * Resolves the tapped text to its link key again, then opens a page by the entry's type,
         * tested in the order tag, user, card; if none matches, nothing happens.
         */
        @Override
        public void onMessage(String message) {
            if (TextUtils.isEmpty(message)) return;
            String mentionKey = findMentionKey(message);
            if (TextUtils.isEmpty(mentionKey))
                return;
            String mentionName = findMentionName(mentionKey);
            if (AppUtils.isTagType(mentionName)) {
                AppUtils.openHashTagPage(itemView.getContext(), mentionKey, message);
            } else if (AppUtils.isUserType(mentionName)) {
                AppUtils.openUserProfile(itemView.getContext(), mentionKey, message, "video_title");
            }else if(AppUtils.isCardType(mentionName)){
                AppUtils.openGuidelineCard(itemView.getContext(),mentionKey,message);
            }
        }
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_tv)
        TextView headerTv;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String header) {
            headerTv.setText(header);
        }
    }
}
