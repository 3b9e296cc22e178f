/*
 * Purges old local data on a background pass. Unbookmarked cards older than 28 days and
 * notifications older than 14 days are deleted, then the clean time is stored and a picture cache
 * cleanup is started if the last one is at least a day old. Any exception stops the remaining
 * steps and is only logged.
 */
package tasks;

import android.app.AlarmManager;
import android.util.Log;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;

public class CleanDbTask extends BaseApiTask<Void> {

    @Override
    protected void onPreExecute() { }

    @Override
    public Void runInBackground() {
        try {
            // delete old un-bookmarked cards
            long purgeTime = System.currentTimeMillis() - AlarmManager.INTERVAL_DAY * 28;
            RealmHelper.getInstance().deleteOldUnbookmarkedCards(purgeTime);

            // Deleting old notifications
            long notificationsCutOffTime = System.currentTimeMillis() - AlarmManager.INTERVAL_DAY * 14;
            RealmHelper.getInstance().deleteOldNotifications(notificationsCutOffTime);

            // This is reached only when both deletes returned normally, because an exception jumps
            // straight to the catch.
            MainApplication.getSettings().setLastDbCleanTime(System.currentTimeMillis());
            // Example: if the last picture clean was 23 hours ago, the difference is below
            // INTERVAL_DAY and no cleanup runs on this pass.
            if (System.currentTimeMillis() - MainApplication.getSettings().getLastPictureCacheCleanTime() >= AlarmManager.INTERVAL_DAY) {
                new PictureCacheCleanupTask().run();
            }
        } catch (Exception e) {
            Log.e("CleanDbTask", "exception in Delete Cards", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) { }

    @Override
    protected void onCancelled(Void result) { }
}
