/*
 * Receives UserProfile entries with an offset string, a success flag and two other booleans.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.UserProfile;

import java.util.List;

public interface UserListCallback {
    void onBookingListLoaded(boolean success, boolean reloadRequired, List<UserProfile> users, String offset, boolean res);
}
