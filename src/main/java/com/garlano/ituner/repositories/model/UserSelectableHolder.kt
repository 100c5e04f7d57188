package com.garlano.ituner.repositories.model

import history.TuneInsertAdapter as UserSelectable

/**
 * Pairs a [UserSelectable] with the timestamp and order it was stored with.
 */
data class UserSelectableHolder(
    val selectable: UserSelectable,
    val timestamp: Long,
    val order: Int
)
