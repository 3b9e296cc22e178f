/*
 * Declares the views and variables of a stream settings layout for data binding, with the binding
 * logic left to a subclass. The constructor stores forty view references in the order received.
 * Six abstract setters let callers supply display flags and a BroadcastSessionState object. The
 * flags are boxed Booleans, so each can be null until set, and how null is shown depends on the
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import v4.BroadcastSessionState;

/**
 * Abstract, so a subclass must implement the six setters and the ViewDataBinding binding pass.
 */
public abstract class StreamSettingsBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView firstIcon;
  @NonNull
  public final TextView firstLabel;
  @NonNull
  public final ImageView secondIcon;
  @NonNull
  public final TextView secondLabel;
  @NonNull
  public final ImageView thirdIcon;
  @NonNull
  public final TextView thirdLabel;
  @NonNull
  public final ImageView fourthIcon;
  @NonNull
  public final TextView fourthLabel;
  @NonNull
  public final ImageView fifthIcon;
  @NonNull
  public final LinearLayout actionRow;
  @NonNull
  public final TextView actionLabel;
  @NonNull
  public final FrameLayout actionFrame;
  /**
   * One of three cards in the layout, with progressCard and extraCard below.
   */
  @NonNull
  public final CardView actionCard;
  @NonNull
  public final TextView titleLabel;
  @NonNull
  public final FrameLayout titleFrame;
  @NonNull
  public final ConstraintLayout contentLayout2;
  @NonNull
  public final LinearLayout detailRow;
  @NonNull
  public final ConstraintLayout detailLayout;
  @NonNull
  public final FrameLayout detailFrame;
  @NonNull
  public final ImageView progressIcon;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final FrameLayout progressFrame;
  @NonNull
  public final CardView progressCard;
  /**
   * The only MotionLayout among the fields.
   */
  @NonNull
  public final MotionLayout motionLayout;
  @NonNull
  public final TextView primaryLabel;
  @NonNull
  public final TextView secondaryLabel;
  @NonNull
  public final LinearLayout summaryRow;
  @NonNull
  public final TextView summaryLabel;
  @NonNull
  public final FrameLayout summaryFrame;
  @NonNull
  public final TextView summaryValue;
  @NonNull
  public final TextView extraLabelA;
  @NonNull
  public final TextView extraLabelB;
  @NonNull
  public final CardView extraCard;
  @NonNull
  public final LinearLayout footerRow;
  @NonNull
  public final TextView footerLabelA;
  @NonNull
  public final TextView footerLabelB;
  @NonNull
  public final ConstraintLayout footerLayout;
  @NonNull
  public final FrameLayout footerFrame;
  @NonNull
  public final TextView footerValueA;
  @NonNull
  public final TextView footerValueB;

  /**
   * These variables are protected so the subclass can read them while binding; each stays null
   * until its setter runs.
   */
  protected Boolean isPortrait;
  protected Boolean isHighQuality;
  protected Boolean isRecordingEnabled;
  protected Boolean isStreamingEnabled;
  protected Boolean isCustomResolution;
  /**
   * Session state supplied through setGraphicPropertiesModel; null until set.
   */
  protected BroadcastSessionState graphicPropertiesModel;

  /**
   * The subclass must pass arguments in exactly this order. Many neighbours share a type, such as
   * extraLabelA and extraLabelB or footerValueA and footerValueB, so a swapped pair would still
   * compile and bind the wrong views.
   */
  protected StreamSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, TextView firstLabel, ImageView secondIcon, TextView secondLabel, ImageView thirdIcon,
      TextView thirdLabel, ImageView fourthIcon, TextView fourthLabel, ImageView fifthIcon,
      LinearLayout actionRow, TextView actionLabel, FrameLayout actionFrame, CardView actionCard,
      TextView titleLabel, FrameLayout titleFrame, ConstraintLayout contentLayout2, LinearLayout detailRow,
      ConstraintLayout detailLayout, FrameLayout detailFrame, ImageView progressIcon, ProgressBar progressBar,
      FrameLayout progressFrame, CardView progressCard, MotionLayout motionLayout, TextView primaryLabel,
      TextView secondaryLabel, LinearLayout summaryRow, TextView summaryLabel, FrameLayout summaryFrame,
      TextView summaryValue, TextView extraLabelA, TextView extraLabelB, CardView extraCard, LinearLayout footerRow,
      TextView footerLabelA, TextView footerLabelB, ConstraintLayout footerLayout, FrameLayout footerFrame,
      TextView footerValueA, TextView footerValueB) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
    this.fourthIcon = fourthIcon;
    this.fourthLabel = fourthLabel;
    this.fifthIcon = fifthIcon;
    this.actionRow = actionRow;
    this.actionLabel = actionLabel;
    this.actionFrame = actionFrame;
    this.actionCard = actionCard;
    this.titleLabel = titleLabel;
    this.titleFrame = titleFrame;
    this.contentLayout2 = contentLayout2;
    this.detailRow = detailRow;
    this.detailLayout = detailLayout;
    this.detailFrame = detailFrame;
    this.progressIcon = progressIcon;
    this.progressBar = progressBar;
    this.progressFrame = progressFrame;
    this.progressCard = progressCard;
    this.motionLayout = motionLayout;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.summaryRow = summaryRow;
    this.summaryLabel = summaryLabel;
    this.summaryFrame = summaryFrame;
    this.summaryValue = summaryValue;
    this.extraLabelA = extraLabelA;
    this.extraLabelB = extraLabelB;
    this.extraCard = extraCard;
    this.footerRow = footerRow;
    this.footerLabelA = footerLabelA;
    this.footerLabelB = footerLabelB;
    this.footerLayout = footerLayout;
    this.footerFrame = footerFrame;
    this.footerValueA = footerValueA;
    this.footerValueB = footerValueB;
  }
  /**
   * Each setter accepts null, matching the nullable fields it corresponds to.
   */
  public abstract void setStreamingEnabled(@Nullable Boolean streamingEnabled);
  public abstract void setRecordingEnabled(@Nullable Boolean recordingEnabled);
  public abstract void setPortrait(@Nullable Boolean portrait);
  public abstract void setHighQuality(@Nullable Boolean highQuality);
  /**
   * Takes the same BroadcastSessionState type as the protected graphicPropertiesModel field.
   */
  public abstract void setGraphicPropertiesModel(@Nullable BroadcastSessionState graphicPropertiesModel);
  public abstract void setCustomResolution(@Nullable Boolean customResolution);
}
