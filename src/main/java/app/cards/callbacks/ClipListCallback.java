/*
 * Receives a list of WeatherCard items with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.WeatherCard;

import java.util.List;

public interface ClipListCallback {
    void onClipsLoaded(boolean success, List<WeatherCard> weatherCards);
}
