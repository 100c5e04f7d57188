package p.haeg.ads

import android.webkit.WebView
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdMarkupTest {

    @Test
    fun base64DecodingByType() {
        assertEquals("hi there", Base64Decoder.decodeByType("base64", "aGkgdGhlcmU="))
        assertEquals("plain", Base64Decoder.decodeByType("", "plain"))
        assertNull(Base64Decoder.decodeByType("hex", "plain"))
        assertNull(Base64Decoder.decodeByType(null, "plain"))
    }

    @Test
    fun vastSanitisingStripsHtmlResourcesAcrossLines() {
        val vast = JSONObject().put(
            "ge_vast_content",
            "<VAST><HTMLResource>\n<div>x</div>\n</HTMLResource><MediaFile>m.mp4</MediaFile></VAST>"
        )
        assertEquals("<VAST><MediaFile>m.mp4</MediaFile></VAST>", sanitizeVast(vast)!!.getString("ge_vast_content"))
        assertEquals("", sanitizeVast(JSONObject())!!.getString("ge_vast_content"))
        assertNull(sanitizeVast(null))
    }

    @Test
    fun xmlUrlExtraction() {
        AdConfigManager.getInstance().update(JSONObject())
        val xml = "<VAST><Ad><ClickThrough>https://click.example/landing</ClickThrough>" +
            "<Note>see https://note.example/a here</Note></Ad></VAST>"
        // Without a configured URL pattern only text nodes that are whole URLs are kept.
        assertEquals(setOf("https://click.example/landing"), XmlUrlExtractor.extractUrls(xml))
        AdConfigManager.getInstance().update(JSONObject().put("url_pattern", "https?://[^\\s<]+"))
        assertEquals(
            setOf("https://click.example/landing", "https://note.example/a"),
            XmlUrlExtractor.extractUrls(xml)
        )
        assertTrue(XmlUrlExtractor.extractUrls(null).isEmpty())
        assertEquals("x", XmlUrlExtractor.substringBetween("  <a>x</a>", "<a>", "</a>"))
        assertEquals("<VAST/>", XmlUrlExtractor.extractCdata("<![CDATA[<VAST/>]]>", false))
        assertEquals("<b> & \"q\"", XmlUrlExtractor.unescapeXml("&lt;b&gt; &amp; &quot;q&quot;"))
        AdConfigManager.getInstance().update(JSONObject())
    }

    @Test
    fun webViewUtilsFindsWebViewsVersionsAndLinks() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context)
        val inner = FrameLayout(context)
        val webView = WebView(context)
        inner.addView(webView)
        root.addView(inner)
        assertSame(webView, WebViewUtils.findWebViewIn(root))
        assertNull(WebViewUtils.findWebViewIn(FrameLayout(context)))

        assertEquals(120, WebViewUtils.parseChromeVersion("Mozilla/5.0 Chrome/120.0.6099.43 Mobile"))
        assertEquals(0, WebViewUtils.parseChromeVersion(" Chrome/12"))
        assertEquals(0, WebViewUtils.parseChromeVersion(null))

        val links = WebViewUtils.extractLinks(
            "<a href=\"https://a.example/x\">a</a> <img src='https://b.example/y.png'>",
            java.util.regex.Pattern.compile("https?://[^\"' >]+")
        )
        assertEquals(setOf("https://a.example/x", "https://b.example/y.png"), links)
        assertTrue(WebViewUtils.extractLinks("https://a.example", null).isEmpty())
        assertTrue(WebViewUtils.isEmptyJson("[]") && WebViewUtils.isEmptyJson(null))
        assertFalse(WebViewUtils.isEmptyJson("{}"))
    }

    @Test
    fun appStoreUtilsJsonVersionsAndBase64() {
        assertTrue(AppStoreUtils.isBase64("aGk="))
        assertFalse(AppStoreUtils.isBase64("aGk") || AppStoreUtils.isBase64(""))

        assertEquals(1, AppStoreUtils.compareVersions("1.10", "1.9"))
        assertEquals(-1, AppStoreUtils.compareVersions("1.0", "1.0.0"))
        assertEquals(0, AppStoreUtils.compareVersions("2.1", "2.1"))

        val json = JSONObject("""{"ad":{"items":[{"crid":"c-1"}],"meta":{"id":7}}}""")
        assertEquals("c-1", AppStoreUtils.findJsonValue<String>(json, "crid"))
        assertEquals(7, AppStoreUtils.findJsonValue<Int>(json, "id"))
        assertNull(AppStoreUtils.findJsonValue<String>(json, "none"))
        assertEquals(json.getJSONObject("ad"), AppStoreUtils.findParentObject(json, "id"))

        assertEquals(1L, AppStoreUtils.stdDeviation(listOf(2L, 4L, 6L)))
        assertEquals(0L, AppStoreUtils.stdDeviation(emptyList()))
        assertEquals("https://play.google.com/store/apps/details?id=a.b", AppStoreUtils.getPlayStoreUrl("a.b"))
        assertTrue(AppStoreUtils.runSafely<Int> { throw IllegalStateException("x") }.isFailure)
    }
}
