package p.haeg.ads

/**
 * Verifier of the WebView an ad renders in, as an AdRequestConfig names it.
 */
class WebViewHandler
