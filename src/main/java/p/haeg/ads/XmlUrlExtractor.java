/*
 * Unwraps ad markup responses and collects the URLs in them. unwrapResponse strips an optional
 * tns:Ad wrapper and CDATA section and decodes escaped entities. extractUrls applies it when the
 * data contains "<tns:Ad>", then pull-parses the result and gathers URLs from each non-blank text
 * node. A text is taken whole when it is a valid URL, otherwise by matching AdConfigManager's URL
 * pattern, and a parse error ends the scan but keeps the URLs found so far.
 */
package p.haeg.ads;

import android.text.Html;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUrlExtractor {

    /**
     * A NullPointerException, such as from a null line or an unset pattern, is swallowed and adds
     * nothing; the set drops duplicates.
     */
    public static void collectUrls(String line, Set<String> urls) {
        try {
            Matcher matcher = AdConfigManager.getInstance().getUrlPattern().matcher(line);
            while (matcher.find()) {
                urls.add(matcher.group());
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Unescapes once more after unwrapping. Text not starting with "<" is decoded twice, e.g.
     * "&amp;lt;" becomes "&lt;" and then "<".
     */
    public static String decodeAdMarkup(@Nullable String data) {
        return unescapeXml(unwrapResponse(data));
    }

    @Nullable
    public static String extractCdata(@NonNull String body, boolean isTns) {
        // The tns:Ad cut applies only when the trimmed body itself begins with "<tns:Ad>";
        // otherwise the trimmed body goes on to the CDATA step.
        String payload = isTns
                ? substringBetween(body, "<tns:Ad>", "</tns:Ad>")
                : body;
        // The closing marker searched for is the escaped "]]&gt;". A body not starting with the
        // CDATA marker comes back trimmed, losing only a trailing literal "]]>".
        String cdata = substringBetween(payload, "<![CDATA[", "]]&gt;");
        if (cdata.endsWith("]]>")) {
            cdata = cdata.substring(0, cdata.length() - 3);
        }
        return cdata;
    }

    @NonNull
    public static String substringBetween(
            @NonNull String body,
            @NonNull String start,
            @NonNull String end
    ) {
        // The body is always trimmed; the start marker is removed only when the trimmed text
        // begins with it, and the text is then cut at the first end marker if one follows. E.g. ("
        // <a>x</b>y", "<a>", "</b>") gives "x", "z<a>x" comes back unchanged, and a missing end
        // keeps the rest.
        String result = body.trim();
        if (result.length() > 0 && result.startsWith(start)) {
            result = result.substring(start.length());
            int idx = result.indexOf(end);
            if (idx != -1 && idx <= result.length()) {
                result = result.substring(0, idx);
            }
        }
        return result;
    }

    public static String unwrapResponse(@Nullable String data) {
        // null and "" come back unchanged.
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        boolean isTns = data.startsWith("<tns:Response");
        String unwrapped = extractCdata(data, isTns);
        // tns content is HTML-decoded once here; a result starting with "<" is taken as markup,
        // and anything else is unescaped.
        String trimmed = isTns
                ? Html.fromHtml(unwrapped).toString()
                : unwrapped;
        return trimmed.startsWith("<") ? trimmed : unescapeXml(trimmed);
    }

    /**
     * "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" ends as "&lt;" and is not decoded
     * twice in one call.
     */
    public static String unescapeXml(String xml) {
        return xml.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&apos;", "'");
    }

    /**
     * Differs from unescapeXml only in order. "&amp;" is replaced before "&gt;", so "&amp;gt;"
     * ends as ">" here but as "&gt;" there.
     */
    public static String unescapeXmlStrict(String xml) {
        return xml.replace("&lt;", "<")
                .replace("&amp;", "&")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'");
    }

    @NonNull
    public static Set<String> extractUrls(@Nullable String xmlData) throws XmlPullParserException, IOException {
        Set<String> urls = new HashSet<>();

        if (TextUtils.isEmpty(xmlData)) {
            return urls;
        }

        // "<tns:Ad>" anywhere in the data triggers unwrapping, not only at the start.
        String data = xmlData.indexOf("<tns:Ad>") > -1
                ? unwrapResponse(xmlData)
                : xmlData;


        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();

        parser.setInput(new StringReader(data));
        

        int eventType = parser.getEventType();
        // Only TEXT events are examined, so URLs held in attributes are not collected.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.TEXT) {
                String text = parser.getText();
                if (text != null && !text.trim().isEmpty()) {
                    String trimmedText = text.trim();
                    // Text containing "&" is HTML-decoded before matching, so "a?x=1&amp;y=2" is
                    // matched as "a?x=1&y=2".
                    if (URLUtil.isValidUrl(trimmedText)) {
                        urls.add(trimmedText);
                    } else if (trimmedText.contains("&")) {
                        String decoded = Html.fromHtml(trimmedText).toString();
                        collectUrls(decoded, urls);
                    } else {
                        collectUrls(trimmedText, urls);
                    }
                }
            }
            // A failure while advancing is logged and ends the scan with the URLs gathered so far;
            // failures before the loop propagate to the caller.
            try {
                eventType = parser.next();
            } catch (Exception e) {
                ErrorLogger.logError(e);
                break;
            }
        }
        return urls;
    }


}
