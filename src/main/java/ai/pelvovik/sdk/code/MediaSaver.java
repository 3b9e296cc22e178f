/*
 * Creates a MediaStore image row first, then writes the bytes into it. If writing fails after the
 * row exists, the row is deleted, so no empty picture is left behind. There are two sources: a
 * Bitmap written as PNG, or a downloaded body stored under the server's Content-Type.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.http.HttpResponse;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an image a page shares into the device's pictures (MediaStore), so the share sheet can
 * hand it to other apps; the result is its content Uri, or null when it could not be saved.
 */
public final class MediaSaver {
    private MediaSaver() {
    }

    private static Uri insert(String name, String mimeType) {
        ContentValues values = new ContentValues();
        // An empty or null name becomes "share_" followed by the current time in milliseconds.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name == null || name.isEmpty() ? "share_" + System.currentTimeMillis() : name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // insert returns null when the resolver could not create the row, and both save methods
        // then return null.
        return ContextUtils.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri saveBitmap(Bitmap bitmap, String name) throws IOException {
        // A bitmap is always saved as PNG.
        Uri uri = insert(name, "image/png");
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = ContextUtils.getApplication().getContentResolver();
        // try-with-resources closes the stream on every path, including the early return.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A null stream or a failed compress deletes the new row and returns null.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                resolver.delete(uri, null, null);
                return null;
            }
        } catch (IOException e) {
            // On an IOException the row is deleted first and the exception is then rethrown to the
            // caller.
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }

    public static Uri saveFromUrl(String name, String url) throws IOException {
        // The download finishes before any row is created, so a failed fetch leaves nothing to
        // clean up.
        HttpResponse response = RequestManager.getInstance().get(url, null, true);
        byte[] body = response.getResponse();
        // A non-200 code or an empty body returns null.
        if (response.getCode() != 200 || body == null || body.length == 0) {
            return null;
        }
        java.util.List<String> types = response.getHeaders() == null ? null : response.getHeaders().get("Content-Type");
        // The first Content-Type value is used, or image/jpeg when the header is missing.
        String mimeType = types == null || types.isEmpty() ? "image/jpeg" : types.get(0);
        Uri uri = insert(name, mimeType);
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = ContextUtils.getApplication().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                resolver.delete(uri, null, null);
                return null;
            }
            // The downloaded bytes are written unchanged, with no decoding or re-encoding.
            out.write(body);
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }
}
