/*
 * Binds nine pieces of screen state (live, muted, camera, session, popup, video settings, device
 * stats and two more flags) to the views and nested bindings of a broadcasting screen. Each setter
 * stores its value, sets one bit in the shared dirtyFlags word under a lock, and asks for a
 * rebind. executeBindings then takes and clears those bits, works out visibilities and texts only
 * for the groups whose bits are set, writes them to views, and finally runs the eight nested child
 * bindings. Bit 4096 is the full-refresh bit and is part of every group mask, so invalidateAll
 * forces every group to be recomputed and applied.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.amazonaws.ivs.broadcast.BroadcastConfiguration;
import com.amazonaws.ivs.broadcast.BroadcastSession;
import com.daltavex.video_public.R;
import com.daltavex.video_public.ivs.broadcast.models.ui.PopupType;

import v4.BroadcastSessionState;
import v4.MainViewModel;
import v4.StreamInfo;

public class LiveBroadcastOverlayBinding extends FragmentMainBinding {

    /** -----***** *****---------------------------------------------
     * Included layouts
     --------------------------------------------------------------**/
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for views the constructor needs even though no binding
     * expression targets them; these fill slots 30 to 56 with no gaps.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 8 cameraOn, 16 live, 32 videoConfig, 64 sessionState, 128 timedMetadataEnabled,
     * 256 mainViewModel, 512 streamViewModel, 1024 muted, 2048 shareScreenEnabled, 4096 full
     * refresh. Read and written only inside synchronized(this).
     */
    private long dirtyFlags;

    /** -----------------------------------------------------------
     * Variables
     --------------------------------------------------------------**/
    @NonNull
    private final CoordinatorLayout rootLayout;
    /**
     * Nested notification and pill bindings come from slots 25 to 27 and 22 to 24; each is
     * non-null after construction, which invalidateAll and executeBindings depend on.
     */
    @Nullable
    private final WarningBindingBase warningNotification;
    @Nullable
    private final StreamStatusBinding successNotification;
    @Nullable
    private final NotificationBaseBinding errorNotification;
    /**
     * Three copies of the same pill layout, told apart only by the slot they came from: 22, 23 and
     * 24.
     */
    @Nullable
    private final TextValueBinding connectedPill;
    @Nullable
    private final TextValueBinding connectingPill;
    @Nullable
    private final TextValueBinding offlinePill;


    static {
        // 57 must match the slot count passed to mapBindings in the public constructor; slots run
        // from 0 to 56.
        sIncludes = new ViewDataBinding.IncludedLayouts(57);
        // Root slot 0 holds two includes at slots 28 and 29, which the constructor casts to
        // VideoItemBinding and StreamSettingsBinding.
        sIncludes.setIncludes(0, new String[]{"view_bottom_menu", "view_side_menu"}, new int[]{28, 29}, new int[]{R.layout.view_bottom_menu, R.layout.view_side_menu});
        // The view in slot 3 holds the pill layout three times, at slots 22, 23 and 24, later kept
        // as connectedPill, connectingPill and offlinePill in that order.
        sIncludes.setIncludes(3, new String[]{"item_stream_status_pill", "item_stream_status_pill", "item_stream_status_pill"}, new int[]{22, 23, 24}, new int[]{R.layout.item_stream_status_pill, R.layout.item_stream_status_pill, R.layout.item_stream_status_pill});
        // The view in slot 10 holds the warning, success and error notification layouts at slots
        // 25, 26 and 27.
        sIncludes.setIncludes(10, new String[]{"view_warning_notification", "view_success_notification", "view_error_notification"}, new int[]{25, 26, 27}, new int[]{R.layout.view_warning_notification, R.layout.view_success_notification, R.layout.view_error_notification});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 30);
        sViewsWithIds.put(R.id.stream_quality_container, 31);
        sViewsWithIds.put(R.id.stream_quality, 32);
        sViewsWithIds.put(R.id.stream_settings, 33);
        sViewsWithIds.put(R.id.stream_container, 34);
        sViewsWithIds.put(R.id.camera_off_icon, 35);
        sViewsWithIds.put(R.id.camera_off_text, 36);
        sViewsWithIds.put(R.id.stop_screen_share_center_button, 37);
        sViewsWithIds.put(R.id.debug_info, 38);
        sViewsWithIds.put(R.id.analytics_container, 39);
        sViewsWithIds.put(R.id.cpu, 40);
        sViewsWithIds.put(R.id.memory, 41);
        sViewsWithIds.put(R.id.temperature, 42);
        sViewsWithIds.put(R.id.video_config, 43);
        sViewsWithIds.put(R.id.initial_bitrate, 44);
        sViewsWithIds.put(R.id.max_bitrate, 45);
        sViewsWithIds.put(R.id.min_bitrate, 46);
        sViewsWithIds.put(R.id.target_frame_rate, 47);
        sViewsWithIds.put(R.id.keyframe_interval, 48);
        sViewsWithIds.put(R.id.use_auto_bitrate, 49);
        sViewsWithIds.put(R.id.use_bframes, 50);
        sViewsWithIds.put(R.id.codec, 51);
        sViewsWithIds.put(R.id.codec_value, 52);
        sViewsWithIds.put(R.id.size, 53);
        sViewsWithIds.put(R.id.copy_button, 54);
        sViewsWithIds.put(R.id.hide_debug_info, 55);
        sViewsWithIds.put(R.id.pip_preview_container, 56);
    }


    /**
     * mapBindings walks the view tree under root once and fills a 57-slot array using the include
     * and id tables built in the static block.
     */
    public LiveBroadcastOverlayBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 57, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to the type the layout is expected to hold there; if a view in the layout
     * changes type, the matching cast throws ClassCastException.
     */
    private LiveBroadcastOverlayBinding(DataBindingComponent component, View root, Object[] bindings) {

        // The 2 is the local observable field count given to ViewDataBinding. The views after it
        // follow the base class constructor's parameter order, so reordering them would hand a
        // field the wrong view.
        super(component, root, 2,
                (ScrollView) bindings[39],
                (StreamSettingsBinding) bindings[29],
                (VideoItemBinding) bindings[28],
                (ImageView) bindings[35],
                (ConstraintLayout) bindings[5],
                (TextView) bindings[36],
                (TextView) bindings[51],
                (TextView) bindings[52],
                (ConstraintLayout) bindings[30],
                (TextView) bindings[54],
                (TextView) bindings[40],
                (TextView) bindings[11],
                (CardView) bindings[38],
                (LinearLayout) bindings[4],
                (TextView) bindings[55],
                (TextView) bindings[44],
                (TextView) bindings[14],
                (TextView) bindings[48],
                (TextView) bindings[18],
                (TextView) bindings[45],
                (TextView) bindings[15],
                (TextView) bindings[41],
                (TextView) bindings[12],
                (TextView) bindings[46],
                (LinearLayout) bindings[9],
                (FrameLayout) bindings[8],
                (CardView) bindings[7],
                (TextView) bindings[16],
                (FrameLayout) bindings[56],
                (FrameLayout) bindings[10],
                (LinearLayout) bindings[6],
                (TextView) bindings[53],
                (TextView) bindings[21],
                (TextView) bindings[37],
                (ConstraintLayout) bindings[34],
                (TextView) bindings[1],
                (TextView) bindings[32],
                (LinearLayout) bindings[31],
                (TextView) bindings[33],
                (FrameLayout) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[47],
                (TextView) bindings[17],
                (TextView) bindings[42],
                (TextView) bindings[13],
                (TextView) bindings[49],
                (TextView) bindings[19],
                (TextView) bindings[50],
                (TextView) bindings[20],
                (TextView) bindings[43]);
        // Marks every bit dirty; invalidateAll at the end of the constructor replaces this with
        // 4096.
        this.dirtyFlags = -1L;
        // Registers the nested binding as contained by this one, so it is tied to this binding's
        // rebind cycle.
        this.setContainedBinding(this.broadcastLayout);
        this.setContainedBinding(this.statusPillBar);
        // Clears the tag that mapBindings used to locate each bound view.
        this.cameraOffLayout.setTag(null);
        this.cpuValue.setTag(null);
        this.offlineLayout.setTag(null);
        this.initialBitrateValue.setTag(null);
        this.keyframeIntervalValue.setTag(null);
        this.maxBitrateValue.setTag(null);
        // The root view is kept in this class, not in the base class, and its tag is cleared like
        // the others.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.warningNotification = (WarningBindingBase) bindings[25];
        this.setContainedBinding(this.warningNotification);
        this.successNotification = (StreamStatusBinding) bindings[26];
        this.setContainedBinding(this.successNotification);
        this.errorNotification = (NotificationBaseBinding) bindings[27];
        this.setContainedBinding(this.errorNotification);
        this.connectedPill = (TextValueBinding) bindings[22];
        this.setContainedBinding(this.connectedPill);
        this.connectingPill = (TextValueBinding) bindings[23];
        this.setContainedBinding(this.connectingPill);
        this.offlinePill = (TextValueBinding) bindings[24];
        this.setContainedBinding(this.offlinePill);
        this.memoryValue.setTag(null);
        this.liveLayout.setTag(null);
        this.offlineContainer.setTag(null);
        this.mutedIndicator.setTag(null);
        this.minBitrateValue.setTag(null);
        this.notificationContainer.setTag(null);
        this.mutedOverlay.setTag(null);
        this.sizeValue.setTag(null);
        this.shareScreenText.setTag(null);
        this.statusContainer.setTag(null);
        this.sessionStatusText.setTag(null);
        this.targetFrameRateValue.setTag(null);
        this.temperatureValue.setTag(null);
        this.useAutoBitrateValue.setTag(null);
        this.useBframesValue.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        this.setRootTag(root);
        // Must come last because it calls invalidateAll on all eight nested bindings, which only
        // now are all assigned; it also queues the first full pass.
        this.invalidateAll();
    }

    /** -----------------------------------------------------------
     * Setters
     --------------------------------------------------------------**/
    @Override
    public void setStreamViewModel(@Nullable StreamInfo streamInfo) {

        // Every setter follows the same pattern: store the value, set its dirty bit under the
        // lock, announce the change with the same id setVariable uses, then ask for a rebind. The
        // value is stored before the bit is set, so a pass triggered by the bit on this thread
        // reads the new value.
        this.streamViewModel = streamInfo;
        synchronized(this) {
            this.dirtyFlags |= 512L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setCameraOnState(@Nullable Boolean visible) {

        // Bit 8 feeds only the 0x1008 group, which passes cameraOn to the two nested layout
        // bindings.
        this.cameraOn = visible;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setMuted(@Nullable Boolean paused) {

        // Bit 1024 feeds the muted indicator, the muted overlay and the camera-off layout, and is
        // also passed to the nested layouts.
        this.muted = paused;
        synchronized(this) {
            this.dirtyFlags |= 1024L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLiveState(@Nullable Boolean liveState) {

        // Bit 16 drives the live and offline layouts and is one input to the camera-off layout.
        this.live = liveState;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setShareScreenState(@Nullable Boolean screenSharing) {

        // The value goes into timedMetadataEnabled (bit 128). That field hides statusContainer and
        // also gates the session status text, the camera-off layout and the muted overlay.
        this.timedMetadataEnabled = screenSharing;
        synchronized(this) {
            this.dirtyFlags |= 128L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel viewModel) {

        // Bit 256 drives which notification is shown and what title and message the notifications
        // carry.
        this.mainViewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 256L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setSessionStateValue(@Nullable BroadcastSessionState sessionState) {

        // Bit 64 drives the three status pills, the session status text and two nested-binding
        // inputs.
        this.sessionState = sessionState;
        synchronized(this) {
            this.dirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setTimedMetadataState(@Nullable Boolean enabled) {

        // The value goes into shareScreenEnabled (bit 2048), which feeds only shareScreenText and
        // statusPillBar.setHighQuality.
        this.shareScreenEnabled = enabled;
        synchronized(this) {
            this.dirtyFlags |= 2048L;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setVideoConfig(@Nullable BroadcastConfiguration.Video video) {

        // Bit 32 drives the eight settings text views.
        this.videoConfig = video;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    /** -----------------------------------------------------------
     * Binding execution
     --------------------------------------------------------------**/
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a setter call made after this
        // point sets its bit again and triggers another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each field is read once into a local, so every group in this pass works from the same
        // reference.
        Boolean cameraOn = this.cameraOn;
        Boolean live = this.live;
        BroadcastConfiguration.Video videoConfig = this.videoConfig;
        BroadcastSessionState sessionState = this.sessionState;
        Boolean timedMetadataEnabled = this.timedMetadataEnabled;
        MainViewModel mainViewModel = this.mainViewModel;
        StreamInfo streamViewModel = this.streamViewModel;
        Boolean muted = this.muted;
        Boolean shareScreenEnabled = this.shareScreenEnabled;
        // View visibility codes used throughout: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE.
        int invisible = 4;
        int mutedOverlayVisibility = 0;

        // --------- live ----------
        boolean liveValue;
        int offlineContainerVisibility;
        int liveLayoutVisibility;
        int offlineLayoutVisibility;
        // This block also runs when only muted or timed metadata changed, because liveValue is
        // needed again for the camera-off calculation further down.
        if ((dirtyFlags & 0x1490L) != 0L) {
            // safeUnbox turns a null Boolean into false, so a null live state is treated as not
            // live.
            liveValue = ViewDataBinding.safeUnbox(live);
            if ((dirtyFlags & 0x1010L) != 0L) {
                if (liveValue) {
                    dirtyFlags |= 0x10000L | 17179869184L;
                } else {
                    dirtyFlags |= 0x8000L | 8589934592L;
                }
            }
            if ((dirtyFlags & 0x1490L) != 0L) {
                if (liveValue) {
                    // This bit records that live is true; the check before liveAndNotMuted reads
                    // it to decide whether muted must be looked at.
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            long liveFlags = dirtyFlags & 0x1010L;
            if (liveFlags != 0L) {
                // Example: live true gives liveLayout 0, offlineLayout 4 and offlineContainer 4;
                // live false flips all three. When only muted or timed metadata changed, they stay
                // 0 but are not applied, because the apply step uses the 0x1010 mask.
                liveLayoutVisibility = liveValue ? 0 : 4;
                offlineLayoutVisibility = liveValue ? 4 : 0;
                boolean notLive = !liveValue;
                if (liveFlags != 0L) {
                    dirtyFlags |= notLive ? 1048576L : 524288L;
                }
                offlineContainerVisibility = notLive ? 0 : 4;
            } else {
                offlineContainerVisibility = 0;
                liveLayoutVisibility = 0;
                offlineLayoutVisibility = 0;
            }
        } else {
            liveValue = false;
            offlineContainerVisibility = 0;
            liveLayoutVisibility = 0;
            offlineLayoutVisibility = 0;
        }

        // --------- video configuration ----------
        String useBframesText;
        String targetFramerateText;
        String useAutoBitrateText;
        String minBitrateText;
        String sizeText;
        String maxBitrateText;
        String keyframeIntervalText;
        String initialBitrateText;
        // A null video config gives texts such as "0" and "false", with "0.0" for the float
        // keyframe interval and a size of 0 by 0.
        if ((dirtyFlags & 0x1020L) != 0L) {
            float height = 0.0F;
            boolean useBFrames;
            int maxBitrate;
            int targetFramerate;
            int initialBitrate;
            boolean useAutoBitrate;
            float keyframeInterval;
            BroadcastConfiguration.Vec2 size;
            int minBitrate;
            if (videoConfig != null) {
                useBFrames = videoConfig.isUseBFrames();
                maxBitrate = videoConfig.getMaxBitrate();
                targetFramerate = videoConfig.getTargetFramerate();
                size = videoConfig.getSize();
                minBitrate = videoConfig.getMinBitrate();
                initialBitrate = videoConfig.getInitialBitrate();
                useAutoBitrate = videoConfig.isUseAutoBitrate();
                keyframeInterval = videoConfig.getKeyframeInterval();
            } else {
                minBitrate = 0;
                useBFrames = false;
                maxBitrate = 0;
                targetFramerate = 0;
                initialBitrate = 0;
                useAutoBitrate = false;
                keyframeInterval = 0.0F;
                size = null;
            }
            useBframesText = String.valueOf(useBFrames);
            maxBitrateText = String.valueOf(maxBitrate);
            targetFramerateText = String.valueOf(targetFramerate);
            minBitrateText = String.valueOf(minBitrate);
            initialBitrateText = String.valueOf(initialBitrate);
            useAutoBitrateText = String.valueOf(useAutoBitrate);
            keyframeIntervalText = String.valueOf(keyframeInterval);
            float width;
            // A null size leaves both width and height at 0.0.
            if (size != null) {
                height = size.y;
                width = size.x;
            } else {
                width = 0.0F;
            }
            // Math.round rounds halves up, so a height of 719.5 becomes 720.
            int roundedHeight = Math.round(height);
            int roundedWidth = Math.round(width);
            // The size template gets width first and then height, for example 1280 and 720.
            sizeText = String.format(sizeValue.getResources().getString(R.string.size_template),
                    Integer.valueOf(roundedWidth), Integer.valueOf(roundedHeight));
        } else {
            sizeText = null;
            initialBitrateText = null;
            keyframeIntervalText = null;
            maxBitrateText = null;
            minBitrateText = null;
            useBframesText = null;
            targetFramerateText = null;
            useAutoBitrateText = null;
        }

        // --------- session state ----------
        int pillValue;
        int connectedVisibility;
        boolean active;
        String statusText;
        int offlineVisibility;
        int connectingVisibility;
        String connectedLabel;
        // This group also runs when only timed metadata changed, because active is needed for the
        // session status text, which depends on both.
        if ((dirtyFlags & 0x10c0L) != 0L) {
            // Pill visibilities, colour, label and status text are recomputed only when the
            // session state or the full-refresh bit is set. Otherwise their defaults go unused,
            // since the apply step uses the same 0x1040 mask.
            long sessionFlags = dirtyFlags & 0x1040L;
            if (sessionFlags != 0L) {
                BroadcastSession.State state;
                if (sessionState != null) {
                    connectedLabel = sessionState.getConnectedLabel();
                    state = sessionState.getState();
                    pillValue = sessionState.getValue();
                    statusText = sessionState.getStatusText();
                } else {
                    pillValue = 0;
                    state = null;
                    connectedLabel = null;
                    statusText = null;
                }
                // A null session, a null state or any other state leaves all three flags false, so
                // all three pills are GONE.
                boolean connected = state == BroadcastSession.State.CONNECTED;
                boolean connecting = state == BroadcastSession.State.CONNECTING;
                boolean disconnected = state == BroadcastSession.State.DISCONNECTED;
                if (sessionFlags != 0L) {
                    dirtyFlags |= connected ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x1040L) != 0L) {
                    dirtyFlags |= connecting ? 281474976710656L : 140737488355328L;
                }
                if ((dirtyFlags & 0x1040L) != 0L) {
                    dirtyFlags |= disconnected ? 16384L : 8192L;
                }
                // Because state holds a single value, at most one of the three pills is VISIBLE at
                // a time.
                connectedVisibility = connected ? 0 : 8;
                connectingVisibility = connecting ? 0 : 8;
                offlineVisibility = disconnected ? 0 : 8;
            } else {
                offlineVisibility = 0;
                connectedVisibility = 0;
                connectingVisibility = 0;
                pillValue = 0;
                connectedLabel = null;
                statusText = null;
            }
            // active is read whenever this group runs, and is false for a null session.
            if (sessionState != null) {
                active = sessionState.isActive();
            } else {
                active = false;
            }
            if ((dirtyFlags & 0x10c0L) != 0L) {
                if (active) {
                    // This bit records that the session is active; the notTimedMetadata step reads
                    // it.
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
        } else {
            offlineVisibility = 0;
            connectedVisibility = 0;
            connectingVisibility = 0;
            active = false;
            pillValue = 0;
            connectedLabel = null;
            statusText = null;
        }

        // --------- timed metadata ----------
        long timedMetadataFlags = dirtyFlags & 0x1080L;
        int statusContainerVisibility;
        if (timedMetadataFlags != 0L) {
            boolean timedMetadataValue = ViewDataBinding.safeUnbox(timedMetadataEnabled);
            if (timedMetadataFlags != 0L) {
                if (timedMetadataValue) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            statusContainerVisibility = timedMetadataValue ? 8 : 0;
        } else {
            statusContainerVisibility = 0;
        }

        // --------- popup ----------
        long popupFlags = dirtyFlags & 0x1100L;
        int errorVisibility;
        int successVisibility;
        int warningVisibility;
        String popupTitle;
        String popupMessage;
        if (popupFlags != 0L) {
            PopupType type;
            if (mainViewModel != null) {
                popupTitle = mainViewModel.getTitle();
                type = mainViewModel.getType();
                popupMessage = mainViewModel.getMessage();
            } else {
                type = null;
                popupTitle = null;
                popupMessage = null;
            }
            // A null view model or a type outside these three leaves all three notifications GONE,
            // with null title and message.
            boolean error = type == PopupType.ERROR;
            boolean warning = type == PopupType.WARNING;
            boolean success = type == PopupType.SUCCESS;
            if (popupFlags != 0L) {
                dirtyFlags |= error ? 17592186044416L : 8796093022208L;
            }
            if ((dirtyFlags & 0x1100L) != 0L) {
                dirtyFlags |= warning ? 1073741824L : 536870912L;
            }
            if ((dirtyFlags & 0x1100L) != 0L) {
                dirtyFlags |= success ? 67108864L : 33554432L;
            }
            errorVisibility = error ? 0 : 8;
            warningVisibility = warning ? 0 : 8;
            successVisibility = success ? 0 : 8;
        } else {
            successVisibility = 0;
            warningVisibility = 0;
            errorVisibility = 0;
            popupTitle = null;
            popupMessage = null;
        }

        // --------- device stats ----------
        String memoryText;
        String cpuText;
        String temperatureText;
        // A null streamViewModel on a dirty pass sends null text to the cpu, memory and
        // temperature views.
        if ((dirtyFlags & 0x1200L) != 0L && streamViewModel != null) {
            temperatureText = streamViewModel.getTemperature();
            cpuText = streamViewModel.getCpu();
            memoryText = streamViewModel.getMemory();
        } else {
            cpuText = null;
            temperatureText = null;
            memoryText = null;
        }

        // --------- muted ----------
        long mutedFlags = dirtyFlags & 0x1480L;
        boolean mutedValue;
        int mutedIndicatorVisibility;
        if (mutedFlags != 0L) {
            mutedValue = ViewDataBinding.safeUnbox(muted);
            if (mutedFlags != 0L) {
                dirtyFlags |= mutedValue ? 70368744177664L : 35184372088832L;
            }
            if ((dirtyFlags & 0x1400L) != 0L) {
                dirtyFlags |= mutedValue ? 1125899906842624L : 562949953421312L;
            }
            if ((dirtyFlags & 0x1400L) != 0L) {
                // The muted indicator is VISIBLE when muted is true, otherwise GONE. It is applied
                // only under 0x1400, so a pass caused only by timed metadata leaves the view
                // alone.
                mutedIndicatorVisibility = mutedValue ? 0 : 8;
            } else {
                mutedIndicatorVisibility = 0;
            }
        } else {
            mutedIndicatorVisibility = 0;
            mutedValue = false;
        }

        // --------- share screen ----------
        long shareScreenFlags = dirtyFlags & 0x1800L;
        int shareScreenTextVisibility;
        if (shareScreenFlags != 0L) {
            boolean shareScreenValue = ViewDataBinding.safeUnbox(shareScreenEnabled);
            if (shareScreenFlags != 0L) {
                dirtyFlags |= shareScreenValue ? 268435456L : 134217728L;
            }
            shareScreenTextVisibility = shareScreenValue ? 0 : 8;
        } else {
            shareScreenTextVisibility = 0;
        }

        // --------- combined conditions ----------
        boolean notTimedMetadata;
        // notTimedMetadata is !timedMetadataEnabled only when the active-session bit was recorded;
        // otherwise it starts as false.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            boolean timedMetadataActive = ViewDataBinding.safeUnbox(timedMetadataEnabled);
            if ((dirtyFlags & 0x1080L) != 0L) {
                if (timedMetadataActive) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            notTimedMetadata = !timedMetadataActive;
        } else {
            notTimedMetadata = false;
        }
        boolean liveAndNotMuted;
        // Only when live was recorded true does this look at muted, giving !muted. The next step
        // forces the result to false when not live, so it equals live and not muted. Example: live
        // true with muted null gives true.
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            mutedValue = ViewDataBinding.safeUnbox(muted);
            if ((dirtyFlags & 0x1480L) != 0L) {
                dirtyFlags |= mutedValue ? 70368744177664L : 35184372088832L;
            }
            if ((dirtyFlags & 0x1400L) != 0L) {
                dirtyFlags |= mutedValue ? 1125899906842624L : 562949953421312L;
            }
            liveAndNotMuted = !mutedValue;
        } else {
            liveAndNotMuted = false;
        }
        long cameraOffFlags = dirtyFlags & 0x1490L;
        if (cameraOffFlags != 0L) {
            if (!liveValue) {
                liveAndNotMuted = false;
            }
            if (cameraOffFlags != 0L) {
                dirtyFlags |= liveAndNotMuted ? 4294967296L : 2147483648L;
            }
        } else {
            liveAndNotMuted = false;
        }
        // The session status text shows only when the session is active and timedMetadataEnabled
        // is not true. Example: active true with timed metadata true gives GONE.
        long sessionStatusFlags = dirtyFlags & 0x10c0L;
        int sessionStatusTextVisibility;
        if (sessionStatusFlags != 0L) {
            boolean showSessionStatus;
            if (active) {
                showSessionStatus = notTimedMetadata;
            } else {
                showSessionStatus = false;
            }
            if (sessionStatusFlags != 0L) {
                dirtyFlags |= showSessionStatus ? 274877906944L : 137438953472L;
            }
            sessionStatusTextVisibility = showSessionStatus ? 0 : 8;
        } else {
            sessionStatusTextVisibility = 0;
        }
        // notTimedMetadata is recomputed when muted is true or liveAndNotMuted is true, so the
        // camera-off and muted-overlay rules see timed metadata even when the session is not
        // active.
        if ((dirtyFlags & 0x400100000000L) != 0L) {
            boolean timedMetadataOn = ViewDataBinding.safeUnbox(timedMetadataEnabled);
            if ((dirtyFlags & 0x1080L) != 0L) {
                if (timedMetadataOn) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            notTimedMetadata = !timedMetadataOn;
        }
        // The camera-off layout shows when live, not muted and timedMetadataEnabled is not true.
        // When hidden it uses INVISIBLE (4), not GONE, so it keeps its space in the layout.
        long cameraOffLayoutFlags = dirtyFlags & 0x1490L;
        int cameraOffLayoutVisibility;
        if (cameraOffLayoutFlags != 0L) {
            boolean showCameraOff;
            if (liveAndNotMuted) {
                showCameraOff = notTimedMetadata;
            } else {
                showCameraOff = false;
            }
            if (cameraOffLayoutFlags != 0L) {
                dirtyFlags |= showCameraOff ? 68719476736L : 34359738368L;
            }
            cameraOffLayoutVisibility = showCameraOff ? 0 : invisible;
        } else {
            cameraOffLayoutVisibility = 0;
        }
        // The muted overlay shows only when muted is true and timedMetadataEnabled is not true;
        // otherwise it is GONE. Example: muted true with timed metadata false gives 0.
        long mutedOverlayFlags = dirtyFlags & 0x1480L;
        if (mutedOverlayFlags != 0L) {
            if (!mutedValue) {
                notTimedMetadata = false;
            }
            if (mutedOverlayFlags != 0L) {
                dirtyFlags |= notTimedMetadata ? 4194304L : 2097152L;
            }
            if (!notTimedMetadata) {
                mutedOverlayVisibility = 8;
            }
        }

        // --------- apply ----------
        if ((dirtyFlags & 0x1010L) != 0L) {
            this.broadcastLayout.setVisible(live);
            this.statusPillBar.setRecordingEnabled(live);
            this.offlineLayout.setVisibility(offlineLayoutVisibility);
            this.liveLayout.setVisibility(liveLayoutVisibility);
            this.offlineContainer.setVisibility(offlineContainerVisibility);
        }
        // The muted value goes to the indicator view and unchanged to two nested-binding setters.
        if ((dirtyFlags & 0x1400L) != 0L) {
            this.broadcastLayout.setShared(muted);
            this.statusPillBar.setPortrait(muted);
            this.mutedIndicator.setVisibility(mutedIndicatorVisibility);
        }
        // cameraOn is not used by any view in this class; it goes only to the two nested bindings.
        if ((dirtyFlags & 0x1008L) != 0L) {
            this.broadcastLayout.setLoading(cameraOn);
            this.statusPillBar.setStreamingEnabled(cameraOn);
        }
        // statusPillBar receives both the whole session state object and active. The connecting
        // and offline pills get no text here; their fixed text is set in the full-refresh block.
        if ((dirtyFlags & 0x1040L) != 0L) {
            this.broadcastLayout.setLiked(active);
            this.statusPillBar.setGraphicPropertiesModel(sessionState);
            this.statusPillBar.setCustomResolution(active);
            this.connectedPill.getRoot().setVisibility(connectedVisibility);
            // All three pills share one background colour value taken from the session state, or 0
            // when there is none.
            this.connectedPill.setBackgroundColor(pillValue);
            this.connectedPill.setText(connectedLabel);
            this.connectingPill.getRoot().setVisibility(connectingVisibility);
            this.connectingPill.setBackgroundColor(pillValue);
            this.offlinePill.getRoot().setVisibility(offlineVisibility);
            this.offlinePill.setBackgroundColor(pillValue);
            TextViewBindingAdapter.setText(this.sessionStatusText, statusText);
        }
        // The same shareScreenEnabled value sets both statusPillBar and the text visibility.
        if ((dirtyFlags & 0x1800L) != 0L) {
            this.statusPillBar.setHighQuality(shareScreenEnabled);
            this.shareScreenText.setVisibility(shareScreenTextVisibility);
        }
        // This uses the same 0x1490 mask under which the camera-off visibility was computed.
        if ((0x1490L & dirtyFlags) != 0L) {
            this.cameraOffLayout.setVisibility(cameraOffLayoutVisibility);
        }
        if ((dirtyFlags & 0x1200L) != 0L) {
            TextViewBindingAdapter.setText(this.cpuValue, cpuText);
            TextViewBindingAdapter.setText(this.memoryValue, memoryText);
            TextViewBindingAdapter.setText(this.temperatureValue, temperatureText);
        }
        // The eight settings texts always update together, because the video config has a single
        // dirty bit.
        if ((dirtyFlags & 0x1020L) != 0L) {
            TextViewBindingAdapter.setText(this.initialBitrateValue, initialBitrateText);
            TextViewBindingAdapter.setText(this.keyframeIntervalValue, keyframeIntervalText);
            TextViewBindingAdapter.setText(this.maxBitrateValue, maxBitrateText);
            TextViewBindingAdapter.setText(this.minBitrateValue, minBitrateText);
            TextViewBindingAdapter.setText(this.sizeValue, sizeText);
            TextViewBindingAdapter.setText(this.targetFrameRateValue, targetFramerateText);
            TextViewBindingAdapter.setText(this.useAutoBitrateValue, useAutoBitrateText);
            TextViewBindingAdapter.setText(this.useBframesValue, useBframesText);
        }
        // All three notifications get the same title and message; only the visibility differs. The
        // error one receives its text through setMessage, the others through setSubtitle.
        if ((dirtyFlags & 0x1100L) != 0L) {
            this.warningNotification.getRoot().setVisibility(warningVisibility);
            this.warningNotification.setTitle(popupTitle);
            this.warningNotification.setSubtitle(popupMessage);
            this.successNotification.getRoot().setVisibility(successVisibility);
            this.successNotification.setTitle(popupTitle);
            this.successNotification.setSubtitle(popupMessage);
            this.errorNotification.getRoot().setVisibility(errorVisibility);
            this.errorNotification.setTitle(popupTitle);
            this.errorNotification.setMessage(popupMessage);
        }
        // This runs only when the full-refresh bit is set, so these fixed texts and colours are
        // applied once after each invalidateAll and never on ordinary setter passes.
        if ((0x1000L & dirtyFlags) != 0L) {
            this.connectedPill.setTextColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.broadcast_white_color));
            this.connectingPill.setText(getRoot().getResources().getString(R.string.connecting));
            this.connectingPill.setTextColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.broadcast_black_text_color));
            this.offlinePill.setText(getRoot().getResources().getString(R.string.offline));
            this.offlinePill.setTextColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.broadcast_tertiary_text_color));
        }
        // The muted overlay visibility is applied under the same 0x1480 mask under which it was
        // computed.
        if ((dirtyFlags & 0x1480L) != 0L) {
            this.mutedOverlay.setVisibility(mutedOverlayVisibility);
        }
        // Applied under the timed-metadata mask 0x1080 used for the statusContainer calculation.
        if ((dirtyFlags & 0x1080L) != 0L) {
            this.statusContainer.setVisibility(statusContainerVisibility);
        }
        // This uses the 0x10c0 mask because session-status visibility depends on both the session
        // state and timed metadata.
        if ((dirtyFlags & 0x10c0L) != 0L) {
            this.sessionStatusText.setVisibility(sessionStatusTextVisibility);
        }
        // Nested bindings run after their inputs were set above, so their pending changes are
        // bound in this same pass rather than a later one.
        ViewDataBinding.executeBindingsOn(this.connectedPill);
        ViewDataBinding.executeBindingsOn(this.connectingPill);
        ViewDataBinding.executeBindingsOn(this.offlinePill);
        ViewDataBinding.executeBindingsOn(this.warningNotification);
        ViewDataBinding.executeBindingsOn(this.successNotification);
        ViewDataBinding.executeBindingsOn(this.errorNotification);
        ViewDataBinding.executeBindingsOn(this.broadcastLayout);
        ViewDataBinding.executeBindingsOn(this.statusPillBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding has dirty bits or any of the eight nested bindings has pending
        // work; the lock covers only this binding's own flags.
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.connectedPill.hasPendingBindings()) {
            return true;
        }
        if (this.connectingPill.hasPendingBindings()) {
            return true;
        }
        if (this.offlinePill.hasPendingBindings()) {
            return true;
        }
        if (this.warningNotification.hasPendingBindings()) {
            return true;
        }
        if (this.successNotification.hasPendingBindings()) {
            return true;
        }
        if (this.errorNotification.hasPendingBindings()) {
            return true;
        }
        if (this.broadcastLayout.hasPendingBindings()) {
            return true;
        }
        if (this.statusPillBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment, not OR, drops any other pending bits; nothing is lost because 4096 is in
            // every group mask and recomputes every group.
            this.dirtyFlags = 4096L;
        }
        // Nested bindings are invalidated as well, so their own content is rebound; this needs all
        // eight child fields to be non-null.
        this.connectedPill.invalidateAll();
        this.connectingPill.invalidateAll();
        this.offlinePill.invalidateAll();
        this.warningNotification.invalidateAll();
        this.successNotification.invalidateAll();
        this.errorNotification.invalidateAll();
        this.broadcastLayout.invalidateAll();
        this.statusPillBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observed field change ever marks this binding dirty; updates arrive
        // only through the setters.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids match the ids each setter passes to notifyPropertyChanged. A value of the
        // wrong type throws ClassCastException from the cast.
        boolean variableSet = true;
        if (2 == variableId) {
            setStreamViewModel((StreamInfo) variable);
        } else if (3 == variableId) {
            setCameraOnState((Boolean) variable);
        } else if (4 == variableId) {
            setMuted((Boolean) variable);
        } else if (5 == variableId) {
            setLiveState((Boolean) variable);
        } else if (8 == variableId) {
            setShareScreenState((Boolean) variable);
        } else if (11 == variableId) {
            setMainViewModel((MainViewModel) variable);
        } else if (16 == variableId) {
            setSessionStateValue((BroadcastSessionState) variable);
        } else if (17 == variableId) {
            setTimedMetadataState((Boolean) variable);
        } else if (18 == variableId) {
            setVideoConfig((BroadcastConfiguration.Video) variable);
        } else {
            // An unknown id sets nothing and reports false to the caller.
            variableSet = false;
        }
        return variableSet;
    }
}
