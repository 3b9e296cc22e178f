/*
 * Sizes and scales a TextureView so a camera preview with height/width ratio mRatio fits a view
 * area. In the preview and edit activities, when not called from a constructor, it only applies a
 * scale matrix picked by orientation and camera facing. Otherwise it picks a layout size that
 * either matches the view or letterboxes it. When the empty band would fall below a limit from the
 * app settings and zoomXY is set, it uses an overflowing size and scaleToFit() instead. The width
 * and height fields carry that computed size into scaleToFit() and are reset on detach.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.EditVideoActivity;
import com.daltavex.video_public.ui.activity.PreviewActivity;
import com.otaliastudios.cameraview.controls.Facing;

import java.text.DecimalFormat;

public class CustomTextureView extends TextureView {

  private int width, height;

  public CustomTextureView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Builds a scale around the view centre from the stored size against the view area. The view is
   * then set to exactly the view area.
   */
  private void scaleToFit(int viewWidth, int viewHeight) {
    float scaleX = 1.0f, scaleY = 1.0f;

    // Example: stored 1080x2160 in a 1080x1920 view gives scaleX 1 and scaleY 2160/1920 = 1.125.
    if (width >= viewWidth && height >= viewHeight) {
      // Scale down to fit
      scaleX = ((float)width) / viewWidth;
      scaleY = ((float)height) / viewHeight;
    } else if (width <= viewWidth && height <= viewHeight) {
      // Scale to fit
      scaleX = ((float)viewHeight) / height;
      scaleY = ((float)viewWidth) / width;
    } else if (viewWidth > width) {
      //scale according to width
      float height_aspect = ((float) viewWidth) / width;
      float width_aspect = ((float) viewHeight) / height;
      scaleY = height_aspect / width_aspect;
    }else if(viewHeight>height){
      //scale according to height
      float width_aspect = ((float)viewHeight)/height;
      float height_aspect = ((float)viewWidth)/width;
      scaleX = width_aspect/height_aspect;
    }

    int pivotPointX = viewWidth / 2;
    int pivotPointY = viewHeight / 2;

    Matrix matrix = new Matrix();
    matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);

    setTransform(matrix);
    setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
  }

  /**
   * Example: a back camera in portrait 1080x1920 with mRatio 1.5 takes the X branch, giving scaleX
   * = (1920/1080)/1.5 ≈ 1.185 while Y stays 1.
   */
  private void applyCameraTransform(float mRatio, int width, int height, String  facing) {
    float scaleX = 1.0f, scaleY = 1.0f;

    int pivotPointX = width / 2;
    int pivotPointY = height / 2;
    // Square or landscape areas scale Y for a rear camera and X for the front one; portrait areas
    // do the reverse.
    if(height<=width){
      if (!Facing.FRONT.name().equalsIgnoreCase(facing)) {
        scaleY = computeScaleY(height, width, mRatio);
      }else{
        scaleX = computeScaleX(height, width, mRatio);
      }
    } else{
      if (Facing.FRONT.name().equalsIgnoreCase(facing)) {
        scaleY = computeScaleY(height, width, mRatio);
      }else {
        scaleX = computeScaleX(height, width, mRatio);
      }
    }


    Matrix matrix = new Matrix();
    matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
    setTransform(matrix);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
    // Top gravity keeps the scaled preview aligned with the top edge of its parent.
    layoutParams.gravity = Gravity.TOP;
    setLayoutParams(layoutParams);
  }

  public void setAspectRatio(float mRatio, int viewWidth, int viewHeight, boolean zoomXY, String mFacingString, boolean isConstructor) {
    double height_aspect;
    if(!isConstructor && (getContext() instanceof PreviewActivity || getContext() instanceof EditVideoActivity)) {
      applyCameraTransform(mRatio, viewWidth, viewHeight, mFacingString);
    }else{
      // mRatio is compared with viewHeight/viewWidth, so it is treated as a height-over-width
      // ratio.
      double camera_aspect = mRatio;
      height_aspect = (double) viewHeight / viewWidth;
      DecimalFormat decimalFormat = new DecimalFormat("##.###");

      // Comparing at three decimals treats near-equal ratios as equal; 1080x1920 with mRatio 1.778
      // gives a 1080x1920 layout.
      if(decimalFormat.format(camera_aspect).equalsIgnoreCase(decimalFormat.format(height_aspect))) {
        width = viewWidth;
        height = (int) (camera_aspect * viewWidth);
      }
      else {
        if(height_aspect < camera_aspect) {
          // Example: 1080x1920 with mRatio 2.0 gives scaledFactor 2160, diff 240 and a band of
          // 11.1 percent. Under the limit with zoomXY set, 1080x2160 goes to scaleToFit();
          // otherwise the layout becomes 960x1920.
          double scaledFactor = camera_aspect * 1.0 * viewWidth;
          double diff = scaledFactor - viewHeight;
          double blackBoxHeight = (diff/scaledFactor)*100.0;
          if(blackBoxHeight < MainApplication.getSettings().getBlackBoxHeightLimit() && zoomXY) {
            width = viewWidth;
            height = (int) (camera_aspect * viewWidth);
            scaleToFit(viewWidth, viewHeight);
            return;
          }
          height = viewHeight;
          width = (int)  (height/camera_aspect);
        }
        else {
          // Example: 1080x1920 with mRatio 1.5 gives scaledFactor 1280 and a band of 15.6 percent.
          // Under the limit with zoomXY set, 1280x1920 goes to scaleToFit(); otherwise the layout
          // becomes 1080x1620.
          double scaledFactor = viewHeight * 1.0f / camera_aspect;
          double diff = scaledFactor - viewWidth;
          double blackBoxWidth = (diff/scaledFactor)*100.0;
          if(blackBoxWidth < MainApplication.getSettings().getBlackBoxWidthLimit() && zoomXY) {
            height = viewHeight;
            width = (int) (height / camera_aspect);
            scaleToFit(viewWidth, viewHeight);
            return;
          }
          width = viewWidth;
          height = (int) (camera_aspect * width);
        }
      }

      // Copies the current size so an unchanged size returns early and skips a needless layout
      // pass.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getLayoutParams());

      if(lp.height == height && lp.width == width) {
        return;
      }
      lp.height = height;
      lp.width = width;
      lp.gravity = Gravity.CENTER;
      // The identity matrix removes any scale left by an earlier scaleToFit() or camera transform.
      setTransform(new Matrix());
      setLayoutParams(lp);
    }

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clearing the transform and size means the next setAspectRatio() starts from scratch.
    setTransform(null);
    height = 0;
    width=0;
  }

  /**
   * Equals (viewHeight/viewWidth)/mRatio.
   */
  private float computeScaleX(int viewHeight, int viewWidth, float mRatio) {
    float height_aspect = (float)viewHeight/viewWidth;
    float width_aspect = (float)1/mRatio;
    return width_aspect*height_aspect;
  }

  /**
   * Equals mRatio*viewWidth/viewHeight.
   */
  private float computeScaleY(int viewHeight, int viewWidth, float mRatio) {
    float height_aspect = (float)viewWidth/viewHeight;
    float width_aspect = mRatio;
    return width_aspect*height_aspect;
  }
}
