/*
 * Receives District entries with a success flag and a response code string.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.District;

import java.util.List;

public interface ResultListCallback {
    void onResultList(boolean success, List<District> districts, String responseCode);
}
