/*
 * Bottom sheet asking whether to share only the current card or the whole magazine, built on
 * BaseBottomSheet. The caller sets the listener and optional button texts before the sheet is set
 * up; setupDialog then inflates the layout, binds views and applies the texts, using fixed English
 * labels for blank ones. Each share choice logs an analytics label, notifies the listener if one
 * is set, and dismisses.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;

import app.media.StringUtils;

public class ShareMagazineBottomSheet extends BaseBottomSheet {
    @BindView(R.id.txt_user_message)
    TextView userMessageTv;

    @BindView(R.id.txt_desc)
    TextView descriptionTv;

    @BindView(R.id.txt_share_card)
    TextView shareCardTv;

    @BindView(R.id.txt_share_magazine)
    TextView shareMagazineTv;

    @BindView(R.id.txt_cancel)
    TextView cancelTv;

    /**
     * Null until setTexts runs; blank values make updateLabels use the default label.
     */
    private String cardText;
    private String magazineText;
    ShareMagazineListener listener;

    private void refresh() {
        updateLabels();
    }

    /**
     * Stores the activity that BaseBottomSheet.show reads.
     */
    public static ShareMagazineBottomSheet newInstance(Activity activity) {
        ShareMagazineBottomSheet fragment = new ShareMagazineBottomSheet();
        fragment.activity = activity;
        return fragment;
    }

    /**
     * Blank means null, empty or whitespace per StringUtils.isBlankString, each falling back to
     * its default English label.
     */
    private void updateLabels() {
        shareCardTv.setText(StringUtils.isBlankString(cardText)?"Only this card":cardText);
        shareMagazineTv.setText(StringUtils.isBlankString(magazineText)?"Entire Magazine":magazineText);
    }

    @OnClick(R.id.txt_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    /**
     * Makes the dialog window fill the screen in both directions.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @OnClick(R.id.txt_share_card)
    public void onShareCardClicked() {
        AnalyticsLogger.logLabelButtonClick("SHARE_MAGAZINE_CARD");
        if (listener != null) {
            listener.onShareCard();
        }
        dismiss();
    }

    @OnClick(R.id.txt_share_magazine)
    public void onShareMagazineClicked() {
        AnalyticsLogger.logLabelButtonClick("SHARE_MAGAZINE");
        if (listener != null) {
            listener.onShareMagazine();
        }
        dismiss();
    }

    /**
     * Labels are applied here, so setTexts only takes effect when called before the dialog is set
     * up.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = inflateContent(dialog, style, R.layout.dialog_share_magazine);
        ButterKnife.bind(this, contentView);
        refresh();
    }

    public void setListener(ShareMagazineListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored; the texts are shown by the next setupDialog.
     */
    public void setTexts(String shareCardText, String shareMagazineText) {
        cardText = shareCardText;
        magazineText = shareMagazineText;
    }

    public interface ShareMagazineListener {
        void onShareCard();
        void onShareMagazine();
    }
}
