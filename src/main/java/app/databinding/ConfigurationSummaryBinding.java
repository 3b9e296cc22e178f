/*
 * Binds the views of the configuration summary layout to typed fields so callers reach them
 * without repeated lookups. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up fifteen required children by id and constructs the binding only when
 * every one is found. A lookup that returns null aborts with a NullPointerException that names the
 * resource, so a layout lacking any of these ids fails when bound rather than at first use. The
 * root itself is cast to ScrollView and exposed through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.daltavex.video_public.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so a binding always holds exactly
 * the views found during bind; instances come only from bind or inflate.
 */
public final class ConfigurationSummaryBinding implements ViewBinding {
    /**
     * The layout's top-level view, kept private and handed out through getRoot, which narrows the
     * ViewBinding return type to ScrollView.
     */
    @NonNull
    private final ScrollView root;

    /**
     * Typed as TextView, so the element with id continue_to_app must be a TextView or a subclass,
     * or the cast in bind throws ClassCastException; the same holds for every field against its
     * declared type.
     */
    @NonNull
    public final TextView continueToAppButton;

    @NonNull
    public final TextView rerunConfigurationButton;

    @NonNull
    public final Space space;

    @NonNull
    public final LinearLayout summaryBitrateContainer;

    @NonNull
    public final TextView summaryBitrateValue;

    /**
     * The summary card; bind requires a CardView under summary_container.
     */
    @NonNull
    public final CardView summaryContainer;

    @NonNull
    public final LinearLayout summaryDataUsageContainer;

    @NonNull
    public final TextView summaryDataUsageValue;

    @NonNull
    public final FrameLayout summaryFirstSeparator;

    @NonNull
    public final TextView summaryQualityValue;

    @NonNull
    public final FrameLayout summarySecondSeparator;

    @NonNull
    public final TextView summarySubtitle;

    @NonNull
    public final FrameLayout summaryThirdSeparator;

    @NonNull
    public final TextView summaryTitle;

    @NonNull
    public final LinearLayout summaryVideoContainer;

    /**
     * Private so that every instance passes through bind, which has already rejected any null view
     * before calling it.
     */
    private ConfigurationSummaryBinding(
            @NonNull ScrollView root,
            @NonNull TextView continueToAppButton,
            @NonNull TextView rerunConfigurationButton,
            @NonNull Space space,
            @NonNull LinearLayout summaryBitrateContainer,
            @NonNull TextView summaryBitrateValue,
            @NonNull CardView summaryContainer,
            @NonNull LinearLayout summaryDataUsageContainer,
            @NonNull TextView summaryDataUsageValue,
            @NonNull FrameLayout summaryFirstSeparator,
            @NonNull TextView summaryQualityValue,
            @NonNull FrameLayout summarySecondSeparator,
            @NonNull TextView summarySubtitle,
            @NonNull FrameLayout summaryThirdSeparator,
            @NonNull TextView summaryTitle,
            @NonNull LinearLayout summaryVideoContainer
    ) {
        this.root = root;
        this.continueToAppButton = continueToAppButton;
        this.rerunConfigurationButton = rerunConfigurationButton;
        this.space = space;
        this.summaryBitrateContainer = summaryBitrateContainer;
        this.summaryBitrateValue = summaryBitrateValue;
        this.summaryContainer = summaryContainer;
        this.summaryDataUsageContainer = summaryDataUsageContainer;
        this.summaryDataUsageValue = summaryDataUsageValue;
        this.summaryFirstSeparator = summaryFirstSeparator;
        this.summaryQualityValue = summaryQualityValue;
        this.summarySecondSeparator = summarySecondSeparator;
        this.summarySubtitle = summarySubtitle;
        this.summaryThirdSeparator = summaryThirdSeparator;
        this.summaryTitle = summaryTitle;
        this.summaryVideoContainer = summaryVideoContainer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * When attachToParent is true the root is added to parent after inflation, so parent must be
     * non-null in that case; with false, parent may be null and the caller attaches the view
     * itself.
     */
    @NonNull
    public static ConfigurationSummaryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attach set to false lets the inflater build layout params for root
        // from parent without adding it yet.
        View root = inflater.inflate(R.layout.fragment_configuration_summary, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Resolves each id in a fixed order, reusing one id variable so the failure path reports the
     * id being resolved, and stops at the first view that is missing. Example: if
     * summary_bitrate_value is absent, the lookups for continue_to_app through
     * summary_bitrate_container succeed, then missingId is thrown for summary_bitrate_value and no
     * later id is checked.
     */
    @NonNull
    public static ConfigurationSummaryBinding bind(@NonNull View rootView) {
        int id = R.id.continue_to_app;
        TextView continueToAppButton =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (continueToAppButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.rerun_configuration;
        TextView rerunConfigurationButton =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (rerunConfigurationButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.space;
        Space space =
                (Space) ViewBindings.findChildViewById(rootView, id);

        if (space == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_bitrate_container;
        LinearLayout summaryBitrateContainer =
                (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        if (summaryBitrateContainer == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_bitrate_value;
        TextView summaryBitrateValue =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (summaryBitrateValue == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_container;
        CardView summaryContainer =
                (CardView) ViewBindings.findChildViewById(rootView, id);

        if (summaryContainer == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_data_usage_container;
        LinearLayout summaryDataUsageContainer =
                (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        if (summaryDataUsageContainer == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_data_usage_value;
        TextView summaryDataUsageValue =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (summaryDataUsageValue == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_first_separator;
        FrameLayout summaryFirstSeparator =
                (FrameLayout) ViewBindings.findChildViewById(rootView, id);

        if (summaryFirstSeparator == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_quality_value;
        TextView summaryQualityValue =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (summaryQualityValue == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_second_separator;
        FrameLayout summarySecondSeparator =
                (FrameLayout) ViewBindings.findChildViewById(rootView, id);

        if (summarySecondSeparator == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_subtitle;
        TextView summarySubtitle =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (summarySubtitle == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_third_separator;
        FrameLayout summaryThirdSeparator =
                (FrameLayout) ViewBindings.findChildViewById(rootView, id);

        if (summaryThirdSeparator == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_title;
        TextView summaryTitle =
                (TextView) ViewBindings.findChildViewById(rootView, id);

        if (summaryTitle == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_video_container;
        LinearLayout summaryVideoContainer =
                (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        if (summaryVideoContainer == null) {
            throw missingId(rootView, id);
        }

        // The cast assumes the layout's top element is a ScrollView; any other root throws
        // ClassCastException here, after all children were found.
        return new ConfigurationSummaryBinding(
                (ScrollView) rootView,
                continueToAppButton,
                rerunConfigurationButton,
                space,
                summaryBitrateContainer,
                summaryBitrateValue,
                summaryContainer,
                summaryDataUsageContainer,
                summaryDataUsageValue,
                summaryFirstSeparator,
                summaryQualityValue,
                summarySecondSeparator,
                summarySubtitle,
                summaryThirdSeparator,
                summaryTitle,
                summaryVideoContainer
        );
    }

    /**
     * Returns the exception instead of throwing it, so each call site in bind reads as a throw
     * statement and the local is known to be non-null afterward. getResourceName gives the id's
     * package:type/name form for the message and throws Resources.NotFoundException if rootView's
     * resources do not know the id.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id)
        );
    }
}
