/*
 * Takes the same arguments and method name as ModelCallback, but is a separate type.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.PaymentOrder;

public interface ModelCallback3 {
    void onModelLoaded(boolean success, PaymentOrder payOrder);

}
