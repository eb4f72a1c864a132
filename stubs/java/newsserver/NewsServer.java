// Stand-in for the news reader's news server, which can't be had: serves the home feed, column
// lists, recommended columns and article pages from news.json, pages them by the request, counts
// article clicks, and draws the pictures the data names.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class NewsServer {

    public static final int PORT = 8390;
    private static final int PAGE_SIZE = 20;

    private static NewsServer running;

    private final JsonObject data;
    private final Map<Integer, JsonObject> columns = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Integer, Integer> clicks = new ConcurrentHashMap<>();

    /**
     * Starts the server on 127.0.0.1:PORT, once per process.
     */
    public static synchronized NewsServer start() throws IOException {
        if (running == null) {
            running = new NewsServer();
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.createContext("/", running::handle);
                server.start();
            } catch (BindException e) {
                // already serving: started by another class loader of this process (a test sandbox)
            }
        }
        return running;
    }

    private NewsServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                NewsServer.class.getResourceAsStream("/news.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement column : data.getAsJsonArray("columns")) {
            columns.put(column.getAsJsonObject().get("columnID").getAsInt(), column.getAsJsonObject());
        }
        for (JsonElement article : data.getAsJsonArray("articles")) {
            articles.put(article.getAsJsonObject().get("fileID").getAsInt(), article.getAsJsonObject());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", picture(path));
            } else if (path.equals("/news/home")) {
                send(exchange, 200, "application/json", json(home(page(query))));
            } else if (path.equals("/news/column")) {
                send(exchange, 200, "application/json", json(column(Integer.parseInt(query.get("cid")), page(query))));
            } else if (path.equals("/news/recommend")) {
                send(exchange, 200, "application/json", json(recommend(query.get("cid"))));
            } else if (path.equals("/news/article")) {
                send(exchange, 200, "text/html", articlePage(Integer.parseInt(query.get("fileID"))));
            } else if (path.equals("/news/click") && "POST".equals(exchange.getRequestMethod())) {
                send(exchange, 200, "application/json", json(click(Integer.parseInt(query.get("fileID")))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject home(int page) {
        JsonObject home = data.getAsJsonObject("home");
        JsonArray list = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("articles")) {
            list.add(item(articles.get(id.getAsInt())));
        }
        JsonObject result = new JsonObject();
        result.add("columnFullPath", home.get("columnFullPath"));
        result.add("headCount", home.get("headCount"));
        result.add("columns", columnsOf(home.getAsJsonArray("columns")));
        result.add("recommend", columnsOf(home.getAsJsonArray("recommend")));
        result.add("list", page(list, page));
        result.addProperty("hasMore", list.size() > page * PAGE_SIZE);
        return result;
    }

    private JsonObject column(int cid, int page) {
        JsonObject column = columns.get(cid);
        if (column == null) {
            throw new IllegalArgumentException("no column " + cid);
        }
        JsonArray list = new JsonArray();
        for (JsonObject article : articles.values()) {
            if (article.get("columnID").getAsInt() == cid) {
                list.add(item(article));
            }
        }
        JsonObject result = new JsonObject();
        result.add("column", column);
        result.add("list", page(list, page));
        result.addProperty("hasMore", list.size() > page * PAGE_SIZE);
        return result;
    }

    /**
     * The columns the home page doesn't subscribe to, other than cid.
     */
    private JsonObject recommend(String cid) {
        JsonArray subscribed = data.getAsJsonObject("home").getAsJsonArray("columns");
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> column : columns.entrySet()) {
            String id = String.valueOf(column.getKey());
            if (!id.equals(cid) && !subscribed.contains(column.getValue().get("columnID"))) {
                list.add(column.getValue());
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private JsonObject click(int fileId) {
        if (!articles.containsKey(fileId)) {
            throw new IllegalArgumentException("no article " + fileId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("fileID", fileId);
        result.addProperty("countClick", clicks.merge(fileId, 1, Integer::sum));
        return result;
    }

    /**
     * A feed item: the article with its column's id, name and logo, and its click count.
     */
    private JsonObject item(JsonObject article) {
        JsonObject item = article.deepCopy();
        JsonObject column = columns.get(article.get("columnID").getAsInt());
        item.add("cid", column.get("columnID"));
        item.add("subname", column.get("columnName"));
        item.add("suburl", column.get("imgUrl"));
        item.addProperty("countClick", article.get("countClick").getAsInt() + clicks.getOrDefault(article.get("fileID").getAsInt(), 0));
        return item;
    }

    private JsonArray columnsOf(JsonArray ids) {
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) {
            result.add(columns.get(id.getAsInt()));
        }
        return result;
    }

    private static JsonArray page(JsonArray list, int page) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private byte[] articlePage(int fileId) {
        JsonObject article = articles.get(fileId);
        if (article == null) {
            throw new IllegalArgumentException("no article " + fileId);
        }
        String title = article.get("title").getAsString().replace("&", "&amp;").replace("<", "&lt;");
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + article.get("publishTime").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A plain picture in a colour of its name; a size style after "@!" is ignored.
     */
    private static byte[] picture(String path) throws IOException {
        String name = path.split("@!")[0];
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int page(Map<String, String> query) {
        return query.containsKey("page") ? Math.max(1, Integer.parseInt(query.get("page"))) : 1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static byte[] json(JsonObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
