/*
 * Renders an optional call-to-action strip above a card and carries out the card's CTA when the
 * strip is tapped. bindData stores the card, extras, host context and position. It shows the strip
 * only for a card whose top bar type is CTA and whose TopBarCta has a title; otherwise it hides
 * every part and clears topBarCta. A tap reaches topBarClicked through the binding class, then
 * handleClick logs analytics and dispatches on the CTA type string to a URL, share, WhatsApp,
 * profile or dialer action. The CTA's own colors are not applied at bind time but later, by a
 * delayed handler task started through scheduleAutoHide.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import java.util.Arrays;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.ShareHelper;
import org.greenrobot.eventbus.EventBus;

public class TopBarView extends ConstraintLayout {
    @BindView(R.id.cta_text)
    TextView ctaText;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.divider)
    View divider;

    /**
     * Handler bound to the looper of the thread that builds the view; the only task it receives is
     * applyColorsTask.
     */
    private final Handler handler = new Handler();

    /**
     * Set only by bindData when a valid CTA is found and reset to null otherwise; null makes
     * handleClick, callPhone, shareWhatsapp, scheduleAutoHide and applyColors do nothing.
     */
    private TopBarCta topBarCta;

    private int position;

    /**
     * One fixed Runnable instance, so cancelAutoHide and scheduleAutoHide can remove exactly what
     * was posted.
     */
    private Runnable applyColorsTask = () -> applyColorsSafely();

    private GenericCard card;

    private Bundle extras;

    /**
     * Context passed to bindData and used for every startActivity call; openUrl and launchShare
     * cast it to Activity, so a non-Activity context throws there and the exception is logged.
     */
    private Context hostContext;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns early when there is no CTA or its type is blank. Matching ignores case, so OPEN_URL
     * and open_url both open the link; an unknown type is still logged to analytics but triggers
     * no action.
     */
    private void handleClick() {
        if (topBarCta == null || TextUtils.isEmpty(topBarCta.getType())) {
            return;
        }

        AnalyticsLogger.logTopBarClick(topBarCta.getType(), card.getId(), card.getType(), position);


        if ("open_url".equalsIgnoreCase(topBarCta.getType())) {
            openUrl();
        } else if ("share".equalsIgnoreCase(topBarCta.getType())) {
            shareDefault();
        } else if ("share_whatsapp".equalsIgnoreCase(topBarCta.getType())) {
            shareWhatsapp();
        } else if ("open_profile".equalsIgnoreCase(topBarCta.getType())) {
            openProfile();
        } else if ("call_phone".equalsIgnoreCase(topBarCta.getType())) {
            callPhone();
        }

    }

    private void applyColorsSafely() {
        try {
            applyColors();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void openUrl() {
        try {
            String link = topBarCta.getLink();

            if (TextUtils.isEmpty(link)) {
                return;
            }

            // true is passed as the fallback for both CTA flags.
            boolean openOutside = AppUtils.firstNonNull(topBarCta.isOpenOutside(), true);
            boolean preferChrome = AppUtils.firstNonNull(topBarCta.isPreferChrome(), true);

            if (openOutside) {
                if (preferChrome) {
                    // Try Chrome first, fall back to any app that can view the link
                    Intent chromeIntent = FeedbackIntents.viewIntent(link);
                    chromeIntent.setPackage("com.android.chrome");

                    Intent defaultIntent = FeedbackIntents.viewIntent(link);

                    // The Chrome-pinned intent is offered first; when none resolves, the plain
                    // view intent is started anyway, and if nothing can handle it the
                    // ActivityNotFoundException lands in the catch below.
                    Intent finalIntent = FeedbackIntents.findResolvableIntent((Activity) hostContext, Arrays.asList(chromeIntent, defaultIntent));
                    if (finalIntent == null) {
                        finalIntent = defaultIntent;
                    }

                    hostContext.startActivity(finalIntent);
                } else {
                    FeedbackIntents.openIntentUri(hostContext, link);
                }
            } else {
                // With openOutside false nothing is launched here; a FocusAnimation of type
                // FULL_STORY_FOCUS carrying the link and card id is posted on the default
                // EventBus.
                EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, card.getId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void openProfile() {
        try {
            // The CTA's own user id wins; the uploaded_by_id in the data bundle of extras is the
            // fallback, and with neither the tap is ignored.
            String userId = this.topBarCta.getUserId();

            if (TextUtils.isEmpty(userId)) {
                if (extras != null && extras.getBundle("data") != null) {
                    userId = extras.getBundle("data").getString("uploaded_by_id", null);
                }
            }

            if (TextUtils.isEmpty(userId)) {
                return;
            }
            Intent intent = new Intent(hostContext, OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
            hostContext.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void callPhone() {
        try {
            if (topBarCta == null) {
                return;
            }

            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission; if starting it throws, the CTA link is tried instead through openUrl.
            String phoneNumber = topBarCta.getPhoneNumber();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            hostContext.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logException(e);
            openUrl();
        }
    }

    public void shareWhatsapp() {
        try {
            if (topBarCta == null) {
                return;
            }

            String phoneNumber = topBarCta.getPhoneNumber();
            // The action is replaced by ACTION_SEND on the next line, so this sends plain share
            // text pinned to the WhatsApp package, with the jid extra built as phone number plus
            // @s.whatsapp.net. If the app is absent, startActivity throws and the CTA link is
            // opened as a fallback.
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, topBarCta.getShareText());
            sendIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            hostContext.startActivity(sendIntent);
        } catch (Exception e) {
            AppLogger.logException(e);
            openUrl();
        }
    }

    private void shareDefault() {
        try {
            // CTA share text takes precedence over the card's; with both empty nothing is shared.
            String shareText = topBarCta.getShareText();

            if (TextUtils.isEmpty(shareText)) {
                shareText = card.getShareText();
            }

            if (TextUtils.isEmpty(shareText)) {
                return;
            }

            launchShare(shareText, null);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * With a package name the intent goes straight to that app; with null or empty, which is what
     * shareDefault always passes, a system chooser titled with the localized share string is
     * shown.
     */
    private void launchShare(String shareText, String appPackageName) {
        Intent intent = ShareHelper.createTextIntent((Activity) hostContext, null, "Local Videos", "video_shorts", shareText);
        if (!TextUtils.isEmpty(appPackageName)) {
            intent.setPackage(appPackageName);
            hostContext.startActivity(intent);
        } else {
            hostContext.startActivity(Intent.createChooser(intent, AppUtils.getLocalizedString(hostContext, R.string.share)));
        }
    }

    /**
     * The background color covers both the strip and the divider so they read as one band, and the
     * text color also tints the icon. Color.parseColor throws IllegalArgumentException on a string
     * it cannot parse, such as red1, which is why this runs only through applyColorsSafely.
     */
    private void applyColors() {
        if (topBarCta != null) {
            String bgColor = topBarCta.getBackgroundColor();
            String textColor = topBarCta.getTextColor();

            if (!TextUtils.isEmpty(bgColor)) {
                int backgroundColor = Color.parseColor(bgColor);
                setBackgroundColor(backgroundColor);
                divider.setBackgroundColor(backgroundColor);
            }

            if (!TextUtils.isEmpty(textColor)) {
                int textColor1 = Color.parseColor(textColor);
                ctaText.setTextColor(textColor1);
                DrawableCompat.setTint(image.getDrawable(), textColor1);
            }
        }
    }

    public void initView() {
        // Inflating with attachToRoot true makes this view the layout's parent, and bind must come
        // after inflation because ButterKnife looks the ids up among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_top_bar, this, true);

        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {

    }

    /**
     * Drops any queued applyColorsTask so the CTA colors are not applied.
     */
    public void cancelAutoHide() {
        handler.removeCallbacks(applyColorsTask);
    }

    /**
     * Does nothing without a CTA. Removing the pending task first keeps at most one
     * applyColorsTask queued, so repeated calls restart the 3000 ms delay instead of stacking
     * runs.
     */
    public void scheduleAutoHide() {
        if (topBarCta == null) {
            return;
        }
        handler.removeCallbacks(applyColorsTask);
        handler.postDelayed(applyColorsTask, 3000);
    }

    /**
     * The card, extras, context and position are stored before the checks, so they reflect the
     * latest bind even when the strip ends up hidden. The icon is first tinted with the accent
     * color; CTA colors replace that only when applyColorsTask later runs.
     */
    public void bindData(Context context, GenericCard card, int position, View view, Bundle data, boolean showDivider) {
        try {
            this.card = card;
            this.extras = data;
            this.hostContext = context;
            this.position = position;

            if (card != null && card.getTopBarCta() != null && !TextUtils.isEmpty(card.getTopBarCta().getTitle())
                    && "CTA".equalsIgnoreCase(card.getTopBarType())) {
                topBarCta = card.getTopBarCta();
                ctaText.setText(topBarCta.getTitle());
                setVisibility(VISIBLE);
                ctaText.setVisibility(VISIBLE);
                image.setVisibility(VISIBLE);
                divider.setVisibility(showDivider ? VISIBLE : GONE);
                DrawableCompat.setTint(image.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                setVisibility(GONE);
                ctaText.setVisibility(GONE);
                image.setVisibility(GONE);
                divider.setVisibility(GONE);
                topBarCta = null;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void reset() {

    }

    /**
     * Called by the debouncing listener that TopBarView_ViewBinding puts on top_bar_container.
     */
    @OnClick(R.id.top_bar_container)
    public void topBarClicked() {
        handleClick();
    }
}
