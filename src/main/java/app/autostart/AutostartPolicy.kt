package app.autostart

/** Whether the app may start on its own (a stored flag some device makers' settings need). */
interface AutostartPolicy {
    val isEnabled: Boolean

    fun enable()

    fun disableIfHuawei()
}
