package com.tordato.countryradios.base.viewmodel

/** The state of a request a screen waits on: loading, done with its data, or failed with the error. */
sealed class AppAsyncRequest<out T> {
    object Loading : AppAsyncRequest<Nothing>()

    data class Success<out T>(val data: T) : AppAsyncRequest<T>()

    data class Failed(val error: Throwable) : AppAsyncRequest<Nothing>()
}
