/*
 * Backs a paginated discover feed whose rows show either an image or a video, a label for the
 * author or hashtag, and a follow button for user rows. The adapter passes its player callback and
 * video factory into each holder it creates, so setPlayerListener and setEventListener only reach
 * holders created after they are called. Loader placeholder rows bind only the shimmer, and new
 * pages are inserted ahead of them. A follow tap updates the holder, logs the change, writes it
 * through RealmHelper and posts an event on the default EventBus.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.adapter.ItemHolder;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.IndexCallback;
import app.cards.callbacks.VideoPlayerFactory;
import app.media.HashTagFollowStatusChangedEvent;
import app.media.UserDataHelper;
import app.media.FollowStatusChangedEvent;
import app.video.player.VideoPlayerData;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.DiscoverFeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class DiscoverFeedAdapter extends PaginatedAdapter<DiscoverFeedItem, DiscoverFeedAdapter.DiscoverFeedViewHolder> {
  CardPlayerCallback playerListener;
  VideoPlayerFactory eventListener;
  /**
   * This is the number of trailing placeholder rows that insertBeforeLoaders assumes sit at the
   * end of items.
   */
  public int loaderCount = 16;

  public DiscoverFeedAdapter(IndexCallback<DiscoverFeedItem> indexCallback) {
    super(indexCallback);
    setHasStableIds(true);
  }

  @Override
  protected DiscoverFeedViewHolder createItemHolder(
      View root, IndexCallback<DiscoverFeedItem> indexCallback, int viewType) {
    return new DiscoverFeedViewHolder(root, indexCallback, playerListener, eventListener);
  }

  // Inserts the new items ahead of the trailing loader placeholders.
  public void insertBeforeLoaders(List<DiscoverFeedItem> feedItems){
    // For example, 20 items with 16 loaders gives index 4. The new items go in at 4, and are
    // announced as inserted there, ahead of the loaders. With fewer items than loaders, the index
    // clamps to 0.
    int prependIndex = items.size() - loaderCount;
    items.addAll(Math.max(prependIndex, 0), feedItems);
    notifyItemRangeInserted(Math.max(prependIndex, 0), feedItems.size());
  }

  /**
   * Collects only trending video items, in feed order, as their generic cards. The result is a new
   * list, so changing it leaves the adapter's items untouched.
   */
  public List<GenericCard> getTrendingCards() {
    List<GenericCard> items = new ArrayList<>();
    for (DiscoverFeedItem item : this.items) {
      if (item.isTrendingVideo()) items.add(item.getGenericCard());
    }
    return items;
  }

  /**
   * The index counts only trending items, so it matches positions in getTrendingCards rather than
   * adapter positions. For a feed of trending A, user B and trending C, card C yields 1. Ids are
   * compared without regard to case.
   */
  public int findTrendingPosition(String cardId) {
    int i = 0;
    for (DiscoverFeedItem imageWithText : this.items) {
      if (!imageWithText.isTrendingVideo()) continue;
      if (imageWithText.getId().equalsIgnoreCase(cardId)) {
        return i;
      }
      i++;
    }
    // An unknown id yields 0, the same result as a match on the first trending card.
    return 0;
  }

  public void setPlayerListener(CardPlayerCallback playerListener) {
    this.playerListener = playerListener;
  }

  public void setEventListener(VideoPlayerFactory eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  protected int getItemLayout(int viewType) {
      return R.layout.discover_list_item;
  }

  @Override
  protected long getStableId(DiscoverFeedItem item) {
    return 0;
  }

  public class DiscoverFeedViewHolder extends ItemHolder<DiscoverFeedItem> {
    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    @BindView(R.id.author_name)
    TextView authorNameTv;

    @BindView(R.id.video_player_view)
    VideoPlayer videoPlayer;

    /**
     * Local follow state for this row. For user rows it is read from a stored flag on bind, it is
     * flipped by toggleFollow, and setFollowing overwrites it.
     */
    private boolean following;
    DiscoverFeedItem item;
    /**
     * Set to true when the thumbnail arrives; binding does not clear it.
     */
    boolean imageLoaded = false;
    CardPlayerCallback playerListener;
    private final VideoPlayerFactory eventListener;

    public DiscoverFeedViewHolder(
        @NonNull View itemView,
        IndexCallback<DiscoverFeedItem> indexCallback,
        CardPlayerCallback playerListener,
        VideoPlayerFactory eventListener) {
      super(itemView, indexCallback);
      this.playerListener = playerListener;
      this.eventListener = eventListener;
    }

    private boolean isUserItem(DiscoverFeedItem item) {
      return item != null && item.isUserObject();
    }

    @Override
    protected void onBindItem(DiscoverFeedItem item) {
      this.item = item;

      // The shimmer is restarted and shown on every bind, because a recycled holder may have
      // hidden it for an earlier item.
      final ShimmerFrameLayout shimmerLoader = itemView.findViewById(R.id.shimmer_loader);
      shimmerLoader.startShimmer();
      shimmerLoader.setVisibility(View.VISIBLE);

      // Loader rows stop here with only the shimmer showing. The other views keep whatever the
      // recycled holder last bound.
      if(this.item.isLoader()) return;
      authorNameTv.setText(getAuthorDisplayName());

      // INVISIBLE rather than GONE keeps each hidden view's space in the layout while the other
      // one shows.
      imageView.setVisibility(this.item.isVideoObject() ? View.INVISIBLE : View.VISIBLE);
      videoPlayer.setVisibility(this.item.isVideoObject() ? View.VISIBLE : View.INVISIBLE);

      if (this.item.isVideoObject()) {
        // The photo URL doubles as the player's preview image, and playback is started as soon as
        // the data is bound.
        videoPlayer.bindVideoData(new VideoPlayerData.Builder().withProgressBarSize(70).withImageUrl(this.item.getPhotoUrl()).withVideoUri(
            Uri.parse(this.item.getVideoUrl())).build()).withVideoCallback(eventListener)
            .withPlaybackChecker(playerListener);
        videoPlayer.play(false);
      }

      if (isUserItem(item)) {
        // Follow state for user rows comes from a locally stored flag keyed by the item id, and
        // defaults to not following.
        following = AppUtils.getStoredSetFlag(item.getId(), false);
        updateFollowButton();
      } else {
        hideFollowButton();
      }

      // The shimmer placeholder is hidden once the thumbnail has loaded.
      Glide.with(itemView.getContext())
          .load(this.item.getPhotoUrl())
          .listener(
              new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(
                    Drawable resource,
                    Object model,
                    Target<Drawable> target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                  imageLoaded = true;

                  shimmerLoader.stopShimmer();
                  shimmerLoader.setVisibility(View.GONE);
                  // Returning false lets Glide go on and set the drawable into imageView itself.
                  return false;
                }

                @Override
                public boolean onLoadFailed(
                    @Nullable GlideException e,
                    Object model,
                    Target<Drawable> target,
                    boolean isFirstResource) {
                  // On failure the shimmer keeps running, and returning false leaves Glide's
                  // normal failure handling in place.
                  return false;
                }
              })
          .into(imageView);
    }

    private void toggleFollow() {
      // A logged-out user is sent to the login flow with the follow action named, and nothing is
      // toggled.
      if (!UserDataHelper.isLoggedIn()) {
        AppUtils.startLoginFlow(
            (Activity) itemView.getContext(), UserAction.FOLLOW.getString());
        return;
      }
      // The button is updated before the write and the event, so the row shows the tap at once.
      following = !following;
      updateFollowButton();
      // Any item that is not a user is treated as a hashtag here, with its own analytics label,
      // storage call and event type.
      if (item.isUserObject()) {
        AnalyticsLogger.logFollowUser(item.getId(), following, "POPULAR_USER_LIST");
        RealmHelper.getInstance().setUserFollowing(item.getId(), following);
        EventBus.getDefault().post(new FollowStatusChangedEvent(item.getId(), following));
      } else {
        AnalyticsLogger.logFollowHashtag(item.getId(), following, "TRENDING_HASHTAG");
        RealmHelper.getInstance().setHashTagFollowing(item.getId(), following);
        EventBus.getDefault().post(new HashTagFollowStatusChangedEvent(item.getId(), following));
      }
    }

    private void hideFollowButton() {
      followUserBt.setVisibility(View.GONE);
    }

    /**
     * When following, the button is hidden. It shows again, with the follow text and white colour,
     * only once the state goes back to not following, either through a toggle or through
     * setFollowing.
     */
    private void updateFollowButton() {
      if (following) {
        followUserBt.setText(
            AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
        followUserBt.setVisibility(View.GONE);
      } else {
        followUserBt.setText(
            AppUtils.getLocalizedString(itemView.getContext(), R.string.follow));
        followUserBt.setTextColor(
            ContextCompat.getColor(itemView.getContext(), R.color.white_text));
        followUserBt.setVisibility(View.VISIBLE);
      }
    }

    @OnClick(R.id.follow_user)
    public void followUser() {
      toggleFollow();
    }

    public String getCardId() {
      return item.getId();
    }

    public String getAuthorDisplayName() {
      if(item.isLoader()){
        return "";
      }
      if (item.isUserObject()) {
        return "@" + item.getTitle();
      }
      if (item.isHashTagObject()) {
        return "#" + item.getTitle();
      }
      return item.getTitle();
    }

    public boolean shouldAutoplay() {
      return item.isAutoplayEnabled();
    }

    /**
     * Lets the feed push a follow change made elsewhere into a visible row, without the login
     * check, analytics, storage write or event that toggleFollow performs.
     */
    public void setFollowing(boolean isFollowing) {
      this.following = isFollowing;
      updateFollowButton();
    }

    /**
     * For video rows, releasing calls resumeNow and then applies mute; it does not stop the
     * player. Loader and image rows are left alone.
     */
    public void releaseVideo() {
      if(this.item.isLoader()) return;
      if (this.item.isVideoObject()) {
        videoPlayer.resumeNow();
        videoPlayer.applyMute(true, false);
      }
    }

    /**
     * For video rows, pausing calls showThumb on the player; loader and image rows are ignored.
     */
    public void pauseVideo() {
      if(this.item.isLoader()) return;
      if (item.isVideoObject()) {
        videoPlayer.showThumb();
      }
    }

    /**
     * Loader and image rows ignore play requests, while video rows call transitionToEnd.
     */
    public void playVideo() {
      if(this.item.isLoader()) return;
      if (this.item.isVideoObject()) {
        videoPlayer.transitionToEnd();
      }
    }
  }
}
