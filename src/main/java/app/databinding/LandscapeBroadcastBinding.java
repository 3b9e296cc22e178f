/*
 * Binds the landscape broadcast controls to six values. Each setter stores a value, sets one low
 * bit in dirtyFlags and requests a rebind; executeBindings later reads and clears those bits and
 * updates only the affected views. Session state drives three included status pills (connected,
 * connecting, disconnected), their shared color and a message line. The Boolean values drive
 * button icons and labels and the visibility of several rows, cards and labels. Some views depend
 * on two values at once, so those visibilities come from combined conditions. Included pill
 * bindings are rebound after this binding's own views, and pending checks and invalidation are
 * forwarded to them.
 */
package app.databinding;

import android.content.Context;
import android.content.res.Resources;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.amazonaws.ivs.broadcast.BroadcastSession;
import com.daltavex.video_public.R;

import v4.BroadcastSessionState;

public class LandscapeBroadcastBinding extends StreamSettingsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The layout has 43 binding slots, and mapBindings fills an Object[] of that size, so
        // every index the constructor reads must be below 43.
        includes = new ViewDataBinding.IncludedLayouts(43);
        // The view in slot 3 hosts three includes of item_stream_status_pill, placed in slots 16,
        // 17 and 18; the constructor reads those slots as TextValueBinding.
        includes.setIncludes(3, new String[]{"item_stream_status_pill", "item_stream_status_pill", "item_stream_status_pill"},
                new int[]{16, 17, 18},
                new int[]{R.layout.item_stream_status_pill,
                        R.layout.item_stream_status_pill,
                        R.layout.item_stream_status_pill});
        // Views listed here by resource id fill slots 19 through 42. Each slot number must match
        // the index the constructor casts for that view.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.stream_container_landscape, 19);
        viewsWithIds.put(R.id.stream_container_cardview, 20);
        viewsWithIds.put(R.id.camera_off_icon, 21);
        viewsWithIds.put(R.id.camera_off_text, 22);
        viewsWithIds.put(R.id.stop_screen_share_center_button, 23);
        viewsWithIds.put(R.id.landscape_menu_button_holder, 24);
        viewsWithIds.put(R.id.grab_item, 25);
        viewsWithIds.put(R.id.landscape_menu_buttons, 26);
        viewsWithIds.put(R.id.broadcast_flip, 27);
        viewsWithIds.put(R.id.broadcast_flip_text, 28);
        viewsWithIds.put(R.id.landscape_menu_metadata_holder, 29);
        viewsWithIds.put(R.id.share_screen, 30);
        viewsWithIds.put(R.id.invite_to_watch, 31);
        viewsWithIds.put(R.id.separator, 32);
        viewsWithIds.put(R.id.timed_metadata, 33);
        viewsWithIds.put(R.id.sample_event, 34);
        viewsWithIds.put(R.id.sample_event_value, 35);
        viewsWithIds.put(R.id.send_metadata, 36);
        viewsWithIds.put(R.id.metadata_progress_bar, 37);
        viewsWithIds.put(R.id.landscape_metadata_guide, 38);
        viewsWithIds.put(R.id.landscape_button_guide, 39);
        viewsWithIds.put(R.id.mini_preview, 40);
        viewsWithIds.put(R.id.stream_side_bar, 41);
        viewsWithIds.put(R.id.landscape_settings_button, 42);
    }

    /**
     * Visible only when the session state is CONNECTED; its text comes from the session's status
     * text.
     */
    @Nullable
    private final TextValueBinding liveStatusPill;

    /**
     * Visible only while the state is CONNECTING; its text is the fixed connecting string, set on
     * a full rebind.
     */
    @Nullable
    private final TextValueBinding connectingStatusPill;

    /**
     * Visible only when the state is DISCONNECTED; its text is the fixed offline string, set on a
     * full rebind.
     */
    @Nullable
    private final TextValueBinding offlineStatusPill;

    // Bits 0x1-0x20 mark changed variables, 0x40 forces a full rebind; higher bits are intermediate expression flags.
    private long dirtyFlags;

    /**
     * Maps the inflated root into the 43-slot array and hands it to the private constructor.
     */
    public LandscapeBroadcastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, includes, viewsWithIds));
    }

    private LandscapeBroadcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the super constructor in the positional order StreamSettingsBinding
        // declares. Each cast must match the view type at that slot in the layout, or a
        // ClassCastException is thrown. The local field count of 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0, (ImageView) bindings[7], (TextView) bindings[8], (ImageView) bindings[27], (TextView) bindings[28], (ImageView) bindings[9], (TextView) bindings[10], (ImageView) bindings[5], (TextView) bindings[6], (ImageView) bindings[21], (LinearLayout) bindings[2], (TextView) bindings[22], (FrameLayout) bindings[1], (CardView) bindings[25], (TextView) bindings[31], (FrameLayout) bindings[39], (ConstraintLayout) bindings[24], (LinearLayout) bindings[26], (ConstraintLayout) bindings[29], (FrameLayout) bindings[38], (ImageView) bindings[42], (ProgressBar) bindings[37], (FrameLayout) bindings[40], (CardView) bindings[12], (MotionLayout) bindings[0], (TextView) bindings[34], (TextView) bindings[35], (LinearLayout) bindings[4], (TextView) bindings[36], (FrameLayout) bindings[32], (TextView) bindings[30], (TextView) bindings[23], (TextView) bindings[11], (CardView) bindings[20], (LinearLayout) bindings[19], (TextView) bindings[14], (TextView) bindings[13], (ConstraintLayout) bindings[41], (FrameLayout) bindings[3], (TextView) bindings[15], (TextView) bindings[33]);
        // invalidateAll at the end of the constructor replaces this value with 0x40 alone. That is
        // enough for the first executeBindings to run every group, because every group mask
        // includes 0x40.
        this.dirtyFlags = -1L;
        // The sixteen views in slots 0 through 15, which are not listed in viewsWithIds, each get
        // their tag cleared here.
        this.firstIcon.setTag((Object)null);
        this.firstLabel.setTag((Object)null);
        this.thirdIcon.setTag((Object)null);
        this.thirdLabel.setTag((Object)null);
        this.fourthIcon.setTag((Object)null);
        this.fourthLabel.setTag((Object)null);
        this.actionRow.setTag((Object)null);
        this.actionFrame.setTag((Object)null);
        // The included pill bindings come from slots 16 to 18 and are registered as contained
        // bindings. This binding then drives their rebinds, pending checks and invalidation.
        this.liveStatusPill = (TextValueBinding) bindings[16];
        this.setContainedBinding(this.liveStatusPill);
        this.connectingStatusPill = (TextValueBinding) bindings[17];
        this.setContainedBinding(this.connectingStatusPill);
        this.offlineStatusPill = (TextValueBinding) bindings[18];
        this.setContainedBinding(this.offlineStatusPill);
        this.progressCard.setTag((Object)null);
        this.motionLayout.setTag((Object)null);
        this.summaryRow.setTag((Object)null);
        this.extraLabelB.setTag((Object)null);
        this.footerLabelA.setTag((Object)null);
        this.footerLabelB.setTag((Object)null);
        this.footerFrame.setTag((Object)null);
        this.footerValueA.setTag((Object)null);
        // setRootTag links the root view to this binding. invalidateAll then marks a full rebind
        // and also invalidates the three pills.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Stores the value in isPortrait and marks bit 0x2. In executeBindings, true selects the red
     * first-button drawable and the camera_on label and sets actionFrame to GONE.
     */
    @Override
    public void setStreamingEnabled(@Nullable Boolean streamingEnabled) {
        this.isPortrait = streamingEnabled;
        // The bit is set under the lock because executeBindings reads and clears dirtyFlags under
        // the same lock. notifyPropertyChanged and requestRebind run outside it.
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Stores the value in isHighQuality and marks bit 0x10. That value controls summaryRow and
     * extraLabelB visibility and, together with isPortrait, the visibility of actionRow and
     * progressCard.
     */
    @Override
    public void setRecordingEnabled(@Nullable Boolean recordingEnabled) {
        this.isHighQuality = recordingEnabled;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Stores the value in isRecordingEnabled and marks bit 0x1. True gives the fourth button the
     * red background and the unmute label; false gives the plain background and the mute label.
     */
    @Override
    public void setPortrait(@Nullable Boolean portrait) {
        this.isRecordingEnabled = portrait;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Stores the value in isStreamingEnabled and marks bit 0x8. True shows the end_stream drawable
     * and label on the third button and hides footerLabelB; false shows go_live and makes
     * footerLabelB visible.
     */
    @Override
    public void setHighQuality(@Nullable Boolean highQuality) {
        this.isStreamingEnabled = highQuality;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Stores the session state and marks bit 0x4, which refreshes all three pills, their shared
     * color, and the message in footerValueA.
     */
    @Override
    public void setGraphicPropertiesModel(@Nullable BroadcastSessionState graphicPropertiesModel) {
        this.graphicPropertiesModel = graphicPropertiesModel;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Stores the value in isCustomResolution and marks bit 0x20. Together with isStreamingEnabled,
     * it decides whether footerLabelA is visible.
     */
    @Override
    public void setCustomResolution(@Nullable Boolean customResolution) {
        this.isCustomResolution = customResolution;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Takes a snapshot of dirtyFlags, zeroes it, then works in groups whose masks join value bits
     * with 0x40. The groups are 0x41 mute button, 0x42 camera button, 0x44 session pills, 0x48
     * live button, 0x50 summary rows, 0x52 actionRow and progressCard, and 0x68 footerLabelA. Each
     * view write at the end uses a mask covered by the group that computed its value, so
     * placeholders from a skipped group are not applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a setter that runs during this pass sets its
        // bit again and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Boolean recordingEnabled = this.isRecordingEnabled;
        Boolean portrait = this.isPortrait;
        BroadcastSessionState sessionState = this.graphicPropertiesModel;
        Boolean streamingEnabled = this.isStreamingEnabled;
        Boolean highQuality = this.isHighQuality;
        Boolean customResolution = this.isCustomResolution;

        // Example: after setPortrait(true) the snapshot is 0x1, so 0x41 hits and recordingOn is
        // true. The fourth button then gets the red background and the unmute string.
        long recordingFlags = dirtyFlags & 0x41L;
        Drawable muteDrawable;
        String muteText;
        if (recordingFlags != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset value renders the same as
            // false.
            boolean recordingOn = ViewDataBinding.safeUnbox(recordingEnabled);
            if (recordingFlags != 0L) {
                long setFlags;
                long extraFlags;
                if (recordingOn) {
                    setFlags = dirtyFlags | 0x10000L;
                    extraFlags = 0x40000L;
                } else {
                    setFlags = dirtyFlags | 0x8000L;
                    extraFlags = 0x20000L;
                }
                dirtyFlags = setFlags | extraFlags;
            }

            Context muteContext = this.fourthIcon.getContext();
            muteDrawable = recordingOn ? AppCompatResources.getDrawable(muteContext, R.drawable.bg_broadcast_circle_button_red) : AppCompatResources.getDrawable(muteContext, R.drawable.bg_broadcast_circle_button);
            Resources muteResources;
            int muteTextId;
            if (recordingOn) {
                muteResources = this.fourthLabel.getResources();
                muteTextId = R.string.unmute;
            } else {
                muteResources = this.fourthLabel.getResources();
                muteTextId = R.string.mute;
            }
            muteText = muteResources.getString(muteTextId);
        } else {
            muteText = null;
            muteDrawable = null;
        }

        int goneVisibility = 8;
        boolean portraitOn;
        boolean highQualityOn;
        Drawable cameraDrawable;
        int cameraOffVisibility;
        String cameraText;
        int summaryVisibility;
        // isPortrait and isHighQuality are both unboxed when bit 0x2, bit 0x10 or the full-rebind
        // bit is set, because actionRow and progressCard further down need both values.
        if ((dirtyFlags & 0x52L) != 0L) {
            portraitOn = ViewDataBinding.safeUnbox(portrait);
            highQualityOn = ViewDataBinding.safeUnbox(highQuality);

            if ((dirtyFlags & 0x42L) != 0L) {
                long setFlags;
                long extraFlags;
                if (portraitOn) {
                    setFlags = dirtyFlags | 0x1000000L | 0x40000000L;
                    extraFlags = 0x100000000L;
                } else {
                    setFlags = dirtyFlags | 0x800000L | 0x20000000L;
                    extraFlags = 0x80000000L;
                }
                dirtyFlags = setFlags | extraFlags;
            }

            // Bit 0x400000000 records that portraitOn is true; it later gates the computation of
            // notHighQuality.
            if ((dirtyFlags & 0x52L) != 0L) {
                if (portraitOn) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }

            // Bit 0x100000 records that highQualityOn is true; it later gates the computation of
            // notPortrait.
            if ((dirtyFlags & 0x52L) != 0L) {
                if (highQualityOn) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }

            if ((dirtyFlags & 0x50L) != 0L) {
                dirtyFlags |= highQualityOn ? 0x100000000000L : 0x80000000000L;
            }

            if ((dirtyFlags & 0x42L) != 0L) {
                cameraDrawable = portraitOn ? AppCompatResources.getDrawable(this.firstIcon.getContext(), R.drawable.bg_broadcast_circle_button_red) : AppCompatResources.getDrawable(this.firstIcon.getContext(), R.drawable.bg_broadcast_circle_button);
                // 0 is View.VISIBLE and 8 is View.GONE, so actionFrame is hidden while the
                // isPortrait value is true.
                cameraOffVisibility = portraitOn ? 8 : 0;
                cameraText = this.firstLabel.getResources().getString(portraitOn ? R.string.camera_on : R.string.camera_off);
            } else {
                cameraText = null;
                cameraDrawable = null;
                cameraOffVisibility = 0;
            }

            // summaryRow and extraLabelB are GONE when the isHighQuality value is false. When bit
            // 0x50 is clear, the 0 here is only a placeholder and is not written.
            if ((dirtyFlags & 0x50L) != 0L && !highQualityOn) {
                summaryVisibility = 8;
            } else {
                summaryVisibility = 0;
            }
        } else {
            cameraText = null;
            cameraDrawable = null;
            portraitOn = false;
            highQualityOn = false;
            summaryVisibility = 0;
            cameraOffVisibility = 0;
        }

        long sessionFlags = dirtyFlags & 0x44L;
        int statusColor;
        int connectedVisibility;
        int messageVisibility;
        String message;
        int offlineVisibility;
        int connectingVisibility;
        String statusText;
        if (sessionFlags != 0L) {
            boolean messageVisible;
            BroadcastSession.State state;
            // A null session state counts as no state: all three state comparisons below are
            // false, so every pill is hidden, the color is 0 and the message is null and hidden.
            if (sessionState != null) {
                statusText = sessionState.getStatusText();
                state = sessionState.getState();
                statusColor = sessionState.getStatusColor();
                messageVisible = sessionState.isMessageVisible();
                message = sessionState.getMessage();
            } else {
                state = null;
                message = null;
                statusText = null;
                statusColor = 0;
                messageVisible = false;
            }

            if (sessionFlags != 0L) {
                dirtyFlags |= messageVisible ? 0x10000000L : 0x8000000L;
            }

            // A CONNECTED, CONNECTING or DISCONNECTED state each shows exactly one pill. Any other
            // state value, or null, hides all three.
            boolean connected = state == BroadcastSession.State.CONNECTED;
            boolean connecting = state == BroadcastSession.State.CONNECTING;
            boolean disconnected = state == BroadcastSession.State.DISCONNECTED;
            // Example: a state whose isMessageVisible returns false gives 8, so footerValueA is
            // GONE even though its text is still set to the message.
            messageVisibility = messageVisible ? 0 : 8;
            if ((dirtyFlags & 0x44L) != 0L) {
                dirtyFlags |= connected ? 0x400L : 0x200L;
            }

            if ((dirtyFlags & 0x44L) != 0L) {
                dirtyFlags |= connecting ? 0x1000000000L : 0x800000000L;
            }

            if ((dirtyFlags & 0x44L) != 0L) {
                dirtyFlags |= disconnected ? 0x100L : 0x80L;
            }

            connectedVisibility = connected ? 0 : 8;
            connectingVisibility = connecting ? 0 : 8;
            offlineVisibility = disconnected ? 0 : 8;
        } else {
            statusText = null;
            message = null;
            offlineVisibility = 0;
            connectedVisibility = 0;
            connectingVisibility = 0;
            statusColor = 0;
            messageVisibility = 0;
        }

        // The live-button group runs when bit 0x8 or 0x40 is set. It also produces notStreaming,
        // which the footerLabelA logic reuses.
        long streamingFlags = dirtyFlags & 0x48L;
        long streamingOnFlag = 0x800L;
        String liveText;
        int goLiveVisibility;
        Drawable liveDrawable;
        boolean notStreaming;
        if (streamingFlags != 0L) {
            boolean streamingOn = ViewDataBinding.safeUnbox(streamingEnabled);
            if (streamingFlags != 0L) {
                if (streamingOn) {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x40000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x20000000000L;
                }
            }

            Context liveContext;
            int liveDrawableId;
            if (streamingOn) {
                liveContext = this.thirdIcon.getContext();
                liveDrawableId = R.drawable.bg_end_stream;
            } else {
                liveContext = this.thirdIcon.getContext();
                liveDrawableId = R.drawable.bg_go_live;
            }
            liveDrawable = AppCompatResources.getDrawable(liveContext, liveDrawableId);
            notStreaming = !streamingOn;
            Resources liveResources;
            int liveTextId;
            if (streamingOn) {
                liveResources = this.thirdLabel.getResources();
                liveTextId = R.string.end_stream;
            } else {
                liveResources = this.thirdLabel.getResources();
                liveTextId = R.string.go_live;
            }
            liveText = liveResources.getString(liveTextId);

            if ((dirtyFlags & 0x48L) != 0L) {
                if (notStreaming) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            // footerLabelB is visible only while not streaming.
            goLiveVisibility = notStreaming ? 0 : 8;
        } else {
            liveText = null;
            liveDrawable = null;
            goLiveVisibility = 0;
            notStreaming = false;
        }

        // customResolutionOn is unboxed whenever isStreamingEnabled, isCustomResolution or the
        // full-rebind bit changes, because footerLabelA depends on both values.
        long resolutionFlags = dirtyFlags & 0x68L;
        boolean customResolutionOn;
        if (resolutionFlags != 0L) {
            customResolutionOn = ViewDataBinding.safeUnbox(customResolution);
            if (resolutionFlags != 0L) {
                // Bit 0x400000 records that custom resolution is on and triggers the recomputation
                // of notStreaming below.
                if (customResolutionOn) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
        } else {
            customResolutionOn = false;
        }

        // notHighQuality is computed only when bit 0x400000000 shows that portraitOn was true;
        // otherwise it stays false.
        boolean notHighQuality;
        if ((dirtyFlags & 0x400000000L) != 0L) {
            notHighQuality = !highQualityOn;
        } else {
            notHighQuality = false;
        }

        // notStreaming is derived again here because a pass triggered only by bit 0x20 skips the
        // live-button group, which leaves notStreaming at its false placeholder. Example:
        // setCustomResolution(true) alone gives 0x20, so the 0x48 group is skipped. This block
        // then reads isStreamingEnabled, and if that is false, notStreaming becomes true.
        if ((dirtyFlags & 0x400000L) != 0L) {
            boolean streamingOn = ViewDataBinding.safeUnbox(streamingEnabled);
            if ((dirtyFlags & 0x48L) != 0L) {
                if (streamingOn) {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x40000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x20000000000L;
                }
            }

            notStreaming = !streamingOn;
            if ((dirtyFlags & 0x48L) != 0L) {
                dirtyFlags |= notStreaming ? 0x1000L : streamingOnFlag;
            }
        }

        boolean notPortrait;
        // notPortrait is derived only when bit 0x100000 shows that highQualityOn was true.
        if ((dirtyFlags & 0x100000L) != 0L) {
            notPortrait = !portraitOn;
        } else {
            notPortrait = false;
        }

        long cameraFlags = dirtyFlags & 0x52L;
        int progressVisibility;
        int actionRowVisibility;
        // progressCard is VISIBLE only when isHighQuality is true and isPortrait is false;
        // otherwise it is GONE. actionRow is VISIBLE only when isPortrait is true and
        // isHighQuality is false; otherwise it is INVISIBLE (4) and keeps its space. Example:
        // isPortrait true and isHighQuality false give notHighQuality true and notPortrait false,
        // so actionRow gets 0 and progressCard gets 8.
        if (cameraFlags != 0L) {
            if (!highQualityOn) {
                notPortrait = false;
            }

            if (!portraitOn) {
                notHighQuality = false;
            }

            if (cameraFlags != 0L) {
                dirtyFlags |= notPortrait ? 0x4000000000L : 0x2000000000L;
            }

            if ((dirtyFlags & 0x52L) != 0L) {
                dirtyFlags |= notHighQuality ? 0x10000000000L : 0x8000000000L;
            }

            progressVisibility = notPortrait ? 0 : 8;
            actionRowVisibility = notHighQuality ? 0 : 4;
        } else {
            progressVisibility = 0;
            actionRowVisibility = 0;
        }

        long footerFlags = dirtyFlags & 0x68L;
        int footerVisibility;
        // footerLabelA is visible only when custom resolution is on and streaming is off;
        // otherwise it is GONE.
        if (footerFlags != 0L) {
            if (!customResolutionOn) {
                notStreaming = false;
            }

            if (footerFlags != 0L) {
                dirtyFlags |= notStreaming ? 0x4000000L : 0x2000000L;
            }

            footerVisibility = notStreaming ? 0 : goneVisibility;
        } else {
            footerVisibility = 0;
        }

        // View writes happen only after all values are computed, and each write is guarded by the
        // mask of the group that produced its values.
        if ((dirtyFlags & 0x42L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.firstIcon, cameraDrawable);
            TextViewBindingAdapter.setText(this.firstLabel, cameraText);
            this.actionFrame.setVisibility(cameraOffVisibility);
        }

        if ((dirtyFlags & 0x48L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.thirdIcon, liveDrawable);
            TextViewBindingAdapter.setText(this.thirdLabel, liveText);
            this.footerLabelB.setVisibility(goLiveVisibility);
        }

        if ((0x41L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.fourthIcon, muteDrawable);
            TextViewBindingAdapter.setText(this.fourthLabel, muteText);
        }

        if ((0x52L & dirtyFlags) != 0L) {
            this.actionRow.setVisibility(actionRowVisibility);
            this.progressCard.setVisibility(progressVisibility);
        }

        // All three pills use statusColor as their background. Only the connected pill takes its
        // text from the state here; the other two get fixed strings on a full rebind.
        if ((dirtyFlags & 0x44L) != 0L) {
            this.liveStatusPill.getRoot().setVisibility(connectedVisibility);
            this.liveStatusPill.setBackgroundColor(statusColor);
            this.liveStatusPill.setText(statusText);
            this.connectingStatusPill.getRoot().setVisibility(connectingVisibility);
            this.connectingStatusPill.setBackgroundColor(statusColor);
            this.offlineStatusPill.getRoot().setVisibility(offlineVisibility);
            this.offlineStatusPill.setBackgroundColor(statusColor);
            TextViewBindingAdapter.setText(this.footerValueA, message);
            this.footerValueA.setVisibility(messageVisibility);
        }

        // The text colors and the fixed connecting and offline strings depend on no variable, so
        // they are applied only when the full-rebind bit 0x40 is set, as after invalidateAll.
        if ((0x40L & dirtyFlags) != 0L) {
            this.liveStatusPill.setTextColor(ViewDataBinding.getColorFromResource(this.getRoot(), R.color.broadcast_white_color));
            this.connectingStatusPill.setText(this.getRoot().getResources().getString(R.string.connecting));
            this.connectingStatusPill.setTextColor(ViewDataBinding.getColorFromResource(this.getRoot(), R.color.broadcast_black_text_color));
            this.offlineStatusPill.setText(this.getRoot().getResources().getString(R.string.offline));
            this.offlineStatusPill.setTextColor(ViewDataBinding.getColorFromResource(this.getRoot(), R.color.broadcast_tertiary_text_color));
        }

        if ((dirtyFlags & 0x50L) != 0L) {
            this.summaryRow.setVisibility(summaryVisibility);
            this.extraLabelB.setVisibility(summaryVisibility);
        }

        if ((dirtyFlags & 0x68L) != 0L) {
            this.footerLabelA.setVisibility(footerVisibility);
        }

        // The included pills apply their own pending changes after this binding has set their
        // values.
        ViewDataBinding.executeBindingsOn(this.liveStatusPill);
        ViewDataBinding.executeBindingsOn(this.connectingStatusPill);
        ViewDataBinding.executeBindingsOn(this.offlineStatusPill);
    }

    /**
     * Reports pending work if this binding has unprocessed bits or any of the three included pills
     * has pending bindings. The pills are checked outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.liveStatusPill.hasPendingBindings()) {
            return true;
        } else if (this.connectingStatusPill.hasPendingBindings()) {
            return true;
        } else {
            return this.offlineStatusPill.hasPendingBindings();
        }
    }

    /**
     * Sets only bit 0x40, which is enough because every group mask contains it. The pills are
     * invalidated as well, so their own views rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 64L;
        }

        this.liveStatusPill.invalidateAll();
        this.connectingStatusPill.invalidateAll();
        this.offlineStatusPill.invalidateAll();
        this.requestRebind();
    }

    /**
     * This binding observes no fields (local field count 0), so returning false means a field
     * change does not request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Dispatches on the same ids that the setters pass to notifyPropertyChanged. An unknown id
     * returns false and changes nothing, while a value of the wrong type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setStreamingEnabled((Boolean) variable);
        } else if (4 == variableId) {
            setRecordingEnabled((Boolean) variable);
        } else if (5 == variableId) {
            setPortrait((Boolean) variable);
        } else if (6 == variableId) {
            setHighQuality((Boolean) variable);
        } else if (16 == variableId) {
            setGraphicPropertiesModel((BroadcastSessionState) variable);
        } else if (17 == variableId) {
            setCustomResolution((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
