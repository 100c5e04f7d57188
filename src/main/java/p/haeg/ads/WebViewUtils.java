package p.haeg.ads;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebViewUtils {
    /**
     * Tool to find WebView inside an activity (by going through activity root view)
     *
     * @param activity Activity to find WebView inside
     * @return found WebView or null
     */
    @Nullable
    public static WebView findWebView(@Nullable Activity activity) {
        // A missing activity, window or decor view yields null.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getRootView() != null) {
            return findWebViewIn(activity.getWindow().getDecorView()
                    .getRootView());
        }
        return null;
    }

    @Nullable
    public static WebView findWebViewIn(View view2) {
        if (view2 == null) {
            return null;
        }
        if (view2 instanceof WebView) {
            return (WebView) view2;
        }
        if (view2 instanceof ViewStub) {
            return null;
        }
        if (view2 instanceof VideoView) {
            return null;
        }
        if (view2 instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view2;

            for (int i = 0; i < ((ViewGroup) view2).getChildCount(); i++) {
                WebView potentialWebView = findWebViewIn(viewGroup.getChildAt(i));
                if (potentialWebView != null) {
                    return potentialWebView;
                }
            }
        }
        return null;
    }

    /**
     * Tool to extract Chrome version from WebView user-agent string
     *
     * @param userAgent user agent string to extract chrome version from
     * @return Chrome version or 0
     */
    public static int parseChromeVersion(@Nullable String userAgent) {
        if (TextUtils.isEmpty(userAgent)) return 0;
        // Needs one character before "Chrome/" and a dotted number. For example, " Chrome/12.3"
        // gives 12, while " Chrome/12" gives 0 because there is no dot.
        Pattern p = Pattern.compile("(\\n\\r)*.[C|c]hrome/(([0-9]|\\.)+)");
        Matcher m = p.matcher(userAgent);
        if (m.find()) {
            String chrome_version_section = m.group(0);
            String[] split = chrome_version_section.split("/");
            if (split.length > 1) {
                String[] version_number = split[1].split("\\.");
                if (version_number.length > 1) {
                    return Integer.parseInt(version_number[0]);
                }
            }
        }
        return 0;
    }

    /**
     * Extract all links from raw html.
     *
     * @param html  raw html to search links in.
     * @param REGEX compiled pattern to extract link from html chunk.
     * @return set of all links extracted from raw html.
     */
    @NonNull
    public static Set<String> extractLinks(@Nullable String html, @Nullable Pattern REGEX) {
        // Never returns null. A null pattern or empty html gives an empty set.
        Set<String> links = new HashSet<>();
        if (REGEX == null) return links;
        if (TextUtils.isEmpty(html)) return links;
        Matcher m = REGEX.matcher(html);
        while (m.find()) {
            try {
                String urlStr = m.group();
                // HTML entities are decoded before splitting at quotes. The first piece is always
                // kept as a link, even if it is empty.
                String sanitizedUrl = Html.fromHtml(urlStr).toString();
                String[] parts = sanitizedUrl.split("[\"']");
                String url = parts[0];
                links.add(url);
                for (int i = 1; i < parts.length; i++) {
                    String match = parts[i];
                    // Later pieces count only if they have at least 11 characters, start with a
                    // letter and contain a fresh pattern match.
                    if (match.length() < 11) continue;
                    if (!Character.isLetter(match.charAt(0))) continue;
                    Matcher tempMatcher = REGEX.matcher(match);
                    if (tempMatcher.find()) {
                        links.add(tempMatcher.group());
                    }
                }
            } catch (Exception e) {
                // A failure on one match is logged, and the scan moves on to the next.
                ErrorLogger.log(e);
            }
        }

        return links;
    }

    public static boolean isEmptyJson(@Nullable String json) {
        // Only null, "", "[]" and "null" count as empty. Whitespace or "{}" count as non-empty.
        return TextUtils.isEmpty(json) || json.equals("[]") || json.equals("null");
    }
}
