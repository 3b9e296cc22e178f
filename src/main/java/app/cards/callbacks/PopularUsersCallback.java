package app.cards.callbacks;

import com.daltavex.video_public.networks.models.UserProfile;

import java.util.List;

/**
 * Like BookingListCallback, but without its second boolean.
 */
public interface PopularUsersCallback {
    void onBookingsResult(boolean success, List<UserProfile> bookings, String bookingId, boolean resId);
}
