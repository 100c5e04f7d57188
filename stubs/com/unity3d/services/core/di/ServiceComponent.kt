// Stand-in for the Unity Ads SDK's IServiceComponent and KoinModule (not served by Maven): the type the
// code extends and the SDK's own Koin application, which here loads no module.
package com.unity3d.services.core.di

import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

interface IServiceComponent

object KoinModule {
    val system: KoinApplication = koinApplication()
}
