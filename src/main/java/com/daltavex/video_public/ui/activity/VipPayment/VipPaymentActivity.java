/*
 * Shows a paid VIP plan screen: it fetches the plan list, renders it, and lets the user either pay
 * for the selected plan through the Razorpay checkout or, when the third plan is rewarded, watch a
 * rewarded ad to claim it. onCreate starts loadPlans, and its result goes to bindPlans, which
 * fills the views, reads the ad config, preloads the rewarded ad when needed and attaches the
 * click listeners, so no purchase action exists until plans arrive. A paid purchase runs
 * createOrder, openCheckout, the Checkout result callbacks and then verifySubscription; the ad
 * path runs showRewardedAd, onUserEarnedReward, startRewardClaim and onRewardClaimed. The fields
 * orderId, rewardPlanId, paymentFailureText and selectedPlan carry state between these steps, and
 * both success paths show the success container and close the screen 3000 ms later.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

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
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CancellationStatus;
import com.daltavex.video_public.models.DirectSubscribeBody;
import com.daltavex.video_public.models.PaymentOrder;
import com.daltavex.video_public.models.PaymentPlan;
import com.daltavex.video_public.models.PaymentPlansResponse;
import com.daltavex.video_public.models.SubscriptionRequest;
import com.daltavex.video_public.models.PaymentUserInfo;
import com.daltavex.video_public.models.MerchantDetails;
import com.daltavex.video_public.models.AdUnitInfo;
import com.daltavex.video_public.models.FeatureTag;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import app.ui.base.ViewModelActivity;
import app.cards.callbacks.ModelCallback;
import app.cards.callbacks.ModelCallback3;
import app.cards.callbacks.ModelResultCallback;

import com.bumptech.glide.Glide;

import tasks.PostSubscribedTask;
import tasks.DirectSubscribeTask;
import tasks.InpixPaymentPlansTask;
import tasks.SubscriptionInfoTask;

import vip.VipPaymentView;
import vip.VipPaymentPresenter;

import org.json.JSONObject;

public class VipPaymentActivity extends ViewModelActivity<VipPaymentPresenter> implements VipPaymentView, PaymentResultListener {
    /**
     * Log tag shared by every rewarded-ad log line, so the whole ad lifecycle can be filtered
     * together.
     */
    private static final String REWARDED_AD_TAG = "rewardAdTag";
    /**
     * Subscription type sent both with the plans request and with every order request, so plans
     * and orders use the same package type.
     */
    private static final String SUBSCRIPTION_TYPE_VIP_PACKAGE = "VIP_PACKAGE";

    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    @BindView(R.id.payment_success_container)
    RelativeLayout paymentSuccessContainer;
    @BindView(R.id.bottom_bar_banner)
    ImageView bottomBarBanner;
    @BindView(R.id.success_text)
    TextView successText;
    @BindView(R.id.icon_container)
    LinearLayout iconContainer;
    @BindView(R.id.plan_selection_title)
    TextView planSelectionTitle;
    @BindView(R.id.dailyPlanLayout)
    LinearLayout annualPlanLayout, monthlyPlanLayout, dailyPlanLayout;
    @BindView(R.id.tvDailyPlan)
    TextView tvAnnualPlan, tvMonthlyPlan, tvDailyPlan;
    @BindView(R.id.price_daily)
    TextView priceAnnualy, priceMonthly, priceDaily;
    @BindView(R.id.actual_price_daily)
    TextView actualPriceAnnualy, actualPriceMonthly, actualPriceDaily;
    @BindView(R.id.discount_daily)
    TextView discountAnually, discountMonthly, discountDaily;
    @BindView(R.id.per_plan_daily)
    TextView perPlanAnnual, perPlanMonthly, perPlanDaily;
    @BindView(R.id.wait_time_text)
    TextView countDownOffer, paymentBtnText, waitTimeText;
    @BindView(R.id.finish_payment_cta)
    LinearLayout paymentBtn, finishPaymentCta;
    @BindView(R.id.back_icon)
    ImageView backIcon;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;
    /**
     * Each network task is kept in a field, and a new instance replaces the previous one every
     * time its method runs.
     */
    private SubscriptionInfoTask orderCreator;
    private PostSubscribedTask paymentVerifier;
    private DirectSubscribeTask rewardClaimer;
    private InpixPaymentPlansTask plansLoader;
    /**
     * Server id of the order created in createOrder, taken from getId(); verifySubscription sends
     * it and the payment analytics events log it, so it must be set before the checkout finishes.
     */
    private String orderId;
    /**
     * Plan id of the third plan, set in bindPlans only when that plan is rewarded, and sent by
     * startRewardClaim after the ad reward.
     */
    private String rewardPlanId;

    /**
     * Loaded ad ready to show; it is null before loading finishes and after the ad is dismissed,
     * fails to show or fails to load.
     */
    private RewardedAd rewardedAd;
    /**
     * Message from the plans response, shown on every payment, verification or reward-claim
     * failure; it stays null until bindPlans runs.
     */
    private String paymentFailureText;
    /**
     * hasRewardedPlan picks the daily button label; pendingRewardAd records a show request made
     * before the ad finished loading, so onAdLoaded can show it then.
     */
    private boolean hasRewardedPlan, pendingRewardAd;

    /**
     * Holds one of "annually", "monthly" or "daily"; onPaymentButtonClicked switches on this exact
     * string to pick the plan index 0, 1 or 2.
     */
    private String selectedPlan = "annually";
    /**
     * Rewarded ad unit settings, parsed in bindPlans before loadRewardedAd reads them.
     */
    private AdUnitInfo adConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class is expected to bind the views here; the view calls below depend on that
        // having happened.
        super.onCreate(savedInstanceState);
        // Content stays hidden behind the spinner until bindPlans has data to show.
        mainContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // An empty coupon code asks for the default plans; onOfferClicked calls the same method
        // with a card id to reload them.
        loadPlans("");
        finishPaymentCta.setOnClickListener(this::onFinishClicked);
    }


    /**
     * The response is captured by the button listener in bindPlans, so a coupon rebind makes the
     * button use the new plan list. A progress dialog opens first and is dismissed by the
     * checkout, ad or failure paths.
     */
    private void onPaymentButtonClicked(PaymentPlansResponse response, View view) {
        ActivityUtils.showDialogFragment(this, "please wait...");
        switch (selectedPlan) {
            case "annually":
                createOrder(new SubscriptionRequest(response.getPaymentPlans().get(0).getPlanId(), true, SUBSCRIPTION_TYPE_VIP_PACKAGE));
                break;
            case "monthly":
                createOrder(new SubscriptionRequest(response.getPaymentPlans().get(1).getPlanId(), true, SUBSCRIPTION_TYPE_VIP_PACKAGE));
                break;
            case "daily":
                // A rewarded daily plan skips order creation and goes through the ad; otherwise it
                // is bought like the other two.
                if (response.getPaymentPlans().get(2).isRewarded()) {
                    showRewardedAd();
                } else {
                    createOrder(new SubscriptionRequest(response.getPaymentPlans().get(2).getPlanId(), true, SUBSCRIPTION_TYPE_VIP_PACKAGE));
                }
                break;
        }
    }

    private void onFinishClicked(View view) {
        finish();
    }

    /**
     * Only this earned-reward callback starts the claim; dismissing the ad without earning does
     * not.
     */
    private void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.d(REWARDED_AD_TAG, "The user earned the reward.");
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
        startRewardClaim();
    }

    @OnClick(R.id.back_icon)
    public void onBackIconPressed() {
        finish();
    }

    @OnClick(R.id.coupon_container)
    public void onCouponRequest() {
        // The bottom sheet returns a new plans response for the coupon, and bindPlans redraws the
        // whole screen from it.
        VipCouponBottomSheet.newInstance(this, new VipCouponBottomSheet.CouponAppliedListener() {
            @Override
            public void onCouponApplied(PaymentPlansResponse response) {
                bindPlans(response);
            }
        }).show(getSupportFragmentManager(), "VipCouponBottomSheet");
    }

    public void openWhatsApp(String link) {
        try {
            // The intent is restricted to the messaging app's package, so resolveActivity returns
            // null when that app is missing and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to open WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    private void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // The checkout reports success on the client; the order is then confirmed on the server
        // through verifySubscription, and the payment id passed in here is not forwarded.
        ActivityUtils.dismissDialogFragment(this);
        verifySubscription();
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Shows the failure text from the plans response and logs the failure against the stored
        // orderId.
        Toast.makeText(this, paymentFailureText, Toast.LENGTH_LONG).show();
        ActivityUtils.dismissDialogFragment(this);
        AnalyticsLogger.logPaymentFailure(orderId);
    }

    @Override
    public VipPaymentPresenter createViewModel() {
        return new VipPaymentPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_payment;
    }

    private void verifySubscription() {
        // Confirms the order saved in orderId. Success logs the payment, starts a config fetch
        // through the task manager, swaps the content for the success container and closes the
        // screen after 3000 ms; any other result only shows the failure toast.
        paymentVerifier = new PostSubscribedTask(orderId, new CancellationStatus(true), new ModelCallback3() {
            @Override
            public void onModelLoaded(boolean success, PaymentOrder subscribeOrderResponse) {
                if (success && subscribeOrderResponse != null) {
                    AnalyticsLogger.logPaymentSuccess(orderId);
                    MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
                    mainContainer.setVisibility(View.GONE);
                    paymentSuccessContainer.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> finishScreen(), 3000);
                } else {
                    Toast.makeText(VipPaymentActivity.this, paymentFailureText, Toast.LENGTH_SHORT).show();
                }
            }

            private void finishScreen() {
                finish();
            }
        });
        paymentVerifier.executeOnNetworkIO();
    }

    private void loadRewardedAd() {
        // With no ad unit configured, nothing is loaded and any open progress dialog is closed.
        if (AppUtils.isNullOrEmpty(adConfig.getAdUnit())) {
            ActivityUtils.dismissDialogFragment(this);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this,
                adConfig.getAdUnit(),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        // A tap that arrived while loading set pendingRewardAd, so the ad is shown
                        // as soon as it exists and the flag is cleared.
                        if (pendingRewardAd) {
                            showRewardedAd();
                            pendingRewardAd = false;
                        }
                        Log.d(REWARDED_AD_TAG, "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.d(REWARDED_AD_TAG, adError.toString());
                        // On failure the reference is cleared, the progress dialog is closed and a
                        // new load is requested at once, and any pending show request is dropped.
                        rewardedAd = null;
                        dismissProgress();
                        loadRewardedAd();
                        pendingRewardAd = false;
                    }
                });

    }

    private void selectPlan(String plan) {
        selectedPlan = plan;
        // All three cards are reset to the plain background first, so only the chosen card keeps
        // the selected background.
        annualPlanLayout.setBackgroundResource(R.drawable.bg_vip_payment_plan);
        monthlyPlanLayout.setBackgroundResource(R.drawable.bg_vip_payment_plan);
        dailyPlanLayout.setBackgroundResource(R.drawable.bg_vip_payment_plan);

        switch (plan) {
            case "annually":
                annualPlanLayout.setBackgroundResource(R.drawable.bg_vip_payment_plan_selected);
                break;
            case "monthly":
                monthlyPlanLayout.setBackgroundResource(R.drawable.bg_vip_payment_plan_selected);
                break;
            case "daily":
                dailyPlanLayout.setBackgroundResource(R.drawable.bg_vip_payment_plan_selected);
                // Only the daily case sets the button label, choosing between the ad label and the
                // buy label by hasRewardedPlan; the annual and monthly cases leave the label as it
                // is.
                if (hasRewardedPlan) {
                    paymentBtnText.setText("विज्ञापन देखें");
                } else {
                    paymentBtnText.setText("\u0905\u092d\u0940 \u0916\u0930\u0940\u0926\u0947\u0902\u0902");
                }
                break;
        }
    }

    private void showRewardedAd() {
        // With an ad loaded, the dialog closes and the ad shows now; with none, the request is
        // stored and onAdLoaded shows the ad once loading finishes.
        if (rewardedAd != null) {
            ActivityUtils.dismissDialogFragment(this);
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(REWARDED_AD_TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(REWARDED_AD_TAG, "Ad dismissed fullscreen content.");
                    // The reference is cleared so the same ad object is not shown twice; the next
                    // tap waits on pendingRewardAd for a new load.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(REWARDED_AD_TAG, "Ad failed to show fullscreen content.");
                    rewardedAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(REWARDED_AD_TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(REWARDED_AD_TAG, "Ad showed fullscreen content.");
                }
            });
            rewardedAd.show(this, this::onUserEarnedReward);
        } else {
            pendingRewardAd = true;
        }
    }

    // Use this method to open the one-time payment Checkout UI
    private void openOneTimeCheckout(MerchantDetails merchantDetails, String orderId, PaymentUserInfo userInfo) {
        // Builds a one-time order checkout: the merchant settings give the key, name, color and
        // logo, and the server order id links the payment to the order.
        Checkout checkout = new Checkout();
        checkout.setKeyID(merchantDetails.getRazorpayKey());

        try {
            JSONObject options = new JSONObject();
            options.put("name", merchantDetails.getMerchantName());
            options.put("description", "One-time Payment");
            options.put("order_id", orderId);

            options.put("currency", "INR");
            // The color uses the dotted key "theme.color" as a single flat key, and the email and
            // contact go inside a nested prefill object.
            options.put("theme.color", merchantDetails.getMerchantColor());
            options.put("image", merchantDetails.getMerchantLogo());

            JSONObject prefill = new JSONObject();
            prefill.put("email", userInfo.getEmailId());
            prefill.put("contact", userInfo.getPhoneNumber());
            options.put("prefill", prefill);
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e("Razorpay", "One-time payment checkout failed: ", e);
            ActivityUtils.dismissDialogFragment(this);
        }
    }


    private void openCheckout(MerchantDetails merchantDetails, String subscriptionId, String orderId, PaymentUserInfo paymentUserInfoModel) {
        // A subscription id takes priority over an order id; when both are null, nothing is logged
        // and no checkout opens.
        if (subscriptionId != null) {
            AnalyticsLogger.logPaymentInitiated(subscriptionId);
            openSubscriptionCheckout(merchantDetails, subscriptionId, paymentUserInfoModel);
        } else if (orderId != null) {
            AnalyticsLogger.logPaymentInitiated(orderId);
            openOneTimeCheckout(merchantDetails, orderId, paymentUserInfoModel);
        }
    }

    private void startOfferCountdown(long expiryInSeconds) {
        // The expiry is an absolute time in epoch seconds; converting it to milliseconds gives the
        // time left relative to the current clock.
        long expiryInMillis = expiryInSeconds * 1000L;
        long currentTimeInMillis = System.currentTimeMillis();
        long timeRemainingInMillis = expiryInMillis - currentTimeInMillis;

        // An offer already past its expiry never shows the countdown label.
        if (timeRemainingInMillis <= 0) {
            return; // Offer has expired
        }

        new CountDownTimer(timeRemainingInMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // The label shows hours, minutes and seconds, with hours taken within the day; for
                // 3725 seconds left it reads 01:02:05.
                long seconds = millisUntilFinished / 1000;
                long days = seconds / (24 * 3600);
                long hours = (seconds % (24 * 3600)) / 3600;
                long minutes = (seconds % 3600) / 60;
                seconds = seconds % 60;

                String formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                countDownOffer.setText("ऑफर " + formattedTime + " घंटे तक वैध");
                countDownOffer.setVisibility(View.VISIBLE);
            }

            public void onFinish() {
            }
        }.start();
    }

    private void openSubscriptionCheckout(MerchantDetails merchantDetails, String subId, PaymentUserInfo userDetails) {
        // Same setup as the one-time checkout, except a subscription id replaces the order id.
        Checkout checkout = new Checkout();
        checkout.setKeyID(merchantDetails.getRazorpayKey());

        try {
            JSONObject options = new JSONObject();
            options.put("name", merchantDetails.getMerchantName());
            options.put("description", "Subscription Payment");
            options.put("subscription_id", subId);
            options.put("theme.color", merchantDetails.getMerchantColor());

            options.put("currency", "INR");
            options.put("image", merchantDetails.getMerchantLogo());

            JSONObject prefill = new JSONObject();
            prefill.put("email", userDetails.getEmailId());
            prefill.put("contact", userDetails.getPhoneNumber());
            options.put("prefill", prefill);
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e("Razorpay", "Subscription checkout failed: ", e);
            ActivityUtils.dismissDialogFragment(this);
        }
    }

    private void startRewardClaim() {
        // Claims the rewarded plan by rewardPlanId without a payment; onRewardClaimed handles the
        // result.
        rewardClaimer = new DirectSubscribeTask(new DirectSubscribeBody(rewardPlanId), (b, paymentOrder) -> onRewardClaimed(b, paymentOrder));
        rewardClaimer.executeOnNetworkIO();

    }

    private void dismissProgress() {
        ActivityUtils.dismissDialogFragment(this);
    }

    private void loadPlans(String couponCode) {
        // The plans are always requested for the VIP package type, and the coupon code may be
        // empty; the success flag is ignored and the response is passed straight to bindPlans.
        plansLoader = new InpixPaymentPlansTask(couponCode, SUBSCRIPTION_TYPE_VIP_PACKAGE, new ModelResultCallback() {
            @Override
            public void onModelResult(boolean b, PaymentPlansResponse paymentPlansResponse) {
                bindPlans(paymentPlansResponse);
            }
        });
        plansLoader.executeOnNetworkIO();
    }

    private void createOrder(SubscriptionRequest request) {
        orderCreator = new SubscriptionInfoTask(request, new ModelCallback() {
            @Override
            public void onModelLoaded(boolean success, PaymentOrder subscribeOrderResponse) {
                if (success && subscribeOrderResponse != null) {
                    orderId = subscribeOrderResponse.getId();
                    openCheckout(subscribeOrderResponse.getRazorPayConfig(), subscribeOrderResponse.getSubId(), subscribeOrderResponse.getOrderId(), subscribeOrderResponse.getPaymentUserInfoModel());
                } else {
                    ActivityUtils.dismissDialogFragment(VipPaymentActivity.this);
                    Toast.makeText(VipPaymentActivity.this, paymentFailureText, Toast.LENGTH_SHORT).show();
                }
            }
        });
        orderCreator.executeOnNetworkIO();

    }

    private void bindPlans(PaymentPlansResponse paymentPlansResponse) {
        // Each call, including coupon and refresh reloads, logs a payment page open and rebuilds
        // the screen from this response.
        AnalyticsLogger.logOpenPaymentPage();
        planSelectionTitle.setText(paymentPlansResponse.getHeaderText());
        // The old feature rows are removed first, so a rebind does not duplicate them.
        iconContainer.removeAllViews();
        // Add icons and items dynamically
        for (FeatureTag feature : paymentPlansResponse.getTagList()) {
            VipPaymentFeatureItemView featureItemView = new VipPaymentFeatureItemView(this, feature.getImageUrl(), feature.getText());
            iconContainer.addView(featureItemView);
        }
        // The banner click handler is attached only when an offer exists, so onOfferClicked can
        // assume getPaymentPlanOffer is not null.
        if (paymentPlansResponse.getPaymentPlanOffer() != null) {
            Glide.with(this).load(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getImageUrl()).into(bottomBarBanner);
            bottomBarBanner.setOnClickListener(v -> onOfferClicked(paymentPlansResponse, v));
            if (paymentPlansResponse.getPaymentPlanOffer().getExpiry() != null) {
                startOfferCountdown(paymentPlansResponse.getPaymentPlanOffer().getExpiry());
            }
        }

        // Exactly three plans shows the daily card with tighter padding; any other count hides it,
        // and index 2 is read only in the three-plan branch.
        if (paymentPlansResponse.getPaymentPlans().size() == 3) {
            // Converts dp to pixels with rounding: 4 dp at density 2.75 gives 4 * 2.75 + 0.5 =
            // 11.5, cut to 11 px.
            int desiredPadding4dp = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
            annualPlanLayout.setPadding(desiredPadding4dp, desiredPadding4dp, desiredPadding4dp, desiredPadding4dp);
            monthlyPlanLayout.setPadding(desiredPadding4dp, desiredPadding4dp, desiredPadding4dp, desiredPadding4dp);
            dailyPlanLayout.setVisibility(View.VISIBLE);
            PaymentPlan plan = paymentPlansResponse.getPaymentPlans().get(2);
            tvDailyPlan.setText(plan.getSubName());
            priceDaily.setText(String.format("₹%s", plan.getAmount()));
            perPlanDaily.setText(String.format("/%s", plan.getPerPlan()));
            perPlanDaily.setVisibility(AppUtils.isNullOrEmpty(plan.getPerPlan()) ? View.GONE : View.VISIBLE);
            actualPriceDaily.setText(plan.getOriginalAmount());
            // The strike-through flag is added to the existing paint flags, so the original price
            // shows crossed out without losing other flags.
            actualPriceDaily.setPaintFlags(actualPriceDaily.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountDaily.setText(String.format("बचाएं %s", plan.getDiscount()));
        } else {
            // This branch uses 20 dp despite the variable name: at density 2.0, 20 * 2.0 + 0.5 =
            // 40.5 gives 40 px.
            int desiredPadding10dp = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
            annualPlanLayout.setPadding(desiredPadding10dp, desiredPadding10dp, desiredPadding10dp, desiredPadding10dp);
            monthlyPlanLayout.setPadding(desiredPadding10dp, desiredPadding10dp, desiredPadding10dp, desiredPadding10dp);
            dailyPlanLayout.setVisibility(View.GONE);
        }

        // Indices 0 and 1 are read whatever the plan count, so the response must hold at least two
        // plans.
        PaymentPlan annual = paymentPlansResponse.getPaymentPlans().get(0);
        PaymentPlan monthly = paymentPlansResponse.getPaymentPlans().get(1);
        tvAnnualPlan.setText(annual.getSubName());
        priceAnnualy.setText(String.format("₹%s", annual.getAmount()));
        perPlanAnnual.setText(String.format("/%s", annual.getPerPlan()));
        perPlanAnnual.setVisibility(AppUtils.isNullOrEmpty(annual.getPerPlan()) ? View.GONE : View.VISIBLE);
        actualPriceAnnualy.setText(annual.getOriginalAmount());
        actualPriceAnnualy.setPaintFlags(actualPriceAnnualy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountAnually.setText(String.format("बचाएं %s", annual.getDiscount()));

        tvMonthlyPlan.setText(monthly.getSubName());
        priceMonthly.setText(String.format("₹%s", monthly.getAmount()));
        perPlanMonthly.setText(String.format("/%s", monthly.getPerPlan()));
        perPlanMonthly.setVisibility(AppUtils.isNullOrEmpty(monthly.getPerPlan()) ? View.GONE : View.VISIBLE);
        actualPriceMonthly.setText(monthly.getOriginalAmount());
        actualPriceMonthly.setPaintFlags(actualPriceMonthly.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountMonthly.setText(String.format("बचाएं %s", monthly.getDiscount()));


        mainContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // Every bind resets the selection to the annual plan, including after a coupon reload.
        selectPlan("annually");

        // adConfig must be set here, before loadRewardedAd below reads its ad unit.
        adConfig = AdUnitInfo.fromJson(MainApplication.getSettings().getConfigRewardedDfp());

        annualPlanLayout.setOnClickListener(this::onAnnualPlanClicked);
        monthlyPlanLayout.setOnClickListener(this::onMonthlyPlanClicked);
        dailyPlanLayout.setOnClickListener(this::onDailyPlanClicked);
        // Rewarded handling is switched on only for a three-plan response whose third plan is
        // non-null and rewarded, which sets the label flag, starts preloading the ad and stores
        // the plan id to claim.
        if (paymentPlansResponse.getPaymentPlans().size() == 3 &&
                paymentPlansResponse.getPaymentPlans().get(2) != null
                && paymentPlansResponse.getPaymentPlans().get(2).isRewarded()) {
            hasRewardedPlan = true;
            loadRewardedAd();
            rewardPlanId = paymentPlansResponse.getPaymentPlans().get(2).getPlanId();
        }

        paymentFailureText = paymentPlansResponse.getPaymentFailureText();

        paymentBtn.setOnClickListener(v -> {
            onPaymentButtonClicked(paymentPlansResponse, v);
        });
        if (paymentPlansResponse.getPaymentSupport() != null &&
                paymentPlansResponse.getPaymentSupport().getPaymentPlanOfferCardInfo() != null) {

            String supportIconUrl = paymentPlansResponse.getPaymentSupport()
                    .getPaymentPlanOfferCardInfo()
                    .getImageUrl();

            String linkText = "24/7 WhatsApp सपोर्ट";
            SpannableString content = new SpannableString(linkText);
            content.setSpan(new UnderlineSpan(), 0, linkText.length(), 0);
        }
        // The whole wait-time string is underlined, from index 0 to its full length, before it is
        // set on the label.
        String linkText = "3 सेकंड";
        SpannableString content = new SpannableString(linkText);
        content.setSpan(new UnderlineSpan(), 0, linkText.length(), 0);
        waitTimeText.setText(content);


    }

    private void onRewardClaimed(boolean b, PaymentOrder paymentOrder) {
        // Success mirrors verifySubscription, logging against rewardPlanId instead of orderId and
        // setting a daily-plan success text before closing after 3000 ms.
        if (b && paymentOrder != null) {
            AnalyticsLogger.logPaymentSuccess(rewardPlanId);
            MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
            mainContainer.setVisibility(View.GONE);
            successText.setText("डेली प्लान एक्टिवेट हो गया है");
            paymentSuccessContainer.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 3000);
        } else {
            Toast.makeText(VipPaymentActivity.this, paymentFailureText, Toast.LENGTH_SHORT).show();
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

    private void onOfferClicked(PaymentPlansResponse paymentPlansResponse, View view) {
        // The card type is compared without case: REFRESH reloads plans using the card id as the
        // coupon code, WHATSAPP opens the card link, and CALL dials the card id as a phone number.
        // Any other type, or a missing card, does nothing.
        if (paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("REFRESH")) {
            loadPlans(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getId());
        } else if (paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("WHATSAPP")) {
            openWhatsApp(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getLink());
        } else if (paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo() != null && paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getType().equalsIgnoreCase("CALL")) {
            dialPhoneNumber(paymentPlansResponse.getPaymentPlanOffer().getPaymentPlanOfferCardInfo().getId());
        }
    }


}
