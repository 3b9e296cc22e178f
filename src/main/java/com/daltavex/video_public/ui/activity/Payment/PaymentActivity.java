/*
 * Runs the subscription purchase screen: it fetches plans from the server, lays out two or three
 * of them, takes the user's choice and pays through Razorpay Checkout or, for a rewarded daily
 * plan, through a rewarded ad. bindPlans fills every view from one PaymentPlansResponse, with
 * plans read by position: index 0 is annual, 1 is monthly and 2 is daily. A paid plan goes
 * createOrder, then startCheckout, then the onPaymentSuccess or onPaymentError callback, then
 * verifyPurchase. A rewarded plan goes showRewardAd, then onRewardEarned, then
 * startRewardVerification, then onPurchaseVerified. Both success paths show the success container
 * and close the screen after three seconds.
 */
package com.daltavex.video_public.ui.activity.Payment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdUnitInfo;
import com.daltavex.video_public.models.CancellationStatus;
import com.daltavex.video_public.models.DirectSubscribeBody;
import com.daltavex.video_public.models.FeatureTag;
import com.daltavex.video_public.models.MerchantDetails;
import com.daltavex.video_public.models.PaymentOrder;
import com.daltavex.video_public.models.PaymentPlan;
import com.daltavex.video_public.models.PaymentPlansResponse;
import com.daltavex.video_public.models.SubscriptionRequest;
import com.daltavex.video_public.models.PaymentUserInfo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import app.cards.callbacks.ModelCallback3;
import app.ui.base.ViewModelActivity;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import tasks.DirectSubscribeTask;
import tasks.InpixPaymentPlansTask;
import tasks.PostSubscribedTask;
import tasks.SubscriptionInfoTask;

import payment.PaymentPresenter;
import payment.PaymentView;

/**
 * Acts as the presenter's PaymentView and as the Razorpay PaymentResultListener, so checkout
 * outcomes come back through onPaymentSuccess and onPaymentError.
 */
public class PaymentActivity extends ViewModelActivity<PaymentPresenter> implements PaymentView, PaymentResultListener {

    @BindView(R.id.back_icon)
    ImageView backIcon;

    @BindView(R.id.payment_btn)
    LinearLayout paymentBtn;
    @BindView(R.id.payment_btn_text)
    TextView paymentBtnText;

    @BindView(R.id.finish_payment_cta)
    LinearLayout finishPaymentCta;
    @BindView(R.id.payment_success_container) RelativeLayout paymentSuccessContainer;
    @BindView(R.id.success_text) TextView successText;

    @BindView(R.id.annualPlanLayout) LinearLayout annualPlanLayout;
    @BindView(R.id.monthlyPlanLayout)
    LinearLayout monthlyPlanLayout;
    @BindView(R.id.dailyPlanLayout) LinearLayout dailyPlanLayout;

    @BindView(R.id.radioAnnual)
    RadioButton radioAnnual;
    @BindView(R.id.radioDaily)
    RadioButton radioDaily;
    @BindView(R.id.radioMonthly)
    RadioButton radioMonthly;
    
    @BindView(R.id.actual_price_anually)
    TextView actualPriceAnnualy;
    @BindView(R.id.actual_price_daily) TextView actualPriceDaily;
    @BindView(R.id.actual_price_monthly)
    TextView actualPriceMonthly;

    @BindView(R.id.price_annualy)
    TextView priceAnnualy;
    @BindView(R.id.price_daily) TextView priceDaily;
    @BindView(R.id.price_monthly)
    TextView priceMonthly;
    @BindView(R.id.discount_anually)
    TextView discountAnually;
    @BindView(R.id.discount_daily)
    TextView discountDaily;
    @BindView(R.id.discount_monthly)
    TextView discountMonthly;
    @BindView(R.id.loading_view) ProgressBar loadingView;
    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    @BindView(R.id.bottom_bar_banner)
    ImageView bottomBarBanner;
    @BindView(R.id.countDownOffer)
    TextView countDownOffer;
    @BindView(R.id.icon_container)
    LinearLayout iconContainer;
    @BindView(R.id.tvAnnualPlan) 
    TextView tvAnnualPlan;
    @BindView(R.id.tvDailyPlan) 
    TextView tvDailyPlan;
    @BindView(R.id.tvMonthlyPlan) 
    TextView tvMonthlyPlan;
    @BindView(R.id.per_plan_annual)
    TextView perPlanAnnual;
    @BindView(R.id.per_plan_daily) 
    TextView perPlanDaily;
    @BindView(R.id.per_plan_monthly)
    TextView perPlanMonthly;
    @BindView(R.id.plan_selection_title) 
    TextView planSelectionTitle;
    @BindView(R.id.wait_time_text)
    TextView waitTimeText;

    @BindView(R.id.support_icon)
    ImageView supportIcon;
    
    @BindView(R.id.support_container) 
    LinearLayout supportContainer;
    @BindView(R.id.support_text)
    TextView supportText;

    /**
     * Each field holds the latest task of its kind; a new request replaces the reference before it
     * runs.
     */
    private InpixPaymentPlansTask planFetchTask;
    private SubscriptionInfoTask orderTask;
    private DirectSubscribeTask rewardVerifyTask;
    private PostSubscribedTask purchaseTask;

    /**
     * Matches the selection that bindPlans applies, so the pay button reads this value even if the
     * user never taps a plan.
     */
    private String selectedPlan = "annually";
    private String paymentFailureText;
    /**
     * Set from the created order in createOrder and later sent to the purchase verification and to
     * the analytics calls, so it must be set before checkout opens.
     */
    private String paymentId;
    /**
     * Holds the daily plan id only while that plan is rewarded, and is null otherwise;
     * startRewardVerification subscribes with it.
     */
    private String planId;

    /**
     * Set when the user asks for the ad before it has loaded; onAdLoaded then shows it once and
     * clears the flag.
     */
    private boolean rewardShowPending;
    private RewardedAd rewardedAd;
    /**
     * True when the third plan is rewarded; selectPlan uses it to choose the daily button label.
     */
    private boolean rewardReady;
    /**
     * Read from app settings in bindPlans before loadRewardedAd runs, because loadRewardedAd reads
     * its ad unit straight away.
     */
    private AdUnitInfo adConfig;
    /**
     * Kept so that onDestroy and a fresh startCountdown can cancel the running timer.
     */
    private CountDownTimer offerTimer;

    @OnClick(R.id.back_icon)
    public void onBackIconPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only bindPlans reveals the content and hides the spinner, and it runs only after a
        // successful fetch.
        mainContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // First plan fetch; the offer and support cards can call fetchPlans again later with a
        // card id.
        fetchPlans("");

        finishPaymentCta.setOnClickListener(this::onFinishClicked);

    }

    @Override
    protected void onDestroy() {
        // Stops the ticks from writing to countDownOffer after the activity is gone.
        if (offerTimer != null) {
            offerTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the whole screen from a response and can run more than once, because REFRESH cards
     * fetch again. Feature views are removed before they are added again, so a refresh does not
     * stack them. The code needs at least two plans, and a third only when the size is exactly 3.
     */
    private void bindPlans(PaymentPlansResponse paymentPlansResponse) {
        AnalyticsLogger.logOpenPaymentPage();

        // Set header title
        planSelectionTitle.setText(paymentPlansResponse.getHeaderText());
        
        // Clear existing feature items
        iconContainer.removeAllViews();
        
        // Set up feature icons
        for (FeatureTag featureTag : paymentPlansResponse.getTagList()) {
            PaymentFeatureItemView featureItem = new PaymentFeatureItemView(this, featureTag.getImageUrl(), featureTag.getText());
            iconContainer.addView(featureItem);
        }

        // The offer banner and countdown appear only when the response carries an offer.
        if(paymentPlansResponse.getPaymentPlanOffer() != null) {

            Glide.with(this).load(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getImageUrl()).into(bottomBarBanner);
            bottomBarBanner.setOnClickListener(view -> {
                handleOfferAction(paymentPlansResponse, view);
            });

            // Expiry is in epoch seconds; startCountdown turns it into the time left.
            if (paymentPlansResponse.getPaymentPlanOffer().getExpiry() != null) {
                startCountdown(paymentPlansResponse.getPaymentPlanOffer().getExpiry());
            }
        }

        // Update UI based on number of plans
        if (paymentPlansResponse.getPaymentPlans().size() == 3) {
            // Add 4dp padding for 3 plans
            int paddingInPixels = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
            // The padding is dp times display density plus 0.5, cut to an int, which rounds to the
            // nearest pixel; at density 2.75, 4 dp gives 11.5, so 11 px. Three plans get 4 dp so
            // the row fits, two get 20 dp.
            annualPlanLayout.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            monthlyPlanLayout.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            // The daily card is shown and filled only in the three-plan case; index 2 is read only
            // here.
            dailyPlanLayout.setVisibility(View.VISIBLE);
            
            // Set up daily plan
            PaymentPlan dailyPlan = paymentPlansResponse.getPaymentPlans().get(2);
            tvDailyPlan.setText(dailyPlan.getSubName());
            priceDaily.setText("₹" + dailyPlan.getAmount());
            perPlanDaily.setText("/" + dailyPlan.getPerPlan());
            actualPriceDaily.setText(dailyPlan.getOriginalAmount());
            // Adds the strike-through flag to the existing paint flags, so the original amount
            // shows crossed out without clearing other flags.
            actualPriceDaily.setPaintFlags(actualPriceDaily.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountDaily.setText("बचाएं " + dailyPlan.getDiscount());
        } else {
            // Add 20dp padding for 2 plans
            int paddingInPixels = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
            annualPlanLayout.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            monthlyPlanLayout.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            dailyPlanLayout.setVisibility(View.GONE);
        }

        // Set up annual plan
        PaymentPlan annualPlan = paymentPlansResponse.getPaymentPlans().get(0);
        // Index 0 always fills the annual card; the code does not check the plan's type.
        tvAnnualPlan.setText(annualPlan.getSubName());
        priceAnnualy.setText("₹" + annualPlan.getAmount());
        perPlanAnnual.setText("/" + annualPlan.getPerPlan());
        actualPriceAnnualy.setText(annualPlan.getOriginalAmount());
        actualPriceAnnualy.setPaintFlags(actualPriceAnnualy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountAnually.setText("बचाएं " + annualPlan.getDiscount());

        // Set up monthly plan
        PaymentPlan monthlyPlan = paymentPlansResponse.getPaymentPlans().get(1);
        tvMonthlyPlan.setText(monthlyPlan.getSubName());
        priceMonthly.setText("₹" + monthlyPlan.getAmount());
        perPlanMonthly.setText("/" + monthlyPlan.getPerPlan());
        actualPriceMonthly.setText(monthlyPlan.getOriginalAmount());
        actualPriceMonthly.setPaintFlags(actualPriceMonthly.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountMonthly.setText("बचाएं " + monthlyPlan.getDiscount());

        mainContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // Resets the highlight, the radios and the button label to annual each time the plans are
        // bound.
        selectPlan("annually");

        // Must come before loadRewardedAd below, which reads the ad unit from adConfig.
        adConfig = AdUnitInfo.fromJson(MainApplication.getSettings().getConfigRewardedDfp());

        annualPlanLayout.setOnClickListener(this::onAnnualPlanClicked);
        monthlyPlanLayout.setOnClickListener(this::onMonthlyPlanClicked);
        dailyPlanLayout.setOnClickListener(this::onDailyPlanClicked);

        // Preloads the rewarded ad only for a rewarded third plan, so the ad can be ready before
        // the user taps pay.
        if (paymentPlansResponse.getPaymentPlans().size() == 3 && paymentPlansResponse.getPaymentPlans().get(2) != null && paymentPlansResponse.getPaymentPlans().get(2).isRewarded()) {
            rewardReady = true;
            loadRewardedAd();
            planId = paymentPlansResponse.getPaymentPlans().get(2).getPlanId();
        } else {
            rewardReady = false;
            planId = null;
        }

        radioAnnual.setOnClickListener(this::onAnnualRadioClicked);
        radioMonthly.setOnClickListener(this::onMonthlyRadioClicked);
        radioDaily.setOnClickListener(this::onDailyRadioClicked);

        // Kept in a field because the failure toasts in the order, verify and checkout callbacks
        // show this server text.
        paymentFailureText = paymentPlansResponse.getPaymentFailureText();

        // The listener captures this response, so a later refresh that binds again replaces it
        // with the new plans.
        paymentBtn.setOnClickListener(view -> {
            onPayClicked(paymentPlansResponse, view);
        });

        // Set up support section
        if(paymentPlansResponse.getPaymentSupport() != null && paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo() != null) {
            if(paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getImageUrl() != null) {
                Glide.with(this).load(paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getImageUrl())   
                        .placeholder(R.drawable.ic_user)
                        .into(supportIcon);
            }

            // Make support text underlined
            SpannableString supportString = new SpannableString("24/7 WhatsApp सपोर्ट");
            // 20 is the UTF-16 length of this label, so the underline covers all of it.
            supportString.setSpan(new UnderlineSpan(), 0, 20, 0);
            supportText.setText(supportString);

            supportContainer.setOnClickListener(view -> onSupportClicked(paymentPlansResponse, view));
        }

        SpannableString waitTime = new SpannableString("3 सेकंड");
        // 7 is the UTF-16 length of this label, so the whole text is underlined.
        waitTime.setSpan(new UnderlineSpan(), 0, 7, 0);
        waitTimeText.setText(waitTime);
    }

    /**
     * Chooses an action by the card type without regard to case. REFRESH fetches plans again with
     * the card id, WHATSAPP opens the card link, and CALL dials the card id as a phone number. Any
     * other type, or a missing card, does nothing.
     */
    private void handleOfferAction(PaymentPlansResponse paymentPlansResponse, View view) {
        if (paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("REFRESH")) {
            fetchPlans(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getId());
        } else if (paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("WHATSAPP")) {
            openWhatsApp(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getLink());
        } else if (paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("CALL")) {
            dialPhone(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getId());
        }
    }

    private void onAnnualPlanClicked(View view) {
        selectPlan("annually");
    }

    private void onMonthlyPlanClicked(View view) {
        selectPlan("monthly");
    }

    private void onDailyPlanClicked(View view) {
        selectPlan("daily");
    }

    private void onAnnualRadioClicked(View view) {
        selectPlan("annually");
    }

    private void onMonthlyRadioClicked(View view) {
        selectPlan("monthly");
    }

    private void onDailyRadioClicked(View view) {
        selectPlan("daily");
    }

    /**
     * Shows the wait dialog first; each path dismisses it on its own, when the ad shows, when
     * checkout returns, or when order creation fails.
     */
    private void onPayClicked(PaymentPlansResponse paymentPlansResponse, View view) {

        ActivityUtils.showDialogFragment(this, "please wait...");

        // The plan index chosen here must match the order bindPlans used: annual 0, monthly 1,
        // daily 2.
        switch (selectedPlan) {
            case "daily":    
                // A rewarded daily plan skips the order and checkout entirely and uses the ad flow
                // instead.
                if (paymentPlansResponse.getPaymentPlans().get(2).isRewarded()) {
                    // Show reward ad for daily plan
                    showRewardAd();
                } else {
                    // Direct payment for non-reward daily plan
                    SubscriptionRequest request = new SubscriptionRequest(paymentPlansResponse.getPaymentPlans().get(2).getPlanId(), true);
                    createOrder(request);
                }
            break;
            case "annually":
                SubscriptionRequest annualRequest = new SubscriptionRequest(paymentPlansResponse.getPaymentPlans().get(0).getPlanId(), true);
                createOrder(annualRequest);
            break;
            case "monthly":
                SubscriptionRequest monthlyRequest = new SubscriptionRequest(paymentPlansResponse.getPaymentPlans().get(1).getPlanId(), true);
                createOrder(monthlyRequest);
            break;
            default: break;
        }
    }

    /**
     * Uses the same type dispatch as handleOfferAction, but reads the support card.
     */
    private void onSupportClicked(PaymentPlansResponse paymentPlansResponse, View view) {
        AnalyticsLogger.logSupportCta();
        
        if (paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("REFRESH")) {
            fetchPlans(paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getId());
        } else if (paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("WHATSAPP")) {
            openWhatsApp(paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getLink());
        } else if (paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("CALL")) {
            dialPhone(paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo().getId());
        }
    }

    private void onFinishClicked(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public PaymentPresenter createViewModel() {
        return new PaymentPresenter(this, this);
    }


    /**
     * Razorpay's own payment id in s is not used; verification sends the paymentId taken from the
     * created order.
     */
    @Override
    public void onPaymentSuccess(String s) {
        ActivityUtils.dismissDialogFragment(this);
        verifyPurchase();
    }

    /**
     * Confirms the checkout with the server. On success it logs, triggers a config fetch through
     * the app's task manager, swaps to the success container and finishes after 3000 ms. Otherwise
     * it toasts the failure text and the user stays on the screen.
     */
    private void verifyPurchase() {
        purchaseTask = new PostSubscribedTask(paymentId, new CancellationStatus(true), new ModelCallback3() {
            @Override
            public void onModelLoaded(boolean isSuccess, PaymentOrder paymentOrder) {
                // The call counts as a success only when both the flag is set and an order is
                // returned.
                if (isSuccess && paymentOrder != null) {
                    AnalyticsLogger.logPaymentSuccess(paymentId);
                    MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);

                    mainContainer.setVisibility(View.GONE);
                    paymentSuccessContainer.setVisibility(View.VISIBLE);

                    // Posted to the main looper so the success screen stays up for three seconds
                    // before the activity closes.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        finishActivity();

                    }, 3000);


                } else {
                    Toast.makeText(PaymentActivity.this, paymentFailureText, Toast.LENGTH_SHORT).show();
                }
            }
        });
        purchaseTask.executeOnNetworkIO();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Dismisses the wait dialog opened in onPayClicked and logs the failure against the current
     * paymentId.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, paymentFailureText, Toast.LENGTH_LONG).show();
        ActivityUtils.dismissDialogFragment(this);
        AnalyticsLogger.logPaymentFailure(paymentId);
    }

    /**
     * Loads a rewarded ad for the configured unit. When the unit is empty it only dismisses the
     * wait dialog. A failed load clears the ad and the pending flag and requests another ad
     * straight away. A successful load stores the ad and shows it at once if the user is already
     * waiting.
     */
    private void loadRewardedAd() {
        if(!AppUtils.isNullOrEmpty(adConfig.getAdUnit())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, adConfig.getAdUnit(),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("rewardAdTag", loadAdError.toString());
                            rewardedAd = null;
                            hideLoading();
                            // Starts another load from inside the failure callback, so loads
                            // repeat for as long as they keep failing.
                            loadRewardedAd();
                            rewardShowPending = false;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            // Covers a tap on pay that came in before the ad loaded; showRewardAd
                            // had set the flag.
                            if (rewardShowPending) {
                                showRewardAd();
                                rewardShowPending = false;
                            }
                            Log.d("rewardAdTag", "Ad was loaded.");
                        }
                    });
        } else {
            ActivityUtils.dismissDialogFragment(this);
        }
    }

    /**
     * Resets all three cards, discount badges and radios, then marks only the chosen one, so cards
     * and radios call it alike. A planType other than the three handled ones leaves nothing
     * selected while still storing it in selectedPlan.
     */
    private void selectPlan(String planType) {
        selectedPlan = planType;
        
        // Reset all backgrounds to default first
        annualPlanLayout.setBackgroundResource(R.drawable.bg_payment_plan_unselected);
        monthlyPlanLayout.setBackgroundResource(R.drawable.bg_payment_plan_unselected);
        dailyPlanLayout.setBackgroundResource(R.drawable.bg_payment_plan_unselected);

        // Reset all discount views to unselected state
        discountAnually.setBackgroundResource(R.drawable.bg_discount_view_unselected);
        discountMonthly.setBackgroundResource(R.drawable.bg_discount_view_unselected);
        discountDaily.setBackgroundResource(R.drawable.bg_discount_view_unselected);
        
        // Reset all radio buttons
        radioAnnual.setChecked(false);
        radioMonthly.setChecked(false);
        radioDaily.setChecked(false);
        
        // Apply selected backgrounds and check corresponding radio
        switch (planType) {
            case "annually":
                annualPlanLayout.setBackgroundResource(R.drawable.bg_payment_plan_selected);
                discountAnually.setBackgroundResource(R.drawable.bg_discount_view_selected);
                radioAnnual.setChecked(true);
                paymentBtnText.setText("सुरक्षित भुगतान करें");
                break;
            case "monthly":
                monthlyPlanLayout.setBackgroundResource(R.drawable.bg_payment_plan_selected);
                discountMonthly.setBackgroundResource(R.drawable.bg_discount_view_selected);
                radioMonthly.setChecked(true);
                paymentBtnText.setText("सुरक्षित भुगतान करें");
                break;
            case "daily":
                dailyPlanLayout.setBackgroundResource(R.drawable.bg_payment_plan_selected);
                discountDaily.setBackgroundResource(R.drawable.bg_discount_view_selected);
                radioDaily.setChecked(true);
                
                // The daily label depends on rewardReady, so bindPlans must set that flag for the
                // current response.
                if (rewardReady) {
                    paymentBtnText.setText("विज्ञापन देखें");
                } else {
                    paymentBtnText.setText("सुरक्षित भुगतान करें");
                }
                break;
        }
    }

    /**
     * Shows the loaded ad and dismisses the wait dialog. With no ad loaded yet it only sets
     * rewardShowPending, and the dialog stays up until onAdLoaded shows the ad.
     */
    private void showRewardAd() {
        if (rewardedAd != null) {
            ActivityUtils.dismissDialogFragment(this);
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("rewardAdTag", "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("rewardAdTag", "Ad dismissed fullscreen content.");
                    // A RewardedAd shows only once, so it is dropped and another is loaded for the
                    // next tap.
                    rewardedAd = null;
                    loadRewardedAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e("rewardAdTag", "Ad failed to show fullscreen content.");
                    rewardedAd = null;
                    loadRewardedAd();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("rewardAdTag", "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("rewardAdTag", "Ad showed fullscreen content.");
                }
            });
            // The reward callback starts the server subscription; closing the ad alone does not.
            rewardedAd.show(this, r -> onRewardEarned(r));
        } else {
            // Defers the show to onAdLoaded in loadRewardedAd.
            rewardShowPending = true;
        }
    }

    private void onRewardEarned(RewardItem r) {
        Log.d("rewardAdTag", "The user earned the reward.");
        r.getAmount();
        r.getType();
        // The subscription is granted by the server call, not by the reward amount or type.
        startRewardVerification();
    }

    /**
     * Asks the server for a direct subscription to planId, with no checkout step; the result goes
     * to onPurchaseVerified.
     */
    private void startRewardVerification() {
        DirectSubscribeBody body = new DirectSubscribeBody(planId);
        rewardVerifyTask = new DirectSubscribeTask(body, (isSuccess, paymentOrder) -> {
            onPurchaseVerified(isSuccess, paymentOrder);
        });
        rewardVerifyTask.executeOnNetworkIO();
    }

    /**
     * Same success handling as verifyPurchase, except it logs planId and sets the daily-plan
     * success text before showing the container.
     */
    private void onPurchaseVerified(boolean isSuccess, PaymentOrder paymentOrder) {
        if (isSuccess && paymentOrder != null) {
            AnalyticsLogger.logPaymentSuccess(planId);
            MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);

            mainContainer.setVisibility(View.GONE);
            successText.setText("डेली प्लान एक्टिवेट हो गया है");
            paymentSuccessContainer.setVisibility(View.VISIBLE);
            // Keeps the success message on screen for 3000 ms before closing.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                finishActivity();

            }, 3000);


        } else {
            Toast.makeText(PaymentActivity.this, paymentFailureText, Toast.LENGTH_SHORT).show();
        }
    }

    private void hideLoading() {
        ActivityUtils.dismissDialogFragment(this);
    }

    /**
     * Fetches the plan set for the given sub id and binds it only on success; a failed fetch
     * leaves the current views as they are.
     */
    private void fetchPlans(String planSubId) {
        planFetchTask = new InpixPaymentPlansTask(planSubId, (isSuccess, paymentPlansResponse) -> {
            // Both the flag and a non-null response are required before binding.
            if (isSuccess && paymentPlansResponse != null) {
                bindPlans(paymentPlansResponse);
            }
        });

        planFetchTask.executeOnNetworkIO();
    }

    /**
     * Creates the server order for the chosen plan. On success it stores the order id as paymentId
     * and opens checkout. On failure it dismisses the wait dialog and toasts the failure text.
     */
    private void createOrder(SubscriptionRequest subscriptionRequest) {
        orderTask = new SubscriptionInfoTask(subscriptionRequest, (isSuccess, paymentOrder) -> {
            if (isSuccess && paymentOrder != null) {
                // Must be stored before checkout so that onPaymentSuccess and onPaymentError can
                // refer to this order.
                paymentId = paymentOrder.getId();
                startCheckout(paymentOrder.getRazorPayConfig(), paymentOrder.getSubId(), paymentOrder.getOrderId(), paymentOrder.getPaymentUserInfoModel());
            } else {
                hideLoading();
                Toast.makeText(PaymentActivity.this, paymentFailureText, Toast.LENGTH_SHORT).show();
            }
        });
        orderTask.executeOnNetworkIO();
    }

    /**
     * Opens Razorpay Checkout in subscription mode, keyed by subscription_id, with merchant
     * branding and the user's email and phone prefilled.
     */
    private void openSubscriptionCheckout(MerchantDetails merchantDetails, String subId, PaymentUserInfo userInfo) {
        Checkout checkout = new Checkout();
        checkout.setKeyID(merchantDetails.getRazorpayKey());

        try {
            JSONObject options = new JSONObject();
            options.put("name", merchantDetails.getMerchantName());
            options.put("description", "Subscription Payment");
            // Subscription mode takes subscription_id, while openOneTimeCheckout sends order_id;
            // the two keys select different checkout flows.
            options.put("subscription_id", subId);
            options.put("theme.color", merchantDetails.getMerchantColor());
            options.put("currency", "INR");
            options.put("image", merchantDetails.getMerchantLogo());

            JSONObject prefill = new JSONObject();
            prefill.put("email", userInfo.getEmailId());
            prefill.put("contact", userInfo.getPhoneNumber());
            options.put("prefill", prefill);

            // The result comes back through onPaymentSuccess or onPaymentError on this activity.
            checkout.open(this, options);
        } catch (Exception e) {
            // A JSON or open failure logs the error and dismisses the wait dialog, so the user can
            // try again.
            Log.e("Razorpay", "Subscription checkout failed: ", e);
            hideLoading();
        }
    }

    /**
     * Opens Razorpay Checkout for a one-time order, built the same way as the subscription
     * checkout apart from order_id and the description.
     */
    private void openOneTimeCheckout(MerchantDetails merchantDetails, String orderId, PaymentUserInfo userInfo) {
        Checkout checkout = new Checkout();
        checkout.setKeyID(merchantDetails.getRazorpayKey());

        try {
            JSONObject options = new JSONObject();
            options.put("name", merchantDetails.getMerchantName());
            options.put("description", "One-time Payment");
            // The order id comes from the server order created in createOrder.
            options.put("order_id", orderId);
            options.put("currency", "INR");
            options.put("theme.color", merchantDetails.getMerchantColor());
            options.put("image", merchantDetails.getMerchantLogo());

            JSONObject prefill = new JSONObject();
            prefill.put("email", userInfo.getEmailId());
            prefill.put("contact", userInfo.getPhoneNumber());
            options.put("prefill", prefill);

            checkout.open(this, options);
        } catch (Exception e) {
            Log.e("Razorpay", "One-time payment checkout failed: ", e);
            hideLoading();
        }
    }

    /**
     * Uses subscription checkout when the order has a subId; otherwise it falls back to a one-time
     * order. When both are null nothing is opened.
     */
    private void startCheckout(MerchantDetails merchantDetails, String subId, String orderId, PaymentUserInfo userInfo) {
        if (subId != null) {
            AnalyticsLogger.logPaymentInitiated(subId);
            openSubscriptionCheckout(merchantDetails, subId, userInfo);
        } else if (orderId != null) {
            AnalyticsLogger.logPaymentInitiated(orderId);
            openOneTimeCheckout(merchantDetails, orderId, userInfo);
        }
    }

    /**
     * Targets the package set on the intent so the link opens in that app and not in a browser.
     */
    public void openWhatsApp(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            intent.setPackage("com.whatsapp");

            // resolveActivity is checked first because startActivity throws when no activity can
            // handle the intent.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // WhatsApp not installed
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to open WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer, so the user must still place the call.
     */
    private void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Replaces any running countdown, since a refresh can bind new plans with a new expiry.
     */
    private void startCountdown(long expiryInSeconds) {
        if (offerTimer != null) {
            offerTimer.cancel();
        }
        // Time left is the expiry in milliseconds minus now; for an expiry 90061 s ahead this is
        // 90,061,000 ms.
        long millisInFuture = (expiryInSeconds * 1000) - System.currentTimeMillis();
        // An expiry that has already passed starts no timer, and countDownOffer keeps whatever
        // visibility it had.
        if (millisInFuture <= 0) {
            return;
        }

        offerTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 90,061,000 ms left gives totalSeconds 90061, days 1, hours 1×24 +
                // 3661/3600 = 25, minutes 61/60 = 1, seconds 1.
                long totalSeconds = millisUntilFinished / 1000;
                long days = totalSeconds / (24 * 3600);
                // Days are folded into hours, so the label shows total hours (25 rather than 1 day
                // 1 hour) and may be wider than two digits.
                long hours = days * 24 + (totalSeconds % (24 * 3600)) / 3600;
                long minutes = (totalSeconds % 3600) / 60;
                long seconds = totalSeconds % 60;

                // With the example values this formats as 25:01:01; the view is made visible on
                // the first tick.
                String timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                countDownOffer.setText("ऑफर " + timeText + " घंटे तक वैध");
                countDownOffer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

}
