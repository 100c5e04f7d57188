package backend

import org.junit.rules.ExternalResource

/** Runs the backend stand-in for one test and points the app's API address (system property) at it. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer
        private set

    override fun before() {
        server = BackendServer.start("http://streams.invalid")
        System.setProperty("countryradios.api.url", server.baseUrl)
    }

    override fun after() {
        System.clearProperty("countryradios.api.url")
        server.stop()
    }
}
