/*
 * Abstract holder for the card layout's views: the card root, its inner layout, an image list,
 * title and subtitle texts, and a deck area with its container and button. A subclass maps the
 * inflated views and passes them to the constructor. The fields are final, so each view reference
 * stays fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavex.video_public.ui.customviews.CustomRecyclerView;
import com.daltavex.video_public.ui.customviews.MaxLinesTextView;

public abstract class CardFeedBinding extends ViewDataBinding {

    @NonNull
    public final ImageView viewDeckButton;

    @NonNull
    public final CardView rootCard;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CustomRecyclerView imagesList;

    @NonNull
    public final MaxLinesTextView titleText;

    @NonNull
    public final MaxLinesTextView subtitleText;

    @NonNull
    public final LinearLayout viewDeck;

    @NonNull
    public final ConstraintLayout viewDeckContainer;

    /**
     * Subclasses must pass the views in exactly this parameter order. DeckImagesBinding, for
     * example, supplies viewDeckButton from mapped slot 5 and rootCard from slot 0.
     */
    protected CardFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView viewDeckButton, CardView rootCard, ConstraintLayout rootLayout,
                              CustomRecyclerView imagesList, MaxLinesTextView titleText,
                              MaxLinesTextView subtitleText, LinearLayout viewDeck,
                              ConstraintLayout viewDeckContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewDeckButton = viewDeckButton;
        this.rootCard = rootCard;
        this.rootLayout = rootLayout;
        this.imagesList = imagesList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewDeck = viewDeck;
        this.viewDeckContainer = viewDeckContainer;
    }
}
