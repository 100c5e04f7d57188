/*
 * Removes every HTMLResource element, including multi-line ones, from the VAST string in a JSON
 * object, then edits and returns that same object.
 */
package p.haeg.ads

import org.json.JSONObject

fun sanitizeVast(jsonObject: JSONObject?): JSONObject? {
    return jsonObject.stripHtmlResources()
}

private fun JSONObject?.stripHtmlResources(): JSONObject? {
    this ?: return null
    val rawVast = this.optString("ge_vast_content", "")
    this.put("ge_vast_content", rawVast.replace(Regex("<HTMLResource>.*?</HTMLResource>", RegexOption.DOT_MATCHES_ALL)) { result ->
        result.value.replace(result.value, "")
    })
    return this
}
