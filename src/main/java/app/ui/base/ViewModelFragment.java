/*
 * The presenter is created and started in onCreate, before any view exists, so its onCreate runs
 * with nothing bound yet. The layout is inflated and bound later in onCreateView and kept in
 * rootView. Resume, pause and destroy reach the presenter after the fragment's own handling.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment base: creates the presenter the subclass names, inflates the layout it names into
 * rootView, binds its views and forwards the lifecycle to the presenter.
 */
public abstract class ViewModelFragment<VM extends ContextViewModel> extends Fragment {

    protected VM viewModel;
    /**
     * Null until onCreateView runs.
     */
    protected View rootView;

    public abstract VM createViewModel();

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        viewModel.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only destroy checks for a missing presenter; resume and pause assume onCreate set it.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }
}
