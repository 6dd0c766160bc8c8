package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ShopServerTest {
    private static String base;
    /** The query of the latest login's device, as AppConfig.formatQueryString forms it. */
    private static String q;

    @BeforeClass
    public static void startServer() throws Exception {
        base = "http://127.0.0.1:" + ShopServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.stop();
    }

    private static byte[] bytes(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static JSONObject get(String path) throws Exception {
        return new JSONObject(new String(bytes(path), StandardCharsets.UTF_8));
    }

    private static JSONObject data(String path) throws Exception {
        JSONObject reply = get(path);
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.optJSONObject("data");
    }

    /** A new device logs in with the code the server prints; returns the login reply's userInfo. */
    private static JSONObject login(String mobile) throws Exception {
        long dev = data("/cgi-bin/device/s_dev.json?devId=").getLong("devId");
        data("/cgi-bin/device/u_dev.json?devId=" + dev);
        String token = get("/cgi-bin/auth/token.json?devId=" + dev).getString("token");
        q = ".json?devId=" + dev + "&uuid=1&token=" + token + "&c=1&sid=101&m=android&v=1";
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            get("/cgi-bin/mobile/get_mobile_check_code_v2" + q + "&mobile=" + mobile + "&optMold=app_login&smsMold=1");
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile(mobile + ": (\\d{4})").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        String password = ShopState.md5(ShopState.md5(mobile + code.group(1)) + token);
        return data("/cgi-bin/auth/login" + q + "&username=" + mobile + "&password=" + password).getJSONObject("userInfo");
    }

    private static int addAddress(int community, int lastLevel) throws Exception {
        return data("/cgi-bin/address/s_u_delivery_address_v2" + q + "&contacts=%E5%BC%A0%E4%B8%89&sex=1&contact_number=13900000001"
                + "&community=" + community + "&address=x&is_default=1&last_level=" + lastLevel + "&ucddid=-1").getInt("ucddid");
    }

    private static int stock(int pvsid) throws Exception {
        return data("/cgi-bin/product/q_p_by_id" + q + "&pvsid=" + pvsid).getJSONObject("p").getInt("quantity_available");
    }

    @Test
    public void catalogueAndFavourites() throws Exception {
        JSONObject dict = data("/cgi-bin/common/g.json?devId=&dt={billStatus:1,billExtStatus:1,brand:0,errCode:1}");
        assertTrue(dict.has("errCode"));
        assertFalse(dict.has("brand"));
        assertEquals(5, data("/cgi-bin/product/q_plist_by_category.json?sid=101&cid=1").getJSONArray("plist").length());
        JSONObject found = get("/cgi-bin/product/search_v2.json?sid=101&keyword=%E7%89%9B%E5%A5%B6&max_size=10&page_number=1");
        assertEquals(3002, found.getJSONArray("data").getJSONObject(0).getInt("pvsid"));
        assertEquals(4, get("/cgi-bin/common/poi.json?lat=39925000&lng=116416000").getJSONArray("data").getJSONObject(0).getInt("cid"));
        assertEquals("PNG", new String(bytes("/img/32/100/000/123_160.jpg"), 1, 3, StandardCharsets.US_ASCII));

        login("13900000003");
        String old = "/cgi-bin/product/%s.json?device_id=&token=";
        int id = data(String.format(old, "submit_product_favorite") + "&product_id=1004").getInt("favorite_id");
        JSONArray favourites = data(String.format(old, "query_product_favorite") + "&max_size=20&page_number=1").getJSONArray("products");
        assertEquals(1004, favourites.getJSONObject(0).getInt("product_id"));
        data(String.format(old, "del_product_favorite") + "&ids=" + id);
        assertEquals(0, get(String.format(old, "query_product_favorite")).getInt("count_record"));
    }

    @Test
    public void account() throws Exception {
        assertEquals("老王", login("13800138000").getString("nickname"));
        String change = "/cgi-bin/customer/update_customer_password.json?device_id=&token=&old_password="
                + ShopState.md5(ShopState.md5("13800138000123456")) + "&new_password=" + ShopState.md5("13800138000654321");
        assertTrue(get(change).getBoolean("success"));
        assertEquals("原密码错误", get(change).getString("emsg"));
        data("/cgi-bin/customer/modify_nickname" + q + "&nick_name=%E8%80%81%E6%9D%8E");
        data("/cgi-bin/auth/logout" + q);
        assertEquals("page", get("/cgi-bin/customer/modify_nickname" + q + "&nick_name=x").getJSONObject("action").getString("type"));
        assertEquals("老李", login("13800138000").getString("nickname"));

        login("13900000009");
        data("/cgi-bin/invite/bind" + q + "&code=wang01");
        assertEquals("您已绑定过邀请码", get("/cgi-bin/invite/bind" + q + "&code=WANG01").getString("emsg"));
    }

    @Test
    public void addresses() throws Exception {
        login("13900000001");
        assertEquals("楼栋信息有误", get("/cgi-bin/address/s_u_delivery_address_v2" + q
                + "&contacts=a&contact_number=13900000001&community=3&address=x&last_level=1101&ucddid=-1").getString("emsg"));
        int first = addAddress(3, 1011);
        int second = addAddress(4, 1101);
        JSONArray list = data("/cgi-bin/address/g_delivery_address_v2" + q).getJSONArray("address");
        assertEquals(0, list.getJSONObject(0).getInt("is_default"));
        assertEquals("阳光花园", list.getJSONObject(1).getString("communityName"));
        assertEquals(1, list.getJSONObject(1).getInt("is_default"));
        data("/cgi-bin/address/d_delivery_address_v2" + q + "&ucddid=" + second);
        list = data("/cgi-bin/address/g_delivery_address_v2" + q).getJSONArray("address");
        assertEquals(first, list.getJSONObject(0).getInt("ucddid"));
        assertEquals(1, list.getJSONObject(0).getInt("is_default"));
    }

    @Test
    public void bills() throws Exception {
        login("13900000002");
        int ucddid = addAddress(3, 1012);
        String cb = "/cgi-bin/bill/cb" + q + "&totalPrice=";
        JSONArray errs = get(cb + "990&products=[{pvsid:1005,number:1,price:690,pname:%22a%22},{pvsid:1001,number:1,price:300,pname:%22b%22}]")
                .getJSONObject("data").getJSONArray("errs");
        assertEquals(20001, errs.getJSONObject(0).getInt("e"));
        assertEquals(350, errs.getJSONObject(1).getInt("price"));
        String billId = data(cb + "1200&products=[{pvsid:1001,number:2,price:350,pname:%22b%22},{pvsid:3001,number:2,price:250,pname:%22c%22}]")
                .getString("bill_id");
        String submit = "/cgi-bin/bill/submit_bill_v2" + q + "&ucddid=" + ucddid + "&pay_type=5&billId=" + billId + "&total_price=1200";
        assertEquals(billId, data(submit + "&customer_message=%E5%BF%AB").getString("lockId"));
        assertFalse(get(submit).getBoolean("success"));
        assertEquals(48, stock(1001));
        assertEquals(billId, data("/cgi-bin/bill/g_unfinished_bill_v2" + q).getJSONArray("bills").getJSONObject(0).getString("bill_number"));
        JSONObject details = data("/cgi-bin/bill/g_bill_details_v2" + q + "&bill_number=" + billId).getJSONObject("details");
        assertEquals(2, details.getJSONArray("items").length());
        assertEquals("订单尚未送达", get("/cgi-bin/bill/iknow_v2" + q + "&billId=" + billId).getString("emsg"));

        data("/cgi-bin/bill/cancel_bill_v2" + q + "&billId=" + billId);
        assertEquals(50, stock(1001));
        JSONObject history = data("/cgi-bin/bill/q_history_bill_v2" + q + "&max_size=15&page_number=1");
        assertEquals(1, history.getInt("count_record"));
        assertEquals(8, history.getJSONArray("bills").getJSONObject(0).getInt("bill_status"));
    }
}
