package com.daltavex.video_public.ui.activity;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.GenericCard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.CardGroups;
import app.media.StringHolder;

/**
 * The user's saved cards, handed over as a sticky CardGroups event; a card that is unsaved leaves
 * the list. The action sheet works on the card at the current position.
 */
public class SavedContentActivity extends FeedScreenActivity {

    public SavedContentActivity() {
        super(R.layout.activity_saved_content, "saved");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardGroups event) {
        showStickyCards(event, event.getCards(), true);
    }

    /**
     * A card was unsaved (the event carries its id): it leaves the saved list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnsaveEvent(StringHolder event) {
        removeCard(event.getText());
    }

    @Override
    protected void onBookmarkChanged(GenericCard card, boolean saved) {
        if (!saved) {
            onUnsaveEvent(new StringHolder(card.getId()));
        }
    }
}
