package com.daltavex.video_public.ivs.broadcast.models.ui

/**
 * How a broadcast popup presents itself.
 */
enum class PopupType {
    WARNING,
    ERROR,
    SUCCESS
}
