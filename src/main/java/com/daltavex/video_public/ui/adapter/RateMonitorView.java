/*
 * Shows a rate card widget with a heading, provider URL, logo and up to two rate tiles, and
 * handles taps on it. loadRates either hides the view, when the feature setting is off, or starts
 * a RateMonitorTask on network IO. When that task returns, onRatesLoaded stores the first card and
 * calls bindRateData, which makes the view visible. After that, onClick uses the stored rateCard
 * to open a single card screen or a link. The stored rateCard is the only state shared between
 * loading, binding and clicking.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.AppLogger;
import app.media.FeedbackIntents;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.networks.models.RateCardWidget;
import com.daltavex.video_public.networks.models.RateElement;
import com.daltavex.video_public.ui.activity.SingleCardActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import tasks.RateMonitorTask;
import com.bumptech.glide.Glide;

public class RateMonitorView extends FrameLayout {
    @BindView(R.id.left_wrapper)
    RateMonitorItemView leftWrapper;

    @BindView(R.id.right_wrapper)
    RateMonitorItemView rightWrapper;

    @BindView(R.id.company_title)
    TextView companyTitle;

    @BindView(R.id.cta_url)
    TextView ctaUrl;

    @BindView(R.id.company_logo)
    ImageView companyLogo;

    /**
     * Holds the running task so it is referenced for as long as this view.
     */
    RateMonitorTask rateRequest;
    /**
     * Stays null until a load returns at least one card; onClick checks for that.
     */
    RateCardWidget rateCard;

    public RateMonitorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rate_monitor_layout, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * The success flag is not checked; a null or empty list leaves the view and rateCard
     * unchanged, and only the first card is used.
     */
    private void onRatesLoaded(boolean success, List<RateCardWidget> rateCards){
        if(rateCards != null && rateCards.size() > 0) {
            this.rateCard = rateCards.get(0);
            bindRateData();
        }
    }

    public void loadRates(){
        if(MainApplication.getSettings().isRateMonitorEnabled()) {
            // Results come back through this lambda into onRatesLoaded.
            rateRequest = new RateMonitorTask((success, rateCards) -> onRatesLoaded(success, rateCards));
            rateRequest.executeOnNetworkIO();
        } else {
            // When the setting is disabled the view is hidden and no request is made; when
            // enabled, the view stays in its current visibility until data binds.
            setVisibility(GONE);
        }
    }

    /**
     * rateCard must be non-null here; the only call in this class comes after it is set.
     */
    public void bindRateData(){
        setVisibility(VISIBLE);

        companyTitle.setText(rateCard.getHeading());
        ctaUrl.setText(rateCard.getProviderUrl());

        Glide.with(getContext()).load(rateCard.getLogoUrl()).placeholder(R.drawable.placeholder).into(companyLogo);

        // Only indexes 0 and 1 are shown, in the left and right tiles; further elements are
        // ignored, and with a single element the right tile keeps whatever it showed before.
        for(int i=0;i< rateCard.getRateElements().size();i++){
            RateElement element = rateCard.getRateElements().get(i);
            if(i == 0) {
                // The change text joins value and percentage; change 1.5 with percentage 0.8 shows
                // "1.5(0.8%)".
                leftWrapper.setRateData(element.getTitle(),
                        element.getBaseAmount(),
                        element.getCurrValue(),
                        element.getChangeValue() + "(" + element.getChangePercentage() + "%)",
                        element.isHasFallen());
            } else if( i == 1){
                rightWrapper.setRateData(element.getTitle(),
                        element.getBaseAmount(),
                        element.getCurrValue(),
                        element.getChangeValue() + "(" + element.getChangePercentage() + "%)",
                        element.isHasFallen());
            }
        }

        // This is logged on every bind, including repeated binds of the same card.
        AnalyticsLogger.logRateMonitorShown(rateCard.getType());

    }

    @OnClick(R.id.root_view)
    public void onClick(){
        // The whole handler is wrapped, so any exception is logged and the tap is ignored instead
        // of crashing.
        try {
            if (rateCard == null || rateCard.getCallToActionModel() == null) {
                return;
            }
            // A null CTA type throws here and ends in the catch below; matching ignores case.
            if (rateCard.getCtaType().equalsIgnoreCase("OPEN_CARD")) {
                Intent intent = new Intent(getContext(), SingleCardActivity.class);
                // The card link is passed as the card id for SingleCardActivity; this branch logs
                // no CTA click.
                intent.putExtra("guideline_card_id", rateCard.getLink());
                getContext().startActivity(intent);
            } else if (rateCard.getCtaType().equalsIgnoreCase("OPEN_URL")) {
                String link = rateCard.getLink();
                // An empty link ends the tap with no navigation and no analytics.
                if (TextUtils.isEmpty(link)) {
                    return;
                }

                // By default, open outside the app and prefer Chrome
                boolean openOutside = AppUtils.firstNonNull(rateCard.isOpenOutside(), true);
                // A missing preferChrome value counts as true, the same as for openOutside.
                boolean preferChrome = AppUtils.firstNonNull(rateCard.isPreferChrome(), true);
                if (!openOutside) {
                    // The in-app web view is requested by posting a FocusAnimation of type
                    // WEB_VIEW_OPEN on the EventBus instead of starting an activity here.
                    EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                } else {
                    if (preferChrome) {
                        Intent intentToChromeCustomTab = FeedbackIntents.viewIntent(link);
                        // This intent is limited to the com.android.chrome package; the second
                        // intent is unrestricted.
                        intentToChromeCustomTab.setPackage("com.android.chrome");

                        Intent intentToInterceptDeepLink = FeedbackIntents.viewIntent(link);

                        // Pick one of the intents that can be resolved, else fall back to the plain view intent
                        List<Intent> intents = Arrays.asList(intentToChromeCustomTab, intentToInterceptDeepLink);
                        // The context must be an Activity for this cast; otherwise the exception
                        // is caught below.
                        Activity activity = (Activity) getContext();
                        Intent resolvable = FeedbackIntents.findResolvableIntent(activity, intents);
                        // If FeedbackIntents.findResolvableIntent returns null, the unrestricted
                        // view intent is started.
                        if (resolvable == null) {
                            getContext().startActivity(intentToInterceptDeepLink);
                        } else {
                            getContext().startActivity(resolvable);
                        }
                    } else {
                        // With openOutside and preferChrome false, the link goes to
                        // FeedbackIntents.openIntentUri.
                        FeedbackIntents.openIntentUri(getContext(), link);
                    }
                }
                // Reached after any of the three OPEN_URL routes, but only when no exception was
                // thrown before it.
                AnalyticsLogger.logRateMonitorCtaClick(rateCard.getLink(), rateCard.getType());
            }
        } catch (Exception e){
            // Errors are logged through AppLogger and nothing is shown to the user.
            AppLogger.logException(e);
        }
    }
}
