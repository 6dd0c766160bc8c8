/*
 * Process-wide settings and helpers kept in public static fields: storage paths under the external
 * storage root, session values such as userId, shopId and deviceId, feature flags, and the current
 * shop and address. Its helpers read and write SharedPreferences files, describe the device from
 * Build and TelephonyManager, and build the query string that joins device, user and version data.
 * addToCart and getCartCount work on the shopping cart through DbManager, which stores each
 * ProductDetail as the Base64 string from AppUtils.serializeObject. Because every field is static
 * and mutable, a change to userId or shopId changes what later cart writes and request parameters
 * carry.
 */
package com.melvelix.communitybusiness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.Shop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public final class AppConfig {
    public static int currentTab;
    public static String TAG = "community2";
    /**
     * With a storage root of /sdcard this gives /sdcard/community/picture; imageCacheDir and
     * FACE_IMAGE_DIR add /community and /head below it.
     */
    public static final String pictureDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))
            .append(File.separator).append("community").append(File.separator).append("picture").toString();
    public static final String imageCacheDir = new StringBuilder(String.valueOf(AppConfig.pictureDir)).append(File.separator).append("community")
            .toString();
    public static final String FACE_IMAGE_DIR = new StringBuilder(String.valueOf(AppConfig.pictureDir)).append(File.separator).append("head")
            .toString();
    /**
     * A dot-named directory directly under the storage root; AppUtils.readFile reads its files
     * from here.
     */
    public static final String cacheDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))
            .append(File.separator).append(".cdata").toString();
    public static String debugSuffix = "";
    public static boolean DEBUG = false;
    public static boolean tokenRefreshing = false;
    public static boolean isFirstStart = true;
    public static String currentAddress = "";
    public static int homeKeyState = 3;
    public static ArrayList cachedItems = new ArrayList();
    public static int syncInterval = 60000;
    /**
     * Sent as the sid parameter by getCommonParams.
     */
    public static int shopId = 0;
    /**
     * Read by addToCart at write time, so each cart row carries whatever user id is set at that
     * moment.
     */
    public static int userId = 0;
    public static Shop shop = null;
    public static CacheRegistry orderCache = null;
    /**
     * Sent as devId by getCommonParams and returned first by getDeviceAuth; it stays empty until
     * some caller assigns it.
     */
    public static String deviceId = "";
    public static DeliveryAddress profile = null;
    public static int communityId = 0;
    public static String upgradeVersion = "";
    /**
     * This build is a test build: InitActivity takes the server from the "ip_config" preferences.
     */
    public static boolean testVersion = true;
    /**
     * false keeps the in-app apk download (from ServerConfig.apkUrl, which test builds also set).
     */
    public static boolean TEST_DOWNLOAD = false;
    /**
     * true shows the server's update message with a cancel button; false shows
     * FORCED_UPDATE_MESSAGE without one.
     */
    public static boolean FORCE_UPDATE = true;
    public static String FORCED_UPDATE_MESSAGE = "发现新版本，请更新后继续使用。";
    /**
     * The product grid hides the stock count, as the other product lists do.
     */
    public static boolean SHOW_QUANTITY = false;
    public static final String DOWNLOAD_DIR = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))
            .append(File.separator).append("community").toString();

    /**
     * Returns a two-element array, {deviceId, stored h5_token}; the token is "" when none was
     * saved in "user_info".
     */
    public static String[] getDeviceAuth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return new String[]{deviceId, prefs.getString("h5_token", "")};
    }

    /**
     * commit() writes synchronously on the calling thread, and its boolean result is ignored.
     */
    public static void putString(Context context, String key, String value, String prefsName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key comes back as "", so callers test for emptiness.
     */
    public static String getPreference(Context context, String key, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveValue(Context context, String key, boolean value, String prefsName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Looks up this app's own PackageInfo with no flags and returns its versionCode, the value
     * getCommonParams sends as v.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        return packageInfo.versionCode;
    }

    /**
     * Makes the same lookup as getVersionCode and returns versionName instead.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        return versionName;
    }

    /**
     * Builds model_androidRELEASE, adds _phone when the line number is known and _carrier when a
     * subscriber ID exists. Example: model "Pixel 5", release 12, no number and no subscriber ID
     * give "Pixel_5_android12". When a subscriber ID is present, only the carrier part has its
     * spaces replaced, so the same device gives "Pixel 5_android12_" followed by the carrier.
     */
    public static String getDeviceDetails(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String model = Build.MODEL;
        String osVersion = "android" + Build.VERSION.RELEASE;
        String phoneNumber = telephonyManager.getLine1Number();
        String deviceText;
        if (TextUtils.isEmpty(phoneNumber)) {
            deviceText = new StringBuilder(String.valueOf(model)).append("_").append(osVersion).toString();
        } else {
            deviceText = new StringBuilder(String.valueOf(model)).append("_").append(osVersion).append("_").append(phoneNumber).toString();
        }
        String subscriberId = telephonyManager.getSubscriberId();
        String carrierName = "";
        String result;
        if (!TextUtils.isEmpty(subscriberId)) {
            // The first five digits of the subscriber ID select one of three carrier names; any
            // other prefix leaves carrierName empty, so the result ends in "_".
            if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                carrierName = "中国移动";
            } else if (subscriberId.startsWith("46001")) {
                carrierName = "中国联通";
            } else if (subscriberId.startsWith("46003")) {
                carrierName = "中国电信";
            }
            try {
                // URL-encoding turns the non-ASCII carrier name into UTF-8 %XX escapes so it can
                // sit in a query string.
                carrierName = URLEncoder.encode(carrierName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result = new StringBuilder(String.valueOf(deviceText)).append("_").append(carrierName.replaceAll(" ", "_")).toString();
        } else {
            result = deviceText.replaceAll(" ", "_");
        }
        return result;
    }

    /**
     * Gives the first half of getDeviceDetails on its own, with no carrier and no space
     * replacement.
     */
    public static String getDriverType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String model = Build.MODEL;
        String osVersion = "android" + Build.VERSION.RELEASE;
        String phoneNumber = telephonyManager.getLine1Number();
        return TextUtils.isEmpty(phoneNumber) ? new StringBuilder(String.valueOf(model)).append("_").append(osVersion).toString()
                : new StringBuilder(String.valueOf(model)).append("_").append(osVersion).append("_").append(phoneNumber).toString();
    }

    public static String getTelephonyDeviceId(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
    }

    /**
     * Adds one unit of the product to the cart and returns the total from countCartQuantity. The
     * cart row is looked up and written by getProductId().
     */
    public static int addToCart(Context context, ProductDetail productDetail, DbManager dbManager) {
        // A null product only shows the failure toast and returns the current count.
        if (productDetail != null) {
            // getQuantity() of the stored row is the quantity already in the cart.
            int cartQuantity = dbManager.open().getProductByProductId(productDetail.getProductId()).getQuantity();
            // getQuantityAvailable() caps the cart quantity. Reaching it shows a toast and adds nothing.
            if (cartQuantity >= productDetail.getQuantityAvailable()) {
                ToastUtil.showToast(context, "亲,您购买的商品数量已达到最大库存!");
                return countCartQuantity(dbManager);
            } else if (productDetail.getMaxLimit() != 0 && cartQuantity >= productDetail.getMaxLimit()) {
                ToastUtil.showToast(context, "亲,此商品限购" + cartQuantity + "件!");
                return countCartQuantity(dbManager);
            } else {
                // Example: 2 in the cart with 5 available gives 3, set on the ProductDetail before
                // it is serialized.
                int newQuantity = cartQuantity + 1;
                productDetail.setQuantity(newQuantity);
                // The update runs first, and the product is inserted only when the update reports
                // failure, so the first add creates the row and later adds overwrite it.
                boolean updated = dbManager.open().updateShoppingCart(productDetail.getProductId(), userId, AppUtils.serializeObject(productDetail));
                if (DEBUG) {
                    Log.d(TAG, "gouwucheListener:" + productDetail.getProductName() + " " + productDetail.getPostfixName() + " " + productDetail.getExtName() + "update:" + updated);
                }
                if (!updated) {
                    long insertShoppingCart = dbManager.open().insertShoppingCart(productDetail.getProductId(), userId, AppUtils.serializeObject(productDetail));
                    if (DEBUG) {
                        Log.d(TAG, "insertGouwuche:" + insertShoppingCart);
                    }
                }
            }
        } else {
            ToastUtil.showToast(context, "添加购物车失败");
        }
        // Reached after a successful add and after the null case; the total comes from
        // countCartQuantity, so it counts only rows whose check state is 0.
        return countCartQuantity(dbManager);
    }

    /**
     * Counts only rows whose getCheckState() is 0, unlike getCartCount, which counts every row.
     */
    private static int countCartQuantity(DbManager dbManager) {
        int cartQuantity = 0;
        ArrayList shoppingCartItems = dbManager.queryShoppingCart();
        for (int i = 0; i < shoppingCartItems.size(); i++) {
            ProductDetail pdEntry = (ProductDetail) shoppingCartItems.get(i);
            if (pdEntry.getCheckState() == 0) {
                cartQuantity += pdEntry.getQuantity();
            }
        }
        return cartQuantity;
    }

    /**
     * Opens its own DbManager from the context instead of taking one, and sums quantity over every
     * cart row whatever its check state.
     */
    public static int getCartCount(Context context) {
        int cartQuantity = 0;
        ArrayList shoppingCartItems = new DbManager(context).queryShoppingCart();
        for (int i = 0; i < shoppingCartItems.size(); i++) {
            cartQuantity += ((ProductDetail) shoppingCartItems.get(i)).getQuantity();
        }
        return cartQuantity;
    }

    /**
     * Example with deviceId "D", uuid "U", token "T", shopId 5 and versionCode 12:
     * ".json?devId=D&uuid=U&token=T&c=1&sid=5&m=android&v=12". Values go in without URL-encoding,
     * and a missing preference gives an empty parameter such as "uuid=&".
     */
    public static String getCommonParams(Context context) {
        String uuid = getPreference(context, "uuid", "user_info");
        String token = getPreference(context, "h5_token", "user_info");
        StringBuilder builder = new StringBuilder();
        builder.append(".json?devId=");
        builder.append(deviceId);
        builder.append("&uuid=");
        builder.append(uuid);
        builder.append("&token=");
        builder.append(token);
        builder.append("&c=1&sid=");
        builder.append(shopId);
        builder.append("&");
        builder.append("m=android&v=");
        builder.append(getVersionCode(context));
        return builder.toString();
    }
}
