/*
 * Maps an alternative network name to an AdSdk value, trying AdSdk.valueFrom first and then a
 * small fixed name table, and also supplies a list of controller activity class names.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk

object AdSdkResolver {
    fun resolve(alternativeName: String?): AdSdk {
        val sdk =
            AdSdk.valueFrom(
                alternativeName
            )
        // The name table is used only when valueFrom gives NONE; for example, "crosspromotion"
        // then becomes IRONSOURCE, while null or an unlisted name stays NONE.
        return if (sdk == AdSdk.NONE) resolveByName(
            alternativeName
        ) else sdk
    }

    val controllerActivityNames: MutableList<String>
        get() {
            val list: MutableList<String> = ArrayList()
            list.add("com.ironsource.sdk.controller.ControllerActivity")
            list.add("com.ironsource.sdk.controller.OpenUrlActivity")
            return list
        }

    fun resolveByName(alternativeName: String?): AdSdk {
        return if (alternativeName == "crosspromotion") {
            AdSdk.IRONSOURCE
        } else if (alternativeName == "unityads") {
            AdSdk.UNITY
        } else {
            AdSdk.NONE
        }
    }
}
