/*
 * Receives a GenericCard with two strings; success is boxed, so it can be null.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.GenericCard;

public interface GenericCardCallback {
    void onCardAction(Boolean success, GenericCard genericCard, String text, String extra);
}
