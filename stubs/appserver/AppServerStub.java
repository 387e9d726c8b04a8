// Stand-in for the app's own servers that cannot be had here: the VOD upload-token service behind
// Constants.mUploadTokenUrl and the one-tap login service behind Constants.mDunLoginUrl, which
// exchanges a Netease one-tap token for the phone number; also Douyin's open API behind
// Constants.douyinOpenUrl (auth code to access token, then user info). A small HTTP server on 127.0.0.1
// (port 18080 as Constants names it, or an ephemeral one); point Constants at baseUrl() for another port.
package appserver;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AppServerStub {

    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> douyinUsers = new HashMap<>();
    private HttpServer server;

    public AppServerStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vod/uploadToken", this::uploadToken);
        server.createContext("/dun/login", this::dunLogin);
        server.createContext("/oauth/access_token/", this::douyinToken);
        server.createContext("/oauth/userinfo/", this::douyinUserInfo);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The phone number that the one-tap operator reports for an access token. */
    public void registerPhone(String accessToken, String phone) {
        synchronized (phones) {
            phones.put(accessToken, phone);
        }
    }

    /** The Douyin user (nickname) that signs in with an auth code. */
    public void registerDouyinUser(String code, String nickname) {
        synchronized (douyinUsers) {
            douyinUsers.put(code, nickname);
        }
    }

    // GET ?code=: access_token and open_id in data for a registered code, else HTTP 400.
    private void douyinToken(HttpExchange exchange) throws IOException {
        // Only code is read; Douyin also requires client_key and client_secret.
        String code = parse(exchange.getRequestURI().getRawQuery()).get("code");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("access_token", "at_" + code);
        data.put("open_id", "open_" + code);
        send(exchange, douyinUser(code) == null ? 400 : 200, Collections.singletonMap("data", data));
    }

    // GET ?open_id=&access_token=: the user's open_id and nickname in data, else HTTP 401.
    private void douyinUserInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String token = query.getOrDefault("access_token", "");
        String nickname = token.startsWith("at_") ? douyinUser(token.substring(3)) : null;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("open_id", query.get("open_id"));
        data.put("nickname", nickname);
        send(exchange, nickname == null ? 401 : 200, Collections.singletonMap("data", data));
    }

    private String douyinUser(String code) {
        synchronized (douyinUsers) {
            return douyinUsers.get(code);
        }
    }

    // GET ?title=&fileName=: an upload auth and address for a new video id, or success false without a file name.
    private void uploadToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, Object> answer = new LinkedHashMap<>();
        String fileName = query.get("fileName");
        answer.put("success", fileName != null && !fileName.isEmpty());
        if (fileName == null || fileName.isEmpty()) {
            answer.put("code_desc", "fileName is empty");
        } else {
            Map<String, String> token = new LinkedHashMap<>();
            String videoId = UUID.randomUUID().toString().replace("-", "");
            token.put("videoId", videoId);
            token.put("uploadAuth", UUID.randomUUID().toString());
            token.put("uploadAddress", baseUrl() + "/vod/" + videoId + "/" + fileName);
            answer.put("result", token);
        }
        send(exchange, answer);
    }

    // POST token, accessToken: code 200 with result.data.phone for a known access token, else 401.
    private void dunLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String phone;
        synchronized (phones) {
            phone = phones.get(form.get("accessToken"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", phone == null || form.get("token") == null ? 401 : 200);
        if (phone != null) {
            answer.put("result", Collections.singletonMap("data", Collections.singletonMap("phone", phone)));
        }
        send(exchange, answer);
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, answer);
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] body = new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
