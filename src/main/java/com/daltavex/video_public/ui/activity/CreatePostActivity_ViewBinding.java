/*
 * Connects a CreatePostActivity to the views inside a root view using Butter Knife. The
 * constructor finds each required view by resource id, stores it in a field of the activity, and
 * attaches click listeners that forward to the activity's handler methods. Clickable views are
 * also kept in this object's own fields, because the activity does not hold a field for every one
 * of them. unbind() reverses the work: it nulls the activity's view fields and then detaches every
 * listener. It may be called only once after construction, and a second call throws.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;

/**
 * Holds the state needed to undo one binding: the activity itself and every view that received a
 * click listener. One instance serves one activity and one inflated layout. A fresh binding is
 * needed if the layout is inflated again.
 */
public class CreatePostActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind(), which sets it to null. unbind() uses that
   * null to detect a second call, so nothing else should clear it.
   */
  private CreatePostActivity target;

  /**
   * Stays set even after unbind() has nulled target.submitButton, so the listener can still be
   * detached from the same view.
   */
  private View viewSubmitButton;

  private View viewPlayIcon;

  private View viewEventDate;

  private View viewVoiceRecord;

  private View viewBreakingNews;

  private View viewInterviewNews;

  private View viewNoBtTv;

  private View viewImageYesTv;

  private View viewVideoYesTv;

  private View viewImageYesBt;

  private View viewVideoYesBt;

  private View viewNoBtImage;

  private View viewBackgroundMusic;

  /**
   * Points to the same view as target.selectAdContainer. The activity's field is a LinearLayout,
   * while this one stays a plain View because only setOnClickListener is needed here.
   */
  private View viewSelectAdContainer;

  private View viewRepost;

  private View viewLocation;

  private View viewPromotionalVideo;

  /**
   * The discard button is bound only for its click. The activity has no field for it, so this is
   * the only reference that unbind() can use to remove its listener.
   */
  private View viewDiscardButton;

  /**
   * This and the next three fields hold the clickable areas of the four coverage checkboxes. The
   * check images and labels are separate views that the activity receives as fields.
   */
  private View viewSubDistrictCheckBox;

  private View viewDistrictCheckBox;

  private View viewStateCheckBox;

  private View viewNationalCheckBox;

  private View viewBackArrow;

  private View viewPromotionalClientReset;

  /**
   * Looks up every view under source, which is usually the activity's content root. Any missing
   * id, or a view of the wrong class, throws IllegalStateException on the spot and stops the
   * constructor. Fields assigned before the failure then stay set on the activity, and no
   * listeners are attached to the views after it.
   */
  public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
    // This must be set before anything else, because unbind() treats a null target as "already
    // cleared".
    this.target = target;

    // A scratch variable reused for every view that needs a listener. Its value is copied into a
    // dedicated field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType searches for the id and checks the view's class in one step. The
    // quoted description is used only in the exception message, to name the field that could not
    // be bound.
    target.titleErrorView = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'titleErrorView'", TextView.class);
    target.titleSuggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.stream_settings, "field 'titleSuggestionsRecyclerView'", RecyclerView.class);
    target.thumbContainer = Utils.findRequiredViewAsType(source, R.id.tabs_root_view, "field 'thumbContainer'", FrameLayout.class);
    // Clickable views use two steps: findRequiredView returns an untyped View that can receive the
    // listener, and castView then checks the type for the activity's field. Both steps refer to
    // the same view object.
    view = Utils.findRequiredView(source, R.id.splash_get_started, "field 'submitButton' and method 'onSubmitButtonClicked'");
    target.submitButton = Utils.castView(view, R.id.splash_get_started, "field 'submitButton'", TextView.class);
    viewSubmitButton = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier debounced
    // click is still pending. A quick double tap therefore calls onSubmitButtonClicked once, not
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the anonymous class, not
        // this.target. The listener keeps the activity reachable until unbind() removes it.
        target.onSubmitButtonClicked();
      }
    });
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
    target.charLeft = Utils.findRequiredViewAsType(source, R.id.center_divider, "field 'charLeft'", TextView.class);
    target.charLeftSummary = Utils.findRequiredViewAsType(source, R.id.center_line, "field 'charLeftSummary'", TextView.class);
    target.changeButton = Utils.findRequiredViewAsType(source, R.id.center, "field 'changeButton'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", EditText.class);
    target.videoSummary = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'videoSummary'", EditText.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'thumbView'", ImageView.class);
    // Bound as a ProgressBar. The layout must therefore declare a ProgressBar or a subclass at
    // this id, or the type check above throws.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.tag_accessibility_heading, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.perf_right_icon, "field 'playIcon' and method 'onPlayIconClicked'");
    target.playIcon = Utils.castView(view, R.id.perf_right_icon, "field 'playIcon'", ImageView.class);
    viewPlayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayIconClicked();
      }
    });
    // Bound with the custom AppRecyclerView type, not the plain RecyclerView used for
    // titleSuggestionsRecyclerView. A stock RecyclerView at this id would fail the class check.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'recyclerView'", AppRecyclerView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.gst_address_text, "field 'headerTv'", TextView.class);
    target.voiceRecordTextTv = Utils.findRequiredViewAsType(source, R.id.unlabeled, "field 'voiceRecordTextTv'", TextView.class);
    target.locationTextTv = Utils.findRequiredViewAsType(source, R.id.light_grey_separator, "field 'locationTextTv'", TextView.class);
    target.eventDateText = Utils.findRequiredViewAsType(source, R.id.email_footer_tos_and_pp_text, "field 'eventDateText'", TextView.class);
    // Only a plain View is required here, so any widget type at this id is accepted.
    target.bottomOptionsView = Utils.findRequiredView(source, R.id.bottom_action_parent, "field 'bottomOptionsView'");
    // eventDateView is both a field and a click source. Its field is an untyped View, so no
    // castView step is needed: the same reference goes to the activity, to viewEventDate, and to
    // the listener.
    view = Utils.findRequiredView(source, R.id.email_tos_and_pp_text, "field 'eventDateView' and method 'changeEventDate'");
    target.eventDateView = view;
    viewEventDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeEventDate();
      }
    });
    target.eventDateTitle = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'eventDateTitle'", TextView.class);
    target.videoSummaryContainer = Utils.findRequiredViewAsType(source, R.id.tvSwipeUp, "field 'videoSummaryContainer'", LinearLayout.class);
    // The same pattern as the event date view: an untyped field that also forwards clicks to
    // onVoiceRecordClicked.
    view = Utils.findRequiredView(source, R.id.up, "field 'voiceRecordView' and method 'onVoiceRecordClicked'");
    target.voiceRecordView = view;
    viewVoiceRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceRecordClicked();
      }
    });
    // postTypeView only gets a field and no listener, so taps on it reach no handler bound here.
    target.postTypeView = Utils.findRequiredView(source, R.id.places_autocomplete_error_progress, "field 'postTypeView'");
    // The breaking-news and interview-news rows each forward to their own handler. Their checkbox
    // images and labels, bound further down, get no listeners.
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'breakingNewsView' and method 'onBreakingNewsViewClicked'");
    target.breakingNewsView = view;
    viewBreakingNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBreakingNewsViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_bottom_bar_cta, "field 'interviewNewsView' and method 'onInterviewNewsViewClicked'");
    target.interviewNewsView = view;
    viewInterviewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInterviewNewsViewClicked();
      }
    });
    // postTypeChooserView is a plain View with no listener, like postTypeView.
    target.postTypeChooserView = Utils.findRequiredView(source, R.id.places_autocomplete_action_bar, "field 'postTypeChooserView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.reverseSawtooth, "field 'scrollView'", ScrollView.class);
    target.postTypeHeaderTv = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_clear_button, "field 'postTypeHeaderTv'", TextView.class);
    target.postTypeNoteTv = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_edit_text, "field 'postTypeNoteTv'", TextView.class);
    target.postTypeQuestionTv = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_error, "field 'postTypeQuestionTv'", TextView.class);
    // noChoosed is attached to two views, this TextView and the noBtImage ImageView bound further
    // down. Tapping either the label or the icon runs the same handler.
    view = Utils.findRequiredView(source, R.id.name_details, "field 'noBtTv' and method 'noChoosed'");
    target.noBtTv = Utils.castView(view, R.id.name_details, "field 'noBtTv'", TextView.class);
    viewNoBtTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noChoosed();
      }
    });
    // yesImageChoosed is also reached from imageYesBt. The text and the icon act as one control,
    // and each needs its own listener and its own stored reference.
    view = Utils.findRequiredView(source, R.id.verified_icon_separator, "field 'imageYesTv' and method 'yesImageChoosed'");
    target.imageYesTv = Utils.castView(view, R.id.verified_icon_separator, "field 'imageYesTv'", TextView.class);
    viewImageYesTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesImageChoosed();
      }
    });
    // Paired with videoYesBt, which calls the same yesVideoChoosed handler.
    view = Utils.findRequiredView(source, R.id.verified_report_icon, "field 'videoYesTv' and method 'yesVideoChoosed'");
    target.videoYesTv = Utils.castView(view, R.id.verified_report_icon, "field 'videoYesTv'", TextView.class);
    viewVideoYesTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesVideoChoosed();
      }
    });
    // This is the second source for yesImageChoosed. It is stored separately in viewImageYesBt so
    // unbind() can detach it independently of viewImageYesTv.
    view = Utils.findRequiredView(source, R.id.verified_badge, "field 'imageYesBt' and method 'yesImageChoosed'");
    target.imageYesBt = Utils.castView(view, R.id.verified_badge, "field 'imageYesBt'", ImageView.class);
    viewImageYesBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesImageChoosed();
      }
    });
    // The icon half of the video option. It shares yesVideoChoosed with videoYesTv.
    view = Utils.findRequiredView(source, R.id.verified_report_bg, "field 'videoYesBt' and method 'yesVideoChoosed'");
    target.videoYesBt = Utils.castView(view, R.id.verified_report_bg, "field 'videoYesBt'", ImageView.class);
    viewVideoYesBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesVideoChoosed();
      }
    });
    // The icon half of the "no" option. It shares noChoosed with noBtTv.
    view = Utils.findRequiredView(source, R.id.name_layout, "field 'noBtImage' and method 'noChoosed'");
    target.noBtImage = Utils.castView(view, R.id.name_layout, "field 'noBtImage'", ImageView.class);
    viewNoBtImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noChoosed();
      }
    });
    // These check images are display-only here. Clicks for breaking and interview news arrive
    // through breakingNewsView and interviewNewsView, and the coverage checkboxes are clicked
    // through the method-only views bound near the end.
    target.breakingNewsCheckbox = Utils.findRequiredViewAsType(source, R.id.bottom_options, "field 'breakingNewsCheckbox'", ImageView.class);
    target.interviewNewsCheckbox = Utils.findRequiredViewAsType(source, R.id.imageOverlay, "field 'interviewNewsCheckbox'", ImageView.class);
    target.subDistrictCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'subDistrictCheckboxCheck'", ImageView.class);
    target.districtCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.dimensions, "field 'districtCheckboxCheck'", ImageView.class);
    target.stateCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.setup_third_separator, "field 'stateCheckboxCheck'", ImageView.class);
    target.nationalCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.month_navigation_fragment_toggle, "field 'nationalCheckboxCheck'", ImageView.class);
    target.breakingNewsText = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'breakingNewsText'", TextView.class);
    target.interviewNewsText = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'interviewNewsText'", TextView.class);
    // backgroundMusicView is stored as an untyped View and forwards to
    // onBackgroundMusicViewClicked. The related text and arrow are bound a few lines below with no
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'backgroundMusicView' and method 'onBackgroundMusicViewClicked'");
    target.backgroundMusicView = view;
    viewBackgroundMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundMusicViewClicked();
      }
    });
    // selectAdvertisementView gets no listener. Ad selection clicks are taken only by
    // selectAdContainer, on the next lookup.
    target.selectAdvertisementView = Utils.findRequiredView(source, R.id.row2_recovered, "field 'selectAdvertisementView'");
    view = Utils.findRequiredView(source, R.id.row1_recovered, "field 'selectAdContainer' and method 'onSelectAdvertisementViewClicked'");
    target.selectAdContainer = Utils.castView(view, R.id.row1_recovered, "field 'selectAdContainer'", LinearLayout.class);
    viewSelectAdContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAdvertisementViewClicked();
      }
    });
    // The selected-ad views, including the cross icon, are bound without listeners here. Whatever
    // they do on tap must be wired up elsewhere.
    target.selectedAdDetailContainer = Utils.findRequiredViewAsType(source, R.id.rupee_icon_ads, "field 'selectedAdDetailContainer'", LinearLayout.class);
    target.selectedAdTitle = Utils.findRequiredViewAsType(source, R.id.rvExploreMore, "field 'selectedAdTitle'", TextView.class);
    target.selectedAdImage = Utils.findRequiredViewAsType(source, R.id.rupee_icon_news, "field 'selectedAdImage'", ImageView.class);
    target.selectedAdCrossIcon = Utils.findRequiredViewAsType(source, R.id.covid_tracker_view, "field 'selectedAdCrossIcon'", ImageView.class);
    target.selectAdText = Utils.findRequiredViewAsType(source, R.id.row2_name, "field 'selectAdText'", TextView.class);
    target.selectedAdText = Utils.findRequiredViewAsType(source, R.id.rvExploreCompleted, "field 'selectedAdText'", TextView.class);
    target.bgMusicTextTv = Utils.findRequiredViewAsType(source, R.id.beginning, "field 'bgMusicTextTv'", TextView.class);
    target.bgMusicRightArrow = Utils.findRequiredViewAsType(source, R.id.beginOnFirstDraw, "field 'bgMusicRightArrow'", ImageView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'groupNameTv'", TextView.class);
    target.repostVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.recycler_view_option_item, "field 'repostVideoThumbnail'", ImageView.class);
    target.repostVideoTitle = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'repostVideoTitle'", TextView.class);
    target.repostAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.record_action_layout, "field 'repostAuthorNameTv'", TextView.class);
    target.repostText = Utils.findRequiredViewAsType(source, R.id.rect_bg, "field 'repostText'", TextView.class);
    target.repostVerifiedBadge = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'repostVerifiedBadge'", ImageView.class);
    target.repostUserIcon = Utils.findRequiredViewAsType(source, R.id.recycler_shimmer, "field 'repostUserIcon'", ImageView.class);
    // The repost area is cast to RelativeLayout for its field and forwards clicks to
    // onRepostViewClicked. Its thumbnail, title, author and badge views above are plain fields.
    view = Utils.findRequiredView(source, R.id.red_bg, "field 'repostView' and method 'onRepostViewClicked'");
    target.repostView = Utils.castView(view, R.id.red_bg, "field 'repostView'", RelativeLayout.class);
    viewRepost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepostViewClicked();
      }
    });
    target.repostAuthorDetails = Utils.findRequiredViewAsType(source, R.id.react_view_wrapper, "field 'repostAuthorDetails'", RelativeLayout.class);
    // locationView is an untyped View with a click handler. locationChangeTextLayout and
    // locationCoverageWrapper, bound later, are only fields.
    view = Utils.findRequiredView(source, R.id.like_count, "field 'locationView' and method 'onLocationViewClicked'");
    target.locationView = view;
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationViewClicked();
      }
    });
    target.locationChangeTextLayout = Utils.findRequiredViewAsType(source, R.id.left_touch_icon, "field 'locationChangeTextLayout'", LinearLayout.class);
    // The promotional video block must be a LinearLayout. Its title and subtitle views below are
    // bound without listeners.
    view = Utils.findRequiredView(source, R.id.postLayout, "field 'promotionalVideoView' and method 'onPromotionalVideoViewClicked'");
    target.promotionalVideoView = Utils.castView(view, R.id.postLayout, "field 'promotionalVideoView'", LinearLayout.class);
    viewPromotionalVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionalVideoViewClicked();
      }
    });
    target.promotionalVideoTitle = Utils.findRequiredViewAsType(source, R.id.possible_income_title, "field 'promotionalVideoTitle'", TextView.class);
    target.promotionalVideoSubtitle = Utils.findRequiredViewAsType(source, R.id.popup_container, "field 'promotionalVideoSubtitle'", TextView.class);
    target.promotionalVideoSubtitleWrapper = Utils.findRequiredViewAsType(source, R.id.position, "field 'promotionalVideoSubtitleWrapper'", LinearLayout.class);
    target.districtCheckboxText = Utils.findRequiredViewAsType(source, R.id.direct, "field 'districtCheckboxText'", TextView.class);
    target.subdistrictCheckboxText = Utils.findRequiredViewAsType(source, R.id.special_effects_controller_view_tag, "field 'subdistrictCheckboxText'", TextView.class);
    target.stateCheckboxText = Utils.findRequiredViewAsType(source, R.id.setup_title, "field 'stateCheckboxText'", TextView.class);
    target.nationalCheckboxText = Utils.findRequiredViewAsType(source, R.id.month_navigation_next, "field 'nationalCheckboxText'", TextView.class);
    target.locationCoverageWrapper = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'locationCoverageWrapper'", LinearLayout.class);
    // Requires the custom DiscardAlertView type at this id.
    target.discardAlertView = Utils.findRequiredViewAsType(source, R.id.design_menu_item_action_area_stub, "field 'discardAlertView'", DiscardAlertView.class);
    // The description names only a method, so the view is used just for its click. No activity
    // field receives it, and viewDiscardButton is its only holder.
    view = Utils.findRequiredView(source, R.id.design_navigation_view, "method 'onDiscardButtonClicked'");
    viewDiscardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardButtonClicked();
      }
    });
    // Each of the four coverage checkboxes forwards to its own handler through an area separate
    // from its check image and label. This is the sub-district one.
    view = Utils.findRequiredView(source, R.id.space_evenly, "method 'subDistrictCheckBoxClicked'");
    viewSubDistrictCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subDistrictCheckBoxClicked();
      }
    });
    // The district checkbox area, forwarding to districtCheckBoxClicked.
    view = Utils.findRequiredView(source, R.id.dialogsList, "method 'districtCheckBoxClicked'");
    viewDistrictCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.districtCheckBoxClicked();
      }
    });
    // The state checkbox area, forwarding to stateCheckBoxClicked.
    view = Utils.findRequiredView(source, R.id.setup_subtitle, "method 'stateCheckBoxClicked'");
    viewStateCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stateCheckBoxClicked();
      }
    });
    // The national checkbox area, forwarding to nationalCheckBoxClicked.
    view = Utils.findRequiredView(source, R.id.month_navigation_bar, "method 'nationalCheckBoxClicked'");
    viewNationalCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nationalCheckBoxClicked();
      }
    });
    // The back arrow is another method-only binding. The activity gets no reference to the view.
    view = Utils.findRequiredView(source, R.id.auto_play_timer_bg_shadow, "method 'onBackArrowClicked'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
    // This is the last lookup, so any missing id earlier in the constructor stops it from running.
    // In that case onPromotionalClientReset is never wired.
    view = Utils.findRequiredView(source, R.id.cpu, "method 'onPromotionalClientReset'");
    viewPromotionalClientReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionalClientReset();
      }
    });
  }

  /**
   * Call this only once, normally when the activity is torn down. After it returns, the activity's
   * bound fields are null and no bound view calls back into the activity.
   */
  @Override
  public void unbind() {
    // The field is read into a local first, so this.target can be cleared at once while the local
    // is still used to null the activity's fields.
    CreatePostActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice. The view
    // fields below would already be null, so the listener removal would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so this object no longer refers to the activity even if a
    // later line throws.
    this.target = null;

    // Nulling every view field drops the activity's references to the view tree, so those views
    // can be collected even while the activity object lives on. The list matches the fields
    // assigned in the constructor.
    target.titleErrorView = null;
    target.titleSuggestionsRecyclerView = null;
    target.thumbContainer = null;
    target.submitButton = null;
    target.authorNameTv = null;
    target.charLeft = null;
    target.charLeftSummary = null;
    target.changeButton = null;
    target.videoTitle = null;
    target.videoSummary = null;
    target.thumbView = null;
    target.progressBar = null;
    target.playIcon = null;
    target.recyclerView = null;
    target.headerTv = null;
    target.voiceRecordTextTv = null;
    target.locationTextTv = null;
    target.eventDateText = null;
    target.bottomOptionsView = null;
    target.eventDateView = null;
    target.eventDateTitle = null;
    target.videoSummaryContainer = null;
    target.voiceRecordView = null;
    target.postTypeView = null;
    target.breakingNewsView = null;
    target.interviewNewsView = null;
    target.postTypeChooserView = null;
    target.scrollView = null;
    target.postTypeHeaderTv = null;
    target.postTypeNoteTv = null;
    target.postTypeQuestionTv = null;
    target.noBtTv = null;
    target.imageYesTv = null;
    target.videoYesTv = null;
    target.imageYesBt = null;
    target.videoYesBt = null;
    target.noBtImage = null;
    target.breakingNewsCheckbox = null;
    target.interviewNewsCheckbox = null;
    target.subDistrictCheckboxCheck = null;
    target.districtCheckboxCheck = null;
    target.stateCheckboxCheck = null;
    target.nationalCheckboxCheck = null;
    target.breakingNewsText = null;
    target.interviewNewsText = null;
    target.backgroundMusicView = null;
    target.selectAdvertisementView = null;
    target.selectAdContainer = null;
    target.selectedAdDetailContainer = null;
    target.selectedAdTitle = null;
    target.selectedAdImage = null;
    target.selectedAdCrossIcon = null;
    target.selectAdText = null;
    target.selectedAdText = null;
    target.bgMusicTextTv = null;
    target.bgMusicRightArrow = null;
    target.groupNameTv = null;
    target.repostVideoThumbnail = null;
    target.repostVideoTitle = null;
    target.repostAuthorNameTv = null;
    target.repostText = null;
    target.repostVerifiedBadge = null;
    target.repostUserIcon = null;
    target.repostView = null;
    target.repostAuthorDetails = null;
    target.locationView = null;
    target.locationChangeTextLayout = null;
    target.promotionalVideoView = null;
    target.promotionalVideoTitle = null;
    target.promotionalVideoSubtitle = null;
    target.promotionalVideoSubtitleWrapper = null;
    target.districtCheckboxText = null;
    target.subdistrictCheckboxText = null;
    target.stateCheckboxText = null;
    target.nationalCheckboxText = null;
    target.locationCoverageWrapper = null;
    target.discardAlertView = null;

    // Each anonymous listener captured the activity, so a view kept alive elsewhere would keep the
    // activity reachable. Removing the listeners breaks that chain and stops clicks from reaching
    // handlers whose view fields are now null.
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewPlayIcon.setOnClickListener(null);
    viewPlayIcon = null;
    viewEventDate.setOnClickListener(null);
    viewEventDate = null;
    viewVoiceRecord.setOnClickListener(null);
    viewVoiceRecord = null;
    viewBreakingNews.setOnClickListener(null);
    viewBreakingNews = null;
    viewInterviewNews.setOnClickListener(null);
    viewInterviewNews = null;
    // Both views that call noChoosed are detached, each through its own stored reference.
    viewNoBtTv.setOnClickListener(null);
    viewNoBtTv = null;
    viewImageYesTv.setOnClickListener(null);
    viewImageYesTv = null;
    viewVideoYesTv.setOnClickListener(null);
    viewVideoYesTv = null;
    viewImageYesBt.setOnClickListener(null);
    viewImageYesBt = null;
    viewVideoYesBt.setOnClickListener(null);
    viewVideoYesBt = null;
    viewNoBtImage.setOnClickListener(null);
    viewNoBtImage = null;
    viewBackgroundMusic.setOnClickListener(null);
    viewBackgroundMusic = null;
    viewSelectAdContainer.setOnClickListener(null);
    viewSelectAdContainer = null;
    viewRepost.setOnClickListener(null);
    viewRepost = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewPromotionalVideo.setOnClickListener(null);
    viewPromotionalVideo = null;
    // The method-only views are detached through this object's fields, since the activity never
    // held them.
    viewDiscardButton.setOnClickListener(null);
    viewDiscardButton = null;
    viewSubDistrictCheckBox.setOnClickListener(null);
    viewSubDistrictCheckBox = null;
    viewDistrictCheckBox.setOnClickListener(null);
    viewDistrictCheckBox = null;
    viewStateCheckBox.setOnClickListener(null);
    viewStateCheckBox = null;
    viewNationalCheckBox.setOnClickListener(null);
    viewNationalCheckBox = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
    // This is the last listener removed. After this line the binding holds nothing, and the object
    // can be dropped.
    viewPromotionalClientReset.setOnClickListener(null);
    viewPromotionalClientReset = null;
  }
}
