/*
 * Stand-in for the merchant API server of util/Const, which can't be had here (see README). It
 * listens on this machine only and does the work of every Const URL in memory, on the account and
 * orders of data.json beside it; each order is made the given number of minutes before the data
 * is loaded, so "today" holds on any day. Replies are {"code":200,"msg":...,"result":...}; a call
 * without a known token gets code 40008.
 *
 * Start: java merchantapi.MerchantApiServer [port]   (README has the Maven command)
 */
package merchantapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MerchantApiServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String ANALYSIS_PAGE = "/dingdang/business/sales/salesAnalysis.html";

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private JsonNode account;
    /** Each order as the lists return it, plus its "status": new, received, cancelled or refunded. */
    private final List<ObjectNode> orders = new ArrayList<>();
    /** Login token to the device token sent for it (empty until one is sent). */
    private final Map<String, String> sessions = new HashMap<>();

    public MerchantApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        load(mapper.readTree(MerchantApiServer.class.getResourceAsStream("data.json")));
    }

    public static void main(String[] args) throws IOException {
        MerchantApiServer server = new MerchantApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Merchant API stand-in on http://127.0.0.1:" + server.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The device token sent for a login token: empty until one is sent, null for an unknown token.
     */
    public synchronized String deviceToken(String loginToken) {
        return sessions.get(loginToken);
    }

    /**
     * Takes the account and orders of data (the form of data.json) and ends every session.
     */
    public synchronized void load(JsonNode data) {
        account = data.get("account");
        orders.clear();
        sessions.clear();
        LocalDateTime now = LocalDateTime.now();
        for (JsonNode source : data.get("orders")) {
            ObjectNode order = ((ObjectNode) source).deepCopy();
            double total = 0;
            int nums = 0;
            for (JsonNode goods : order.get("detail")) {
                total += goods.get("nums").asInt() * goods.get("salePrice").asDouble();
                nums += goods.get("nums").asInt();
            }
            String created = now.minusMinutes(order.remove("minutesAgo").asLong()).format(TIME);
            JsonNode refundMinutes = order.remove("refundMinutesAgo");
            order.put("createTime", created);
            order.put("modifyTime", refundMinutes == null ? created : now.minusMinutes(refundMinutes.asLong()).format(TIME));
            order.put("totalAmount", round(total));
            order.put("actualAmount", round(total - order.get("couponAmount").asDouble()));
            order.put("totalNums", nums);
            orders.add(order);
        }
        orders.sort(Comparator.comparing((ObjectNode o) -> o.get("createTime").asText()).reversed());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals(ANALYSIS_PAGE)) {
                reply = analysisPage().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                reply = mapper.writeValueAsBytes(answer(path, params, exchange.getRequestHeaders().getFirst("Host")));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private ObjectNode answer(String path, Map<String, String> params, String host) {
        if (path.endsWith("/systemUser/login.do")) {
            return login(params, host);
        }
        String token = params.get("token");
        if (token == null || !sessions.containsKey(token)) {
            return reply(40008, "未登录");
        }
        int dot = path.lastIndexOf('/');
        switch (path.substring(dot + 1)) {
            case "BusinessOrderList.do":
                return page(list(o -> status(o, "new")), params);
            case "businessReturnOrderList.do":
                return page(list(o -> status(o, "refunded")), params);
            case "BusinessTodayOrderList.do": {
                List<ObjectNode> today = list(o -> status(o, "received") && isToday(o));
                String text = params.getOrDefault("searchContent", "");
                ObjectNode reply = page(today.stream().filter(o -> o.get("orderNo").asText().contains(text)
                        || o.get("receiver").asText().contains(text)
                        || o.get("receivePhone").asText().contains(text)).collect(Collectors.toList()), params);
                reply.put("todayCounts", today.size());
                return reply;
            }
            case "updateType.do":
                return changeStatus(params.get("orderId"), o -> status(o, "new"), "received", "接单成功");
            case "BusinessDeleteOrder.do":
                return changeStatus(params.get("orderId"), o -> status(o, "new") || status(o, "received"), "cancelled", "取消订单成功");
            case "businessSalesPrice.do":
                return sales(params);
            case "deviceToken.do":
                sessions.put(token, params.getOrDefault("deviceToken", ""));
                return reply(200, "绑定成功");
            case "loginOut.do":
                sessions.remove(token);
                return reply(200, "退出成功");
            default:
                return reply(40004, "没有这个接口");
        }
    }

    private ObjectNode login(Map<String, String> params, String host) {
        if (!account.get("name").asText().equals(params.get("userName"))
                || !account.get("password").asText().equals(params.get("password"))) {
            return reply(40001, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, "");
        ObjectNode reply = reply(200, "登录成功");
        ObjectNode result = reply.putObject("result");
        result.put("token", token);
        result.set("userInfo", account.get("userInfo"));
        result.set("merchantInfo", account.get("merchantInfo"));
        result.put("salesAnalysisUrl", "http://" + host + ANALYSIS_PAGE);
        return reply;
    }

    /**
     * Moves an order that from allows to status to; an unknown order, or one in another state,
     * gets a non-200 code.
     */
    private ObjectNode changeStatus(String orderId, Predicate<ObjectNode> from, String to, String msg) {
        for (ObjectNode order : orders) {
            if (order.get("orderId").asText().equals(orderId)) {
                if (!from.test(order)) {
                    return reply(40005, "订单状态已改变");
                }
                order.put("status", to);
                order.put("modifyTime", LocalDateTime.now().format(TIME));
                return reply(200, msg);
            }
        }
        return reply(40004, "订单不存在");
    }

    /**
     * Sales of the received orders made in StartTime..EndTime, today when they are absent.
     * Pay way "2" is cash on delivery, the others online.
     */
    private ObjectNode sales(Map<String, String> params) {
        LocalDateTime start = params.containsKey("StartTime") ? LocalDateTime.parse(params.get("StartTime"), TIME) : LocalDate.now().atStartOfDay();
        LocalDateTime end = params.containsKey("EndTime") ? LocalDateTime.parse(params.get("EndTime"), TIME) : start.plusDays(1).minusSeconds(1);
        int counts = 0, cashCounts = 0;
        double price = 0, cashPrice = 0;
        for (ObjectNode order : list(o -> status(o, "received"))) {
            LocalDateTime created = LocalDateTime.parse(order.get("createTime").asText(), TIME);
            if (created.isBefore(start) || created.isAfter(end)) {
                continue;
            }
            double amount = order.get("actualAmount").asDouble();
            counts++;
            price += amount;
            if (order.get("payWay").asText().equals("2")) {
                cashCounts++;
                cashPrice += amount;
            }
        }
        ObjectNode reply = reply(200, "查询成功");
        ObjectNode result = reply.putObject("result");
        result.put("dayOrderCounts", counts);
        result.put("daySalePrice", round(price));
        result.put("onlinePayCounts", counts - cashCounts);
        result.put("onlinePayPercent", percent(counts - cashCounts, counts));
        result.put("onlineSalePrice", round(price - cashPrice));
        result.put("onlineSalePricePercent", percent(price - cashPrice, price));
        result.put("cashPayCounts", cashCounts);
        result.put("cashPayPercent", percent(cashCounts, counts));
        result.put("cashSalePrice", round(cashPrice));
        result.put("cashSalePricePercent", percent(cashPrice, price));
        return reply;
    }

    private String analysisPage() {
        Map<String, String> today = new HashMap<>();
        JsonNode figures = sales(today).get("result");
        return "<html><head><meta charset=\"utf-8\"><title>商店指数</title></head><body>"
                + "<h1>" + account.get("merchantInfo").get("storeBriefName").asText() + " 商店指数</h1>"
                + "<p>今日订单：" + figures.get("dayOrderCounts").asText() + "单</p>"
                + "<p>今日销售额：￥" + figures.get("daySalePrice").asText() + "</p>"
                + "<p>在线支付占比：" + figures.get("onlinePayPercent").asText() + "%</p>"
                + "</body></html>";
    }

    private List<ObjectNode> list(Predicate<ObjectNode> filter) {
        return orders.stream().filter(filter).collect(Collectors.toList());
    }

    /**
     * Page pageNum (from 1) of pageSize orders; without pageSize, every order.
     */
    private ObjectNode page(List<ObjectNode> list, Map<String, String> params) {
        int size = Integer.parseInt(params.getOrDefault("pageSize", "" + Math.max(list.size(), 1)));
        int from = (Integer.parseInt(params.getOrDefault("pageNum", "1")) - 1) * size;
        ObjectNode reply = reply(200, "查询成功");
        ArrayNode result = reply.putArray("result");
        for (ObjectNode order : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
            ObjectNode shown = order.deepCopy();
            shown.remove("status");
            result.add(shown);
        }
        return reply;
    }

    private static boolean status(ObjectNode order, String status) {
        return order.get("status").asText().equals(status);
    }

    private static boolean isToday(ObjectNode order) {
        return LocalDateTime.parse(order.get("createTime").asText(), TIME).toLocalDate().equals(LocalDate.now());
    }

    private ObjectNode reply(int code, String msg) {
        ObjectNode reply = mapper.createObjectNode();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static int percent(double part, double whole) {
        return whole == 0 ? 0 : (int) Math.round(part * 100 / whole);
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
