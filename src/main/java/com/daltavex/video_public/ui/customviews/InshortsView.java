/*
 * A ConstraintLayout that inflates its own content and shows a card's bottom headline and text
 * over a blurred copy of its thumbnail. bindCard must run before taps do anything, because onClick
 * returns while card is null. A tap on the root view posts a FocusAnimation on EventBus carrying
 * the card's bottom panel link and id, and then logs the bottom bar click with the bound position.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.GenericCard;

import app.media.AppLogger;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.request.RequestOptions;

public class InshortsView extends ConstraintLayout {

    @BindView(R.id.inshorts_ad_container)
    LinearLayout inshortsAdContainer;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subtitle)
    TextView subtitle;

    @BindView(R.id.background_image)
    ImageView backgroundImage;

    @BindView(R.id.root_view)
    FrameLayout rootView;

    /**
     * Set by bindCard and read by onClick; null until the first bind.
     */
    GenericCard card;

    private int position;

    /**
     * Takes attrs, so the view can be declared in an XML layout.
     */
    public InshortsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view, and
        // ButterKnife.bind(this) can then find them.
        LayoutInflater.from(getContext()).inflate(R.layout.inshorts_ad_view, this, true);
        ButterKnife.bind(this);
    }

    public void bindCard(GenericCard card, int position) {
        this.position = position;
        // Casts to ConstraintLayout.LayoutParams, so root_view must sit directly inside a
        // ConstraintLayout; its margins are reset to zero on every bind.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        rootView.setLayoutParams(layoutParams);

        this.card = card;
        // A null or empty headline or text hides that view, so no blank line takes up space.
        this.title.setVisibility(TextUtils.isEmpty(card.getBottomHeadline()) ? GONE : VISIBLE);
        this.subtitle.setVisibility(TextUtils.isEmpty(card.getBottomText()) ? GONE : VISIBLE);
        this.title.setText(card.getBottomHeadline());
        this.subtitle.setText(card.getBottomText());

        // The thumbnail is blurred with radius 16 on a bitmap scaled down by a factor of 8.
        Glide.with(getContext())
                .load(card.getThumbnailUrl())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
                .into(backgroundImage);
    }

    public void onResume() {
    }

    public void onPause() {
    }


    @OnClick(R.id.root_view)
    public void onClick() {
        // Any exception is logged rather than thrown, so a bad card cannot crash the tap.
        try {
            if (card != null) {
                String shortLink = card.getBottomPanelLink();

                // Without a link, nothing is posted or logged.
                if (TextUtils.isEmpty(shortLink)) {
                    return;
                }

                EventBus.getDefault().post(new FocusAnimation(shortLink, null, null, 52, card.getId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
                AnalyticsLogger.logBottomBarCtaClick(card.getBottomBarCta(), card.getId(), position, card.getFeedId(), card.getBottomBarType());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
