package hh

/** What the app says about playback: whether it may play now (in the foreground) and whether it is muted. */
interface AppStateProvider {
    fun isForeground(): Boolean

    fun isMute(): Boolean
}
