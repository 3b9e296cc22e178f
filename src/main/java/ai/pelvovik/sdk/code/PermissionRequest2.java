package ai.pelvovik.sdk.code;

/** The activity side of a placement web page (BaseWebActivityController). */
public interface PermissionRequest2 {
}
