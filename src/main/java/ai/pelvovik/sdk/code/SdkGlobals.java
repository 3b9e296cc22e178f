/*
 * Process-wide static values; debugEnabled is boxed, so an unset value is null.
 */
package ai.pelvovik.sdk.code;

/**
 * SDK 全局静态字段。
 */
public class SdkGlobals {

    public static String sdkVersion;

    public static Boolean debugEnabled;
}
