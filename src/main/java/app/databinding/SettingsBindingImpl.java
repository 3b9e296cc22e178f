/*
 * Binds the settings layout to a MainViewModel and pushes the view model's popup title, message
 * and type into an included error-notification binding. The constructor maps 35 view slots, passes
 * most of them to SettingsBinding, binds optional FrameLayoutBinding children and registers the
 * included notification. setViewModel and invalidateAll set dirty bits and request a rebind.
 * executeBindings then takes and clears those bits under the lock, writes the notification's
 * visibility, title and message, and runs the notification's own pending bindings. These methods
 * share the dirty flags through synchronized blocks on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class SettingsBindingImpl extends SettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final FrameLayoutBinding appViewError;
    @Nullable
    private final FrameLayoutBinding appViewError0;
    @Nullable
    private final FrameLayoutBinding appViewError1;
    @Nullable
    private final FrameLayoutBinding appViewError2;
    @Nullable
    private final FrameLayoutBinding appViewError3;
    @Nullable
    private final FrameLayoutBinding appViewError4;
    @Nullable
    private final NotificationBaseBinding errorNotification;
    private long dirtyFlags = -1;
    static {
        // Slot 3 is the view that hosts the included view_error_notification layout, and the
        // binding for that layout lands in slot 10 of the 35-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(
                3
                , new String[] {"view_error_notification"}
                , new int[] {10}
                , new int[] {com.daltavex.video_public.R.layout.view_error_notification});
        // Views found by resource id fill slots 11 to 34. Slots 1 to 10 are not listed here; 3 and
        // 10 come from the include table above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.daltavex.video_public.R.id.settings_top_bar, 11);
        sViewsWithIds.put(com.daltavex.video_public.R.id.back_button, 12);
        sViewsWithIds.put(com.daltavex.video_public.R.id.scroll_view, 13);
        sViewsWithIds.put(com.daltavex.video_public.R.id.auto_config_container, 14);
        sViewsWithIds.put(com.daltavex.video_public.R.id.auto_config, 15);
        sViewsWithIds.put(com.daltavex.video_public.R.id.default_camera_container, 16);
        sViewsWithIds.put(com.daltavex.video_public.R.id.default_camera_value, 17);
        sViewsWithIds.put(com.daltavex.video_public.R.id.resolution_and_framerate, 18);
        sViewsWithIds.put(com.daltavex.video_public.R.id.resolution_and_framerate_value, 19);
        sViewsWithIds.put(com.daltavex.video_public.R.id.orientation, 20);
        sViewsWithIds.put(com.daltavex.video_public.R.id.orientation_value, 21);
        sViewsWithIds.put(com.daltavex.video_public.R.id.bitrate, 22);
        sViewsWithIds.put(com.daltavex.video_public.R.id.bitrate_value, 23);
        sViewsWithIds.put(com.daltavex.video_public.R.id.ingest_server_container, 24);
        sViewsWithIds.put(com.daltavex.video_public.R.id.ingest_server_url_value, 25);
        sViewsWithIds.put(com.daltavex.video_public.R.id.stream_key_container, 26);
        sViewsWithIds.put(com.daltavex.video_public.R.id.stream_key_value, 27);
        sViewsWithIds.put(com.daltavex.video_public.R.id.playback_url_container, 28);
        sViewsWithIds.put(com.daltavex.video_public.R.id.playback_url_value, 29);
        sViewsWithIds.put(com.daltavex.video_public.R.id.create_channel, 30);
        sViewsWithIds.put(com.daltavex.video_public.R.id.settings_developer_mode_container, 31);
        sViewsWithIds.put(com.daltavex.video_public.R.id.developer_mode_title, 32);
        sViewsWithIds.put(com.daltavex.video_public.R.id.developer_mode_subtitle, 33);
        sViewsWithIds.put(com.daltavex.video_public.R.id.developer_mode_switch, 34);
    }
    
    public SettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, otherwise construction fails here with
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[33]
            , (androidx.appcompat.widget.SwitchCompat) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ScrollView) bindings[13]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 4 to 9 may be null when the layout lacks those views. A present view is wrapped
        // with FrameLayoutBinding.bind; an absent one leaves its field null.
        Object error = bindings[4];
        this.appViewError = (error != null) ? FrameLayoutBinding.bind((android.view.View) error) : null;
        Object error0 = bindings[5];
        this.appViewError0 = (error0 != null) ? FrameLayoutBinding.bind((android.view.View) error0) : null;
        Object error010 = bindings[6];
        this.appViewError1 = (error010 != null) ? FrameLayoutBinding.bind((android.view.View) error010) : null;
        Object error020 = bindings[7];
        this.appViewError2 = (error020 != null) ? FrameLayoutBinding.bind((android.view.View) error020) : null;
        Object error030 = bindings[8];
        this.appViewError3 = (error030 != null) ? FrameLayoutBinding.bind((android.view.View) error030) : null;
        Object error040 = bindings[9];
        this.appViewError4 = (error040 != null) ? FrameLayoutBinding.bind((android.view.View) error040) : null;
        // Registering the included binding as contained links it to this binding, so its rebind
        // requests are routed through this one.
        this.errorNotification = (NotificationBaseBinding) bindings[10];
        setContainedBinding(this.errorNotification);
        // The tags on these three views are cleared after mapping, just as the root's tag is.
        this.secondFrame.setTag(null);
        this.footerLayout.setTag(null);
        this.actionLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is replaced. This loses nothing,
                // because the 0x3 mask in executeBindings treats 0x2 as a full refresh.
                dirtyFlags = 0x2L;
        }
        // The included notification is invalidated as well, so its own bindings rerun in the next
        // pass.
        errorNotification.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included notification also makes this binding report pending
        // bindings.
        if (errorNotification.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable v4.MainViewModel viewModel) {
        // Stores the view model and marks bit 0x1. It then notifies property id 11, the same id
        // setVariable accepts, before scheduling a pass.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the flags and clears them under the lock. A setViewModel call that
        // arrives during this pass then sets fresh bits and schedules another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String errorTitle = null;
        java.lang.String errorMessage = null;
        com.daltavex.video_public.ivs.broadcast.models.ui.PopupType errorType = null;
        v4.MainViewModel viewModel = this.viewModel;
        int errorTypeisErrorJavaLangObjectNullViewVISIBLEVIEWGONE = 0;

        // Runs when the view model changed (0x1) or everything was invalidated (0x2). With a null
        // view model the title, message and type stay null, so the comparison below is false and
        // the notification is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                    // read viewModel.title
                errorTitle = viewModel.getTitle();
                    // read viewModel.type
                errorType = viewModel.getType();
                    // read viewModel.message
                errorMessage = viewModel.getMessage();
            }


                // read viewModel.type == PopupType.ERROR
            boolean errorTypeisError = (errorType) == (com.daltavex.video_public.ivs.broadcast.models.ui.PopupType.ERROR);
            if((dirtyFlags & 0x3L) != 0) {
                if(errorTypeisError) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read PopupType.ERROR ? View.VISIBLE : View.GONE
            errorTypeisErrorJavaLangObjectNullViewVISIBLEVIEWGONE = errorTypeisError ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // For example, a type of PopupType.ERROR gives View.VISIBLE, while any other type or null
        // gives View.GONE. The title and message are pushed in either case.
        if ((dirtyFlags & 0x3L) != 0) {

            this.errorNotification.getRoot().setVisibility(errorTypeisErrorJavaLangObjectNullViewVISIBLEVIEWGONE);
            this.errorNotification.setTitle(errorTitle);
            this.errorNotification.setMessage(errorMessage);
        }
        // Runs the notification's pending bindings after the values above are set, so its views
        // show them in this same pass.
        executeBindingsOn(errorNotification);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed to the superclass is 0 and no fields are observed, so no change
        // is handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is accepted and passed to setViewModel. Any other id returns false
        // and its value is ignored.
        if (11 == variableId) {
            setViewModel((v4.MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
