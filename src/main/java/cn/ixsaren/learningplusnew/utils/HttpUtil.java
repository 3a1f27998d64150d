/*
 * Resolves server URLs and performs blocking form-encoded HTTP requests. getBaseUrl supplies the
 * root for relative image and web paths. request encodes the parameters into a query string, sends
 * it as the URL query (GET) or as the body (POST), and reads the whole reply as UTF-8.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.ixsaren.learningplusnew.R;

/**
 * 服务器地址与 HTTP 请求
 */
public class HttpUtil {

    /**
     * 服务器根地址，取自设置 base_url
     */
    public static String getBaseUrl(Context context) {
        // A base_url saved in preferences overrides the default from resources.
        return SharedPrefUtils.readStringFromSP(context, "base_url", context.getString(R.string.base_url));
    }

    public static String getImgUrl(Context context, String picture) {
        return toAbsolute(context, picture);
    }

    public static String getWebUrl(Context context, String url) {
        return toAbsolute(context, url);
    }

    private static String toAbsolute(Context context, String url) {
        // Null and already absolute http or https URLs are returned unchanged.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Ensures exactly one slash between the root and the path; for example, "img/a.png"
        // becomes the root followed by "/img/a.png".
        return getBaseUrl(context) + (url.startsWith("/") ? url : "/" + url);
    }

    /**
     * 发送表单请求，返回应答正文；HTTP 出错时抛出 IOException
     */
    public static String request(String url, Map<String, String> params, boolean post) throws IOException {
        // Keys and values are URL-encoded as UTF-8, so {q: "a b"} becomes "q=a+b". Null values are
        // sent as empty, and parameter order follows the map's iteration order.
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        if (!post && query.length() > 0) {
            // Appends with "&" when the URL already has a query, otherwise with "?".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect timeout is 10 s and read timeout is 20 s; a timeout surfaces as an
            // IOException to the caller.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Status codes of 400 and above throw before the body is read, so callers never
            // receive error pages as text.
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // The connection is disconnected in every case, including when an exception is thrown.
            conn.disconnect();
        }
    }
}
