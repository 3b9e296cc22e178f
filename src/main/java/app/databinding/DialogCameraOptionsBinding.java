/*
 * Binds the camera options dialog layout, a LinearLayout root holding a RadioGroup. inflate builds
 * the view unattached, adds it to the parent itself when asked, and passes it to bind. bind finds
 * the radio group by id and either builds the binding or throws, naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavex.video_public.R;

public final class DialogCameraOptionsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup radioGroup;

    private DialogCameraOptionsBinding(@NonNull LinearLayout rootView,
                                       @NonNull RadioGroup radioGroup) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCameraOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must add the root to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCameraOptionsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout params without adding
        // the view yet. Adding happens separately below.
        View root = inflater.inflate(R.layout.dialog_camera_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCameraOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Leaving the labelled block with break skips the return and reaches the error path, with
        // id still holding the id whose lookup failed.
        missingId: {
            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogCameraOptionsBinding((LinearLayout) rootView, radioGroup);
        }
        // The exception message carries the resource name of the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
