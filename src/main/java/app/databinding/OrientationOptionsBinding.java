/*
 * Holds plain view-binding references for the orientation dialog: a description label, four radio
 * options and their group, all under a LinearLayout root. bind looks up each required child by id
 * and fails fast, naming the first id it cannot find. The inflate methods inflate
 * dialog_orientation_options and then call bind, so every binding they return has all six children
 * present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;

public final class OrientationOptionsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final RadioButton radioAuto;
    @NonNull
    public final RadioButton radioLandscape;
    @NonNull
    public final RadioButton radioPortrait;
    @NonNull
    public final RadioButton radioSquare;
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Only bind creates an instance, and only once every child has been found.
     */
    private OrientationOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView labelView, @NonNull RadioButton radioAuto, @NonNull RadioButton radioLandscape, @NonNull RadioButton radioPortrait, @NonNull RadioButton radioSquare, @NonNull RadioGroup radioGroup) {
        super();
        this.rootView = rootView;
        this.labelView = labelView;
        this.radioAuto = radioAuto;
        this.radioLandscape = radioLandscape;
        this.radioPortrait = radioPortrait;
        this.radioSquare = radioSquare;
        this.radioGroup = radioGroup;
    }

    @NonNull
    public static OrientationOptionsBinding bind(@NonNull View view) {
        StringBuilder message;
        // missingId always holds the id currently being looked up, so when a lookup returns null
        // the loop stops with that id ready for the error message.
        int missingId = R.id.description;
        TextView labelView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.description);
        if(labelView != null) {
            missingId = R.id.option_auto;
            RadioButton radioAuto = (RadioButton)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.option_auto);
            if(radioAuto != null) {
                missingId = R.id.option_landscape;
                RadioButton radioLandscape = (RadioButton)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.option_landscape);
                if(radioLandscape != null) {
                    missingId = R.id.option_portrait;
                    RadioButton radioPortrait = (RadioButton)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.option_portrait);
                    if(radioPortrait != null) {
                        missingId = R.id.option_square;
                        RadioButton radioSquare = (RadioButton)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.option_square);
                        if(radioSquare != null) {
                            missingId = R.id.radio_group;
                            RadioGroup radioGroup = (RadioGroup)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.radio_group);
                            if(radioGroup != null) {
                                // The only success path: all six lookups returned non-null views.
                                return new OrientationOptionsBinding(((LinearLayout)view), labelView, radioAuto, radioLandscape, radioPortrait, radioSquare, radioGroup);
                            }
                        }
                    }
                }
            }
        }

        message = new StringBuilder();
        message.append("Missing required view with ID: ");
        // getResourceName turns the id into its resource name, so the exception names the first
        // view that was missing.
        message.append(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message.toString());
    }

    @NonNull
    public static OrientationOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return OrientationOptionsBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static OrientationOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and then adds the view by hand if asked.
        // attachToParent true therefore needs a non-null parent, or addView throws
        // NullPointerException.
        View view = inflater.inflate(R.layout.dialog_orientation_options, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }

        return OrientationOptionsBinding.bind(view);
    }

    @Override  // h1.a
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
