/*
 * Shows a list of deck cards, each with a title, a localized count of its thumbnails, and a strip
 * of those thumbnails that scrolls on its own. onBindViewHolder hands each holder a card and a
 * direction flag that alternates from row to row. bind fills in the texts, builds a fresh image
 * adapter and layout manager for the strip, and starts a self-reposting scroll task. Tapping a
 * card logs the click and opens DeckFeedActivity for that deck, and may finish the current
 * activity first. setItems has to be called before the list is laid out, because getItemCount
 * reads items without a null check.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.ui.activity.DeckFeedActivity;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;

import java.util.List;

public class DeckExploreListAdapter
    extends RecyclerView.Adapter<DeckExploreListAdapter.DeckExploreMoreView> {
  List<DeckCardData> items;
  /**
   * When this is true, which is the default, opening a deck finishes the hosting activity before
   * the deck screen starts.
   */
  boolean finishOnOpen = true;

  @Override
  public void onBindViewHolder(@NonNull DeckExploreMoreView viewHolder, int i) {
    // Even positions (0, 2, 4) get startOnRight true and odd positions get false, so neighbouring
    // rows lay out and scroll their images in opposite directions.
    viewHolder.bind(items.get(i), i % 2 == 0);
  }

  @Override
  public DeckExploreMoreView onCreateViewHolder(ViewGroup viewGroup, int i) {
    View root =
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.deck_cover_card_item_view, viewGroup, false);
    return new DeckExploreMoreView(root);
  }

  public void setItems(List<DeckCardData> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void setFinishOnOpen(boolean finishOnOpen){
    this.finishOnOpen = finishOnOpen;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class DeckExploreMoreView extends RecyclerView.ViewHolder {
    @BindView(R.id.rvImages)
    CustomRecyclerView rvImages;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    DeckCardData deckCard;

    private Runnable autoScrollRunnable;

    public DeckExploreMoreView(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Runs each time a recycled holder is bound, so every step here replaces what the previous
     * card set up.
     */
    public void bind(DeckCardData deckCard, boolean startOnRight) {
      this.deckCard = deckCard;
      tvTitle.setText(deckCard.getTitle());

      // A null thumbnail list counts as zero in the subtitle, and the image adapter then reports
      // no items.
      int numberCount =
          deckCard.getCardThumbnailUrlList() != null ? deckCard.getCardThumbnailUrlList().size() : 0;

      String subtitle =
          itemView
              .getContext()
              .getString(
                  AppUtils.getLocalizedResId(
                      itemView.getContext(),
                      MainApplication.getSettings().getAppLanguage(),
                      R.string.deck_explore_more_subtitle),
                  numberCount);

      tvSubtitle.setText(subtitle);

      rvImages.setScrollable(false);
      rvImages.setHasFixedSize(true);
      DeckExploreMoreImagesAdapter imagesAdapter = new DeckExploreMoreImagesAdapter();
      imagesAdapter.setImageUrls(deckCard.getCardThumbnailUrlList());
      // With startOnRight, the layout is reversed and stacked from the end, so the first image
      // sits at the right edge.
      LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, startOnRight);
      layoutManager.setStackFromEnd(startOnRight);
      rvImages.setLayoutManager(layoutManager);
      rvImages.setAdapter(imagesAdapter);
      startAutoScroll(startOnRight);
    }

    public void startAutoScroll(boolean startOnRight) {
      // Each step scrolls 10 dp over 500 ms, and the task re-posts itself every 500 ms, so the
      // strip moves at a steady 20 dp per second, with direction -1 when the strip starts on the
      // right.
      final int scrollAmount = AppUtils.dpToPxInt(10);
      final Interpolator interpolator = new LinearInterpolator();
      final int duration = 500;

      final int direction = startOnRight ? -1 : 1;
      // Scrolls a small step and re-posts itself, so the images keep drifting.
      final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
          rvImages.smoothScrollBy(direction * scrollAmount, 0, interpolator, duration);
          rvImages.postDelayed(this, duration);
        }
      };
      // Removing the previous task keeps one scroll loop per strip. Without this, every rebind of
      // a recycled holder would add another loop and speed up the drift.
      if (autoScrollRunnable != null) {
        rvImages.removeCallbacks(autoScrollRunnable);
      }
      autoScrollRunnable = scrollRunnable;
      rvImages.post(scrollRunnable);
    }

    @OnClick({R.id.rootLayout, R.id.viewDeck})
    public void onDeckClicked() {
      AnalyticsLogger.logDeckClicked(deckCard.getDeckId(), "Explore More Item");
      Intent intent = new Intent(itemView.getContext(), DeckFeedActivity.class);
      // The deck screen receives the deck id and the full card data, along with a flag that asks
      // it to show its loading state.
      intent.putExtra("show_loading", true);
      intent.putExtra("deck_id", deckCard.getDeckId());
      intent.putExtra("deck_data", deckCard);
      // finish does not return early from this method, so the start and transition calls below
      // still run after it.
      if(finishOnOpen){
        ((Activity) itemView.getContext()).finish();
      }
      ((Activity) itemView.getContext()).startActivityForResult(intent, 6821);
      ((Activity) itemView.getContext())
          .overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
    }
  }
}
