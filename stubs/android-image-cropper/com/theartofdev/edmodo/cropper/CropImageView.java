// Stand-in for com.theartofdev.edmodo:android-image-cropper (CropImageView), which the registry
// doesn't serve. Only the members the app calls: it shows an image, keeps a crop window of the
// requested aspect ratio centred on it, and saves that window to a Uri off the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends AppCompatImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // an unreadable Uri leaves the view empty
            }
            final Bitmap result = decoded;
            mainHandler.post(() -> setImageBitmap(result));
        }).start();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * The largest window of the set aspect ratio, centred on the image; the whole image when no
     * ratio is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            return bitmap;
        }
        // Unlike the library's crop window, which the user can drag and resize, this window is
        // fixed: for a 1000x800 image at 1:1, cropHeight comes to 1000, which exceeds 800, so the
        // crop becomes 800x800 starting at (100, 0).
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality) {
        final Bitmap cropped = getCroppedImage();
        new Thread(() -> {
            Exception error = null;
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                if (cropped == null) {
                    throw new IllegalStateException("no image to crop");
                }
                cropped.compress(format, quality, out);
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(cropped, saveUri, error);
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                }
            });
        }).start();
    }
}
