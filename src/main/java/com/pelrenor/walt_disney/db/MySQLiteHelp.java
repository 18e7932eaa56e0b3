/*
 * Creates the SQLite file forklift.db at version 1 with two tables: shopping-cart rows and
 * address-region rows. The public constants name their columns and are used by MySQLiteDAO to
 * build queries, while onCreate repeats the same names as literals. Every column apart from _id is
 * declared varchar, and the DAO reads some of them with getInt or getFloat, relying on SQLite's
 * type conversion.
 */
package com.pelrenor.walt_disney.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelp extends SQLiteOpenHelper {

    private static String DB_NAME = "forklift.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file and calls onUpgrade
     * when it is higher.
     */
    private static int DB_VERSION = 1;

    // shopping
    public static final String SHOPPING_TABLE = "shopping_table";
    /**
     * Each value must match the literal column name in onCreate, so renaming a column means
     * editing both places.
     */
    public static final String SHOPPING_TITLE = "goods_title";
    public static final String SHOPPING_SUM = "goods_sum";
    public static final String SHOPPING_IMG = "goods_img_url";
    public static final String SHOPPING_GOODS_ID = "goods_id";
    public static final String SHOPPING_UID = "uid";
    public static final String SHOPPING_IS_SHIPPING = "is_Shipping";
    public static final String SHOPPING＿AGENCY = "agency";
    /**
     * ATTR_ATTRNAME maps to the column "attr_Name" and ATTR_NAME maps to "attr", so the names are
     * crossed relative to their values.
     */
    public static final String ATTR_ATTRNAME = "attr_Name";
    public static final String ATTR_NAME = "attr";
    public static final String ATTR_PRICE = "attr_price";
    public static final String ATTR_ID = "attr_id";
    public static final String SHOPPING_PRICE = "goods_price";
    public static final String SHOPPING_DESCRIPTION = "description";
    public static final String SHOPPING_DATE = "dateTime";
    // attr
    public static final String ATTR_TABLE = "attr_table";
    public static final String ATTR_DATE = "attr_Date";

    // address
    public static final String ADDRESS_TABLE = "address_table";
    public static final String ADDRESS_REGION_ID = "region_id";
    public static final String ADDRESS_PARENT_ID = "parent_id";
    public static final String ADDRESS_REGION_NAME = "region_name";
    public static final String ADDRESS_REGION_TYPE = "region_type";
    public static final String ADDRESS_AGENCY_ID = "agency_id";

    /**
     * Nothing is opened here; the file is created or opened on the first getWritableDatabase call.
     */
    public MySQLiteHelp(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. "_id Integer primary key" makes _id an
     * alias for the rowid, so SQLite assigns it on insert.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 购物表
        db.execSQL("CREATE TABLE shopping_table("
                + "_id Integer primary key,"
                + "goods_title varchar(255)," + "goods_sum varchar(255),"
                + "goods_img_url varchar(255)," + "goods_id varchar(255),"
                + "uid varchar(255)," + "is_Shipping varchar(255)"
                + ",agency varchar(255)," + "description varchar(255),"
                + "attr_Name varchar(255)," + "attr varchar(255),"
                + "attr_price varchar(255)," + "attr_id varchar(255),"
                + "dateTime varchar(255)," + "goods_price varchar(255))");
        // 地址表
        db.execSQL("CREATE TABLE address_table(_id Integer primary key,"
                + "region_id varchar(255)," + "parent_id varchar(255),"
                + "region_name varchar(255)," + "region_type varchar(255),"
                + "agency_id varchar(255))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
