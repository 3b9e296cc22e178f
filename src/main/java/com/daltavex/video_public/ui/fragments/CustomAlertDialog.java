/*
 * Shows a full-screen confirmation dialog with a transparent background, a title, sub text and
 * yes/no buttons, set up through plain setters before it is displayed. Callers call configure
 * first, then optionally setCallbacks and setTextColor, then displayOn. onCreateDialog builds the
 * window, and onCreateView binds the views and copies the stored fields into them through
 * updateViews. Each button click logs an analytics label built from the event prefix, then either
 * runs its callback or dismisses. setLoading swaps the content for a loading view and blocks
 * cancelling while that view is shown.
 */
package com.daltavex.video_public.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.cards.callbacks.ClickCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;

public class CustomAlertDialog extends DialogFragment {

    @BindView(R.id.chat_alert_title)
    TextView chatAlertTitleTv;

    @BindView(R.id.chat_alert_sub_text)
    TextView chatAlertSubTextTv;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    @BindView(R.id.yes_bt)
    TextView yesButton;

    @BindView(R.id.no_bt)
    TextView noButton;

    private String title;
    private String subText;
    private String yesText;
    private String noText;
    private String textColor;
    private String eventPrefix;
    private ClickCallback yesCallback;
    private ClickCallback noCallback;
    /**
     * Held so setLoading can change cancel behaviour. It is null until onCreateDialog runs, so
     * setLoading must only be called once the dialog has been created and its view bound.
     */
    Dialog dialog;

    /**
     * Runs once per view creation, and views hidden here are never made visible again, so an empty
     * title, sub text or no label simply drops that element. The yes label is always set, even
     * when empty.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            chatAlertTitleTv.setText(title);
        } else {
            chatAlertTitleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subText)) {
            chatAlertSubTextTv.setText(subText);
        } else {
            chatAlertSubTextTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(noText)) {
            noButton.setVisibility(View.GONE);
        } else {
            noButton.setText(noText);
        }

        yesButton.setText(yesText);

        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // text it cannot parse.
        if (!TextUtils.isEmpty(textColor)) {
            yesButton.setTextColor(Color.parseColor(textColor));
        }
    }

    public void setLoading(boolean loading) {
        // INVISIBLE keeps the content's space in the layout while the loading view covers it.
        // Until loading is turned off, neither back press nor an outside touch dismisses the
        // dialog.
        if (loading) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            loadingView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.INVISIBLE);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            loadingView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancellable by default; setLoading(true) is the only place that turns this off.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_custom_alert, container, false);
        ButterKnife.bind(this, rootView);
        updateViews();
        return rootView;
    }

    @OnClick(R.id.no_bt)
    public void onNoButtonClicked() {
        // For prefix "DELETE" the label is "DELETE_NO"; a null prefix gives "null_NO". When a
        // callback is set, the dialog stays open and the callback must dismiss it if that is
        // wanted.
        AnalyticsLogger.logLabelButtonClick(eventPrefix + "_NO");
        if (noCallback != null) {
            noCallback.onClick();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.yes_bt)
    public void onYesButtonClicked() {
        // Same pattern as the no button: "DELETE" gives "DELETE_YES", and a set callback replaces
        // the automatic dismiss.
        AnalyticsLogger.logLabelButtonClick(eventPrefix + "_YES");
        if (yesCallback != null) {
            yesCallback.onClick();
        } else {
            dismiss();
        }
    }

    /**
     * Resets the text colour and both callbacks, so setCallbacks and setTextColor must come after
     * this call. All setters must run before the view is created, because updateViews reads the
     * fields only then.
     */
    public void configure(String title, String subText, String yesText, String noText, String eventPrefix) {
        this.title = title;
        this.subText = subText;
        this.noText = noText;
        this.yesText = yesText;
        this.eventPrefix = eventPrefix;
        textColor = null;
        yesCallback = null;
        noCallback = null;
    }

    public void setCallbacks(ClickCallback yesCallback, ClickCallback noCallback) {
        this.yesCallback = yesCallback;
        this.noCallback = noCallback;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Does nothing when the activity is not an AppCompatActivity. commitAllowingStateLoss lets the
     * commit go through even after the activity has saved its state, at the cost of the dialog
     * being lost if that state is restored. The tag names the fragment in the manager.
     */
    public void displayOn(Activity activity, String tagLogger) {
        if (activity instanceof AppCompatActivity) {
            FragmentTransaction ft = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            ft.add(this, tagLogger);
            ft.commitAllowingStateLoss();
        }
    }
}
