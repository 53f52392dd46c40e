// Stand-in for the photographer's web service and file host, which can't be had here.
package com.calvevo.main.calvevo.standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BiFunction;

/**
 * Serves the album service (/service/...), the booking service (/booking/Call) and the file host
 * (/files/...) on localhost:{@value #PORT}. Every answer is computed from photographer-data.json
 * (a classpath resource) and the request; images and music are generated placeholders.
 */
public final class PhotographerService {

    public static final int PORT = 18080;
    private static final String FILES = "http://localhost:" + PORT + "/files/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    /** An album together with the photographer it belongs to. */
    private record Found(JsonObject photographer, JsonObject album) {}

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> selections = new ConcurrentHashMap<>();
    private final List<Map<String, String>> bookings = new CopyOnWriteArrayList<>();
    /** File path below /files/ -> kind ("photo", "header", "page WxH", "music"); filled once. */
    private final Map<String, String> files = new HashMap<>();
    private final Map<String, byte[]> rendered = new ConcurrentHashMap<>();

    private PhotographerService(JsonObject data) throws IOException {
        this.data = data;
        indexFiles();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setExecutor(executor);
        route("/service/GetAppDetails", "GET", this::appDetails);
        route("/service/GetAppAssets", "GET", this::appAssets);
        route("/service/AlbumDetails", "GET", this::albumDetails);
        route("/service/GetBillDetails", "GET", this::billDetails);
        route("/service/PlaceAlbumOrder", "POST", this::placeOrder);
        route("/service/ConfirmSelections", "POST", this::confirmSelections);
        route("/booking/Call", "POST", this::bookingCall);
        server.createContext("/files/", this::serveFile);
    }

    public static PhotographerService start() {
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = PhotographerService.class.getResourceAsStream("/photographer-data.json")) {
            if (in == null) throw new IllegalStateException("photographer-data.json is not on the classpath");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            PhotographerService service = new PhotographerService(parse(text).getAsJsonObject());
            service.server.start();
            return service;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the photographer stand-in on port " + PORT, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** The parsed data file. */
    public JsonObject data() { return data; }
    /** Bodies of POST /service/PlaceAlbumOrder, in arrival order. */
    public List<JsonObject> orders() { return orders; }
    /** Album ID -> body of the latest POST /service/ConfirmSelections for it. */
    public Map<String, JsonObject> selections() { return selections; }
    /** Args (Key -> Value) of each accepted SubmitBookingForm call. */
    public List<Map<String, String>> bookings() { return bookings; }

    // ---------------------------------------------------------------- album service

    private JsonObject appDetails(Map<String, String> q, String body) {
        JsonObject p = photographer(q.get("PhotographerID"));
        if (p == null) return error("Unknown photographer.");
        return ok(copy(p, "WebsiteURL", "FacebookURL", "InstagramURL", "PhoneNo", "Address"));
    }

    private JsonObject appAssets(Map<String, String> q, String body) {
        JsonObject p = photographer(q.get("PhotographerID"));
        if (p == null) return error("Unknown photographer.");
        String dir = FILES + str(p, "ID") + "/";
        JsonObject d = copy(p, "AboutUsText", "ContactUsText", "Email");
        d.addProperty("AboutUsHeaderIMG", dir + str(p, "AboutUsHeaderFile"));
        d.addProperty("ContactUsHeaderIMG", dir + str(p, "ContactUsHeaderFile"));
        for (String sample : new String[] {"SampleAlbum", "SampleFlipbook"}) {
            Found found = album(str(p, sample + "ID"));
            d.addProperty(sample + "Code", found == null ? "" : str(found.album(), "Code"));
            d.addProperty(sample + "Password", found == null ? "" : str(found.album(), "Password"));
        }
        return ok(d);
    }

    private JsonObject albumDetails(Map<String, String> q, String body) {
        JsonObject p = photographer(q.get("PhotographerID"));
        if (p == null) return error("Unknown photographer.");
        String code = q.getOrDefault("Code", "").trim();
        String password = q.getOrDefault("PWD", "").trim();
        for (JsonElement e : p.getAsJsonArray("Albums")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "Code").equalsIgnoreCase(code)) continue;
            if (!str(a, "Password").equalsIgnoreCase(password)) return error("Invalid password.");
            return ok(describe(p, a));
        }
        return error("Invalid album code.");
    }

    /** Builds the album answer the app expects from the album as the data file stores it. */
    private JsonObject describe(JsonObject p, JsonObject a) {
        String dir = FILES + str(a, "ID");
        JsonObject d = copy(a, "ID", "Code", "Name");
        d.add("PhotographerID", p.get("ID"));
        d.addProperty("PhotographerName", str(p, "Name"));
        JsonArray files = new JsonArray();
        JsonArray folders = new JsonArray();
        for (JsonElement fe : a.getAsJsonArray("Folders")) {
            JsonArray photos = fe.getAsJsonObject().getAsJsonArray("Photos");
            JsonObject folder = copy(fe.getAsJsonObject(), "Name");
            folder.addProperty("Img", photos.size() == 0 ? "" : str(photos.get(0).getAsJsonObject(), "Img"));
            folders.add(folder);
            for (JsonElement pe : photos) {
                JsonObject photo = copy(pe.getAsJsonObject(), "ID", "Img");
                photo.addProperty("Folder", str(folder, "Name"));
                files.add(photo);
            }
        }
        JsonArray pages = new JsonArray();
        for (JsonElement pe : a.getAsJsonArray("Pages")) {
            JsonObject page = copy(pe.getAsJsonObject(), "ID", "Ext");
            page.addProperty("Path", FILES);
            page.addProperty("Img", "/" + str(pe.getAsJsonObject(), "Name"));
            page.addProperty("DMID", str(a, "ID"));
            if (pe.getAsJsonObject().has("isLike")) page.add("isLike", pe.getAsJsonObject().get("isLike"));
            pages.add(page);
        }
        boolean flipbook = pages.size() > 0;
        d.addProperty("NoOfPhotos", files.size());
        d.addProperty("CoverPath", dir);
        d.addProperty("CoverImg", str(a, "Cover"));
        d.addProperty("PhotoPath", dir);
        d.addProperty("FlipCoverImg", flipbook ? str(a, "Cover") : "");
        d.addProperty("DMMusic", flipbook && !str(a, "Music").isEmpty() ? dir + "/" + str(a, "Music") : "");
        d.add("IsForSelection", a.get("IsForSelection"));
        d.add("Files", files);
        d.add("Folders", folders);
        d.add("Pages", pages);
        JsonObject prices = p.getAsJsonObject("PriceList");
        d.add("Sizes", idsAndNames(prices.getAsJsonArray("Sizes")));
        d.add("Finish", idsAndNames(prices.getAsJsonArray("Finish")));
        return d;
    }

    private JsonObject billDetails(Map<String, String> q, String body) {
        Found found = album(q.get("AlbumID"));
        if (found == null) return error("Unknown album.");
        JsonObject prices = found.photographer().getAsJsonObject("PriceList");
        JsonObject size = byId(prices.getAsJsonArray("Sizes"), q.get("Size"));
        if (size == null) return error("Unknown print size.");
        JsonObject finish = byId(prices.getAsJsonArray("Finish"), q.get("PrintFinish"));
        if (finish == null) return error("Unknown print finish.");
        long prints;
        try {
            prints = Long.parseLong(q.getOrDefault("NoOfPrints", "").trim());
        } catch (NumberFormatException e) {
            prints = -1;
        }
        if (prints < 0) return error("NoOfPrints must be a whole number of at least 0.");

        BigDecimal rate = number(size, "Rate").add(number(finish, "Extra"));
        BigDecimal line = rate.multiply(BigDecimal.valueOf(prints));
        boolean freeShipping = prints == 0 || line.compareTo(number(prices, "FreeShippingFrom")) >= 0;
        BigDecimal shipping = freeShipping ? BigDecimal.ZERO : number(prices, "ShippingFlat");
        BigDecimal taxes = line.multiply(number(prices, "TaxPercent")).movePointLeft(2)
                .setScale(2, RoundingMode.HALF_UP);

        JsonObject r = message("OK", null);
        r.addProperty("Rate", money(rate));
        r.addProperty("LineAmount", money(line));
        r.addProperty("Shipping", money(shipping));
        r.addProperty("Taxes", money(taxes));
        r.addProperty("TotalAmount", money(line.add(shipping).add(taxes)));
        return r;
    }

    private JsonObject placeOrder(Map<String, String> q, String body) {
        JsonObject order = parse(body).getAsJsonObject();
        if (album(str(order, "AlbumID")) == null) return error("Unknown album.");
        orders.add(order);
        return message("OK", "Order placed.");
    }

    private JsonObject confirmSelections(Map<String, String> q, String body) {
        JsonObject selection = parse(body).getAsJsonObject();
        Found found = album(str(selection, "AlbumID"));
        if (found == null) return error("Unknown album.");
        selections.put(str(found.album(), "ID"), selection);
        return message("OK", "Selections confirmed.");
    }

    // ---------------------------------------------------------------- booking service

    private JsonObject bookingCall(Map<String, String> q, String body) {
        JsonObject call;
        try {
            call = parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return res("400", "The request is not a JSON object.", "");
        }
        Map<String, String> args = new LinkedHashMap<>();
        if (call.get("args") != null && call.get("args").isJsonArray()) {
            for (JsonElement e : call.getAsJsonArray("args")) {
                args.put(str(e.getAsJsonObject(), "Key"), str(e.getAsJsonObject(), "Value"));
            }
        }
        String proc = str(call, "Proc");
        boolean getForm = proc.equals("GetBookingForm");
        if (!getForm && !proc.equals("SubmitBookingForm")) return res("400", "Unknown procedure: " + proc, "");
        JsonObject p = photographer(args.get("PhotographerID"));
        if (p == null) return res("404", "Unknown photographer.", "");
        if (getForm) return res("200", "OK", bookingForm(p).toString());
        bookings.add(Collections.unmodifiableMap(args));
        return res("200", "Submitted", "");
    }

    /** [[fields...], [{FormTitle, WebsiteID}]], the shape the app parses from Data. */
    private static JsonArray bookingForm(JsonObject p) {
        JsonObject form = p.getAsJsonObject("BookingForm");
        JsonArray fields = new JsonArray();
        int sno = 1;
        for (JsonElement e : form.getAsJsonArray("Fields")) {
            JsonObject field = copy(e.getAsJsonObject(), "FieldName", "FieldType", "FieldOptions");
            field.addProperty("SNo", String.valueOf(sno++));
            fields.add(field);
        }
        JsonArray titles = new JsonArray();
        titles.add(copy(form, "FormTitle", "WebsiteID"));
        JsonArray both = new JsonArray();
        both.add(fields);
        both.add(titles);
        return both;
    }

    // ---------------------------------------------------------------- file host

    /** Every file the data names, by path below /files/. */
    private void indexFiles() {
        for (JsonElement pe : data.getAsJsonArray("Photographers")) {
            JsonObject p = pe.getAsJsonObject();
            files.put(str(p, "ID") + "/" + str(p, "AboutUsHeaderFile"), "header");
            files.put(str(p, "ID") + "/" + str(p, "ContactUsHeaderFile"), "header");
            for (JsonElement ae : p.getAsJsonArray("Albums")) {
                JsonObject a = ae.getAsJsonObject();
                String dir = str(a, "ID") + "/";
                files.put(dir + str(a, "Cover"), "photo");
                for (JsonElement fe : a.getAsJsonArray("Folders")) {
                    for (JsonElement photo : fe.getAsJsonObject().getAsJsonArray("Photos")) {
                        files.put(dir + str(photo.getAsJsonObject(), "Img"), "photo");
                    }
                }
                // a two-page spread, 160x100 unless the album gives its own size
                String spread = "page " + (a.has("Spread") ? str(a, "Spread") : "160x100");
                for (JsonElement ge : a.getAsJsonArray("Pages")) {
                    String page = dir + str(ge.getAsJsonObject(), "Name");
                    files.put(page + "_L.jpg", spread);
                    files.put(page + "_R.jpg", spread);
                    files.put(page + "_p." + str(ge.getAsJsonObject(), "Ext"), spread);
                }
                if (!str(a, "Music").isEmpty()) files.put(dir + str(a, "Music"), "music");
            }
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/files/".length());
            String kind = files.get(path);
            if (kind == null || !ex.getRequestMethod().equals("GET")) {
                send(ex, 404, TEXT, ("Not found: /files/" + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = rendered.computeIfAbsent(path, k -> render(k, kind));
            send(ex, 200, kind.equals("music") ? "audio/wav" : "image/" + imageFormat(path), bytes);
        } catch (RuntimeException e) {
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] render(String path, String kind) {
        if (kind.startsWith("page ")) {
            String[] size = kind.substring(5).split("x");
            return image(path, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        }
        switch (kind) {
            case "music": return wav();
            case "header": return image(path, 200, 100);
            default: return image(path, 120, 90);
        }
    }

    /** A JPEG (or PNG) of one solid colour derived from the path. */
    private static byte[] image(String path, int width, int height) {
        int h = path.hashCode() * 0x9E3779B1;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color((h ^ (h >>> 15)) & 0xFFFFFF));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, imageFormat(path), out)) throw new IOException("No writer for " + path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String imageFormat(String path) {
        return path.toLowerCase().endsWith(".png") ? "png" : "jpeg";
    }

    /** Half a second of a quiet 440 Hz tone: 8 kHz, mono, 8-bit PCM WAV. */
    private static byte[] wav() {
        int rate = 8000;
        int samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + samples).put(ascii("WAVE"));
        b.put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put(ascii("data")).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + Math.round(40 * Math.sin(2 * Math.PI * 440 * i / rate))));
        return b.array();
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    // ---------------------------------------------------------------- plumbing

    /** Serves one endpoint: api computes the JSON answer from the decoded query and the raw body. */
    private void route(String path, String method, BiFunction<Map<String, String>, String, JsonObject> api) {
        server.createContext(path, ex -> {
            try {
                if (!ex.getRequestURI().getPath().equals(path)) {
                    send(ex, 404, TEXT, "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject answer = error("Use " + method + " for " + path + ".");
                try {
                    if (ex.getRequestMethod().equals(method)) {
                        answer = api.apply(query(ex.getRequestURI().getRawQuery()), body);
                    }
                } catch (RuntimeException e) {
                    answer = error("Bad request: " + e.getMessage());
                }
                send(ex, 200, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) q.put(decode(kv[0]), kv.length < 2 ? "" : decode(kv[1]));
        }
        return q;
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Works with old and new Gson alike (JsonParser.parseString only exists from 2.8.6). */
    @SuppressWarnings("deprecation")
    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private JsonObject photographer(String id) { return byId(data.getAsJsonArray("Photographers"), id); }

    /** The album with that ID, of whichever photographer has it; null when none has. */
    private Found album(String id) {
        for (JsonElement p : data.getAsJsonArray("Photographers")) {
            JsonObject a = byId(p.getAsJsonObject().getAsJsonArray("Albums"), id);
            if (a != null) return new Found(p.getAsJsonObject(), a);
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (str(e.getAsJsonObject(), "ID").equals(id == null ? "" : id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray idsAndNames(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(copy(e.getAsJsonObject(), "ID", "Name"));
        return out;
    }

    /** The member as text: "" when missing or null, the plain value for primitives. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static BigDecimal number(JsonObject o, String key) { return new BigDecimal(str(o, key)); }

    private static String money(BigDecimal amount) { return amount.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** The named members, keeping their JSON types; a missing member becomes "". */
    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) to.add(key, from.has(key) ? from.get(key) : new JsonPrimitive(""));
        return to;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject r = message("OK", null);
        r.add("Data", data);
        return r;
    }

    private static JsonObject error(String message) { return message("ERROR", message); }

    private static JsonObject message(String result, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Result", result);
        if (message != null) r.addProperty("Message", message);
        return r;
    }

    private static JsonObject res(String code, String message, String data) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("Message", message);
        r.addProperty("Data", data);
        return r;
    }
}
