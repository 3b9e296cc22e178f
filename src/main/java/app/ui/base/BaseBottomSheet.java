/*
 * Subclasses name a layout; onCreateView inflates it unattached and binds the sheet's annotated
 * views to it. viewModel is not assigned anywhere in this class.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import butterknife.ButterKnife;

/**
 * Bottom sheet with a presenter: shows the layout the subclass names and binds its views.
 */
public abstract class BaseBottomSheet<VM extends ContextViewModel> extends BottomSheetDialogFragment {

    protected VM viewModel;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding has to follow inflation, because the annotated views are looked up inside the
        // view just inflated.
        ButterKnife.bind(this, view);
        return view;
    }
}
