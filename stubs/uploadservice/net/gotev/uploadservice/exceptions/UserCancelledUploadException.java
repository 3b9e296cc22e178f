// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the user
// cancelled the upload.
package net.gotev.uploadservice.exceptions;

public class UserCancelledUploadException extends Throwable {
    public UserCancelledUploadException() {
        super("User cancelled upload");
    }
}
