/*
 * Feed card that shows up to five suggested groups to join, ordered by rank, with a link to a
 * fuller list. createView inflates and binds the layout and registers the card on the EventBus.
 * Each bind then unregisters in onBind and registers again in bindGenericCard, which builds a
 * fresh adapter from the JSON group list in the card's data. Group status events, and a tenant
 * change seen when the card becomes visible, both redraw the list.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.ui.activity.GroupSuggestionActivity;
import com.daltavex.video_public.ui.adapter.GroupSuggestionCardAdapter;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

public class GroupSuggestionCardView extends BaseCardItem {

    private View cardView;

    private Context context;
    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.view_more)
    TextView viewMore;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Identifier of the bound card; getTitle3 reports it and onDetach clears it.
     */
    private String cardId;
    GenericCard card;
    private GroupSuggestionCardAdapter adapter;
    /**
     * Tenant captured at bind time, compared with the current setting when the card becomes
     * visible.
     */
    private Tenant tenant;

    private Bundle arguments;

    @Override
    public View createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        cardView = inflater.inflate(R.layout.group_suggestions_card_view, container, false);
        context = container.getContext();
        
        ButterKnife.bind(this, cardView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        EventBus.getDefault().register(this);

        AppUtils.listenOnBusWhileAttached(cardView, this);

        return cardView;
    }

    @Override
    public void onBind() {
        recyclerView.setAdapter(null);
        // EventBus.register throws when the subscriber is already registered, so this unregister
        // must come before bindGenericCard registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            String tenantStr = MainApplication.getSettings().getTenant().toString();
            // A null captured tenant never matches, so in that case the card always refreshes.
            if (!tenantStr.equalsIgnoreCase(tenant != null ? tenant.toString() : null)) {
                adapter.notifyDataSetChanged();
                updateHeaderText();
            }
        }
    }

    private void updateHeaderText() {
        headerTv.setText(AppUtils.getLocalizedString(context, R.string.groups_join));
        viewMore.setText(AppUtils.getLocalizedString(context, R.string.more_groups));
    }

    @Override
    public void bindCard(final Card item, int position) {
        bindGenericCard(((NewsCard) item).getCard(), position);
    }

    public void bindGenericCard(GenericCard card, int position) {
        updateHeaderText();

        cardId = card.getId();
        this.card = card;
        EventBus.getDefault().register(this); // onBind unregistered it

        String dataStr = card.getDataStr();
        // The card's data string is parsed into a Bundle, and its nested "data" bundle holds the
        // group list as JSON under group_info_list.
        arguments = AppUtils.parseBundle(dataStr).getBundle("data");

        adapter = new GroupSuggestionCardAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        Gson gson = new Gson();
        List<SearchGroup> groupList = (List<SearchGroup>) gson.fromJson(arguments.getString("group_info_list"), new TypeToken<List<SearchGroup>>(){}.getType());
        tenant = MainApplication.getSettings().getTenant();

        // Groups are sorted by ascending rank and at most the first five are shown. For example,
        // eight groups ranked 4, 1, 9, 2, 7, 3, 6, 5 give the adapter ranks 1 through 5. A null or
        // empty list leaves the new adapter empty.
        if(!AppUtils.isCollectionEmpty(groupList)) {
            Collections.sort(groupList, rankComparator);
            int size = Math.min(5, groupList.size());
            List<SearchGroup> subList = groupList.subList(0, size);
            adapter.setItems(subList, false);
        }
    }

    /**
     * Orders groups by rank, lowest first.
     */
    Comparator rankComparator = new Comparator<SearchGroup>() {
        @Override
        public int compare(SearchGroup o1, SearchGroup o2) {
            return Integer.valueOf(o1.getRank()).compareTo(o2.getRank());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent flag) {
        // Any status event that carries text redraws every row.
        if(flag != null && flag.getText() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.view_more)
    public void onViewMoreClicked() {  
        // Only an Activity context starts the group list screen. It is passed the user name, or
        // the user id when the name is empty.
        if (context instanceof Activity) {
            AnalyticsLogger.logLabelButtonClick("VIEW_MORE_GROUP_SUGGESTION_CARD");
            Intent intent = new Intent(context, GroupSuggestionActivity.class);
            intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
            context.startActivity(intent);
        }
    }

    @Override
    public void setPlayerListener(CardPlayerCallback playerListener) {
        
    }

    @Override
    public void onDetach() {
        // After detach, getTitle3 returns null until the next bind.
        this.cardId = null;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        return cardView;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public View getActionView() {
        return cardView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.GROUP_SUGGESTION_CARD.toString();
    }
}
