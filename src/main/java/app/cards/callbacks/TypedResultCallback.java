/*
 * Receives a UsersResponseWrapper with a success flag and a type string.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.UsersResponseWrapper;

public interface TypedResultCallback {
    void onTypedResult(boolean success, String type, UsersResponseWrapper usersResponseWrapper);
}
