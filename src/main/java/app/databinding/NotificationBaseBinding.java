/*
 * Declares an error notification card: its icon card, icon image and label text. Subclasses
 * implement setTitle and setMessage to store values in the protected fields and rebind.
 * ConfigurationSetupBinding calls both setters with the view model's title and message whenever
 * its notification group changes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class NotificationBaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView iconImage;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelText;
    protected String message;
    protected String title;

    protected NotificationBaseBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull CardView iconImage, @NonNull ImageView iconView, @NonNull TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    /**
     * An implementation should store the value in message and schedule a rebind. Null is allowed.
     */
    public abstract void setMessage(@Nullable String message);

    /**
     * An implementation should store the value in title and schedule a rebind. Null is allowed.
     */
    public abstract void setTitle(@Nullable String title);
}
