// Stand-in for the app's content host, for the sign-in-backed score sheet and for FCM's legacy send endpoint, used by the tests and the start.
package com.lorrelio.islamicquiz.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;

public class ContentServer {
    public final List<String> delivered = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> missing = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private final Path data = Paths.get("stubs/server/data").toAbsolutePath().normalize();
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private int n;

    public ContentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::file);
        http.createContext("/ScoreSheet/score", this::score);
        http.createContext("/ScoreSheet/users", this::users);
        http.createContext("/fcm/send", this::fcm);
    }

    public void start() { http.start(); }
    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    private static void json(HttpExchange x, Object o) throws IOException {
        send(x, 200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String body(HttpExchange x) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) b.write(buf, 0, r);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private void file(HttpExchange x) throws IOException {
        Path p = data.resolve(x.getRequestURI().getPath().substring(1)).normalize();
        if (!p.startsWith(data) || !Files.isRegularFile(p)) { missing.add(x.getRequestURI().getPath()); send(x, 404, "text/plain", new byte[0]); return; }
        String s = p.toString();
        if (s.endsWith(".txt")) send(x, 200, "application/json; charset=utf-8",
                new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
        else send(x, 200, s.endsWith(".png") ? "image/png" : s.endsWith(".wav") ? "audio/wav" : "application/octet-stream", Files.readAllBytes(p));
    }

    private synchronized void score(HttpExchange x) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : body(x).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String name = f.get("name");
        if (name == null) { send(x, 400, "text/plain", new byte[0]); return; }
        String t = f.get("token");
        users.put(name, new String[]{name, t == null ? "" : t, String.valueOf(Integer.parseInt(f.getOrDefault("score", "0").trim())), new Date().toString()});
        List<String[]> l = new ArrayList<>(users.values());
        l.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
        List<Map<String, String>> r = new ArrayList<>();
        for (String[] u : l) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", u[0]); m.put("score", u[2]); m.put("rank", String.valueOf(r.size() + 1)); m.put("lastUpdated", u[3]);
            r.add(m);
        }
        json(x, Collections.singletonMap("FinalRanks", r));
    }

    private synchronized void users(HttpExchange x) throws IOException {
        List<Map<String, String>> r = new ArrayList<>();
        for (String[] u : users.values()) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", u[0]); m.put("token", u[1]); m.put("score", u[2]);
            r.add(m);
        }
        json(x, Collections.singletonMap("users", r));
    }

    /**
     * Unlike FCM's legacy send endpoint, which answers 401 when the Authorization header lacks a
     * valid server key, this stub ignores headers. It reads only the to field and not
     * registration_ids, and it treats a token as registered only when a score post has stored it.
     * Its reply also leaves out canonical_ids.
     */
    private synchronized void fcm(HttpExchange x) throws IOException {
        String b = body(x);
        JsonElement to = new Gson().fromJson(b, JsonObject.class).get("to");
        String t = to == null || to.isJsonNull() ? "" : to.getAsString();
        boolean ok = false;
        for (String[] u : users.values()) ok |= !t.isEmpty() && t.equals(u[1]);
        int id = ++n;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("multicast_id", id); m.put("success", ok ? 1 : 0); m.put("failure", ok ? 0 : 1);
        m.put("results", Collections.singletonList(Collections.singletonMap(ok ? "message_id" : "error", ok ? "0:" + id : "NotRegistered")));
        if (ok) delivered.add(b);
        json(x, m);
    }
}
