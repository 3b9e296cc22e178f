package com.daltavex.video_public.ivs.broadcast.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.daltavex.video_public.R

/**
 * Hosts the live broadcast flow: the splash screen first, then the screen each step navigates to.
 * The permissions step asks for the microphone and the camera, then goes on to the broadcast.
 */
class MainActivity : AppCompatActivity() {

    private val screens = mapOf(
        R.id.navigation_splash to "com.daltavex.video_public.ivs.broadcast.ui.fragments.splash.SplashFragment",
        R.id.navigation_web to "com.daltavex.video_public.ivs.broadcast.ui.fragments.webview.WebViewFragment",
        R.id.navigation_main to "com.daltavex.video_public.ivs.broadcast.ui.fragments.main.MainFragment"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast)
        if (savedInstanceState == null) {
            navigateTo(R.id.navigation_splash)
        }
    }

    fun navigateTo(destinationId: Int) {
        if (destinationId == R.id.navigation_permissions) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), REQUEST_PERMISSIONS
            )
            return
        }
        val screen = screens[destinationId]
        if (screen == null) {
            Log.w(TAG, "No screen for destination ${resources.getResourceEntryName(destinationId)}")
            return
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, screen)
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.broadcast_container, fragment)
        if (destinationId != R.id.navigation_splash) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSIONS) return
        val granted = listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) navigateTo(R.id.navigation_main)
    }

    companion object {
        private const val TAG = "BroadcastMainActivity"
        private const val REQUEST_PERMISSIONS = 7
    }
}
