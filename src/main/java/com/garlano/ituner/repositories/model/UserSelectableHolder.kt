package com.garlano.ituner.repositories.model

import history.Playable

/**
 * Pairs a [Playable] with the timestamp and order it was stored with.
 */
data class UserSelectableHolder(
    val selectable: Playable,
    val timestamp: Long,
    val order: Int
)
