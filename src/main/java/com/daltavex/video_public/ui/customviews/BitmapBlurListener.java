/*
 * Glide listener that, once the background image has loaded, combines it with a snapshot of the
 * live-score container and sets the result as the container's background. The combined bitmap is
 * built when the image arrives, and the view changes are handed to the UI thread through the
 * hosting activity.
 */
package com.daltavex.video_public.ui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BitmapBlurListener implements RequestListener<Bitmap> {
    final LiveScoreView view;
    final int width;
    final int height;
    /**
     * Snapshot of the container. Its alpha is the mask, and width and height must match its size
     * so both bitmaps line up at 0,0.
     */
    final Bitmap backgroundBitmap;
    
    BitmapBlurListener(LiveScoreView view, int width, int height, Bitmap backgroundBitmap) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.backgroundBitmap = backgroundBitmap;
    }
    
    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if(bitmap != null) {
            // Draw the loaded image only where the container snapshot is opaque.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The snapshot must be drawn first as the destination; without it SRC_IN finds no
            // opaque pixels and the output stays fully transparent.
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            ((AppCompatActivity) view.getContext()).runOnUiThread(()->applyBlurredBackground(output));
        }
        // Returning false lets Glide go on to notify the request's own target as usual.
        return false;
    }
    
    private void applyBlurredBackground(Bitmap output) {
        view.liveScoreContainer.setBackground(new BitmapDrawable(view.getContext().getResources(), output));
        // Clearing these two backgrounds lets the new container background show through the
        // content and sponsor text.
        view.liveScoreContentContainer.setBackgroundResource(0);
        view.sponsorTv.setBackgroundResource(0);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // On failure nothing changes, so the container keeps the background it already had.
        return false;
    }
}
