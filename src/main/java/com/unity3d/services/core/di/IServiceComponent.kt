/*
 * Extension helpers let any IServiceComponent fetch dependencies from the shared Koin container,
 * looking each one up by a string turned into a named qualifier.
 */
package com.unity3d.services.core.di

import kotlin.LazyThreadSafetyMode
import org.koin.core.qualifier.named

/**
 * Resolves at call time, while inject below returns a lazy value that looks up its dependency only
 * when first read.
 */
inline fun <reified T : Any> IServiceComponent.get(name: String = ""): T =
    KoinModule.system.koin.get(named(name))
/**
 * Shortcut to [IServiceComponent] inject() function
 */
inline fun <reified T : Any> IServiceComponent.inject(
    name: String = "",
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.NONE
) = KoinModule.system.koin.inject<T>(named(name), mode)
