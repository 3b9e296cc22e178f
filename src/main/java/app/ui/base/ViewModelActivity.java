/*
 * onCreate sets the subclass's layout, binds views, then creates the presenter and runs its
 * onCreate. Resume, pause, destroy and activity results reach the presenter only after the
 * activity's own handling.
 */
package app.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Screen base: sets the layout the subclass names, binds its views, creates its presenter and
 * forwards the lifecycle to it.
 */
public abstract class ViewModelActivity<VM extends ContextViewModel> extends AppCompatActivity {

    protected VM viewModel;

    public abstract VM createViewModel();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs setContentView first, since it looks up views in the content set on the
        // line above.
        ButterKnife.bind(this);
        // Created after binding, so the presenter's onCreate runs with the screen's views already
        // bound.
        viewModel = createViewModel();
        viewModel.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only destroy guards against a missing presenter; resume, pause and results assume
        // onCreate set it.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode, resultCode, data);
    }
}
