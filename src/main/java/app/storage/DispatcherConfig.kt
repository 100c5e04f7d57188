package app.storage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/**
 * The dispatcher a store runs on, with the job its work is tied to (null: none).
 */
data class DispatcherConfig(
    val dispatcher: CoroutineDispatcher,
    val parentJob: Job?
)
