package events

/** Favourites list: lay the rows out again (Refresh), or read the favourites again (Reload). */
sealed class UiEvent {
    object Refresh : UiEvent()

    object Reload : UiEvent()
}

/** Recommended list: lay the rows out again (Reset), or redraw their favourite marks (Refresh). */
sealed class ListEvent {
    object Reset : ListEvent()

    object Refresh : ListEvent()
}
