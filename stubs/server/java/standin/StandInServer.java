// Stand-in for the app's servers: the core of a small HTTP server (JDK com.sun.net.httpserver) that
// loads stubs/server/data.json, registers the calls of each area and answers in the app's envelopes.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Kaleido calls all post to takeaway/kaleido/getResultByKaleido (or kaleidoExcludeToken) and are
 * told apart by appApiName; the other calls by their path. The app rewrites its absolute URLs to
 * this server keeping their path, so a path is matched also by its ending.
 *
 * <p>Tests: {@code StandInServer s = StandInServer.start(0); s.baseUrl(); s.stop();}
 */
public class StandInServer {

    public static final String KALEIDO = "takeaway/kaleido/getResultByKaleido";
    public static final String KALEIDO_NO_TOKEN = "takeaway/kaleido/kaleidoExcludeToken";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Data data;
    private final Path filesDir;
    private final Map<String, Calls.Handler> kaleido = new LinkedHashMap<>();
    private final Map<String, Calls.Handler> paths = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public StandInServer(Path dataFile) throws IOException {
        data = new Data(dataFile);
        filesDir = dataFile.toAbsolutePath().getParent().resolve("files");
        Calls[] areas = {new AccountCalls(), new StoreCalls(), new OrderCalls(), new DineInCalls(), new PayCalls(),
                new PrintCalls(), new MsgCalls(), new SettingCalls(), new MediaCalls(), new WeexFiles()};
        for (Calls c : areas) {
            c.register(this);
        }
    }

    /** The data file: -Dtakeaway.server.data, else stubs/server/data.json under the working folder. */
    public static Path defaultDataFile() {
        String p = System.getProperty("takeaway.server.data", System.getenv("TAKEAWAY_SERVER_DATA"));
        return Paths.get(p != null && !p.isEmpty() ? p : "stubs/server/data.json");
    }

    /** Starts a server on the loopback port given (0: a free one) with the default data file. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(defaultDataFile());
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The base URL to give the app's setting, e.g. http://127.0.0.1:8089/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public Data data() {
        return data;
    }

    public Path filesDir() {
        return filesDir;
    }

    // ---- registration (by the areas) ----

    /** A Kaleido call that needs a login token. */
    public void kaleido(String apiName, Calls.Handler h) {
        kaleido.put(apiName, h);
    }

    /** A call told apart by its path; open calls need no login token. */
    public void path(String path, boolean isOpen, Calls.Handler h) {
        String p = normalize(path);
        paths.put(p, h);
        open.put(p, isOpen);
    }

    // ---- sessions ----

    public String newSession(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, Data.str(account, "wid"));
        return token;
    }

    public JsonObject accountOf(String token) {
        String wid = token == null ? null : sessions.get(token);
        JsonObject a = wid == null ? null : data.find("accounts", "wid", wid);
        return a == null || Data.bool(a, "closed") ? null : a;
    }

    public void endSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** For tests: every login token expires, as after the servers' session time. */
    public void expireSessions() {
        sessions.clear();
    }

    /** Ends every session of an account (password changed, account closed). */
    public void endSessionsOf(String wid) {
        sessions.values().removeIf(wid::equals);
    }

    // ---- HTTP ----

    static String normalize(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private Map.Entry<String, Calls.Handler> route(String p) {
        Calls.Handler h = paths.get(p);
        if (h != null) {
            return new java.util.AbstractMap.SimpleEntry<>(p, h);
        }
        for (Map.Entry<String, Calls.Handler> e : paths.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("/" + p) || p.endsWith("/" + k)) {
                return e;
            }
        }
        for (Map.Entry<String, Calls.Handler> e : paths.entrySet()) {
            if (p.startsWith(e.getKey() + "/")) {
                return e;
            }
        }
        return null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String p = normalize(ex.getRequestURI().getPath());
            Req r = new Req(this, ex.getRequestMethod(), p, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), raw);
            Object reply;
            String what = p;
            synchronized (data) {
                if (p.equals(KALEIDO) || p.equals(KALEIDO_NO_TOKEN)) {
                    what = r.apiName();
                    reply = answer(r, x -> {
                        Calls.Handler h = kaleido.get(r.apiName());
                        if (h == null) {
                            throw new ApiError("404", "未知的接口 " + r.apiName());
                        }
                        checkSign(r);
                        if (p.equals(KALEIDO)) {
                            r.account();
                        }
                        return h.handle(r);
                    });
                } else {
                    Map.Entry<String, Calls.Handler> e = route(p);
                    if (e == null) {
                        reply = WeexFiles.serve(this, p);
                    } else {
                        reply = answer(r, x -> {
                            if (!open.get(e.getKey())) {
                                r.account();
                            }
                            return e.getValue().handle(r);
                        });
                    }
                }
            }
            Raw out = reply instanceof Raw ? (Raw) reply : Raw.json(GSON.toJson(reply));
            System.out.println("[standin] " + ex.getRequestMethod() + " /" + p + (what != p ? " " + what : "")
                    + " -> " + (reply instanceof Raw ? String.valueOf(out.status) : codeOf(reply)));
            ex.getResponseHeaders().set("Content-Type", out.contentType);
            ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static final Pattern SIGNED = Pattern.compile("^\\{\"sign\":\"([^\"]*)\",?(.*)$", Pattern.DOTALL);

    /**
     * A Kaleido call is signed with the MD5 of its body text followed by the shared key: in a
     * "sign" header (Mvp2 calls), or as the body's first member "sign" over the rest of the body.
     */
    private void checkSign(Req r) {
        String key = data.aesKey();
        String text = new String(r.raw, StandardCharsets.UTF_8);
        String header = r.header("sign");
        boolean ok;
        if (header != null && !header.isEmpty()) {
            ok = header.equalsIgnoreCase(AccountCalls.md5(text + key));
        } else {
            Matcher m = SIGNED.matcher(text.trim());
            ok = m.matches() && m.group(1).equalsIgnoreCase(AccountCalls.md5("{" + m.group(2) + key));
        }
        if (!ok) {
            throw new ApiError("1010920113020", "签名错误");
        }
    }

    private static String codeOf(Object reply) {
        return reply instanceof JsonObject && ((JsonObject) reply).has("errorCode")
                ? ((JsonObject) reply).get("errorCode").getAsString() : "ok";
    }

    /**
     * Puts a call's result in the envelope both the app's envelopes read: ApiResultBean
     * {errorCode, errorMessage, globalTicket, data} and Mvp2 {errorCode, errorMsg, data}. A Raw
     * result (files, the {status} of CommonResult) goes out as it is.
     */
    private Object answer(Req r, Calls.Handler h) {
        JsonObject env = new JsonObject();
        String ticket = UUID.randomUUID().toString();
        try {
            Object result = h.handle(r);
            if (result instanceof Raw) {
                return result;
            }
            env.addProperty("errorCode", "0");
            env.addProperty("errorMessage", "");
            env.addProperty("errorMsg", "");
            env.addProperty("globalTicket", ticket);
            env.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (ApiError e) {
            env.addProperty("errorCode", e.code);
            env.addProperty("errorMessage", e.getMessage());
            env.addProperty("errorMsg", e.getMessage());
            env.addProperty("globalTicket", ticket);
            env.add("data", null);
        } catch (Exception e) {
            e.printStackTrace();
            env.addProperty("errorCode", "500");
            env.addProperty("errorMessage", "服务出错：" + e);
            env.addProperty("errorMsg", "服务出错：" + e);
            env.addProperty("globalTicket", ticket);
        }
        return env;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server alone: {@code java standin.StandInServer [port]} (none or 0: a free port). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port);
        System.out.println("[standin] listening on " + s.baseUrl());
    }
}
