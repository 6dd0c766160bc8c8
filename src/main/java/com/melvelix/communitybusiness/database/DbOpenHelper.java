/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper, which
 * calls onCreate when the database file does not exist yet and onUpgrade when the stored schema
 * version is below 8. onCreate builds every table in its current shape in one pass: products,
 * categories, cart, dictionaries, favorites, delivery addresses and areas, search history, product
 * images and banners. onUpgrade runs version steps from oldest to newest by recursing on
 * newVersion - 1 before it runs the step for newVersion itself. Most steps drop and recreate one
 * table, which loses its rows; the version-5 step only adds the banner table. Debug logging
 * follows AppConfig.DEBUG.
 */
package com.melvelix.communitybusiness.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

final class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * The file name in the app's database directory; a different name opens a separate, empty
     * database.
     */
    private static final String DB_NAME = "kydb";

    public DbOpenHelper(Context context) {
        // Version 8 is the schema onCreate writes and the highest step onUpgrade handles, so a
        // schema change here needs both a new number and a matching upgrade branch.
        super(context, DB_NAME, null, 8);
        if (AppConfig.DEBUG) {
            Log.d("community2", "DatabaseHelper()");
        }
    }

    /**
     * Runs only for a new database file, so an existing install never sees changes made here;
     * those reach it only through onUpgrade.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        if (AppConfig.DEBUG) {
            Log.d("community2", "DATABASE CREATE");
        }
        db.execSQL("CREATE TABLE t_products ( id integer NOT NULL PRIMARY KEY AUTOINCREMENT,product_name varchar(255) DEFAULT NULL,product_stamp bigint(255) DEFAULT NULL,product_category int(11) DEFAULT NULL,product_weight int(11) DEFAULT NULL,product_price float DEFAULT NULL,product_in_price float DEFAULT NULL,product_brand varchar(255) DEFAULT NULL,product_spec varchar(255) DEFAULT NULL,in_spec varchar(255) DEFAULT NULL,delivery_spec varchar(255) DEFAULT NULL,product_unit varchar(255) DEFAULT NULL,manufacturer varchar(255) DEFAULT NULL,address varchar(255) DEFAULT NULL,keep_day int(255) DEFAULT NULL,is_ret int(8) DEFAULT NULL,supplier varchar(255) DEFAULT NULL,product_description varchar(500) DEFAULT NULL,quantity_stock int(11) DEFAULT NULL,quantity_reserved int(11) DEFAULT NULL,quantity_available int(11) DEFAULT NULL,quantity_unavailable int(11) DEFAULT NULL,quantity_warn int(11) DEFAULT NULL,create_time bigint(20) DEFAULT NULL,delivery_pack varchar(255) DEFAULT NULL,in_pack varchar(255) DEFAULT NULL,bar_code bigint(16) DEFAULT NULL );");
        db.execSQL("CREATE TABLE t_product_category(id integer primary key not null,category_name text,category_img text,parent_id INTEGER,category_weight INTEGER,f1 text,f2 text,f3 text,f4 text,f5 text,f6 text,f7 text,f8 text);");
        // product_id is the primary key, so the cart holds at most one row per product, whatever
        // user_id that row carries.
        db.execSQL("CREATE TABLE t_product_shopping_car ( product_id INTEGER PRIMARY KEY NOT NULL,user_id INTEGER NOT NULL,goods_object text,temp_field text );");
        db.execSQL("CREATE TABLE t_dict_type(dict_type_id integer not null primary key autoincrement,name text);");
        db.execSQL("CREATE TABLE t_dict_data_pay(dict_data_pay_id integer not null primary key autoincrement,code integer,name text,description text);");
        db.execSQL("CREATE TABLE t_dict_data_orderstatus(dict_data_orderstatus_id integer,code integer,name text,description text);");
        db.execSQL("CREATE TABLE t_dict_data_product_brand(dict_data_brand_id integer,code integer DEFAULT NULL,name text DEFAULT NULL,description text DEFAULT NULL);");
        db.execSQL("CREATE TABLE t_product_favarite ( favorite_id INTEGER PRIMARY KEY NOT NULL,product_id INTEGER,bar_code INTEGER,product_stamp integer,product_name text,product_category INTEGER,product_img INTEGER,price FLOAT,product_brand text,user_id INTEGER NOT NULL,quantity INTEGER NOT NULL );");
        db.execSQL("CREATE TABLE t_delivery_address ( address_id INTEGER PRIMARY KEY NOT NULL,stamp INTEGER NOT NULL,contacts text,contact_number text,address text,is_default INTEGER,createtime text );");
        db.execSQL("CREATE TABLE t_delivery_area ( id INTEGER PRIMARY KEY NOT NULL,area_name text,lng text,lat text,parent_id INTEGER,description text );");
        db.execSQL("CREATE TABLE t_delivery_community ( id INTEGER PRIMARY KEY NOT NULL,community_name text,lng text,lat text,area_id INTEGER,description text );");
        // time_id is the primary key, so the history can hold only one entry for each time value.
        db.execSQL("CREATE TABLE t_search_product_history ( time_id long PRIMARY KEY NOT NULL,product_name text );");
        db.execSQL("CREATE TABLE t_product_imgs ( id NOT NULL,product_id INTEGER DEFAULT NULL,img_id INTEGER,is_thumbnail INTEGER );");
        db.execSQL("CREATE TABLE t_banner ( id INTEGER NOT NULL,action_type text,banner_img text,category_id INTEGER,category_name text,category_img text,parent_id integer,category_weight integer,category_code integer,is_show integer,product_id integer,product_name text,version integer DEFAULT 0 );");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (AppConfig.DEBUG) {
            Log.d("community2", "upgrade database from version " + oldVersion + " to " + newVersion);
        }
        // The steps below the new version run first, so an older database gets every step in turn.
        if (newVersion - 1 > oldVersion) onUpgrade(db, oldVersion, newVersion - 1);
        // Trace for 4 to 8: the call recurses to (4,7), (4,6) and (4,5); (4,5) stops recursing and
        // adds t_banner, then on the way back the 6, 7 and 8 steps run in that order. Versions 2
        // and 4 have no branch, so reaching them changes nothing.
        if (newVersion == 3) {
            Log.d("community2", "upgradeVersion == 3");
            // Dropping first lets the CREATE succeed whether or not the table exists, at the cost
            // of every stored category row.
            db.execSQL("drop TABLE IF EXISTS t_product_category");
            db.execSQL("CREATE TABLE t_product_category(id integer primary key not null,category_name text,category_img text,parent_id INTEGER,category_weight INTEGER,f1 text,f2 text,f3 text,f4 text,f5 text,f6 text,f7 text,f8 text);");
            Log.d("community2", "re_create table category done");
        } else if (newVersion == 5) {
            db.execSQL("CREATE TABLE t_banner ( id INTEGER NOT NULL,action_type text,banner_img text,category_id INTEGER,category_name text,category_img text,parent_id integer,category_weight integer,category_code integer,is_show integer,product_id integer,product_name text,version integer );");
        } else if (newVersion == 6) {
            db.execSQL("drop TABLE IF EXISTS t_product_category");
            db.execSQL("CREATE TABLE t_product_category(id integer primary key not null,category_name text,category_img text,parent_id INTEGER,category_weight INTEGER,f1 text,f2 text,f3 text,f4 text,f5 text,f6 text,f7 text,f8 text);");
        } else if (newVersion == 7) {
            db.execSQL("drop TABLE IF EXISTS t_product_imgs");
            db.execSQL("CREATE TABLE t_product_imgs ( id NOT NULL,product_id INTEGER DEFAULT NULL,img_id INTEGER,is_thumbnail INTEGER );");
        } else if (newVersion == 8) {
            // Upgrading to 8 empties the shopping cart for every user, since the table comes back
            // with no rows.
            db.execSQL("drop TABLE IF EXISTS t_product_shopping_car");
            db.execSQL("CREATE TABLE t_product_shopping_car ( product_id INTEGER PRIMARY KEY NOT NULL,user_id INTEGER NOT NULL,goods_object text,temp_field text );");
        }
    }
}
