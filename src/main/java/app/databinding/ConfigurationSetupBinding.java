/*
 * Binds the configuration screen to a live flag and a view model. The flag toggles one group of
 * views against the opposite group. The view model's popup type shows either an included warning
 * card or an included error card, and both receive its title and message. The setters record dirty
 * bits and request a rebind. executeBindings applies the changed groups and then flushes both
 * included bindings, which hasPendingBindings and invalidateAll also take into account.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavex.video_public.ivs.broadcast.models.ui.PopupType;

import v4.MainViewModel;

import com.daltavex.video_public.R;

public class ConfigurationSetupBinding extends ConfigurationSetupBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(23);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 is info, bit 2 is isLive and bit 4 is invalidate-all. Read and write it only under the
     * instance lock.
     */
    private long mDirtyFlags;
    @Nullable
    private final NotificationBaseBinding mboundView4;
    @Nullable
    private final WarningBindingBase mboundView6;
    @NonNull
    private final ScrollView rootScroll;

    // Registers the included notification layouts and maps view ids to their index in the bindings array.
    static {
        // The warning and error layouts are included inside the view in slot 7, the FrameLayout
        // passed on as ingestServerFrame. Their bindings occupy slots 8 and 9.
        includedLayouts.setIncludes(7, new String[]{"view_warning_notification", "view_error_notification"}, new int[]{8, 9}, new int[]{R.layout.view_warning_notification, R.layout.view_error_notification});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setup_subtitle, 10);
        sViewsWithIds.put(R.id.setup_first_separator, 11);
        sViewsWithIds.put(R.id.ingest_server_container, 12);
        sViewsWithIds.put(R.id.setup_ingest_server, 13);
        sViewsWithIds.put(R.id.setup_ingest_server_value, 14);
        sViewsWithIds.put(R.id.setup_second_separator, 15);
        sViewsWithIds.put(R.id.stream_key_container, 16);
        sViewsWithIds.put(R.id.setup_stream_key, 17);
        sViewsWithIds.put(R.id.setup_stream_key_value, 18);
        sViewsWithIds.put(R.id.setup_third_separator, 19);
        sViewsWithIds.put(R.id.setup_note, 20);
        sViewsWithIds.put(R.id.run_configuration, 21);
        sViewsWithIds.put(R.id.space, 22);
    }

    public ConfigurationSetupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 23 slots, creating the included bindings at 8 and 9 as it walks the
        // tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, sViewsWithIds));
    }

    @Override  // app.databinding.ConfigurationSetupBaseBinding
    public void setLive(@Nullable Boolean live) {
        this.isLive = live;
        synchronized(this) {
            // Bit 2 selects the live group in executeBindings.
            this.mDirtyFlags |= 2L;
        }

        // Property id 7 matches the id setVariable maps to setLive.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override  // app.databinding.ConfigurationSetupBaseBinding
    public void setInfo(@Nullable MainViewModel info) {
        this.info = info;
        synchronized(this) {
            // Bit 1 selects the notification group in executeBindings.
            this.mDirtyFlags |= 1L;
        }

        // Property id 11 matches the id setVariable maps to setInfo.
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Take and clear the bits in one locked step, so a setter called during this pass sets
        // them for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MainViewModel info = this.info;
        Boolean isLive = this.isLive;
        // Bit 1 or bit 4 selects the notification group.
        long infoFlags = dirtyFlags & 5L;
        PopupType type = null;
        int liveVisibility = 0;
        String title;
        String message;
        int warningVisibility;
        int errorVisibility;
        if(infoFlags != 0L) {
            // With a null view model, type stays null, so both notification cards are hidden and
            // receive null text.
            if(info != null) {
                title = info.getTitle();
                type = info.getType();
                message = info.getMessage();
            }
            else {
                title = null;
                message = null;
            }

            // Only one type can match. For example, type ERROR gives errorVisibility 0 (VISIBLE)
            // and warningVisibility 8 (GONE), so only the error card shows.
            boolean isWarning = type == PopupType.WARNING;
            boolean isError = type == PopupType.ERROR;
            if(infoFlags != 0L) {
                dirtyFlags = isWarning ? dirtyFlags | 1024 : dirtyFlags | 512;
            }

            if((dirtyFlags & 5L) != 0L) {
                dirtyFlags = isError ? dirtyFlags | 16 : dirtyFlags | 8;
            }

            warningVisibility = isWarning ? 0 : 8;
            errorVisibility = isError ? 0 : 8;
        }
        else {
            // These defaults are never applied, because the notification views are written only
            // when mask 5 is set.
            title = null;
            message = null;
            warningVisibility = 0;
            errorVisibility = 0;
        }

        long liveFlags = dirtyFlags & 6L;
        int offlineVisibility;
        if(liveFlags != 0L) {
            // A null flag is unboxed as false.
            boolean live = ViewDataBinding.safeUnbox(isLive);
            if(liveFlags != 0L) {
                dirtyFlags = live ? dirtyFlags | 64 | 256 : dirtyFlags | 32 | 128;
            }

            // When live is true, configLabel, liveProgress and offlineNote become visible while
            // offlineCard, titleView and liveNote are gone. When live is false or null, the two
            // groups swap.
            liveVisibility = live ? 0 : 8;
            offlineVisibility = live ? 8 : 0;
        }
        else {
            offlineVisibility = 0;
        }

        // liveVisibility keeps its default of 0 unless this mask is set, so the default never
        // reaches a view.
        if((dirtyFlags & 6L) != 0L) {
            this.configLabel.setVisibility(liveVisibility);
            this.offlineCard.setVisibility(offlineVisibility);
            this.titleView.setVisibility(offlineVisibility);
            this.liveNote.setVisibility(offlineVisibility);
            this.liveProgress.setVisibility(liveVisibility);
            this.offlineNote.setVisibility(liveVisibility);
        }

        if((dirtyFlags & 5L) != 0L) {
            // Both cards get the same title and message. The warning card takes the message as its
            // subtitle, and the error card takes it as its message.
            this.mboundView6.getRoot().setVisibility(warningVisibility);
            this.mboundView6.setTitle(title);
            this.mboundView6.setSubtitle(message);
            this.mboundView4.getRoot().setVisibility(errorVisibility);
            this.mboundView4.setTitle(title);
            this.mboundView4.setMessage(message);
        }

        // These run on every pass, so changes made directly on the included bindings are flushed
        // even when this binding's bits are clear.
        ViewDataBinding.executeBindingsOn(this.mboundView6);
        ViewDataBinding.executeBindingsOn(this.mboundView4);
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked first, then each included binding in turn.
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if(this.mboundView6.hasPendingBindings()) {
            return true;
        }

        if(this.mboundView4.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            // Bit 4 lies in both masks, so the next pass refreshes both groups. The included
            // bindings are invalidated too, so they redraw as well.
            this.mDirtyFlags = 4L;
        }

        this.mboundView6.invalidateAll();
        this.mboundView4.invalidateAll();
        this.requestRebind();
    }

    private ConfigurationSetupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((TextView)bindings[6]), ((LinearLayout)bindings[12]), ((FrameLayout)bindings[7]), ((TextView)bindings[21]), ((CardView)bindings[2]), ((FrameLayout)bindings[11]), ((TextView)bindings[13]), ((TextView)bindings[14]), ((TextView)bindings[20]), ((FrameLayout)bindings[15]), ((TextView)bindings[17]), ((TextView)bindings[18]), ((TextView)bindings[10]), ((FrameLayout)bindings[19]), ((TextView)bindings[1]), ((TextView)bindings[5]), ((Space)bindings[22]), ((LinearLayout)bindings[16]), ((ProgressBar)bindings[4]), ((TextView)bindings[3]));
        // All bits are marked dirty until invalidateAll narrows them to bit 4.
        this.mDirtyFlags = -1L;
        this.configLabel.setTag(null);
        this.rootScroll = (ScrollView)bindings[0];
        this.rootScroll.setTag(null);
        this.mboundView6 = (WarningBindingBase)bindings[8];
        // Registers the included binding as contained in this one, so it belongs to this binding
        // instead of standing alone.
        this.setContainedBinding(this.mboundView6);
        this.mboundView4 = (NotificationBaseBinding)bindings[9];
        this.setContainedBinding(this.mboundView4);
        // Clears the marker tags on the views this class writes to, now that each is held in a
        // field.
        this.ingestServerFrame.setTag(null);
        this.offlineCard.setTag(null);
        this.titleView.setTag(null);
        this.liveNote.setTag(null);
        this.liveProgress.setTag(null);
        this.offlineNote.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 7 goes to setLive and id 11 to setInfo, and any other id returns false. A value of
        // the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (7 == variableId) {
            setLive((Boolean) variable);
        } else if (11 == variableId) {
            setInfo((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
