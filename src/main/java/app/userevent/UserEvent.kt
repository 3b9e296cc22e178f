/*
 * A closed set of user events: four singleton events plus Action, which carries a frustration
 * count.
 */
package app.userevent

sealed class UserEvent {
    object Skip : UserEvent()

    object Retry : UserEvent()

    object Open : UserEvent()

    object Close : UserEvent()

    data class Action(val frustrationCount: Int) : UserEvent()
}
