/*
 * Declares an activity that adds nothing to AppCompatActivity.
 */
package com.daltavex.video_public.ivs.broadcast.ui.activities

import androidx.appcompat.app.AppCompatActivity

class NotificationActivity : AppCompatActivity()
