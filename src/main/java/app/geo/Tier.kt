/*
 * Four fixed tiers, each carrying its integer value from 0 to 3.
 */
package app.geo

sealed class Tier(val value: Int) {
    object Zero : Tier(0)

    object One : Tier(1)

    object Two : Tier(2)

    object Three : Tier(3)
}
