/*
 * Holds public final references to the views of an image card: a RecyclerView of images, a
 * gradient overlay, title and subtitle texts, the barrier between them and a tick icon. It
 * declares no bound variables, so subclasses only locate views and pass them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTick;
    @NonNull
    public final RecyclerView rvImages;
    @NonNull
    public final Barrier titleBarrier;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View viewGradient;

    /**
     * localFieldCount is passed to ViewDataBinding as the number of observable fields tracked. The
     * views are stored as given.
     */
    protected ImageCardBaseBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ImageView ivTick, @NonNull RecyclerView rvImages, @NonNull Barrier titleBarrier, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View viewGradient) {
        super(bindingComponent, root, localFieldCount);
        this.ivTick = ivTick;
        this.rvImages = rvImages;
        this.titleBarrier = titleBarrier;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewGradient = viewGradient;
    }
}
