// Stand-in for the school's server (PHP over MySQL), which is not available: answers the app's endpoints by file name from an in-memory H2 database (stubs/data/standin).
package com.galretra.school.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    private static HttpServer server;
    private static int port;
    private static Connection db;

    public static synchronized int start() {
        if (server != null) return port;
        try {
            port = Integer.parseInt(System.getProperty("standin.port", "8765"));
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return port;
        } catch (Exception e) {
            server = null;
            throw new RuntimeException(e);
        }
    }

    /** Drops everything and reloads schema and seed, so each test begins from the seed. */
    public static synchronized void reset() {
        try {
            if (db == null) db = DriverManager.getConnection("jdbc:h2:mem:standin;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", "sa", "");
            try (Statement st = db.createStatement()) {
                st.execute("DROP ALL OBJECTS");
                st.execute("RUNSCRIPT FROM 'classpath:/standin/schema.sql'");
                st.execute("RUNSCRIPT FROM 'classpath:/standin/seed.sql'");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String base() {
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server at " + base());
        Thread.currentThread().join();
    }

    // ---- database helpers (every value goes in as a parameter) ----

    public static synchronized List<Map<String, String>> query(String sql, Object... params) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            List<Map<String, String>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        String v = rs.getString(c);
                        row.put(md.getColumnLabel(c), v == null ? "" : v);
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized int update(String sql, Object... params) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String one(String sql, Object... params) {
        List<Map<String, String>> r = query(sql, params);
        return r.isEmpty() ? "" : r.get(0).values().iterator().next();
    }

    // ---- JSON ----

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static String rows(String key, List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder(quote(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) {
            if (i > 0) b.append(',');
            b.append('{');
            int k = 0;
            for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                if (k++ > 0) b.append(',');
                b.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            b.append('}');
        }
        return b.append(']').toString();
    }

    static String arr(String key, String sql, Object... params) {
        return rows(key, query(sql, params));
    }

    static String obj(String... parts) {
        return "{" + String.join(",", parts) + "}";
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static List<Map<String, String>> list(Map<String, String> m) {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(m);
        return l;
    }

    // ---- HTML ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String table(List<Map<String, String>> rows, String barColumn) {
        if (rows.isEmpty()) return "<p>No records.</p>";
        StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\"><tr>");
        for (String h : rows.get(0).keySet()) b.append("<th>").append(esc(h)).append("</th>");
        if (barColumn != null) b.append("<th></th>");
        b.append("</tr>");
        for (Map<String, String> r : rows) {
            b.append("<tr>");
            for (String v : r.values()) b.append("<td>").append(v.startsWith("<a ") ? v : esc(v)).append("</td>");
            if (barColumn != null) {
                double w = 0;
                try { w = Double.parseDouble(r.get(barColumn)); } catch (Exception ignored) { }
                b.append("<td><div style=\"background:#4a7;height:14px;width:").append((int) Math.round(w * 2)).append("px\"></div></td>");
            }
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    // ---- HTTP ----

    static class Reply {
        String type, body;
        byte[] bytes;
        Reply(String type, String body) { this.type = type; this.body = body; }
    }

    static Reply json(String s) { return new Reply("application/json; charset=utf-8", s); }
    static Reply text(String s) { return new Reply("text/plain; charset=utf-8", s); }
    static Reply html(String s) { return new Reply("text/html; charset=utf-8", s); }

    static void handle(HttpExchange ex) {
        try {
            Reply r;
            try {
                r = dispatch(ex);
            } catch (Exception e) {
                e.printStackTrace();
                r = json("{\"error\":[{\"message\":" + quote(String.valueOf(e.getMessage())) + "}]}");
            }
            byte[] out = r.bytes != null ? r.bytes : r.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.bytes == null && r.type.startsWith("image") ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                byte[] bs = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(bs, 0, bs.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    static int hex(char c) {
        return Character.digit(c, 16);
    }

    static void parse(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty()) into.put(k, v.replaceAll("(?s)^(['\"])(.*)\\1$", "$2").replace("%27", "'"));
        }
    }

    static Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        if (path == null) path = "/";
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new LinkedHashMap<>();
        parse(raw, p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.size() > 0 && (ct == null || !ct.toLowerCase().contains("json")))
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);

        String[] segs = path.split("/");
        String file = segs.length == 0 ? "" : decode(segs[segs.length - 1]);
        if (segs.length >= 2 && "img".equals(segs[segs.length - 2])) return image(file);
        String first = segs.length > 1 ? decode(segs[1]) : "";
        String school = p.containsKey("school_code") ? p.get("school_code").trim() : p.containsKey("schoolCode") ? p.get("schoolCode").trim() : "";
        if (school.isEmpty() || one("SELECT code FROM schools WHERE code=?", school).isEmpty()) school = "";
        if (school.isEmpty() && !first.equals(file) && !one("SELECT code FROM schools WHERE code=?", first).isEmpty()) school = first;
        if (school.isEmpty()) school = one("SELECT code FROM schools ORDER BY id");
        return Endpoints.answer(file, new Req(school, p));
    }

    static Reply image(String name) {
        Reply r = new Reply("image/png", "");
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/img/" + name.replace("/", ""))) {
            if (in == null) {
                String data = one("SELECT data FROM uploads WHERE name=?", name);
                if (!data.isEmpty()) r.bytes = java.util.Base64.getMimeDecoder().decode(data);
                return r;
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            r.bytes = b.toByteArray();
        } catch (Exception ignored) { }
        return r;
    }

    /** One request: its school and its merged parameters (query, then form body). */
    static class Req {
        final String school;
        final Map<String, String> p;
        Req(String school, Map<String, String> p) { this.school = school; this.p = p; }
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        /** The base URL of this school, as the json_code.php reply gives it ("url"). */
        String schoolUrl() { return base() + "/" + school; }
        String img() { return base() + "/img/"; }
    }
}
