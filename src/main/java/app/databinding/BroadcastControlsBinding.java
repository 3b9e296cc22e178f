/*
 * Drives a panel of broadcast buttons from four nullable Boolean flags. Each flag picks a button's
 * background drawable and label string, or shows or hides a text view. Each setter stores its
 * value in a base-class field, ORs one bit into mDirtyFlags, notifies listeners and asks for a
 * rebind. executeBindings later takes those bits and updates only the views they cover. The
 * constructor locates the views through sViewsWithIds, clears their tags and invalidates
 * everything, so the first pass fills every view.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BroadcastControlsBinding extends VideoItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 is the liked field, bit 2 loading, bit 4 camera and bit 8 visible. Bit 16 is set by
     * invalidateAll and forces every group to refresh. Guard every access with the instance lock.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    // Maps view ids of the layout to their index in the bindings array.
    static {
        sViewsWithIds.put(com.daltavex.video_public.R.id.show_debug_info, 8);
        sViewsWithIds.put(com.daltavex.video_public.R.id.grab_item, 9);
        sViewsWithIds.put(com.daltavex.video_public.R.id.broadcast_flip, 10);
        sViewsWithIds.put(com.daltavex.video_public.R.id.broadcast_flip_text, 11);
        sViewsWithIds.put(com.daltavex.video_public.R.id.share_screen, 12);
        sViewsWithIds.put(com.daltavex.video_public.R.id.invite_to_watch, 13);
        sViewsWithIds.put(com.daltavex.video_public.R.id.separator, 14);
        sViewsWithIds.put(com.daltavex.video_public.R.id.timed_metadata, 15);
        sViewsWithIds.put(com.daltavex.video_public.R.id.sample_event, 16);
        sViewsWithIds.put(com.daltavex.video_public.R.id.sample_event_value, 17);
        sViewsWithIds.put(com.daltavex.video_public.R.id.send_metadata, 18);
        sViewsWithIds.put(com.daltavex.video_public.R.id.metadata_progress_bar, 19);
    }

    public BroadcastControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 20-slot array. Slot 0 is the root, slots 1 to 7
        // are views tagged for binding expressions, and slots 8 to 19 come from the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, sViewsWithIds));
    }

    @Override  // app.databinding.VideoItemBinding
    public void setLoading(@Nullable Boolean value) {
        this.camera = value;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        // Property ids 3 to 6 match the ids that setVariable dispatches, so generic callers and
        // these setters notify the same listeners.
        this.notifyPropertyChanged(3);
        // The rebind is scheduled, not run, so setters called in a row OR their bits together and
        // share one executeBindings pass.
        super.requestRebind();
    }

    @Override  // app.databinding.VideoItemBinding
    public void setLiked(@Nullable Boolean value) {
        this.visible = value;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override  // app.databinding.VideoItemBinding
    public void setShared(@Nullable Boolean value) {
        this.liked = value;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override  // app.databinding.VideoItemBinding
    public void setVisible(@Nullable Boolean value) {
        this.loading = value;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear the bits in one locked step, so a setter running during this pass marks
        // the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Boolean liked = this.liked;
        Boolean loading = this.loading;
        Boolean camera = this.camera;
        Boolean visible = this.visible;
        // Bit 1 or bit 16 selects the like group. For example, after setShared(true) the flags are
        // 1, 1 & 0x11 is nonzero, and likeImage gets the red circle with the unmute string.
        long likedFlags = dirtyFlags & 0x11L;
        Drawable likeBackground;
        String likesLabel;
        if(likedFlags != 0L) {
            // safeUnbox turns null into false, so a null flag shows the plain circle and the mute
            // string.
            boolean likedValue = ViewDataBinding.safeUnbox(liked);
            if(likedFlags != 0L) {
                dirtyFlags = likedValue ? dirtyFlags | 0x400L | 4096L : dirtyFlags | 0x200L | 2048L;
            }

            Context context = this.likeImage.getContext();
            likeBackground = likedValue ? androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.daltavex.video_public.R.drawable.bg_broadcast_circle_button_red) : androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.daltavex.video_public.R.drawable.bg_broadcast_circle_button);
            likesLabel = likedValue ? this.likesText.getResources().getString(com.daltavex.video_public.R.string.unmute) : this.likesText.getResources().getString(com.daltavex.video_public.R.string.mute);
        }
        else {
            likesLabel = null;
            likeBackground = null;
        }

        // Bit 2 or bit 16 selects the play group: true gives the end-stream background and label,
        // and false or null gives the go-live ones.
        long loadingFlags = dirtyFlags & 0x12L;
        Drawable playBackground;
        String viewsLabel;
        if(loadingFlags != 0L) {
            boolean loadingValue = ViewDataBinding.safeUnbox(loading);
            if(loadingFlags != 0L) {
                dirtyFlags = loadingValue ? dirtyFlags | 0x100L | 16384L : dirtyFlags | 0x80L | 8192L;
            }

            playBackground = loadingValue ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.playImage.getContext(), com.daltavex.video_public.R.drawable.bg_end_stream) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.playImage.getContext(), com.daltavex.video_public.R.drawable.bg_go_live);
            viewsLabel = loadingValue ? this.viewsText.getResources().getString(com.daltavex.video_public.R.string.end_stream) : this.viewsText.getResources().getString(com.daltavex.video_public.R.string.go_live);
        }
        else {
            viewsLabel = null;
            playBackground = null;
        }

        // Bit 4 or bit 16 selects the camera group. The flag picks the camera_on or camera_off
        // string and the red or plain circle for avatarImage.
        long cameraFlags = dirtyFlags & 0x14L;
        String nameLabel;
        Drawable avatarBackground;
        if(cameraFlags != 0L) {
            boolean cameraValue = ViewDataBinding.safeUnbox(camera);
            if(cameraFlags != 0L) {
                dirtyFlags = cameraValue ? dirtyFlags | 0x40L | 65536L : dirtyFlags | 0x20L | 32768L;
            }

            nameLabel = this.nameText.getResources().getString(cameraValue ? com.daltavex.video_public.R.string.camera_on : com.daltavex.video_public.R.string.camera_off);
            avatarBackground = cameraValue ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), com.daltavex.video_public.R.drawable.bg_broadcast_circle_button_red) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), com.daltavex.video_public.R.drawable.bg_broadcast_circle_button);
        }
        else {
            avatarBackground = null;
            nameLabel = null;
        }

        long visibleFlags = dirtyFlags & 0x18L;
        // Zero is View.VISIBLE, the default when the flag is true.
        int commentVisibility = 0;
        if(visibleFlags != 0L) {
            boolean visibleValue = ViewDataBinding.safeUnbox(visible);
            if(visibleFlags != 0L) {
                dirtyFlags |= visibleValue ? 262144L : 131072L;
            }

            if(!visibleValue) {
                // Eight is View.GONE, so a false or null flag removes commentText from the layout.
                commentVisibility = 8;
            }
        }

        // Each group is written only when its bits are set. The values above are left null only
        // when those bits are clear, so a null is never pushed to a view.
        if((dirtyFlags & 0x14L) != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.avatarImage, avatarBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameLabel);
        }

        if((dirtyFlags & 0x12L) != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.playImage, playBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewsText, viewsLabel);
        }

        if((dirtyFlags & 0x11L) != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.likeImage, likeBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likesText, likesLabel);
        }

        if((dirtyFlags & 0x18L) != 0L) {
            this.commentText.setVisibility(commentVisibility);
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including the invalidate bit, is still waiting for
            // executeBindings.
            boolean pending = this.mDirtyFlags != 0L ? true : false;
            return pending;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the pending bits with 16 is enough, because bit 16 is in all four masks
            // and the next pass recomputes every group.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    private BroadcastControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the located views to the base constructor by slot. Slots 1 to 7 are the tagged
        // views, and the rest come from the id map.
        super(bindingComponent, root, 0, ((ImageView)bindings[3]), ((TextView)bindings[4]), ((ImageView)bindings[10]), ((TextView)bindings[11]), ((ImageView)bindings[5]), ((TextView)bindings[6]), ((ImageView)bindings[1]), ((TextView)bindings[2]), ((CardView)bindings[9]), ((TextView)bindings[13]), ((ProgressBar)bindings[19]), ((TextView)bindings[16]), ((TextView)bindings[17]), ((TextView)bindings[18]), ((FrameLayout)bindings[14]), ((TextView)bindings[12]), ((TextView)bindings[8]), ((TextView)bindings[7]), ((TextView)bindings[15]));
        // All bits are marked dirty until invalidateAll narrows them to bit 16 at the end of the
        // constructor.
        this.mDirtyFlags = -1L;
        // Clears the tags the layout used to mark bound views, now that each is held in a field.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.playImage.setTag(null);
        this.viewsText.setTag(null);
        this.likeImage.setTag(null);
        this.likesText.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.commentText.setTag(null);
        // Attaches this binding to the root view, so the root can be looked up later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 3 to 6 map to the four setters. Any other id returns false and changes nothing. A
        // non-Boolean value fails the cast with ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setLoading((Boolean) variable);
        } else if (4 == variableId) {
            setLiked((Boolean) variable);
        } else if (5 == variableId) {
            setShared((Boolean) variable);
        } else if (6 == variableId) {
            setVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
