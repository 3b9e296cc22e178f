package app.media;

import android.content.Context;

/**
 * The feed's screen dimensions that card items and their players are laid out for: a card's video
 * height follows the width (16:9).
 */
public class FeedDimensions extends ScreenMetrics {

    public FeedDimensions(Context context) {
        super(context);
    }
}
