// Stand-in for the ad server of the in-app ad SDK com.fn.sdk (the service behind ApiHost, not
// reachable here): a small HTTP server on 127.0.0.1 (ephemeral port) that answers the SDK's form
// POSTs /v3/{splash,interstitial,reward,banner,infoflow} with the strategy of the posted ads_id,
// read from strategies.json next to this file, and their /request, /success, /click, /send,
// /error reports. It keeps every POST it received for tests to read. Point the SDK at it with
// System.setProperty("fn.api.host", server.baseUrl()).
package adserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServerStub {

    /** One POST as received: its path (e.g. "/v3/splash/click") and its form parameters, URL-decoded. */
    public static class Report {
        public final String path;
        public final Map<String, String> params;

        Report(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    /** Code answered for an ads id that strategies.json does not hold. */
    public static final int UNKNOWN_ADS_ID = 1001;

    private final JsonObject strategies;
    private final List<Report> reports = new ArrayList<>();
    private HttpServer server;

    /** Reads strategies.json from the classpath (package adserver), else from stubs/adserver/ under the working folder. */
    public AdServerStub() throws IOException {
        InputStream in = AdServerStub.class.getResourceAsStream("strategies.json");
        if (in == null) in = new FileInputStream("stubs/adserver/strategies.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            strategies = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public AdServerStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the fn.api.host setting, e.g. "http://127.0.0.1:40123" (ApiHost adds "/v3/..."). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every POST received so far, oldest first. */
    public List<Report> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void clear() {
        synchronized (reports) {
            reports.clear();
        }
    }

    /** The first report to path, waiting up to timeoutMs for it to come; null if none came. */
    public Report await(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (reports) {
            while (true) {
                for (Report r : reports) if (r.path.equals(path)) return r;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                reports.wait(left);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        synchronized (reports) {
            reports.add(new Report(path, params));
            reports.notifyAll();
        }

        JsonObject answer = new JsonObject();
        int status = 200;
        if (!"POST".equals(ex.getRequestMethod())
                || !path.matches("/v3/(splash|interstitial|reward|banner|infoflow)(/(request|success|click|send|error))?")) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("message", "not found: " + path);
        } else if (path.indexOf('/', 4) > 0) {
            answer.addProperty("code", 1000);
            answer.addProperty("message", "ok");
            answer.add("data", new JsonObject());
        } else if (!strategies.has(String.valueOf(params.get("ads_id")))) {
            answer.addProperty("code", UNKNOWN_ADS_ID);
            answer.addProperty("message", "unknown ads id: " + params.get("ads_id"));
        } else {
            JsonObject data = strategies.getAsJsonObject(params.get("ads_id")).deepCopy();
            if (!data.has("strategyStr")) data.addProperty("strategyStr", data.get("strategyArr").toString());
            answer.addProperty("code", 1000);
            answer.addProperty("message", "ok");
            answer.add("data", data);
        }
        // The SDK stores the sign but does not check it (ResponseParser.verifySign is empty); the request's sign is echoed.
        answer.addProperty("sign", params.getOrDefault("sign", ""));

        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
