package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

/**
 * Finds the comment view's child views by id and wires three click targets: the post button, the
 * reply-name close button and the cross button.
 */
public class CommentView_ViewBinding implements Unbinder {
    private CommentView target;

    private View postButtonView;
    private View replyUserNameCloseView;
    private View crossButtonView;

    public CommentView_ViewBinding(final CommentView target, View source) {
        this.target = target;

        View view;
        target.replyUserNameView = u1.c.c(source, R.id.reply_username_view, "field 'replyUserNameView'", LinearLayout.class);
        target.replyUserNameTv = u1.c.c(source, R.id.reply_username, "field 'replyUserNameTv'", TextView.class);
        target.progressLayout = u1.c.c(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
        // loadingIndicator is looked up as a plain View, with no type check.
        target.loadingIndicator = u1.c.b(source, R.id.loading_indicator, "field 'loadingIndicator'");
        target.suggestionsRecyclerView = u1.c.c(source, R.id.recyclerview, "field 'suggestionsRecyclerView'", AppRecyclerView.class);
        target.profileImage = u1.c.c(source, R.id.profile_image, "field 'profileImage'", CustomImageView.class);
        target.postMessageParent = u1.c.c(source, R.id.post_message_parent, "field 'postMessageParent'", RelativeLayout.class);
        target.list = u1.c.c(source, R.id.list, "field 'list'", AppRecyclerView.class);
        target.postMessage = u1.c.c(source, R.id.post_message, "field 'postMessage'", EditText.class);
        // post_button is both the postButton field and the target of onPostClicked(). It is kept
        // in postButtonView for unbind().
        view = u1.c.b(source, R.id.post_button, "field 'postButton' and method 'onPostClicked'");
        target.postButton = u1.c.a(view, R.id.post_button, "field 'postButton'", TextView.class);
        postButtonView = view;
        view.setOnClickListener(new u1.b() {
            @Override
            public void b(View v) {
                target.onPostClicked();
            }
        });
        target.title = u1.c.c(source, R.id.title, "field 'title'", TextView.class);
        target.suggestionsProgress = u1.c.c(source, R.id.refresh_view, "field 'suggestionsProgress'", ProgressBar.class);
        // reply_username_close and cross_button only handle clicks and have no field on the
        // target.
        view = u1.c.b(source, R.id.reply_username_close, "method 'replyUserNameClosed'");
        replyUserNameCloseView = view;
        view.setOnClickListener(new u1.b() {
            @Override
            public void b(View v) {
                target.replyUserNameClosed();
            }
        });
        view = u1.c.b(source, R.id.cross_button, "method 'onCloseClicked'");
        crossButtonView = view;
        view.setOnClickListener(new u1.b() {
            @Override
            public void b(View v) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CommentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind() throw.
        this.target = null;

        target.replyUserNameView = null;
        target.replyUserNameTv = null;
        target.progressLayout = null;
        target.loadingIndicator = null;
        target.suggestionsRecyclerView = null;
        target.profileImage = null;
        target.postMessageParent = null;
        target.list = null;
        target.postMessage = null;
        target.postButton = null;
        target.title = null;
        target.suggestionsProgress = null;

        // Listeners are removed through the kept views, because the target fields were nulled
        // above.
        postButtonView.setOnClickListener(null);
        postButtonView = null;
        replyUserNameCloseView.setOnClickListener(null);
        replyUserNameCloseView = null;
        crossButtonView.setOnClickListener(null);
        crossButtonView = null;
    }
}
