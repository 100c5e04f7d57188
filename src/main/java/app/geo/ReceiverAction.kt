/*
 * A suspend function object that, once invoked in a coroutine, passes its stored intent to the
 * UpdateReceiver.
 */
package app.geo

import android.content.Context
import android.content.Intent
import de.geo.truth.components.receiver.UpdateReceiver
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the received intent to the receiver, saving each delivered location
 */
internal class ReceiverAction internal constructor(
    private val receiver: UpdateReceiver,
    private val intent: Intent,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Each delivered location goes to this SaveLocationLambda, which is built per call from
        // the stored context.
        val action = SaveLocationLambda(context)

        receiver.handleIntent(intent, action)
    }
}
