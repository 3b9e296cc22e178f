package com.daltavex.video_public.ivs.broadcast.ui

import androidx.lifecycle.ViewModel

/**
 * State the broadcast screens share: the page the web screen shows.
 */
class BroadcastViewModel : ViewModel() {
    var url: String = ""
}
