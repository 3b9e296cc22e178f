package com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components

import common.Constants
import db.ResourceIds

/**
 * Enum representing message delivery channels supported for OTP resend.
 *
 * Each channel includes:
 * - [labelRes]: String resource for UI label
 * - [iconRes]: Icon resource specific to the channel
 */
enum class ResendChannel(val labelRes: Int, val iconRes: Int) {
    /**
     * Labels come from Constants, while icons come from ResourceIds.
     */
    SMS(Constants.smsLabel, ResourceIds.sms),
    WHATSAPP(Constants.whatsappLabel, ResourceIds.whatsapp)
}
