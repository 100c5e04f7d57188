package app.ui

/** What a screen's list shows: loading, the loaded data, or the failure to load it. */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()

    data class Success<T>(val data: T) : UiState<T>()

    data class Error(val error: Throwable) : UiState<Nothing>()
}
