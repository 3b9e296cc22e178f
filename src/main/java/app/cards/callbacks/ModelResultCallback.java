/*
 * Receives a PaymentPlansResponse with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.PaymentPlansResponse;

public interface ModelResultCallback {
    void onModelResult(boolean success, PaymentPlansResponse response);
}
