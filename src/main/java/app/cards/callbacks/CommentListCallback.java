/*
 * Receives comments, a cursor, a reload flag and a count; success is a boxed Boolean and may be
 * null.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.Comment;

import java.util.List;

public interface CommentListCallback {
    void onCommentsLoaded(Boolean success, List<Comment> comments, String cursor, boolean reloadRequired, int count);
}
