/*
 * Connects a CreatePostActivity to the views of an already inflated layout. The constructor looks
 * up each needed view under the given root by resource id, checks it against the declared widget
 * class and stores it in the activity's fields. It also attaches click listeners that forward taps
 * to the activity's handler methods. Views that get a listener are also kept in this object's
 * private fields, so that unbind can later detach exactly those listeners. The expected order is
 * one construction after the layout exists and then exactly one unbind call when the views are
 * torn down, since a second unbind throws.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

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

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, so the owner can release every binding through one unbind call without
 * knowing which views were bound.
 */
public class CreatePostActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the click callbacks. It is non-null from construction
   * until unbind, which sets it to null and from then on treats null as the already-cleared
   * marker.
   */
  private CreatePostActivity target;

  /**
   * Each view field in this group holds a view that got a click listener in the constructor, and
   * unbind reads it to remove that listener. Any listener added to the constructor therefore needs
   * its own field here, assigned there, or unbind throws a NullPointerException when it reaches
   * the field.
   */
  private View viewSubmitButton;

  private View viewPlayIcon;

  private View viewEventDate;

  private View viewVoiceRecord;

  private View viewBreakingNews;

  private View viewInterviewNews;

  /**
   * Both the no_bt text and the no_bt_image view get their own field and listener, although both
   * call noChoosed. Tapping either the label or the icon triggers the same choice.
   */
  private View viewNoBt;

  /**
   * Pairs with viewYesBtImage, as both forward to yesImageChoosed. The two video fields after it
   * pair the same way for yesVideoChoosed.
   */
  private View viewYesBtImageTxt;

  private View viewYesBtVideoTxt;

  private View viewYesBtImage;

  private View viewYesBtVideo;

  private View viewNoBtImage;

  private View viewBackgroundMusic;

  private View viewSelectAdContainer;

  private View viewRepost;

  private View viewLocation;

  private View viewPromotionalVideo;

  /**
   * This field and those after it back views that have a click handler but no field on the
   * activity. This object holds the only stored reference to them, and unbind needs it to remove
   * their listeners.
   */
  private View viewDiscardBt;

  private View viewSubdistrictCheckbox;

  private View viewDistrictCheckbox;

  private View viewStateCheckbox;

  private View viewNationalCheckbox;

  private View viewBackArrow;

  private View viewCrossIconPromotional;

  /**
   * Every id looked up below must exist under source. Utils.findRequiredView throws
   * IllegalStateException when an id is missing, and the cast helpers throw when the view found is
   * not of the expected class. The quoted description names the field or method in that message,
   * so a layout lacking any of these ids fails here rather than at first use. The target parameter
   * is final because the anonymous listeners capture it directly; they keep calling that activity
   * even after this.target is cleared, which is why unbind must remove them.
   */
  public CreatePostActivity_ViewBinding(final CreatePostActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener. It holds the
    // lookup result while it is cast for the activity field, copied to this object's field and
    // given its listener.
    View view;
    target.titleErrorView = Utils.findRequiredViewAsType(source, R.id.title_length_error_view, "field 'titleErrorView'", TextView.class);
    target.titleSuggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tags_suggestions_recyclerview, "field 'titleSuggestionsRecyclerView'", RecyclerView.class);
    target.thumbContainer = Utils.findRequiredViewAsType(source, R.id.thumb_container, "field 'thumbContainer'", FrameLayout.class);
    // Looked up first as a plain View, so the same instance can be cast for the activity's
    // TextView field and also kept untyped in viewSubmitButton for unbind.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'onSubmitButtonClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    viewSubmitButton = view;
    // DebouncingOnClickListener drops a click that arrives before a posted reset has run on the
    // main thread. Its enabled flag is static, so it is shared by all such listeners: two taps on
    // different bound views within the same frame run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handlers take no arguments and the tapped view passed to doClick is not forwarded.
        // Where two views share a handler, as with noChoosed, the activity cannot tell which one
        // fired.
        target.onSubmitButtonClicked();
      }
    });
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorNameTv'", TextView.class);
    target.charLeft = Utils.findRequiredViewAsType(source, R.id.char_left, "field 'charLeft'", TextView.class);
    target.charLeftSummary = Utils.findRequiredViewAsType(source, R.id.char_left_summary, "field 'charLeftSummary'", TextView.class);
    target.changeButton = Utils.findRequiredViewAsType(source, R.id.change_button, "field 'changeButton'", TextView.class);
    // videoTitle and videoSummary are the only editable fields besides sourceUrlText. The other
    // text widgets here are bound as plain TextView.
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", EditText.class);
    target.videoSummary = Utils.findRequiredViewAsType(source, R.id.video_summary, "field 'videoSummary'", EditText.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.thumb_progress_bar, "field 'progressBar'", ProgressBar.class);
    // play_icon must be an ImageView or a subclass of it, because castView checks the class before
    // the field is assigned.
    view = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon' and method 'onPlayIconClicked'");
    target.playIcon = Utils.castView(view, R.id.play_icon, "field 'playIcon'", ImageView.class);
    viewPlayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayIconClicked();
      }
    });
    // The cast target is AppRecyclerView, not the plain RecyclerView used for the suggestions list
    // above. The layout must declare that class, or a subclass of it, at this id, or the cast
    // check throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.voiceRecordTextTv = Utils.findRequiredViewAsType(source, R.id.voice_record_text, "field 'voiceRecordTextTv'", TextView.class);
    target.locationTextTv = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationTextTv'", TextView.class);
    target.eventDateText = Utils.findRequiredViewAsType(source, R.id.event_date_text, "field 'eventDateText'", TextView.class);
    // Stored without a cast because the activity field is a plain View, so any widget class at
    // this id is accepted.
    target.bottomOptionsView = Utils.findRequiredView(source, R.id.bottom_options, "field 'bottomOptionsView'");
    // No cast is needed here, so the same View goes straight to the activity field and to
    // viewEventDate before the listener is attached.
    view = Utils.findRequiredView(source, R.id.event_date_view, "field 'eventDateView' and method 'changeEventDate'");
    target.eventDateView = view;
    viewEventDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeEventDate();
      }
    });
    target.eventDateTitle = Utils.findRequiredViewAsType(source, R.id.event_date_title, "field 'eventDateTitle'", TextView.class);
    target.videoSummaryContainer = Utils.findRequiredViewAsType(source, R.id.video_summary_container, "field 'videoSummaryContainer'", LinearLayout.class);
    target.mediaLinkText = Utils.findRequiredViewAsType(source, R.id.mediaLinkText, "field 'mediaLinkText'", TextView.class);
    target.mediaLinkHeaderContainer = Utils.findRequiredViewAsType(source, R.id.media_link_header_container, "field 'mediaLinkHeaderContainer'", LinearLayout.class);
    target.mediaLinkSubHeader = Utils.findRequiredViewAsType(source, R.id.media_link_sub_header, "field 'mediaLinkSubHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_record_view, "field 'voiceRecordView' and method 'onVoiceRecordClicked'");
    target.voiceRecordView = view;
    viewVoiceRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceRecordClicked();
      }
    });
    target.postTypeView = Utils.findRequiredView(source, R.id.post_type_view, "field 'postTypeView'");
    // breaking_news_view and interview_news_view each forward to their own handler. Their checkbox
    // images and text labels are bound further down without listeners of their own.
    view = Utils.findRequiredView(source, R.id.breaking_news_view, "field 'breakingNewsView' and method 'onBreakingNewsViewClicked'");
    target.breakingNewsView = view;
    viewBreakingNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBreakingNewsViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.interview_news_view, "field 'interviewNewsView' and method 'onInterviewNewsViewClicked'");
    target.interviewNewsView = view;
    viewInterviewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInterviewNewsViewClicked();
      }
    });
    target.postTypeChooserView = Utils.findRequiredView(source, R.id.post_type_chooser, "field 'postTypeChooserView'");
    // The field type is ScrollView although the id is scroll_bar. Only the class is checked, so
    // the widget at this id must be a ScrollView or a subclass of it.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_bar, "field 'scrollView'", ScrollView.class);
    target.postTypeHeaderTv = Utils.findRequiredViewAsType(source, R.id.post_type_header, "field 'postTypeHeaderTv'", TextView.class);
    target.postTypeNoteTv = Utils.findRequiredViewAsType(source, R.id.post_type_note, "field 'postTypeNoteTv'", TextView.class);
    target.postTypeQuestionTv = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'postTypeQuestionTv'", TextView.class);
    // First of the two views wired to noChoosed; no_bt_image further down is the second.
    view = Utils.findRequiredView(source, R.id.no_bt, "field 'noBtTv' and method 'noChoosed'");
    target.noBtTv = Utils.castView(view, R.id.no_bt, "field 'noBtTv'", TextView.class);
    viewNoBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noChoosed();
      }
    });
    // The text and image forms of the image choice both forward to yesImageChoosed. The text is
    // cast to TextView and the image at yes_bt_image to ImageView.
    view = Utils.findRequiredView(source, R.id.yes_bt_image_txt, "field 'imageYesTv' and method 'yesImageChoosed'");
    target.imageYesTv = Utils.castView(view, R.id.yes_bt_image_txt, "field 'imageYesTv'", TextView.class);
    viewYesBtImageTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesImageChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt_video_txt, "field 'videoYesTv' and method 'yesVideoChoosed'");
    target.videoYesTv = Utils.castView(view, R.id.yes_bt_video_txt, "field 'videoYesTv'", TextView.class);
    viewYesBtVideoTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesVideoChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt_image, "field 'imageYesBt' and method 'yesImageChoosed'");
    target.imageYesBt = Utils.castView(view, R.id.yes_bt_image, "field 'imageYesBt'", ImageView.class);
    viewYesBtImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesImageChoosed();
      }
    });
    // The image form of the video choice, sharing yesVideoChoosed with yes_bt_video_txt above.
    view = Utils.findRequiredView(source, R.id.yes_bt_video, "field 'videoYesBt' and method 'yesVideoChoosed'");
    target.videoYesBt = Utils.castView(view, R.id.yes_bt_video, "field 'videoYesBt'", ImageView.class);
    viewYesBtVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesVideoChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_bt_image, "field 'noBtImage' and method 'noChoosed'");
    target.noBtImage = Utils.castView(view, R.id.no_bt_image, "field 'noBtImage'", ImageView.class);
    viewNoBtImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noChoosed();
      }
    });
    // These images are bound without listeners. The clickable views for the four location levels
    // are separate ids, bound at the end of the constructor.
    target.breakingNewsCheckbox = Utils.findRequiredViewAsType(source, R.id.breaking_news_checkbox, "field 'breakingNewsCheckbox'", ImageView.class);
    target.interviewNewsCheckbox = Utils.findRequiredViewAsType(source, R.id.interview_news_checkbox, "field 'interviewNewsCheckbox'", ImageView.class);
    target.subDistrictCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.subdistrict_checkbox_check, "field 'subDistrictCheckboxCheck'", ImageView.class);
    target.districtCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.district_checkbox_check, "field 'districtCheckboxCheck'", ImageView.class);
    target.stateCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.state_checkbox_check, "field 'stateCheckboxCheck'", ImageView.class);
    target.nationalCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.national_checkbox_check, "field 'nationalCheckboxCheck'", ImageView.class);
    target.breakingNewsText = Utils.findRequiredViewAsType(source, R.id.breaking_news_text, "field 'breakingNewsText'", TextView.class);
    target.interviewNewsText = Utils.findRequiredViewAsType(source, R.id.interview_news_text, "field 'interviewNewsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.background_music_view, "field 'backgroundMusicView' and method 'onBackgroundMusicViewClicked'");
    target.backgroundMusicView = view;
    viewBackgroundMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundMusicViewClicked();
      }
    });
    // selectAdvertisementView is only stored. Taps for choosing an advertisement go through
    // select_ad_container just below, which forwards to onSelectAdvertisementViewClicked.
    target.selectAdvertisementView = Utils.findRequiredView(source, R.id.select_advertisement_view, "field 'selectAdvertisementView'");
    view = Utils.findRequiredView(source, R.id.select_ad_container, "field 'selectAdContainer' and method 'onSelectAdvertisementViewClicked'");
    target.selectAdContainer = Utils.castView(view, R.id.select_ad_container, "field 'selectAdContainer'", LinearLayout.class);
    viewSelectAdContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAdvertisementViewClicked();
      }
    });
    target.selectedAdDetailContainer = Utils.findRequiredViewAsType(source, R.id.selected_ad_detail_container, "field 'selectedAdDetailContainer'", LinearLayout.class);
    target.selectedAdTitle = Utils.findRequiredViewAsType(source, R.id.selected_advertisement_title, "field 'selectedAdTitle'", TextView.class);
    target.selectedAdImage = Utils.findRequiredViewAsType(source, R.id.selected_ad_image, "field 'selectedAdImage'", ImageView.class);
    // cross_icon gets no listener here. The only cross icon given a click handler is
    // cross_icon_promotional, bound last, which calls onPromotionalClientReset.
    target.selectedAdCrossIcon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'selectedAdCrossIcon'", ImageView.class);
    target.selectAdText = Utils.findRequiredViewAsType(source, R.id.select_advertisement_text, "field 'selectAdText'", TextView.class);
    target.selectedAdText = Utils.findRequiredViewAsType(source, R.id.selected_advertisement_text, "field 'selectedAdText'", TextView.class);
    target.bgMusicTextTv = Utils.findRequiredViewAsType(source, R.id.bg_music_text, "field 'bgMusicTextTv'", TextView.class);
    target.bgMusicRightArrow = Utils.findRequiredViewAsType(source, R.id.bg_music_right_arrow, "field 'bgMusicRightArrow'", ImageView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupNameTv'", TextView.class);
    target.repostVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.repost_video_thumbnail, "field 'repostVideoThumbnail'", ImageView.class);
    target.repostVideoTitle = Utils.findRequiredViewAsType(source, R.id.repost_video_title, "field 'repostVideoTitle'", TextView.class);
    target.repostAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.repost_author_name, "field 'repostAuthorNameTv'", TextView.class);
    target.repostText = Utils.findRequiredViewAsType(source, R.id.repost_text, "field 'repostText'", TextView.class);
    target.repostVerifiedBadge = Utils.findRequiredViewAsType(source, R.id.repost_verified_badge, "field 'repostVerifiedBadge'", ImageView.class);
    target.repostUserIcon = Utils.findRequiredViewAsType(source, R.id.repost_user_icon, "field 'repostUserIcon'", ImageView.class);
    // repost_view must be a RelativeLayout for the activity field, while viewRepost keeps the same
    // instance untyped for unbind.
    view = Utils.findRequiredView(source, R.id.repost_view, "field 'repostView' and method 'onRepostViewClicked'");
    target.repostView = Utils.castView(view, R.id.repost_view, "field 'repostView'", RelativeLayout.class);
    viewRepost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepostViewClicked();
      }
    });
    target.repostAuthorDetails = Utils.findRequiredViewAsType(source, R.id.repost_author_details, "field 'repostAuthorDetails'", RelativeLayout.class);
    // locationView is stored as a plain View, so unlike the cast bindings any widget class at this
    // id passes.
    view = Utils.findRequiredView(source, R.id.location_view, "field 'locationView' and method 'onLocationViewClicked'");
    target.locationView = view;
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationViewClicked();
      }
    });
    target.locationChangeTextLayout = Utils.findRequiredViewAsType(source, R.id.location_change_text_layout, "field 'locationChangeTextLayout'", LinearLayout.class);
    // The promotional video container must be a LinearLayout. It is both the activity field and
    // the click target for onPromotionalVideoViewClicked.
    view = Utils.findRequiredView(source, R.id.promotional_video_view, "field 'promotionalVideoView' and method 'onPromotionalVideoViewClicked'");
    target.promotionalVideoView = Utils.castView(view, R.id.promotional_video_view, "field 'promotionalVideoView'", LinearLayout.class);
    viewPromotionalVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionalVideoViewClicked();
      }
    });
    target.promotionalVideoTitle = Utils.findRequiredViewAsType(source, R.id.promotional_video_title, "field 'promotionalVideoTitle'", TextView.class);
    target.promotionalVideoSubtitle = Utils.findRequiredViewAsType(source, R.id.promotional_video_subtitle, "field 'promotionalVideoSubtitle'", TextView.class);
    target.promotionalVideoSubtitleWrapper = Utils.findRequiredViewAsType(source, R.id.promotional_video_subtitle_wrapper, "field 'promotionalVideoSubtitleWrapper'", LinearLayout.class);
    target.districtCheckboxText = Utils.findRequiredViewAsType(source, R.id.district_checkbox_text, "field 'districtCheckboxText'", TextView.class);
    target.subdistrictCheckboxText = Utils.findRequiredViewAsType(source, R.id.subdistrict_checkbox_text, "field 'subdistrictCheckboxText'", TextView.class);
    target.stateCheckboxText = Utils.findRequiredViewAsType(source, R.id.state_checkbox_text, "field 'stateCheckboxText'", TextView.class);
    target.nationalCheckboxText = Utils.findRequiredViewAsType(source, R.id.national_checkbox_text, "field 'nationalCheckboxText'", TextView.class);
    target.locationCoverageWrapper = Utils.findRequiredViewAsType(source, R.id.location_coverage_wrapper, "field 'locationCoverageWrapper'", LinearLayout.class);
    target.sourceUrlContainer = Utils.findRequiredViewAsType(source, R.id.source_url_container, "field 'sourceUrlContainer'", LinearLayout.class);
    target.sourceUrlSubHeader = Utils.findRequiredViewAsType(source, R.id.source_url_sub_header, "field 'sourceUrlSubHeader'", TextView.class);
    // sourceUrlText is bound as an EditText, unlike mediaLinkText above, which is only a TextView.
    target.sourceUrlText = Utils.findRequiredViewAsType(source, R.id.sourceUrlText, "field 'sourceUrlText'", EditText.class);
    // The widget at this id must be DiscardAlertView or a subclass of it, or the cast check
    // throws.
    target.discardAlertView = Utils.findRequiredViewAsType(source, R.id.discard_alert_view, "field 'discardAlertView'", DiscardAlertView.class);
    // The description names only the method because the activity has no field for this view. The
    // reference lives solely in viewDiscardBt.
    view = Utils.findRequiredView(source, R.id.discard_bt, "method 'onDiscardButtonClicked'");
    viewDiscardBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardButtonClicked();
      }
    });
    // Each of the four location-level views is wired to its own handler, and none of them is
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.subdistrict_checkbox, "method 'subDistrictCheckBoxClicked'");
    viewSubdistrictCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subDistrictCheckBoxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.district_checkbox, "method 'districtCheckBoxClicked'");
    viewDistrictCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.districtCheckBoxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.state_checkbox, "method 'stateCheckBoxClicked'");
    viewStateCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stateCheckBoxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.national_checkbox, "method 'nationalCheckBoxClicked'");
    viewNationalCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nationalCheckBoxClicked();
      }
    });
    // back_arrow gets a handler but no activity field, like the discard button, so its reference
    // is held only here.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
    // Last binding in the constructor. A binding added after it needs a matching field, listener
    // removal and clearing in unbind.
    view = Utils.findRequiredView(source, R.id.cross_icon_promotional, "method 'onPromotionalClientReset'");
    viewCrossIconPromotional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionalClientReset();
      }
    });
  }

  /**
   * Releases in two phases: first the activity's view fields, then the listeners on the views kept
   * here. The listeners capture the activity directly, so leaving them would keep it reachable
   * from the view tree and let later clicks call into it.
   */
  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared at once, while the local still gives access
    // to the activity's fields.
    CreatePostActivity target = this.target;
    // Guards against a second call. After the first unbind this.target is null, so calling again
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work. If a later step throws, a retry stops at the guard
    // instead of repeating the clean-up.
    this.target = null;

    // Nulls each activity field the constructor assigned. After this, activity code that reads
    // these fields gets null.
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
    target.mediaLinkText = null;
    target.mediaLinkHeaderContainer = null;
    target.mediaLinkSubHeader = null;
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
    target.sourceUrlContainer = null;
    target.sourceUrlSubHeader = null;
    target.sourceUrlText = null;
    target.discardAlertView = null;

    // Each listener is removed before its field is cleared. The field must still hold the view set
    // in the constructor, because a null here throws a NullPointerException and leaves every later
    // listener attached.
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
    // Both views wired to noChoosed are detached separately, here and at viewNoBtImage below,
    // since each holds its own listener.
    viewNoBt.setOnClickListener(null);
    viewNoBt = null;
    viewYesBtImageTxt.setOnClickListener(null);
    viewYesBtImageTxt = null;
    viewYesBtVideoTxt.setOnClickListener(null);
    viewYesBtVideoTxt = null;
    viewYesBtImage.setOnClickListener(null);
    viewYesBtImage = null;
    viewYesBtVideo.setOnClickListener(null);
    viewYesBtVideo = null;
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
    // From here on the views exist only in this object's fields, and their listeners are detached
    // the same way as those above.
    viewDiscardBt.setOnClickListener(null);
    viewDiscardBt = null;
    viewSubdistrictCheckbox.setOnClickListener(null);
    viewSubdistrictCheckbox = null;
    viewDistrictCheckbox.setOnClickListener(null);
    viewDistrictCheckbox = null;
    viewStateCheckbox.setOnClickListener(null);
    viewStateCheckbox = null;
    viewNationalCheckbox.setOnClickListener(null);
    viewNationalCheckbox = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
    // The last listener set in the constructor is removed here. After this, no view bound by the
    // constructor forwards clicks to the activity.
    viewCrossIconPromotional.setOnClickListener(null);
    viewCrossIconPromotional = null;
  }
}
