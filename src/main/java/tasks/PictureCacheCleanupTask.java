/*
 * Deletes files in the app's external pictures directory that were last modified at least an hour
 * ago. When any file was deleted, it records the clean time in settings. It runs as a plain
 * Runnable on whatever thread executes it and logs any exception.
 */
package tasks;

import android.os.Environment;

import app.media.AppLogger;
import app.media.AppPreferences;
import com.daltavex.video_public.application.MainApplication;

import java.io.File;

public class PictureCacheCleanupTask implements Runnable {
    private AppPreferences user;

    @Override
    public void run() {
        try {
            File appDirectory = MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // A null directory, as when shared storage is unavailable, ends the run without
            // touching settings.
            if(appDirectory == null) {
                return;
            }
            user = MainApplication.getSettings();
            // Checks if the directory exists and if its a directory.
            boolean filesDeleted = false;
            if (appDirectory.exists() && appDirectory.isDirectory()) {
                File[] files = appDirectory.listFiles();

                if (files == null) {
                    // Listing the directory failed
                    return;
                }

                long now = System.currentTimeMillis();
                // Checks if the file was saved more than an hour ago.
                for (File f : files) {
                    // 3600000 ms is one hour: a file modified 59 minutes ago is kept, while one
                    // modified exactly 60 minutes ago is deleted. Subdirectories are included, but
                    // File.delete fails on a non-empty one.
                    if (now - f.lastModified() >= 3600000L && f.delete()) {
                        filesDeleted = true;
                    }
                }
            }
            // The clean time is recorded only if at least one delete succeeded.
            if(filesDeleted){
                user.recordShareCardsLastCleanTime();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
