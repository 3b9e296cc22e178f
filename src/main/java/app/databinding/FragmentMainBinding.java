/*
 * Declares the abstract binding for the fragment_main layout. It holds final references to the
 * layout's views and to two nested bindings for included layouts, plus protected fields for the
 * values the layout binds to. The static inflate methods inflate R.layout.fragment_main through
 * ViewDataBinding.inflateInternal and cast the result to this type, so instances come from the
 * data binding library and not from a direct constructor call. Values reach the layout through the
 * abstract setters, which a concrete subclass implements. getMainViewModel is the one accessor
 * that reads a stored value back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amazonaws.ivs.broadcast.BroadcastConfiguration;
import com.daltavex.video_public.R;

import v4.BroadcastSessionState;
import v4.MainViewModel;
import v4.StreamInfo;

/**
 * Each public view field is final and assigned once in the constructor, so a view reference stays
 * fixed for the life of the binding.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;

    /**
     * This is a nested binding for an included layout, so its own views and variables are reached
     * through this object and not directly from this class.
     */
    @NonNull
    public final StreamSettingsBinding statusPillBar;

    /**
     * This is also a nested binding, for a second included layout.
     */
    @NonNull
    public final VideoItemBinding broadcastLayout;

    @NonNull
    public final ImageView cameraOffIcon;

    @NonNull
    public final ConstraintLayout cameraOffLayout;

    @NonNull
    public final TextView textB;

    @NonNull
    public final TextView textC;

    @NonNull
    public final TextView textD;

    @NonNull
    public final ConstraintLayout layoutE;

    @NonNull
    public final TextView textF;

    @NonNull
    public final TextView textG;

    @NonNull
    public final TextView cpuValue;

    @NonNull
    public final CardView cardI;

    @NonNull
    public final LinearLayout liveLayout;

    @NonNull
    public final TextView textK;

    @NonNull
    public final TextView textL;

    @NonNull
    public final TextView initialBitrateValue;

    @NonNull
    public final TextView textN;

    @NonNull
    public final TextView keyframeIntervalValue;

    @NonNull
    public final TextView textP;

    @NonNull
    public final TextView maxBitrateValue;

    @NonNull
    public final TextView textR;

    @NonNull
    public final TextView memoryValue;

    @NonNull
    public final TextView textT;

    @NonNull
    public final LinearLayout mutedIndicator;

    @NonNull
    public final FrameLayout mutedOverlay;

    @NonNull
    public final CardView offlineContainer;

    @NonNull
    public final TextView minBitrateValue;

    @NonNull
    public final FrameLayout frameY;

    @NonNull
    public final FrameLayout notificationContainer;

    @NonNull
    public final LinearLayout offlineLayout;

    @NonNull
    public final TextView textB0;

    @NonNull
    public final TextView sizeValue;

    @NonNull
    public final TextView textD0;

    @NonNull
    public final ConstraintLayout layoutE0;

    @NonNull
    public final TextView shareScreenText;

    @NonNull
    public final TextView textG0;

    @NonNull
    public final LinearLayout layoutH0;

    @NonNull
    public final TextView textI0;

    @NonNull
    public final FrameLayout statusContainer;

    @NonNull
    public final TextView sessionStatusText;

    @NonNull
    public final TextView textL0;

    @NonNull
    public final TextView targetFrameRateValue;

    @NonNull
    public final TextView textN0;

    @NonNull
    public final TextView temperatureValue;

    @NonNull
    public final TextView textP0;

    @NonNull
    public final TextView useAutoBitrateValue;

    @NonNull
    public final TextView textR0;

    @NonNull
    public final TextView useBframesValue;

    @NonNull
    public final TextView metadataLabel;

    /**
     * The protected fields from here down hold the bound values. They start out null, and this
     * class itself writes none of them.
     */
    protected StreamInfo streamViewModel;

    /**
     * These are Boolean wrappers rather than primitives, so each can also be null when no value
     * has been set.
     */
    protected Boolean cameraOn;

    protected Boolean muted;

    protected Boolean live;

    protected MainViewModel mainViewModel;

    protected Boolean shareScreenEnabled;

    protected BroadcastSessionState sessionState;

    protected Boolean timedMetadataEnabled;

    protected BroadcastConfiguration.Video videoConfig;

    /**
     * Parameters are assigned purely by position, so a caller must pass views in exactly this
     * order. Several of them land in fields with other names, such as streamContainer in
     * cameraOffLayout, textH in cpuValue and frameJ0 in statusContainer.
     */
    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView scrollView, StreamSettingsBinding statusPillBar, VideoItemBinding broadcastLayout, ImageView cameraOffIcon, ConstraintLayout streamContainer, TextView textB, TextView textC, TextView textD, ConstraintLayout layoutE, TextView textF, TextView textG, TextView textH, CardView cardI, LinearLayout layoutJ, TextView textK, TextView textL, TextView textM, TextView textN, TextView textO, TextView textP, TextView textQ, TextView textR, TextView textS, TextView textT, LinearLayout layoutU, FrameLayout frameV, CardView cardW, TextView textX, FrameLayout frameY, FrameLayout frameZ, LinearLayout layoutA, TextView textB0, TextView textC0, TextView textD0, ConstraintLayout layoutE0, TextView textF0, TextView textG0, LinearLayout layoutH0, TextView textI0, FrameLayout frameJ0, TextView textK0, TextView textL0, TextView textM0, TextView textN0, TextView textO0, TextView textP0, TextView textQ0, TextView textR0, TextView textS0, TextView metadataLabel) {
        // _localFieldCount is passed to ViewDataBinding to size its tracking of observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.statusPillBar = statusPillBar;
        this.broadcastLayout = broadcastLayout;
        this.cameraOffIcon = cameraOffIcon;
        this.cameraOffLayout = streamContainer;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.layoutE = layoutE;
        this.textF = textF;
        this.textG = textG;
        this.cpuValue = textH;
        this.cardI = cardI;
        this.liveLayout = layoutJ;
        this.textK = textK;
        this.textL = textL;
        this.initialBitrateValue = textM;
        this.textN = textN;
        this.keyframeIntervalValue = textO;
        this.textP = textP;
        this.maxBitrateValue = textQ;
        this.textR = textR;
        this.memoryValue = textS;
        this.textT = textT;
        this.mutedIndicator = layoutU;
        this.mutedOverlay = frameV;
        this.offlineContainer = cardW;
        this.minBitrateValue = textX;
        this.frameY = frameY;
        this.notificationContainer = frameZ;
        this.offlineLayout = layoutA;
        this.textB0 = textB0;
        this.sizeValue = textC0;
        this.textD0 = textD0;
        this.layoutE0 = layoutE0;
        this.shareScreenText = textF0;
        this.textG0 = textG0;
        this.layoutH0 = layoutH0;
        this.textI0 = textI0;
        this.statusContainer = frameJ0;
        this.sessionStatusText = textK0;
        this.textL0 = textL0;
        this.targetFrameRateValue = textM0;
        this.textN0 = textN0;
        this.temperatureValue = textO0;
        this.textP0 = textP0;
        this.useAutoBitrateValue = textQ0;
        this.textR0 = textR0;
        this.useBframesValue = textS0;
        this.metadataLabel = metadataLabel;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil, which is null unless one has
        // been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This deprecated overload takes an explicit component. The cast assumes the binding created
     * for fragment_main is a FragmentMainBinding subclass; otherwise a ClassCastException is
     * thrown.
     */
    @Deprecated
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
    }

    /**
     * Returns whatever mainViewModel currently holds, or null if nothing has assigned it.
     */
    @Nullable
    public MainViewModel getMainViewModel() {
        return this.mainViewModel;
    }

    /**
     * Each abstract setter takes a nullable value, and the concrete subclass decides how the value
     * is stored and when views are rebound.
     */
    public abstract void setStreamViewModel(@Nullable StreamInfo streamViewModel);

    public abstract void setCameraOnState(@Nullable Boolean cameraOnState);

    public abstract void setMuted(@Nullable Boolean muted);

    public abstract void setLiveState(@Nullable Boolean liveState);

    public abstract void setShareScreenState(@Nullable Boolean shareScreenState);

    /**
     * setMainViewModel is the only setter with a matching getter in this class. The other
     * variables are visible to subclasses only through their protected fields.
     */
    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

    public abstract void setSessionStateValue(@Nullable BroadcastSessionState sessionStateValue);

    public abstract void setTimedMetadataState(@Nullable Boolean timedMetadataState);

    public abstract void setVideoConfig(@Nullable BroadcastConfiguration.Video videoConfig);
}
