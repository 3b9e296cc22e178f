/*
 * Deletes the local file at the path given at construction, as a background task with no result;
 * its pre-execute, post-execute and cancel hooks do nothing.
 */
package tasks;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class DeleteFileTask extends BaseApiTask<Void> {
    private String filePath;

    public DeleteFileTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public Void runInBackground() {
        try {
            // An empty or null path is skipped without touching the file system.
            if (!TextUtils.isEmpty(filePath)) {
                File localFile = new File(filePath);
                if (localFile.exists()) {
                    localFile.delete();
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the task still returns null.
            Log.e("DeleteFileTask", "exception in Delete File", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void nullValue) {

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onCancelled(Void nullValue) {

    }
}
