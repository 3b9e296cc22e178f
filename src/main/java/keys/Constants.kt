package keys

/** Names of the login screen's string resources, looked up through getLocalizedString. */
object Constants {
    const val LOGIN_SCREEN_TITLE_KEY = "signin_login_screen_title"
    const val LOGIN_SCREEN_ERROR_KEY = "signin_login_screen_continue"
}
