/*
 * Shared base for bottom sheet dialogs: it inflates a subclass layout into the dialog, hooks into
 * its BottomSheetBehavior to dismiss when the sheet is swiped hidden, and keeps a shown flag that
 * blocks duplicate shows. The flag is set when show commits the fragment, when content is inflated
 * and on resume, and cleared on create and on dismiss. Subclasses call inflateContent from
 * setupDialog and set activity before show, which reads it.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.media.AppLogger;

public class BaseBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set by subclass factories; inflateContent falls back to getActivity while it is still null.
     */
    protected Activity activity;
    protected CoordinatorLayout.Behavior behavior;
    protected BottomSheetBehavior.BottomSheetCallback behaviorCallback;
    // Guards against showing the same sheet twice
    private final AtomicBoolean shown = new AtomicBoolean(false);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        shown.set(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        shown.set(true);
    }

    /**
     * Skips the add while the sheet is already shown or the activity is finishing. The flag is set
     * before the commit so a second call right after sees it; commitAllowingStateLoss lets the add
     * go through even after state has been saved.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!activity.isFinishing() && !shown.get()) {
            FragmentTransaction ft = manager.beginTransaction();
            shown.set(true);
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Runs the parent setupDialog, then sets the layout as content at full width and height. The
     * behavior is read from the layout params of the content's parent, the sheet container, and
     * the hide callback is added only when that behavior is a BottomSheetBehavior.
     */
    public View inflateContent(Dialog dialog, int style, int layout) {
        super.setupDialog(dialog, style);
        if (activity == null) {
            activity = getActivity();
        }

        View contentView = View.inflate(activity, layout, null);
        dialog.setContentView(contentView, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown.set(true);

        View parent = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) parent.getLayoutParams());
        behavior = params.getBehavior();
        behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away only hides it, so dismiss is called to remove the
                // fragment; any failure is logged instead of thrown.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        };
        if (null != behavior && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(behaviorCallback);
        }

        return contentView;
    }
}
