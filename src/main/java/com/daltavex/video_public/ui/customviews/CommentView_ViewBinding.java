/*
 * Binds twelve CommentView fields to views found under source. Clicks on the post button, the
 * reply-name close control and the cross button go to onPostClicked, replyUserNameClosed and
 * onCloseClicked. The three clicked views are kept in fields so unbind can remove their listeners
 * after clearing target and every bound field. Each lookup fails at once when an id is missing or
 * the view has a different type, so the layout must hold all fourteen ids.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CommentView_ViewBinding implements Unbinder {
    private CommentView target;

    private View postButtonView;
    private View replyUserNameCloseView;
    private View crossButtonView;

    public CommentView_ViewBinding(final CommentView target, View source) {
        this.target = target;

        View view;
        target.replyUserNameView = Utils.findRequiredViewAsType(source, R.id.reply_username_view, "field 'replyUserNameView'", LinearLayout.class);
        target.replyUserNameTv = Utils.findRequiredViewAsType(source, R.id.reply_username, "field 'replyUserNameTv'", TextView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
        // loadingIndicator is looked up as a plain View with no type check, so a view of any kind
        // under that id binds.
        target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
        target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'suggestionsRecyclerView'", AppRecyclerView.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CustomImageView.class);
        target.postMessageParent = Utils.findRequiredViewAsType(source, R.id.post_message_parent, "field 'postMessageParent'", RelativeLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", AppRecyclerView.class);
        target.postMessage = Utils.findRequiredViewAsType(source, R.id.post_message, "field 'postMessage'", EditText.class);
        // Looked up once as a View and then cast to TextView for the field, so the stored
        // postButtonView and target.postButton are the same view.
        view = Utils.findRequiredView(source, R.id.post_button, "field 'postButton' and method 'onPostClicked'");
        target.postButton = Utils.castView(view, R.id.post_button, "field 'postButton'", TextView.class);
        postButtonView = view;
        // The debouncing listener ignores a click that follows another in quick succession, so a
        // double tap does not call onPostClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPostClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.suggestionsProgress = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'suggestionsProgress'", ProgressBar.class);
        // This view and the cross button bind no field; they are looked up only to attach handlers
        // and are kept for unbind.
        view = Utils.findRequiredView(source, R.id.reply_username_close, "method 'replyUserNameClosed'");
        replyUserNameCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.replyUserNameClosed();
            }
        });
        view = Utils.findRequiredView(source, R.id.cross_button, "method 'onCloseClicked'");
        crossButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CommentView target = this.target;
        if (target == null) {
            // A repeated unbind throws before touching the listener views, which are already null
            // by then.
            throw new IllegalStateException("Bindings already cleared.");
        }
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

        // Listeners are removed after the fields are cleared; each anonymous listener holds
        // target, so this drops the last references kept here.
        postButtonView.setOnClickListener(null);
        postButtonView = null;
        replyUserNameCloseView.setOnClickListener(null);
        replyUserNameCloseView = null;
        crossButtonView.setOnClickListener(null);
        crossButtonView = null;
    }
}
