package app.media;

import android.content.Context;

import com.daltavex.video_public.R;

/**
 * The feed's screen dimensions that card items and their players are laid out for: a card's video
 * height follows the width (16:9).
 */
public class FeedDimensions extends ScreenMetrics {

    public FeedDimensions(Context context) {
        super(context);
    }

    /** The space above a card's title, also the height of the feed's divider. */
    public int titleTopPadding() {
        return getDimensionPx(R.dimen.card_title_top_padding);
    }
}
