/*
 * Wraps values in WeakReference and gives counterparts of run, with, apply, also, let, takeIf and
 * takeUnless that act on the referent only while it is still reachable. Each helper calls get()
 * once, so the lambda holds one strong reference for its whole run, and the result is null once
 * the referent has been cleared.
 */
package com.garlano.android

import java.lang.ref.WeakReference

fun <T> weak(value: T): WeakReference<T> = WeakReference(value)

fun <T> T.getWeak(): WeakReference<T> = WeakReference(this)

inline fun <T : Any, R> WeakReference<T>.safeRun(function: T.() -> R) =
    this.get()?.run(function)

/**
 * This overload is for Unit lambdas and returns nothing, where the one above returns the lambda's
 * result or null.
 */
inline fun <T : Any> WeakReference<T>.safeRun(function: T.() -> Unit) {
    this.get()?.run(function)
}

inline fun <T : Any, R> WeakReference<T>.safeWith(function: T.() -> R) =
    this.get()?.let { with(it, function) }

inline fun <T : Any> WeakReference<T>.safeApply(function: T.() -> Unit) =
    this.get()?.apply(function)

inline fun <T : Any> WeakReference<T>.safeAlso(function: (T) -> Unit) =
    this.get()?.also(function)

inline fun <T : Any, R> WeakReference<T>.safeLet(function: (T) -> R) =
    this.get()?.let(function)

inline fun <T : Any> WeakReference<T>.safeTakeIf(predicate: (T) -> Boolean) =
    this.get()?.takeIf(predicate)

inline fun <T : Any> WeakReference<T>.safeTakeUnless(predicate: (T) -> Boolean) =
    this.get()?.takeUnless(predicate)
