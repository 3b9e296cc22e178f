/*
 * Binds one post card in a profile grid. It parses the card's JSON data into a Bundle and shows a
 * state badge for unpublished or admin-deleted posts. Text posts get their colours and tappable @
 * and # links, repost and video markers are toggled, earnings are shown and the thumbnail is
 * loaded with Glide. bindCard stores cardData and currentState, which the state-badge click
 * handler reads later, so a card must be bound before that handler can act. Tapping the item
 * publishes the whole post list as a sticky EventBus event and opens the video feed at this post's
 * position.
 */
package com.daltavex.video_public.helpers;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.fragments.PostRejectedDialog;

import app.cards.callbacks.ProfileTabCallback;
import app.media.CardGroups;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import app.media.ProfileCardState;
import app.media.UserDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfilePostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ProfileTabCallback feedController;
    /**
     * Shared profile state; onClick reads the list's loaded flag, category, cards and the user
     * profile from it.
     */
    ProfileCardState cardState;
    @BindView(R.id.text_post_title)
    TextView textPostTitleTv;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_container)
    View stateTextContainer;
    @BindView(R.id.video_earning)
    TextView earning;
    @BindView(R.id.question_icon)
    ImageView questionIcon;
    @BindView(R.id.repost_icon)
    ImageView repostIcon;
    @BindView(R.id.video_indicator_icon)
    ImageView videoIndicatorIcon;
    @BindView(R.id.state_text_group)
    Group stateTextGroup;


    /**
     * One options object per holder: Glide caches every form of each result on disk and requests
     * it at high priority.
     */
    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);

    private Spannable spannableTitle;
    /**
     * Last URL handed to Glide; bindCard skips the reload when the next card has the same URL,
     * ignoring case.
     */
    private String thumbnailUrl;
    /**
     * Tag pairs parsed from the title by applyTextWithLinks and searched by findTagKey; null until
     * a text post is bound.
     */
    private Map<String, Pair<String, String>> tagMap;
    /**
     * Badge state from the last bindCard, null for normal posts; stateContainerClicked opens the
     * dialog only for ADMIN_DELETED.
     */
    private State currentState;

    /**
     * Parsed data of the last bound card; its nested "data" bundle holds the thumbnail URL, text
     * colours and rejection reason.
     */
    private Bundle cardData;

    /**
     * Binds the annotated views and makes the whole item clickable, with this holder as its click
     * listener.
     */
    public ProfilePostViewHolder(ProfileTabCallback callback, View itemView, ProfileCardState cardState) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.cardState = cardState;
        this.feedController = callback;
        
    }

    /**
     * Casts each card to NewsCard and unwraps its GenericCard, keeping list order; any other Card
     * subtype throws ClassCastException.
     */
    private List<GenericCard> toGenericCards(List<Card> data) {
        List<GenericCard> genericCards = new ArrayList<>();
        for (Card card : data) {
            NewsCard newsCard = (NewsCard) card;
            genericCards.add(newsCard.getCard());
        }
        return genericCards;
    }

    /**
     * Drops the first character, the @ or #, and returns the first key in iteration order whose
     * pair's second value equals the bare name or the full tag, ignoring case. For example,
     * "#news" matches a value of "news" or "#news". Returns null when there is no map or no match,
     * so that tag gets no link.
     */
    private String findTagKey(String tag) {
        String colName = tag.substring(1, tag.length());
        if (tagMap != null) {
            for (String key : tagMap.keySet()) {
                if (colName.equalsIgnoreCase(tagMap.get(key).second) || tag.equalsIgnoreCase(tagMap.get(key).second)) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * True for any of seven video-like types, compared ignoring case; drives the video indicator
     * icon.
     */
    private boolean isVideoCard(GenericCard genericCard) {
        return Constants.CardType.VIDEO_CARD.toString().equalsIgnoreCase(genericCard.getType()) ||
                Constants.CardType.UGC_VIDEO.toString().equalsIgnoreCase(genericCard.getType()) ||
                Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(genericCard.getType()) ||
                Constants.CardType.UGC_REPLY.toString().equalsIgnoreCase(genericCard.getType()) ||
                Constants.CardType.LIVE_VIDEO.toString().equalsIgnoreCase(genericCard.getType()) ||
                Constants.CardType.VERTICAL_VIDEO.toString().equalsIgnoreCase(genericCard.getType()) ||
                Constants.CardType.WEB_MEDIA.toString().equalsIgnoreCase(genericCard.getType());
    }

    /**
     * Strips embedded link markup from the title with AppUtils.parseNisLinks and keeps its tag
     * map. It then finds @ and # tags in the plain text and spans only those that resolve to a key
     * in that map. The int[] keys hash by identity, so merging the two maps never overwrites a
     * range.
     */
    private void applyTextWithLinks(String title) {
        PairStore nameMapPair = AppUtils.parseNisLinks(title);
        tagMap = nameMapPair.getEntries();
        String textWithoutTags = nameMapPair.getName();

        HashMap<int[], String> userNamesMention = findTags(textWithoutTags, '@');
        HashMap<int[], String> hashTags = findTags(textWithoutTags, '#');
        HashMap<int[], String> allTags = new HashMap<>();
        allTags.putAll(userNamesMention);
        allTags.putAll(hashTags);

        spannableTitle = new SpannableString(textWithoutTags);

        // With no tags the plain string is set directly, skipping the span path.
        if (allTags.size() > 0) {
            for (int[] index: allTags.keySet()) {
                String tag = allTags.get(index);
                String tagKey = findTagKey(tag);
                // Tags absent from the parsed map stay plain text.
                if (TextUtils.isEmpty(tagKey)) {
                    continue;
                }

                int start = index[0];
                int end = index[1];
                // The offsets come from matching the same stripped text, so they index the
                // spannable directly.
                spannableTitle.setSpan(new ColoredLinkSpan(tag, null),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textPostTitleTv.setText(spannableTitle);
        } else {
            textPostTitleTv.setText(textWithoutTags);
        }
    }

    /**
     * Acts only when the card has a nested data bundle. Missing colours fall back to the yellow
     * background and dark text; any value present must be a string Color.parseColor accepts, such
     * as "#FF0000".
     */
    private void applyTextPostColors() {
        if (cardData != null && cardData.getBundle("data") != null) {
            String bgColor = cardData.getBundle("data").getString("text_post_bg_color");
            if (TextUtils.isEmpty(bgColor)) {
                textPostTitleTv.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.yellow_alpha));
            } else {
                textPostTitleTv.setBackgroundColor(Color.parseColor(bgColor));
            }
            String fontColor = cardData.getBundle("data").getString("text_post_color");
            if (TextUtils.isEmpty(fontColor)) {
                textPostTitleTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dark_black));
            } else {
                textPostTitleTv.setTextColor(Color.parseColor(fontColor));
            }
        }
    }

    public void bindCard(GenericCard genericCard, String currencySymbol) {
        // Caps the title at the number of lines that fit in 132dp: for example, 396px at 3x
        // density divided by a 44px line height gives 9 lines.
        int lineCount = AppUtils.dpToPxInt(132) / textPostTitleTv.getLineHeight();
        textPostTitleTv.setMaxLines(lineCount);

        // Local URL that shadows the field until the comparison at the end of the method.
        String thumbnailUrl = null;
        cardData = AppUtils.parseBundle(genericCard.getDataStr());
        if (cardData != null && cardData.getBundle("data") != null) {
            thumbnailUrl = cardData.getBundle("data").getString("thumbnail_url");
        }

        // Only unpublished and admin-deleted cards show the badge, each with its own background,
        // icon and currentState. Every other state clears currentState and hides the group, so a
        // recycled holder shows no stale badge.
        if (State.UNPUBLISHED.getString().equalsIgnoreCase(genericCard.getState()) ||
                State.ADMIN_DELETED.getString().equalsIgnoreCase(genericCard.getState())) {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(genericCard.getState())) {
                stateTextContainer.setBackgroundResource(R.drawable.rectangle_rounded_bg_grey);
                questionIcon.setImageResource(R.drawable.ic_question_black);
                currentState = State.UNPUBLISHED;
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(genericCard.getState())) {
                stateTextContainer.setBackgroundResource(R.drawable.rectangle_rounded_bg_red);
                questionIcon.setImageResource(R.drawable.ic_question_red);
                currentState = State.ADMIN_DELETED;
            }

            stateTextGroup.setVisibility(View.VISIBLE);
            stateText.setText(genericCard.getStateText());
        } else {
            currentState = null;
            stateTextGroup.setVisibility(View.GONE);
        }

        // Reposts show only the repost icon, text posts show the coloured linked title, and other
        // types hide both, which resets recycled views.
        if (Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(genericCard.getType())) {
            repostIcon.setVisibility(View.VISIBLE);
            textPostTitleTv.setVisibility(View.GONE);
        } else if (Constants.CardType.UGC_TEXT.toString().equalsIgnoreCase(genericCard.getType())){
            applyTextPostColors();
            applyTextWithLinks(genericCard.getTitle());
            textPostTitleTv.setVisibility(View.VISIBLE);
            repostIcon.setVisibility(View.GONE);
        } else {
            textPostTitleTv.setVisibility(View.GONE);
            repostIcon.setVisibility(View.GONE);
        }

        videoIndicatorIcon.setVisibility(isVideoCard(genericCard)? View.VISIBLE : View.GONE);

        String earning = genericCard.getEarning();
        // An empty symbol falls back to the symbol for the app's configured currency code.
        if (TextUtils.isEmpty(currencySymbol)) {
            currencySymbol = AppUtils.getCurrencySymbol(MainApplication.getAppSettings().getCurrencyCode());
        }

        if (!TextUtils.isEmpty(earning)) {
            this.earning.setVisibility(View.VISIBLE);
            // Symbol and amount are joined directly: "$" and "12.50" give "$12.50".
            this.earning.setText(new StringBuilder(currencySymbol).append(earning));
        } else {
            this.earning.setVisibility(View.GONE);
        }

        // If the URL matches the previous bind, ignoring case, the current image is kept and Glide
        // is skipped. All other views are already updated by this point, so this return has to
        // stay last.
        if (this.thumbnailUrl != null && this.thumbnailUrl.equalsIgnoreCase(thumbnailUrl)) {
            return;
        }
        this.thumbnailUrl = thumbnailUrl;

        // Shows the post background colour while loading and black on failure, and centre-crops
        // into the image view.
        com.bumptech.glide.Glide.with(itemView.getContext())
                .load(thumbnailUrl)
                .placeholder(R.color.post_bg_color)
                .error(R.color.black)
                .apply(requestOptions)
                .centerCrop()
                .into(image);
    }

    public HashMap<int[], String> findTags(String text, char tagType) {
        HashMap<int[], String> tagRange = new HashMap<>();
        String regex;
        if (tagType == '@') {
            regex = "@\\w[\\w.]+\\w";
        } else {
            regex = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            int[] tags = {m.start(), m.end()};
            tagRange.put(tags, m.group());
        }
        return tagRange;
    }

    /**
     * Opens the feed at this item's adapter position minus one, so position 3 sends current_pos 2.
     * The user_id extra prefers the user name and falls back to the user id when the name is
     * empty.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), VideoFeedActivity.class);
        int pos = getAdapterPosition() - 1;
        intent.putExtra("current_pos", pos);
        intent.putExtra("is_reload_required", cardState.getPostsList().isLoaded());
        intent.putExtra("offset", cardState.getPostsList().getCategory());
        intent.putExtra("user_id", (TextUtils.isEmpty(UserDataHelper.getUserName()))? UserDataHelper.getUserId() : UserDataHelper.getUserName());
        intent.putExtra("user_name", (cardState != null && cardState.getUserProfile() != null)? cardState.getUserProfile().getName() : "");
        intent.putExtra("feed_tab", Constants.CategoryTab.USER_POSTS_TAB.name());
        // Posted as a sticky event before startActivity, so a subscriber that registers once the
        // feed starts still receives the list.
        EventBus.getDefault().postSticky(new CardGroups(toGenericCards(cardState.getPostsList().getCards()), cardState.getPostsList().getCardsByKey()));

        itemView.getContext().startActivity(intent);
    }

    /**
     * Opens the rejection dialog only when the app setting allows it and the last bound card was
     * admin-deleted. The reason is added only if non-empty; otherwise the dialog gets an empty
     * bundle. The item's context must be an AppCompatActivity for the cast.
     */
    @OnClick(R.id.state_container)
    public void stateContainerClicked() {
        if (!MainApplication.getAppSettings().isPostRejectionInfoEnabled()){
            return;
        }
        if (State.ADMIN_DELETED != currentState) {
            return;
        }

        PostRejectedDialog dialog = new PostRejectedDialog();
        Bundle data = new Bundle();
        if (cardData != null && cardData.getBundle("data") != null && !TextUtils.isEmpty(cardData.getBundle("data").getString("rejected_text_reason"))) {
            data.putString("reason", cardData.getBundle("data").getString("rejected_text_reason"));
        }
        dialog.setArguments(data);
        dialog.show(((AppCompatActivity)itemView.getContext()).getSupportFragmentManager().beginTransaction(), "PostReject_Dialog");
    }
}
