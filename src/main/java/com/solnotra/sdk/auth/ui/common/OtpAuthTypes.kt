package com.solnotra.sdk.auth.ui.common

/**
 *  OTP auth types
 *
 * This entity represents the types of otp auth types.
 */
enum class OtpAuthTypes(val value : String) {
    /**
     * Each value string repeats its constant's name exactly.
     */
    TRUECALLER("TRUECALLER"),
    OTP_AUTO_READ("OTP_AUTO_READ"),
    SILENT_AUTH("SILENT_AUTH"),
    DEFAULT("DEFAULT")
}
