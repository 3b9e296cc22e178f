/*
 * Renders a deck's "explore more" card: its title, a row of card thumbnails, a gradient overlay,
 * and a subtitle built from the number of cards. bind gives the thumbnail RecyclerView a fresh
 * DeckExploreCompletedImagesAdapter. It then switches between a completed look and an uncompleted
 * look. The completed look shows the tick, a denser gradient at 0.9 alpha and a subtitle with the
 * count given twice. The uncompleted look hides the tick, uses 0.75 alpha and gives the count
 * once.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.DeckCardData;

public class DeckExploreItemView extends FrameLayout {

    @BindView(R.id.ivTick)
    ImageView ivTick;

    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    @BindView(R.id.rvImages)
    RecyclerView rvImages;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.viewGradient)
    View viewGradient;

    private boolean completed;

    public DeckExploreItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Attaching to this FrameLayout puts the layout's views under it, where ButterKnife.bind
        // then finds them.
        View view = mInflater.inflate(R.layout.view_deck_explore_more, this, true);
        ButterKnife.bind(this, view);
    }

    public void bind(DeckCardData data, boolean isCompleted) {
        tvTitle.setText(data.getTitle());

        // A new adapter is created on each bind, so rebinding replaces the thumbnail list rather
        // than updating it in place.
        DeckExploreCompletedImagesAdapter deckExploreCompletedImagesAdapter = new DeckExploreCompletedImagesAdapter();
        deckExploreCompletedImagesAdapter.setImageUrls(data.getCardThumbnailUrlList());
        rvImages.setAdapter(deckExploreCompletedImagesAdapter);

        viewGradient.setOnClickListener(DeckExploreItemView::onGradientClick);

        completed = isCompleted;

        // A null thumbnail list counts as zero cards in the subtitle.
        int totalCards = data.getCardThumbnailUrlList() != null ? data.getCardThumbnailUrlList().size() : 0;

        if (isCompleted) {
            ivTick.setVisibility(View.VISIBLE);
            viewGradient.setBackgroundResource(R.drawable.gradient_deck_explore_more_completed);
            viewGradient.setAlpha(0.9f);
            // getLocalizedResId turns the base string id into another string id using the tenant
            // from the app settings; the result is then formatted with the card count.
            tvSubtitle.setText(getContext().getString(AppUtils.getLocalizedResId(getContext(), MainApplication.getSettings().getAppTenant(), R.string.deck_explore_more_completed_subtitle), totalCards, totalCards));
        } else {
            ivTick.setVisibility(GONE);
            viewGradient.setBackgroundResource(R.drawable.gradient_deck_explore_more);
            viewGradient.setAlpha(0.75f);
            tvSubtitle.setText(getContext().getString(AppUtils.getLocalizedResId(getContext(), MainApplication.getSettings().getAppTenant(), R.string.deck_explore_more_subtitle), totalCards));
        }
    }

    private static void onGradientClick(View view) { }
}
