/*
 * Full-screen, untitled dialog telling the user that a post was rejected, with a tappable support
 * email address in its message. onCreateView inflates and binds the layout, then populateViews
 * builds the message: the rejection reason or a default subtitle, followed by a formatted
 * rejection text. A link span covers the address inside that text and is given this dialog as its
 * MessageCallback. onMessage starts the rejection email, and the OK button dismisses the dialog.
 */
package com.daltavex.video_public.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;

import app.cards.callbacks.MessageCallback;

import app.media.FeedbackIntents;
import app.media.ColoredLinkSpan;

public class PostRejectedDialog extends DialogFragment implements MessageCallback {
    @BindView(R.id.state)
    TextView stateTv;

    @BindView(R.id.message)
    TextView messageTv;

    @BindView(R.id.ok_bt)
    Button okBt;

    private void populateViews() {
        // The default subtitle is used when no "reason" argument is set. getArguments() itself
        // must be non-null.
        String title = getArguments().getString("reason", AppUtils.getString(getContext(), R.string.opinion_rejected_sub_title));
        String textMessage = AppUtils.getFormattedString(getContext(), R.string.rejection_message, "help@support.example");
        // The reason is prefixed with no separator, so every offset inside textMessage shifts by
        // title.length() in the combined text.
        Spannable messageSpan = new SpannableString(title + textMessage);

        // Example: a 10-character title with the address at index 25 of textMessage gives a span
        // from 35 to 35 plus the address length. If the address is absent, indexOf yields -1 and
        // the start becomes title.length() - 1.
        int emailStartIndex = textMessage.indexOf("help@support.example") + title.length();
        messageSpan.setSpan(new ColoredLinkSpan("help@support.example", this), emailStartIndex,
                emailStartIndex + "help@support.example".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(messageSpan);
        okBt.setText(AppUtils.getString(getContext(), R.string.done));
        stateTv.setText(AppUtils.getString(getContext(), R.string.post_rejected));
        // Taps on the span depend on this touch listener, because no movement method is set on
        // messageTv.
        messageTv.setOnTouchListener(new SpanClickTouchListener());
    }

    @Override
    public void onMessage(String message) {
        // The message argument is ignored. The fixed support address and subject are always used.
        FeedbackIntents.sendRejectionEmail("help@support.example", "Post Rejection in Public App", getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        // hide the default title for Dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window is stretched to fill the screen, and the transparent background replaces the
        // dialog's default frame with the layout's own background.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_rejected, container, false);
        ButterKnife.bind(this, view);

        // populateViews writes to bound views, so it must run after ButterKnife.bind.
        populateViews();

        return view;
    }

    @OnClick(R.id.ok_bt)
    public void onOkClicked() {
        dismiss();
    }
}
