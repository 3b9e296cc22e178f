/*
 * Renders a poll card in a card list: a header about the posting user, the poll title, one
 * PollOptionView per answer option, and follow, share and more actions. bindCard unwraps a
 * NewsCard and calls showCard, which parses the card's data bundle and reads the user from JSON.
 * bindPollOptions then parses the options and any existing results into answers and builds option
 * views, keyed by option id in optionViews. When an option is picked, onTextSelected marks the
 * poll answered locally and onTextAction sends a PollAnswerTask, whose result comes back to
 * onCardAction to apply percentages and highlight the choice. createView must run before any
 * binding, since it inflates the layout, sets context and binds the view fields.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.PollAnswerOption;
import com.daltavex.video_public.models.PollAnswerResult;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.GenericCardCallback;
import app.cards.callbacks.TextActionCallback;

import app.media.FollowUserEvent;
import app.media.ShareHelper;
import app.media.UserDataHelper;

import tasks.PollAnswerTask;

public class VerifiedPollCardView extends BaseCardItem implements TextActionCallback,
        GenericCardCallback {

    @BindView(R.id.options_parent)
    LinearLayout optionsParentView;
    @BindView(R.id.share_poll)
    TextView sharePollTv;
    @BindView(R.id.poll_title)
    TextView pollTitleTv;
    @BindView(R.id.user_name)
    TextView userNameTv;
    @BindView(R.id.user_bio)
    TextView userBioTv;
    @BindView(R.id.place_details)
    TextView placeDetailsTv;
    @BindView(R.id.follow_user_bt)
    TextView followBt;
    @BindView(R.id.user_pic)
    ImageView userPic;
    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;
    @BindView(R.id.made_poll_tv)
    TextView madePollTv;

    /**
     * Set by showCard and read by the share and answer handlers, so those handlers need showCard
     * to have run first.
     */
    private GenericCard card;
    private Bundle data;
    /**
     * Starts from the stored flag for the user when the card is shown and is flipped locally on
     * each follow tap.
     */
    private boolean following;
    private boolean answered;
    private Context context;
    private CardWrapper pollData;
    private UserProfile user;
    RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);
    private int position;
    private CardPlayerCallback listener;
    /**
     * Bound card id, nulled by onDetach; onCardAction compares against it before applying any
     * result.
     */
    private String cardId;
    private View rootView;
    /**
     * optionViews and answers are both keyed by option id, and answers is a LinkedHashMap so
     * iterating it keeps insertion order.
     */
    Map<String, PollOptionView> optionViews = new HashMap<>();
    Map<String, PollAnswerOption> answers = new LinkedHashMap<>();
    List<PollOptionView> optionViewList = new ArrayList<>();

    Gson gson = new Gson();

    /**
     * A repeated id replaces the earlier option object but keeps the position the first one took
     * in the LinkedHashMap.
     */
    private void storeQuestions(List<PollAnswerOption> pollQuestions){
        for(PollAnswerOption question: pollQuestions){
            answers.put(question.getId(), question);
        }
    }

    /**
     * Needs user and pollData, so it only works after showCard; onVisibilityChanged calls it again
     * to refresh the header.
     */
    private void bindHeader(){
        userNameTv.setText(user.getName());
        userBioTv.setText(user.getBio());
        placeDetailsTv.setText(pollData.getByLine());
        madePollTv.setText(AppUtils.getLocalizedString(context, R.string.made_poll));
        updateFollowButton();
    }

    private void markAnswered(){
        answered = true;
        RealmHelper.getInstance().setPollAnswered(card.getId());
    }

    private void updateFollowButton(){
        if(following){
            followBt.setText(AppUtils.getLocalizedString(context, R.string.following));
        }else{
            followBt.setText(AppUtils.getLocalizedString(context, R.string.follow));
        }
    }

    private void showShareButton(){
        sharePollTv.setVisibility(View.VISIBLE);
    }

    /**
     * Each option view gets its updated answer record, and only the one whose id matches answerId
     * ignoring case is flagged as chosen; with options a and b and answerId "A", a is flagged and
     * b is not.
     */
    private void highlightAnswer(String answerId){
        for(String optionId: optionViews.keySet()){
            optionViews.get(optionId).applyOptionResult(answers.get(optionId), answerId.equalsIgnoreCase(optionId));
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        rootView = inflater.inflate(R.layout.verified_poll_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        updateFollowButton();
        return rootView;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public void onBind() {
        // Empties the options layout and both maps so a reused instance starts with no option
        // views or stale answers.
        optionsParentView.removeAllViews();
        optionViews.clear();
        answers.clear();
    }

    /**
     * Copies percentage and answered flag from each result onto the stored option with the same
     * id, so every result id must already be in answers from poll_questions.
     */
    private void applyPollResponses(List<PollAnswerResult> optionViewList) {
        for (PollAnswerResult view : optionViewList) {
            PollAnswerOption option = answers.get(view.getAnswerId());
            option.setPercentage(view.getPercentage());
            option.setAnswered(view.isAnswered());
            answers.put(view.getAnswerId(), option);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible){
        if(isVisible){
            bindHeader();
        }
    }

    @Override
    public void bindCard(Card card, int position) {
        // Throws ClassCastException unless card is a NewsCard; the GenericCard inside it is what
        // gets displayed.
        NewsCard newsCard = (NewsCard) card;

        showCard(newsCard.getCard(), position);
    }

    @Override
    public void onRecycle() {
        optionsParentView.removeAllViews();
        optionViews.clear();
        answers.clear();
    }

    @Override
    public void setPlayerListener(CardPlayerCallback listener) {
        this.listener = listener;
    }

    public void showCard(GenericCard card, int position){
        this.position = position;
        this.card = card;
        cardId = card.getId();

        // The data string is parsed into a Bundle whose nested "data" bundle carries user_info,
        // poll_questions and poll_response as JSON strings; user_info must be present because user
        // is dereferenced right after parsing.
        Bundle dataBundle = AppUtils.parseBundle(card.getDataStr());
        data = dataBundle.getBundle("data");

        pollData = new CardWrapper(card);
        Gson gson = new Gson();

        pollTitleTv.setText(card.getTitle());
        user = gson.fromJson(data.getString("user_info"), UserProfile.class);
        following = AppUtils.getStoredSetFlag(user.getId(), card.isFollowing());
        answered = card.isPollAnswered();

        // Header first, then options: bindPollOptions reads the answered flag that was just taken
        // from the card.
        bindHeader();
        updateFollowButton();
        bindPollOptions();

        ActivityUtils.setTickBadge(verifiedBadge, user.getUserVerifiedValue());

        // Loads the user's photo with all disk caching and high priority, showing the same
        // drawable while loading and on failure.
        Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .load(user.getPhotoUrl())
                .placeholder(R.drawable.ic_public_app_accent_large_icon1)
                .error(R.drawable.ic_public_app_accent_large_icon1)
                .into(userPic);
    }

    /**
     * Always empties the options layout first, so the early returns leave no options shown;
     * answers and optionViews are not cleared here, only overwritten per id.
     */
    public void bindPollOptions(){
        optionsParentView.removeAllViews();

        if(data == null || data.getString("poll_questions") == null) return;

        Gson gson = new Gson();
        Type optionsType = new TypeToken<List<PollAnswerOption>>(){}.getType();
        List<PollAnswerOption> pollQuestions = gson.fromJson(data.getString("poll_questions"), optionsType);
        // poll_response may be absent, since Gson returns null for a null string and the results
        // step below is then skipped.
        List<PollAnswerResult> pollAnswers = gson.fromJson(data.getString("poll_response"),
                 new TypeToken<List<PollAnswerResult>>(){}.getType());

        if(pollQuestions == null) return;

        storeQuestions(pollQuestions);

        if(pollAnswers != null){
            applyPollResponses(pollAnswers);
        }

        // Layout order follows the order of the poll_questions list.
        for(PollAnswerOption answer: answers.values()){
            // Each option view gets the card id, its text and id, the current percentage, whether
            // the poll is answered and whether this option was picked; this card registers itself
            // to receive the option's callbacks.
            PollOptionView view = new PollOptionView(context);
            view.setupOption(card.getId(), answer.getAnswer(),
                    answer.getId(), answer.getPercentage(),
                       answered, answer.isAnswered());
            view.setCommunicator(VerifiedPollCardView.this);
            optionViews.put(answer.getId(), view);
            optionsParentView.addView(view);
        }

    }

    @Override
    public void onCardAction(Boolean success, GenericCard card, String cardId, String optionId) {
        // A failed request leaves the options as they were.
        if(!success) return;

        // Results for another card are ignored, since this view may have been rebound (or detached,
        // its card id cleared) after the request was sent.
        if(cardId.equalsIgnoreCase(this.cardId)){
            // The card passed back carries an updated poll_response, whose results are merged into
            // answers and then pushed to every option view.
            Bundle dataBundle = AppUtils.parseBundle(card.getDataStr());
            Bundle cardData = dataBundle.getBundle("data");

            Type optionsType = new TypeToken<List<PollAnswerResult>>(){}.getType();
            List<PollAnswerResult> pollAnswers = gson.fromJson(cardData.getString("poll_response"), optionsType);

            applyPollResponses(pollAnswers);

            highlightAnswer(optionId);
        }
    }

    @Override
    public void onTextAction(String answerId) {
        // Sends the answer for the current cardId on the network executor, with this view as the
        // callback that later receives onCardAction.
        PollAnswerTask pollAnswerTask = new PollAnswerTask(cardId, answerId, VerifiedPollCardView.this);
        pollAnswerTask.executeOnNetworkIO();
    }

    @Override
    public void onTextSelected(String answerId) {
        // Runs at selection time, before any result arrives: every option except the picked one
        // (matched ignoring case) gets showAnswer(true, false), and the share button becomes
        // visible.
        markAnswered();

        for(String optionId: optionViews.keySet()){
            if(!optionId.equalsIgnoreCase(answerId)){
                optionViews.get(optionId).showAnswer(true, false);
            }
        }

        showShareButton();
    }

    @OnClick(R.id.follow_user_bt)
    public void onFollowUserBBtClicked() {
        // Logged-out users go to the login flow with the FOLLOW action instead of toggling, and
        // context must be an Activity for that cast to succeed.
        if(!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_POLL_CARD");

            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }

        if(user == null) return;

        // Toggles locally first, then logs, persists and posts the new state on the EventBus so
        // other subscribers for the same user id can react.
        following = !following;

        updateFollowButton();

        AnalyticsLogger.logFollowUser(user.getId(), following, "POLL_CARD");

        RealmHelper.getInstance().setUserFollowing(user.getId(), following);
        EventBus.getDefault().post(new FollowUserEvent(user.getId(), following));
    }


    @OnClick(R.id.more_icon)
    public void onMoreClicked(){
        // setPlayerListener must have been called first, since listener is used without a check.
        listener.onItemChanged(pollData.isUserPost(), pollData, position, false);
    }

    @OnClick(R.id.share_poll)
    public void onPollShareClicked(){
        // An empty author id is logged when pollData is still null.
        AnalyticsLogger.logPollCardShare(card.getId(), pollData == null ? "" : pollData.getAuthorId());
        // The bitmap is built from rootView, the whole inflated card.
        Bitmap bitmap = ActivityUtils.createPollShareBitmap(rootView);
        ShareHelper.shareBitmap(context, bitmap, card.getShareText());
        AnalyticsLogger.logShareEvent(card, position);
    }

    @Override
    public void onDetach() {
        // After this getTitle3 returns null until showCard sets a new id.
        cardId = null;
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.POLL_CARD.toString();
    }
}
