package ai.pelvovik.sdk.code;

import android.text.TextUtils;

import java.net.URI;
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
            String query = uri.getQuery();
            String encoded = URLEncoder.encode(value, "UTF-8");
            if (TextUtils.isEmpty(query)) {
                query = key + "=" + encoded;
                return new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query, uri.getFragment()).toString();
            }
            Matcher matcher = Pattern.compile("(\\b" + key + "=)([^&]*)").matcher(query);
            if (matcher.find()) {
                // 已有该参数：把它的值替换为 encoded
                query = matcher.replaceFirst(matcher.group(1) + encoded);
                uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query, uri.getFragment());
            } else {
                query = query + "&" + key + "=" + encoded;
                uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query, uri.getFragment());
            }
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }
}
