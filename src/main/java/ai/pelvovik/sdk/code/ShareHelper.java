/*
 * Starts an ACTION_SEND share of text and an optional file. shareFromParams reads the share fields
 * from the param object. It turns a base64 image or a URL into a saved file's Uri through
 * ImageLoader and MediaSaver, then passes the result to shareContent, which builds and starts the
 * intent.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.log.DevLog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;

public class ShareHelper {

    public static void shareContent(String mimeType, Uri uri, String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        // Each extra is added only when present, so a null uri or an empty subject or text leaves
        // that extra out.
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The new-task flag is needed because the activity is started from the application
        // context, not from an activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.getApplication().startActivity(shareIntent);
    }

    public static void shareFromParams(JSONObject meta) throws IOException {
        Bitmap bitmap;
        Uri fileUri;
        JSONObject paramsObj = meta.optJSONObject("param");
        // optString gives "" for missing keys, so an absent type means a plain share with no file.
        String subject = paramsObj.optString("subject");
        String mimeType = paramsObj.optString("mt");
        String mediaType = paramsObj.optString("type");
        String urlOrBase64 = paramsObj.optString("url");
        String text = paramsObj.optString("text");
        String imageName = paramsObj.optString("name");

        fileUri = null;
        if (!TextUtils.isEmpty(mediaType)) {
            if ("base64".equalsIgnoreCase(mediaType)) {
                // The base64 data is removed from the caller's param object before decoding.
                paramsObj.remove("url");
                bitmap = ImageLoader.decodeBase64(urlOrBase64);
                if (bitmap == null) {
                    DevLog.logE("s base64 decode bitmap failed: " + imageName);
                    return;
                } else {
                    fileUri = MediaSaver.saveBitmap(bitmap, imageName);
                }
            } else {

                fileUri = MediaSaver.saveFromUrl(imageName, urlOrBase64);
            }
            // A file that could not be saved stops the share, so nothing opens.
            if (fileUri == null) {
                return;
            }
        }
        shareContent(mimeType, fileUri, subject, text);
    }
}
