/*
 * Looks up color state lists and drawables by resource id for a context, colors through the
 * AndroidX ContextCompat helper and drawables through the AppCompat resource manager singleton.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;

@SuppressLint("RestrictedAPI")
public final class ResourceCompat {

  public static ColorStateList getColorStateList(@NonNull Context context, int id) {
        return androidx.core.content.ContextCompat.getColorStateList(context, id);
  }

  @Nullable
  public static Drawable getDrawable(@NonNull Context context, int id) {
        // Every call goes through the one shared manager instance returned by get().
        return ResourceManagerInternal.get().getDrawable(context, id);
  }


}
