/*
 * Abstract base for a row bound to text, background and text colour. It holds the three values as
 * nullable fields, which subclass setters such as DeckLabelBinding's write before requesting a
 * rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TextValueBinding extends ViewDataBinding {

  protected String text;

  protected Integer backgroundColor;

  protected Integer textColor;

  protected TextValueBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

  public abstract void setBackgroundColor(@Nullable Integer backgroundColor);

  public abstract void setTextColor(@Nullable Integer textColor);
}
