package pushparsing

import android.os.Bundle
import deeplinks.DeepLink

/** Reads a push message's extras: "type" (the link kind), "id", "query" and "prompt" ("1" asks for the prompt). */
object PushLinkParser {
    fun parse(extras: Bundle): DeepLink? = DeepLink.of(
        extras.getString("type"),
        extras.get("id")?.toString(),
        extras.getString("query"),
        extras.getString("prompt") == "1"
    )
}
