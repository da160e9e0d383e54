/*
 * Fills ":name:" placeholders in a URL path from a parameter map and appends the remaining
 * parameters as query parameters, using OkHttp's HttpUrl to parse and rebuild the URL.
 */
package com.telmezo.data.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * URL utilities.
 */
public abstract class UrlUtil {
    private static final Pattern NONLATIN = Pattern.compile("[^\\s\\w-]");
    private static final Pattern WHITESPACE = Pattern.compile("[\\s]+");
    /**
     * Matches placeholders written as ":name:", capturing the name in group 1.
     */
    private static final Pattern PATTERN = Pattern.compile(":(\\w+):");

    /**
     * Build a URL from a pattern by replacing variables with values.
     * Params not used as path variables are added as query parameters.
     *
     * @param url
     * @param params
     * @return
     */
    public static String buildUrl(String url, Map params) {
        if (url == null) {
            return null;
        }

        // Null or unparseable input returns null rather than the original string.
        HttpUrl parsedUrl = HttpUrl.parse(url);
        if (parsedUrl == null) {
            return null;
        }

        // Build URL path
        if(params != null && params.size() != 0) {
            HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
            String encodedPath = parsedUrl.encodedPath();
            Matcher matcher = PATTERN.matcher(encodedPath);

            while(matcher.find()) {
                try {
                    MatchResult result = matcher.toMatchResult();
                    String var = result.group(1);
                    // remove takes the entry out of the caller's map, so the map is changed by
                    // this call and whatever remains becomes the query string. Values must be
                    // Strings or the cast throws ClassCastException.
                    String val = (String) params.remove(var);
                    // Without a value the placeholder stays in the path literally and the search
                    // continues past it.
                    if(val == null) {
                        continue;
                    }

                    // URLEncoder turns ":" into "%3A" and spaces into "+", so an inserted value
                    // cannot form a new placeholder when the matcher rescans the rewritten path
                    // from the start.
                    encodedPath = encodedPath.substring(0, result.start()) + URLEncoder.encode(val, "UTF-8") + encodedPath.substring(result.end());
                    matcher.reset(encodedPath);
                }
                catch (UnsupportedEncodingException e) {
                    // Nothing to do
                }
            }

            Iterator iterator = params.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }

            url = urlBuilder.encodedPath(encodedPath).build().toString();
        }

        return url;
    }

}
