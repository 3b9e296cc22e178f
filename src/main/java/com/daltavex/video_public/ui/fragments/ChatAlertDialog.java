/*
 * Full-screen confirmation dialog that asks whether to start a chat about a card. It fills in its
 * localized texts and reads card_id and title from its arguments. On Yes it opens
 * ChatQueryActivity with both values and dismisses; No only dismisses.
 */
package com.daltavex.video_public.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.ChatQueryActivity;

public class ChatAlertDialog extends DialogFragment {

    @BindView(R.id.chat_alert_title)
    TextView chatAlertTitleTv;

    @BindView(R.id.no_bt)
    TextView noButton;

    @BindView(R.id.yes_bt)
    TextView yesButton;

    @BindView(R.id.chat_alert_sub_text)
    TextView chatAlertSubTextTv;

    private String cardId;
    private String title;


    /**
     * The four labels are set in code through AppUtils.getLocalizedString, so the views must
     * already be bound.
     */
    private void bindTexts() {
        chatAlertTitleTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.chat_alert_title));
        chatAlertSubTextTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.chat_alert_sub_title));
        noButton.setText(AppUtils.getLocalizedString(getActivity(), R.string.chat_alert_no_button_text));
        yesButton.setText(AppUtils.getLocalizedString(getActivity(), R.string.chat_alert_yes_button_text));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_chat_alert, container, false);
        ButterKnife.bind(this, rootView);

        bindTexts();
        // Arguments must be supplied: a missing bundle throws NullPointerException, while a
        // missing key gives null, which is passed on unchanged.
        cardId = getArguments().getString("card_id");
        title = getArguments().getString("title");

        return rootView;
    }

    @OnClick(R.id.no_bt)
    public void onNoButtonClicked() {
        dismiss();
    }

    @OnClick(R.id.yes_bt)
    public void onYesButtonClicked() {
        Intent chatIntent = new Intent(getActivity(), ChatQueryActivity.class);
        chatIntent.putExtra("card_id", cardId);
        chatIntent.putExtra("title", title);
        startActivity(chatIntent);
        dismiss();
    }
}
