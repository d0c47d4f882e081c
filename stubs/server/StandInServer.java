// Stand-in for the app's web service (not available): SOAP GetJson over HTTP, answered from an H2 store seeded by core.sql.
// A part of the app adds server/XxxCalls.java with static register(StandInServer) (calls, paths, its own seed) and one line in PARTS.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.pelmeto.longyi.base.DesHadle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.RunScript;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {
    /** Answers one projectnum: its decrypted paras, split into values, in; the GetJsonResult text out (null: empty). */
    public interface Call {
        String answer(List<String> paras) throws Exception;
    }

    /** Answers one projectnum from its decrypted paras as sent, for paras where ';' and ',' mean different things. */
    public interface RawCall extends Call {
        String answerRaw(String paras) throws Exception;

        default String answer(List<String> paras) {
            throw new UnsupportedOperationException();
        }
    }

    /** A part of the app on the server: registers its calls (on), paths (path) and seed (seed). */
    interface Part {
        void register(StandInServer server) throws Exception;
    }

    private static final Part[] PARTS = {
            LoginCalls::register,
            FaultCalls::register,
            NewEnergyCalls::register,
            MapCalls::register,
            RouteCalls::register,
            AftersaleCalls::register,
            ManagerCalls::register,
            MainCalls::register,
    };

    private static final AtomicInteger STORES = new AtomicInteger();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> answered = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Connection store;
    private final HttpServer http;

    /** java server.StandInServer [port]: serves on 127.0.0.1 until the process ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
    }

    /** Starts a server with a fresh store on the port (0: a free one). */
    public static StandInServer start(int port) throws Exception {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    private StandInServer(int port) throws Exception {
        // Identifiers keep the case they are written with, so column names reach the JSON as the app reads them.
        store = DriverManager.getConnection("jdbc:h2:mem:standin" + STORES.incrementAndGet()
                + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        seed("server/core.sql");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        path("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                soap(exchange);
            }
        });
        for (Part part : PARTS) {
            part.register(this);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            store.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** How many requests for the projectnum have been answered so far. */
    public int answered(String projectnum) {
        AtomicInteger n = answered.get(projectnum);
        return n == null ? 0 : n.get();
    }

    /** Registers the answer to a projectnum. */
    public void on(String projectnum, Call call) {
        calls.put(projectnum, call);
    }

    /** Registers a handler for requests under an HTTP path (the SOAP service answers every other path). */
    public void path(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Runs a SQL script from the class path (stubs/server/x.sql is server/x.sql). */
    public synchronized void seed(String resource) throws Exception {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("no seed " + resource);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            RunScript.execute(store, reader);
        }
    }

    /** The rows of a parameterised query, each a map of column label to value (dates as text). */
    public synchronized List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    Object value = rs.getObject(i);
                    if (value instanceof Date) {
                        value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
                    }
                    row.put(meta.getColumnLabel(i), value);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** One data set of the app's envelope: {"rowCount":n,"table":[rows]}. */
    public Map<String, Object> query(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = rows(sql, args);
        Map<String, Object> set = new LinkedHashMap<>();
        set.put("rowCount", rows.size());
        set.put("table", rows);
        return set;
    }

    /** Runs a parameterised insert, update or delete; returns the rows changed. */
    public synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            return st.executeUpdate();
        }
    }

    /** The app's envelope: {"success":true,"data":[sets...]}. */
    public String reply(Object... sets) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("success", true);
        envelope.put("data", sets);
        return json(envelope);
    }

    public String json(Object value) {
        return gson.toJson(value);
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = store.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            st.setObject(i + 1, args[i]);
        }
        return st;
    }

    private void soap(HttpExchange exchange) throws IOException {
        String result = null;
        String projectnum = null;
        String method = "GetJson";
        String envelopeNs = "http://schemas.xmlsoap.org/soap/envelope/";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            envelopeNs = doc.getDocumentElement().getNamespaceURI();
            Element body = firstChild(doc.getDocumentElement(), "Body");
            Element request = firstChild(body, null);
            method = request.getLocalName();
            Map<String, String> values = new HashMap<>();
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    values.put(n.getLocalName(), n.getTextContent().trim());
                }
            }
            String iv = values.get("time") + values.get("num");
            projectnum = decrypt(values.get("projectnum"), iv);
            Call call = calls.get(projectnum);
            System.out.println("GetJson " + projectnum + (call == null ? " (unknown)" : ""));
            if (call != null) {
                String paras = decrypt(values.get("paras"), iv);
                result = call instanceof RawCall ? ((RawCall) call).answerRaw(paras) : call.answer(split(paras));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + envelopeNs + "\"><soap:Body>"
                + "<" + method + "Response xmlns=\"http://KingLong.KL988.org/\"><" + method + "Result>"
                + escape(result == null ? "" : result) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        if (projectnum != null) {
            answered.computeIfAbsent(projectnum, k -> new AtomicInteger()).incrementAndGet();
        }
    }

    /** Writes a whole reply; for path handlers too. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a whole request body; for path handlers. */
    public static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no " + localName + " in " + parent.getLocalName());
    }

    private static String decrypt(String value, String iv) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        byte[] plain = DesHadle.desDecode(DesHadle.Key_DES, Base64.getMimeDecoder().decode(value), iv);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** A LIKE pattern that finds the value anywhere: "%value%". */
    static String like(String value) {
        return "%" + value + "%";
    }

    /** Splits paras on , and ; outside quotes: 'it''s' and N'..' give their text, bare values are trimmed. */
    static List<String> split(String paras) {
        List<String> values = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inQuote = false;
        boolean quoted = false;
        for (int i = 0; i < paras.length(); i++) {
            char c = paras.charAt(i);
            if (inQuote) {
                if (c != '\'') {
                    cur.append(c);
                } else if (i + 1 < paras.length() && paras.charAt(i + 1) == '\'') {
                    cur.append(c);
                    i++;
                } else {
                    inQuote = false;
                }
            } else if (c == '\'' && !quoted) {
                String before = cur.toString().trim();
                if (before.isEmpty() || before.equals("N")) {
                    cur.setLength(0);
                }
                inQuote = true;
                quoted = true;
            } else if (c == ',' || c == ';') {
                values.add(quoted ? cur.toString() : cur.toString().trim());
                cur.setLength(0);
                quoted = false;
            } else if (!quoted) {
                cur.append(c);
            }
        }
        if (!paras.trim().isEmpty()) {
            values.add(quoted ? cur.toString() : cur.toString().trim());
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
