/*
 * Takes the same arguments as ModelCallback under a different method name.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.PaymentOrder;

public interface ModelCallback2 {
    void onModelResult(boolean success, PaymentOrder model);
}
