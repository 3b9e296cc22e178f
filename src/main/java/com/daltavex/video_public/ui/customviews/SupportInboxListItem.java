/*
 * Renders one row of the support inbox: a status badge, a deletion marker, the incident number, a
 * thumbnail and a title with tappable links. setData formats the title as the action text followed
 * by a date. bindTitle parses embedded links into mentionMap and marks '@' and '#' tokens that
 * match an entry as clickable spans. A tapped span calls back into onMessage, which looks the
 * token up in mentionMap again. That lookup decides whether a hashtag screen, a profile or a
 * single card opens. mentionMap is rebuilt on every setData, so a lookup always uses the most
 * recently bound title.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.Incident;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.SupportIncidentActivity;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.cards.callbacks.MessageCallback;

import app.media.ColoredLinkSpan;
import app.media.PairStore;

public class SupportInboxListItem extends ConstraintLayout implements MessageCallback {

    @BindView(R.id.status)
    TextView statusTv;

    @BindView(R.id.issue_details)
    TextView issueDetailsTv;

    @BindView(R.id.issue_title)
    TextView issueTitleTv;

    @BindView(R.id.thumb)
    RoundedImageView thumb;

    @BindView(R.id.delete_status)
    TextView deleteStatus;

    /**
     * Created once in init and shared by both badges. The status badge switches between them,
     * while the delete marker always uses the closed one.
     */
    private GradientDrawable closedBackground, openBackground;

    private SpannableString spannedTitle;
    /**
     * Maps each link key to a pair of (type, display text), filled from the parsed title.
     */
    private Map<String, Pair<String, String>> mentionMap;

    public SupportInboxListItem(@NonNull Context context) {
        super(context);

        init();
    }

    private String findMentionKey(String mention) {
        String mentionSubString = mention.substring(1, mention.length());
        if(mentionMap != null) {
            for(String key : mentionMap.keySet()) {
                if(mentionSubString.equalsIgnoreCase(mentionMap.get(key).second) ||
                        mention.equalsIgnoreCase(mentionMap.get(key).second)) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * A timestamp from the same day is shown as elapsed time; any other day is shown as
     * day/month/four-digit year.
     */
    private String formatDate(long timestamp) {
        if(AppUtils.isSameDay(timestamp)) {
            return AppUtils.formatElapsed(timestamp);
        }

        DateFormat outputFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return outputFormatter.format(calendar.getTime());
    }

    /**
     * Only called with a key that findMentionKey has just returned, so the lookup always finds an
     * entry.
     */
    private String getMentionType(String mentionKey) {
        if(mentionMap != null) {
            return mentionMap.get(mentionKey).first;
        }
        return null;
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.support_inbox_list_item, this);
        ButterKnife.bind(this, view);

        this.closedBackground = GradientShape.Builder.create().setCornerRadius(AppUtils.dpToPx(4)).setFillColor(R.color.button_disable).build();
        deleteStatus.setBackground(closedBackground);

        this.openBackground = GradientShape.Builder.create().setCornerRadius(AppUtils.dpToPx(4)).setFillColor(R.color.darkBlue).build();
        // Inside SupportIncidentActivity the incident number is never shown.
        if(getContext() instanceof  SupportIncidentActivity){
            issueDetailsTv.setVisibility(GONE);
        }

    }

    private void openCard(String cardId, String cardTitle) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        Intent intent = new Intent(getContext(), SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        getContext().startActivity(intent);
    }

    private void openHashTag(String id, String tag) {
        AnalyticsLogger.logHashtagClick(id, tag, "video_title_support_inbox");
        Intent intent = new Intent(getContext(), HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", tag);
        getContext().startActivity(intent);
    }

    private void openProfile(String id, String name) {
        AnalyticsLogger.logUsernameClick(id, name, "video_title_support_inbox");
        Intent intent = new Intent(getContext(), OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, name);
        getContext().startActivity(intent);
    }

    /**
     * The grey range covers the last datePartLength characters of the processed text, so the date
     * must stay at the end of the title.
     */
    private void bindTitle(String title, int datePartLength) {
        PairStore pairStore = AppUtils.parseNisLinks(title);
        this.mentionMap = pairStore.getEntries();
        String processedText = pairStore.getName();

        // Keys are int arrays, which hash by identity, so spans from the '@' scan and the '#' scan
        // never overwrite each other.
        Map<int[], String> map = new HashMap<>();
        Map<int[], String> optionOneMap = AppUtils.findTagsOrMentions(processedText, '@');
        map.putAll(optionOneMap);
        Map<int[], String> optionTwoMap = AppUtils.findTagsOrMentions(processedText, '#');
        map.putAll(optionTwoMap);

        spannedTitle = new SpannableString(processedText);

        if(map.size() > 0) {
            for(int[] location : map.keySet()) {
                String s = map.get(location);
                String mentionKey = findMentionKey(s);
                // Tokens with no matching entry stay plain text and cannot be tapped.
                if(TextUtils.isEmpty(mentionKey)) {
                    continue;
                }

                int startIndex = location[0];
                int endIndex = location[1];
                spannedTitle.setSpan(new ColoredLinkSpan(s, this,
                        R.color.perf_black, Typeface.createFromAsset(MainApplication.getInstance().getAssets(),"fonts/roboto_bold.ttf")),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            spannedTitle.setSpan(new ColoredLinkSpan(null, null, R.color.button_disable),
                    spannedTitle.toString().length() - datePartLength, spannedTitle.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            issueTitleTv.setText(spannedTitle);
            // The touch listener is set only when some '@' or '#' token was found; a plain title
            // gets no click handling.
            issueTitleTv.setOnTouchListener(new SpanClickTouchListener());
        } else {
            spannedTitle.setSpan(new ColoredLinkSpan(null, null, R.color.button_disable),
                    spannedTitle.toString().length() - datePartLength, spannedTitle.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            issueTitleTv.setText(spannedTitle);
        }
    }

    public void hideDetails() {
        issueDetailsTv.setVisibility(GONE);
    }

    /**
     * Called by a tapped link span with its token text. Empty or unknown tokens are ignored.
     * Otherwise the entry type picks the screen, and a type that matches none of the three checks
     * does nothing.
     */
    @Override
    public void onMessage(String tag) {
        if(TextUtils.isEmpty(tag)) {
            return;
        }

        String key = findMentionKey(tag);
        if(TextUtils.isEmpty(key)) {
            return;
        }

        String mentionType = getMentionType(key);
        if(AppUtils.isTagType(mentionType)) {
            openHashTag(key, tag);
        }else if(AppUtils.isUserType(mentionType)) {
            openProfile(key, tag);
        }else if(AppUtils.isCardType(mentionType)) {
            openCard(key, tag);
        }
    }


    public SupportInboxListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setData(Incident data) {
        statusTv.setText(data.getStatus());
        // Only the status "OPEN" (any case) gets the dark blue badge; every other status gets the
        // grey one.
        if("OPEN".equalsIgnoreCase(data.getStatus())) {
            statusTv.setBackground(openBackground);
        }else{
            statusTv.setBackground(closedBackground);
        }

        if("DELETED".equalsIgnoreCase(data.getActionTaken())) {
            deleteStatus.setVisibility(VISIBLE);
        }else{
            deleteStatus.setVisibility(GONE);
        }

        issueDetailsTv.setText(AppUtils.getString(getContext(), R.string.incident) + " #" + data.getIncidentNum());
        String fullDate = formatDate(data.getCreatedAt());
        // The date is passed by length so that bindTitle can grey it. A dd/MM/yyyy date, for
        // example, makes the last 10 characters grey.
        String title = data.getActionText() + ". " + fullDate;
        bindTitle(title, fullDate.length());

        Glide.with(this).load(data.getBasePhotoUrl()).into(thumb);
    }
}
