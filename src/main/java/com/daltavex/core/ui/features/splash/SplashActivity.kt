/*
 * Full-screen splash activity that plays a Lottie animation and can show a previously saved splash
 * image, then decides which screen comes next. `routeIntent` checks a fixed order of conditions: a
 * new email sign-in link, language choice, the two location screens, a forced action, profile
 * setup, and finally Home. The first condition that holds wins and returns. `onResume` wipes
 * caches and stores when a data reset is required and restarts periodic cleanup tasks.
 * `onActivityResult` handles the two sign-in request codes; on success it shows a loading state
 * and either hands off to a callback or calls `routeIntent` again.
 */
package com.daltavex.core.ui.features.splash

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.n_2
import androidx.appcompat.widget.v1_2
import androidx.lifecycle.lifecycleScope
import app.AppServices
import app.ApplicationComponentImpl
import auth.SignInFailureListener
import callbacks.SplashAction
import callbacks.SplashAnimationListener
import cleanup.VideoCleanTask
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AdAnalytics
import com.daltavex.video_public.helpers.EmailLinkSignInListener
import app.media.AppLogger
import com.daltavex.video_public.helpers.NavigationHelper
import com.daltavex.video_public.helpers.NotificationUtils
import com.daltavex.video_public.helpers.SessionCache
import com.daltavex.video_public.models.UserAction
import com.daltavex.video_public.ui.activity.EditProfileActivity
import com.daltavex.video_public.ui.activity.Home.HomeActivity
import com.daltavex.video_public.ui.activity.LanguageSelectionActivity
import com.daltavex.video_public.ui.activity.LocationActivity
import com.daltavex.video_public.ui.activity.LocationNewActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import concurrency.TaskUtils
import databinding.SplashBinding
import display.SystemBarsCompat
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import signin.EmailLinkHandler
import tasks.DatabaseCleanTask
import tasks.TaskManager

class SplashActivity : Hilt_SplashActivity() {

    companion object {
        const val DEFAULT_VALUE = 0

        init {
            // Loads AppCompat's static state together with this class
            n_2.a
            v1_2.a
        }
    }

    @Inject
    lateinit var taskManager: TaskManager

    /**
     * Holds the wall-clock time at which `onCreate` started; exposed as a plain field.
     */
    @JvmField
    var startTimeMillis: Long = 0L

    lateinit var binding: SplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTimeMillis = System.currentTimeMillis()
        // These legacy flags give immersive full-screen mode on every API level; on API 30 and
        // above the window's bars are also hidden through `SystemBarsCompat`.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SystemBarsCompat.hide(window)
        }
        binding = SplashBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // Set display properties from preferences
        val displayType = AppServices.getPrefs().preferences.getInt("SPLASH_SCREEN_DISPLAY_TYPE", 0)
        // The stored display type defaults to 0 when the preference was never written.
        binding.image.setDisplayType(displayType)

        // Set display position
        val displayPosition =
            AppServices.getPrefs().preferences.getFloat("SPLASH_SCREEN_DISPLAY_POSITION", 0.5f)
        binding.image.setDisplayPosition(displayPosition)

        // Setup Lottie animation
        binding.lottie.setAnimation("splash_screen.json")

        // The animation listener is attached before playback starts, so no animation event is
        // fired without it.
        binding.lottie.h_3.b.addListener(SplashAnimationListener(this))

        // Start animation
        binding.lottie.d()

        // `post` queues the action on the UI thread, so it runs only after `onCreate` has
        // returned.
        binding.root.post(SplashAction(this, 0))

        // Splash screen logic (UI image loading)
        val prefs = AppServices.getPrefs()
        // The default `""` counts as empty, so without a stored URL the saved image is never
        // shown.
        val splashLogoUrl = prefs.preferences.getString("SPLASH_SCREEN_IMAGE_URL", "")
        val splashFile = File(
            applicationContext.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "splash_screen.png"
        )

        // only consider an existing splash_screen.png
        val localImagePref: File? =
            if (splashFile.exists() && splashFile.name.contains("splash_screen.png")) splashFile else null

        // The URL preference only gates the display; the bitmap always comes from the local file
        // in the app's external Pictures directory.
        if (!splashLogoUrl.isNullOrEmpty() && localImagePref != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                // Decoding runs on the IO dispatcher; if decoding yields null, the coroutine ends
                // and the image view keeps its layout state.
                val myBitmap = BitmapFactory.decodeFile(localImagePref.absolutePath) ?: return@launch
                withContext(Dispatchers.Main) {
                    // The activity may have started finishing (for example after routing) while
                    // the file decoded, so views are only touched if it has not.
                    if (!isFinishing) {
                        binding.image.setImageBitmap(myBitmap)
                        binding.image.visibility = View.VISIBLE
                        val imageUrl = prefs.preferences.getString("SPLASH_SCREEN_IMAGE_URL", "")
                        // Logged with the event; defaults to true when the preference is missing.
                        val logoEnabled = prefs.preferences.getBoolean("IS_ENABLED_DEFAULT_SPLASH_SCREEN", true)
                        val bundle = Bundle()
                        bundle.putString("imageUrl", imageUrl)
                        bundle.putBoolean("logoEnabled", logoEnabled)
                        AdAnalytics.logEvent("SPLASH_SCREEN_AD_SHOWN", bundle, true)
                    }
                }
            }
        } else {
            binding.image.visibility = View.GONE
        }
    }

    fun routeIntent(intent: Intent?) {
        // A null intent routes nowhere: the activity neither navigates nor finishes.
        if (intent == null) return
        // handle an email sign-in link that was not handled before
        if (intent.extras != null && intent.data != null) {
            val link = intent.data.toString()
            // The link is compared case-insensitively with the last stored link, so an already
            // handled link falls through to normal routing; with no stored link the comparison is
            // false and the link is processed.
            if (!link.equals(
                    AppServices.getPrefs().preferences.getString("EMAIL_SIGN_IN_LINK", null),
                    ignoreCase = true
                ) && AuthUI.canHandleIntent(intent)
            ) {
                // The link is saved before sign-in starts, so a repeated delivery of the same
                // intent during sign-in is not processed again.
                AppServices.getPrefs().saveString(
                    "EMAIL_SIGN_IN_LINK",
                    intent.data.toString()
                )
                EmailLinkHandler.getInstance().signIn(intent)
                    .addOnSuccessListener(this, EmailLinkSignInListener(intent, this))
                    .addOnFailureListener(this, SignInFailureListener())
                // Navigation after an email-link sign-in is left to the success and failure
                // listeners.
                return
            }
        }
        // The default of true means a fresh install is sent to language selection before any other
        // check.
        if (AppServices.getPrefs().preferences.getBoolean("SHOULD_ASK_LANGUAGE", true)) {
            NavigationHelper.navigate(
                intent, this, LanguageSelectionActivity::class.java, true
            )
            return
        }

        if (NotificationUtils.shouldShowLocationNewScreen()) {
            NavigationHelper.navigate(
                intent, this, LocationNewActivity::class.java, true
            )
            return
        }

        if (NotificationUtils.shouldShowLocationScreen()) {
            // The location screen is opened with an extra marking the splash as its origin, and
            // the splash then finishes.
            val intent1 = NavigationHelper.createIntent(
                this, intent, LocationActivity::class.java
            ).putExtra(LocationActivity.EXTRA_OPENED_FROM_SPLASH, true)
            startActivity(intent1)
            finish()
            return
        }

        if (NotificationUtils.isActionForced()) {
            binding.layout.visibility = View.GONE
            UserAction.FORCED.getString()
            NotificationUtils.performForcedAction(this)
            return
        }
        // Profile setup only redirects when the stored user name is null or empty; with a name
        // present, routing continues to the Home checks.
        if (NotificationUtils.isProfileSetupRequired()) {
            val firebaseUserName = AppServices.getPrefs().getUserName()
            if (firebaseUserName == null || firebaseUserName.isEmpty()) {
                val intent1 = NavigationHelper.createIntent(
                    this, intent, EditProfileActivity::class.java
                ).putExtra("FROM_ONBOARDING", true)
                startActivity(intent1)
                return
            }
        }

        if (NotificationUtils.shouldOpenHome(intent)) {
            NavigationHelper.navigate(
                intent, this, HomeActivity::class.java, true
            )
            return
        }

        // else take the user to the Home Screen
        val intent1 = NavigationHelper.createIntent(
            this, intent, HomeActivity::class.java
        )
        startActivity(intent1)
        finish()

    }

    override fun onResume() {
        super.onResume()
        // Sync and upload are switched off before all tasks are cancelled, then each cache and
        // store is cleared.
        if (NotificationUtils.shouldResetData(this)) {
            NotificationUtils.resetSession(null, null)
            taskManager.setSyncEnabled(false)
            taskManager.setUploadEnabled(false)
            taskManager.cancelAll()
            // Everything runs in one `try`, so an exception in any clear or reset skips the
            // remaining ones; it is only logged.
            try {
                (application as MainApplication).getCardCache().clear()
                (application as MainApplication).getVideoCache().clear()
                (application as MainApplication).getImageCache().clear()
                (application as MainApplication).getFeedStore().reset()
                (application as MainApplication).getUserStore().reset()
                (application as MainApplication).getChatStore().reset()
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
            // Outside the `try`, so the session cache is cleared even when a store reset throws.
            SessionCache.shared.clear()
        }

        // clean up at most every three days
        val lastDbCleanTime = AppServices.getPrefs().preferences.getLong("LAST_DATABASE_CLEAN_TIME", 0L)
        // 259200000 ms is 3 × 86,400,000 ms. With the stored default of 0 (never cleaned), the
        // difference always passes, so the first resume starts a clean.
        if (System.currentTimeMillis() - lastDbCleanTime >= 259200000L) {
            val databaseManager =
                ((application as MainApplication).getAppComponent() as ApplicationComponentImpl).taskManager()
            val dbManagerTask = databaseManager.databaseCleanTask
            // A new task is only started when the previous one is not running, and it is stored on
            // the manager so the next resume can check it. The timestamp is not written here.
            if (!TaskUtils.isRunning(dbManagerTask)) {
                val cleanTask = DatabaseCleanTask()
                databaseManager.databaseCleanTask = cleanTask
                cleanTask.start()
            }
        }

        val lastVideoCleanTime = AppServices.getPrefs().preferences.getLong("VIDEOS_LAST_CLEAN_TIME", 0L)
        // Same three-day rule as the database clean, using its own timestamp key and task slot.
        if (System.currentTimeMillis() - lastVideoCleanTime >= 259200000L) {
            val databaseManager =
                ((application as MainApplication).getAppComponent() as ApplicationComponentImpl).taskManager()
            val dbManagerTask = databaseManager.videoCleanTask
            if (!TaskUtils.isRunning(dbManagerTask)) {
                val cleanTask = VideoCleanTask()
                databaseManager.videoCleanTask = cleanTask
                cleanTask.start()
            }
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent delivered to the existing splash instance goes through the same routing as
        // the launch.
        routeIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both views are looked up by id from the root to show or hide the loading state.
        val langText: ShimmerFrameLayout = binding.root.findViewById(R.id.langText)
        val linearNo: LinearLayout = binding.root.findViewById(R.id.linear_no)
        // Only request codes 123 and 200 are handled; any other result only reaches `super`.
        when (requestCode) {
            123 -> {
                langText.visibility = View.VISIBLE
                linearNo.visibility = View.VISIBLE
                langText.b()
                AppServices.getPrefs().setSignedIn(true)
                // The sign-in is marked in preferences before the result is passed on, with a
                // `SplashAction` as the callback.
                NotificationUtils.handleActivityResult(
                    this,
                    null,
                    resultCode,
                    data,
                    SplashAction(this, 1)
                )
            }
            200 -> {
                val response = IdpResponse.fromResultIntent(data)
                // These defaults remain when the response is null or carries no error or provider,
                // e.g. a cancelled sign-in logs error -1 with an empty provider.
                var errorNumber = -1
                var loginProvider = ""

                // Successfully signed in
                if (resultCode == RESULT_OK) {
                    langText.visibility = View.VISIBLE
                    linearNo.visibility = View.VISIBLE
                    langText.b()
                    AppServices.getPrefs().setSignedIn(true)
                    // there is a login provider in this firebase response
                    if (response != null) {
                        if (response.providerType != null) { AppServices.getPrefs().setLoginProvider(
                                response.providerType!!
                            )
                        }
                    }
                    NotificationUtils.onUserSignedIn(this, null)
                    // Routing uses the activity's current intent, so a link or extras from the
                    // launch still steer where the user goes after sign-in.
                    routeIntent(intent)

                } else {
                    langText.visibility = View.GONE
                    langText.c()
                    // On failure the loading shimmer is hidden and `binding.layout` is shown
                    // before the error is logged and the activity finishes.
                    binding.layout.visibility = View.VISIBLE

                    if (response != null) {
                        if (response.error != null) errorNumber =
                            response.error!!.errorCode
                    }

                    if (response != null) {
                        if (response.providerType != null) loginProvider =
                            response.providerType!!
                    }
                    val context = this
                    AdAnalytics.logSignInError(
                        (errorNumber),
                        context.javaClass.canonicalName
                    )
                    AppLogger.log("Error in Login : $errorNumber $loginProvider")

                    // A failed or cancelled sign-in ends the splash after the error is reported.
                    finish()
                }
            }
        }
    }
}
