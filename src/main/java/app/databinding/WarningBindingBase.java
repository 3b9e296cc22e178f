/*
 * Declares the card, icon and two text views of a warning card, together with the title and
 * subtitle strings a concrete binding writes into them. Subclasses supply the setters and decide
 * when the stored strings reach the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class WarningBindingBase extends ViewDataBinding {
    @NonNull
    public final CardView card;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Written by the subclass setters and read during binding; both fields start as null.
     */
    protected String subtitle;

    protected String title;

    protected WarningBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        CardView card, ImageView icon, TextView subtitleView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.icon = icon;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setTitle(@Nullable String title);
}
