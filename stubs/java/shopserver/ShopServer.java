// Stand-in for the shop's open API, which can't be had: answers the SDK's queries (a form POST to
// /api/<method>) from shop.json (shops, goods with their promotion and reviews) and from each
// user's cart and orders, kept in memory; signs users in (/auth/login) and refuses a method that
// needs a user when the request carries no token it issued.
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
    private final Map<String, JsonArray> orders = new HashMap<>();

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

    /**
     * The user's orders (those of the order list have a state), kept in memory from the first time
     * they are asked for.
     */
    private JsonArray orders(String user) {
        return orders.computeIfAbsent(user, k -> data.getAsJsonObject("users").getAsJsonObject(user).getAsJsonArray("orders").deepCopy());
    }

    private JsonObject order(Map<String, String> params) throws ApiError {
        for (JsonElement order : orders(userName(params))) {
            if (order.getAsJsonObject().get("orderNo").getAsString().equals(params.get("tid"))) {
                return order.getAsJsonObject();
            }
        }
        throw new ApiError(404, "order not found");
    }

    /**
     * Moves the order (tid) from the state it must be in to the next, else refuses.
     */
    private JsonPrimitive changeOrder(Map<String, String> params, String from, String to, String done) throws ApiError {
        JsonObject order = order(params);
        if (!from.equals(order.has("state") ? order.get("state").getAsString() : null)) {
            throw new ApiError(400, "order " + params.get("tid") + " can't be " + done + " now");
        }
        order.addProperty("state", to);
        return new JsonPrimitive(true);
    }

    private static final Map<String, String> STATE_NAMES = Map.of("WAIT_BUYER_PAY", "To pay",
            "WAIT_SELLER_SEND_GOODS", "To send", "WAIT_BUYER_CONFIRM_GOODS", "Sent", "TRADE_SUCCESS", "Finished",
            "TRADE_CLOSED", "Closed");

    /**
     * A page of the orders in the state (ALL for every state), as the order list shows them.
     */
    private JsonObject tradeList(JsonArray all, String state, int pageNo, int pageSize) {
        JsonArray matching = new JsonArray();
        for (JsonElement order : all) {
            JsonElement orderState = order.getAsJsonObject().get("state");
            if (orderState != null && ("ALL".equals(state) || orderState.getAsString().equals(state))) {
                matching.add(trade(order.getAsJsonObject()));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(matching.size(), pageNo * pageSize); i++) {
            page.add(matching.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalResults", matching.size());
        answer.add("trades", page);
        return answer;
    }

    private JsonObject trade(JsonObject order) {
        String orderNo = order.get("orderNo").getAsString();
        String state = order.get("state").getAsString();
        JsonObject trade = new JsonObject();
        trade.addProperty("orderNo", orderNo);
        trade.addProperty("kdtId", "1");
        trade.addProperty("stateStr", STATE_NAMES.get(state));
        trade.addProperty("isAllowLaterReceive", order.has("laterReceive"));
        trade.addProperty("buyerDetailUrl", "https://h5.youzan.com/v2/trade/order/detail?order_no=" + orderNo);
        trade.add("orderTags", order.has("tags") ? order.get("tags") : new JsonArray());
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            JsonArray fields = goods.getAsJsonArray();
            JsonObject item = new JsonObject();
            item.add("title", fields.get(0));
            item.add("skuValue", fields.get(1));
            item.addProperty("price", String.format(java.util.Locale.US, "%.2f", fields.get(2).getAsDouble()));
            item.add("num", fields.get(3));
            item.add("imageUrl", fields.get(4));
            JsonObject shop = new JsonObject();
            shop.add("shopName", data.getAsJsonObject("shops").getAsJsonObject("1").get("name"));
            item.add("shopInfo", shop);
            items.add(item);
            total += fields.get(2).getAsDouble() * fields.get(3).getAsInt();
        }
        trade.add("items", items);
        trade.add("mainGoods", items.get(0));
        trade.addProperty("realPay", String.format(java.util.Locale.US, "%.2f", total));
        JsonArray actions = new JsonArray();
        if (state.equals("WAIT_BUYER_PAY")) {
            actions.add(action("cancel_order", null, "Cancel", null));
            actions.add(action("pay", "goto_webview", "去支付", "https://h5.youzan.com/v2/trade/order/pay?order_no=" + orderNo));
        } else if (state.equals("WAIT_BUYER_CONFIRM_GOODS")) {
            actions.add(action("delay_confirm_receive", null, "Put off", null));
            actions.add(action("confirm_receive", null, "Received", null));
        } else if (state.equals("TRADE_SUCCESS")) {
            actions.add(action("evaluate", "goto_webview", "Review", "https://h5.youzan.com/v2/trade/order/evaluate?order_no=" + orderNo));
        }
        trade.add("buyerPermissions", actions);
        return trade;
    }

    private static JsonObject action(String name, String type, String title, String url) {
        JsonObject action = new JsonObject();
        action.addProperty("actionName", name);
        action.addProperty("actionType", type);
        action.addProperty("toolTitle", title);
        if (url != null) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("detailUrl", url);
            action.add("parameter", parameter);
        }
        return action;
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
                        if (cart.get(i).getAsJsonObject().get("kdtId").getAsString().equals(params.get("kdt_id"))
                                && sameGoods(cart.get(i).getAsJsonObject(), goods.getAsJsonObject())) {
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
            case "youzan.trade.list":
                return tradeList(orders(userName(params)), params.get("order_state"),
                        Integer.parseInt(params.get("page_no")), Integer.parseInt(params.get("page_size")));
            case "youzan.trade.cancel":
                return changeOrder(params, "WAIT_BUYER_PAY", "TRADE_CLOSED", "cancelled");
            case "youzan.trade.confirm":
                return changeOrder(params, "WAIT_BUYER_CONFIRM_GOODS", "TRADE_SUCCESS", "confirmed");
            case "youzan.trade.receive.delay": {
                JsonObject order = order(params);
                if (order.has("laterReceive")) {
                    throw new ApiError(400, "the receipt of order " + params.get("tid") + " is already put off");
                }
                changeOrder(params, "WAIT_BUYER_CONFIRM_GOODS", "WAIT_BUYER_CONFIRM_GOODS", "put off");
                order.addProperty("laterReceive", true);
                return new JsonPrimitive(true);
            }
            case "youzan.trade.paid.get":
                for (JsonElement order : user(params).getAsJsonArray("orders")) {
                    if (order.getAsJsonObject().get("orderNo").getAsString().equals(params.get("order_no"))) {
                        if (!order.getAsJsonObject().has("paid")) {
                            throw new ApiError(404, "no payment result for order " + params.get("order_no"));
                        }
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
