/*
 * Renders a phone-number login screen in Compose and connects it to LoginMethodsViewModel and the
 * auth manager singleton. The composable collects view-model flows for the phone field, terms
 * checkbox, loading flag and login result. It maps the configured login methods to social
 * providers and handles auth events and login results in two effects that start once. The field's
 * continue action asks the SDK's phone hint manager for a number, which onPhoneHintResult formats,
 * validates and submits, or else it moves focus to the field. The local flags isDialogShown,
 * isResumed and resumeCount are reset by lifecycle callbacks and events, and they decide whether
 * the primary button is active.
 */
package com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components

import listener.AnalyticsTracker
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import authstate.AuthCancelled
import authstate.AuthEvent
import authstate.AuthStateCodeSent
import authstate.ErrorEvent
import authstate.LoginResult
import com.solnotra.sdk.auth.ui.model.LoginMethod
import com.solnotra.sdk.auth.ui.viewModel.LoginMethodsViewModel
import keys.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loader.SocialLoginLoader
import core.AppModule as AuthManagerImpl
import uistate.LoginUiState as PhoneNumberState
import response.AuthRequest
import sdk.AuthSdk
import socialevent.SocialLoginEvent
import theme.AppTheme as AuthTheme
import theme.AuthTypography
import utils.formatPhoneNumber
import utils.getLocalizedString
import validation.isValidPhoneNumber
import widgets.LoginDivider
import widgets.PhoneNumberInput
import widgets.PrimaryButton
import widgets.SocialLoginButtons
import widgets.TncCheckbox

@Composable
internal fun LoginScreenContent(
    onSocialLoginEvent : (SocialLoginEvent)-> Unit = {},
    modifier: Modifier=Modifier,
    loginScreenIcon: Int,
    loginScreenTitle: String?,
    viewModel: LoginMethodsViewModel,
    onAuthEvent: (AuthEvent)-> Unit = {},
) {
    val context = LocalContext.current
    // The cast requires the screen to be hosted directly in an Activity, which is later used to
    // request the phone hint and to finish with the login result.
    val activity = context as Activity
    val authManager = AuthManagerImpl.getInstance()
    val analytics = authManager.analyticsTracker
    val phoneState = viewModel.uiState.collectAsState()
    val tncChecked = viewModel.tncChecked.collectAsState()
    val loadingState = viewModel.loading.collectAsState()
    val visibleMethods = authManager.loginMethods
    val loginResultState = viewModel.loginResult.collectAsState(initial = LoginResult.Idle)
    // Rebuilt on every recomposition, in the order of loginMethods; only email, Google and
    // Facebook entries map to providers, a null list leaves it empty, and a duplicated method adds
    // its provider twice.
    val socialProviders = mutableListOf<SocialProvider>()
    visibleMethods?.forEach { item ->
        when (item.loginMethod) {
            LoginMethod.EMAIL_LOGIN->socialProviders.add(SocialProvider.EMAIL)
            LoginMethod.GOOGLE_LOGIN->socialProviders.add(SocialProvider.GOOGLE)
            LoginMethod.FACEBOOK_LOGIN->socialProviders.add(SocialProvider.FACEBOOK)
            else->{}
        }
    }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()

    val lifecycleOwner = LocalLifecycleOwner.current

    // isDialogShown disables the button from the phone submit until the next resume or auth event;
    // isResumed and resumeCount track a phone hint that produced a valid number.
    var isDialogShown by remember { mutableStateOf(false) }
    var isResumed by remember { mutableStateOf(false) }
    var resumeCount by remember { mutableStateOf(0) }

    // Trace after a valid hint: onDismiss sets isResumed true and resumeCount to 1; a resume while
    // the count is 1 keeps the button disabled, the next pause raises the count to 2, and the
    // resume after that clears isResumed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Every resume clears isDialogShown, so returning from another screen
                    // re-enables the button even without an auth event.
                    isDialogShown = false
                    if(resumeCount != 1) isResumed = false
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if(resumeCount == 1) resumeCount++
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Listen for auth events from the view model
    LaunchedEffect(Unit) {
        // Only a sent code is forwarded to onAuthEvent; cancellations and errors are handled here,
        // and each of the three resets all the button-gating flags.
        viewModel.authEvents.collect { event ->
            when(event){
                is AuthStateCodeSent->{
                    isResumed = false
                    isDialogShown = false
                    resumeCount =0
                    onAuthEvent(event)
                }
                AuthCancelled->{
                    isResumed = false
                    isDialogShown = false
                    resumeCount =0
                }
                is ErrorEvent->{
                    Log.d("AuthManagerImpl", "toast from phone number")
                    isResumed = false
                    isDialogShown = false
                    resumeCount =0
                    // The error carries a string resource id, resolved through the activity, so
                    // messageRes must be a valid resource.
                    Toast.makeText(context, activity.getString(event.messageRes), Toast.LENGTH_LONG).show()
                }
                else->{}
            }
        }
    }

    // Keyed on Unit, so the collector starts once while the screen is in composition and is not
    // restarted for a different viewModel.
    LaunchedEffect(Unit) {
        viewModel.loginResult.collect { event ->
            when(event){
                is LoginResult.Success->{
                    // The result travels back to the calling activity under the "auth_result"
                    // extra with RESULT_OK, and the activity then finishes.
                    val intent = Intent().apply {
                        putExtra("auth_result", event.result)
                    }
                    activity.setResult(RESULT_OK, intent)
                    activity.finish()
                }
                is LoginResult.Error->{
                    // Unlike the auth-event handlers, this branch leaves resumeCount unchanged.
                    isResumed = false
                    isDialogShown = false
                    Toast.makeText(context, getLocalizedString(context, event.errorKey),Toast.LENGTH_LONG).show()
                }
                else->{}
            }
        }
    }


    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AuthTheme.colors.background)
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState())
        ) {
            Image(
                painter = painterResource(id = loginScreenIcon),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 80.dp, top = 72.dp, end = 80.dp)
            )

            // The parameter only decides whether a title appears; the text itself is looked up by
            // LOGIN_SCREEN_TITLE_KEY, and an empty string is shown when that lookup returns null.
            if (!loginScreenTitle.isNullOrEmpty()) {
                Text(
                    text = getLocalizedString(context,Constants.LOGIN_SCREEN_TITLE_KEY)?:"",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 48.dp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = AuthTypography.title.copy(
                        color = AuthTheme.colors.onBackground,
                        fontWeight = FontWeight(500),
                        lineHeight = 1.5.em
                    )
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // While the result is Loading, the loader takes the place of the whole input block;
            // Idle, Success and Error all show the form.
            if (loginResultState.value == LoginResult.Loading) {
                SocialLoginLoader(Modifier.align(Alignment.CenterHorizontally).fillMaxSize())
                Spacer(modifier = Modifier.weight(1f))
            } else {
                // Delegated read, so reading state subscribes this scope to phone-field changes.
                val state: PhoneNumberState by phoneState

                PhoneNumberInput(
                    state = state,
                    requester = focusRequester,
                    onPhoneNumberChange = { viewModel.onPhoneChange(it) },
                    onFocusChange = { focused ->
                        if (!focused) focusManager.clearFocus()
                        viewModel.onFocusChanged(focused)
                    },
                    onContinueClicked = {
                        focusManager.clearFocus(true)
                        viewModel.onPhoneHintRequested()
                        showGoogleHint(
                            viewModel = viewModel,
                            activity = activity,
                            focusRequester = focusRequester,
                            scope = scope,
                            onDismiss = {
                                isResumed = true
                                resumeCount++
                            }
                        )
                    },
                    onEditableChange = {},
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 6.dp)
                )

                TncCheckbox(
                    modifier = Modifier.padding(
                        start = 12.dp,
                        end = 24.dp
                    ),
                    state = tncChecked.value,
                    onStateChange = viewModel::onTncCheckboxClicked
                )

                // The label comes from LOGIN_SCREEN_ERROR_KEY and falls back to an empty string
                // when the lookup returns null.
                PrimaryButton(
                    text = getLocalizedString(context,Constants.LOGIN_SCREEN_ERROR_KEY)?:"",
                    onClick = {
                        onPhoneLoginClicked(focusManager, viewModel, phoneState, authManager, analytics, { isDialogShown = it })},
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 12.dp, bottom = 24.dp),
                    loading = loadingState.value,
                    activate = !isResumed && state.isPhoneValid && tncChecked.value && !isDialogShown
                )

                // The divider and social buttons appear only when at least one provider was
                // mapped; otherwise a smaller weighted spacer keeps the bottom gap.
                if(socialProviders.isNotEmpty()) {
                    LoginDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 12.dp)
                    )
                    SocialLoginButtons(
                        socialProviders.toList(),
                        onClick = { onSocialProviderClicked(onSocialLoginEvent,it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp, top = 12.dp, bottom = 32.dp)
                    )
                }else{
                    Spacer(Modifier.weight(0.25f))
                }

            }
        }

    }
}

/**
 * Sends the hint request through the SDK's hint manager and routes its callback response to
 * onPhoneHintResult together with the screen's focus and dismiss handlers.
 */
private fun showGoogleHint(
    viewModel: LoginMethodsViewModel,
    activity: Activity,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    AuthSdk.getPhoneHintManager().requestPhoneHint(activity) { phoneHintResponse ->
        onPhoneHintResult(viewModel, onDismiss, scope, focusRequester, phoneHintResponse)
    }
}

private fun onPhoneHintResult(
    viewModel: LoginMethodsViewModel,
    onDialogDismiss: () -> Unit,
    scope: CoroutineScope,
    focusRequester: FocusRequester,
    phoneHintResponse: AuthRequest,
) {
    // A null or blank number counts as no hint and sends control to the focus fallback.
    val number = phoneHintResponse.phoneNumber?.takeIf { it.isNotBlank() }
    if (number != null) {
        val formatted = formatPhoneNumber(number)
        // The field shows the formatted number even if it is invalid; only a valid one marks the
        // hint as dismissed and is submitted straight away.
        viewModel.onPhoneChange(formatted)
        if (isValidPhoneNumber(formatted)) {
            onDialogDismiss()
            viewModel.submitPhoneHint(formatted)
        }

    } else {
        // Focus is requested in the composition's scope on the Main dispatcher, and the view model
        // is told only if the request does not throw.
        scope.launch (Dispatchers.Main){
            try {
                focusRequester.requestFocus()
                viewModel.onFocusChanged(true)
            }catch (_: IllegalStateException){
                // the requester may not be attached to a focus target yet
            }
        }
    }
}

/**
 * Wraps the chosen provider in ProviderSelected so the caller handles every social sign-in.
 */
private fun onSocialProviderClicked(onSocialLoginEvent : (SocialLoginEvent)-> Unit, provider: SocialProvider) {
    onSocialLoginEvent(SocialLoginEvent.ProviderSelected(provider))
}

/**
 * Clears focus, marks the submit as in progress so the button disables, submits the current phone
 * value and then logs an analytics click event.
 */
private fun onPhoneLoginClicked(
    focusManager: FocusManager,
    viewModel: LoginMethodsViewModel,
    phoneState: State<PhoneNumberState>,
    authManager: AuthManagerImpl,
    analytics: AnalyticsTracker?,
    isDialogShown: (Boolean) -> Unit,
) {
    focusManager.clearFocus()
    isDialogShown(true)
    viewModel.submitPhoneNumber(phoneState.value.phone)
    // Analytics are optional; a null tracker skips logging but still lets the submit go through.
    if (analytics != null) {
        val bundle = Bundle().apply {
            putString("type", "LOGIN")
            putString("label", LoginMethod.PHONE_LOGIN.value)
            // The source stays null when the screen config or its source is absent.
            putString("source", authManager.authConfig.screenConfig?.source?.name)
        }
        analytics.logEvent("BUTTON_CLICKED", null, bundle)
    }

}
