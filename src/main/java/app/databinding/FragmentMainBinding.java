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
 * Abstract binding for R.layout.fragment_main. It holds the layout's views and the stored
 * variables, while the abstract setters are implemented by a subclass.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;

    /**
     * statusPillBar and broadcastLayout are binding objects for included layouts, not views.
     */
    @NonNull
    public final VideoItemBinding statusPillBar;

    /**
     * Declared as StreamSettingsBinding, so a subclass binding such as LandscapeBroadcastBinding
     * can be held here.
     */
    @NonNull
    public final StreamSettingsBinding broadcastLayout;

    @NonNull
    public final ImageView cameraOffIcon;

    @NonNull
    public final ConstraintLayout streamContainer;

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
    public final TextView textH;

    @NonNull
    public final CardView cardI;

    @NonNull
    public final LinearLayout layoutJ;

    @NonNull
    public final TextView textK;

    @NonNull
    public final TextView textL;

    @NonNull
    public final TextView textM;

    @NonNull
    public final TextView textN;

    @NonNull
    public final TextView textO;

    @NonNull
    public final TextView textP;

    @NonNull
    public final TextView textQ;

    @NonNull
    public final TextView textR;

    @NonNull
    public final TextView textS;

    @NonNull
    public final TextView textT;

    @NonNull
    public final LinearLayout layoutU;

    @NonNull
    public final FrameLayout frameV;

    @NonNull
    public final CardView cardW;

    @NonNull
    public final TextView textX;

    @NonNull
    public final FrameLayout frameY;

    @NonNull
    public final FrameLayout frameZ;

    @NonNull
    public final LinearLayout layoutA;

    @NonNull
    public final TextView textB0;

    @NonNull
    public final TextView textC0;

    @NonNull
    public final TextView textD0;

    @NonNull
    public final ConstraintLayout layoutE0;

    @NonNull
    public final TextView textF0;

    @NonNull
    public final TextView textG0;

    @NonNull
    public final LinearLayout layoutH0;

    @NonNull
    public final TextView textI0;

    @NonNull
    public final FrameLayout frameJ0;

    @NonNull
    public final TextView textK0;

    @NonNull
    public final TextView textL0;

    @NonNull
    public final TextView textM0;

    @NonNull
    public final TextView textN0;

    @NonNull
    public final TextView textO0;

    @NonNull
    public final TextView textP0;

    @NonNull
    public final TextView textQ0;

    @NonNull
    public final TextView textR0;

    @NonNull
    public final TextView textS0;

    @NonNull
    public final TextView metadataLabel;

    /**
     * These variables are written only through the subclass setters. In this class only
     * mainViewModel has a getter.
     */
    protected StreamInfo streamViewModel;

    protected Boolean cameraOnState;

    protected Boolean customResolution;

    protected Boolean liveState;

    protected MainViewModel mainViewModel;

    protected Boolean shareScreenState;

    protected BroadcastSessionState sessionStateValue;

    protected Boolean timedMetadataState;

    protected BroadcastConfiguration.Video videoConfig;

    /**
     * Each view field is assigned once here and never changes afterwards. _localFieldCount is
     * passed straight to ViewDataBinding.
     */
    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView scrollView, VideoItemBinding statusPillBar, StreamSettingsBinding broadcastLayout, ImageView cameraOffIcon, ConstraintLayout streamContainer, TextView textB, TextView textC, TextView textD, ConstraintLayout layoutE, TextView textF, TextView textG, TextView textH, CardView cardI, LinearLayout layoutJ, TextView textK, TextView textL, TextView textM, TextView textN, TextView textO, TextView textP, TextView textQ, TextView textR, TextView textS, TextView textT, LinearLayout layoutU, FrameLayout frameV, CardView cardW, TextView textX, FrameLayout frameY, FrameLayout frameZ, LinearLayout layoutA, TextView textB0, TextView textC0, TextView textD0, ConstraintLayout layoutE0, TextView textF0, TextView textG0, LinearLayout layoutH0, TextView textI0, FrameLayout frameJ0, TextView textK0, TextView textL0, TextView textM0, TextView textN0, TextView textO0, TextView textP0, TextView textQ0, TextView textR0, TextView textS0, TextView metadataLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.statusPillBar = statusPillBar;
        this.broadcastLayout = broadcastLayout;
        this.cameraOffIcon = cameraOffIcon;
        this.streamContainer = streamContainer;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.layoutE = layoutE;
        this.textF = textF;
        this.textG = textG;
        this.textH = textH;
        this.cardI = cardI;
        this.layoutJ = layoutJ;
        this.textK = textK;
        this.textL = textL;
        this.textM = textM;
        this.textN = textN;
        this.textO = textO;
        this.textP = textP;
        this.textQ = textQ;
        this.textR = textR;
        this.textS = textS;
        this.textT = textT;
        this.layoutU = layoutU;
        this.frameV = frameV;
        this.cardW = cardW;
        this.textX = textX;
        this.frameY = frameY;
        this.frameZ = frameZ;
        this.layoutA = layoutA;
        this.textB0 = textB0;
        this.textC0 = textC0;
        this.textD0 = textD0;
        this.layoutE0 = layoutE0;
        this.textF0 = textF0;
        this.textG0 = textG0;
        this.layoutH0 = layoutH0;
        this.textI0 = textI0;
        this.frameJ0 = frameJ0;
        this.textK0 = textK0;
        this.textL0 = textL0;
        this.textM0 = textM0;
        this.textN0 = textN0;
        this.textO0 = textO0;
        this.textP0 = textP0;
        this.textQ0 = textQ0;
        this.textR0 = textR0;
        this.textS0 = textS0;
        this.metadataLabel = metadataLabel;
    }

    /**
     * Uses the default DataBindingComponent. As with LayoutInflater, root may be null, and when
     * attachToRoot is true the inflated view is added to root.
     */
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This overload takes an explicit component. inflateInternal inflates fragment_main, and the
     * result is cast to this type.
     */
    @Deprecated
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
    }

    /**
     * Returns the mainViewModel field, which is null until a value has been set.
     */
    @Nullable
    public MainViewModel getMainViewModel() {
        return this.mainViewModel;
    }

    public abstract void setStreamViewModel(@Nullable StreamInfo streamViewModel);

    public abstract void setCameraOnState(@Nullable Boolean cameraOnState);

    public abstract void setCustomResolution(@Nullable Boolean customResolution);

    public abstract void setLiveState(@Nullable Boolean liveState);

    public abstract void setShareScreenState(@Nullable Boolean shareScreenState);

    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

    public abstract void setSessionStateValue(@Nullable BroadcastSessionState sessionStateValue);

    public abstract void setTimedMetadataState(@Nullable Boolean timedMetadataState);

    public abstract void setVideoConfig(@Nullable BroadcastConfiguration.Video videoConfig);
}
