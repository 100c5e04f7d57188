/*
 * Three permission outcomes, coded 2 for granted, 1 for partial and 0 for denied.
 */
package app.geo

sealed class PermissionState(
    val code: Int,
) {
    object GrantedState : PermissionState(2)
    object PartialState : PermissionState(1)
    object DeniedState : PermissionState(0)
}
