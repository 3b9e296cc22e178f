package app.cards.callbacks;

import com.daltavex.video_public.networks.models.UserProfile;

import java.util.List;

/**
 * Like UserListCallback, but without its second boolean.
 */
public interface PopularUsersCallback {
    void onBookingsResult(boolean success, List<UserProfile> users, String offset, boolean reloadRequired);
}
