/*
 * Renders one poll card. bind() resets the view, fills the title, status and vote line from a
 * GenericCard, then parses the card's bundled JSON into answer options and optional result rows
 * and builds one PollOptionView per option. Options sit in an insertion-ordered map keyed by
 * answer id, and option views sit in a second map under the same ids, so later updates can pair
 * each row with its answer. Tapping an option calls onTextAction, which starts a network task that
 * reports through onCardAction; that merges fresh percentages into the answer map and restyles
 * every row. Status and more-icon taps hand the poll id and adapter position to the hosting
 * UserPollsActivity.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.DeletePollRequest;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.PollAnswerOption;
import com.daltavex.video_public.models.PollAnswerResult;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.ui.activity.UserPollsActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.GenericCardCallback;
import app.cards.callbacks.TextActionCallback;
import com.google.gson.Gson;
import tasks.PollAnswerTask;

public class PollView extends FrameLayout implements TextActionCallback, GenericCardCallback {


    @BindView(R.id.status_tv)
    TextView statusTv;

    @BindView(R.id.poll_title)
    TextView pollTitleTv;

    @BindView(R.id.place_details)
    TextView placeDetailsTv;

    @BindView(R.id.more_icon)
    ImageView moreIcon;

    @BindView(R.id.options_parent)
    LinearLayout optionsParentView;

    /**
     * Keyed by answer id and filled in bind() with the same ids as answers, so each row can be
     * paired with its answer when results arrive.
     */
    Map<String, PollOptionView> optionViews = new HashMap<>();
    /**
     * The LinkedHashMap keeps options in the order they were parsed, and that order decides the
     * row order in bind().
     */
    Map<String, PollAnswerOption> answers = new LinkedHashMap<>();

    /**
     * Created in the constructor and used by onCardAction; bind() parses with its own local
     * instance.
     */
    Gson gson;
    private GenericCard card;
    private String pollId;
    private boolean answered;
    /**
     * Adapter position handed back to the activity so it can update or delete the right row.
     */
    private int position;

    private Bundle cardData;

    public PollView(@NonNull Context context) {
        super(context);
        gson = new Gson();
        inflateLayout();
    }

    /**
     * Inflates with attachToRoot true, so the layout's root becomes a child of this FrameLayout,
     * then binds the annotated fields against it.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.poll_card_view, this, true);
        ButterKnife.bind(this, v);
    }

    /**
     * A later option with the same id replaces the earlier value but keeps the first one's
     * position in the map.
     */
    private void indexAnswers(List<PollAnswerOption> answerList) {
        for (PollAnswerOption answer: answerList) {
            answers.put(answer.getId(), answer);
        }
    }

    /**
     * Sets the local flag and records the answered state for this poll id through RealmHelper.
     */
    private void markPollAnswered() {
        answered = true;
        RealmHelper.getInstance().setPollAnswered(pollId);
    }

    /**
     * The status label shows only for the unpublished and admin-deleted states, compared
     * case-insensitively; any other state, including null, hides it.
     */
    private void updateStatus() {
        if (State.UNPUBLISHED.getString().equalsIgnoreCase(card.getState()) || State.ADMIN_DELETED.getString().equalsIgnoreCase(card.getState())) {
            this.statusTv.setText(String.format("%s", card.getStateText()));
            this.statusTv.setVisibility(VISIBLE);
        } else {
            this.statusTv.setVisibility(GONE);
        }
    }

    /**
     * Each row gets its own answer data plus whether its id matches responseId case-insensitively,
     * so the tapped option's row is flagged as the chosen one.
     */
    private void updateOptionStates(String responseId) {
        for (String id: optionViews.keySet()) {
            PollOptionView optionView = optionViews.get(id);
            optionView.applyOptionResult(answers.get(id), responseId.equalsIgnoreCase(id));
        }
    }

    /**
     * Merges server results into the existing answer entries by answer id, updating percentage and
     * answered flag in place; a null list leaves the map untouched.
     */
    private void applyResponses(List<PollAnswerResult> responses) {
        if (responses == null) {
            return;
        }

        for (PollAnswerResult response: responses) {
            PollAnswerOption existingAnswer = answers.get(response.getAnswerId());
            existingAnswer.setPercentage(response.getPercentage());
            existingAnswer.setAnswered(response.isAnswered());
            // Putting an existing key again keeps its position in the LinkedHashMap, so row order
            // does not change.
            answers.put(response.getAnswerId(), existingAnswer);
        }
    }

    /**
     * The view may be reused for another card, so rows and both maps are cleared before filling;
     * otherwise stale rows from the previous poll would mix with the new ones.
     */
    public void bind(GenericCard card, int position) {
        this.position = position;
        this.card = card;
        this.cardData = AppUtils.parseBundle(card.getDataStr());
        this.pollId = card.getId();
        this.answered = card.isPollAnswered();
        optionsParentView.removeAllViews();
        optionViews.clear();
        answers.clear();

        pollTitleTv.setText(card.getTitle());

        updateStatus();

        // Builds the line from the view count, the localized 'votes' word, a bar and the byline,
        // e.g. 12 votes | byline text.
        placeDetailsTv.setText(card.getViewCount() + " " + AppUtils.getLocalizedString(getContext(), R.string.votes) + " | " + card.getByLine());


        // Without a nested data bundle holding poll_questions, the card shows only title, status
        // and vote line, with no option rows.
        if (cardData.getBundle("data") == null || cardData.getBundle("data").getString("poll_questions") == null) {
            return;
        }

        Gson gson = new Gson();

        Type pollQuestionsType = new TypeToken<List<PollAnswerOption>>() {
        }.getType();
        // poll_questions is a JSON array of options; poll_response in the same bundle holds
        // per-option results and may be absent, in which case Gson yields null and no results are
        // merged.
        List<PollAnswerOption> answerList = (List<PollAnswerOption>) gson.fromJson(cardData.getBundle("data").getString("poll_questions"), pollQuestionsType);

        Type pollAnswersType = new TypeToken<List<PollAnswerResult>>() {
        }.getType();
        List<PollAnswerResult> responses = (List<PollAnswerResult>) gson.fromJson(cardData.getBundle("data").getString("poll_response"), pollAnswersType);

        if (answerList != null) {
            indexAnswers(answerList);
            if (responses != null) {
                applyResponses(responses);
            }

            // Rows follow the order in poll_questions.
            for (PollAnswerOption answer: answers.values()) {
                PollOptionView optionView = new PollOptionView(getContext());
                // Each row receives the card-level answered flag, which decides whether results
                // are shown, plus its own flag for whether this option was the user's choice.
                optionView.setupOption(card.getId(), answer.getAnswer(), answer.getId(), answer.getPercentage(), answered, answer.isAnswered());
                // Registers this view as the row's callback, which is how taps reach onTextAction
                // and onTextSelected.
                optionView.setCommunicator(this);
                optionViews.put(answer.getId(), optionView);
                optionsParentView.addView(optionView);
            }
        }

    }

    /**
     * Reacts only to reloads for this poll id. The card passed in carries the updated data string,
     * whose poll_response replaces the percentages; then every row is restyled with actionId as
     * the chosen option.
     */
    @Override
    public void onCardAction(Boolean shouldReload, GenericCard card, String cardId, String actionId) {
        if (shouldReload && pollId.equalsIgnoreCase(cardId)) {
            Bundle cardData = AppUtils.parseBundle(card.getDataStr());

            Type pollAnswersType = new TypeToken<List<PollAnswerResult>>() {
            }.getType();
            List<PollAnswerResult> responses = (List<PollAnswerResult>) gson.fromJson(cardData.getBundle("data").getString("poll_response"), pollAnswersType);
            applyResponses(responses);

            updateOptionStates(actionId);

            // When UserPollsActivity is the host, the updated card is also handed to it for this
            // position.
            if (getContext() instanceof UserPollsActivity) {
                ((UserPollsActivity) getContext()).updateCard(card, position);
            }
        }
    }

    /**
     * actionId is the tapped option's id; the task reports back to onCardAction with this view as
     * its callback.
     */
    @Override
    public void onTextAction(String actionId) {
        PollAnswerTask pollAnswerTask = new PollAnswerTask(pollId, actionId, this);
        pollAnswerTask.executeOnNetworkIO();
    }

    /**
     * Opens the activity's bottom sheet with a delete request carrying this poll's id and
     * position.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked() {
        UserPollsActivity activity = (UserPollsActivity) getContext();
        activity.openBottomView(new DeletePollRequest(pollId, position));
    }

    /**
     * Marks the poll answered, then shows results on every row except the one whose id matches
     * selectedText.
     */
    @Override
    public void onTextSelected(String selectedText) {
        markPollAnswered();
        for (String id: optionViews.keySet()) {
            if (!id.equalsIgnoreCase(selectedText)) {
                PollOptionView optionView = optionViews.get(id);
                optionView.showAnswer(true, false);
            }
        }
    }

    /**
     * Passes the card state and the rejected_text_reason from the card data to the activity, which
     * decides what to show for this position.
     */
    @OnClick(R.id.status_tv)
    public void onStatusClicked() {
        String pollState = card.getState();
        String rejectedReason = cardData.getBundle("data").getString("rejected_text_reason");
        if (getContext() instanceof UserPollsActivity) {
            UserPollsActivity activity = (UserPollsActivity) getContext();
            activity.showPollInfo(pollState, rejectedReason, position);
        }
    }
}
