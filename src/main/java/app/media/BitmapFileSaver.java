package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.daltavex.video_public.application.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a JPEG into the app's video cache directory, the one the share provider
 * serves, replacing any file of the same name.
 */
public final class BitmapFileSaver {

    private BitmapFileSaver() {
    }

    /**
     * A write failure is logged and gives null.
     */
    public static File saveBitmap(Context context, String fileName, Bitmap bitmap, int quality) {
        File file = new File(MainApplication.getInstance().getVideoCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file;
        } catch (IOException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Saves the bitmap and returns its content URI for a share intent, or null when it could not
     * be written.
     */
    public static Uri saveToCache(Context context, String fileName, Bitmap bitmap, int quality) {
        File file = saveBitmap(context, fileName, bitmap, quality);
        return file == null ? null : FileProvider.getUriForFile(context, "com.daltavex.video_public.provider", file);
    }
}
