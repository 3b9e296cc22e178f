package ai.pelvovik.sdk.code;

/** Whether the SDK's init has succeeded. */
public final class SdkState {
    public static volatile boolean initialized;

    private SdkState() {
    }
}
