/*
 * Tells whether a Uri uses the http or https scheme; a null Uri yields a null scheme and therefore
 * false.
 */
package app.media;

import android.net.Uri;
import android.provider.ContactsContract;

public class ContactPhotoUtils {

    private static final Uri displayPhotoUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");

    public static boolean isHttpUri(Uri uri) {
        String scheme = getUriScheme(uri);
        // The comparison is case-sensitive, so a scheme written in capitals returns false.
        return "https".equals(scheme) || "http".equals(scheme);
    }

    public static String getUriScheme(Uri uri) {
        if (uri == null)
            return null;
        return uri.getScheme();
    }

}
