// Stand-in for the app's backend, which can't be had (see the class comment below).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (the real one can't be had): a small working replacement on the
 * JDK's HTTP server, written from the app's calls. Listens on 127.0.0.1:81 (system property
 * {@code backend.port}); routes {@code index.php/Api/<Controller>/<action>} case-insensitively to
 * {@link Api}; every other path is a static file from {@code target/backend-files} (uploads) or
 * {@code stubs/server/files}. State is in memory ({@link Store}).
 */
public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;
    private static Api api;
    private static Path uploads, files;

    private Backend() {
    }

    /** Starts the server once per JVM (daemon threads); later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        Path root = Paths.get(System.getProperty("user.dir"));
        uploads = root.resolve("target/backend-files");
        files = root.resolve("stubs/server/files");
        try {
            Store st = new Store();
            st.seed = GSON.fromJson(Files.readString(root.resolve("stubs/server/backend/seed.json")), JsonObject.class);
            api = new Api(st, uploads);
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 81)), 64);
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(s::start);   // the dispatcher thread inherits the daemon flag
            starter.setDaemon(true);
            starter.start();
            starter.join();
            store = st;
            server = s;
            log("listening on " + s.getAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The in-memory state (starts the server if needed). */
    public static Store store() {
        start();
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    /** Request parameters (query string + urlencoded body + multipart text fields) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Map.Entry<String, byte[]>> files = new ArrayList<>();   // file name -> bytes

        /** The parameter, "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** Sent, non-empty and not "null". */
        boolean has(String k) {
            String v = s(k);
            return !v.isEmpty() && !v.equalsIgnoreCase("null");
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A non-JSON answer (the captcha picture). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().toString();           // keeps a leading "//" intact
            int qi = raw.indexOf('?');
            String path = decode(qi < 0 ? raw : raw.substring(0, qi)).replaceAll("^/+", "");
            if (path.toLowerCase().startsWith("index.php/api/")) {
                Req q = new Req();
                if (qi >= 0) form(raw.substring(qi + 1), q);
                body(ex, q);
                String route = path.substring(14).replaceAll("/+$", "");
                Object out = api.call(route, q);
                log(ex.getRequestMethod() + " " + route + " " + q.p + (q.files.isEmpty() ? "" : " +" + q.files.size() + " file(s)"));
                if (out instanceof Raw) send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
                else send(ex, out == null ? 404 : 200, "application/json;charset=utf-8",
                        GSON.toJson(out == null ? Api.err(4004, "没有这个接口") : out).getBytes(StandardCharsets.UTF_8));
            } else {
                Path f = find(path);
                if (f == null) send(ex, 404, "text/plain", "404 not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(path), Files.readAllBytes(f));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Path find(String path) {
        if (path.isEmpty()) return null;
        for (Path dir : new Path[]{uploads, files}) {
            Path f = dir.resolve(path).normalize();
            if (f.startsWith(dir) && Files.isRegularFile(f)) return f;
        }
        return null;
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".html")) return "text/html;charset=utf-8";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (IOException ignored) {
            // client went away
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void form(String s, Req q) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            q.p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    private static void body(HttpExchange ex, Req q) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1), q);
        else if (ct.toLowerCase().contains("urlencoded")) form(new String(body, StandardCharsets.UTF_8), q);
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                    // past the CRLF (or "--" at the end)
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) q.files.add(new AbstractMap.SimpleEntry<>(filename, data));
            else if (name != null) q.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
