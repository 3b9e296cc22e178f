/*
 * Abstract holder for three views of the decks layout: the cover title, the root ConstraintLayout
 * and the deck RecyclerView. The subclass constructor sets each one once as a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DecksBinding extends ViewDataBinding {
  @NonNull
  public final TextView deckCoverTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView decksList;

  /**
   * Subclasses pass the views in title, root, list order.
   */
  protected DecksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deckCoverTitle, ConstraintLayout rootLayout, RecyclerView decksList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deckCoverTitle = deckCoverTitle;
    this.rootLayout = rootLayout;
    this.decksList = decksList;
  }
}
