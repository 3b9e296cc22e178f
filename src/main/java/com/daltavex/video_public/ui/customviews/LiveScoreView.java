/*
 * Custom view that shows a live match score card from live-score JSON held in the app settings,
 * and routes taps on it to a link. bind or reset stores the match id and calls render. render
 * parses the stored JSON into liveScoreData, hides the card when its validity has ended, and fills
 * every label, logo and colour only when the data's match id equals this view's id. When a
 * background image is set, render posts captureBackground, which snapshots the laid-out container
 * and hands it to Glide with BitmapBlurListener. liveScoreData is shared state: render sets it,
 * and captureBackground and onClick read it later.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.LiveMatch;

import java.util.Arrays;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.FeedbackIntents;
import app.media.LiveScorePoller;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class LiveScoreView extends ConstraintLayout {
    String matchId;
    /**
     * Passed to analytics and to the in-app focus event so the source of the view can be tracked.
     */
    String referrer;

    /**
     * Application-wide poller; reset is the only place this view starts it.
     */
    LiveScorePoller scoreCache;
    /**
     * Holds the current score id and the stored live-score JSON that render reads.
     */
    AppPreferences scoreRepository;
    /**
     * Last parsed match. It stays null until a render parses data, and onClick relies on the try
     * block for that case.
     */
    LiveMatch liveScoreData;

    @BindView(R.id.team1_label)
    TextView team1LabelTv;

    @BindView(R.id.team1_label_container)
    LinearLayout team1LabelContainer;

    @BindView(R.id.team1_score)
    TextView team1ScoreTv;

    @BindView(R.id.team1_sublabel)
    TextView team1SublabelTv;

    @BindView(R.id.team1_logo)
    ImageView team1Logo;

    @BindView(R.id.team2_label)
    TextView team2LabelTv;

    @BindView(R.id.team2_label_container)
    LinearLayout team2LabelContainer;

    @BindView(R.id.team2_score)
    TextView team2ScoreTv;

    @BindView(R.id.team2_sublabel)
    TextView team2SublabelTv;

    @BindView(R.id.team2_logo)
    ImageView team2Logo;

    @BindView(R.id.live_score_header)
    TextView liveScoreHeaderTv;

    @BindView(R.id.comment_label)
    TextView commentLabelTv;

    @BindView(R.id.sponsor)
    TextView sponsorTv;

    @BindView(R.id.vs_text)
    TextView vsTextTv;

    @BindView(R.id.live_score_container)
    LinearLayout liveScoreContainer;

    @BindView(R.id.live_score_content_container)
    ConstraintLayout liveScoreContentContainer;


    public LiveScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This is the only constructor, so init runs for every instance, including views inflated
        // from XML.
        init();
    }

    public void init(){
        inflate(getContext(), R.layout.live_score_view, this);
        // Binding must come after inflation because it looks up the inflated child ids and throws
        // if any is missing.
        ButterKnife.bind(this);
        scoreCache = MainApplication.getInstance().getLiveScorePoller();
        scoreRepository = MainApplication.getSettings();
    }

    public void reset(){
        // Unlike bind, reset keeps the existing matchId and referrer and starts the shared poller
        // before rendering again.
        scoreRepository.setCurrentScoreId(matchId);
        scoreCache.start();
        render();
    }

    public void onHidden() {

    }

    public void bind(String matchId, String referrer) {
        // Both fields are set before render because render and its analytics call read them.
        this.matchId = matchId;
        this.referrer = referrer;
        render();
    }

    public void render(){
        // The id is stored as the current score id before the stored JSON is read.
        scoreRepository.setCurrentScoreId(this.matchId);
        liveScoreData = LiveMatch.fromJson(scoreRepository.getLiveScoreData());
        // With no parsed data, the method returns without touching the views, so they keep what an
        // earlier render showed.
        if (liveScoreData != null) {
            long currentTime = System.currentTimeMillis();

            // Times are compared in milliseconds. With end 1000 and now 1001, the card is hidden;
            // with now equal to end, it is still shown. This check runs before the match id check.
            if (liveScoreData.getValidityPeriod().getEndTime() < currentTime) {
                liveScoreContainer.setVisibility(GONE);
                return;
            }

            // The comparison ignores case. Data for another match leaves the views exactly as they
            // were, neither filled nor hidden.
            if (liveScoreData.getMatchId().equalsIgnoreCase(this.matchId)) {
                String score1LabelText = liveScoreData.getMatchDetails().getTeam1Name();
                String score2LabelText = liveScoreData.getMatchDetails().getTeam2Name();
                String score1SubLabelText = liveScoreData.getMatchDetails().getTeam1Over();
                String score2SubLabelText = liveScoreData.getMatchDetails().getTeam2Over();
                String headerText = liveScoreData.getMatchDetails().getHeaderText();
                String team1Logo = liveScoreData.getMatchDetails().getTeam1Logo();
                String team2Logo = liveScoreData.getMatchDetails().getTeam2Logo();
                String matchStatus = AppUtils.firstNonNull(liveScoreData.getMatchDetails().getStatus(), "NOT_STARTED");
                String previousComment = liveScoreData.getMatchDetails().getComment();
                // Colour defaults are white except for the comment text (black) and its background
                // (grey). Color.parseColor below throws IllegalArgumentException for a string it
                // cannot parse, and render does not catch it.
                String headerTextColor = AppUtils.firstNonNull(liveScoreData.getHeaderTextColor(), "#ffffff");
                String teamTextColor = AppUtils.firstNonNull(liveScoreData.getTeamTextColor(), "#ffffff");
                String vsTextColor = AppUtils.firstNonNull(liveScoreData.getVsTextColor(), "#ffffff");
                String scoreTextColor = AppUtils.firstNonNull(liveScoreData.getScoreTextColor(), "#ffffff");
                String overTextColor = AppUtils.firstNonNull(liveScoreData.getOverTextColor(), "#ffffff");
                String previousTextColor = AppUtils.firstNonNull(liveScoreData.getCommentTextColor(), "#000000");
                String previousBgColor = AppUtils.firstNonNull(liveScoreData.getCommentBgColor(), "#dadada");
                String vsText = AppUtils.firstNonNull(liveScoreData.getVsText(), "VS");
                String team1Score = AppUtils.firstNonNull(liveScoreData.getMatchDetails().getTeam1Score(), "");
                String team2Score = AppUtils.firstNonNull(liveScoreData.getMatchDetails().getTeam2Score(), "");
                String sponsorText = AppUtils.firstNonNull(liveScoreData.getPoweredByText(), "");
                String sponsorColor = AppUtils.firstNonNull(liveScoreData.getPoweredByTextColor(), "#ffffff");

                // The text and colour are set in both cases; only the visibility depends on
                // whether the text is empty.
                if(sponsorText.isEmpty()) {
                    sponsorTv.setVisibility(GONE);
                } else {
                    sponsorTv.setVisibility(VISIBLE);
                }
                sponsorTv.setText(sponsorText);
                sponsorTv.setTextColor(Color.parseColor(sponsorColor));

                // A null or empty logo URL hides that logo view instead of loading anything.
                if (!AppUtils.isNullOrEmpty(team1Logo)) {
                    Glide.with(getContext()).load(team1Logo)
                            .fallback(R.color.perf_black)
                            .into(this.team1Logo);
                    this.team1Logo.setVisibility(VISIBLE);
                } else {
                    this.team1Logo.setVisibility(GONE);
                }

                if (!AppUtils.isNullOrEmpty(team2Logo)) {
                    Glide.with(getContext()).load(team2Logo)
                            .fallback(R.color.perf_black)
                            .into(this.team2Logo);
                    this.team2Logo.setVisibility(VISIBLE);
                } else {
                    this.team2Logo.setVisibility(GONE);
                }

                String backgroundImage = liveScoreData.getBgImage();
                if (!AppUtils.isNullOrEmpty(backgroundImage)) {
                    // post runs captureBackground later on the UI thread, after this method has
                    // made the container visible below. captureBackground still does nothing if
                    // the container has no size by then.
                    liveScoreContainer.post(()->captureBackground());
                } else {
                    liveScoreContainer.setVisibility(GONE);
                }

                // The comparison is case-sensitive, and a null status already defaulted to
                // "NOT_STARTED". Any other value, such as "LIVE", shows both team name blocks.
                if (matchStatus.equals("NOT_STARTED")) {
                    team1LabelContainer.setVisibility(GONE);
                    team2LabelContainer.setVisibility(GONE);
                } else {
                    team1LabelContainer.setVisibility(VISIBLE);
                    team2LabelContainer.setVisibility(VISIBLE);
                }

                // These fields are normalised to empty strings so the isEmpty check on the comment
                // below cannot meet null.
                score1LabelText = AppUtils.firstNonNull(score1LabelText, "");
                score2LabelText = AppUtils.firstNonNull(score2LabelText, "");
                score1SubLabelText = AppUtils.firstNonNull(score1SubLabelText, "");
                score2SubLabelText = AppUtils.firstNonNull(score2SubLabelText, "");
                previousComment = AppUtils.firstNonNull(previousComment, "");
                headerText = AppUtils.firstNonNull(headerText, "");

                vsTextTv.setText(vsText);
                vsTextTv.setTextColor(Color.parseColor(vsTextColor));

                team1ScoreTv.setText(team1Score);
                team1ScoreTv.setTextColor(Color.parseColor(scoreTextColor));

                team2ScoreTv.setText(team2Score);
                team2ScoreTv.setTextColor(Color.parseColor(scoreTextColor));

                team1LabelTv.setText(score1LabelText);
                team1LabelTv.setTextColor(Color.parseColor(teamTextColor));

                team2LabelTv.setText(score2LabelText);
                team2LabelTv.setTextColor(Color.parseColor(teamTextColor));

                team1SublabelTv.setText(score1SubLabelText);
                team1SublabelTv.setTextColor(Color.parseColor(overTextColor));

                team2SublabelTv.setText(score2SubLabelText);
                team2SublabelTv.setTextColor(Color.parseColor(overTextColor));

                if (previousComment.isEmpty()) {
                    // INVISIBLE, not GONE, keeps the comment's space so the layout does not shift
                    // when comments come and go.
                    commentLabelTv.setVisibility(INVISIBLE);
                } else {
                    // The comment and the header are parsed as HTML, so markup in the data shows
                    // as formatted text.
                    commentLabelTv.setText(Html.fromHtml(previousComment));
                    commentLabelTv.setVisibility(VISIBLE);
                    commentLabelTv.setTextColor(Color.parseColor(previousTextColor));
                    // The tint colours the comment's existing background drawable rather than
                    // replacing it.
                    commentLabelTv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(previousBgColor)));
                }

                liveScoreHeaderTv.setText(Html.fromHtml(headerText));
                liveScoreHeaderTv.setTextColor(Color.parseColor(headerTextColor));
                // The header icon goes in the left slot; the parameter order is left, top, right,
                // bottom.
                liveScoreHeaderTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_score_header_icon, 0, 0, 0);
                liveScoreContainer.setVisibility(VISIBLE);

                // This is logged on every render that reaches this point, so repeated renders of
                // the same match log again.
                AnalyticsLogger.logLiveScoreShown(this.matchId, referrer);
            }
        }

    }

    // Snapshots the container and loads the background image at the same size, to be masked by the snapshot.
    private void captureBackground() {
        int width = liveScoreContainer.getWidth();
        int height = liveScoreContainer.getHeight();
        // A zero size means the container has not been laid out or is GONE. The method returns
        // without a retry, and the background keeps its current look.
        if(width == 0 || height == 0) {
            return;
        }
        // ARGB_8888 keeps the alpha channel that SRC_IN in BitmapBlurListener needs; draw paints
        // the container's background and its children into the snapshot.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        liveScoreContainer.draw(canvas);
        // override decodes the image at the snapshot's size so the two bitmaps overlay pixel for
        // pixel. submit starts the load without a target view, so the result arrives only through
        // the listener. The URL is read from liveScoreData as it stands when this runs.
        Glide.with(getContext())
                .asBitmap()
                .load(liveScoreData.getBgImage())
                .override(width, height)
                .fallback(R.color.perf_black)
                .addListener(new BitmapBlurListener(this, width, height, bitmap))
                .submit();

    }

    @OnClick(R.id.live_score_container)
    public void onClick() {
        // Any exception in the routing, such as a null liveScoreData or a failed activity start,
        // is logged and the tap is dropped.
        try {
            if(liveScoreData.getCta() != null) {
                String link = liveScoreData.getCta().getLink();
                // With an empty link, the method returns before any routing or the CTA analytics
                // call.
                if(TextUtils.isEmpty(link)) {
                    return;
                }
                // A null openOutside counts as true, so the link opens inside only when
                // openOutside is explicitly false. With openOutside null and preferChrome false,
                // the last branch runs.
                boolean openInside = !AppUtils.firstNonNull(liveScoreData.getCta().isOpenOutside(), true);
                boolean shouldOpenInCustomTab = AppUtils.firstNonNull(liveScoreData.getCta().isPreferChrome(), true);
                if(openInside) {
                    EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, referrer, FocusHelper.FocusType.FULL_STORY_FOCUS));
                } else if (shouldOpenInCustomTab) {
                    // Two view intents are built: one pinned to the Chrome package, one generic.
                    // They are passed in that order, and the generic one is started directly when
                    // none is returned.
                    Intent intentForChromeCustomTabs = FeedbackIntents.viewIntent(link);
                    intentForChromeCustomTabs.setPackage("com.android.chrome");
                    Intent intentForOtherApps = FeedbackIntents.viewIntent(link);
                    // The view's context must be an Activity here; otherwise the cast throws, and
                    // the catch below logs it.
                    Intent intent = FeedbackIntents.findResolvableIntent((Activity) getContext(), Arrays.asList(new Intent[]{intentForChromeCustomTabs, intentForOtherApps}));
                    if(intent == null) {
                        getContext().startActivity(intentForOtherApps);
                    } else {
                        getContext().startActivity(intent);
                    }
                } else {
                    FeedbackIntents.openIntentUri(getContext(), link);
                }

                // This is logged only after a branch ran without throwing.
                AnalyticsLogger.logLiveScoreCtaClick(this.matchId, liveScoreData.getCta().getLink(), referrer);
            }
        } catch(Exception ex) {
            AppLogger.logException(ex);
        }
    }

}
