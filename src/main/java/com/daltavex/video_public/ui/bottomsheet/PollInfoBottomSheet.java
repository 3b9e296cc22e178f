/*
 * Bottom sheet that shows a poll's state, rejection reason and position in a PollStateView.
 * newInstance stores the three values in the fragment arguments; onCreateView reads them back and
 * hands them to the view together with a close listener that dismisses the sheet.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.PollStateView;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PollInfoBottomSheet extends BottomSheetDialogFragment {
    int position;
    String rejectedReason, state;

    /**
     * The keys written here must match those read in onCreateView, and the arguments outlive
     * fragment recreation.
     */
    public static PollInfoBottomSheet newInstance(String state , String rejectedReason, int position)
    {
        Bundle args = new Bundle();
        args.putString("state",state);
        args.putString("rejected_text_reason",rejectedReason);
        args.putInt("position",position);
        PollInfoBottomSheet fragment = new PollInfoBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.sate_view)
    PollStateView stateView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_poll_state_info_bottom_sheet, container, false);
        ButterKnife.bind(this, view);

        // Without arguments the view is returned with no state shown.
        if (getArguments() != null) {
            state = getArguments().getString("state");
            rejectedReason = getArguments().getString("rejected_text_reason");
            // getInt yields 0 when the key is absent.
            position = getArguments().getInt("position");
            stateView.showState(state,rejectedReason,position, new StateInfoView.CloseListener() {
                @Override
                public void close() {
                    dismiss();
                }
            });
        }
        return view;
    }

}
