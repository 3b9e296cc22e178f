/*
 * Implements a settings panel as a custom FrameLayout: it inflates its layout, binds views,
 * injects preferences, and then builds its option rows each time refreshOptions runs.
 * refreshOptions places the rows in a vertical LinearLayout, adds that as the footer of an
 * ExpandableListView backed by a SettingsOptionsAdapter, and sets up the plan and VIP banners from
 * the application settings. Logout, deactivate and delete go through a bottom sheet that slides in
 * over a shadow. Each confirm button shows a progress dialog and runs a task, and a successful
 * task ends in logoutUser, which finishes the host activity. setCallbacks must be called before
 * the back icon or any row that needs the activity is used, because the listener and activity
 * fields are otherwise null.
 */
package com.daltavex.video_public.ui.customviews;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.adapter.SettingsOptionsAdapter;

import app.cards.callbacks.ClickCallback;
import app.cards.callbacks.SimpleCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.AppSettingsOptions;
import com.daltavex.video_public.models.SettingsMenuItem;
import com.daltavex.video_public.ui.activity.BlockedAccountActivity;
import com.daltavex.video_public.ui.activity.LanguageSelectionActivity;
import com.daltavex.video_public.ui.activity.LocationActivity;
import com.daltavex.video_public.ui.activity.LocationNewActivity;
import com.daltavex.video_public.ui.activity.Payment.PaymentActivity;
import com.daltavex.video_public.ui.activity.PlanSummary.PlanSummaryActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.SupportInboxActivity;
import com.daltavex.video_public.ui.activity.VIPPackageSummary.VipPackageSummaryActivity;
import com.daltavex.video_public.ui.activity.VipPayment.VipPaymentActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;

import app.cards.callbacks.DoneCallback;

import java.util.List;

import javax.inject.Inject;

import app.media.AppPreferences;
import app.media.FeedbackIntents;
import app.media.PermissionUtils;
import app.media.RemoteConfigManager;
import app.media.ShareHelper;
import app.media.UserDataHelper;

/**
 * Shares three pieces of state across its handlers: the context captured at construction, the
 * activity and exit listener set by setCallbacks, and the options container rebuilt on each
 * refresh.
 */
public class OptionsLayout extends FrameLayout {


    @BindView(R.id.rl_options_root_view)
    RelativeLayout optionsRootView;

    @BindView(R.id.rl_option_view_header)
    RelativeLayout optionViewHeader;

    /**
     * Filled by the Dagger injection in initView, after view binding. Its JSON menu config feeds
     * the extra rows that populateOptionItems adds after the fixed options.
     */
    @Inject
    AppPreferences settingsConfig;

    @BindView(R.id.txt_option_title)
    TextView txtOptionTitle;

    @BindView(R.id.elv_options_list)
    ExpandableListView optionsList;

    @BindView(R.id.rl_profile_info)
    FrameLayout profileImageButton;

    @BindView(R.id.v_separator)
    View viewSeparator;

    @BindView(R.id.bottom_view)
    View bottomView;

    /**
     * These three containers sit in the bottom sheet, and the show methods make exactly one of
     * them visible at a time to pick which confirmation appears.
     */
    @BindView(R.id.ll_deactivate_view)
    LinearLayout deactivateView;

    @BindView(R.id.ll_logout_view)
    LinearLayout logoutView;

    @BindView(R.id.ll_delete_view)
    LinearLayout deleteView;

    @BindView(R.id.v_shadow)
    View shadowView;

    @BindView(R.id.img_option_back)
    ImageView imgExitOption;

    @BindView(R.id.txt_logout_alert)
    TextView logoutAlert;

    @BindView(R.id.txt_deactivate_alert)
    TextView deactivateAlert;

    @BindView(R.id.txt_delete_account)
    TextView deleteAccount;

    @BindView(R.id.txt_delete_alert)
    TextView deleteAlert;

    @BindView(R.id.txt_deactivate)
    TextView deactivateBt;

    @BindView(R.id.txt_delete)
    TextView deleteBt;

    @BindView(R.id.txt_logout)
    TextView logoutBt;

    @BindView(R.id.txt_cancel)
    TextView cancelBt;

    /**
     * Plan card whose texts, visibility and click target refreshOptions chooses from the active
     * and cancelled flags.
     */
    @BindView(R.id.ll_inpix_detail_container)
    LinearLayout inpixPlanContainer;

    @BindView(R.id.tv_inpix_plan_detail)
    TextView inpixPlanDetail;

    @BindView(R.id.tv_inpix_plan_validity)
    TextView inpixPlanValidity;

    @BindView(R.id.tv_inpix_subscription_status)
    TextView inpixSubscriptionStatus;

    @BindView(R.id.tv_inpix_detail_btn)
    TextView inpixDetailBtn;

    @BindView(R.id.ll_vip_package_container)
    LinearLayout vipPackageContainer;

    @BindView(R.id.tvGetNow)
    TextView tvGetNow;

    /**
     * Set from the constructor argument and used as the launcher for most activity starts. Click
     * handlers fall back to the options container's context if it is ever null.
     */
    private Context context;
    /**
     * Invoked by the back icon without a null check, so it must be set through setCallbacks first.
     */
    private SimpleCallback exitListener;
    /**
     * Null until the first refreshOptions call and replaced by a fresh layout on every refresh.
     * populateOptionItems appends all rows to it, so it must exist before that method runs.
     */
    private LinearLayout optionsContainer;
    private SettingsOptionsAdapter optionsAdapter;
    /**
     * Used for sharing, rating, feedback, progress dialogs and for finishing the screen after
     * logout. It stays null until setCallbacks is called.
     */
    private AppCompatActivity activity;

    public OptionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.options_layout, this, true);
        ButterKnife.bind(this);
        // Injects settingsConfig
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Applies day-mode background, tint and text colors to the root, header, back icon, title and
     * separator. refreshOptions calls it last, after all content is set.
     */
    private void applyThemeColors() {
        Context themedContext = getContext();

        optionsRootView.setBackgroundResource(R.drawable.selector_secondary_option_day);

        ActivityUtils.setBackgroundColorRes(themedContext, optionViewHeader, R.color.option_primary_bg_color_day_mode);
        ActivityUtils.setTintColor(themedContext, imgExitOption, R.color.option_back_day);
        ActivityUtils.setTextColorRes(themedContext, txtOptionTitle, R.color.option_text_color_day_mode_secondary);
        ActivityUtils.setBackgroundColorRes(themedContext, viewSeparator, R.color.border_1_day);
    }

    /**
     * Appends rows to optionsContainer in a fixed order: location (conditional), language, support
     * inbox, share, rate, feedback, the URL-backed policy rows, rows from the menu config, and
     * then the rows shown only to logged-in users. Every row logs an analytics label when clicked.
     */
    private void populateOptionItems() {
        // Shows the location row unless location permission is granted and the force-location
        // setting is also on. For example, permission granted with the force flag false still
        // shows the row; permission granted with the flag true hides it.
        if (!PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) || !MainApplication.getSettings().getForceLocationPermission()) {
            OptionItemView locationOptionView = new OptionItemView(getContext());
            locationOptionView.setOptions(AppSettingsOptions.LOCATION);
            ClickCallback clickCallback = new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("Settings_Location");
                    // Resets the stored update timestamp to 0 before opening the location screen;
                    // the language row does the same.
                    MainApplication.getSettings().setCovidDataUpdatedAt(0L);
                    Intent intent;
                    // The first-launch flag picks the older LocationActivity; otherwise
                    // LocationNewActivity opens, and both get the same calling-activity extra.
                    if (AppUtils.isFirstLaunchFlag()) {
                        intent = new Intent(MainApplication.getInstance(), LocationActivity.class);
                    } else {
                        intent = new Intent(MainApplication.getInstance(), LocationNewActivity.class);
                    }
                    intent.putExtra(LocationNewActivity.callingActivityKey, 2);
                    if (context == null) {
                        context = optionsContainer.getContext();
                    }
                    context.startActivity(intent);
                }
            };
            // The row shows the current country text, and the same callback is passed here as well
            // as to the row's click listener.
            locationOptionView.setTextValue(AppUtils.getCountryOrUnknown(), clickCallback);
            locationOptionView.setClickListener(clickCallback);
            optionsContainer.addView(locationOptionView);
        }

        OptionItemView languageOptionView = new OptionItemView(getContext());
        languageOptionView.setOptions(AppSettingsOptions.LANGUAGE);
        ClickCallback clickCallback = new ClickCallback() {
            @Override
            public void onClick() {
                AnalyticsLogger.logLabelButtonClick("Settings_Language");
                MainApplication.getSettings().setCovidDataUpdatedAt(0L);

                Intent intent = new Intent(MainApplication.getInstance(), LanguageSelectionActivity.class);
                intent.putExtra(LocationNewActivity.callingActivityKey, 2);
                if (context == null) {
                    context = optionsContainer.getContext();
                }
                context.startActivity(intent);
            }
        };
        // The language row displays the label of the current app tenant from settings.
        languageOptionView.setTextValue(MainApplication.getSettings().getAppTenant().getLabel(), clickCallback);
        languageOptionView.setClickListener(clickCallback);
        optionsContainer.addView(languageOptionView);

        OptionItemView supportInboxItemView = new OptionItemView(getContext());
        supportInboxItemView.setOptions(AppSettingsOptions.SUPPORT_INBOX);
        supportInboxItemView.setClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                AnalyticsLogger.logLabelButtonClick("Settings_SupportInbox");
                // Skips the launch when context is null, instead of falling back as the location
                // and language rows do.
                if (context != null) {
                    context.startActivity(new Intent(context, SupportInboxActivity.class));
                }
            }
        });
        optionsContainer.addView(supportInboxItemView);

        OptionItemView shareAppItemView = new OptionItemView(getContext());
        shareAppItemView.setOptions(AppSettingsOptions.SHARE_APP);
        shareAppItemView.setClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                AnalyticsLogger.logLabelButtonClick("Settings_ShareApp");
                // Despite its name, dismissDialog starts the share flow through ShareHelper with
                // the stored activity.
                dismissDialog();
            }
        });
        optionsContainer.addView(shareAppItemView);

        OptionItemView rateUsItemView = new OptionItemView(getContext());
        rateUsItemView.setOptions(AppSettingsOptions.RATE_APP);
        rateUsItemView.setClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                AnalyticsLogger.logLabelButtonClick("Settings_RateApp");
                FeedbackIntents.rateUs(getActivity());
            }
        });
        optionsContainer.addView(rateUsItemView);

        OptionItemView sendFeedbackItemView = new OptionItemView(getContext());
        sendFeedbackItemView.setOptions(AppSettingsOptions.FEEDBACK);
        sendFeedbackItemView.setClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                AnalyticsLogger.logLabelButtonClick("Settings_Feedback");
                FeedbackIntents.sendFeedback(getActivity(), null, MainApplication.getSettings());
            }
        });
        optionsContainer.addView(sendFeedbackItemView);

        // Each web-link row below is added only when its URL is non-empty, and the URL is read
        // again at click time. A click posts a FocusAnimation of type WEB_VIEW_OPEN on the default
        // EventBus rather than starting an activity here.
        if(!TextUtils.isEmpty(MainApplication.getSettings().getFaqUrl())) {
            OptionItemView faqOptionItemView = new OptionItemView(getContext());
            faqOptionItemView.setOptions(AppSettingsOptions.FAQ);
            faqOptionItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("FAQ");
                    EventBus.getDefault().post(new FocusAnimation(MainApplication.getSettings().getFaqUrl(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                }
            });
            optionsContainer.addView(faqOptionItemView);
        }

        // Adds the terms row; its local variable reuses the FAQ row's name but holds a separate
        // view.
        if(!TextUtils.isEmpty(RemoteConfigManager.getInstance().getTncUrl())) {
            OptionItemView faqOptionItemView = new OptionItemView(getContext());
            faqOptionItemView.setOptions(AppSettingsOptions.T_AND_C);
            faqOptionItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("TnC");
                    EventBus.getDefault().post(new FocusAnimation(RemoteConfigManager.getInstance().getTncUrl(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                }
            });
            optionsContainer.addView(faqOptionItemView);
        }

        if (!TextUtils.isEmpty(RemoteConfigManager.getInstance().getPrivacyPolicyUrl())) {
            OptionItemView faqOptionItemView = new OptionItemView(getContext());
            faqOptionItemView.setOptions(AppSettingsOptions.PRIVACY_POLICY);
            faqOptionItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("PrivacyPolicy");
                    EventBus.getDefault().post(new FocusAnimation(RemoteConfigManager.getInstance().getPrivacyPolicyUrl(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                }
            });
            optionsContainer.addView(faqOptionItemView);
        }

        if (!TextUtils.isEmpty(RemoteConfigManager.getInstance().getContentRegulationPolicyUrl())) {
            OptionItemView contentRegulationOptionItemView = new OptionItemView(getContext());
            contentRegulationOptionItemView.setOptions(AppSettingsOptions.CONTENT_REGULATION_POLICY);
            contentRegulationOptionItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("ContentRegulationPolicy");
                    EventBus.getDefault().post(new FocusAnimation(RemoteConfigManager.getInstance().getContentRegulationPolicyUrl(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                }
            });
            optionsContainer.addView(contentRegulationOptionItemView);
        }

        if (!TextUtils.isEmpty(RemoteConfigManager.getInstance().getIntellectualPropertyPolicyUrl())) {
            OptionItemView intellectualPropertyPolicyOptionItemView = new OptionItemView(getContext());
            intellectualPropertyPolicyOptionItemView.setOptions(AppSettingsOptions.INTELLECTUAL_PROPERTY_POLICY);
            intellectualPropertyPolicyOptionItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("IntellectualPropertyPolicy");
                    EventBus.getDefault().post(new FocusAnimation(RemoteConfigManager.getInstance().getIntellectualPropertyPolicyUrl(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                }
            });
            optionsContainer.addView(intellectualPropertyPolicyOptionItemView);
        }

        // Rows from the JSON menu config come after the fixed options. Each parsed item becomes a
        // SettingsItemView that sets up its own content through setData, and nothing is added when
        // the helper reports the list as empty.
        List<SettingsMenuItem> settingsMenuItems = SettingsMenuItem.fromJson(settingsConfig.getConfigMenuItems());
        if (!AppUtils.isCollectionEmpty(settingsMenuItems)) {
            for (final SettingsMenuItem settingsMenuItem : settingsMenuItems) {
                SettingsItemView settingsItemView = new SettingsItemView(getContext());
                settingsItemView.setData(settingsMenuItem);
                optionsContainer.addView(settingsItemView);
            }
        }

        // The login state is checked separately for each of the three account rows, which gives
        // them the order blocked accounts, logout, deactivate.
        if (UserDataHelper.isLoggedIn()) {
            OptionItemView blockedAccountItemView = new OptionItemView(getContext());
            blockedAccountItemView.setOptions(AppSettingsOptions.BLOCKED_ACCOUNT);
            blockedAccountItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("Settings_Blocked_Account");
                    openBlockedAccounts();
                }
            });
            optionsContainer.addView(blockedAccountItemView);
        }

        if (UserDataHelper.isLoggedIn()) {
            OptionItemView logoutOptionItemView = new OptionItemView(getContext());
            logoutOptionItemView.setOptions(AppSettingsOptions.LOGOUT);
            logoutOptionItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("Settings_Logout");
                    showLogoutView();
                }
            });
            optionsContainer.addView(logoutOptionItemView);
        }

        // Although the variable is named for deletion, this row uses the deactivate option and
        // opens the deactivate sheet. Deletion is reached from the link inside that sheet.
        if (UserDataHelper.isLoggedIn()) {
            OptionItemView deleteAccountItemView = new OptionItemView(getContext());
            deleteAccountItemView.setOptions(AppSettingsOptions.DEACTIVATE_ACCOUNT);
            deleteAccountItemView.setClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    AnalyticsLogger.logLabelButtonClick("Settings_Deactivate_Account");
                    showDeactivateView();
                }
            });
            optionsContainer.addView(deleteAccountItemView);
        }

    }

    private void dismissDialog() {
        ShareHelper.shareLocalVideo(activity);
    }

    /**
     * Runs two animations together for 150 ms: it slides the sheet down by its measured height and
     * fades the shadow from its current alpha to 0. The listener then hides both views.
     */
    private void hideBottomView() {
        ObjectAnimator shadowViewAnim = ObjectAnimator.ofFloat(shadowView, View.ALPHA,
                shadowView.getAlpha(), 0.0f);

        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                0.0f, bottomView.getMeasuredHeight());

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(exitAnim, shadowViewAnim);
        animSetXY.addListener(hideAnimatorListener);

        animSetXY.setDuration(150);
        animSetXY.start();
    }

    /**
     * Sets the shadow and sheet to GONE both on normal end and on cancel, so an interrupted hide
     * still leaves them hidden. The start and repeat callbacks do nothing.
     */
    Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Starts the blocked-accounts screen with the view's own context rather than the stored
     * context field.
     */
    private void openBlockedAccounts() {
        Intent intent = new Intent(getContext(), BlockedAccountActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Starts an asynchronous logout; when it completes, it dismisses the progress dialog and
     * finishes the activity, so getActivity must be non-null by then. The profile-changed flag is
     * set right after the call is issued and does not wait for completion.
     */
    private void logoutUser() {
        UserDataHelper.logoutUser(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                ActivityUtils.dismissDialogFragment(getActivity());
                getActivity().finish();
            }
        });

        MainApplication.getSettings().setProfileDetailsChanged(true);
    }

    /**
     * On success this chains into logoutUser, which keeps the please-wait dialog open until logout
     * finishes. On failure it dismisses the dialog and shows the localized default error as a
     * toast.
     */
    private void deactivateAccount() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startDeactivateAccountTask(true, new DoneCallback() {
            @Override
            public void done(boolean isSuccessful) {
                if (isSuccessful) {
                    logoutUser();
                } else {
                    ActivityUtils.dismissDialogFragment(getActivity());
                    ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.default_error_message));
                }
            }
        });
    }

    /**
     * Follows the same success and failure handling as deactivateAccount, but starts the
     * delete-account task instead.
     */
    private void deleteUserAccount() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startDeleteAccountTask(new DoneCallback() {
            @Override
            public void done(boolean isSuccessful) {
                if (isSuccessful) {
                    logoutUser();
                } else {
                    ActivityUtils.dismissDialogFragment(getActivity());
                    ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.default_error_message));
                }
            }
        });
    }

    /**
     * Stores the exit listener used by the back icon and the activity used by dialogs, sharing,
     * feedback and logout. Call it before refreshOptions and before any user interaction.
     */
    public void setCallbacks(SimpleCallback exitListener, AppCompatActivity activity) {
        this.exitListener = exitListener;
        this.activity = activity;
    }

    /**
     * Rebuilds the whole panel: it shows the view, sets the title, empties and replaces the
     * options container, fills it, attaches it as a list footer, and sets a new adapter. It then
     * configures the plan card and the VIP banner and finally applies the theme colors.
     */
    public void refreshOptions() {
        setVisibility(View.VISIBLE);
        txtOptionTitle.setText(AppUtils.getLocalizedString(this.context, R.string.settings));
        setupHeaderView(false);
        if (this.optionsContainer != null) {
            this.optionsContainer.removeAllViews();
        }
        this.optionsContainer = new LinearLayout(getContext());
        this.optionsContainer.setOrientation(LinearLayout.VERTICAL);
        populateOptionItems();
        // The footer is added before setAdapter, so the container is in place when the list gets
        // its new adapter.
        this.optionsList.addFooterView(this.optionsContainer);
        this.optionsAdapter = new SettingsOptionsAdapter(this);
        this.optionsList.setAdapter(this.optionsAdapter);

        // The two flags give four plan-card states. Active and cancelled shows a renew card that
        // opens payment. Active and not cancelled opens the plan summary. Inactive and cancelled
        // shows only the renew status. Inactive and not cancelled hides the card.
        boolean isActive = MainApplication.getSettings().getIsInpixPlanActive();
        boolean willCancel = MainApplication.getSettings().getInpixPlanCancelled();

        if (isActive) {
            inpixPlanDetail.setText(AppUtils.getLocalizedString(getContext(), R.string.inpix_active_plan) + ": " + MainApplication.getSettings().getInpixPlanType());

            // An empty validity date hides the validity line instead of showing a label with
            // nothing after the colon.
            if (!MainApplication.getSettings().getInpixValidityDate().isEmpty()) {
                inpixPlanValidity.setText(AppUtils.getLocalizedString(getContext(), R.string.inpix_valid_till) + ": " + MainApplication.getSettings().getInpixValidityDate());
            } else {
                inpixPlanValidity.setVisibility(GONE);
            }

            if (willCancel) {
                //If plan validity is cancelled then we show the renew now card
                inpixSubscriptionStatus.setVisibility(VISIBLE);
                inpixSubscriptionStatus.setText(AppUtils.getLocalizedString(getContext(), R.string.inpix_subscription_status) + ": " + AppUtils.getLocalizedString(getContext(), R.string.cancelled));
                inpixDetailBtn.setText(AppUtils.getLocalizedString(getContext(), R.string.inpix_renew_now));
                inpixDetailBtn.setTextColor(ContextCompat.getColor(context, R.color.follow_text));

                // Clicks on the renew card of an active, cancelled plan go to the payment flow
                // chosen by payment type.
                inpixPlanContainer.setOnClickListener(view -> openPaymentScreen(view));
            } else {
                inpixSubscriptionStatus.setVisibility(GONE);
                inpixPlanContainer.setOnClickListener(view -> openPlanSummary(view));
            }
        } else {
            //If Inactive plan then we can have the cancelled status
            inpixPlanDetail.setVisibility(GONE);
            inpixPlanValidity.setVisibility(GONE);

            if (willCancel) {
                inpixSubscriptionStatus.setVisibility(VISIBLE);
                inpixSubscriptionStatus.setText(AppUtils.getLocalizedString(getContext(), R.string.inpix_subscription_status) + ": " + AppUtils.getLocalizedString(getContext(), R.string.cancelled));
                inpixDetailBtn.setText(AppUtils.getLocalizedString(getContext(), R.string.inpix_renew_now));
                inpixDetailBtn.setTextColor(ContextCompat.getColor(context, R.color.follow_text));

                // An inactive, cancelled plan also shows the renew text, but its click goes
                // through openRenewScreen, which chooses its target by the same rule as
                // openPaymentScreen.
                inpixPlanContainer.setOnClickListener(view -> openRenewScreen(view));
            } else {
                inpixPlanContainer.setVisibility(GONE);
            }
        }

        // The VIP banner is shown only when the settings flag allows it. Its button reads the
        // literal "Active" or "Get Now" depending on whether the VIP plan is active.
        boolean showVIPPackageBanner = MainApplication.getSettings().getShowVipPackageBanner();
        vipPackageContainer.setVisibility(showVIPPackageBanner ? View.VISIBLE : View.GONE);
        tvGetNow.setText(MainApplication.getSettings().getIsVipPackagePlanActive() ? "Active" : "Get Now");

        applyThemeColors();
    }

    /**
     * A payment type equal to "custom", ignoring case, opens SingleCardActivity with the stored
     * card id under "guideline_card_id". A null or any other type opens PaymentActivity.
     */
    private void openPaymentScreen(View view) {
        if (MainApplication.getSettings().getInpixPaymentType() != null && MainApplication.getSettings().getInpixPaymentType().equalsIgnoreCase("custom")) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", MainApplication.getSettings().getInpixPaymentCardId());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PaymentActivity.class);
            context.startActivity(intent);
        }
    }

    private void openPlanSummary(View view) {
        Intent intent = new Intent(context, PlanSummaryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Chooses its target by the same rule as openPaymentScreen: "custom" goes to the single-card
     * screen with the card id, and anything else goes to PaymentActivity.
     */
    private void openRenewScreen(View view) {
        if (MainApplication.getSettings().getInpixPaymentType() != null && MainApplication.getSettings().getInpixPaymentType().equalsIgnoreCase("custom")) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", MainApplication.getSettings().getInpixPaymentCardId());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PaymentActivity.class);
            context.startActivity(intent);
        }
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    private void setupHeaderView(boolean isDarkMode) {
    }

    /**
     * The back icon hands control to the listener set in setCallbacks. The listener is called
     * directly, so a missing setCallbacks call fails here.
     */
    @OnClick(R.id.img_option_back)
    public void imageExitIconClicked() {
        this.exitListener.onDone();
    }

    @OnClick(R.id.txt_delete_account)
    public void onDeleteAccountClicked() {
        AnalyticsLogger.logLabelButtonClick("Settings_Delete_Account");
        showDeleteView();
    }

    /**
     * Tapping the dimmed shadow closes the sheet the same way the cancel button does.
     */
    @OnClick(R.id.v_shadow)
    public void onShadowClicked() {
        hideBottomView();
    }

    @OnClick(R.id.txt_cancel)
    public void onCancelBtClicked() {
        hideBottomView();
    }

    /**
     * Shows the please-wait dialog before starting deletion. The dialog stays up until the delete
     * task fails or the logout that follows success completes.
     */
    @OnClick(R.id.txt_delete)
    public void onDeleteClicked() {
        ActivityUtils.showDialogFragment(getActivity(), AppUtils.getLocalizedString(context, R.string.please_wait));
        AnalyticsLogger.logLabelButtonClick("DELETE_BUTTON");
        deleteUserAccount();
    }

    /**
     * Shows the please-wait dialog before deactivation. The dialog is dismissed either in the
     * failure branch or when the chained logout completes.
     */
    @OnClick(R.id.txt_deactivate)
    public void onDeactivateClicked() {
        ActivityUtils.showDialogFragment(getActivity(), AppUtils.getLocalizedString(context, R.string.please_wait));
        AnalyticsLogger.logLabelButtonClick("DEACTIVATE_BUTTON");
        deactivateAccount();
    }

    /**
     * Shows the logging-out dialog and starts logout at once, with no server-side account task in
     * between.
     */
    @OnClick(R.id.txt_logout)
    public void onLogoutClicked() {
        ActivityUtils.showDialogFragment(getActivity(), AppUtils.getLocalizedString(context, R.string.logging_out));
        AnalyticsLogger.logLabelButtonClick("LOGOUT_BUTTON");
        logoutUser();
    }

    /**
     * The VIP banner is bound by ButterKnife. It opens the package summary when the VIP plan is
     * active and the VIP payment screen otherwise.
     */
    @OnClick(R.id.ll_vip_package_container)
    public void onVIPPackageContainerClicked() {
        if (MainApplication.getSettings().getIsVipPackagePlanActive()) {
            Intent intent = new Intent(context, VipPackageSummaryActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, VipPaymentActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Checks only the direct children of the expandable list and hides the separator on those that
     * are OptionItemView instances. Other child types are left alone.
     */
    public void resetItemStates() {
        for (int i = 0; i < optionsList.getChildCount(); i++) {
            if (optionsList.getChildAt(i) instanceof OptionItemView) {
                ((OptionItemView) optionsList.getChildAt(i)).hideSeparator();
            }
        }
    }

    /**
     * The deactivate sheet also shows the delete-account link, which leads to showDeleteView
     * through onDeleteAccountClicked.
     */
    private void showDeactivateView() {
        logoutView.setVisibility(View.GONE);
        deactivateView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.GONE);
        deleteAccount.setVisibility(View.VISIBLE);
        showBottomView();
    }

    /**
     * The delete sheet hides that link, so it cannot lead to itself.
     */
    private void showDeleteView() {
        logoutView.setVisibility(View.GONE);
        deactivateView.setVisibility(View.GONE);
        deleteView.setVisibility(View.VISIBLE);
        deleteAccount.setVisibility(View.GONE);
        showBottomView();
    }

    private void showLogoutView() {
        logoutView.setVisibility(View.VISIBLE);
        deactivateView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        deleteAccount.setVisibility(View.GONE);
        showBottomView();
    }

    /**
     * Refreshes the sheet texts and then resets both views to alpha 0 and VISIBLE before
     * animating, so a sheet that is already visible replays from transparent. For example, a
     * measured height of 600 slides the sheet from 600 to 0 while both views fade in over 150 ms.
     */
    private void showBottomView() {
        setBottomViewTexts();

        bottomView.setAlpha(0.0f);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0.0f);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator shadowViewAnim = ObjectAnimator.ofFloat(shadowView, View.ALPHA,
                shadowView.getAlpha(), 1.0f);

        // Slide in from far below when the view has not been measured yet
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                bottomView.getMeasuredHeight() == 0 ? 3000f : bottomView.getMeasuredHeight(), 0.0f);

        ObjectAnimator bottomViewTranslationAnim = ObjectAnimator.ofFloat(bottomView, View.ALPHA,
                bottomView.getAlpha(), 1.0f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(enterAnim, shadowViewAnim, bottomViewTranslationAnim);
        animSetXY.setDuration(150);
        animSetXY.start();
    }

    /**
     * Reads every sheet label through AppUtils.getLocalizedString each time the sheet opens, so
     * the alerts, the delete link and all four buttons are set just before display.
     */
    private void setBottomViewTexts() {
        logoutAlert.setText(AppUtils.getLocalizedString(this.getContext(), R.string.logout_bottom_view_title));
        deactivateAlert.setText(AppUtils.getLocalizedString(this.getContext(), R.string.account_deactivate_text));
        deleteAlert.setText(AppUtils.getLocalizedString(this.getContext(), R.string.account_delete_text));

        deleteAccount.setText(AppUtils.getLocalizedString(this.getContext(), R.string.account_delete));

        deleteBt.setText(AppUtils.getLocalizedString(this.getContext(), R.string.account_delete_confirm));
        deactivateBt.setText(AppUtils.getLocalizedString(this.getContext(), R.string.account_deactivate_confirm));
        logoutBt.setText(AppUtils.getLocalizedString(this.getContext(), R.string.logout));
        cancelBt.setText(AppUtils.getLocalizedString(this.getContext(), R.string.cancel));
    }
}
