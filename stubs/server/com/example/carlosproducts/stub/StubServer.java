/*
 * Stand-in for the app's PHP backend (not the real server): a small in-memory replacement for tests
 * and local runs. Dates go out as "yyyy-MM-dd HH:mm:ss" in the JVM's zone; since_timestamp is Unix seconds.
 */
package com.example.carlosproducts.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StubServer {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Path images;
    private final JsonObject db;
    private volatile boolean down;
    private volatile boolean cutImages;
    private final Map<String, Integer> failures = new java.util.concurrent.ConcurrentHashMap<>();
    private int invoiceSeq;

    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private StubServer(int port, Path seed) throws IOException {
        db = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new String[] {"users", "products", "customers", "customer_prices", "favourites", "combos", "orders"})
            if (!db.has(k)) db.add(k, new JsonArray());
        Path dir = seed.toAbsolutePath().getParent();
        images = dir.resolve("images");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) { return start(port, Path.of("stubs", "seed.json")); }

    public static StubServer start(int port, Path seed) {
        try {
            return new StubServer(port, seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public String imageBaseUrl() { return baseUrl() + "images/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setDown(boolean down) { this.down = down; }

    /** Closes every later image response after half its announced bytes, as a dropped connection does. */
    public void setCutImages(boolean cutImages) { this.cutImages = cutImages; }

    /** Answers every later request to that path (e.g. "customer.php") with that status. */
    public void failPath(String path, int code) { failures.put(path, code); }

    public synchronized void updateProduct(String code, Consumer<JsonObject> change) {
        JsonObject p = find(db.getAsJsonArray("products"), o -> str(o, "code").equals(code));
        if (p == null) throw new IllegalArgumentException("no product " + code);
        change.accept(p);
        p.addProperty("last_update_date", stamp());
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (down) { send(ex, 503, err("Serviço indisponível")); return; }
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (failures.containsKey(path)) { send(ex, failures.get(path), err("Falha simulada")); return; }
            if (path.startsWith("images/") && ex.getRequestMethod().equals("GET")) { image(ex, path.substring(7)); return; }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject out;
            try {
                synchronized (this) { out = route(ex.getRequestMethod() + " " + path, q, body); }
            } catch (Fail f) {
                send(ex, f.code, err(f.getMessage()));
                return;
            } catch (RuntimeException e) {
                send(ex, 400, err("Pedido inválido: " + e.getMessage()));
                return;
            }
            if (out == null) send(ex, 404, err("Não encontrado"));
            else send(ex, 200, out);
        }
    }

    private JsonObject route(String key, Map<String, String> q, String body) {
        long since = q.containsKey("since_timestamp") ? Long.parseLong(q.get("since_timestamp")) : 0;
        switch (key) {
            case "GET myphp.php": return list("products", "last_update_date", since, o -> true);
            case "GET get_orders.php": return list("orders", "lastUpdateDate", since, o -> str(o, "user").equals(q.get("username")));
            case "GET getfavourites.php": return list("favourites", "lastupdatedate", since, o -> true);
            case "GET get_customer_prices.php":
                return list("customer_prices", "lastupdatedate", since, o -> !q.containsKey("customer_number") || str(o, "customer_number").equals(q.get("customer_number")));
            case "GET customer.php":
                return list("customers", "lastupdatedate", since, o -> q.get("nif") == null || q.get("nif").isEmpty() || str(o, "nif").equals(q.get("nif")));
            case "GET get_combos.php": { JsonObject r = new JsonObject(); r.add("combos", db.get("combos")); return r; }
            case "GET get_compensation_by_day.php": return compensation(q.get("username"));
            case "POST add_customer.php": return addCustomer(json(body));
            case "POST update_customer_location.php": return updateLocation(json(body));
            case "POST uploadOrderXml.php": return uploadOrder(body);
            case "POST login.php": return login(json(body));
            case "POST register.php": return register(json(body));
            case "POST change_password.php": return changePassword(json(body));
            default: return null;
        }
    }

    private JsonObject list(String table, String dateField, long since, Predicate<JsonObject> keep) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (keep.test(o) && seconds(str(o, dateField)) >= since) rows.add(o);
        }
        JsonObject r = new JsonObject();
        r.add(table, rows);
        r.addProperty("current_server_timestamp", now());
        return r;
    }

    private JsonObject addCustomer(JsonObject b) {
        JsonArray cs = db.getAsJsonArray("customers");
        int maxId = 0, maxNum = 0;
        for (JsonElement e : cs) {
            maxId = Math.max(maxId, Integer.parseInt(str(e.getAsJsonObject(), "id")));
            maxNum = Math.max(maxNum, e.getAsJsonObject().get("number").getAsInt());
        }
        if (str(b, "companyname").isEmpty()) throw new Fail(400, "companyname em falta");
        int num = b.has("number") && !b.get("number").isJsonNull() ? b.get("number").getAsInt() : 0;
        b.addProperty("id", String.valueOf(maxId + 1));
        b.addProperty("number", num > 0 ? num : maxNum + 1);
        for (String k : new String[] {"latitude", "longitude"}) if (!b.has(k)) b.add(k, null);
        if (str(b, "customercreatedin").isEmpty()) b.addProperty("customercreatedin", stamp());
        if (str(b, "state").isEmpty()) b.addProperty("state", "ACTIVE");
        b.addProperty("lastupdatedate", stamp());
        cs.add(b);
        JsonObject r = ok("Cliente criado");
        r.addProperty("id", b.get("id").getAsString());
        r.addProperty("number", b.get("number").getAsInt());
        return r;
    }

    private JsonObject updateLocation(JsonObject b) {
        JsonObject c = find(db.getAsJsonArray("customers"), o -> str(o, "id").equals(str(b, "id")));
        if (c == null) throw new Fail(404, "Cliente não encontrado");
        c.addProperty("latitude", b.get("latitude").getAsDouble());
        c.addProperty("longitude", b.get("longitude").getAsDouble());
        c.addProperty("lastupdatedate", stamp());
        return ok("Localização atualizada");
    }

    private JsonObject uploadOrder(String xml) {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw new Fail(400, "XML inválido: " + e.getMessage());
        }
        Element o = child(root, "Order");
        if (o == null || text(o, "Id").isEmpty() || text(o, "User").isEmpty()) throw new Fail(400, "Encomenda sem Id ou User");
        try {
            String id = text(o, "Id");
            JsonArray orders = db.getAsJsonArray("orders");
            JsonObject old = find(orders, x -> str(x, "id").equals(id));
            String invoice = old != null ? str(old, "serverAssignedNumber") : "FT " + LocalDateTime.now(ZONE).getYear() + "/" + ++invoiceSeq;
            if (old != null) orders.remove(old);
            JsonObject ord = new JsonObject();
            ord.addProperty("id", id);
            ord.addProperty("serverAssignedNumber", invoice);
            ord.addProperty("user", text(o, "User"));
            ord.addProperty("customerNumber", Integer.parseInt(text(o, "CustomerNumber")));
            ord.addProperty("invoiceCustomerNumber", Integer.parseInt(text(o, "InvoiceCustomerNumber")));
            ord.addProperty("systemEntryDate", text(o, "SystemEntryDate"));
            for (String k : new String[] {"NetTotal", "TaxPayable", "GrossTotal"}) ord.addProperty(lower(k), new BigDecimal(text(o, k)));
            ord.addProperty("lastUpdateDate", stamp());
            ord.addProperty("state", text(o, "State"));
            ord.addProperty("observations", text(o, "Observations"));
            JsonArray lines = new JsonArray();
            Element ls = child(o, "OrderLines");
            for (Node n = ls == null ? null : ls.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element) || !n.getNodeName().equals("OrderLine")) continue;
                Element l = (Element) n;
                JsonObject line = new JsonObject();
                line.addProperty("id", text(l, "Id"));
                line.addProperty("orderId", text(l, "OrderId"));
                for (String k : new String[] {"ProductId", "ProductCode", "Quantity", "QuantityTotal"}) line.addProperty(lower(k), Integer.parseInt(text(l, k)));
                line.addProperty("productDescription", text(l, "ProductDescription"));
                for (String k : new String[] {"Price", "Cost", "Discount", "Compensation"}) line.addProperty(lower(k), new BigDecimal(text(l, k)));
                line.addProperty("lastUpdateDate", text(l, "LastUpdateDate"));
                line.addProperty("state", text(l, "State"));
                lines.add(line);
            }
            ord.add("orderLines", lines);
            orders.add(ord);
            JsonObject r = ok("Encomenda recebida");
            r.addProperty("official_invoice_number", invoice);
            r.addProperty("client_draft_order_id", id);
            return r;
        } catch (NumberFormatException e) {
            throw new Fail(400, "Número inválido no XML: " + e.getMessage());
        }
    }

    private JsonObject compensation(String user) {
        Map<String, BigDecimal> days = new TreeMap<>();
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "user").equals(user)) continue;
            String day = str(o, "systemEntryDate").length() >= 10 ? str(o, "systemEntryDate").substring(0, 10) : str(o, "systemEntryDate");
            for (JsonElement l : o.getAsJsonArray("orderLines"))
                days.merge(day, l.getAsJsonObject().get("compensation").getAsBigDecimal(), BigDecimal::add);
        }
        JsonArray arr = new JsonArray();
        days.forEach((d, v) -> {
            JsonObject x = new JsonObject();
            x.addProperty("date", d);
            x.addProperty("total_compensation", v);
            arr.add(x);
        });
        JsonObject r = new JsonObject();
        r.add("compensation_days", arr);
        return r;
    }

    private JsonObject login(JsonObject b) {
        JsonObject u = user(str(b, "username"));
        if (u == null || !str(u, "password").equals(str(b, "password"))) {
            throw new Fail(401, "Utilizador ou palavra-passe inválidos");
        }
        JsonObject r = ok("Sessão iniciada");
        r.addProperty("success", true);
        r.addProperty("authenticated", true);
        JsonObject who = new JsonObject();
        who.addProperty("username", str(u, "username"));
        r.add("user", who);
        return r;
    }

    private JsonObject register(JsonObject b) {
        String name = str(b, "username").trim();
        if (name.isEmpty() || str(b, "password").isEmpty()) throw new Fail(400, "Utilizador e palavra-passe obrigatórios");
        if (user(name) != null) throw new Fail(409, "Utilizador já existe");
        JsonObject u = new JsonObject();
        u.addProperty("username", name);
        u.addProperty("password", str(b, "password"));
        u.addProperty("email", str(b, "email"));
        db.getAsJsonArray("users").add(u);
        return ok("Registo efetuado");
    }

    private JsonObject changePassword(JsonObject b) {
        JsonObject u = user(str(b, "username"));
        if (u == null || !str(u, "password").equals(str(b, "old_password"))) throw new Fail(401, "Palavra-passe atual incorreta");
        if (str(b, "new_password").isEmpty()) throw new Fail(400, "Nova palavra-passe em falta");
        u.addProperty("password", str(b, "new_password"));
        return ok("Palavra-passe alterada");
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Path f = images.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !f.startsWith(images) || !Files.isRegularFile(f)) {
            send(ex, 404, err("Imagem não encontrada"));
            return;
        }
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b, 0, cutImages ? b.length / 2 : b.length);
    }

    private JsonObject user(String name) {
        return find(db.getAsJsonArray("users"), o -> str(o, "username").equals(name));
    }

    private static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject json(String body) {
        JsonElement e = JsonParser.parseString(body);
        if (!e.isJsonObject()) throw new Fail(400, "Esperado um objeto JSON");
        return e.getAsJsonObject();
    }

    private static Element child(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(tag)) return (Element) n;
        return null;
    }

    private static String text(Element parent, String tag) {
        Element c = child(parent, tag);
        return c == null ? "" : c.getTextContent().trim();
    }

    private static String lower(String s) { return Character.toLowerCase(s.charAt(0)) + s.substring(1); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String stamp() { return FMT.format(Instant.ofEpochSecond(now()).atZone(ZONE)); }

    private static long seconds(String date) {
        try {
            return LocalDateTime.parse(date.replace(' ', 'T')).atZone(ZONE).toEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        r.addProperty("message", msg);
        return r;
    }

    private static JsonObject err(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "error");
        r.addProperty("message", msg);
        return r;
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }
}
