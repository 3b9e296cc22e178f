/*
 * Receives a PaymentInfoResponse; success is boxed and may be null.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.PaymentInfoResponse;

public interface SettingsCallback {
    void onSettingsLoaded(Boolean success, PaymentInfoResponse response);
}
