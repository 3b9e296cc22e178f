/*
 * Shows a card's image call-to-action and runs the action its type names when it is tapped.
 * bindCard shows the view and loads the image only when the card's CTA has an image URL, and
 * otherwise hides it and clears the CTA. A tap logs analytics, dispatches on the CTA type to open
 * a link, share text, open a profile, dial a number or share to one app, then sends the click
 * tracking URL. beginImpression and endImpression bracket a visible period, and tracking URLs are
 * sent as error-swallowing requests on the io scheduler.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.ShareHelper;
import org.greenrobot.eventbus.EventBus;

public class BottomBarImageCtaView extends ConstraintLayout {


    private BottomBarCta bottomBarCta;
    private int position;
    private GenericCard card;
    /**
     * Set by bindCard and used to start the profile, share, dial and direct-share intents;
     * openLink uses getContext() instead.
     */
    private Context context;
    /**
     * Used only by openProfile, which reads a fallback uploader id from it.
     */
    private Bundle extras;

    /**
     * Taken from the application component in the constructor; its card service sends the tracking
     * hits.
     */
    ServiceHolder trackingApi;

    @BindView(R.id.image)
    BottomBarCtaDrawable imageView;

    /**
     * Set by beginImpression and cleared by endImpression and onViewHidden, so only one impression
     * is reported per visible period.
     */
    private boolean visible;

    public BottomBarImageCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackingApi = MainApplication.getInstance().getAppComponent().getServiceHolder();
        initView();
    }

    private void handleCtaClick() {
        // bindCard leaves this null when there is nothing to show, so a tap then does no action
        // and sends no tracking.
        if(bottomBarCta == null) return;

        AnalyticsLogger.logTopBarClick(bottomBarCta.getType(), card.getId(), card.getType(), position);

        // Types are matched ignoring case; a null or unknown type falls through to openLink.
        if("open_url".equalsIgnoreCase(bottomBarCta.getType())) {
            openLink();
        } else if("share".equalsIgnoreCase(bottomBarCta.getType())) {
            openShare();
        } else if("share_whatsapp".equalsIgnoreCase(bottomBarCta.getType())) {
            shareToWhatsApp();
        } else if("open_profile".equalsIgnoreCase(bottomBarCta.getType())) {
            openProfile();
        } else if("call_phone".equalsIgnoreCase(bottomBarCta.getType())) {
            callPhone();
        } else {
            openLink();
        }

        // Runs after any branch, because each action method catches its own exceptions.
        sendTrackingUrl(bottomBarCta.getClickTrackUrl());
    }

    private io.reactivex.rxjava3.core.Completable sendTrackingRequest(Map<String, String> params, String url) {
        // Nothing is sent until the Completable is subscribed; onErrorComplete turns a failed hit
        // into plain completion, so tracking errors never reach the caller.
        return trackingApi.getCardService().hitTracker(params, url).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).onErrorComplete();
    }

    private void initView() {
        inflate(getContext(), R.layout.custom_bottom_bar_cta, this);
        ButterKnife.bind(this);
    }

    private io.reactivex.rxjava3.core.Completable sendTracking(Map<String, String> map, String k) {
        return sendTrackingRequest(map, k);
    }

    @OnClick(R.id.image)
    public void onClicked() {
        AnalyticsLogger.logBottomBarCtaClick(bottomBarCta, card.getId(), position, card.getFeedId(), card.getBottomBarType());
        handleCtaClick();
    }


    private void openLink() {
        try {
            String link = bottomBarCta.getLink();

            if (TextUtils.isEmpty(link)) {
                return;
            }

            // Missing flags count as true, so by default the link opens outside the app and tries
            // the pinned browser package first.
            boolean openOutside = AppUtils.firstNonNull(bottomBarCta.isOpenOutside(), true);
            boolean preferChrome = AppUtils.firstNonNull(bottomBarCta.isPreferChrome(), true);

            if (!openOutside) {
                // Opening inside the app only posts an event on the default EventBus, and a
                // subscriber there has to act on it.
                FocusAnimation focusAnimation = new FocusAnimation(link, null, null, 52, card.getId(), FocusHelper.FocusType.FULL_STORY_FOCUS);
                EventBus.getDefault().post(focusAnimation);
            } else if (preferChrome) {
                Intent intent = FeedbackIntents.viewIntent(link);
                intent.setPackage("com.android.chrome");

                Intent fallback = FeedbackIntents.viewIntent(link);
                // The first intent is pinned to one browser package and the second is not;
                // findResolvableIntent chooses from the two, and if it returns null the unpinned
                // intent is started directly.
                List<Intent> chooserIntents = Arrays.asList(intent, fallback);

                Intent chooser = FeedbackIntents.findResolvableIntent((Activity) getContext(), chooserIntents);
                if (chooser == null) {
                    getContext().startActivity(fallback);
                } else {
                    getContext().startActivity(chooser);
                }
            } else {
                FeedbackIntents.openIntentUri(getContext(), link);
            }
        } catch (Exception e) {
            // Any failure, such as no activity to handle the intent, is logged and dropped.
            AppLogger.e(e);
        }
    }

    private void openProfile() {
        try {
            String userId = bottomBarCta.getUserId();
            if (TextUtils.isEmpty(userId)) {
                // An empty CTA user id falls back to "uploaded_by_id" in the extras' "data"
                // bundle; if neither has a value, nothing opens.
                if (extras != null && extras.getBundle("data") != null) {
                    userId = extras.getBundle("data").getString("uploaded_by_id", null);
                }
            }

            if(TextUtils.isEmpty(userId)) {
                return;
            }

            Intent intent = new Intent(context, OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void openShare() {
        try {
            String shareLink = bottomBarCta.getShareText();

            // The CTA's share text comes first and the card's is the fallback; if both are empty,
            // no share sheet is shown.
            if (TextUtils.isEmpty(shareLink)) {
                shareLink = card.getShareText();
            }

            if (TextUtils.isEmpty(shareLink)) {
                return;
            }

            startShareIntent(shareLink, null);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void startShareIntent(String shareLink, String appName) {
        Intent intent = ShareHelper.createTextIntent((Activity) context, null, "Local Videos", "video_shorts", shareLink);

        // openShare passes null here, so it always goes through the chooser.
        if (!TextUtils.isEmpty(appName)) {
            intent.setPackage(appName);
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, AppUtils.getLocalizedString(context, R.string.share)));
        }
    }

    private void sendTrackingUrl(String trackingUrl) {
        if(TextUtils.isEmpty(trackingUrl)){
            return;
        }

        // trackAll takes a list, so the single URL is wrapped and each entry is sent through
        // sendTracking.
        List<String> urls = new ArrayList<>();
        urls.add(trackingUrl);

        AppUtils.trackAll(urls, (map, url) -> sendTracking(map, url));
    }

    public void onViewHidden() {
        // Hiding ends the period without logging an impression, unlike endImpression.
        visible = false;
        imageView.release();
    }

    public void endImpression() {
        // The impression is counted when visibility ends; after beginImpression, the first
        // endImpression logs and tracks, and a second one does nothing because visible is already
        // false.
        if(visible && bottomBarCta != null) {
            AnalyticsLogger.logBottomCtaShown(bottomBarCta, card, position);
            sendTrackingUrl(bottomBarCta.getImpressionTrackUrl());
        }
        imageView.pause();
        visible = false;
    }

    public void beginImpression() {
        visible = true;
        imageView.resume();
    }

    public void callPhone() {
        try {
            if(bottomBarCta == null) return;

            String phoneNumber = bottomBarCta.getPhoneNumber();

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
        } catch (Exception e) {
            AppLogger.e(e);
            // If no dialer can handle the intent, the CTA's link is opened instead.
            openLink();
        }
    }


    public void bindCard(Context context, GenericCard card, int position, Bundle extras) {
        this.position = position;
        this.card = card;
        this.context = context;
        this.extras = extras;

        // Hides both this view and the image, and clears bottomBarCta so handleCtaClick and
        // endImpression skip their work.
        if(this.card == null || this.card.getBottomBarCta() == null || TextUtils.isEmpty(this.card.getBottomBarCta().getImageUrl())) {
            setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            this.bottomBarCta = null;

            return;
        }
        this.bottomBarCta = this.card.getBottomBarCta();

        setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);

        imageView.load(bottomBarCta.getImageUrl(), this.position);
    }

    public void shareToWhatsApp() {
        try {
            if(bottomBarCta == null) return;

            String phoneNumber = bottomBarCta.getPhoneNumber();
            String message = bottomBarCta.getShareText();

            Intent sendIntent = new Intent("android.intent.action.MAIN");
            // The action set at construction is replaced with SEND, and the "jid" extra adds a
            // fixed suffix to the phone number.
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            AppLogger.e(e);
            // The intent is pinned to one package, so if that app is missing, startActivity throws
            // and the link is opened instead.
            openLink();
        }
    }
}
