/*
 * Stand-in for the community shop's server side: its catalogue, shops and communities (read from
 * shop-data.json) and the state that the app's calls change (devices, customers, check codes,
 * addresses, favourites, scan records, bills), kept in memory. ShopServer hands each /cgi-bin call
 * here and sends back the JSON text it returns.
 */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopState {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter BILL_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final JSONObject data;
    private final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    private final Map<Integer, Integer> stock = new HashMap<>();
    private final Map<Integer, JSONObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> communities = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> shops = new LinkedHashMap<>();
    private final Map<Integer, String> brands = new HashMap<>();
    private final Map<Long, Device> devices = new HashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextDevId = 100001;
    private long nextUuid = 880000001;
    private int nextId = 1;
    private int billSeq = 1;

    private static final class Device {
        final long id;
        long uuid;
        String token = "";
        Customer customer;
        final Set<Integer> shownMessages = new HashSet<>();

        Device(long id) {
            this.id = id;
        }
    }

    private static final class Customer {
        int id;
        String mobile;
        String nickname;
        /** md5(mobile + password), as the app forms it; null until a password is set. */
        String password;
        String inviteCode;
        String boundInvite;
        final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
        final Map<Integer, Integer> favorites = new LinkedHashMap<>();
        final Map<Integer, JSONObject> scans = new LinkedHashMap<>();
    }

    private static final class Bill {
        String number;
        Customer customer;
        JSONArray items;
        int total;
        boolean submitted;
        long created;
        int payType;
        String message = "";
        JSONObject address;
        int sid;
        int status;
        int ext;
        long finished;
    }

    ShopState(JSONObject data) {
        this.data = data;
        for (JSONObject p : list(data.optJSONArray("products"))) {
            products.put(p.optInt("pvsid"), p);
            stock.put(p.optInt("pvsid"), p.optInt("stock"));
        }
        for (JSONObject c : list(data.optJSONArray("categories"))) {
            categories.put(c.optInt("cid"), c);
        }
        for (JSONObject c : list(data.optJSONArray("communities"))) {
            communities.put(c.optInt("id"), c);
        }
        for (JSONObject s : list(data.optJSONArray("shops"))) {
            shops.put(s.optInt("sid"), s);
        }
        for (JSONObject b : list(data.optJSONArray("brands"))) {
            brands.put(b.optInt("code"), b.optString("name"));
        }
        for (JSONObject c : list(data.optJSONArray("customers"))) {
            Customer customer = newCustomer(c.optString("mobile"));
            customer.nickname = c.optString("nickname");
            customer.password = md5(customer.mobile + c.optString("password"));
            customer.inviteCode = c.optString("invite_code");
        }
    }

    /** Answers the API path (without /cgi-bin/ and .json), or returns null when there is no such path. */
    String reply(String api, Map<String, String> q, String host) {
        switch (api) {
            case "device/s_dev": return registerDevice();
            case "device/u_dev": return updateDevice(q);
            case "auth/token": return token(q);
            case "auth/login": return login(q);
            case "auth/logout": return logout(q);
            case "mobile/get_mobile_check_code_v2": return checkCode(q.get("mobile"), q.get("smsMold"));
            case "mobile/get_mobile_check_code": return checkCode(q.get("mobile_number"), "1");
            case "customer/register": return register(q);
            case "customer/modify_nickname": return modifyNickname(q);
            case "customer/update_customer_password": return updatePassword(q);
            case "invite/bind": return bindInvite(q);
            case "common/upgrade": return upgrade(q);
            case "common/g": return dictionaries(q);
            case "common/poi": return poi(q);
            case "advert/g_list_v2": return adverts(q, host);
            case "banner/g_list_v2": return ok(obj("banners", banners(host)), "");
            case "product/category_v2": return categories();
            case "shop/g_shop_config_v2": return shopConfig(q);
            case "product/q_plist_by_category": return productsByCategory(q);
            case "product/q_p_by_id": return productById(q);
            case "product/search_v2": return search(q);
            case "product/search_hot_word": return hotWords();
            case "product/submit_product_favorite": return addFavorite(q);
            case "product/del_product_favorite": return deleteFavorites(q);
            case "product/query_product_favorite": return favorites(q);
            case "product/query_scan_barcode": return scans(q);
            case "product/del_scan_barcode": return deleteScans(q);
            case "address/g_delivery_address_v2": return addresses(q);
            case "address/s_u_delivery_address_v2": return saveAddress(q);
            case "address/d_delivery_address_v2": return deleteAddress(customer(q), q.get("ucddid"));
            case "address/del_delivery_address": return deleteAddress(oldCustomer(q), q.get("id"));
            case "address/communities_house": return houses(q);
            case "address/q_communities_by_keyword": return communitiesByKeyword(q);
            case "bill/g_bill_message_template_v2": return ok(obj("tpls", data.optJSONArray("message_templates")), "");
            case "bill/cb": return checkBill(q);
            case "bill/submit_bill_v2": return submitBill(q);
            case "bill/g_unfinished_bill_v2": return unfinishedBills(q);
            case "bill/iknow_v2": return iknow(q);
            case "bill/q_history_bill_v2": return historyBills(q);
            case "bill/g_bill_details_v2": return billDetails(q);
            case "bill/cancel_bill_v2": return cancelBill(q);
            case "kySynchro/synchro": return synchro(q, host);
            default: return null;
        }
    }

    // ---- devices and account ----

    private String registerDevice() {
        Device device = new Device(nextDevId++);
        devices.put(device.id, device);
        return ok(obj("devId", device.id), "");
    }

    private String updateDevice(Map<String, String> q) {
        Device device = device(q);
        if (device == null) {
            return fail("设备未注册");
        }
        if (device.uuid == 0) {
            device.uuid = nextUuid++;
        }
        return ok(obj("uuid", device.uuid), "");
    }

    private String token(Map<String, String> q) {
        Device device = device(q);
        if (device == null) {
            return fail("设备未注册");
        }
        device.token = hex(16);
        JSONObject reply = obj("success", true, "emsg", "", "isLogin", device.customer != null, "token", device.token);
        return reply.toString();
    }

    private String checkCode(String mobile, String smsMold) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        String code = String.format("%04d", random.nextInt(10000));
        checkCodes.put(mobile, code);
        // The console stands in for the phone that would get the SMS or the voice call.
        System.out.println("[shop-server] check code for " + mobile + ": " + code + ("2".equals(smsMold) ? " (voice)" : " (SMS)"));
        return ok(null, "2".equals(smsMold) ? "请留意来电, 我们将语音播报验证码" : "验证码已发送");
    }

    private String login(Map<String, String> q) {
        Device device = device(q);
        String mobile = q.getOrDefault("username", "");
        String code = checkCodes.get(mobile);
        if (device == null) {
            return fail("设备未注册");
        }
        if (code == null) {
            return fail("请先获取验证码");
        }
        // The app sends md5(md5(mobile + code) + the token this server gave the device).
        if (!md5(md5(mobile + code) + device.token).equals(q.get("password"))) {
            return fail("验证码错误");
        }
        checkCodes.remove(mobile);
        Customer customer = customers.get(mobile);
        if (customer == null) {
            customer = newCustomer(mobile);
        }
        device.customer = customer;
        return ok(obj("userInfo", obj("nickname", customer.nickname, "mobile", customer.mobile, "customer_id", customer.id)), "登录成功");
    }

    private String logout(Map<String, String> q) {
        Device device = device(q);
        if (device != null && device.token.equals(q.get("token"))) {
            device.customer = null;
        }
        return ok(null, "已退出登录");
    }

    private String register(Map<String, String> q) {
        String mobile = q.getOrDefault("mobile_number", "");
        String code = checkCodes.get(mobile);
        if (code == null || !code.equals(q.get("mobile_check"))) {
            return fail("验证码错误");
        }
        if (customers.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if (!q.getOrDefault("password", "").matches("[0-9a-f]{32}")) {
            return fail("密码格式有误");
        }
        checkCodes.remove(mobile);
        Customer customer = newCustomer(mobile);
        customer.password = q.get("password");
        if (!q.getOrDefault("nick_name", "").trim().isEmpty()) {
            customer.nickname = q.get("nick_name").trim();
        }
        return ok(null, "注册成功");
    }

    private String modifyNickname(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        String nickname = q.getOrDefault("nick_name", "").trim();
        if (nickname.isEmpty() || nickname.length() > 16) {
            return fail("昵称须为1到16个字");
        }
        customer.nickname = nickname;
        return ok(null, "昵称修改成功");
    }

    private String updatePassword(Map<String, String> q) {
        Customer customer = oldCustomer(q);
        if (customer == null) {
            return fail("请先登录");
        }
        // The old password comes as md5(token + md5(mobile + password)), the new one as md5(mobile + password).
        if (customer.password == null || !md5(q.getOrDefault("token", "") + customer.password).equals(q.get("old_password"))) {
            return fail("原密码错误");
        }
        if (!q.getOrDefault("new_password", "").matches("[0-9a-f]{32}")) {
            return fail("新密码格式有误");
        }
        customer.password = q.get("new_password");
        return ok(null, "密码修改成功");
    }

    private String bindInvite(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        String code = q.getOrDefault("code", "").trim();
        Customer owner = null;
        for (Customer c : customers.values()) {
            if (c.inviteCode.equalsIgnoreCase(code)) {
                owner = c;
            }
        }
        if (code.isEmpty() || owner == null) {
            return fail("邀请码不存在");
        }
        if (owner == customer) {
            return fail("不能绑定自己的邀请码");
        }
        if (customer.boundInvite != null) {
            return fail("您已绑定过邀请码");
        }
        customer.boundInvite = owner.inviteCode;
        return ok(null, "邀请码绑定成功");
    }

    private Customer newCustomer(String mobile) {
        Customer customer = new Customer();
        customer.id = nextId++;
        customer.mobile = mobile;
        customer.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        customer.inviteCode = String.format("KY%05d", customer.id);
        for (JSONObject scan : list(data.optJSONArray("scan_records"))) {
            customer.scans.put(scan.optInt("scan_id"), scan);
        }
        customers.put(mobile, customer);
        return customer;
    }

    /** The device named by devId; an id this server has not seen (it keeps no state across runs) is taken on. */
    private Device device(Map<String, String> q) {
        long id = toLong(q.get("devId"));
        if (id <= 0) {
            return null;
        }
        Device device = devices.computeIfAbsent(id, Device::new);
        nextDevId = Math.max(nextDevId, id + 1);
        return device;
    }

    /** The logged-in customer of the device, when the token is the one this server gave it. */
    private Customer customer(Map<String, String> q) {
        Device device = device(q);
        return device != null && device.token.equals(q.get("token")) ? device.customer : null;
    }

    /** The customer of the older .json calls (device_id, token). */
    private Customer oldCustomer(Map<String, String> q) {
        Device device = oldDevice(q);
        return device == null ? null : device.customer;
    }

    private Device oldDevice(Map<String, String> q) {
        String deviceId = q.getOrDefault("device_id", "");
        String token = q.getOrDefault("token", "");
        Device device = devices.get(toLong(deviceId));
        return device == null || (!token.isEmpty() && !token.equals(device.token)) ? null : device;
    }

    // ---- common ----

    private String upgrade(Map<String, String> q) {
        if (toLong(q.get("v")) < data.optInt("force_upgrade_below")) {
            return ok(obj("msg", data.optJSONObject("versions").optString("content")), "");
        }
        return fail("无需升级");
    }

    private String dictionaries(Map<String, String> q) {
        JSONObject wanted;
        try {
            wanted = new JSONObject(q.getOrDefault("dt", "{}"));
        } catch (JSONException e) {
            return fail("参数有误");
        }
        JSONObject dicts = data.optJSONObject("dictionaries");
        JSONObject reply = obj("brand", data.optJSONArray("brands"));
        for (String name : new String[] {"billStatus", "billExtStatus", "errCode"}) {
            put(reply, name, dicts.optJSONArray(name));
        }
        // dt names the dictionaries the app wants: 1 yes, 0 no.
        for (String name : new String[] {"billStatus", "billExtStatus", "brand", "errCode"}) {
            if (wanted.optInt(name, 1) == 0) {
                reply.remove(name);
            }
        }
        return ok(reply, "");
    }

    private String poi(Map<String, String> q) {
        double lat = toLong(q.get("lat")) / 1E6;
        double lng = toLong(q.get("lng")) / 1E6;
        List<JSONObject> near = new ArrayList<>(communities.values());
        near.sort(Comparator.comparingDouble(c -> distance(lat, lng, c.optDouble("lat"), c.optDouble("lng"))));
        JSONArray reply = new JSONArray();
        for (JSONObject c : near) {
            reply.put(obj("sid", c.optInt("sid"), "cid", c.optInt("id"), "cname", c.optString("text")));
        }
        return ok(reply, "");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y);
    }

    private String adverts(Map<String, String> q, String host) {
        String origin = q.getOrDefault("origin", "launch");
        JSONArray reply = new JSONArray();
        for (JSONObject a : list(data.optJSONArray("adverts"))) {
            if (a.optString("origin").equals(origin)) {
                String page = a.has("page") ? host + "/page/" + a.optString("page") + ".html" : "";
                String url = a.optString("mold").equals("img") ? host + "/img/" + a.optString("img") : page;
                reply.put(obj("ad_id", a.optInt("ad_id"), "adname", a.optString("adname"), "mold", a.optString("mold"),
                        "stop_time", a.optInt("stop_time"), "action_type", a.optString("action_type"), "url", url,
                        "data", obj("url", page)));
            }
        }
        return ok(obj("adverts", reply), "");
    }

    private JSONArray banners(String host) {
        JSONArray reply = new JSONArray();
        for (JSONObject b : list(data.optJSONArray("banners"))) {
            JSONObject banner = obj("id", b.optInt("id"), "bname", b.optString("bname"), "action_type", b.optString("action_type"),
                    "img", b.optString("img"));
            JSONObject product = products.get(b.optInt("pvsid"));
            JSONObject category = categories.get(b.optInt("cid"));
            if (product != null) {
                JSONObject limits = product.optJSONObject("limits");
                put(banner, "data", obj("pvsid", product.optInt("pvsid"), "min", limits.optInt("min"), "max", limits.optInt("max")));
            } else if (category != null) {
                put(banner, "data", obj("cid", category.optInt("cid"), "name", category.optString("name")));
            } else if (b.has("page")) {
                put(banner, "data", obj("url", host + "/page/" + b.optString("page") + ".html"));
            }
            reply.put(banner);
        }
        return reply;
    }

    private String synchro(Map<String, String> q, String host) {
        JSONObject sync = data.optJSONObject("sync");
        Map<String, Integer> versions = new HashMap<>();
        try {
            for (JSONObject cache : list(new JSONArray(q.getOrDefault("caches", "[]")))) {
                versions.put(cache.optString("name"), cache.optInt("version"));
            }
        } catch (JSONException e) {
            return fail("参数有误");
        }
        JSONArray actions = new JSONArray();
        int bannerVersion = sync.optInt("banner_version");
        if (versions.getOrDefault("banner", 0) < bannerVersion) {
            JSONArray cache = new JSONArray();
            for (JSONObject banner : list(banners(host))) {
                put(banner, "img", new JSONArray().put(banner.optString("img")));
                // the sync parser reads a category banner's data as {id, weight}
                JSONObject category = categories.get(banner.has("data") ? banner.optJSONObject("data").optInt("cid") : 0);
                if (category != null) {
                    put(banner, "data", obj("id", category.optInt("cid"), "weight", category.optInt("weight")));
                }
                put(banner, "opt", "");
                put(banner, "pk", banner.optInt("id"));
                cache.put(put(banner, "cv", bannerVersion));
            }
            actions.put(action("update_banner", obj("cache_version", bannerVersion, "cache_data", cache)));
        }
        int categoryVersion = sync.optInt("category_version");
        if (versions.getOrDefault("category", 0) < categoryVersion) {
            JSONArray cache = new JSONArray();
            for (JSONObject c : categories.values()) {
                cache.put(obj("id", c.optInt("cid"), "name", c.optString("name"), "weight", c.optInt("weight"),
                        "style", c.optJSONObject("style")));
            }
            actions.put(action("update_category", obj("cache_version", categoryVersion, "cache_data", cache)));
        }
        Device device = oldDevice(q);
        for (JSONObject message : list(sync.optJSONArray("system_messages"))) {
            if (device != null && device.shownMessages.add(message.optInt("id"))) {
                actions.put(action("system", obj("cache_version", 0, "cache_data", new JSONArray(),
                        "title", message.optString("title"), "content", message.optString("content"))));
            }
        }
        return obj("success", true, "emsg", "", "interval", sync.optInt("interval"), "data", actions).toString();
    }

    private static JSONObject action(String name, JSONObject actionData) {
        return obj("action", name, "action_version", 1, "action_data", actionData);
    }

    // ---- catalogue ----

    private String categories() {
        JSONArray list = new JSONArray();
        JSONArray mapping = new JSONArray();
        JSONArray styles = new JSONArray();
        for (JSONObject c : categories.values()) {
            list.put(obj("cid", c.optInt("cid"), "name", c.optString("name"), "weight", c.optInt("weight")));
            mapping.put(obj("cid", c.optInt("cid"), "parent_id", c.optInt("parent_id")));
            JSONObject style = c.optJSONObject("style");
            if (style != null) {
                styles.put(obj("cid", c.optInt("cid"), "color", style.optString("color"), "bold", style.optInt("bold"),
                        "triangle", style.optString("triangle"), "img", style.optString("img")));
            }
        }
        return ok(obj("categorys", list, "mapping", mapping, "styles", styles), "");
    }

    private JSONObject shop(Map<String, String> q) {
        int sid = (int) toLong(q.get("sid"));
        return sid == 0 ? shops.values().iterator().next() : shops.get(sid);
    }

    private String shopConfig(Map<String, String> q) {
        JSONObject shop = shop(q);
        if (shop == null) {
            return fail("门店不存在");
        }
        JSONObject configs = shop.optJSONObject("configs");
        JSONArray list = new JSONArray();
        for (Iterator<String> keys = configs.keys(); keys.hasNext();) {
            String key = keys.next();
            list.put(obj("key", key, "value", configs.optString(key)));
        }
        String now = LocalTime.now().toString().substring(0, 5);
        boolean open = configs.optString("begin_time").compareTo(now) < 0 && configs.optString("end_time").compareTo(now) >= 0;
        JSONObject info = obj("name", shop.optString("name"), "business_status", open ? "1" : "0", "telephone",
                shop.optString("telephone"), "address", shop.optString("address"), "description", shop.optString("description"));
        return ok(obj("configs", list, "shopInfo", info), "");
    }

    private JSONObject productJson(JSONObject p, int sid) {
        JSONArray pimg = new JSONArray();
        JSONArray images = p.optJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            pimg.put(obj("imgid", images.optInt(i), "is_thumbnail", i == 0 ? 1 : 0));
        }
        JSONObject limits = p.optJSONObject("limits");
        String brand = brands.getOrDefault(p.optInt("brand"), "");
        return obj("pvsid", p.optInt("pvsid"), "pid", p.optInt("pid"), "sid", sid, "base_name", p.optString("base_name"),
                "weight", p.optInt("weight"), "postfix_name", p.optString("postfix_name"), "price", p.optInt("price"),
                "unit", p.optString("unit"), "spec", p.optString("spec"), "brand", brand, "brand_text", brand,
                "small_category_text", p.optString("small_category"), "description", p.optString("description"),
                "ext_name", p.optString("ext_name"), "ext_description", p.optString("ext_description"),
                "quantity_available", stock.get(p.optInt("pvsid")), "pimg", pimg.length() > 0 ? pimg : null, // a product without images comes without pimg
                "limits", obj("min", limits.optInt("min"), "max", limits.optInt("max")));
    }

    private String productsByCategory(Map<String, String> q) {
        int cid = (int) toLong(q.get("cid"));
        JSONObject shop = shop(q);
        if (!categories.containsKey(cid) || shop == null) {
            return fail("分类不存在");
        }
        JSONArray plist = new JSONArray();
        for (JSONObject p : products.values()) {
            for (int c : ints(p.optJSONArray("cids"))) {
                if (c == cid || categories.getOrDefault(c, obj()).optInt("parent_id") == cid) {
                    plist.put(productJson(p, shop.optInt("sid")));
                    break;
                }
            }
        }
        return ok(obj("plist", plist), "");
    }

    private String productById(Map<String, String> q) {
        JSONObject p = products.get((int) toLong(q.get("pvsid")));
        JSONObject shop = shop(q);
        if (p == null || shop == null) {
            return fail("商品不存在");
        }
        return ok(obj("p", productJson(p, shop.optInt("sid"))), "");
    }

    private String search(Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "").trim().toLowerCase();
        JSONObject shop = shop(q);
        if (keyword.isEmpty() || shop == null) {
            return fail("请输入关键字");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : products.values()) {
            String text = p.optString("base_name") + " " + p.optString("postfix_name") + " " + p.optString("ext_name") + " "
                    + brands.getOrDefault(p.optInt("brand"), "") + " " + p.optString("small_category");
            if (text.toLowerCase().contains(keyword)) {
                found.add(productJson(p, shop.optInt("sid")));
            }
        }
        return obj("success", true, "emsg", "", "count_record", found.size(), "data", page(found, q)).toString();
    }

    private String hotWords() {
        JSONArray hotWords = data.optJSONArray("hot_words");
        JSONArray words = new JSONArray();
        for (int i = 0; i < hotWords.length(); i++) {
            words.put(obj("name", hotWords.optString(i)));
        }
        return obj("success", true, "emsg", "", "count_record", words.length(), "data", obj("hot_words", words)).toString();
    }

    /** The product as the older .json lists give it, prices in yuan. */
    private JSONObject productSummary(JSONObject p) {
        return obj("product_id", p.optInt("pvsid"), "product_stamp", p.optInt("pid"),
                "product_name", p.optString("base_name") + " " + p.optString("postfix_name"),
                "product_category", p.optJSONArray("cids").optInt(0), "product_img", p.optJSONArray("images").optInt(0),
                "product_price", p.optInt("price") / 100.0, "product_brand", brands.getOrDefault(p.optInt("brand"), ""));
    }

    private String addFavorite(Map<String, String> q) {
        Customer customer = oldCustomer(q);
        int pvsid = (int) toLong(q.get("product_id"));
        if (customer == null) {
            return fail("请先登录");
        }
        if (!products.containsKey(pvsid)) {
            return fail("商品不存在");
        }
        for (Map.Entry<Integer, Integer> favorite : customer.favorites.entrySet()) {
            if (favorite.getValue() == pvsid) {
                return ok(obj("favorite_id", favorite.getKey()), "已收藏");
            }
        }
        int id = nextId++;
        customer.favorites.put(id, pvsid);
        return ok(obj("favorite_id", id), "收藏成功");
    }

    private String deleteFavorites(Map<String, String> q) {
        Customer customer = oldCustomer(q);
        if (customer == null) {
            return fail("请先登录");
        }
        for (String id : q.getOrDefault("ids", "").split(",")) {
            customer.favorites.remove((int) toLong(id));
        }
        return ok(null, "已取消收藏");
    }

    private String favorites(Map<String, String> q) {
        Customer customer = oldCustomer(q);
        if (customer == null) {
            return fail("请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> favorite : customer.favorites.entrySet()) {
            list.add(put(productSummary(products.get(favorite.getValue())), "favorite_id", favorite.getKey()));
        }
        return obj("success", true, "emsg", "", "count_record", list.size(), "data", obj("products", page(list, q))).toString();
    }

    private String scans(Map<String, String> q) {
        Customer customer = oldCustomer(q);
        if (customer == null) {
            return fail("请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject scan : customer.scans.values()) {
            JSONObject record = obj("product_id", 0, "product_name", "", "product_price", 0);
            for (JSONObject p : products.values()) {
                if (p.optLong("barcode") == scan.optLong("barcode")) {
                    record = productSummary(p);
                }
            }
            put(record, "scan_id", scan.optInt("scan_id"));
            put(record, "barcode", scan.optLong("barcode"));
            list.add(put(record, "scan_time", scan.optString("scan_time")));
        }
        return obj("success", true, "emsg", "", "count_record", list.size(), "data", obj("scan_barcodes", page(list, q))).toString();
    }

    private String deleteScans(Map<String, String> q) {
        Customer customer = oldCustomer(q);
        if (customer == null) {
            return fail("请先登录");
        }
        for (String id : q.getOrDefault("ids", "").split(",")) {
            customer.scans.remove((int) toLong(id));
        }
        return ok(null, "删除成功");
    }

    // ---- addresses ----

    private String addresses(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        return ok(obj("address", new JSONArray(new ArrayList<>(customer.addresses.values()))), "");
    }

    private String saveAddress(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        int ucddid = (int) toLong(q.get("ucddid"));
        JSONObject community = communities.get((int) toLong(q.get("community")));
        int lastLevel = (int) toLong(q.get("last_level"));
        String contacts = q.getOrDefault("contacts", "").trim();
        String address = q.getOrDefault("address", "").trim();
        if (ucddid > 0 && !customer.addresses.containsKey(ucddid)) {
            return fail("地址不存在");
        }
        if (contacts.isEmpty() || address.isEmpty() || !q.getOrDefault("contact_number", "").matches("[0-9-]{7,13}")) {
            return fail("请填写完整的收货人、电话和地址");
        }
        if (community == null) {
            return fail("请选择小区");
        }
        boolean houseFound = lastLevel == 0;
        for (JSONObject house : list(community.optJSONArray("houses"))) {
            houseFound |= house.optInt("id") == lastLevel;
        }
        if (!houseFound) {
            return fail("楼栋信息有误");
        }
        JSONObject old = customer.addresses.get(ucddid);
        // One default: the first address, or the one saved as default; none once it is saved with is_default=0.
        boolean isDefault = toLong(q.get("is_default")) == 1 || !"0".equals(q.get("is_default")) && (customer.addresses.isEmpty() || (old != null && old.optInt("is_default") == 1));
        if (ucddid <= 0) {
            ucddid = nextId++;
        }
        if (isDefault) {
            for (JSONObject other : customer.addresses.values()) {
                put(other, "is_default", 0);
            }
        }
        customer.addresses.put(ucddid, obj("ucddid", ucddid, "contacts", contacts, "sex", (int) toLong(q.get("sex")),
                "contact_number", q.get("contact_number"), "community", community.optInt("id"), "address", address,
                "is_default", isDefault ? 1 : 0,
                "is_enabled", 1, "communityName", community.optString("text"), "sid", community.optInt("sid"), "last_level", lastLevel));
        return ok(obj("ucddid", ucddid), "保存成功");
    }

    private String deleteAddress(Customer customer, String id) {
        if (customer == null) {
            return needLogin();
        }
        JSONObject removed = customer.addresses.remove((int) toLong(id));
        if (removed == null) {
            return fail("地址不存在");
        }
        if (removed.optInt("is_default") == 1 && !customer.addresses.isEmpty()) {
            put(customer.addresses.values().iterator().next(), "is_default", 1);
        }
        return ok(null, "删除成功");
    }

    private String houses(Map<String, String> q) {
        JSONObject community = communities.get((int) toLong(q.get("cid")));
        if (community == null) {
            return fail("小区不存在");
        }
        return ok(obj("houses", community.optJSONArray("houses")), "");
    }

    private String communitiesByKeyword(Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "").trim();
        JSONArray list = new JSONArray();
        for (JSONObject c : communities.values()) {
            if (c.optString("text").contains(keyword)) {
                list.put(obj("id", c.optInt("id"), "text", c.optString("text"), "sid", c.optInt("sid")));
            }
        }
        return ok(obj("communities", list), "");
    }

    // ---- bills ----

    /** The errors of the items against the catalogue: 20004 gone, 20001 stock, 20002 limits, 20003 price. */
    private JSONArray itemErrors(JSONArray items) {
        JSONArray errs = new JSONArray();
        for (JSONObject item : list(items)) {
            int pvsid = item.optInt("pvsid");
            int number = item.optInt("number");
            JSONObject p = products.get(pvsid);
            JSONObject limits = p == null ? null : p.optJSONObject("limits");
            if (p == null) {
                errs.put(obj("pvsid", pvsid, "e", 20004));
            } else if (stock.get(pvsid) < number) {
                errs.put(obj("pvsid", pvsid, "e", 20001));
            } else if (number < Math.max(1, limits.optInt("min")) || (limits.optInt("max") > 0 && number > limits.optInt("max"))) {
                errs.put(obj("pvsid", pvsid, "e", 20002));
            } else if (item.optInt("price") != p.optInt("price")) {
                errs.put(obj("pvsid", pvsid, "e", 20003, "price", p.optInt("price")));
            }
        }
        return errs;
    }

    private String checkBill(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        JSONArray items;
        try {
            items = new JSONArray(q.getOrDefault("products", ""));
        } catch (JSONException e) {
            return fail("商品信息有误");
        }
        if (items.length() == 0) {
            return fail("请选择商品");
        }
        JSONArray errs = itemErrors(items);
        if (errs.length() > 0) {
            return fail("部分商品信息有变化", obj("errs", errs));
        }
        Bill bill = new Bill();
        bill.items = new JSONArray();
        for (JSONObject item : list(items)) {
            JSONObject p = products.get(item.optInt("pvsid"));
            bill.total += p.optInt("price") * item.optInt("number");
            bill.items.put(obj("pvsid", p.optInt("pvsid"), "pid", p.optInt("pid"), "price", p.optInt("price"),
                    "number", item.optInt("number"), "purchase_number", item.optInt("number"), "base_name", p.optString("base_name"),
                    "postfix_name", p.optString("postfix_name"), "ext_name", p.optString("ext_name"),
                    "pimg", obj("imgid", p.optJSONArray("images").optInt(0), "is_thumbnail", 1)));
        }
        if (bill.total != toLong(q.get("totalPrice"))) {
            return fail("订单金额有误, 请重新结算");
        }
        bill.customer = customer;
        bill.number = LocalDateTime.now().format(BILL_TIME) + String.format("%04d", billSeq++ % 10000);
        bills.put(bill.number, bill);
        return ok(obj("bill_id", bill.number, "pays", data.optJSONArray("pay_modes")), "");
    }

    private String submitBill(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        Bill bill = bills.get(q.getOrDefault("billId", ""));
        JSONObject address = customer.addresses.get((int) toLong(q.get("ucddid")));
        int payType = (int) toLong(q.get("pay_type"));
        String message = q.getOrDefault("customer_message", "").trim();
        // The app reads data.errs of every refusal; an unpaid online bill may be submitted again to pay it.
        JSONObject none = obj("errs", new JSONArray());
        if (bill == null || bill.customer != customer || bill.submitted && bill.ext != 1) {
            return fail("订单已失效, 请重新结算", none);
        }
        if (address == null) {
            return fail("请选择收货地址", none);
        }
        if (payType < 1 || payType > 5) {
            return fail("请选择支付方式", none);
        }
        if (bill.total != toLong(q.get("total_price"))) {
            return fail("订单金额有误, 请重新结算", none);
        }
        if (message.length() > 50) {
            return fail("留言不能超过50个字", none);
        }
        if (!bill.submitted) {
            JSONArray errs = itemErrors(bill.items);
            if (errs.length() > 0) {
                return fail("部分商品信息有变化", obj("errs", errs));
            }
            for (JSONObject item : list(bill.items)) {
                stock.merge(item.optInt("pvsid"), -item.optInt("number"), Integer::sum);
            }
            bill.submitted = true;
            bill.created = System.currentTimeMillis();
        }
        bill.payType = payType;
        bill.message = message;
        bill.sid = address.optInt("sid");
        bill.address = obj("sid", address.optInt("sid"), "sex", address.optInt("sex"), "contacts", address.optString("contacts"),
                "contact_number", address.optString("contact_number"), "address", address.optString("address"));
        // Bills paid online wait for the payment, which the payment stand-ins never make.
        bill.ext = bill.total > 0 && payType >= 2 && payType <= 4 ? 1 : 0;
        String content = "";
        if (payType == 3) {
            content = "partner=\"2088000000000000\"&seller_id=\"shop@shop.example\"&out_trade_no=\"" + bill.number
                    + "\"&subject=\"社区订单\"&body=\"社区订单" + bill.number + "\"&total_fee=\"" + String.format("%.2f", bill.total / 100.0)
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        }
        String sign = content.isEmpty() ? "" : Base64.getEncoder().encodeToString(md5(content).getBytes(StandardCharsets.UTF_8));
        return ok(obj("sign", sign, "sign_content", content, "lockId", bill.number), "订单提交成功");
    }

    /** Moves a paid or cash bill on through the shop's stages as the configured seconds pass. */
    private void advance(Bill bill) {
        JSONArray flow = data.optJSONArray("bill_flow_seconds");
        long age = (System.currentTimeMillis() - bill.created) / 1000;
        // Stages move on by elapsed time alone, standing in for the shop's staff. The status rises
        // one step each time the bill's age in seconds reaches bill_flow_seconds[status], and
        // stops at 4. With [10, 60, 300, 600], a bill 70 s old goes 0→1→2 and stops there, since
        // 70 < 300. A bill is moved only when billsOf or bill reads it. Bills with ext 1 never
        // move, because no payment arrives.
        while (bill.submitted && bill.ext == 0 && bill.status < 4 && age >= flow.optLong(bill.status)) {
            bill.status++;
        }
    }

    private String stageTime(Bill bill, int stage) {
        if (bill.status < stage || bill.status == 8) {
            return "";
        }
        // A stage's time is computed as created plus bill_flow_seconds[stage - 1], not recorded
        // when the stage was reached. With [10, 60, 300, 600], stage 3 always shows created + 300
        // s once the status is 3 or more. A cancelled bill (status 8) shows no stage times.
        return time(bill.created + data.optJSONArray("bill_flow_seconds").optLong(stage - 1) * 1000);
    }

    private static String time(long millis) {
        return millis == 0 ? "" : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    private List<Bill> billsOf(Customer customer) {
        List<Bill> list = new ArrayList<>();
        for (Bill bill : bills.values()) {
            if (bill.customer == customer && bill.submitted) {
                advance(bill);
                list.add(0, bill);
            }
        }
        return list;
    }

    private Bill bill(Customer customer, String number) {
        Bill bill = bills.get(number == null ? "" : number);
        if (bill == null || bill.customer != customer || !bill.submitted) {
            return null;
        }
        advance(bill);
        return bill;
    }

    private String unfinishedBills(Map<String, String> q) {
        Customer customer = customer(q);
        JSONArray list = new JSONArray();
        // Without a login there are no bills to show, and the home screen asks for them anyway.
        for (Bill bill : customer == null ? new ArrayList<Bill>() : billsOf(customer)) {
            if (bill.status < 5) {
                list.put(obj("bill_number", bill.number, "bill_status", bill.status, "createtime", time(bill.created),
                        "beihuo_time", stageTime(bill, 2), "peisong_time", stageTime(bill, 3), "shouhuo_time", stageTime(bill, 4)));
            }
        }
        return ok(obj("bills", list), "");
    }

    private String iknow(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        Bill bill = bill(customer, q.get("billId"));
        if (bill == null) {
            return fail("订单不存在");
        }
        if (bill.status != 4) {
            return fail("订单尚未送达");
        }
        bill.status = 5;
        bill.finished = System.currentTimeMillis();
        return ok(null, "");
    }

    private String historyBills(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        List<JSONObject> list = new ArrayList<>();
        for (Bill bill : billsOf(customer)) {
            list.add(obj("bill_number", bill.number, "bill_status", bill.status, "ext_bill_status", bill.ext,
                    "createtime", time(bill.created), "total_price", bill.total, "actual_total_price", bill.total));
        }
        int size = (int) Math.max(1, toLong(q.getOrDefault("max_size", "20")));
        return ok(obj("count_record", list.size(), "count_page", (list.size() + size - 1) / size, "bills", page(list, q)), "");
    }

    private String billDetails(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        Bill bill = bill(customer, q.get("bill_number"));
        if (bill == null) {
            return fail("订单不存在");
        }
        JSONObject details = obj("bill_number", bill.number, "customer_id", customer.id, "pay_type", bill.payType,
                "actual_pay_type", bill.payType, "pay_status", bill.ext == 0 && bill.status >= 4 ? 1 : 0,
                "bill_status", bill.status, "ext_bill_status", bill.ext, "total_price", bill.total, "actual_total_price", bill.total,
                "cause_id", bill.status == 8 ? bill.ext : 0, "customer_message", bill.message, "createtime", time(bill.created),
                "beihuo_time", stageTime(bill, 2), "peisong_time", stageTime(bill, 3), "qianshou_time", stageTime(bill, 4),
                "finishtime", time(bill.finished), "deliveryAddress", bill.address, "items", bill.items);
        JSONObject shop = shops.get(bill.sid);
        if (bill.status >= 3 && bill.status != 8 && shop != null) {
            put(details, "psyEntity", shop.optJSONArray("couriers").optJSONObject(0));
        }
        return ok(obj("details", details), "");
    }

    private String cancelBill(Map<String, String> q) {
        Customer customer = customer(q);
        if (customer == null) {
            return needLogin();
        }
        Bill bill = bill(customer, q.get("billId"));
        if (bill == null) {
            return fail("订单不存在");
        }
        if (bill.status > 2) {
            return fail(bill.status == 8 ? "订单已取消" : "订单已在配送, 不能取消");
        }
        for (JSONObject item : list(bill.items)) {
            stock.merge(item.optInt("pvsid"), item.optInt("number"), Integer::sum);
        }
        bill.status = 8;
        bill.ext = 9;
        bill.finished = System.currentTimeMillis();
        return ok(null, "订单已取消");
    }

    // ---- helpers ----

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> q) {
        int size = (int) Math.max(1, toLong(q.getOrDefault("max_size", "20")));
        int from = (int) Math.max(0, (toLong(q.getOrDefault("page_number", "1")) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static String ok(Object data, String emsg) {
        JSONObject reply = obj("success", true, "emsg", emsg);
        return (data == null ? reply : put(reply, "data", data instanceof List ? new JSONArray((List<?>) data) : data)).toString();
    }

    private static String fail(String emsg) {
        return obj("success", false, "emsg", emsg).toString();
    }

    private static String fail(String emsg, JSONObject data) {
        return obj("success", false, "emsg", emsg, "data", data).toString();
    }

    /** The failure whose action makes the app open its login screen. */
    private static String needLogin() {
        return obj("success", false, "emsg", "请先登录", "action", obj("type", "page", "data", obj("index", "login"))).toString();
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value instanceof List ? new JSONArray((List<?>) value) : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static List<Integer> ints(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 text, as util/AppUtils.md5 forms it. */
    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
