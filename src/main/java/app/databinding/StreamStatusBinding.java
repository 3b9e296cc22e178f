/*
 * Declares an abstract binding with fixed references to a card and an image view, plus nullable
 * title and subtitle strings. This class writes neither string, so values arrive through the two
 * abstract setters implemented by a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class StreamStatusBinding extends ViewDataBinding {
    @NonNull
    public final CardView iconCard;

    @NonNull
    public final ImageView iconImage;

    protected String subtitle;

    protected String title;

    protected StreamStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView iconCard, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconCard = iconCard;
        this.iconImage = iconImage;
    }

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setTitle(@Nullable String title);
}
