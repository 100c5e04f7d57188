package com.zalrobex.sdk.core.repository.kpi.throughput.speedtest

import androidx.annotation.Keep
import com.zalrobex.weplansdk.UploadLinks
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.net.URL

@Keep
internal class UploadLinksResponse: UploadLinks {

    @Expose
    @SerializedName("id")
    val id: String = ""
    @Expose
    @SerializedName("provider")
    val providerRaw: String = ""

    @Expose
    @SerializedName("links")
    val linksRaw: List<String> = listOf()

    private val hostProcessed: String by lazy {
        linksRaw.firstOrNull()?.run {
            val urlHost = URL(this@run)
            "${urlHost.protocol}://${urlHost.host}"
        }.orEmpty()
    }

    private val hostRemovedLinkList: List<String> by lazy {
        // A link that does not start with that host stays whole; with no links the host is empty
        // and nothing is removed.
        linksRaw.map { it.removePrefix(hostProcessed) }
    }

    override val host: String
        get() = hostProcessed

    override val links: List<String>
        get() = hostRemovedLinkList

    val provider: String
        get() = providerRaw

}
