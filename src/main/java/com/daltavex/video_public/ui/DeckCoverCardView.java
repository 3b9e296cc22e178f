/*
 * Presents a deck cover card in a card feed. createView inflates the layout and binds the views
 * through ButterKnife, so it must run before bindCard, which builds DeckCardData from the card,
 * colours the containers and labels, and fills four image columns from the deck's thumbnails. Two
 * columns scroll on their own in opposite directions, driven by self-reposting runnables tracked
 * in scrollRunnables and cancelled in onRecycle; the two faded columns are static. The
 * player-related overrides do nothing or return zero, false or null. Tapping the call-to-action
 * logs a click and opens DeckFeedActivity for a result from the hosting HomeActivity.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.DeckFeedActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.adapter.DeckCoverImagesAdapter;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

public class DeckCoverCardView extends BaseCardPresenter {
  @BindView(R.id.background_container)
  CardView backgroundContainer;

  @BindView(R.id.background_container2)
  CardView backgroundContainer2;

  @BindView(R.id.cta_text)
  TextView ctaText;

  @BindView(R.id.imagesWrapper)
  LinearLayout imagesWrapper;

  @BindView(R.id.rvImagesLeft)
  CustomRecyclerView rvImagesLeft;

  @BindView(R.id.rvImagesLeftFaded)
  CustomRecyclerView rvImagesLeftFaded;

  @BindView(R.id.rvImagesRight)
  CustomRecyclerView rvImagesRight;

  @BindView(R.id.rvImagesRightFaded)
  CustomRecyclerView rvImagesRightFaded;

  @BindView(R.id.sub_text1)
  TextView subText1;

  @BindView(R.id.sub_text1_wrapper)
  CardView subText1Wrapper;

  @BindView(R.id.sub_text2)
  TextView subText2;

  @BindView(R.id.sub_text3)
  TextView subText3;

  private CardPlayerCallback listener;
  GenericCard card;
  DeckCardData deckData;
  private Context context;
  private View rootView;
  /**
   * Maps each auto-scrolling RecyclerView to its current runnable, so the pending post can be
   * removed on rebind or recycle; put replaces any older entry for the same view.
   */
  private final Map<View, Runnable> scrollRunnables = new HashMap<>();

  /**
   * Each runnable reposts itself every 500 ms, so without this removal the lists would keep
   * scrolling after the card is recycled.
   */
  private void stopScrolling() {
    for (Map.Entry<View, Runnable> entry : scrollRunnables.entrySet()) {
      entry.getKey().removeCallbacks(entry.getValue());
    }
    scrollRunnables.clear();
  }

  /**
   * Colours go through Color.parseColor, which accepts #RRGGBB, #AARRGGBB or a colour name and
   * throws IllegalArgumentException otherwise. Label colours are applied only when non-empty;
   * otherwise a view keeps its current colour.
   */
  private void bindTexts() {
    backgroundContainer2.setCardBackgroundColor(Color.parseColor(deckData.getBackgroundColor()));
    backgroundContainer.setCardBackgroundColor(Color.parseColor(deckData.getBackgroundColor()));

    subText1.setText(deckData.getSubtext1().getLabel());
    if (!TextUtils.isEmpty(deckData.getSubtext1().getTextColor())) {
      subText1.setTextColor(Color.parseColor(deckData.getSubtext1().getTextColor()));
    }

    if (!TextUtils.isEmpty(deckData.getSubtext1().getBackgroundColor())) {
      subText1Wrapper.setCardBackgroundColor(Color.parseColor(deckData.getSubtext1().getBackgroundColor()));
    }

    subText2.setText(deckData.getSubtext2().getLabel());
    if (!TextUtils.isEmpty(deckData.getSubtext2().getTextColor())) {
      subText2.setTextColor(Color.parseColor(deckData.getSubtext2().getTextColor()));
    }

    subText3.setText(deckData.getSubtext3().getLabel());
    if (!TextUtils.isEmpty(deckData.getSubtext3().getTextColor())) {
      subText3.setTextColor(Color.parseColor(deckData.getSubtext3().getTextColor()));
    }

    ctaText.setText(deckData.getCtaText().getLabel());
    if (!TextUtils.isEmpty(deckData.getCtaText().getTextColor())) {
      ctaText.setTextColor(Color.parseColor(deckData.getCtaText().getTextColor()));
    }

    if (!TextUtils.isEmpty(deckData.getCtaText().getBackgroundColor())) {
      // A tint recolours the CTA's existing background drawable, keeping its shape.
      ctaText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(deckData.getCtaText().getBackgroundColor())));
    }
  }

  private void bindImages() {
    // The wrapper is enlarged by sqrt(3), about 1.732, around a point at 60% of screen width and
    // 40% of screen height; on a 1080 by 2340 screen that point is (648, 936) in the wrapper's own
    // coordinates.
    imagesWrapper.setPivotX(ActivityUtils.getScreenWidth(context) * 0.6f);
    imagesWrapper.setPivotY(ActivityUtils.getScreenHeight(context) * 0.4f);

    float scale = (float) Math.sqrt(3);
    imagesWrapper.setScaleX(scale);
    imagesWrapper.setScaleY(scale);

    rvImagesLeft.setScrollable(false);
    rvImagesRight.setScrollable(false);

    List<String> imagesLeft = new ArrayList<>();
    List<String> imagesRight = new ArrayList<>();

    // Alternate thumbnails between the left and right columns
    for (int index = 0; index < deckData.getCardThumbnailUrlList().size(); index++) {
      String url = deckData.getCardThumbnailUrlList().get(index);
      // Even indexes go left, odd ones right: five thumbnails u0 to u4 give left u0, u2, u4 and
      // right u1, u3.
      if (index % 2 == 0) {
        imagesLeft.add(url);
      } else {
        imagesRight.add(url);
      }
    }

    // The lists are crossed for the faded columns: the left faded column shows the right list and
    // the right faded column the left list.
    setupStaticImageList(rvImagesLeftFaded, imagesRight);
    setupScrollingImageList(rvImagesLeft, imagesLeft, false);
    setupScrollingImageList(rvImagesRight, imagesRight, true);
    setupStaticImageList(rvImagesRightFaded, imagesLeft);
    // Logged on every bindCard, including rebinds of a recycled view.
    AnalyticsLogger.logDeckShown(deckData.getDeckId(), "Cover");
  }

  private void setupStaticImageList(RecyclerView rv, List<String> imageList) {
    // With an empty list, the RecyclerView is left with no adapter, so a recycled view drops the
    // previous deck's images.
    if (imageList.size() == 0) {
      rv.setAdapter(null);
      return;
    }

    // Each bind creates a fresh adapter and layout manager, replacing whatever the recycled view
    // held.
    rv.setHasFixedSize(true);

    DeckCoverImagesAdapter adapter = new DeckCoverImagesAdapter();

    adapter.setImageUrls(imageList);
    rv.setLayoutManager(new LinearLayoutManager(context));
    rv.setAdapter(adapter);
  }

  private void setupScrollingImageList(RecyclerView rv, List<String> imageList, boolean reverse) {
    // Cancels the runnable this list was given on an earlier bind before a new one starts;
    // otherwise two runnables would run at once and double the speed. When none is stored, remove
    // returns null and removeCallbacks ignores it.
    rv.removeCallbacks(scrollRunnables.remove(rv));
    if (imageList.size() == 0) {
      rv.setAdapter(null);
      return;
    }

    // Each run scrolls 10 dp over 500 ms and reposts itself 500 ms later, giving steady motion of
    // about 20 dp per second; at density 3 that is 30 px per step. reverse flips the sign so the
    // right column moves the other way.
    int singleScrollAmount = AppUtils.dpToPxInt(10);
    Interpolator interpolator = new LinearInterpolator();

    // Keeps scrolling the list by a small step every 500 ms
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        rv.smoothScrollBy(0, singleScrollAmount * (reverse ? -1 : 1), interpolator, 500);
        rv.postDelayed(this, 500);
      }
    };

    rv.setHasFixedSize(true);

    // The first run comes on a later main-thread pass, after the adapter and layout manager set
    // below are in place.
    rv.post(runnable);
    scrollRunnables.put(rv, runnable);
    DeckCoverImagesAdapter adapter = new DeckCoverImagesAdapter();

    adapter.setImageUrls(imageList);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    // With reverse layout the first item sits at the bottom, so the negative scroll still moves
    // the right list through its items starting from the first one.
    linearLayoutManager.setReverseLayout(reverse);

    rv.setLayoutManager(linearLayoutManager);
    rv.setAdapter(adapter);
  }

  @Override
  public void onBind() {

  }

  @Override
  public View createView(ViewGroup container) {
    final LayoutInflater inflater = LayoutInflater.from(container.getContext());
    // attachToRoot is false, so the caller adds rootView to the container; the context is kept for
    // layout managers, screen size and the CTA intent.
    rootView = inflater.inflate(R.layout.deck_cover_card_view, container, false);
    context = container.getContext();
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void bindCard(Card card, int position) {
    // Only a NewsCard is accepted here; any other Card subtype throws ClassCastException.
    // DeckCardData is rebuilt on every bind.
    this.card = ((NewsCard) card).getCard();
    deckData = new DeckCardData(this.card);
    bindTexts();
    bindImages();
  }

  @Override
  public void onCardBound(Card card, int position, List<GenericCard> dataset) {

  }

  @Override
  public void setPlayerListener(CardPlayerCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {

  }

  @Override
  public void onDetach() {

  }

  @Override
  public void onCardUpdated(Card card, boolean isImpression) {

  }

  @Override
  public void onRecycle() {
    // Cancels the auto-scroll runnables so a recycled view stops scrolling; adapters stay in place
    // until the next bind replaces them.
    stopScrolling();
  }

  @Override
  public void onPlayerAttach() {

  }

  @Override
  public void setMuted(boolean muted) {

  }

  @Override
  public float getVolume() {
    return 0;
  }

  @Override
  public boolean isMuted() {
    return false;
  }

  @Override
  public Rect getBounds() {
    return null;
  }

  @Override
  public VideoSize getCardMeta() {
    return null;
  }

  @Override
  public long getDuration() {
    return 0l;
  }

  @Override
  protected void onPlayerBuffer() {

  }

  @Override
  public void onPlayerPause() {

  }

  @Override
  public String getTitle3() {
    return null;
  }

  @Override
  public void onPlayerEnd() {

  }

  @Override
  public void onPlayerStart() {

  }

  @Override
  public long getPosition() {
    return 0;
  }

  @Override
  public void onPlayerPrepare() {

  }

  @Override
  public void onPlayerInit() {

  }

  @Override
  public boolean isPlayerReady() {
    return false;
  }

  @Override
  public void onCardSelected(GenericCard card, List<GenericCard> dataset, boolean isBoostVideo) {

  }

  @Override
  public List<String> getTags() {
    return null;
  }

  @Override
  public VideoPlayer3 getVideoPlayer3() {
    return null;
  }

  @Override
  public VideoPlayer getVideoPlayer() {
    return null;
  }

  /**
   * Reports NEWS, matching the NewsCard cast in bindCard.
   */
  @Override
  public Card.Type getCardType() {
    return Card.Type.NEWS;
  }

  @Override
  public void onPlayerSeek() {

  }

  @Override
  public GenericCard getGenericCard() {
    return card;
  }

  /**
   * Both the player view and the action view are the whole inflated card.
   */
  @Override
  public View getPlayerView() {
    return rootView;
  }

  @Override
  public View getActionView() {
    return rootView;
  }

  @Override
  public String getSubtitle() {
    return Constants.CardType.DECK_CARD.toString();
  }

  /**
   * Assumes context is a HomeActivity, since the cast throws otherwise; the result returns to it
   * under request code 6821. deck_data carries the DeckCardData as an extra, so that class must be
   * Serializable or Parcelable.
   */
  @OnClick(R.id.cta_text)
  public void onCtaClicked() {
    AnalyticsLogger.logDeckClicked(deckData.getDeckId(), "Cover");
    Intent intent = new Intent(context, DeckFeedActivity.class);
    intent.putExtra("show_loading", true);
    intent.putExtra("deck_id", deckData.getDeckId());
    intent.putExtra("deck_data", deckData);

    HomeActivity activity = ((HomeActivity) context);
    activity.startActivityForResult(intent, 6821);
    ((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
  }
}
