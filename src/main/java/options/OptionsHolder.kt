package options

import appcontext.RuntimeOptions

/** The options the app runtime was started with. */
object OptionsHolder {
    @JvmField
    var options: RuntimeOptions? = null
}
