/*
 * Receives a boolean, the affected CardWrapper and its int position.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.CardWrapper;

public interface CardDeletedCallback {
    void onCardDeleted(boolean flag, CardWrapper adapterPair, int position);
}
