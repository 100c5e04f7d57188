/*
 * Returns the preference key built from "filter_origin" each time it is invoked.
 */
package app.alarms

import app.lazy.PrefKeys

internal object FilterOriginKeyProvider : Function0<String> {
    override fun invoke(): String = PrefKeys.key("filter_origin")
}
