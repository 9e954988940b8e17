/*
 * Replacement of the shop's PHP back end (weixin.orders.example / www.orders.example), for runs
 * and tests on this machine: the JDK's HttpServer on 127.0.0.1:80 (stubs/hosts points the app's
 * hosts here). Every answer is computed from data.json beside this file and from the requests
 * before it; the state lives in memory and starts again from data.json at each start().
 * securityCode is not checked.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrdersBackEnd {
    static final Path DIR = Paths.get("stubs/server/backend");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Data data;

    static class Data {
        Version version;
        List<Shop> shops;
        List<Rider> riders;
        List<Order> orders;
    }

    static class Version {
        String version;
        String detail;
    }

    static class Shop {
        String id;
        String name;
    }

    static class Rider {
        String id, name, phone, password, tel, shopid, key;
        int ismanager;
    }

    static class Order {
        String orderid, shopid, shopnum, customname, customtel, customaddress, paymethod, riderid;
        /** Seconds before the start in data.json; unix seconds once loaded. */
        Long create, send, complete;
        List<Object[]> foods;
        int stateid;
        boolean settled;
    }

    /** Starts the server once per JVM and (re)loads the data, with times relative to now. */
    public static synchronized void start() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        long now = now();
        for (Order o : data.orders) {
            o.create = o.create == null ? null : now - o.create;
            o.send = o.send == null ? null : now - o.send;
            o.complete = o.complete == null ? null : now - o.complete;
        }
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            throw new IOException("port 80 is taken or needs root", e);
        }
        server.createContext("/", OrdersBackEnd::handle);
        server.start();
    }

    /** The app version the back end announces. */
    public static synchronized void setVersion(String version) {
        data.version.version = version;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/interface/", "");
            Map<String, List<String>> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.equals("qishou.apk") || path.equals("pay.png")) {
                body = Files.readAllBytes(DIR.resolve(path));
                type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            } else {
                Object answer;
                synchronized (OrdersBackEnd.class) {
                    answer = answer(path, params);
                }
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        } catch (NoSuchFieldException e) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(String path, Map<String, List<String>> p) throws NoSuchFieldException {
        switch (path) {
        case "getAndroidVersion.php":
            return map("result", map("version", data.version.version, "detail", data.version.detail));
        case "rider/login.php": {
            Rider r = riderByPhone(one(p, "phone"));
            if (r == null || !r.password.equals(one(p, "password"))) {
                return null;
            }
            return map("id", r.id, "name", r.name, "shopname", shop(r.shopid).name, "tel", r.tel, "shopid", r.shopid,
                    "ismanager", r.ismanager, "rider_baidu_track_key", r.key);
        }
        case "rider/get_shop_ordernum.php": {
            List<Object> list = new ArrayList<>();
            for (Order o : data.orders) {
                if (o.stateid == 21 && o.shopid.equals(one(p, "shopid"))) {
                    list.add(map("orderid", o.orderid, "shopordernum", o.shopnum));
                }
            }
            return list;
        }
        case "rider/get_list.php": {
            List<Order> mine = new ArrayList<>();
            for (Order o : data.orders) {
                if (o.stateid == 23 && o.riderid.equals(one(p, "riderid"))) {
                    mine.add(o);
                }
            }
            mine.sort(Comparator.comparing((Order o) -> o.send));
            List<Object> list = new ArrayList<>();
            for (Order o : mine) {
                list.add(map("orderid", o.orderid, "customname", o.customname, "customtel", o.customtel,
                        "customaddress", o.customaddress, "shopnum", o.shopnum, "stateid", String.valueOf(o.stateid)));
            }
            return list;
        }
        case "rider/status_change.php":
            return statusChange(p);
        case "rider/get_order_content.php": {
            Order o = order(one(p, "orderid"));
            if (o == null) {
                return null;
            }
            List<Object> foods = new ArrayList<>();
            for (Object[] f : o.foods) {
                foods.add(map("productname", f[0], "num", String.valueOf(((Number) f[1]).intValue()), "price", f[2], "unit", f[3]));
            }
            return map("foodinfo", foods, "orderinfo", map("orderid", o.orderid, "orderamount", money(amount(o)),
                    "customname2", o.customname, "address", o.customaddress, "customtel2", o.customtel,
                    "shopnum", o.shopnum, "createtime", time(o.create), "paymethod", o.paymethod,
                    "pay", online(o) ? "已支付" : "未支付"),
                    "alipayimg", "http://weixin.orders.example/interface/pay.png");
        }
        case "rider/get_order_list.php":
            return orderList(p);
        case "rider/get_riderorder_summariz.php": {
            Map<String, Object> answer = new LinkedHashMap<>();
            String[] groups = { "sendOrder", "sendSuccessOrder", "sendDefeatOrder" };
            int[] states = { 23, 25, 26 };
            for (int g = 0; g < groups.length; g++) {
                List<Order> in = unsettled(one(p, "riderid"), states[g]);
                List<Order> line = paid(in, true), offline = paid(in, false);
                answer.put(groups[g] + "Num", in.size());
                answer.put(groups[g] + "Money", money(sum(in)));
                answer.put(groups[g] + "NumLine", line.size());
                answer.put(groups[g] + "MoneyLine", money(sum(line)));
                answer.put(groups[g] + "NumOffline", offline.size());
                answer.put(groups[g] + "MoneyOffline", money(sum(offline)));
                if (states[g] == 25) {
                    answer.put("riderHandinMoney", money(sum(offline)));
                }
            }
            return answer;
        }
        case "rider/get_managerorder_summariz.php": {
            List<Object> list = new ArrayList<>();
            for (Rider r : riders(one(p, "shopid"))) {
                List<Order> done = unsettled(r.id, 25);
                List<Order> line = paid(done, true), offline = paid(done, false);
                list.add(map("riderid", r.id, "riderName", r.name, "orderNumAll", done.size(), "orderMoneyAll", money(sum(done)),
                        "hdfkNumAll", String.valueOf(offline.size()), "hdfkMoneyAll", money(sum(offline)),
                        "lineNumAll", String.valueOf(line.size()), "lineMoneyAll", money(sum(line)),
                        "clearMoney", money(sum(offline))));
            }
            return list;
        }
        case "rider/rider_manager_clearing.php": {
            List<Order> done = unsettled(one(p, "riderid"), 25);
            for (Order o : done) {
                o.settled = true;
            }
            return map("detail", done.isEmpty() ? "没有需要结算的订单"
                    : "结算完成:" + done.size() + "单,共" + money(sum(done)) + "元");
        }
        case "rider/get_rider.php": {
            List<Object> list = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            for (Rider r : riders(one(p, "shopid"))) {
                list.add(map("riderid", r.id, "riderName", r.name, "rider_key", r.key));
                keys.add(r.key);
            }
            return map("rider_baidu_track_key", keys.isEmpty() ? "0" : String.join(",", keys), "data", list);
        }
        case "rider/get_baidu_track_data.php": {
            Order o = order(one(p, "orderid"));
            if (o == null) {
                return null;
            }
            return map("startTime", String.valueOf(o.send), "endTime", String.valueOf(o.complete),
                    "baiduTrackKey", rider(o.riderid).key);
        }
        default:
            throw new NoSuchFieldException(path);
        }
    }

    private static Object statusChange(Map<String, List<String>> p) {
        Rider rider = rider(one(p, "riderid"));
        String state = one(p, "stateid");
        List<String> done = new ArrayList<>();
        for (String id : p.getOrDefault("orderid", new ArrayList<>())) {
            Order o = order(id);
            if (o == null || rider == null) {
                continue;
            }
            if (state.equals("23") && o.stateid == 21 && o.shopid.equals(rider.shopid)) {
                o.stateid = 23;
                o.riderid = rider.id;
                o.send = now();
            } else if ((state.equals("25") || state.equals("26")) && o.stateid == 23 && o.riderid.equals(rider.id)) {
                o.stateid = Integer.parseInt(state);
                o.complete = now();
            } else if (state.equals("21") && o.stateid == 23 && o.riderid.equals(rider.id)) {
                o.stateid = 21;
                o.riderid = "";
                o.send = null;
            } else {
                continue;
            }
            done.add("#" + o.shopnum);
        }
        if (done.isEmpty()) {
            return map("detail", "订单不存在或状态已改变", "baiduTrackKey", "");
        }
        return map("detail", String.join(",", done) + " 已改为状态" + state, "baiduTrackKey", rider.key);
    }

    private static Object orderList(Map<String, List<String>> p) {
        long start, end;
        try {
            SimpleDateFormat format = new SimpleDateFormat("y-M-d H:m:s", Locale.US);
            start = format.parse(one(p, "startTime")).getTime() / 1000;
            end = format.parse(one(p, "endTime")).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        List<Order> found = new ArrayList<>();
        for (Order o : data.orders) {
            if ((o.stateid == 25 || o.stateid == 26) && o.riderid.equals(one(p, "riderid"))
                    && o.complete >= start && o.complete <= end) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((Order o) -> o.complete).reversed());
        int page = Integer.parseInt(one(p, "page"));
        int from = (page - 1) * 10;
        if (page < 1 || from >= found.size()) {
            return null;
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : found.subList(from, Math.min(from + 10, found.size()))) {
            rows.add(map("orderid", o.orderid, "shopordernum", o.shopnum, "orderamount", money(amount(o)),
                    "waitTime", time(o.create), "completeTime", time(o.complete), "sendTime", time(o.send)));
        }
        return map("orderAllNum", String.valueOf(found.size()), "data", rows);
    }

    private static List<Order> unsettled(String riderid, int state) {
        List<Order> list = new ArrayList<>();
        for (Order o : data.orders) {
            if (o.stateid == state && !o.settled && o.riderid.equals(riderid)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The shop's riders, not its manager. */
    private static List<Rider> riders(String shopid) {
        List<Rider> list = new ArrayList<>();
        for (Rider r : data.riders) {
            if (r.shopid.equals(shopid) && r.ismanager == 0) {
                list.add(r);
            }
        }
        return list;
    }

    private static Rider riderByPhone(String phone) {
        for (Rider r : data.riders) {
            if (r.phone.equals(phone)) {
                return r;
            }
        }
        return null;
    }

    private static Rider rider(String id) {
        for (Rider r : data.riders) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static Shop shop(String id) {
        for (Shop s : data.shops) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static Order order(String id) {
        for (Order o : data.orders) {
            if (o.orderid.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static boolean online(Order o) {
        return o.paymethod.equals("在线支付");
    }

    /** The orders paid online, or those paid on delivery. */
    private static List<Order> paid(List<Order> orders, boolean online) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (online(o) == online) {
                list.add(o);
            }
        }
        return list;
    }

    private static double amount(Order o) {
        double total = 0;
        for (Object[] f : o.foods) {
            total += ((Number) f[1]).intValue() * Double.parseDouble((String) f[2]);
        }
        return total;
    }

    private static double sum(List<Order> orders) {
        double total = 0;
        for (Order o : orders) {
            total += amount(o);
        }
        return total;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String time(Long unixSeconds) {
        return unixSeconds == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(unixSeconds * 1000);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String one(Map<String, List<String>> p, String name) {
        List<String> values = p.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, List<String>> parse(String form) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
