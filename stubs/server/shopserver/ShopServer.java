// Stand-in for the wholesale shop's server (the .../api/V1/ PHP endpoints the app POSTs to): a
// small in-memory shop on the JDK's HTTP server, seeded below. Run alone with
// `java stubs/server/shopserver/ShopServer.java [port]` (default 8080) and point the app at the
// printed base URL (system property shop.base.url), or call ShopServer.start(0) from a test.
// The system property shop.android.version sets the served app version_code (default 2).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ShopServer {
    static final String BASE = "/api/V1/";
    static final int PAGE_SIZE = 10;
    /** The images that the shop names, each an opaque solid placeholder in its own colour. */
    static final Map<String, byte[]> IMAGES = Map.of(
            "banner1.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAEgAAAAeCAIAAAAAWM/6AAAAQUlEQVRYw+3PAQ3AIADAMMADEvGJtMsgezoF69znjj+2Xg+AgYE1A6sFVgusFlgtsFpgtcBqgdUCqwVWC6wWWK0PRB0Bdjq8F6QAAAAASUVORK5CYII="),
            "banner2.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAEgAAAAeCAIAAAAAWM/6AAAAQUlEQVRYw+3PAQ3AIADAMEAD3lCJx8sgezoF67z7jD+2Xg+AgYE1A6sFVgusFlgtsFpgtcBqgdUCqwVWC6wWWK0P5IoBVNr+ipMAAAAASUVORK5CYII="));

    private HttpServer server;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> zones = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final List<Map<String, Object>> customers = new ArrayList<>();
    private final List<Map<String, Object>> addresses = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> contactRequests = new ArrayList<>();
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private final Map<String, Set<String>> wishlists = new HashMap<>();
    private final Map<String, Object> version = m("version_code",
            System.getProperty("shop.android.version", "2"), "version_no", "1.1",
            "version_content", "1. 新增搜尋分頁\n2. 修正購物車數量顯示");
    private static final Set<String> PATHS = Set.of("Login_v1.php", "Home.php", "getCategory.php",
            "getCategoryToProduct.php", "Search.php", "getZone.php", "Contact.php", "Article.php",
            "version/versionAndroid.php", "Regist.php", "cart/getCart.php", "cart/editCart.php",
            "cart/removeCart.php", "wishlist/getWishlist.php", "wishlist/addWishlist.php",
            "wishlist/deleteWishlist.php", "address/getAddressList.php", "address/addAddress.php",
            "address/editAddress.php", "address/deleteAddress.php", "address/editDefaultAddress.php",
            "order/checkout.php", "order/getOrderList.php", "order/getOrderDetails.php",
            "message/getMessageList.php", "account/getAccount.php", "account/editAccount.php",
            "account/editPassword.php");
    private final Set<String> hot = new LinkedHashSet<>(List.of("1", "5", "8", "11"));
    private int nextAddressId = 2;
    private int nextOrderId = 2;

    private ShopServer() {
        String[] cats = {"葉菜類", "瓜果類", "根莖類", "菇菌類"};
        for (int i = 0; i < cats.length; i++) {
            categories.add(m("category_id", "" + (i + 1), "name", cats[i], "image", ""));
        }
        String[] zs = {"中西區", "灣仔區", "東區", "油尖旺區", "深水埗區", "沙田區"};
        for (int i = 0; i < zs.length; i++) {
            zones.add(m("zone_id", "" + (i + 1), "name", zs[i]));
        }
        Object[][] ps = {{"菜心", "斤", 12.0, "1"}, {"白菜", "斤", 8.5, "1"}, {"菠菜", "斤", 15.0, "1"},
                {"生菜", "斤", 10.0, "1"}, {"青瓜", "斤", 9.0, "2"}, {"番茄", "斤", 14.0, "2"},
                {"冬瓜", "斤", 6.5, "2"}, {"薯仔", "斤", 7.0, "3"}, {"紅蘿蔔", "斤", 8.0, "3"},
                {"白蘿蔔", "斤", 5.5, "3"}, {"冬菇", "包", 25.0, "4"}, {"金菇", "", 6.0, "4"}};
        for (int i = 0; i < ps.length; i++) {
            products.add(m("product_id", "" + (i + 1), "name", ps[i][0], "units_name", ps[i][1],
                    "price", f("%.2f", ps[i][2]), "price_2", ps[i][2], "category_id", ps[i][3]));
        }
        customers.add(m("customer_id", "1", "account", "demo", "password", "12345678", "token", "",
                "customer_group_id", "1", "name", "陳大文", "email", "demo@example.com",
                "telephone", "91234567", "merchant_name", "大文餐廳", "department", "廚房"));
        customers.add(m("customer_id", "2", "account", "chef", "password", "abcdefgh", "token", "",
                "customer_group_id", "2", "name", "李小明", "email", "chef@example.com",
                "telephone", "98765432", "merchant_name", "明記酒家", "department", "採購部"));
        addresses.add(m("address_id", "1", "customer_id", "1", "name", "陳大文", "telephone", "91234567",
                "zone_id", "1", "address", "德輔道中100號", "default", 1));
        List<Object> lines = new ArrayList<>();
        lines.add(m("product_name", "菜心", "price", "HK$12.00", "quantity", "2"));
        lines.add(m("product_name", "冬菇", "price", "HK$25.00", "quantity", "1"));
        orders.add(m("order_id", "1", "customer_id", "1", "order_number", "VW00000001", "name", "陳大文",
                "telephone", "91234567", "address", "中西區德輔道中100號", "date_added", "2024-03-01 10:00:00",
                "date_payment", "2024-03-01 10:05:00", "date_delivery", "2024-03-02", "status_name", "已支付",
                "product_total", "HK$49.00", "total", "HK$49.00", "product_data", lines));
        for (int i = 1; i <= 12; i++) {
            messages.add(m("customer_id", "1", "date", f("2024-03-%02d", i), "time", "09:00",
                    "title", "通知 " + i, "content", "第" + i + "則消息：今日新鮮到貨，歡迎選購。"));
        }
    }

    public static ShopServer start(int port) {
        ShopServer s = new ShopServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int cartQuantity(String customerId, String productId) {
        Integer q = cart(customerId).get(productId);
        return q == null ? 0 : q;
    }

    public synchronized List<String> wishlist(String customerId) {
        return new ArrayList<>(wish(customerId));
    }

    public synchronized List<Map<String, Object>> addresses(String customerId) {
        return copies(addressList(customerId));
    }

    public synchronized List<Map<String, Object>> orders(String customerId) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (o.get("customer_id").equals(customerId)) {
                r.add(o);
            }
        }
        return copies(r);
    }

    public synchronized String password(String account) {
        for (Map<String, Object> c : customers) {
            if (c.get("account").equals(account)) {
                return (String) c.get("password");
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> contactRequests() {
        return copies(contactRequests);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] image = IMAGES.get(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith(BASE + "image/") && image != null) {
            send(ex, 200, "image/png", image);
            return;
        }
        Object answer = null;
        if (path.startsWith(BASE) && PATHS.contains(path.substring(BASE.length()))) {
            Map<String, String> p = params(ex);
            synchronized (this) {
                answer = answer(path.substring(BASE.length()), p);
            }
        }
        if (answer == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            StringBuilder sb = new StringBuilder();
            json(sb, answer);
            send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        String k = p.getOrDefault("k", "");
        if (!sha1(k + p.getOrDefault("t", "") + k).equals(p.get("s"))) {
            return fail("簽名錯誤");
        }
        Map<String, Object> c = customer(p);
        String cid = c == null ? "" : (String) c.get("customer_id");
        switch (path) {
            case "Login_v1.php":
                for (Map<String, Object> u : customers) {
                    if (u.get("account").equals(p.get("account")) && u.get("password").equals(p.get("password"))) {
                        u.put("token", UUID.randomUUID().toString().replace("-", ""));
                        Map<String, Object> d = m("customer_id", u.get("customer_id"), "token", u.get("token"));
                        for (String f : new String[]{"customer_group_id", "name", "email", "telephone", "merchant_name", "department"}) {
                            d.put(f, u.get(f));
                        }
                        return ok(d);
                    }
                }
                return fail("帳號或密碼錯誤");
            case "Home.php": {
                List<Object> banner = new ArrayList<>();
                banner.add(m("image", baseUrl() + "image/banner1.png", "link", "https://www.example.com/promo"));
                banner.add(m("image", baseUrl() + "image/banner2.png", "link", ""));
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> pr : products) {
                    if (hot.contains(pr.get("product_id"))) {
                        rows.add(row(pr, cid));
                    }
                }
                return m("status", 1, "msg", "成功", "banner", banner, "category", categories,
                        "recommend", m("product", rows));
            }
            case "getCategory.php": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> cat : categories) {
                    r.add(m("category_id", cat.get("category_id"), "name", cat.get("name")));
                }
                return ok(r);
            }
            case "getCategoryToProduct.php":
                return ok(rows(p.getOrDefault("filter_category_id", ""), p.getOrDefault("filter_search", ""), cid));
            case "Search.php": {
                List<Object> all = rows("", p.getOrDefault("search", ""), cid);
                return ok(page(all, p.get("page")));
            }
            case "getZone.php":
                return ok(zones);
            case "Contact.php":
                return m("status", 1, "msg", "成功", "telephone", "2345 6789", "whatsapp", "+852 9876 5432");
            case "Article.php":
                return m("status", 1, "msg", "成功", "content",
                        "落菜是一個為餐廳及商戶而設的蔬菜批發平台，每日清晨由本地農場及批發市場直送新鮮蔬果。");
            case "version/versionAndroid.php":
                return ok(List.of(version));
            case "Regist.php": {
                Map<String, Object> req = m();
                for (String f : new String[]{"name", "telephone", "email", "address", "message"}) {
                    req.put(f, p.getOrDefault(f, ""));
                }
                contactRequests.add(req);
                return ok(null);
            }
        }
        if (c == null) {
            return fail("登入已過期，請重新登入");
        }
        Map<String, Integer> cart = cart(cid);
        Map<String, Object> pr = find(products, "product_id", p.get("product_id"));
        switch (path) {
            case "cart/getCart.php": {
                List<Object> r = new ArrayList<>();
                for (Map.Entry<String, Integer> e : cart.entrySet()) {
                    Map<String, Object> x = find(products, "product_id", e.getKey());
                    r.add(m("product_id", e.getKey(), "name", x.get("name"), "units_name", x.get("units_name"),
                            "price", "HK$" + x.get("price"), "price_2", x.get("price_2"), "quantity", "" + e.getValue()));
                }
                return ok(r);
            }
            case "cart/editCart.php": {
                int q;
                try {
                    q = Integer.parseInt(p.getOrDefault("quantity", ""));
                } catch (NumberFormatException e) {
                    return fail("數量錯誤");
                }
                if (pr == null) {
                    return fail("商品不存在");
                }
                if (q > 0) {
                    cart.put(p.get("product_id"), q);
                } else {
                    cart.remove(p.get("product_id"));
                }
                return ok(null);
            }
            case "cart/removeCart.php":
                cart.remove(p.get("product_id"));
                return ok(null);
            case "wishlist/getWishlist.php": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> cat : categories) {
                    List<Object> in = new ArrayList<>();
                    for (Map<String, Object> x : products) {
                        if (x.get("category_id").equals(cat.get("category_id")) && wish(cid).contains(x.get("product_id"))) {
                            in.add(row(x, cid));
                        }
                    }
                    if (!in.isEmpty()) {
                        r.add(m("category_id", cat.get("category_id"), "name", cat.get("name"), "products", in));
                    }
                }
                return ok(r);
            }
            case "wishlist/addWishlist.php":
                if (pr == null) {
                    return fail("商品不存在");
                }
                wish(cid).add(p.get("product_id"));
                return ok(null);
            case "wishlist/deleteWishlist.php":
                wish(cid).remove(p.get("product_id"));
                return ok(null);
            case "address/getAddressList.php": {
                List<Map<String, Object>> r = addressList(cid);
                Map<String, Object> res = ok(r);
                if (r.isEmpty()) {
                    res.put("msg", "暫無收貨地址，請先新增地址");
                }
                return res;
            }
            case "address/addAddress.php":
            case "address/editAddress.php": {
                boolean add = path.equals("address/addAddress.php");
                Map<String, Object> a = add ? m("address_id", "" + nextAddressId, "customer_id", cid, "default", 0)
                        : address(cid, p.get("address_id"));
                if (a == null) {
                    return fail("地址不存在");
                }
                if (find(zones, "zone_id", p.get("zone_id")) == null) {
                    return fail("請選擇地區");
                }
                for (String f : new String[]{"name", "telephone", "zone_id", "address"}) {
                    a.put(f, p.getOrDefault(f, ""));
                }
                if (add) {
                    addresses.add(a);
                    nextAddressId++;
                }
                if ("1".equals(p.get("default"))) {
                    makeDefault(cid, a);
                }
                fixDefault(cid);
                return ok(null);
            }
            case "address/deleteAddress.php": {
                Map<String, Object> a = address(cid, p.get("address_id"));
                if (a == null) {
                    return fail("地址不存在");
                }
                addresses.remove(a);
                fixDefault(cid);
                return ok(null);
            }
            case "address/editDefaultAddress.php": {
                Map<String, Object> a = address(cid, p.get("address_id"));
                if (a == null) {
                    return fail("地址不存在");
                }
                makeDefault(cid, a);
                return ok(null);
            }
            case "order/checkout.php": {
                if (cart.isEmpty()) {
                    return fail("購物車是空的");
                }
                List<Object> lines = new ArrayList<>();
                double sum = 0;
                for (Map.Entry<String, Integer> e : cart.entrySet()) {
                    Map<String, Object> x = find(products, "product_id", e.getKey());
                    sum += e.getValue() * (Double) x.get("price_2");
                    lines.add(m("product_name", x.get("name"), "price", "HK$" + x.get("price"), "quantity", "" + e.getValue()));
                }
                String id = "" + nextOrderId++;
                Date now = new Date();
                String total = f("HK$%.2f", sum);
                orders.add(m("order_id", id, "customer_id", cid, "order_number", f("VW%08d", Integer.parseInt(id)),
                        "name", p.getOrDefault("name", ""), "telephone", p.getOrDefault("telephone", ""),
                        "address", p.getOrDefault("address", ""),
                        "date_added", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "date_payment", "",
                        "date_delivery", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now.getTime() + 86400000L)),
                        "status_name", "未支付", "product_total", total, "total", total, "product_data", lines));
                cart.clear();
                return ok(null);
            }
            case "order/getOrderList.php": {
                String want = "1".equals(p.get("status")) ? "未支付" : "已支付";
                List<Object> r = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = orders.get(i);
                    if (o.get("customer_id").equals(cid) && o.get("status_name").equals(want)) {
                        Map<String, Object> h = new LinkedHashMap<>(o);
                        h.remove("customer_id");
                        h.remove("product_total");
                        h.remove("product_data");
                        r.add(h);
                    }
                }
                return ok(r);
            }
            case "order/getOrderDetails.php": {
                Map<String, Object> o = find(orders, "order_id", p.get("order_id"));
                if (o == null || !o.get("customer_id").equals(cid)) {
                    return fail("訂單不存在");
                }
                Map<String, Object> d = new LinkedHashMap<>(o);
                d.remove("customer_id");
                return ok(d);
            }
            case "message/getMessageList.php": {
                List<Object> r = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).get("customer_id").equals(c.get("customer_id"))) r.add(messages.get(i));
                }
                return ok(page(r, p.get("page")));
            }
            case "account/getAccount.php":
                return ok(m("name", c.get("name"), "email", c.get("email"), "telephone", c.get("telephone")));
            case "account/editAccount.php":
                for (String f : new String[]{"name", "email", "telephone"}) {
                    c.put(f, p.getOrDefault(f, ""));
                }
                return ok(null);
            case "account/editPassword.php":
                if (!c.get("password").equals(p.get("old_password"))) {
                    return fail("舊密碼不正確");
                }
                if (!p.getOrDefault("password", "").equals(p.get("confirm"))) {
                    return fail("兩次輸入的新密碼不一致");
                }
                c.put("password", p.get("password"));
                return ok(null);
        }
        return null;
    }

    private Map<String, Object> customer(Map<String, String> p) {
        Map<String, Object> c = find(customers, "customer_id", p.get("customer_id"));
        String token = p.getOrDefault("token", "");
        return c != null && !token.isEmpty() && token.equals(c.get("token")) ? c : null;
    }

    private Map<String, Object> row(Map<String, Object> pr, String cid) {
        String id = (String) pr.get("product_id");
        Integer q = cart(cid).get(id);
        return m("product_id", id, "name", pr.get("name"), "units_name", pr.get("units_name"),
                "price", pr.get("price"), "quantity", q == null ? 0 : q, "wishlist_status", wish(cid).contains(id));
    }

    private List<Object> rows(String category, String text, String cid) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> pr : products) {
            if ((category.isEmpty() || category.equals(pr.get("category_id"))) && ((String) pr.get("name")).contains(text)) {
                r.add(row(pr, cid));
            }
        }
        return r;
    }

    private static List<Object> page(List<Object> all, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = Math.min(all.size(), (n - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private Map<String, Integer> cart(String cid) {
        return carts.computeIfAbsent(cid, x -> new LinkedHashMap<>());
    }

    private Set<String> wish(String cid) {
        return wishlists.computeIfAbsent(cid, x -> new LinkedHashSet<>());
    }

    private List<Map<String, Object>> addressList(String cid) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> a : addresses) {
            if (a.get("customer_id").equals(cid)) {
                Map<String, Object> x = new LinkedHashMap<>(a);
                x.remove("customer_id");
                x.put("zone_name", find(zones, "zone_id", a.get("zone_id")).get("name"));
                r.add(x.get("default").equals(1) ? 0 : r.size(), x);
            }
        }
        return r;
    }

    private Map<String, Object> address(String cid, String id) {
        Map<String, Object> a = find(addresses, "address_id", id);
        return a != null && a.get("customer_id").equals(cid) ? a : null;
    }

    private void makeDefault(String cid, Map<String, Object> a) {
        for (Map<String, Object> x : addresses) {
            if (x.get("customer_id").equals(cid)) {
                x.put("default", x == a ? 1 : 0);
            }
        }
    }

    private void fixDefault(String cid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> x : addresses) {
            if (x.get("customer_id").equals(cid)) {
                mine.add(x);
                if (x.get("default").equals(1)) {
                    return;
                }
            }
        }
        if (!mine.isEmpty()) {
            mine.get(0).put("default", 1);
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> x : list) {
            if (x.get(key).equals(value)) {
                return x;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> list) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> x : list) {
            r.add(new LinkedHashMap<>(x));
        }
        return r;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    private static String f(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    private static Map<String, Object> ok(Object data) {
        return m("status", 1, "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return m("status", 0, "msg", msg);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> r = new HashMap<>();
        for (String pair : ((q == null ? "" : q) + "&" + body).split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                r.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(f("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void json(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                json(sb, e.getKey());
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object x : (List<?>) v) {
                sb.append(sep);
                json(sb, x);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char ch : ((String) v).toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch == '\n') {
                    sb.append("\\n");
                } else if (ch < 0x20) {
                    sb.append(f("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
    }
}
