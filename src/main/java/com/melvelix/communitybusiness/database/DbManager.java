/*
 * Stores and reads a local SQLite cache of cart entries, favorites, delivery areas and
 * communities, dictionary types, search history, banners, product categories and product images,
 * with helpers per table. Most methods ask the static DbOpenHelper for a handle and keep it in the
 * database field, the only state shared between calls. Most single-row inserts and several queries
 * close that handle when done, while insertBanner, the batch inserts and other queries leave it
 * open. The update, delete and execSql methods use the field as it stands, so a method that
 * assigns it must run first. Cart rows hold a serialized ProductDetail that
 * AppUtils.deserializeObject turns back into an object on every read.
 */
package com.melvelix.communitybusiness.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melvelix.communitybusiness.model.TimestampedText;
import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.CategoryStyle;
import com.melvelix.communitybusiness.model.DeliveryCommunity;
import com.melvelix.communitybusiness.model.DictType;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.FavoriteItem;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DbManager {

    /**
     * Kept only to build the DbOpenHelper in the constructor; no other method reads it.
     */
    private Context context;

    /**
     * Handle shared by every method: most reassign it from dbHelper before use, while the update,
     * delete and execSql methods use whatever an earlier call left here, so calling one of them
     * first, with the field still null, throws.
     */
    private SQLiteDatabase database;

    /**
     * Static, so all DbManager instances share one helper; each new DbManager replaces it, and the
     * static close() acts on whichever helper was created last.
     */
    private static DbOpenHelper dbHelper;

    /**
     * Builds a fresh helper and stores it in the shared static field, so creating a second manager
     * also changes the helper the first one uses.
     */
    public DbManager(Context context) {
        this.context = context;
        dbHelper = new DbOpenHelper(this.context);
    }

    /**
     * Stores a writable handle in the field and returns this, so a call can be chained as new
     * DbManager(context).open() before update or delete calls that need an assigned handle.
     */
    public final DbManager open() {
        if (AppConfig.DEBUG)
            Log.d("community2", "Database  open()");
        this.database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Leaves the writable handle in the field as well as returning it, so later delete, update and
     * execSql calls on this manager use the same handle.
     */
    public final SQLiteDatabase getDatabase() {
        if (AppConfig.DEBUG)
            Log.d("community2", "get SQLiteDatabase");
        if ((this.database == null) || (!this.database.isOpen()))
            this.database = dbHelper.getWritableDatabase();
        this.database = dbHelper.getWritableDatabase();
        return this.database;
    }

    /**
     * Static because it closes the shared helper rather than this instance's handle; it affects
     * every DbManager that shares that helper.
     */
    public static void close() {
        if (AppConfig.DEBUG)
            Log.d("community2", "Database  close()");
        dbHelper.close();
    }

    /**
     * The table name is pasted straight into the statement, not bound, so it must be a plain table
     * identifier; an unknown name makes execSQL throw, and this method does not catch it.
     */
    public final void clearTable(String tableName) {
        this.database = dbHelper.getReadableDatabase();
        String sql = "delete from " + tableName + ";";
        this.database.execSQL(sql);
    }

    /**
     * goodsObject should be the serialized form of a ProductDetail, since queryShoppingCart and
     * getProductByProductId read column 2 back through AppUtils.deserializeObject. Returns the new
     * row id, or -1 when the insert fails or any exception is caught.
     */
    public final long insertShoppingCart(int productId, int userId,
                                         String goodsObject) {
        if (AppConfig.DEBUG)
            Log.d("community2", "insert data");
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("product_id", Integer.valueOf(productId));
            values.put("user_id", Integer.valueOf(userId));
            values.put("goods_object", goodsObject);
            rowId = this.database.insert("t_product_shopping_car", null,
                    values);
            // Closes the handle after the single insert, so a following update or delete on this
            // manager needs the field reassigned first, for example by open().
            if (this.database.isOpen()) {
                this.database.close();
            }
            if (AppConfig.DEBUG)
                Log.d("community2", "long==>: " + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Writes one favorite row with user_id always set to 0, whatever the caller has. Returns the
     * row id, or -1 on failure; getFavorites and queryFavorite read these columns back by
     * position.
     */
    public final long insertFavorite(int favoriteId, int productId, int barCode,
                                     int productStamp, String productName, int productCategory, int productImg,
                                     double price, String productBrand, int quantity) {
        Log.d("community2", "insert data");
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("favorite_id", Integer.valueOf(favoriteId));
            values.put("product_id", Integer.valueOf(productId));
            values.put("bar_code", Integer.valueOf(barCode));
            values.put("product_stamp", Integer.valueOf(productStamp));
            values.put("product_name", productName);
            values
                    .put("product_category", Integer.valueOf(productCategory));
            values.put("product_img", Integer.valueOf(productImg));
            values.put("price", Double.valueOf(price));
            values.put("product_brand", productBrand);
            // The stored user id is fixed at 0, so getFavorites reports 0 as the user id of every
            // favorite added through this method.
            values.put("user_id", Integer.valueOf(0));
            values.put("quantity", Integer.valueOf(quantity));
            rowId = this.database.insert("t_product_favarite", null,
                    values);
            if (this.database.isOpen()) {
                this.database.close();
            }
            Log.d("community2", "long==>: " + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Writes one delivery area with the coordinates kept as text, closes the handle, and returns
     * the row id or -1 when the insert fails or throws.
     */
    public final long insertDeliveryArea(int id, String areaName,
                                         String lng, String lat, int parentId,
                                         String description) {
        if (AppConfig.DEBUG)
            Log.d("community2", "insertDeliveyArea");
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(id));
            values.put("area_name", areaName);
            values.put("lng", lng);
            values.put("lat", lat);
            values.put("parent_id", Integer.valueOf(parentId));
            values.put("description", description);
            rowId = this.database.insert("t_delivery_area", null, values);

            if (this.database.isOpen()) {
                this.database.close();
            }
            if (AppConfig.DEBUG)
                Log.d("community2", "long==>: " + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Writes one delivery community row; getCommunities later reads it back by column position,
     * with id at 0, name at 1, lng at 2, lat at 3, area_id at 4 and description at 5.
     */
    public final long insertDeliveryCommunity(int id,
                                              String communityName, String lng, String lat,
                                              int areaId, String description) {
        if (AppConfig.DEBUG)
            Log.d("community2", "insertDeliveyArea");
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(id));
            values.put("community_name", communityName);
            // lng and lat are stored as text. getCommunities parses them with
            // Double.valueOf, so they must be numeric strings or that query throws.
            values.put("lng", lng);
            values.put("lat", lat);
            values.put("area_id", Integer.valueOf(areaId));
            values.put("description", description);
            rowId = this.database.insert("t_delivery_community", null,
                    values);
            if (this.database.isOpen()) {
                this.database.close();
            }
            if (AppConfig.DEBUG)
                Log.d("community2", "long==>: " + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Inserts one dictionary type and closes the handle; queryDictTypes reads column 0 as the id
     * and column 1 as the name. The value returned is the dictTypeId argument itself, not the row
     * id from the insert.
     */
    public final long insertDictType(int dictTypeId, String name) {
        Log.d("dict", "insert dictType data");
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dict_type_id", Integer.valueOf(dictTypeId));
            values.put("name", name);
            rowId = this.database.insert("t_dict_type", null, values);
            if (this.database.isOpen()) {
                this.database.close();
            }

            Log.d("dict", "dictId: " + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dictTypeId;
    }

    /**
     * Records one search term keyed by time_id; deleteSearchHistoryByTime removes a row by that
     * same value passed as a string, and querySearchHistory reads it back as the timestamp.
     */
    public final long insertSearchHistory(long timeId, String productName) {
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("time_id", Long.valueOf(timeId));
            values.put("product_name", productName);
            rowId = this.database.insert("t_search_product_history", null,
                    values);
            if (this.database != null) {
                this.database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Runs the statement on the current handle without reopening it; any exception, including one
     * from an unassigned handle, is caught and dropped, so the caller cannot tell whether the
     * statement ran.
     */
    public final void execSql(String sql) {
        try {
            this.database.execSQL(sql);
        } catch (Exception e) {
        }
        if (AppConfig.DEBUG)
            Log.d("sql", "insert productData");
    }

    /**
     * Reuses the current handle and reopens it only when it is closed, leaving it open afterwards.
     * If the field is still null the NullPointerException is caught and -1 is returned.
     */
    public final long insertBanner(Banner banner) {
        Log.d("community", "insertBanners");
        long rowId = -1L;
        try {
            if (!this.database.isOpen()) {
                this.database = dbHelper.getWritableDatabase();
            }

            ContentValues values = new ContentValues();
            String img = banner.getImg();
            ProductDetail product = banner.getProduct();
            Category category = banner.getCategory();
            values.put("id", Integer.valueOf(banner.getId()));
            values.put("action_type", banner.getActionType());
            values.put("banner_img", img);
            values.put("version", Integer.valueOf(banner.getVersion()));
            // Product and category columns are only put when those objects are present, so a
            // banner without them leaves those columns to the table's own defaults.
            if (product != null) {
                values.put("product_id", Integer.valueOf(product.getProductId()));
                values.put("product_name", product.getProductName());
            }
            if (category != null) {
                values.put("category_id", Integer.valueOf(category.getCategoryId()));
                values.put("category_name", category.getCategoryName());
                values.put("category_weight", Integer.valueOf(category.getWeight()));
            }
            rowId = this.database.insert("t_banner", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Inserts the list in one transaction on a writable handle and returns the row id of the last
     * insert attempted; an empty list returns -1 without inserting anything.
     */
    public final long insertBanners(ArrayList<Banner> banners) {
        Log.d("community", "insertBanners");
        long rowId = -1L;
        try {
            this.database = dbHelper.getWritableDatabase();
            this.database.beginTransaction();
            // One ContentValues is reused for all banners, which is why it is cleared at the top
            // of each pass; without the clear, product or category values from an earlier banner
            // would carry over into one that has none.
            ContentValues values = new ContentValues();
            Iterator iterator = banners.iterator();

            while (iterator.hasNext()) {
                Banner banner = (Banner) iterator.next();
                values.clear();
                ProductDetail product = banner.getProduct();
                Category category = banner.getCategory();
                values.put("id", Integer.valueOf(banner.getId()));
                values.put("action_type", banner.getActionType());
                values.put("banner_img", banner.getImg());
                Log.d("banner", "banner.getImg():" + banner.getImg());
                values.put("version", Integer.valueOf(banner.getVersion()));
                if (product != null) {
                    values.put("product_id", Integer.valueOf(product.getProductId()));
                    values.put("product_name", product.getProductName());
                }
                if (category != null) {
                    values.put("category_id", Integer.valueOf(category.getCategoryId()));
                    values.put("category_name", category.getCategoryName());
                    values.put("category_weight", Integer.valueOf(category.getWeight()));
                }
                rowId = this.database
                        .insert("t_banner", null, values);
                // stop at the first failed insert
                if (rowId == -1)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Marking the transaction successful in finally commits every row inserted before a
            // failed insert or an exception, so earlier banners stay stored even when the loop
            // stops part way.
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
        return rowId;
    }

    /**
     * Stores the categories of a sync update (id, name, weight) as queryProductCategories reads them.
     */
    public final void insertProductCategories(ArrayList<Category> categories) {
        // Takes a writable handle and leaves it open; the inserts run without a transaction and
        // their results are ignored, so a category that fails to insert is passed over silently.
        this.database = dbHelper.getWritableDatabase();
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(category.getCategoryId()));
            values.put("category_name", category.getCategoryName());
            values.put("category_weight", Integer.valueOf(category.getWeight()));
            this.database.insert("t_product_category", null, values);
        }
    }

    /**
     * Reads every stored search term in cursor order, column 0 as the timestamp and column 1 as
     * the text, then closes both the cursor and the handle. The null return is reached only when
     * rawQuery gives no cursor.
     */
    public final ArrayList querySearchHistory() {
        if (AppConfig.DEBUG)
            Log.d("community2", "querySearchProductHistory");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery(
                "select * from t_search_product_history", null);
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            ArrayList list = new ArrayList();
            if (AppConfig.DEBUG)
                Log.d(
                        "community2",
                        "COLUMNS===>" + columnCount + "count:" + cursor.getCount());

            while (cursor.moveToNext()) {
                TimestampedText searchProduct = new TimestampedText();
                searchProduct.setTimestamp(cursor.getLong(0));
                searchProduct.setText(cursor.getString(1));
                list.add(searchProduct);
            }
            cursor.close();
            this.database.close();
            return list;
        }
        return null;
    }

    /**
     * Builds one CounterSet per image row, skipping column 0 and reading columns 1 to 3 as product
     * id, image id and thumbnail flag, then closes the handle.
     */
    public final ArrayList queryProductImgs() {
        if (AppConfig.DEBUG)
            Log.d("community2", "queryProductImgs");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery(
                "select * from t_product_imgs", null);
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            ArrayList list = new ArrayList();
            if (AppConfig.DEBUG)
                Log.d(
                        "community2",
                        "COLUMNS===>" + columnCount + "count:" + cursor.getCount());

            while (cursor.moveToNext()) {
                CounterSet productImg = new CounterSet();
                productImg.setProductId(cursor.getInt(1));
                productImg.setImageId(cursor.getInt(2));
                productImg.setIsThumbnail(cursor.getInt(3));

                list.add(productImg);
            }
            cursor.close();
            this.database.close();
            return list;
        }

        return null;
    }

    /**
     * Empties the image table and closes the handle, so the next image query opens a new one.
     */
    public final void clearProductImgs() {
        this.database = dbHelper.getReadableDatabase();
        this.database.execSQL("delete from t_product_imgs;");
        this.database.close();
    }

    /**
     * Deletes on the handle already in the field and returns true when at least one row matched;
     * the time is bound as a string, so it must be written the way insertSearchHistory stored it.
     */
    public final boolean deleteSearchHistoryByTime(String timeId) {
        return this.database.delete("t_search_product_history", "time_id=?",
                new String[]{timeId}) > 0;
    }

    /**
     * Removes every history row with this exact name, so duplicate searches for one term all go at
     * once.
     */
    public final boolean deleteSearchHistoryByName(String productName) {
        return this.database.delete("t_search_product_history", "product_name=?",
                new String[]{productName}) > 0;
    }

    /**
     * Removes all cart rows for the product id and reports whether any existed; it does not open a
     * handle, so one must already be assigned and open.
     */
    public final boolean deleteShoppingCart(String productId) {
        return this.database.delete("t_product_shopping_car",
                "product_id=?", new String[]{productId}) > 0;
    }

    /**
     * Matches on favorite_id, not product_id, and returns true only if at least one row was
     * deleted.
     */
    public final boolean deleteFavorite(String favoriteId) {
        return this.database.delete("t_product_favarite",
                "favorite_id=?", new String[]{favoriteId}) > 0;
    }

    /**
     * Works on the same handle as the other deletes; the table name and address_id column are
     * fixed here.
     */
    public final boolean deleteDeliveryAddress(String addressId) {
        return this.database.delete("t_delivery_address",
                "address_id=?", new String[]{addressId}) > 0;
    }

    /**
     * Deletes by banner id, which is also the key updateBanner uses, and returns whether a row
     * went.
     */
    public final boolean deleteBanner(String id) {
        return this.database.delete("t_banner", "id=?",
                new String[]{id}) > 0;
    }

    /**
     * Rewrites every cart row for productId with the new user id and serialized object, returning
     * true if any row changed; a product not yet in the cart is left absent and false comes back,
     * so insertShoppingCart must add it first.
     */
    public final boolean updateShoppingCart(int productId, int userId,
                                            String goodsObject) {
        ContentValues values = new ContentValues();
        values.put("product_id", Integer.valueOf(productId));
        values.put("user_id", Integer.valueOf(userId));
        values.put("goods_object", goodsObject);
        return this.database.update("t_product_shopping_car",
                values, "product_id=" + productId, null) > 0;
    }

    /**
     * Writes the same columns as insertBanner over the row with this banner's id. A null product
     * or category leaves the stored product or category columns as they were rather than clearing
     * them. Returns false when no row has that id.
     */
    public final boolean updateBanner(Banner banner) {
        if (!this.database.isOpen()) {
            this.database = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();

        String img = banner.getImg();
        ProductDetail product = banner.getProduct();
        Category category = banner.getCategory();

        values.put("id", Integer.valueOf(banner.getId()));
        values.put("action_type", banner.getActionType());
        values.put("banner_img", img);
        values.put("version", Integer.valueOf(banner.getVersion()));
        if (product != null) {
            values.put("product_id", Integer.valueOf(product.getProductId()));
            values.put("product_name", product.getProductName());
        }
        if (category != null) {
            values.put("category_id", Integer.valueOf(category.getCategoryId()));
            values.put("category_name", category.getCategoryName());
            values.put("category_weight", Integer.valueOf(category.getWeight()));
        }
        return this.database.update("t_banner", values,
                "id=" + banner.getId(), null) > 0;
    }

    /**
     * Reads the cart row for a product and returns the deserialized ProductDetail. When several
     * rows match, the last one read wins, and when nothing deserializes a new empty ProductDetail
     * is returned, so the result is null only if rawQuery gives no cursor.
     */
    public final ProductDetail getProductByProductId(int productId) {
        Log.d("community2", "getRecordFromProductId");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery(
                "select * from t_product_shopping_car where product_id=?",
                new String[]{String.valueOf(productId)});
        String goodsObject = "";
        ProductDetail product = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                goodsObject = cursor.getString(2);
            }
            cursor.close();
            this.database.close();
            product = (ProductDetail) AppUtils.deserializeObject(goodsObject);
            if (product != null)
                return product;
            product = new ProductDetail();
            Log.d("community2", "gouwwuche is null ==> new product");
        }
        return product;
    }

    /**
     * Returns the categories ordered by weight, largest first: stored weights 5, 9 and 1 come back
     * as 9, 5, 1. The handle stays open after the cursor is closed.
     */
    public final ArrayList queryProductCategories() {
        if (AppConfig.DEBUG)
            Log.d("community2", "getProductCategory");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery(
                "select * from t_product_category order by category_weight desc", null);

        int columnCount = cursor.getColumnCount();
        ArrayList list = new ArrayList();

        if (AppConfig.DEBUG)
            Log.d("community2", "ProductCategory==>columns:" + columnCount);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setCategoryId(cursor.getInt(0));
            category.setCategoryName(cursor.getString(1));
            category.setWeight(cursor.getInt(4));
            CategoryStyle style = new CategoryStyle();
            style.setColor(cursor.getString(5));
            style.setBold(cursor.getInt(6));
            style.setTriangle(cursor.getString(7));
            list.add(category);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns only communities whose area_id is 7, with the text coordinates parsed to doubles; a
     * row whose lng or lat does not parse makes this method throw a NumberFormatException.
     */
    public final ArrayList getCommunities() {
        if (AppConfig.DEBUG)
            Log.d("community2", "area_id7");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery(
                "select * from t_delivery_community where area_id=?",
                new String[]{String.valueOf(7)});

        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            ArrayList list = new ArrayList();
            if (AppConfig.DEBUG)
                Log.d(
                        "community2",
                        "COLUMNS===>" + columnCount + "count:" + cursor.getCount());

            while (cursor.moveToNext()) {
                DeliveryCommunity deliveryCommunity = new DeliveryCommunity();
                deliveryCommunity.setId(cursor.getInt(0));
                deliveryCommunity.setName(cursor.getString(1));
                deliveryCommunity.setLng(Double.valueOf(
                        cursor.getString(2)).doubleValue());
                deliveryCommunity.setLat(Double.valueOf(
                        cursor.getString(3)).doubleValue());
                deliveryCommunity.setAreaId(cursor.getInt(4));
                deliveryCommunity.setDescription(cursor.getString(5));
                list.add(deliveryCommunity);
            }
            cursor.close();
            this.database.close();
            return list;
        }
        return null;
    }

    /**
     * The column indices assume the t_banner layout: 0 id, 1 action_type, 2 banner_img, 3
     * category_id, 4 category_name, 7 category_weight, 12 version. Every banner gets a non-null
     * category and a product holding only product_id (column 10), so callers cannot use null to
     * tell whether a banner was stored with its whole product and category or
     * without them.
     */
    public final ArrayList queryBanners() {
        // The handle stays open after reading; only the cursor is closed.
        Log.d("community2", "getBannersFromDB");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery("select * from t_banner",
                null);
        int columnCount = cursor.getColumnCount();
        ArrayList list = new ArrayList();
        Log.d("community2", "columns:" + columnCount);
        while (cursor.moveToNext()) {
            Banner banner = new Banner();
            banner.setId(cursor.getInt(0));
            banner.setActionType(cursor.getString(1));
            banner.setImg(cursor.getString(2));
            Category category = new Category();
            category.setCategoryId(cursor.getInt(3));
            category.setCategoryName(cursor.getString(4));
            category.setWeight(cursor.getInt(7));
            banner.setCategory(category);
            ProductDetail product = new ProductDetail();
            product.setProductId(cursor.getInt(10));
            banner.setProduct(product);
            banner.setVersion(cursor.getInt(12));

            list.add(banner);
        }
        cursor.close();

        return list;
    }

    /**
     * Takes image id column 2 of the product's thumbnail rows; with several matches the last one
     * read wins, and with none the result is 0.
     */
    public final Integer getImageId(int productId) {
        this.database = dbHelper.getReadableDatabase();
        Integer imgid = 0;
        Cursor cursor = this.database.rawQuery(
                "select * from t_product_imgs where product_id=?" +
                        "and is_thumbnail=1",
                new String[]{String.valueOf(productId)});
        int columns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            imgid = cursor.getInt(2);
            Log.d("community2", "queryProductImgid columns:" + columns + "  imgid：" + imgid);
        }
        cursor.close();
        return imgid;
    }

    /**
     * Returns column 2 of the first brand row with this id, or null when there is none.
     */
    public final String queryBrandName(String brandid) {
        this.database = dbHelper.getReadableDatabase();
        String brandname = null;
        Cursor cursor = this.database.rawQuery(
                "select * from t_dict_data_product_brand where dict_data_brand_id=?",
                new String[]{brandid});
        int columns = cursor.getColumnCount();
        if (cursor.moveToNext()) {
            brandname = cursor.getString(2);
        }
        cursor.close();
        Log.d("community2", "queryProductImgid columns:" + columns + "  imgid：" + brandname);
        return brandname;
    }

    /**
     * Splits cart items by state: rows whose item has state 1 are held back and appended after all
     * others. The reverse that follows puts those state 1 items at the top, each group in reversed
     * cursor order.
     */
    public final ArrayList queryShoppingCart() {
        Log.d("community2", "getAllData");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery(
                "select * from t_product_shopping_car", null);
        int columnCount = cursor.getColumnCount();
        ArrayList list = new ArrayList();
        ArrayList stateOneList = new ArrayList();
        Log.d("community2", "columns:" + columnCount);
        while (cursor.moveToNext()) {
            ProductDetail cartItem = (ProductDetail) AppUtils
                    .deserializeObject(cursor.getString(2));
            // A row that no longer reads back as a product is passed over.
            if (cartItem == null)
                continue;
            if (cartItem.getState() == 1) {
                stateOneList.add(cartItem);
                continue;
            }
            list.add(cartItem);
        }
        cursor.close();
        list.addAll(stateOneList);

        Collections.reverse(list); // 反序排列，新加入的在上边
        return list;
    }

    /**
     * Maps every dictionary type row to a DictType, column 0 as id and column 1 as name; the
     * handle is left open.
     */
    public final ArrayList queryDictTypes() {
        Log.d("community2", "getDictTypes");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery("select * from t_dict_type",
                null);
        int columnCount = cursor.getColumnCount();
        ArrayList list = new ArrayList();
        Log.d("dict", "columns:" + columnCount);
        while (cursor.moveToNext()) {
            DictType dictType = new DictType();
            dictType.setId(cursor.getInt(0));
            dictType.setName(cursor.getString(1));
            list.add(dictType);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the last favorite row for the product, or null when none matches; user_id and
     * quantity are not read here, unlike in getFavorites, which sets the user id from column 9.
     */
    public final FavoriteItem queryFavorite(int productId) {
        FavoriteItem favorite = null;
        this.database = dbHelper.getReadableDatabase();
        Log.d("community2", "productid==>:" + productId);
        Cursor cursor = this.database.rawQuery("select * from t_product_favarite where product_id=?",
                new String[]{String.valueOf(productId)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                favorite = new FavoriteItem();
                Log.d("community2", "movetonext==>:" + productId);
                favorite.setFavoriteId(cursor.getInt(0));
                favorite.setProductId(cursor.getInt(1));
                favorite.setBarCode(cursor.getInt(2));
                favorite.setProductStamp(cursor.getInt(3));
                favorite.setProductName(cursor.getString(4));
                favorite.setProductCategory(cursor.getInt(5));
                favorite.setProductImg(cursor.getInt(6));
                favorite.setPrice(cursor.getFloat(7));
                favorite.setProductBrand(cursor.getString(8));
            }
            cursor.close();
            this.database.close();
            return favorite;
        }
        return favorite;
    }

    /**
     * Reads every favorite including column 9 as the user id, which insertFavorite always writes
     * as 0. Returns an empty list when the table is empty, and leaves the handle open.
     */
    public final ArrayList getFavorites() {
        Log.d("community2", "getAllData");
        this.database = dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery("select * from t_product_favarite",
                null);
        int columns = cursor.getColumnCount();
        ArrayList favorites = new ArrayList();
        Log.d("community2", "columns:" + columns);
        while (cursor.moveToNext()) {
            FavoriteItem favorite = new FavoriteItem();
            favorite.setFavoriteId(cursor.getInt(0));
            favorite.setProductId(cursor.getInt(1));
            favorite.setBarCode(cursor.getInt(2));
            favorite.setProductStamp(cursor.getInt(3));
            favorite.setProductName(cursor.getString(4));
            favorite.setProductCategory(cursor.getInt(5));
            favorite.setProductImg(cursor.getInt(6));
            favorite.setPrice(cursor.getFloat(7));
            favorite.setProductBrand(cursor.getString(8));
            favorite.setUserId(cursor.getInt(9));
            favorites.add(favorite);
        }
        cursor.close();
        return favorites;
    }
}
