/*
 * Renders one classified ad as a tappable tile and routes taps by the ad's CTA type. Construction
 * inflates the layout and binds the child views; bind then stores the ad in currentItem, which
 * onClick reads later. An OPEN_CARD tap starts SingleCardActivity with the ad's link as the card
 * id. An OPEN_URL tap either posts a FocusAnimation event or opens a browser, then logs the click.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.networks.models.ClassifiedAd;
import com.daltavex.video_public.ui.activity.SingleCardActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ClassifiedCardItemView extends FrameLayout {
    @BindView(R.id.classified_card_image)
    ImageView image;
    @BindView(R.id.classified_link_icon)
    ImageView classifiedLinkIcon;
    @BindView(R.id.classified_card_title_text)
    TextView titleText;
    @BindView(R.id.classified_card_type_title)
    TextView typeTitle;
    @BindView(R.id.classified_card_shimmer_layout)
    LinearLayout shimmerLayout;
    /**
     * Applied as Glide's default options in bind: all data is disk-cached and loads run at high
     * priority.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    /**
     * Null until bind gets a non-null ad, and onClick does nothing while it is null.
     */
    ClassifiedAd currentItem;

    public ClassifiedCardItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClassifiedCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaching the layout to this view lets ButterKnife.bind(this) find the child ids inside
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.classified_card_item_view, this);
        ButterKnife.bind(this);
    }

    public void bind(ClassifiedAd classifiedAd) {
        // A null ad leaves the views and currentItem as an earlier bind set them.
        if (classifiedAd == null) {
            return;
        }

        currentItem = classifiedAd;

        classifiedLinkIcon.setVisibility(TextUtils.isEmpty(classifiedAd.getLink()) ? GONE : VISIBLE);

        // The preview item shows a shimmer placeholder instead of its title
        if (classifiedAd.getId().equalsIgnoreCase("preview_ad_activity")) {
            // This branch changes layout only, so the title, type text and image keep whatever an
            // earlier bind put there.
            typeTitle.setMinWidth(AppUtils.toDensityPixels(72));
            shimmerLayout.setVisibility(VISIBLE);
            titleText.setVisibility(GONE);
        } else {
            shimmerLayout.setVisibility(GONE);
            titleText.setVisibility(VISIBLE);
            titleText.setText(currentItem.getTitle());
            typeTitle.setText(currentItem.getTypeTitle(getContext()));

            if (!TextUtils.isEmpty(currentItem.getPhotoUrl())) {
                Glide.with(getContext())
                        .applyDefaultRequestOptions(requestOptions)
                        .load(currentItem.getPhotoUrl())
                        .placeholder(R.drawable.ic_public_app_accent_rounded_large_icon)
                        .fallback(R.drawable.ic_public_app_accent_rounded_large_icon)
                        .into(image);
            } else {
                // Resource id 0 clears any photo left from an earlier bind.
                image.setImageResource(0);
            }
        }
    }

    @OnClick(R.id.classified_card_item_view_wrapper)
    public void onClick() {
        if (currentItem != null) {
            // Any exception below is caught and only logged, such as a null CTA type or a
            // non-Activity context at the cast.
            try {
                if (currentItem.getCtaType().equalsIgnoreCase("OPEN_CARD")) {
                    Intent myIntent = new Intent(getContext(), SingleCardActivity.class);
                    myIntent.putExtra("guideline_card_id", currentItem.getLink());
                    getContext().startActivity(myIntent);
                } else if (currentItem.getCtaType().equalsIgnoreCase("OPEN_URL")) {
                    String link = currentItem.getLink();
                    if (TextUtils.isEmpty(link)) {
                        // Returning here also skips the analytics call, so clicks on empty links
                        // are not logged.
                        return;
                    }

                    // false and true are the fallbacks given to AppUtils.firstNonNull. A false
                    // openOutside keeps the link in-app, and preferChrome only matters when
                    // openOutside is true.
                    boolean openOutside = AppUtils.firstNonNull(currentItem.isOpenOutside(), false);
                    boolean preferChrome = AppUtils.firstNonNull(currentItem.isPreferChrome(), true);
                    if (!openOutside) {
                        // This only posts on the default EventBus; opening the link is left to
                        // whichever subscriber handles FocusAnimation.
                        EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, currentItem.getId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
                    } else {
                        if (preferChrome) {
                            Intent openWithChrome = FeedbackIntents.viewIntent(link);
                            openWithChrome.setPackage("com.android.chrome");

                            Intent openLinkIntent = FeedbackIntents.viewIntent(link);

                            // The Chrome-pinned intent is listed before the generic one, and a
                            // null result falls back to starting the generic view intent.
                            Intent browserIntent = FeedbackIntents.findResolvableIntent((Activity) getContext(), Arrays.asList(openWithChrome, openLinkIntent));
                            if (browserIntent == null) {
                                getContext().startActivity(openLinkIntent);
                            } else {
                                getContext().startActivity(browserIntent);
                            }
                        } else {
                            FeedbackIntents.openIntentUri(getContext(), link);
                        }
                    }

                    String adId = currentItem == null ? "" : currentItem.getId();
                    String clickUrl = currentItem != null ? currentItem.getLink() : "";
                    // Reached after either open path, with the ad's id, link and rank; OPEN_CARD
                    // taps are not logged.
                    AnalyticsLogger.logClassifiedItemCta(adId, clickUrl, currentItem.getRank());
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
