/*
 * Shows a full-screen dialog with a transparent background that explains three performance
 * colours, green, yellow and red, each with a title and an explanation, followed by a bottom note
 * and a done button. All text is filled in from localized strings through AppUtils when the view
 * is created. The done button only dismisses the dialog.
 */
package com.daltavex.video_public.ui.fragments;

import android.app.Dialog;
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

public class PerformanceInfoDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.perf_color_title)
    TextView firstColorTv;

    @BindView(R.id.perf_color_info)
    TextView firstColorInfoTv;

    @BindView(R.id.perf_color_title_2)
    TextView secondColorTv;

    @BindView(R.id.perf_color_info_2)
    TextView secondColorInfoTv;

    @BindView(R.id.perf_color_title_3)
    TextView thirdColorTv;

    @BindView(R.id.perf_color_info_3)
    TextView thirdColorInfoTv;

    @BindView(R.id.done_bt)
    TextView doneBt;

    @BindView(R.id.perf_bottom_text)
    TextView perfBottomTextTv;

    /**
     * Every text comes from AppUtils.getLocalizedString when the view is created, so any text set
     * in the layout is replaced.
     */
    private void bindTexts() {
        titleTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.peformance_dialog_title));
        firstColorTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.green_color));
        firstColorInfoTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.green_color_info));
        secondColorTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.yellow_color));
        secondColorInfoTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.yellow_color_info));
        thirdColorTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.red_color));
        thirdColorInfoTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.red_color_info));
        perfBottomTextTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.perf_bottom_text));
        doneBt.setText(AppUtils.getLocalizedString(getActivity(), R.string.perf_done_text));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The MATCH_PARENT size and transparent background leave all drawing to the inflated
        // layout. Cancel behaviour stays at the Dialog defaults.
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_performace_info, container, false);
        // Binding must happen before bindTexts, which writes into the bound fields.
        ButterKnife.bind(this, rootView);
        bindTexts();
        return rootView;
    }

    @OnClick(R.id.done_bt)
    public void onDoneClicked() {
        dismiss();
    }
}
