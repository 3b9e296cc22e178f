/*
 * Declares the typed view fields and the view model slot of the settings screen as an abstract
 * data binding. Binding values to the views is left to a concrete subclass that implements
 * setViewModel. The static inflate methods ask the data binding library to inflate the settings
 * layout and return the binding it creates for that layout. They use the library's default
 * component unless a component is given. Fields are assigned once in the constructor and not
 * changed afterwards.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import v4.MainViewModel;

/**
 * Abstract because setViewModel has no body here; a subclass must decide how the model reaches the
 * views.
 */
public abstract class SettingsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView bottomLabel;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView firstValue;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final LinearLayout rowContainer;
    @NonNull
    public final LinearLayout rowLayout;
    @NonNull
    public final TextView rowLabel;
    @NonNull
    public final TextView rowText;
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final FrameLayout scrollContainer;

    /**
     * Held for subclasses to read when binding. Outside of subclasses it changes only through
     * setViewModel, and it is null until a model is supplied.
     */
    protected MainViewModel viewModel;

    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView secondValue;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final SwitchCompat toggleSwitch;
    @NonNull
    public final LinearLayout toggleRow;
    @NonNull
    public final TextView toggleLabel;
    @NonNull
    public final TextView toggleValue;

    /**
     * Parameters arrive in a different order from the field declarations, and each is stored under
     * its own name. A subclass must therefore pass the views in exactly this parameter order.
     * _localFieldCount is forwarded to ViewDataBinding unchanged.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout actionLayout, FrameLayout firstFrame, ImageView iconView,
            LinearLayout bottomLayout, TextView bottomLabel, TextView firstLabel,
            FrameLayout frameContainer, TextView firstValue, TextView rowLabel,
            SwitchCompat toggleSwitch, TextView rowText, LinearLayout contentLayout,
            TextView secondLabel, LinearLayout footerLayout, TextView secondValue,
            LinearLayout headerLayout, TextView thirdLabel, FrameLayout scrollContainer,
            LinearLayout extraLayout, TextView toggleLabel, ScrollView scrollView,
            FrameLayout secondFrame, LinearLayout rowContainer, LinearLayout rowLayout,
            LinearLayout thirdLayout, LinearLayout toggleRow, TextView toggleValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.firstFrame = firstFrame;
        this.iconView = iconView;
        this.bottomLayout = bottomLayout;
        this.bottomLabel = bottomLabel;
        this.firstLabel = firstLabel;
        this.frameContainer = frameContainer;
        this.firstValue = firstValue;
        this.rowLabel = rowLabel;
        this.toggleSwitch = toggleSwitch;
        this.rowText = rowText;
        this.contentLayout = contentLayout;
        this.secondLabel = secondLabel;
        this.footerLayout = footerLayout;
        this.secondValue = secondValue;
        this.headerLayout = headerLayout;
        this.thirdLabel = thirdLabel;
        this.scrollContainer = scrollContainer;
        this.extraLayout = extraLayout;
        this.toggleLabel = toggleLabel;
        this.scrollView = scrollView;
        this.secondFrame = secondFrame;
        this.rowContainer = rowContainer;
        this.rowLayout = rowLayout;
        this.thirdLayout = thirdLayout;
        this.toggleRow = toggleRow;
        this.toggleValue = toggleValue;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the library's default binding component, so
        // callers without a component need not use the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the settings layout against root and returns the binding the
        // library associates with that layout, typed here as SettingsBinding; attachToRoot is
        // passed through unchanged.
        return ViewDataBinding.<SettingsBinding>inflateInternal(inflater,
                com.daltavex.video_public.R.layout.fragment_settings, root, attachToRoot, component);
    }

    /**
     * Implementations decide how the given model, which may be null, is stored and applied to the
     * views.
     */
    public abstract void setViewModel(@Nullable MainViewModel viewModel);

}
