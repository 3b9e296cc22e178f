package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;

/** Why a full-screen placement may not load or open now; null when it may. */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static GError createPlacementError(String placementId, AdPlacementInfo info, int type) {
        if (!SdkState.initialized) {
            return new GError(105, "Config error, cause not initialized or init failed");
        }
        if (info == null) {
            return new GError(112, String.format("Get Placement %1s Empty", placementId));
        }
        if (info.adType != type) {
            return new GError(113, String.format("Placement %1s type mismatch", placementId));
        }
        return CapLimiter.checkLoadLimit(info);
    }
}
