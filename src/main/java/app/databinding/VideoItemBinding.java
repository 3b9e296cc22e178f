/*
 * Abstract holder for a video item's views. These cover the avatar and name, the thumbnail with
 * its duration and play icon, the view and like counts, a share card, a loading bar, status, date
 * and caption texts, an overlay with error and retry texts, and comment and count texts. The
 * constructor stores each view in a public final field, so the references never change afterwards.
 * Four nullable Boolean fields are declared alongside four abstract setters, whose effect on the
 * views is left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class VideoItemBinding extends ViewDataBinding {

  /**
   * Backing field for the visible property
   */
  protected Boolean visible;

  /**
   * Backing field for the loading property
   */
  protected Boolean loading;

  /**
   * Backing field for the liked property
   */
  protected Boolean liked;

  /**
   * Backing field for the shared property
   */
  protected Boolean camera;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final TextView viewsText;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final TextView likesText;

  @NonNull
  public final CardView shareCard;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView countText;

  /**
   * Subclasses must supply all nineteen views in exactly this order.
   */
  protected VideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView nameText, ImageView thumbnailImage, TextView durationText,
      ImageView playImage, TextView viewsText, ImageView likeImage, TextView likesText,
      CardView shareCard, TextView shareText, ProgressBar loadingProgress, TextView statusText,
      TextView dateText, TextView captionText, FrameLayout overlayLayout, TextView errorText,
      TextView retryText, TextView commentText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.thumbnailImage = thumbnailImage;
    this.durationText = durationText;
    this.playImage = playImage;
    this.viewsText = viewsText;
    this.likeImage = likeImage;
    this.likesText = likesText;
    this.shareCard = shareCard;
    this.shareText = shareText;
    this.loadingProgress = loadingProgress;
    this.statusText = statusText;
    this.dateText = dateText;
    this.captionText = captionText;
    this.overlayLayout = overlayLayout;
    this.errorText = errorText;
    this.retryText = retryText;
    this.commentText = commentText;
    this.countText = countText;
  }

  /**
   * The setters take Boolean objects, so null can be passed as a value distinct from false.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setLoading(@Nullable Boolean loading);

  public abstract void setLiked(@Nullable Boolean liked);

  public abstract void setShared(@Nullable Boolean shared);
}
