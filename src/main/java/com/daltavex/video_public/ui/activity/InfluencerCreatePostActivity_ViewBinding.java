/*
 * Connects the views of the post-creation screen to fields and click handlers on
 * InfluencerCreatePostActivity, and later disconnects them. The constructor looks up each required
 * view under the root view `source`. It writes most of them into package-visible fields of the
 * activity. For clickable views it also keeps its own reference and attaches a debounced listener
 * that forwards to one of the activity's handler methods. `unbind()` reverses both steps: it nulls
 * every activity field it set, then detaches each listener and drops the kept views. It may be
 * called only once per binding.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;

/**
 * Several clickable views share one activity handler, so a handler can be reached from more than
 * one view; keep this in mind when changing a handler's behavior or removing a view from the
 * layout.
 */
public class InfluencerCreatePostActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set in the constructor and cleared by the first `unbind()`, so a null
     * value here is what marks the bindings as already cleared.
     */
    private InfluencerCreatePostActivity target;
    /**
     * Each of these fields holds a view that got a click listener, so that `unbind()` can detach
     * it. For the method-only bindings near the end of the constructor, this field is the only
     * reference kept, since the activity gets no field for those views.
     */
    private View submitButtonView;
    private View changeLocationView;
    private View playIconView;
    private View voiceRecordView;
    private View locationView;
    private View breakingNewsCheckboxView;
    private View interviewNewsCheckboxView;
    private View breakingNewsTextView;
    private View interviewNewsTextView;
    private View bgMusicTextView;
    private View bgMusicArrowView;
    private View repostThumbnailView;
    private View repostTitleView;
    private View repostAuthorView;
    private View addImageView;
    private View removeMediaView;
    private View permissionSettingsView;
    private View selectAdvertisementView;
    private View crossButtonView;
    private View bgMusicIconView;
    private View voiceRecordIconView;
    private View locationIconView;
    private View breakingNewsIconView;
    private View interviewNewsIconView;
    private View discardButtonView;
    private View subDistrictCheckboxView;
    private View districtCheckboxView;
    private View stateCheckboxView;
    private View nationalCheckboxView;
    private View backArrowView;
    private View promotionalVideoView;
    private View promotionalClientResetView;
    private View changeEventDateView;

    /**
     * Binds in layout-lookup order and stops at the first failure. Every lookup is "required", so
     * a missing id or a view of the wrong class throws IllegalStateException naming the field or
     * method from the description string, and bindings made before that point stay in place.
     */
    public InfluencerCreatePostActivity_ViewBinding(final InfluencerCreatePostActivity activity, View source) {
        this.target = activity;
        View view;

        // `findRequiredViewAsType` finds the view and casts it in one step. The quoted description
        // is used only in the exception message, so it should name the activity member if the
        // field is renamed.
        activity.titleErrorView = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'titleErrorView'", TextView.class);
        activity.titleSuggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.stream_settings, "field 'titleSuggestionsRecyclerView'", RecyclerView.class);
        // Views that are both a field and a click target are fetched as plain View first, then
        // cast for the field. The uncast `view` is what gets stored and given the listener.
        view = Utils.findRequiredView(source, R.id.splash_get_started, "field 'submitButton' and method 'onSubmitButtonClicked'");
        activity.submitButton = Utils.castView(view, R.id.splash_get_started, "field 'submitButton'", TextView.class);
        submitButtonView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending re-enable. The flag is shared by all such listeners, so a fast double tap
        // across two of these views runs only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onSubmitButtonClicked();
            }
        });
        activity.authorNameTv = Utils.findRequiredViewAsType(source, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
        activity.charLeftCount = Utils.findRequiredViewAsType(source, R.id.center_horizontal, "field 'charLeftCount'", TextView.class);
        activity.charLeftSummary = Utils.findRequiredViewAsType(source, R.id.center_line, "field 'charLeftSummary'", TextView.class);
        // `onLocationViewClicked` is reached from three views: this change button,
        // `locationTextTv` below, and the icon bound near the end. All three must stay in the
        // layout, or construction fails.
        view = Utils.findRequiredView(source, R.id.center, "field 'changeButton' and method 'onLocationViewClicked'");
        activity.changeButton = Utils.castView(view, R.id.center, "field 'changeButton'", TextView.class);
        changeLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onLocationViewClicked();
            }
        });
        activity.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", EditText.class);
        activity.videoSummary = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'videoSummary'", EditText.class);
        // The thumbnail and `addImageIcon` both call `onPlayIconClicked`, so that one handler
        // serves both playing existing media and adding new media.
        view = Utils.findRequiredView(source, R.id.tabs, "field 'thumbView' and method 'onPlayIconClicked'");
        activity.thumbView = Utils.castView(view, R.id.tabs, "field 'thumbView'", ImageView.class);
        playIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onPlayIconClicked();
            }
        });
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'recyclerView'", AppRecyclerView.class);
        activity.headerTv = Utils.findRequiredViewAsType(source, R.id.gst_address_text, "field 'headerTv'", TextView.class);
        // The voice-record text and its icon, bound later as a method-only view, both forward to
        // `onVoiceRecordClicked`.
        view = Utils.findRequiredView(source, R.id.unlabeled, "field 'voiceRecordTextTv' and method 'onVoiceRecordClicked'");
        activity.voiceRecordTextTv = Utils.castView(view, R.id.unlabeled, "field 'voiceRecordTextTv'", TextView.class);
        voiceRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onVoiceRecordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.light_grey_separator, "field 'locationTextTv' and method 'onLocationViewClicked'");
        activity.locationTextTv = Utils.castView(view, R.id.light_grey_separator, "field 'locationTextTv'", TextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onLocationViewClicked();
            }
        });
        // ConstraintLayout Group fields control visibility of several referenced views at once.
        // Setting a Group's visibility overrides the visibility of the views it references.
        activity.voiceRecordGroup = Utils.findRequiredViewAsType(source, R.id.uniform, "field 'voiceRecordGroup'", Group.class);
        // `sep1` is bound without a type cast, so the activity can only rely on View methods for
        // it.
        activity.sep1 = Utils.findRequiredView(source, R.id.save_view, "field 'sep1'");
        activity.postTypeGroup = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_back_button, "field 'postTypeGroup'", Group.class);
        activity.breakingNewsGroup = Utils.findRequiredViewAsType(source, R.id.bottom_space, "field 'breakingNewsGroup'", Group.class);
        activity.interviewNewsGroup = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'interviewNewsGroup'", Group.class);
        activity.postTypeHeaderTv = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_clear_button, "field 'postTypeHeaderTv'", TextView.class);
        activity.postTypeNoteTv = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_edit_text, "field 'postTypeNoteTv'", TextView.class);
        activity.postTypeQuestionTv = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_error, "field 'postTypeQuestionTv'", TextView.class);
        // These three RadioButtons are bound as fields only. No click handler is attached here, so
        // any selection logic for them lives in the activity itself.
        activity.noBtTv = Utils.findRequiredViewAsType(source, R.id.name_details, "field 'noBtTv'", RadioButton.class);
        activity.imageYesTv = Utils.findRequiredViewAsType(source, R.id.verified_report_right_icon, "field 'imageYesTv'", RadioButton.class);
        activity.videoYesTv = Utils.findRequiredViewAsType(source, R.id.verified_report_tv, "field 'videoYesTv'", RadioButton.class);
        // Breaking news has three click targets: this checkbox image, the text below, and an icon
        // bound near the end, all calling `onBreakingNewsViewClicked`. Interview news mirrors this
        // with `onInterviewNewsViewClicked`.
        view = Utils.findRequiredView(source, R.id.bottom_options, "field 'breakingNewsCheckbox' and method 'onBreakingNewsViewClicked'");
        activity.breakingNewsCheckbox = Utils.castView(view, R.id.bottom_options, "field 'breakingNewsCheckbox'", ImageView.class);
        breakingNewsCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBreakingNewsViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageOverlay, "field 'interviewNewsCheckbox' and method 'onInterviewNewsViewClicked'");
        activity.interviewNewsCheckbox = Utils.castView(view, R.id.imageOverlay, "field 'interviewNewsCheckbox'", ImageView.class);
        interviewNewsCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onInterviewNewsViewClicked();
            }
        });
        // These four check images are display-only fields. Taps on the coverage options go to
        // separate views bound near the end of the constructor, each with its own handler.
        activity.subDistrictCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'subDistrictCheckboxCheck'", ImageView.class);
        activity.districtCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.dimensions, "field 'districtCheckboxCheck'", ImageView.class);
        activity.stateCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.setup_third_separator, "field 'stateCheckboxCheck'", ImageView.class);
        activity.nationalCheckboxCheck = Utils.findRequiredViewAsType(source, R.id.month_navigation_fragment_toggle, "field 'nationalCheckboxCheck'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bottom_tv, "field 'breakingNewsText' and method 'onBreakingNewsViewClicked'");
        activity.breakingNewsText = Utils.castView(view, R.id.bottom_tv, "field 'breakingNewsText'", TextView.class);
        breakingNewsTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBreakingNewsViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_bg, "field 'interviewNewsText' and method 'onInterviewNewsViewClicked'");
        activity.interviewNewsText = Utils.castView(view, R.id.image_bg, "field 'interviewNewsText'", TextView.class);
        interviewNewsTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onInterviewNewsViewClicked();
            }
        });
        // Background music uses a Group for visibility and three click targets (text, right arrow,
        // and an icon bound later), all calling `onBackgroundMusicViewClicked`.
        activity.backgroundMusicGroup = Utils.findRequiredViewAsType(source, R.id.bell_bottom, "field 'backgroundMusicGroup'", Group.class);
        view = Utils.findRequiredView(source, R.id.bell_tab_view, "field 'bgMusicTextTv' and method 'onBackgroundMusicViewClicked'");
        activity.bgMusicTextTv = Utils.castView(view, R.id.bell_tab_view, "field 'bgMusicTextTv'", TextView.class);
        bgMusicTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBackgroundMusicViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.beginOnFirstDraw, "field 'bgMusicRightArrow' and method 'onBackgroundMusicViewClicked'");
        activity.bgMusicRightArrow = Utils.castView(view, R.id.beginOnFirstDraw, "field 'bgMusicRightArrow'", ImageView.class);
        bgMusicArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBackgroundMusicViewClicked();
            }
        });
        activity.groupNameTv = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'groupNameTv'", TextView.class);
        // The repost thumbnail, title and author name all forward to `onRepostViewClicked`. The
        // remaining repost views below are display-only.
        view = Utils.findRequiredView(source, R.id.recycler_view_option_item, "field 'repostVideoThumbnail' and method 'onRepostViewClicked'");
        activity.repostVideoThumbnail = Utils.castView(view, R.id.recycler_view_option_item, "field 'repostVideoThumbnail'", ImageView.class);
        repostThumbnailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onRepostViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.recyclerview, "field 'repostVideoTitle' and method 'onRepostViewClicked'");
        activity.repostVideoTitle = Utils.castView(view, R.id.recyclerview, "field 'repostVideoTitle'", TextView.class);
        repostTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onRepostViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_action_layout, "field 'repostAuthorNameTv' and method 'onRepostViewClicked'");
        activity.repostAuthorNameTv = Utils.castView(view, R.id.record_action_layout, "field 'repostAuthorNameTv'", TextView.class);
        repostAuthorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onRepostViewClicked();
            }
        });
        activity.repostText = Utils.findRequiredViewAsType(source, R.id.rect_bg, "field 'repostText'", TextView.class);
        activity.repostVerifiedBadge = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'repostVerifiedBadge'", ImageView.class);
        activity.repostUserIcon = Utils.findRequiredViewAsType(source, R.id.recycler_shimmer, "field 'repostUserIcon'", ImageView.class);
        activity.userIcon = Utils.findRequiredViewAsType(source, R.id.top_separator, "field 'userIcon'", ImageView.class);
        activity.repostGroup = Utils.findRequiredViewAsType(source, R.id.record_bt, "field 'repostGroup'", Group.class);
        activity.repostAuthorDetails = Utils.findRequiredViewAsType(source, R.id.react_view_wrapper, "field 'repostAuthorDetails'", Group.class);
        activity.locationGroup = Utils.findRequiredViewAsType(source, R.id.left_wrapper, "field 'locationGroup'", Group.class);
        // `addImageIcon` shares `onPlayIconClicked` with `thumbView`, so the activity tells the
        // two cases apart by its own state, not by which view was tapped.
        view = Utils.findRequiredView(source, R.id.add_bt, "field 'addImageIcon' and method 'onPlayIconClicked'");
        activity.addImageIcon = Utils.castView(view, R.id.add_bt, "field 'addImageIcon'", ImageView.class);
        addImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onPlayIconClicked();
            }
        });
        // A custom DiscardAlertView is bound as a field. The discard button bound later calls
        // `onDiscardButtonClicked` on the activity, not a method of this view.
        activity.discardAlertView = Utils.findRequiredViewAsType(source, R.id.design_menu_item_action_area_stub, "field 'discardAlertView'", DiscardAlertView.class);
        // The remove-media icon calls `removeMedia` directly, with no intermediate click handler
        // name on the activity.
        view = Utils.findRequiredView(source, R.id.progress_horizontal, "field 'removeMediaIcon' and method 'removeMedia'");
        activity.removeMediaIcon = Utils.castView(view, R.id.progress_horizontal, "field 'removeMediaIcon'", ImageView.class);
        removeMediaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.removeMedia();
            }
        });
        // The permission message text is display-only; only the settings text next to it is
        // clickable and calls `onPermissionSettingsClicked`.
        activity.permissionTextTv = Utils.findRequiredViewAsType(source, R.id.parallax, "field 'permissionTextTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.panel, "field 'permissionSettingsTv' and method 'onPermissionSettingsClicked'");
        activity.permissionSettingsTv = Utils.castView(view, R.id.panel, "field 'permissionSettingsTv'", TextView.class);
        permissionSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onPermissionSettingsClicked();
            }
        });
        // `settingsView` is bound as a plain View with no cast and no listener.
        activity.settingsView = Utils.findRequiredView(source, R.id.search_recycler_view, "field 'settingsView'");
        activity.eventDateText = Utils.findRequiredViewAsType(source, R.id.email_footer_tos_and_pp_text, "field 'eventDateText'", TextView.class);
        activity.selectingAdvertisementGroup = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'selectingAdvertisementGroup'", Group.class);
        // The whole LinearLayout is the click target for choosing an advertisement. The
        // selected-ad views that follow, including `discardAdButton`, get no listener here.
        view = Utils.findRequiredView(source, R.id.row1_recovered, "field 'selectAdContainer' and method 'onSelectAdvertisementViewClicked'");
        activity.selectAdContainer = Utils.castView(view, R.id.row1_recovered, "field 'selectAdContainer'", LinearLayout.class);
        selectAdvertisementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onSelectAdvertisementViewClicked();
            }
        });
        activity.selectedAdContainer = Utils.findRequiredViewAsType(source, R.id.rupee_icon_ads, "field 'selectedAdContainer'", LinearLayout.class);
        activity.selectedAdvertisementTitle = Utils.findRequiredViewAsType(source, R.id.rvExploreMore, "field 'selectedAdvertisementTitle'", TextView.class);
        activity.selectedAdImage = Utils.findRequiredViewAsType(source, R.id.rupee_icon_news, "field 'selectedAdImage'", ImageView.class);
        activity.discardAdButton = Utils.findRequiredViewAsType(source, R.id.covid_tracker_view, "field 'discardAdButton'", ImageView.class);
        activity.selectAdText = Utils.findRequiredViewAsType(source, R.id.row1_total, "field 'selectAdText'", TextView.class);
        activity.selectedAdText = Utils.findRequiredViewAsType(source, R.id.rvDecks, "field 'selectedAdText'", TextView.class);
        // The activity field `promotionalVideoView` is a Group found by one id, while this
        // binding's own field of the same name holds a different, clickable view set near the end.
        // The two share only a name.
        activity.promotionalVideoView = Utils.findRequiredViewAsType(source, R.id.postLayout, "field 'promotionalVideoView'", Group.class);
        activity.promotionalVideoTitle = Utils.findRequiredViewAsType(source, R.id.possible_income_title, "field 'promotionalVideoTitle'", TextView.class);
        activity.promotionalVideoSubtitle = Utils.findRequiredViewAsType(source, R.id.popup_container, "field 'promotionalVideoSubtitle'", TextView.class);
        activity.promotionalVideoSubtitleWrapper = Utils.findRequiredViewAsType(source, R.id.position, "field 'promotionalVideoSubtitleWrapper'", LinearLayout.class);
        activity.districtCheckboxText = Utils.findRequiredViewAsType(source, R.id.direct, "field 'districtCheckboxText'", TextView.class);
        activity.subdistrictCheckboxText = Utils.findRequiredViewAsType(source, R.id.special_effects_controller_view_tag, "field 'subdistrictCheckboxText'", TextView.class);
        activity.stateCheckboxText = Utils.findRequiredViewAsType(source, R.id.setup_title, "field 'stateCheckboxText'", TextView.class);
        activity.nationalCheckboxText = Utils.findRequiredViewAsType(source, R.id.month_navigation_next, "field 'nationalCheckboxText'", TextView.class);
        activity.locationCoverageWrapper = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'locationCoverageWrapper'", LinearLayout.class);
        // `eventDateView` is display-only here; changing the date goes through a separate view
        // bound at the end that calls `changeEventDate`.
        activity.eventDateView = Utils.findRequiredView(source, R.id.email_tos_and_pp_text, "field 'eventDateView'");
        activity.eventDateTitle = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'eventDateTitle'", TextView.class);
        activity.videoSummaryContainer = Utils.findRequiredViewAsType(source, R.id.tvSwipeUp, "field 'videoSummaryContainer'", LinearLayout.class);
        activity.addMediaNote = Utils.findRequiredViewAsType(source, R.id.add_bt_view, "field 'addMediaNote'", TextView.class);
        // From here on, views are bound for a click handler only. The description string therefore
        // mentions just the method, and the binding's own field is the sole reference used to
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.coverage_right_icon, "method 'crossButtonClicked'");
        crossButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.crossButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bell_icon, "method 'onBackgroundMusicViewClicked'");
        bgMusicIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBackgroundMusicViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.unknown, "method 'onVoiceRecordClicked'");
        voiceRecordIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onVoiceRecordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.live_count_container, "method 'onLocationViewClicked'");
        locationIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onLocationViewClicked();
            }
        });
        // This icon is the third target for `onBreakingNewsViewClicked`; the next binding is the
        // matching third target for interview news.
        view = Utils.findRequiredView(source, R.id.bottom_to_top, "method 'onBreakingNewsViewClicked'");
        breakingNewsIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBreakingNewsViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_ad, "method 'onInterviewNewsViewClicked'");
        interviewNewsIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onInterviewNewsViewClicked();
            }
        });
        // The discard button's handler lives on the activity; it sits next to, not inside,
        // `discardAlertView`.
        view = Utils.findRequiredView(source, R.id.design_navigation_view, "method 'onDiscardButtonClicked'");
        discardButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onDiscardButtonClicked();
            }
        });
        // Each of the four coverage levels has its own handler. The tapped view differs from the
        // check image and text fields bound earlier for the same level, so the handlers must
        // update those fields themselves.
        view = Utils.findRequiredView(source, R.id.space_evenly, "method 'subDistrictCheckBoxClicked'");
        subDistrictCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.subDistrictCheckBoxClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialogsList, "method 'districtCheckBoxClicked'");
        districtCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.districtCheckBoxClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.setup_subtitle, "method 'stateCheckBoxClicked'");
        stateCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.stateCheckBoxClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.month_navigation_bar, "method 'nationalCheckBoxClicked'");
        nationalCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.nationalCheckBoxClicked();
            }
        });
        // The back arrow gets a debounced listener like the rest, so a rapid second tap is dropped
        // until the first click's re-enable has run.
        view = Utils.findRequiredView(source, R.id.auto_play_timer_bg_shadow, "method 'onBackArrowClicked'");
        backArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onBackArrowClicked();
            }
        });
        // This stores the clickable view in the binding's own `promotionalVideoView` field, not in
        // the activity's Group field of the same name.
        view = Utils.findRequiredView(source, R.id.popular_users_view, "method 'onPromotionalVideoViewClicked'");
        promotionalVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onPromotionalVideoViewClicked();
            }
        });
        // Resetting the promotional client has its own view and handler, separate from the one
        // that opens the promotional video options.
        view = Utils.findRequiredView(source, R.id.cpu, "method 'onPromotionalClientReset'");
        promotionalClientResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onPromotionalClientReset();
            }
        });
        // The last required lookup. If it throws, every earlier field and listener is already set,
        // yet no binding object is returned to unbind them.
        view = Utils.findRequiredView(source, R.id.email, "method 'changeEventDate'");
        changeEventDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.changeEventDate();
            }
        });
    }

    /**
     * Calling this a second time throws IllegalStateException, because `target` is cleared on the
     * first call. Callers typically unbind once in the activity's teardown.
     */
    @Override
    public void unbind() {
        InfluencerCreatePostActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // `target` is cleared before the fields so that a later call fails fast on the check above
        // instead of nulling already-null fields.
        this.target = null;

        // Every activity field set by the constructor is reset to null. Activity code that touches
        // one of these views after unbinding will get a NullPointerException.
        activity.titleErrorView = null;
        activity.titleSuggestionsRecyclerView = null;
        activity.submitButton = null;
        activity.authorNameTv = null;
        activity.charLeftCount = null;
        activity.charLeftSummary = null;
        activity.changeButton = null;
        activity.videoTitle = null;
        activity.videoSummary = null;
        activity.thumbView = null;
        activity.recyclerView = null;
        activity.headerTv = null;
        activity.voiceRecordTextTv = null;
        activity.locationTextTv = null;
        activity.voiceRecordGroup = null;
        activity.sep1 = null;
        activity.postTypeGroup = null;
        activity.breakingNewsGroup = null;
        activity.interviewNewsGroup = null;
        activity.postTypeHeaderTv = null;
        activity.postTypeNoteTv = null;
        activity.postTypeQuestionTv = null;
        activity.noBtTv = null;
        activity.imageYesTv = null;
        activity.videoYesTv = null;
        activity.breakingNewsCheckbox = null;
        activity.interviewNewsCheckbox = null;
        activity.subDistrictCheckboxCheck = null;
        activity.districtCheckboxCheck = null;
        activity.stateCheckboxCheck = null;
        activity.nationalCheckboxCheck = null;
        activity.breakingNewsText = null;
        activity.interviewNewsText = null;
        activity.backgroundMusicGroup = null;
        activity.bgMusicTextTv = null;
        activity.bgMusicRightArrow = null;
        activity.groupNameTv = null;
        activity.repostVideoThumbnail = null;
        activity.repostVideoTitle = null;
        activity.repostAuthorNameTv = null;
        activity.repostText = null;
        activity.repostVerifiedBadge = null;
        activity.repostUserIcon = null;
        activity.userIcon = null;
        activity.repostGroup = null;
        activity.repostAuthorDetails = null;
        activity.locationGroup = null;
        activity.addImageIcon = null;
        activity.discardAlertView = null;
        activity.removeMediaIcon = null;
        activity.permissionTextTv = null;
        activity.permissionSettingsTv = null;
        activity.settingsView = null;
        activity.eventDateText = null;
        activity.selectingAdvertisementGroup = null;
        activity.selectAdContainer = null;
        activity.selectedAdContainer = null;
        activity.selectedAdvertisementTitle = null;
        activity.selectedAdImage = null;
        activity.discardAdButton = null;
        activity.selectAdText = null;
        activity.selectedAdText = null;
        activity.promotionalVideoView = null;
        activity.promotionalVideoTitle = null;
        activity.promotionalVideoSubtitle = null;
        activity.promotionalVideoSubtitleWrapper = null;
        activity.districtCheckboxText = null;
        activity.subdistrictCheckboxText = null;
        activity.stateCheckboxText = null;
        activity.nationalCheckboxText = null;
        activity.locationCoverageWrapper = null;
        activity.eventDateView = null;
        activity.eventDateTitle = null;
        activity.videoSummaryContainer = null;
        activity.addMediaNote = null;

        // Detaching the listeners matters because each anonymous listener captures the activity. A
        // view that outlives the unbind would otherwise still route clicks to the activity and
        // keep it reachable.
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
        changeLocationView.setOnClickListener(null);
        changeLocationView = null;
        playIconView.setOnClickListener(null);
        playIconView = null;
        voiceRecordView.setOnClickListener(null);
        voiceRecordView = null;
        locationView.setOnClickListener(null);
        locationView = null;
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
        bgMusicArrowView.setOnClickListener(null);
        bgMusicArrowView = null;
        repostThumbnailView.setOnClickListener(null);
        repostThumbnailView = null;
        repostTitleView.setOnClickListener(null);
        repostTitleView = null;
        repostAuthorView.setOnClickListener(null);
        repostAuthorView = null;
        addImageView.setOnClickListener(null);
        addImageView = null;
        removeMediaView.setOnClickListener(null);
        removeMediaView = null;
        permissionSettingsView.setOnClickListener(null);
        permissionSettingsView = null;
        selectAdvertisementView.setOnClickListener(null);
        selectAdvertisementView = null;
        crossButtonView.setOnClickListener(null);
        crossButtonView = null;
        bgMusicIconView.setOnClickListener(null);
        bgMusicIconView = null;
        voiceRecordIconView.setOnClickListener(null);
        voiceRecordIconView = null;
        locationIconView.setOnClickListener(null);
        locationIconView = null;
        breakingNewsIconView.setOnClickListener(null);
        breakingNewsIconView = null;
        interviewNewsIconView.setOnClickListener(null);
        interviewNewsIconView = null;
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
        // This detaches the clickable view in the binding's own field. The activity's Group field
        // `promotionalVideoView` was already nulled above and never had a listener.
        promotionalVideoView.setOnClickListener(null);
        promotionalVideoView = null;
        promotionalClientResetView.setOnClickListener(null);
        promotionalClientResetView = null;
        // After this last step, every view reference held by the binding is null; the binding
        // object itself has no further use and cannot be unbound again.
        changeEventDateView.setOnClickListener(null);
        changeEventDateView = null;
    }
}
