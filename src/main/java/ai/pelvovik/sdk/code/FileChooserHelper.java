package ai.pelvovik.sdk.code;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

public final class FileChooserHelper {
    private FileChooserHelper() {
    }

    /** The files the chooser returned, or null when it was cancelled. */
    public static Uri[] parseResult(int resultCode, Intent data) {
        return WebChromeClient.FileChooserParams.parseResult(resultCode, data);
    }
}
