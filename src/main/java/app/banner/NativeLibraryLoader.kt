/*
 * Asks each adapter that the factory lists as active to load a native ad, and returns a Single of
 * whichever result arrives first.
 */
package app.banner

import android.content.Context
import app.adapters.BaseNetworkAdapterFactory
import app.ads.PaidEventCallback
import app.logging.Logger2
import app.nativead.NativeListener
import io.reactivex.Observable

class NativeLibraryLoader(
    private val loader: BaseNetworkAdapterFactory,
    private val cache: PaidEventCallback) {

    fun loadNative(context: Context, startAutoRefresh: Boolean?, callback: NativeListener?) =
        Observable.fromIterable(loader.getActiveNames())
            .flatMap {
                // Creation errors are caught here and load errors are swallowed, so one failing
                // adapter never ends the stream; if none emits, firstOrError signals
                // NoSuchElementException.
                try {
                    loader.createAdapter(it)
                        .load(context, startAutoRefresh, callback, cache).toObservable()
                        .onErrorResumeNext(Observable.empty())
                } catch (e: Exception) {
                    Logger2.tag("NativeWrapper").error("Error while loading native from $it")
                    Observable.empty()
                }
            }.firstOrError()

}
