/*
 * Trims the video cache folder under the app's external movies directory by age and by size. Files
 * are sorted oldest first and walked once. Any file a day old or more is deleted. Files between
 * one hour and one day share a 20 MB budget. Newer files share a 140 MB total, of which at most
 * 120 MB is their own. When at least one file is removed by the size budgets, the settings object
 * is told the cache was trimmed.
 */
package tasks;

import android.os.Environment;

import com.daltavex.video_public.application.MainApplication;

import app.media.AppLogger;
import app.media.AppPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class CacheCleanupTask extends BaseApiTask<Void>{

    /**
     * Read from the application settings only once there are files to examine, and used only to
     * report a trim.
     */
    private AppPreferences cacheManager;

    @Override
    public Void runInBackground() {
        int count = 0;

        File filesDir = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "MyVideosCache");
        if(filesDir.exists()) {
            if(filesDir.isDirectory()) {
                File[] fileList = filesDir.listFiles();
                if(fileList == null) {
                    return null;
                }

                //sort by last modification time, oldest files first
                Collections.sort(Arrays.asList(fileList), new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return f1.lastModified() < f2.lastModified() ? -1 : f1.lastModified() == f2.lastModified() ? 0 : 1;
                    }
                });
                cacheManager = MainApplication.getSettings();
                long time = System.currentTimeMillis();
                try {
                    long dayProtectionSize = 0;
                    long dayLimitSize = 20*1024*1024;

                    long hourProtectionSize = 0;
                    long hourLimitSize = 120*1024*1024;

                    long minuteLimitSize = 140*1024*1024;

                    for(int i =0; i<fileList.length; i++) {
                        File file = fileList[i];

                        // files at least one day old are always deleted
                        if(time - file.lastModified() >= 24*3600*1000) {
                            // Deletions in this branch do not raise count, so removing only
                            // day-old files does not lead to onVideoCacheTrimmed.
                            file.delete();
                            continue;
                        }

                        // files older than one hour should be limited to 20MB
                        if(time - file.lastModified() > 3600*1000) {
                           if(dayProtectionSize >= dayLimitSize) {
                                if(file.delete()) {
                                   count++;
                                }
                            } else {
                               // A file that does not fit the remaining budget is deleted, but a
                               // later, smaller file may still fit, so the budget stays open.
                               if(dayLimitSize - dayProtectionSize >= file.length()) {
                                   dayProtectionSize = dayProtectionSize + file.length();
                               } else {
                                   if(file.delete()) {
                                       count++;
                                   }
                               }
                           }

                           continue;
                        }

                        // newer files keep up to 120 MB within a 140 MB total; overflow is taken from the older files' share
                        if(hourProtectionSize + dayProtectionSize >= minuteLimitSize) {
                            if(file.delete()) {
                                count++;
                            }
                        } else {
                            if(minuteLimitSize - hourProtectionSize - dayProtectionSize >= file.length()) {
                                // Example: 110 MB is kept from newer files and 15 MB from older
                                // ones, so 15 MB is free and a 12 MB file fits. The overflow is 2
                                // MB, so the newer share is capped at 120 MB and the older share
                                // grows to 17 MB, keeping 137 MB in total.
                                long overflow = hourProtectionSize + file.length() - hourLimitSize;

                                if(overflow < 0) {
                                    hourProtectionSize = hourProtectionSize + file.length();
                                } else {
                                    hourProtectionSize = hourLimitSize;
                                    dayProtectionSize = dayProtectionSize + overflow;
                                }
                            } else {
                                if(file.delete()) {
                                    count++;
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                   AppLogger.logException(e);
                }

                if(count > 0) {
                    cacheManager.onVideoCacheTrimmed();
                }
            }
        }

        return null;
    }
}
