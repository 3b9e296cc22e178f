/*
 * Sets one query parameter on a URL. It replaces the first existing value for that key or appends
 * a new pair, and rebuilds the URI while keeping the scheme, authority, path and fragment. Any
 * parsing or encoding error returns the input URL unchanged.
 */
package ai.pelvovik.sdk.code;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL 工具：追加/替换查询参数。
 */
public class UrlUtils {

    /** 把 key=value 追加到 URL；若已有该 key 就用新值覆盖。 */
    public static String appendQueryParam(String url, String key, String value) {
        try {
            URI uri = new URI(url);
            String query = uri.getRawQuery();
            // Only the value is URL-encoded, in form style where a space becomes "+"; the key is
            // inserted as given.
            String encoded = URLEncoder.encode(value, "UTF-8");
            if (TextUtils.isEmpty(query)) {
                query = key + "=" + encoded;
                return withRawQuery(uri, query).toString();
            }
            // The key is placed into the regex as given, after a word boundary. For example, query
            // "a=1&b=2" with key b and value 3 gives "a=1&b=3".
            Matcher matcher = Pattern.compile("(\\b" + key + "=)([^&]*)").matcher(query);
            if (matcher.find()) {
                // 已有该参数：把它的值替换为 encoded
                query = matcher.replaceFirst(matcher.group(1) + encoded);
                uri = withRawQuery(uri, query);
            } else {
                // When there is no match, the pair is appended after "&", so "a=1" with key c and
                // value 2 gives "a=1&c=2".
                query = query + "&" + key + "=" + encoded;
                uri = withRawQuery(uri, query);
            }
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    private static URI withRawQuery(URI uri, String rawQuery) throws URISyntaxException {
        // The base is rebuilt without query or fragment; the raw query and raw fragment are then
        // appended as text, so their existing encoding is kept.
        String base = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
        String fragment = uri.getRawFragment();
        return new URI(base + "?" + rawQuery + (fragment == null ? "" : "#" + fragment));
    }
}
