/*
 * Closed set of location accuracy levels, each tagged with a distinct integer from 0 to 3.
 */
package app.geo

sealed class AccuracyLevel(
    val level: Int,
) {
    object CoarseLevel : AccuracyLevel(1)
    object BalancedLevel : AccuracyLevel(3)
    object FineLevel : AccuracyLevel(2)
    object PassiveLevel : AccuracyLevel(0)
}
