/*
 * Receives a PaymentOrder with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.PaymentOrder;

public interface ModelCallback {
    void onModelLoaded(boolean success, PaymentOrder model);
}
