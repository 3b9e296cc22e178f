package events

/** What the phone screen hears of a phone sign-in that did not go through. */
sealed class PhoneLoginEvent {
    object Cancelled : PhoneLoginEvent()
    data class Failed(val error: String) : PhoneLoginEvent()
}
