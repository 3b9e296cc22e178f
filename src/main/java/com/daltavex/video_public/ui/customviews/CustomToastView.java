/*
 * Shows a long toast at the bottom of the screen with a custom layout as soon as it is
 * constructed. The message text is set and the rounded background and text are coloured. The view
 * itself is never displayed; it only supplies a context and resources.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.daltavex.video_public.R;

public class CustomToastView extends View {
  @BindView(R.id.toast_layout_root) LinearLayoutCompat toastLayoutRoot;
  @BindView(R.id.toast_text) TextView toastText;
  @BindView(R.id.toast_layout_background) LinearLayoutCompat toastLayoutBackground;

  /**
   * Both colour arguments are passed to getColor(), so they must be colour resource ids, not
   * packed ARGB values.
   */
  public CustomToastView(Context context, String message, int backgroundColor, int textColor) {
    super(context);
    showToast(message, backgroundColor, textColor);
  }

  private void showToast(String message, int backgroundColor, int textColor) {
    // Views come from this freshly inflated layout through findViewById, so toastLayoutRoot is
    // never assigned on this path.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_toast_message, null);
    toastText = view.findViewById(R.id.toast_text);
    toastLayoutBackground = view.findViewById(R.id.toast_layout_background);

    GradientDrawable layoutDrawable = new GradientDrawable();
    layoutDrawable.setShape(GradientDrawable.RECTANGLE);
    // The radius of 50 and stroke width of 1 are in pixels; the stroke has the fill colour, so no
    // border shows.
    layoutDrawable.setCornerRadius(50);
    layoutDrawable.setColor(getResources().getColor(backgroundColor));
    layoutDrawable.setStroke(1, getResources().getColor(backgroundColor));
    toastLayoutBackground.setBackground(layoutDrawable);
    toastText.setText(message);
    toastText.setTextColor(getResources().getColor(textColor));
    Toast toast = new Toast(getContext());
    // Placed at the bottom, 10 pixels up, with no horizontal offset.
    toast.setGravity(Gravity.BOTTOM, 0, 10);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(view);
    toast.show();
  }
}
