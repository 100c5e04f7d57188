package app.geo

import pg.C_2
import pg.D_2
import pg.E_2
import pg.x_2
import pg.z

object DnsResolvers {

    // Whether a default resolver can be built without throwing.
    val resolverProbeAvailable: Lazy<Boolean> = lazy {
        // Lazy, so the probe runs once on first read and every later read reuses that result.
        runCatching { newDefaultResolver() }.isSuccess
    }

    // Whether the client class can be instantiated without throwing.
    val classProbeAvailable: Lazy<Boolean> = lazy {
        // Same once-only caching as the resolver probe.
        runCatching { z() }.isSuccess
    }

    fun newDefaultResolver(): C_2 {
        return newResolverWith("", null)
    }

    fun newResolverWith(apiKey: String, engine: x_2?): C_2 {
        return HttpHelpers.buildRequestBody(engine, apiKey)
    }
    fun newResolverByName(provider: String): x_2 {
        return HttpHelpers.toHttpUrl(provider)
    }

    fun newResolverFromConfig(config: D_2): E_2 {
        return HttpHelpers.unwrapResponseBody(config)
    }
}
