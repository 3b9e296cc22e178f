/*
 * Item action events keyed by position: a Comment action, string-id actions that carry one or
 * three extra strings or a flag and two strings, and a closing hook with no arguments.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.Comment;

public interface ItemActionCallback {
    void onCommentAction(int position, Comment comment);

    void onItemAction(String id, int position, String text);

    void onItemActionWithDetails(String id, int position, String first, String second, String third);

    void onItemActionAt(int position, String id, boolean flag, String first, String second);

    void onActionsDone();
}
