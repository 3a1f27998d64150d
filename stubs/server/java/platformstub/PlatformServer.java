// Stand-in for the learning platform's HTTP server, for local runs and tests. It binds 127.0.0.1 on
// the port given (args[0], or start(port); 0 picks a free one), answers the app's API paths from
// Platform, and serves the files, pictures and pages its replies link to.
package platformstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class PlatformServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Platform platform;

    private PlatformServer(int port) throws IOException {
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform-data.json")) {
            platform = new Platform(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        PlatformServer s = start(Integer.parseInt(args[0]));
        System.out.println("Platform stand-in on http://127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", picture(path));
            } else if (path.startsWith("/page/")) {
                String[] part = path.split("/");
                String html;
                synchronized (platform) {
                    html = part.length == 4 ? platform.page(part[2], Integer.parseInt(part[3])) : null;
                }
                byte[] body = String.valueOf(html).getBytes(StandardCharsets.UTF_8);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", body);
            } else {
                JSONObject reply;
                synchronized (platform) {
                    reply = platform.call(path, params(ex), base);
                }
                if (reply == null) {
                    reply = new JSONObject(true).fluentPut("resultCode", 404)
                            .fluentPut("message", "no such path: " + path);
                }
                String json = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
                int status = reply.getIntValue("resultCode") == 404 ? 404 : 200;
                send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The query string and, for POST, the form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String form : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    /** A file named in the data, of its size, with deterministic bytes; one byte range on request. */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        Long size = platform.files.get(name);
        if (size == null) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long from = 0;
        long to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] ab = range.substring(6).split(",")[0].trim().split("-", 2);
            if (ab[0].isEmpty()) {
                from = Math.max(0, size - Long.parseLong(ab[1]));
            } else {
                from = Long.parseLong(ab[0]);
                to = ab.length > 1 && !ab[1].isEmpty() ? Math.min(to, Long.parseLong(ab[1])) : to;
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        ex.getResponseHeaders().set("Content-Type", ext.equals("mp4") ? "video/mp4" : ext.equals("mp3") ? "audio/mpeg"
                : ext.equals("pdf") ? "application/pdf" : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        int seed = name.hashCode();
        byte[] buf = new byte[65536];
        try (OutputStream out = ex.getResponseBody()) {
            for (long pos = from; pos <= to; ) {
                int n = (int) Math.min(buf.length, to - pos + 1);
                for (int i = 0; i < n; i++) {
                    long at = pos + i;
                    buf[i] = (byte) (seed + at * 31 + (at >> 9));
                }
                out.write(buf, 0, n);
                pos += n;
            }
        }
    }

    /** A plain picture in a colour taken from its name, for the picture and cover links. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
