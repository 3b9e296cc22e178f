/*
 * Decodes a page's base64 image into a Bitmap, returning null for empty, malformed or non-image
 * input. It also draws any drawable into a bitmap when it has none of its own, and compresses the
 * bitmap to PNG bytes.
 */
package ai.pelvovik.sdk.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images a page hands over as base64 text (with or without a "data:...;base64," prefix), and
 * drawables turned into PNG bytes for a page.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Bitmap decodeBase64(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        // Only text that starts with "data:" has its prefix cut, up to the first comma. For
        // example, "data:image/png;base64,AAAA" leaves "AAAA".
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        String payload = comma >= 0 ? data.substring(comma + 1) : data;
        try {
            byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
            // Bad base64 makes decode throw IllegalArgumentException. Bytes that are not an image
            // make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] drawableToBytes(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable with a bitmap is compressed directly; no copy is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1. The size is clamped to 1 so
            // createBitmap gets a positive width and height.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
