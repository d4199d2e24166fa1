package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the app's remote HTTP JSON API (com.sysavex.net.API, API.DOMAIN + path), which cannot be had:
 * a small in-process server on 127.0.0.1 for the start command and the tests. Fresh in-memory state per
 * instance; foods, articles, banners and hospital patients come from stubs/server/apiserver/seed.json.
 * Replies are HTTP 200 {"status":1,"msg":...,"data":...}, refusals status 0 with a readable msg.
 */
public class ApiServer {
    static final String SEED = "stubs/server/apiserver/seed.json";

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Page> files = new HashMap<>();
    private final JSONObject seed;
    final Accounts accounts;

    private ApiServer(JSONObject seed) throws IOException, JSONException {
        this.seed = seed;
        this.accounts = new Accounts(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
    }

    public static ApiServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        ApiServer s;
        try {
            s = new ApiServer(new JSONObject(text));
            AccountApi.register(s);
            ProfileApi.register(s);
            DialysisApi.register(s);
            // apiv1_dryweight/edit is ProfileApi's: the dry weight is profile state, read through
            // Account.dryWeightOn(day) and dryWeights(); on() refuses a path routed twice.
            RecordApi.register(s);
            FoodApi.register(s);
            ArticleApi.register(s);
        } catch (JSONException e) {
            throw new IOException(SEED + ": " + e.getMessage(), e);
        }
        s.http.start();
        return s;
    }

    /** "http://127.0.0.1:PORT/": the app's API.DOMAIN. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed data (seed.json), read-only for handlers. */
    public JSONObject seed() {
        return seed;
    }

    /** Routes a path as the app writes it (case kept; a trailing "?" or "/" and the query do not count). */
    public void on(String path, Handler h) {
        if (routes.put(route(path), h) != null) {
            throw new IllegalStateException("path routed twice: " + path);
        }
    }

    /** Serves bytes under a new URL of this server and returns that absolute URL. */
    public synchronized String serve(String name, String contentType, byte[] body) {
        String path = "files/" + (files.size() + 1) + "/" + name;
        files.put(path, new Page(contentType, body));
        return url() + path;
    }

    static String route(String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = route(ex.getRequestURI().getRawPath());
            Page file = files.get(path);
            if (file != null) {
                send(ex, 200, file);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, new Page("text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Multipart.parse(body, type, params, parts);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            JSONObject reply = new JSONObject();
            try {
                Request r = new Request(this, path, params, parts);
                Object data = h.handle(r);
                if (data instanceof Page) {
                    send(ex, 200, (Page) data);
                    return;
                }
                reply.put("status", 1).put("msg", r.msg).put("data", data == null ? "" : data);
            } catch (Refusal r) {
                reply.put("status", 0).put("msg", r.getMessage()).put("data", "");
            }
            send(ex, 200, new Page("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new Page("text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    /** Adds the pairs of an x-www-form-urlencoded text; the first value of a repeated key stays. */
    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(k)) {
                params.put(k, v);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, Page page) throws IOException {
        ex.getResponseHeaders().set("Content-Type", page.contentType);
        // One exchange per connection: the app's pooled HTTP client then never reuses a connection.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, page.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(page.body);
        out.close();
    }
}
