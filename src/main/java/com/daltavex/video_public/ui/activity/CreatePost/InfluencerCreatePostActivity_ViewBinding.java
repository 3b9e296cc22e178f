/*
 * Connects the create-post screen's layout to InfluencerCreatePostActivity. The constructor looks
 * up each required view by resource id in the given root view, casts it to the declared type and
 * writes it into a field of the activity. For clickable views it also attaches a debouncing click
 * listener that calls one no-argument handler on the activity. Many handlers are reached from two
 * or three views, so a tap on a label, icon or arrow can land in the same method. Each view that
 * gets a listener is also kept in a private field here, because unbind needs it to detach the
 * listener; construct once, then unbind once.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;

/**
 * ButterKnife Unbinder for the activity. Because this class writes the activity's fields directly
 * from the same package, every bound field on the activity must stay non-private, and every
 * handler it calls must stay callable with no arguments.
 */
public class InfluencerCreatePostActivity_ViewBinding implements Unbinder {
  /**
   * Target of the bindings. It is set by the constructor and cleared first thing in unbind, so a
   * null value here marks the bindings as already released.
   */
  private InfluencerCreatePostActivity activity;

  /**
   * Holds the submit button's view only so unbind can remove its listener. The activity's
   * submitButton field refers to the same view. Each View field below follows this pattern for the
   * view whose id it is named after.
   */
  private View submitButtonView;

  /**
   * The change button's view. It is one of three click targets, with the location text and the map
   * pin, that all route to onLocationViewClicked.
   */
  private View changeButtonView;

  /**
   * The thumb view, kept for unbinding. It shares onPlayIconClicked with the add-image icon stored
   * in addImageView.
   */
  private View thumbClickView;

  /**
   * Fullscreen counterpart of thumbClickView. It shares onPlayIconFullscreenClicked with
   * addImageFullscreenView.
   */
  private View thumbFullscreenClickView;

  private View voiceRecordTextView;

  private View locationTextView;

  /**
   * The breaking-news checkbox, text and image fields each hold a separate view, and all three are
   * wired to onBreakingNewsViewClicked.
   */
  private View breakingNewsCheckboxView;

  /**
   * Interview-news counterpart of the breaking-news trio. Its checkbox, text and image views all
   * call onInterviewNewsViewClicked.
   */
  private View interviewNewsCheckboxView;

  private View breakingNewsTextView;

  private View interviewNewsTextView;

  /**
   * Together with bgMusicRightArrowView and bgmIconView, these are the three views that open
   * onBackgroundMusicViewClicked.
   */
  private View bgMusicTextView;

  private View bgMusicRightArrowView;

  /**
   * The repost thumbnail, title and author name views share onRepostViewClicked.
   */
  private View repostVideoThumbnailView;

  private View repostVideoTitleView;

  private View repostAuthorNameView;

  private View addImageView;

  private View addImageFullscreenView;

  /**
   * The two remove-media views call different handlers, removeMedia and removeFullscreenMedia,
   * unlike the thumb/add-image pairs, which share theirs.
   */
  private View removeMediaView;

  private View removeMediaFullscreenView;

  private View permissionSettingsView;

  /**
   * The clickable ad container is a LinearLayout in the layout; it is stored as a plain View
   * because only its listener matters here.
   */
  private View selectAdContainerView;

  /**
   * From here on, the fields hold views that get a click listener but no field on the activity, so
   * this class holds the only reference used to unbind them.
   */
  private View crossButtonView;

  private View bgmIconView;

  private View voiceOverIconView;

  private View mapPinView;

  private View breakingNewsImageView;

  private View interviewNewsImageView;

  private View discardButtonView;

  /**
   * Clickable regions for the four coverage levels. The matching check-mark ImageViews are
   * separate views, bound to the activity without listeners.
   */
  private View subDistrictCheckboxView;

  private View districtCheckboxView;

  private View stateCheckboxView;

  private View nationalCheckboxView;

  private View backArrowView;

  private View promotionalVideoLayoutView;

  private View crossIconPromotionalView;

  private View eventDateLayoutView;

  /**
   * Performs all lookups and listener wiring in one pass, in layout-independent source order.
   * Every id must be present under view: ButterKnife's Utils.findRequiredView throws
   * IllegalStateException when a lookup returns null, and Utils.castView or findRequiredViewAsType
   * throw IllegalStateException when the view is of another class. The quoted description text
   * only feeds those error messages. A layout edit that removes or retypes one of these views
   * therefore fails here, at bind time, instead of later as a NullPointerException or
   * ClassCastException inside the activity.
   */
  public InfluencerCreatePostActivity_ViewBinding(final InfluencerCreatePostActivity activity,
      View view) {
    // Stored before any lookup, since unbind reads it. If a lookup throws, construction never
    // completes, so there is no binding object on which unbind could be called.
    this.activity = activity;
    activity.titleErrorView = Utils.findRequiredViewAsType(view, R.id.title_length_error_view, "field 'titleErrorView'", TextView.class);
    // This is a plain RecyclerView, written fully qualified but the same class as the import. It
    // differs from the recyclerView field below, which must be the custom AppRecyclerView.
    activity.titleSuggestionsRecyclerView = Utils.findRequiredViewAsType(view, R.id.tags_suggestions_recyclerview, "field 'titleSuggestionsRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    // Holder for the first field-plus-listener view. It is reassigned later for a listener-only
    // view, which works because the listener created below captures the activity parameter, not
    // this local.
    View view1;
    // The untyped View is fetched first because it is needed three times: cast into the activity
    // field, kept for unbinding, and given the listener.
    view1 = Utils.findRequiredView(view, R.id.submit_button, "field 'submitButton' and method 'onSubmitButtonClicked'");
    // Checks that the same view is a TextView before storing it. A mismatch throws
    // IllegalStateException naming submitButton.
    activity.submitButton = Utils.castView(view1, R.id.submit_button, "field 'submitButton'", TextView.class);
    submitButtonView = view1;
    // ButterKnife's DebouncingOnClickListener calls doClick for the first click and then ignores
    // further clicks, on this or any other debounced view, until a runnable it posts to the main
    // thread has run. A quick double tap on submit therefore reaches onSubmitButtonClicked once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked View passed to doClick is dropped. Handlers shared by several views cannot
        // tell which one was tapped.
        activity.onSubmitButtonClicked();
      }
    });
    // From here, fields with no click behaviour are found and cast in one call.
    activity.authorNameTv = Utils.findRequiredViewAsType(view, R.id.author_name, "field 'authorNameTv'", TextView.class);
    // The two character-count views are read-only text views here. Whatever updates them lives in
    // the activity.
    activity.charLeftCount = Utils.findRequiredViewAsType(view, R.id.char_left_count, "field 'charLeftCount'", TextView.class);
    activity.charLeftSummary = Utils.findRequiredViewAsType(view, R.id.char_left_summary, "field 'charLeftSummary'", TextView.class);
    View view2;
    // The same handler is also wired to location_text and map_pin, so tapping any of the three has
    // the same effect.
    view2 = Utils.findRequiredView(view, R.id.change_button, "field 'changeButton' and method 'onLocationViewClicked'");
    activity.changeButton = Utils.castView(view2, R.id.change_button, "field 'changeButton'", TextView.class);
    changeButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onLocationViewClicked();
      }
    });
    // Title and summary inputs are bound as EditText. A layout change to another widget class
    // fails the cast at bind time.
    activity.videoTitle = Utils.findRequiredViewAsType(view, R.id.video_title, "field 'videoTitle'", EditText.class);
    activity.videoSummary = Utils.findRequiredViewAsType(view, R.id.video_summary, "field 'videoSummary'", EditText.class);
    View view3;
    // The thumb image doubles as a click target for onPlayIconClicked, the same handler as the
    // add_img icon bound later.
    view3 = Utils.findRequiredView(view, R.id.thumb, "field 'thumbView' and method 'onPlayIconClicked'");
    activity.thumbView = Utils.castView(view3, R.id.thumb, "field 'thumbView'", ImageView.class);
    thumbClickView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPlayIconClicked();
      }
    });
    View view4;
    // Fullscreen variant of the thumb. It pairs with add_img_fullscreen on
    // onPlayIconFullscreenClicked.
    view4 = Utils.findRequiredView(view, R.id.thumb_fullscreen, "field 'thumbFullscreenView' and method 'onPlayIconFullscreenClicked'");
    activity.thumbFullscreenView = Utils.castView(view4, R.id.thumb_fullscreen, "field 'thumbFullscreenView'", ImageView.class);
    thumbFullscreenClickView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPlayIconFullscreenClicked();
      }
    });
    // Must be the custom AppRecyclerView. A plain RecyclerView at this id would fail the cast.
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    activity.headerTv = Utils.findRequiredViewAsType(view, R.id.header, "field 'headerTv'", TextView.class);
    View view5;
    // The voice-over text is one of two targets for onVoiceRecordClicked; the other is
    // voice_over_icon.
    view5 = Utils.findRequiredView(view, R.id.voice_record_text, "field 'voiceRecordTextTv' and method 'onVoiceRecordClicked'");
    activity.voiceRecordTextTv = Utils.castView(view5, R.id.voice_record_text, "field 'voiceRecordTextTv'", TextView.class);
    voiceRecordTextView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onVoiceRecordClicked();
      }
    });
    View view6;
    // The second of the three location targets. Its text view is also kept in locationTextTv for
    // the activity to update.
    view6 = Utils.findRequiredView(view, R.id.location_text, "field 'locationTextTv' and method 'onLocationViewClicked'");
    activity.locationTextTv = Utils.castView(view6, R.id.location_text, "field 'locationTextTv'", TextView.class);
    locationTextView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onLocationViewClicked();
      }
    });
    // The ids and field names cross over: showImageView gets the HorizontalScrollView with id
    // show_image_container, and showImageContainer below gets the LinearLayout with id
    // show_image_view. Go by the id when editing the layout.
    activity.showImageView = Utils.findRequiredViewAsType(view, R.id.show_image_container, "field 'showImageView'", HorizontalScrollView.class);
    activity.showImageContainer = Utils.findRequiredViewAsType(view, R.id.show_image_view, "field 'showImageContainer'", LinearLayout.class);
    // ConstraintLayout Group fields like this one are used to show or hide the set of views a
    // group references, not to draw anything.
    activity.voiceRecordGroup = Utils.findRequiredViewAsType(view, R.id.voice_over_group, "field 'voiceRecordGroup'", Group.class);
    // Bound as a plain View with no cast, so any view class at this id is accepted.
    activity.sep1 = Utils.findRequiredView(view, R.id.sep1, "field 'sep1'");
    activity.postTypeGroup = Utils.findRequiredViewAsType(view, R.id.post_type_group, "field 'postTypeGroup'", Group.class);
    activity.breakingNewsGroup = Utils.findRequiredViewAsType(view, R.id.breaking_news_group, "field 'breakingNewsGroup'", Group.class);
    activity.interviewNewsGroup = Utils.findRequiredViewAsType(view, R.id.interview_news_group, "field 'interviewNewsGroup'", Group.class);
    activity.postTypeHeaderTv = Utils.findRequiredViewAsType(view, R.id.post_type_header, "field 'postTypeHeaderTv'", TextView.class);
    activity.postTypeNoteTv = Utils.findRequiredViewAsType(view, R.id.post_type_note, "field 'postTypeNoteTv'", TextView.class);
    activity.postTypeQuestionTv = Utils.findRequiredViewAsType(view, R.id.post_type_question, "field 'postTypeQuestionTv'", TextView.class);
    // These three option fields are RadioButtons despite the Tv suffix. No listeners are attached
    // here, so their state is read or observed by the activity itself.
    activity.noBtTv = Utils.findRequiredViewAsType(view, R.id.no_bt, "field 'noBtTv'", RadioButton.class);
    activity.imageYesTv = Utils.findRequiredViewAsType(view, R.id.yes_image_bt, "field 'imageYesTv'", RadioButton.class);
    activity.videoYesTv = Utils.findRequiredViewAsType(view, R.id.yes_video_bt, "field 'videoYesTv'", RadioButton.class);
    View view7;
    // The first of three breaking-news targets: the checkbox, breaking_news_text and
    // breaking_news_image all call onBreakingNewsViewClicked.
    view7 = Utils.findRequiredView(view, R.id.breaking_news_checkbox, "field 'breakingNewsCheckbox' and method 'onBreakingNewsViewClicked'");
    activity.breakingNewsCheckbox = Utils.castView(view7, R.id.breaking_news_checkbox, "field 'breakingNewsCheckbox'", ImageView.class);
    breakingNewsCheckboxView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBreakingNewsViewClicked();
      }
    });
    View view8;
    // Interview-news counterpart. The checkbox, interview_news_text and interview_news_image all
    // call onInterviewNewsViewClicked.
    view8 = Utils.findRequiredView(view, R.id.interview_news_checkbox, "field 'interviewNewsCheckbox' and method 'onInterviewNewsViewClicked'");
    activity.interviewNewsCheckbox = Utils.castView(view8, R.id.interview_news_checkbox, "field 'interviewNewsCheckbox'", ImageView.class);
    interviewNewsCheckboxView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onInterviewNewsViewClicked();
      }
    });
    // The check marks get no listener. Taps are taken by the separate checkbox regions bound near
    // the end of the constructor, such as subdistrict_checkbox.
    activity.subDistrictCheckboxCheck = Utils.findRequiredViewAsType(view, R.id.subdistrict_checkbox_check, "field 'subDistrictCheckboxCheck'", ImageView.class);
    activity.districtCheckboxCheck = Utils.findRequiredViewAsType(view, R.id.district_checkbox_check, "field 'districtCheckboxCheck'", ImageView.class);
    activity.stateCheckboxCheck = Utils.findRequiredViewAsType(view, R.id.state_checkbox_check, "field 'stateCheckboxCheck'", ImageView.class);
    activity.nationalCheckboxCheck = Utils.findRequiredViewAsType(view, R.id.national_checkbox_check, "field 'nationalCheckboxCheck'", ImageView.class);
    View view9;
    // The breaking-news label is also a click target, feeding the same handler as its checkbox.
    view9 = Utils.findRequiredView(view, R.id.breaking_news_text, "field 'breakingNewsText' and method 'onBreakingNewsViewClicked'");
    activity.breakingNewsText = Utils.castView(view9, R.id.breaking_news_text, "field 'breakingNewsText'", TextView.class);
    breakingNewsTextView = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBreakingNewsViewClicked();
      }
    });
    View view10;
    view10 = Utils.findRequiredView(view, R.id.interview_news_text, "field 'interviewNewsText' and method 'onInterviewNewsViewClicked'");
    activity.interviewNewsText = Utils.castView(view10, R.id.interview_news_text, "field 'interviewNewsText'", TextView.class);
    interviewNewsTextView = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onInterviewNewsViewClicked();
      }
    });
    // Group controlling the visibility of the background-music row.
    activity.backgroundMusicGroup = Utils.findRequiredViewAsType(view, R.id.bgm_group, "field 'backgroundMusicGroup'", Group.class);
    View view11;
    // Background-music handler targets: this text, the right arrow below and bgm_icon later in the
    // constructor.
    view11 = Utils.findRequiredView(view, R.id.bgm_text, "field 'bgMusicTextTv' and method 'onBackgroundMusicViewClicked'");
    activity.bgMusicTextTv = Utils.castView(view11, R.id.bgm_text, "field 'bgMusicTextTv'", TextView.class);
    bgMusicTextView = view11;
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBackgroundMusicViewClicked();
      }
    });
    View view12;
    view12 = Utils.findRequiredView(view, R.id.bg_music_right_arrow, "field 'bgMusicRightArrow' and method 'onBackgroundMusicViewClicked'");
    activity.bgMusicRightArrow = Utils.castView(view12, R.id.bg_music_right_arrow, "field 'bgMusicRightArrow'", ImageView.class);
    bgMusicRightArrowView = view12;
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBackgroundMusicViewClicked();
      }
    });
    activity.groupNameTv = Utils.findRequiredViewAsType(view, R.id.group_name, "field 'groupNameTv'", TextView.class);
    View view13;
    // The repost thumbnail, title and author name all route to onRepostViewClicked. The repost
    // text, badge and icons bound after them are not clickable here.
    view13 = Utils.findRequiredView(view, R.id.repost_video_thumbnail, "field 'repostVideoThumbnail' and method 'onRepostViewClicked'");
    activity.repostVideoThumbnail = Utils.castView(view13, R.id.repost_video_thumbnail, "field 'repostVideoThumbnail'", ImageView.class);
    repostVideoThumbnailView = view13;
    view13.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onRepostViewClicked();
      }
    });
    View view14;
    view14 = Utils.findRequiredView(view, R.id.repost_video_title, "field 'repostVideoTitle' and method 'onRepostViewClicked'");
    activity.repostVideoTitle = Utils.castView(view14, R.id.repost_video_title, "field 'repostVideoTitle'", TextView.class);
    repostVideoTitleView = view14;
    view14.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onRepostViewClicked();
      }
    });
    View view15;
    view15 = Utils.findRequiredView(view, R.id.repost_author_name, "field 'repostAuthorNameTv' and method 'onRepostViewClicked'");
    activity.repostAuthorNameTv = Utils.castView(view15, R.id.repost_author_name, "field 'repostAuthorNameTv'", TextView.class);
    repostAuthorNameView = view15;
    view15.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onRepostViewClicked();
      }
    });
    activity.repostText = Utils.findRequiredViewAsType(view, R.id.repost_text, "field 'repostText'", TextView.class);
    activity.repostVerifiedBadge = Utils.findRequiredViewAsType(view, R.id.repost_verified_badge, "field 'repostVerifiedBadge'", ImageView.class);
    activity.repostUserIcon = Utils.findRequiredViewAsType(view, R.id.repost_user_icon, "field 'repostUserIcon'", ImageView.class);
    activity.userIcon = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'userIcon'", ImageView.class);
    // The repost Groups and location Group let the activity toggle whole sections at once.
    activity.repostGroup = Utils.findRequiredViewAsType(view, R.id.repost_group, "field 'repostGroup'", Group.class);
    activity.repostAuthorDetails = Utils.findRequiredViewAsType(view, R.id.repost_author_details, "field 'repostAuthorDetails'", Group.class);
    activity.locationGroup = Utils.findRequiredViewAsType(view, R.id.location_group, "field 'locationGroup'", Group.class);
    View view16;
    // The add-image icon reuses onPlayIconClicked, so picking media from the icon or the thumb
    // goes through one path.
    view16 = Utils.findRequiredView(view, R.id.add_img, "field 'addImageIcon' and method 'onPlayIconClicked'");
    activity.addImageIcon = Utils.castView(view16, R.id.add_img, "field 'addImageIcon'", ImageView.class);
    addImageView = view16;
    view16.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPlayIconClicked();
      }
    });
    View view17;
    // Fullscreen twin of add_img, sharing onPlayIconFullscreenClicked with thumb_fullscreen.
    view17 = Utils.findRequiredView(view, R.id.add_img_fullscreen, "field 'addImageFullscreenIcon' and method 'onPlayIconFullscreenClicked'");
    activity.addImageFullscreenIcon = Utils.castView(view17, R.id.add_img_fullscreen, "field 'addImageFullscreenIcon'", ImageView.class);
    addImageFullscreenView = view17;
    view17.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPlayIconFullscreenClicked();
      }
    });
    // A custom view type. The cast requires the layout to declare DiscardAlertView at this id.
    activity.discardAlertView = Utils.findRequiredViewAsType(view, R.id.discard_alert_view, "field 'discardAlertView'", DiscardAlertView.class);
    View view18;
    // Unlike the add/thumb pairs, the normal and fullscreen remove icons call different handlers.
    view18 = Utils.findRequiredView(view, R.id.remove_media, "field 'removeMediaIcon' and method 'removeMedia'");
    activity.removeMediaIcon = Utils.castView(view18, R.id.remove_media, "field 'removeMediaIcon'", ImageView.class);
    removeMediaView = view18;
    view18.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.removeMedia();
      }
    });
    View view19;
    view19 = Utils.findRequiredView(view, R.id.remove_media_fullscreen, "field 'removeMediaFullscreenIcon' and method 'removeFullscreenMedia'");
    activity.removeMediaFullscreenIcon = Utils.castView(view19, R.id.remove_media_fullscreen, "field 'removeMediaFullscreenIcon'", ImageView.class);
    removeMediaFullscreenView = view19;
    view19.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.removeFullscreenMedia();
      }
    });
    activity.permissionTextTv = Utils.findRequiredViewAsType(view, R.id.permissionText, "field 'permissionTextTv'", TextView.class);
    View view20;
    // Only the settings text is clickable. The permissionText view above it has no listener.
    view20 = Utils.findRequiredView(view, R.id.permissionSettings, "field 'permissionSettingsTv' and method 'onPermissionSettingsClicked'");
    activity.permissionSettingsTv = Utils.castView(view20, R.id.permissionSettings, "field 'permissionSettingsTv'", TextView.class);
    permissionSettingsView = view20;
    view20.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPermissionSettingsClicked();
      }
    });
    // Another untyped binding: any view class is accepted at settings_view.
    activity.settingsView = Utils.findRequiredView(view, R.id.settings_view, "field 'settingsView'");
    activity.eventDateText = Utils.findRequiredViewAsType(view, R.id.event_date_text, "field 'eventDateText'", TextView.class);
    activity.selectingAdvertisementGroup = Utils.findRequiredViewAsType(view, R.id.selecting_advertisement_group, "field 'selectingAdvertisementGroup'", Group.class);
    View view21;
    // A whole LinearLayout acts as the click target for choosing an advertisement.
    view21 = Utils.findRequiredView(view, R.id.select_ad_container, "field 'selectAdContainer' and method 'onSelectAdvertisementViewClicked'");
    activity.selectAdContainer = Utils.castView(view21, R.id.select_ad_container, "field 'selectAdContainer'", LinearLayout.class);
    selectAdContainerView = view21;
    view21.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onSelectAdvertisementViewClicked();
      }
    });
    activity.selectedAdContainer = Utils.findRequiredViewAsType(view, R.id.selected_ad_detail_container, "field 'selectedAdContainer'", LinearLayout.class);
    activity.selectedAdvertisementTitle = Utils.findRequiredViewAsType(view, R.id.selected_advertisement_title, "field 'selectedAdvertisementTitle'", TextView.class);
    activity.selectedAdImage = Utils.findRequiredViewAsType(view, R.id.selected_ad_image, "field 'selectedAdImage'", ImageView.class);
    // Bound to id cross_icon with no listener here. It is a different view from crossButton and
    // cross_icon_promotional, which get listeners later, so any click behaviour for it must be set
    // by the activity.
    activity.discardAdButton = Utils.findRequiredViewAsType(view, R.id.cross_icon, "field 'discardAdButton'", ImageView.class);
    activity.selectAdText = Utils.findRequiredViewAsType(view, R.id.select_ad_text, "field 'selectAdText'", TextView.class);
    activity.selectedAdText = Utils.findRequiredViewAsType(view, R.id.selected_ad_text, "field 'selectedAdText'", TextView.class);
    // Despite its name, this field is a Group, so it controls visibility and is not a view with
    // content.
    activity.promotionalVideoView = Utils.findRequiredViewAsType(view, R.id.promotional_video_view, "field 'promotionalVideoView'", Group.class);
    activity.promotionalVideoTitle = Utils.findRequiredViewAsType(view, R.id.promotional_video_title, "field 'promotionalVideoTitle'", TextView.class);
    activity.promotionalVideoSubtitle = Utils.findRequiredViewAsType(view, R.id.promotional_video_subtitle, "field 'promotionalVideoSubtitle'", TextView.class);
    activity.promotionalVideoSubtitleWrapper = Utils.findRequiredViewAsType(view, R.id.promotional_video_subtitle_wrapper, "field 'promotionalVideoSubtitleWrapper'", LinearLayout.class);
    activity.districtCheckboxText = Utils.findRequiredViewAsType(view, R.id.district_checkbox_text, "field 'districtCheckboxText'", TextView.class);
    activity.subdistrictCheckboxText = Utils.findRequiredViewAsType(view, R.id.subdistrict_checkbox_text, "field 'subdistrictCheckboxText'", TextView.class);
    activity.stateCheckboxText = Utils.findRequiredViewAsType(view, R.id.state_checkbox_text, "field 'stateCheckboxText'", TextView.class);
    activity.nationalCheckboxText = Utils.findRequiredViewAsType(view, R.id.national_checkbox_text, "field 'nationalCheckboxText'", TextView.class);
    activity.locationCoverageWrapper = Utils.findRequiredViewAsType(view, R.id.location_coverage_wrapper, "field 'locationCoverageWrapper'", LinearLayout.class);
    // Untyped binding. The clickable area for changing the date is the separate event_date_layout
    // bound at the end.
    activity.eventDateView = Utils.findRequiredView(view, R.id.event_date_view, "field 'eventDateView'");
    activity.eventDateTitle = Utils.findRequiredViewAsType(view, R.id.event_date_title, "field 'eventDateTitle'", TextView.class);
    activity.videoSummaryContainer = Utils.findRequiredViewAsType(view, R.id.video_summary_container, "field 'videoSummaryContainer'", LinearLayout.class);
    activity.sourceUrlContainer = Utils.findRequiredViewAsType(view, R.id.source_url_container, "field 'sourceUrlContainer'", LinearLayout.class);
    activity.sourceUrlSubHeader = Utils.findRequiredViewAsType(view, R.id.source_url_sub_header, "field 'sourceUrlSubHeader'", TextView.class);
    activity.sourceUrlText = Utils.findRequiredViewAsType(view, R.id.sourceUrlText, "field 'sourceUrlText'", EditText.class);
    // A ConstraintLayout, not a Group, even though the field name ends in Group.
    activity.imageVideoUploadGroup = Utils.findRequiredViewAsType(view, R.id.image_vide_container, "field 'imageVideoUploadGroup'", ConstraintLayout.class);
    activity.mediaLinkContainer = Utils.findRequiredViewAsType(view, R.id.media_link_container, "field 'mediaLinkContainer'", LinearLayout.class);
    activity.mediaLinkText = Utils.findRequiredViewAsType(view, R.id.media_link_text, "field 'mediaLinkText'", EditText.class);
    // The field name subHeader is generic, but it binds media_link_sub_header specifically.
    activity.subHeader = Utils.findRequiredViewAsType(view, R.id.media_link_sub_header, "field 'subHeader'", TextView.class);
    activity.addMediaNote = Utils.findRequiredViewAsType(view, R.id.add_media_note, "field 'addMediaNote'", TextView.class);
    // Second phase: views that only get a listener. Their description names a method but no field,
    // and the activity holds no reference to them.
    view1 = Utils.findRequiredView(view, R.id.crossButton, "method 'crossButtonClicked'");
    crossButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.crossButtonClicked();
      }
    });
    // The third background-music target. It is an icon with no activity field.
    view2 = Utils.findRequiredView(view, R.id.bgm_icon, "method 'onBackgroundMusicViewClicked'");
    bgmIconView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBackgroundMusicViewClicked();
      }
    });
    // Second target for onVoiceRecordClicked, beside voice_record_text.
    view3 = Utils.findRequiredView(view, R.id.voice_over_icon, "method 'onVoiceRecordClicked'");
    voiceOverIconView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onVoiceRecordClicked();
      }
    });
    // Third location target, beside change_button and location_text.
    view4 = Utils.findRequiredView(view, R.id.map_pin, "method 'onLocationViewClicked'");
    mapPinView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onLocationViewClicked();
      }
    });
    // view5 is reused for every remaining lookup. Each listener captures the activity parameter,
    // so overwriting the local does not affect listeners already attached.
    view5 = Utils.findRequiredView(view, R.id.breaking_news_image, "method 'onBreakingNewsViewClicked'");
    breakingNewsImageView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBreakingNewsViewClicked();
      }
    });
    view5 = Utils.findRequiredView(view, R.id.interview_news_image, "method 'onInterviewNewsViewClicked'");
    interviewNewsImageView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onInterviewNewsViewClicked();
      }
    });
    // The discard button only triggers the handler here; the DiscardAlertView bound earlier is a
    // separate view.
    view5 = Utils.findRequiredView(view, R.id.discard_bt, "method 'onDiscardButtonClicked'");
    discardButtonView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onDiscardButtonClicked();
      }
    });
    // Each coverage-level checkbox region calls its own handler, unlike the breaking/interview
    // options, where several views share one.
    view5 = Utils.findRequiredView(view, R.id.subdistrict_checkbox, "method 'subDistrictCheckBoxClicked'");
    subDistrictCheckboxView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.subDistrictCheckBoxClicked();
      }
    });
    view5 = Utils.findRequiredView(view, R.id.district_checkbox, "method 'districtCheckBoxClicked'");
    districtCheckboxView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.districtCheckBoxClicked();
      }
    });
    view5 = Utils.findRequiredView(view, R.id.state_checkbox, "method 'stateCheckBoxClicked'");
    stateCheckboxView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.stateCheckBoxClicked();
      }
    });
    view5 = Utils.findRequiredView(view, R.id.national_checkbox, "method 'nationalCheckBoxClicked'");
    nationalCheckboxView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.nationalCheckBoxClicked();
      }
    });
    // The back arrow uses its own handler, distinct from the discard and cross buttons.
    view5 = Utils.findRequiredView(view, R.id.back_arrow, "method 'onBackArrowClicked'");
    backArrowView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onBackArrowClicked();
      }
    });
    view5 = Utils.findRequiredView(view, R.id.promotional_video_layout, "method 'onPromotionalVideoViewClicked'");
    promotionalVideoLayoutView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPromotionalVideoViewClicked();
      }
    });
    // Resets the promotional selection through a handler separate from
    // onPromotionalVideoViewClicked on the layout above.
    view5 = Utils.findRequiredView(view, R.id.cross_icon_promotional, "method 'onPromotionalClientReset'");
    crossIconPromotionalView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onPromotionalClientReset();
      }
    });
    // Only this layout view is wired to changeEventDate. The eventDateView and eventDateText
    // fields bound earlier have no listener here.
    view5 = Utils.findRequiredView(view, R.id.event_date_layout, "method 'changeEventDate'");
    eventDateLayoutView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.changeEventDate();
      }
    });
  }

  /**
   * Releases every binding in two steps: first the activity's view fields, then the listeners and
   * stored views held here. It must run at most once per binding.
   */
  @Override
  public void unbind() {
    // A local copy is taken because the field is cleared before the activity's fields are reset
    // through it.
    InfluencerCreatePostActivity target = this.activity;
    // Guards against a second call. The first call leaves this.activity null, so a repeat throws
    // instead of running the rest on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps so the binding is marked released as early as possible.
    this.activity = null;
    // Resets each view field on the activity. Activity code that touches these fields after unbind
    // gets a NullPointerException instead of a stale view.
    target.titleErrorView = null;
    target.titleSuggestionsRecyclerView = null;
    target.submitButton = null;
    target.authorNameTv = null;
    target.charLeftCount = null;
    target.charLeftSummary = null;
    target.changeButton = null;
    target.videoTitle = null;
    target.videoSummary = null;
    target.thumbView = null;
    target.thumbFullscreenView = null;
    target.recyclerView = null;
    target.headerTv = null;
    target.voiceRecordTextTv = null;
    target.locationTextTv = null;
    target.showImageView = null;
    target.showImageContainer = null;
    target.voiceRecordGroup = null;
    target.sep1 = null;
    target.postTypeGroup = null;
    target.breakingNewsGroup = null;
    target.interviewNewsGroup = null;
    target.postTypeHeaderTv = null;
    target.postTypeNoteTv = null;
    target.postTypeQuestionTv = null;
    target.noBtTv = null;
    target.imageYesTv = null;
    target.videoYesTv = null;
    target.breakingNewsCheckbox = null;
    target.interviewNewsCheckbox = null;
    target.subDistrictCheckboxCheck = null;
    target.districtCheckboxCheck = null;
    target.stateCheckboxCheck = null;
    target.nationalCheckboxCheck = null;
    target.breakingNewsText = null;
    target.interviewNewsText = null;
    target.backgroundMusicGroup = null;
    target.bgMusicTextTv = null;
    target.bgMusicRightArrow = null;
    target.groupNameTv = null;
    target.repostVideoThumbnail = null;
    target.repostVideoTitle = null;
    target.repostAuthorNameTv = null;
    target.repostText = null;
    target.repostVerifiedBadge = null;
    target.repostUserIcon = null;
    target.userIcon = null;
    target.repostGroup = null;
    target.repostAuthorDetails = null;
    target.locationGroup = null;
    target.addImageIcon = null;
    target.addImageFullscreenIcon = null;
    target.discardAlertView = null;
    target.removeMediaIcon = null;
    target.removeMediaFullscreenIcon = null;
    target.permissionTextTv = null;
    target.permissionSettingsTv = null;
    target.settingsView = null;
    target.eventDateText = null;
    target.selectingAdvertisementGroup = null;
    target.selectAdContainer = null;
    target.selectedAdContainer = null;
    target.selectedAdvertisementTitle = null;
    target.selectedAdImage = null;
    target.discardAdButton = null;
    target.selectAdText = null;
    target.selectedAdText = null;
    target.promotionalVideoView = null;
    target.promotionalVideoTitle = null;
    target.promotionalVideoSubtitle = null;
    target.promotionalVideoSubtitleWrapper = null;
    target.districtCheckboxText = null;
    target.subdistrictCheckboxText = null;
    target.stateCheckboxText = null;
    target.nationalCheckboxText = null;
    target.locationCoverageWrapper = null;
    target.eventDateView = null;
    target.eventDateTitle = null;
    target.videoSummaryContainer = null;
    target.sourceUrlContainer = null;
    target.sourceUrlSubHeader = null;
    target.sourceUrlText = null;
    target.imageVideoUploadGroup = null;
    target.mediaLinkContainer = null;
    target.mediaLinkText = null;
    target.subHeader = null;
    target.addMediaNote = null;

    // Removing the listener stops later clicks from calling the activity. It also drops the
    // anonymous listener, which holds the activity through the captured constructor parameter.
    submitButtonView.setOnClickListener(null);
    // The stored view reference is dropped once its listener is gone. Every later field in this
    // method follows the same two-step pattern.
    submitButtonView = null;
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
    thumbClickView.setOnClickListener(null);
    thumbClickView = null;
    thumbFullscreenClickView.setOnClickListener(null);
    thumbFullscreenClickView = null;
    voiceRecordTextView.setOnClickListener(null);
    voiceRecordTextView = null;
    locationTextView.setOnClickListener(null);
    locationTextView = null;
    breakingNewsCheckboxView.setOnClickListener(null);
    breakingNewsCheckboxView = null;
    interviewNewsCheckboxView.setOnClickListener(null);
    interviewNewsCheckboxView = null;
    breakingNewsTextView.setOnClickListener(null);
    breakingNewsTextView = null;
    interviewNewsTextView.setOnClickListener(null);
    interviewNewsTextView = null;
    bgMusicTextView.setOnClickListener(null);
    bgMusicTextView = null;
    bgMusicRightArrowView.setOnClickListener(null);
    bgMusicRightArrowView = null;
    repostVideoThumbnailView.setOnClickListener(null);
    repostVideoThumbnailView = null;
    repostVideoTitleView.setOnClickListener(null);
    repostVideoTitleView = null;
    repostAuthorNameView.setOnClickListener(null);
    repostAuthorNameView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    addImageFullscreenView.setOnClickListener(null);
    addImageFullscreenView = null;
    removeMediaView.setOnClickListener(null);
    removeMediaView = null;
    removeMediaFullscreenView.setOnClickListener(null);
    removeMediaFullscreenView = null;
    permissionSettingsView.setOnClickListener(null);
    permissionSettingsView = null;
    selectAdContainerView.setOnClickListener(null);
    selectAdContainerView = null;
    // Listener-only views start here. Because the activity never had fields for them, these lines
    // are the only cleanup they get.
    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
    bgmIconView.setOnClickListener(null);
    bgmIconView = null;
    voiceOverIconView.setOnClickListener(null);
    voiceOverIconView = null;
    mapPinView.setOnClickListener(null);
    mapPinView = null;
    breakingNewsImageView.setOnClickListener(null);
    breakingNewsImageView = null;
    interviewNewsImageView.setOnClickListener(null);
    interviewNewsImageView = null;
    discardButtonView.setOnClickListener(null);
    discardButtonView = null;
    subDistrictCheckboxView.setOnClickListener(null);
    subDistrictCheckboxView = null;
    districtCheckboxView.setOnClickListener(null);
    districtCheckboxView = null;
    stateCheckboxView.setOnClickListener(null);
    stateCheckboxView = null;
    nationalCheckboxView.setOnClickListener(null);
    nationalCheckboxView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    promotionalVideoLayoutView.setOnClickListener(null);
    promotionalVideoLayoutView = null;
    crossIconPromotionalView.setOnClickListener(null);
    crossIconPromotionalView = null;
    // The last listener removed. Every stored view field here is nulled by the end of unbind.
    eventDateLayoutView.setOnClickListener(null);
    eventDateLayoutView = null;
  }
}
