/*
 * Declares the typed view fields and the two variables for the fragment_configuration_setup
 * layout. A concrete subclass implements setLive and setInfo and turns them into view updates. The
 * static inflate methods inflate that layout through ViewDataBinding.inflateInternal, using the
 * default binding component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import v4.MainViewModel;

public abstract class ConfigurationSetupBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView configLabel;
    /**
     * The view model whose title, message and popup type a subclass reads when rebinding. It may
     * be null.
     */
    protected MainViewModel info;
    @NonNull
    public final LinearLayout ingestServerContainer;
    @NonNull
    public final FrameLayout ingestServerFrame;
    /**
     * The live flag, which may be null. getLive returns it unchanged, so null is not turned into
     * false here.
     */
    protected Boolean isLive;
    @NonNull
    public final TextView liveLabel;
    @NonNull
    public final TextView liveNote;
    @NonNull
    public final ProgressBar liveProgress;
    @NonNull
    public final CardView offlineCard;
    @NonNull
    public final TextView offlineNote;
    @NonNull
    public final FrameLayout separator1;
    @NonNull
    public final FrameLayout separator2;
    @NonNull
    public final FrameLayout separator;
    @NonNull
    public final TextView setupIngestServer;
    @NonNull
    public final TextView setupIngestServerValue;
    @NonNull
    public final TextView setupNote;
    @NonNull
    public final TextView setupStreamKey;
    @NonNull
    public final TextView setupStreamKeyValue;
    @NonNull
    public final TextView setupSubtitle;
    @NonNull
    public final Space space;
    @NonNull
    public final LinearLayout streamKeyContainer;
    @NonNull
    public final TextView titleView;

    /**
     * Each view comes from the subclass constructor, which takes it from its mapped bindings
     * array. localFieldCount tells the superclass how many observable fields it tracks.
     */
    protected ConfigurationSetupBaseBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull TextView configLabel, @NonNull LinearLayout ingestServerContainer, @NonNull FrameLayout ingestServerFrame, @NonNull TextView liveLabel, @NonNull CardView offlineCard, @NonNull FrameLayout separator1, @NonNull TextView setupIngestServer, @NonNull TextView setupIngestServerValue, @NonNull TextView setupNote, @NonNull FrameLayout separator2, @NonNull TextView setupStreamKey, @NonNull TextView setupStreamKeyValue, @NonNull TextView setupSubtitle, @NonNull FrameLayout separator, @NonNull TextView titleView, @NonNull TextView liveNote, @NonNull Space space, @NonNull LinearLayout streamKeyContainer, @NonNull ProgressBar liveProgress, @NonNull TextView offlineNote) {
        super(bindingComponent, root, localFieldCount);
        this.configLabel = configLabel;
        this.ingestServerContainer = ingestServerContainer;
        this.ingestServerFrame = ingestServerFrame;
        this.liveLabel = liveLabel;
        this.offlineCard = offlineCard;
        this.separator1 = separator1;
        this.setupIngestServer = setupIngestServer;
        this.setupIngestServerValue = setupIngestServerValue;
        this.setupNote = setupNote;
        this.separator2 = separator2;
        this.setupStreamKey = setupStreamKey;
        this.setupStreamKeyValue = setupStreamKeyValue;
        this.setupSubtitle = setupSubtitle;
        this.separator = separator;
        this.titleView = titleView;
        this.liveNote = liveNote;
        this.space = space;
        this.streamKeyContainer = streamKeyContainer;
        this.liveProgress = liveProgress;
        this.offlineNote = offlineNote;
    }

    @NonNull
    public static ConfigurationSetupBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return ConfigurationSetupBaseBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ConfigurationSetupBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding, which is cast to this base
        // type. attachToRoot decides whether the view joins root.
        return (ConfigurationSetupBaseBinding) ViewDataBinding.inflateInternal(inflater, com.daltavex.video_public.R.layout.fragment_configuration_setup, root, attachToRoot, component);
    }

    @Nullable
    public Boolean getLive() {
        return this.isLive;
    }

    /**
     * An implementation should store the value in isLive and schedule a rebind.
     */
    public abstract void setLive(@Nullable Boolean live);

    /**
     * An implementation should store the value in info and schedule a rebind.
     */
    public abstract void setInfo(@Nullable MainViewModel info);
}
