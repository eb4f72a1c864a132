// Stand-in for the shop's open API, which can't be had: answers the SDK's queries (a form POST to
// /api/<method>) from shop.json (shops, goods with their promotion and reviews), signs users in
// (/auth/login) and refuses a method that needs a user when the request carries no token it
// issued.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {

    public static final int PORT = 8391;
    /**
     * The SDK's code for an inactive token.
     */
    private static final int TOKEN_INACTIVE = 4201;
    private static final int REVIEWS_PAGE_SIZE = 5;

    private static ShopServer running;

    private final JsonObject data;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> carts = new HashMap<>();

    /**
     * Starts the server on 127.0.0.1:PORT, once per process.
     */
    public static synchronized ShopServer start() throws IOException {
        if (running == null) {
            running = new ShopServer();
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

    private ShopServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                ShopServer.class.getResourceAsStream("/shop.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        try {
            if (path.equals("/auth/login")) {
                answer.addProperty("access_token", login(params.get("user")));
            } else if (path.startsWith("/api/")) {
                answer.add("response", call(path.substring("/api/".length()), params));
            } else {
                throw new ApiError(404, "no such path " + path);
            }
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("msg", e.getMessage());
            answer = new JsonObject();
            answer.add("error_response", error);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(String user) throws ApiError {
        if (user == null || !data.getAsJsonObject("users").has(user)) {
            throw new ApiError(404, "no such user");
        }
        String token = UUID.randomUUID().toString();
        users.put(token, user);
        return token;
    }

    private JsonObject user(Map<String, String> params) throws ApiError {
        return data.getAsJsonObject("users").getAsJsonObject(userName(params));
    }

    private String userName(Map<String, String> params) throws ApiError {
        String user = users.get(String.valueOf(params.get("access_token")));
        if (user == null) {
            throw new ApiError(TOKEN_INACTIVE, "token inactive");
        }
        return user;
    }

    /**
     * The user's cart, kept in memory from the first time it is asked for.
     */
    private JsonArray cart(String user) {
        JsonObject account = data.getAsJsonObject("users").getAsJsonObject(user);
        return carts.computeIfAbsent(user, k -> account.has("cart") ? account.getAsJsonArray("cart").deepCopy() : new JsonArray());
    }

    /**
     * A cart line for goods (goods_id), its SKU (sku_id, priced and named from the goods), num
     * and message.
     */
    private JsonObject cartItem(Map<String, String> params) throws ApiError {
        JsonObject goods = goods(null, params.get("goods_id"));
        JsonObject item = new JsonObject();
        item.addProperty("kdtId", goods.get("kdtId").getAsString());
        item.addProperty("goodsId", params.get("goods_id"));
        item.addProperty("skuId", params.get("sku_id"));
        item.addProperty("num", Integer.parseInt(params.get("num")));
        item.addProperty("messages", params.get("message"));
        item.add("title", goods.get("title"));
        item.addProperty("imageUrl", goods.has("picThumbUrl") ? goods.get("picThumbUrl").getAsString() : "");
        double price = goods.get("price").getAsDouble();
        StringBuilder sku = new StringBuilder();
        for (JsonElement each : goods.has("skus") ? goods.getAsJsonArray("skus") : new JsonArray()) {
            if (each.getAsJsonObject().get("skuId").getAsString().equals(params.get("sku_id"))) {
                price = each.getAsJsonObject().get("price").getAsDouble();
                for (String pair : each.getAsJsonObject().get("propertiesName").getAsString().split(";")) {
                    String[] ids = pair.split(":");
                    for (JsonElement dimension : goods.getAsJsonArray("skuTree")) {
                        if (dimension.getAsJsonObject().get("k_id").getAsString().equals(ids[0])) {
                            sku.append(sku.length() > 0 ? " " : "").append(dimension.getAsJsonObject().getAsJsonObject("values").get(ids[1]).getAsString());
                        }
                    }
                }
            }
        }
        item.addProperty("sku", sku.toString());
        item.addProperty("payPrice", Math.round(price * 100));
        item.addProperty("available", true);
        return item;
    }

    private static boolean sameGoods(JsonObject item, JsonObject goods) {
        return item.get("goodsId").getAsString().equals(goods.get("goods_id").getAsString())
                && String.valueOf(item.has("skuId") ? item.get("skuId").getAsString() : null)
                .equals(String.valueOf(goods.has("sku_id") ? goods.get("sku_id").getAsString() : null));
    }

    private JsonElement call(String method, Map<String, String> params) throws ApiError {
        switch (method) {
            case "youzan.open.app.config.get": {
                JsonObject config = new JsonObject();
                JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(String.valueOf(params.get("ua")));
                config.addProperty("bindYzAccount", app != null && app.get("bindYzAccount").getAsBoolean());
                return config;
            }
            case "youzan.trade.list.checkbind":
                // whether the user still has to bind a shop account
                return new JsonPrimitive(!user(params).get("bound").getAsBoolean());
            case "youzan.item.get": {
                JsonObject goods = goods(params.get("alias"), params.get("num_iid")).deepCopy();
                goods.remove("promotion");
                goods.remove("reviews");
                return goods;
            }
            case "youzan.ump.item.promotion.get": {
                JsonElement promotion = goods(params.get("item_alias"), params.get("item_id")).get("promotion");
                return promotion == null ? new JsonObject() : promotion;
            }
            case "youzan.shop.status.get":
            case "youzan.shop.basic.get":
                return shop(params);
            case "youzan.multistore.setting.get": {
                JsonObject setting = new JsonObject();
                setting.add("status", shop(params).get("multiStore"));
                return setting;
            }
            case "youzan.trade.cart.add":
                cart(userName(params)).add(cartItem(params));
                return new JsonPrimitive(true);
            case "youzan.trade.cart.list": {
                JsonObject shop = shop(params);
                JsonObject answer = new JsonObject();
                answer.addProperty("kdtId", params.get("kdt_id"));
                answer.add("title", shop.get("name"));
                answer.add("shopUrl", shop.get("url"));
                answer.add("goodsList", new JsonArray());
                answer.add("unavailableGoodsList", new JsonArray());
                for (JsonElement item : cart(userName(params))) {
                    if (item.getAsJsonObject().get("kdtId").getAsString().equals(params.get("kdt_id"))) {
                        answer.getAsJsonArray(item.getAsJsonObject().get("available").getAsBoolean()
                                ? "goodsList" : "unavailableGoodsList").add(item);
                    }
                }
                return answer;
            }
            case "youzan.trade.cart.delete": {
                JsonArray cart = cart(userName(params));
                for (JsonElement goods : JsonParser.parseString(params.get("goods_list")).getAsJsonArray()) {
                    for (int i = cart.size() - 1; i >= 0; i--) {
                        if (sameGoods(cart.get(i).getAsJsonObject(), goods.getAsJsonObject())) {
                            cart.remove(i);
                        }
                    }
                }
                return new JsonPrimitive(true);
            }
            case "youzan.trade.bill.goods.get": {
                String user = userName(params);
                StringBuilder goods = new StringBuilder();
                for (JsonElement item : JsonParser.parseString(params.get("goods_list")).getAsJsonArray()) {
                    goods.append(goods.length() > 0 ? "," : "").append(item.getAsJsonObject().get("goods_id").getAsString());
                }
                JsonObject bill = new JsonObject();
                bill.addProperty("url", "https://h5.youzan.com/v2/trade/bill?kdt_id=" + params.get("kdt_id") + "&goods=" + goods + "&buyer=" + user);
                return bill;
            }
            case "youzan.trade.bill.url.get": {
                String user = userName(params);
                JsonObject bill = new JsonObject();
                bill.addProperty("url", "https://h5.youzan.com/v2/trade/bill?kdt_id=" + params.get("kdt_id")
                        + "&goods_id=" + goods(null, params.get("goods_id")).get("numIid").getAsString()
                        + "&sku_id=" + params.get("sku_id") + "&num=" + params.get("num") + "&buyer=" + user);
                return bill;
            }
            case "youzan.trade.paid.get":
                for (JsonElement order : user(params).getAsJsonArray("orders")) {
                    if (order.getAsJsonObject().get("orderNo").getAsString().equals(params.get("order_no"))) {
                        return order.getAsJsonObject().get("paid");
                    }
                }
                throw new ApiError(404, "order not found");
            case "youzan.item.reviews.get":
                return reviews(goods(null, params.get("item_id")), params.get("type"), Integer.parseInt(params.get("page_no")));
            default:
                throw new ApiError(404, "no such method " + method);
        }
    }

    private JsonObject shop(Map<String, String> params) throws ApiError {
        JsonObject shop = data.getAsJsonObject("shops").getAsJsonObject(String.valueOf(params.get("kdt_id")));
        if (shop == null) {
            throw new ApiError(404, "no such shop");
        }
        return shop;
    }

    /**
     * A goods by its alias, else by its num_iid.
     */
    private JsonObject goods(String alias, String numIid) throws ApiError {
        for (Map.Entry<String, JsonElement> goods : data.getAsJsonObject("goods").entrySet()) {
            if (goods.getKey().equals(alias) || alias == null && goods.getValue().getAsJsonObject().get("numIid").getAsString().equals(numIid)) {
                return goods.getValue().getAsJsonObject();
            }
        }
        throw new ApiError(404, "goods not found");
    }

    /**
     * A page of the goods' reviews of the type (all for every type).
     */
    private static JsonObject reviews(JsonObject goods, String type, int pageNo) {
        JsonArray matching = new JsonArray();
        for (JsonElement review : goods.has("reviews") ? goods.getAsJsonArray("reviews") : new JsonArray()) {
            if ("all".equals(type) || review.getAsJsonObject().get("type").getAsString().equals(type)) {
                matching.add(review);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * REVIEWS_PAGE_SIZE; i < Math.min(matching.size(), pageNo * REVIEWS_PAGE_SIZE); i++) {
            page.add(matching.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        answer.addProperty("hasNext", pageNo * REVIEWS_PAGE_SIZE < matching.size());
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
