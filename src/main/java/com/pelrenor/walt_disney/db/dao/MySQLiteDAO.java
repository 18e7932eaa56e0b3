/*
 * Wraps MySQLiteHelp with insert, query, update and delete operations for the cart and address
 * tables. Each data method opens a writable database and stores it, plus any cursor, in shared
 * fields, does one operation, then closes both in finally through closeCursorAndSQLite. Because
 * those handles are instance fields, calls on one instance must not overlap. Most methods catch
 * every exception and return false or an empty or partial list, while deletShoppingItem rethrows
 * the exception as a RuntimeException.
 */
package com.pelrenor.walt_disney.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrenor.walt_disney.db.MySQLiteHelp;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.json.data.ProvinceData;

import java.util.ArrayList;
import java.util.List;

public class MySQLiteDAO {

	private MySQLiteHelp help;
	private SQLiteDatabase db;
	private Cursor cursor;

	public MySQLiteDAO(Context context) {
		if (help == null) {
			help = new MySQLiteHelp(context);
		}
	}

	/**
	 * After this, help is null, so every later data method fails inside its try: the catching
	 * methods return false or an empty list, and deletShoppingItem throws.
	 */
	public void clearCache() {
		if (help != null) {
			help = null;
		}
		closeCursorAndSQLite();
	}

	/** 删除购物车 **/
	public void deletShoppingItem(int goods_id, String attrId, String attrName) {
		try {
			db = help.getWritableDatabase();
			// A row is deleted only when goods_id, attr_id and attr all match. The int goods_id is
			// bound as text, for example 42 becomes "42".
			db.delete(MySQLiteHelp.SHOPPING_TABLE,
					MySQLiteHelp.SHOPPING_GOODS_ID + "=? and "
							+ MySQLiteHelp.ATTR_ID + "=? and "
							+ MySQLiteHelp.ATTR_NAME + "=?", new String[] {
							goods_id + "", attrId, attrName });
		} catch (Exception e) {
			// Only the exception's toString text is carried over, not the original exception as
			// its cause.
			throw new RuntimeException(e.toString());
		} finally {
			closeCursorAndSQLite();
		}
	}

	/** 插入购物车数据 **/
	public boolean insertShoppingData(ShoppingEntity entity) {
		// Stays false if any step throws, and becomes true once insert returns.
		boolean isIns = false;
		try {
			db = help.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(MySQLiteHelp.SHOPPING_TITLE, entity.getTitle());
			values.put(MySQLiteHelp.SHOPPING_PRICE, entity.getPrice());
			values.put(MySQLiteHelp.SHOPPING_SUM, entity.getCount());
			values.put(MySQLiteHelp.SHOPPING_IMG, entity.getImg());
			values.put(MySQLiteHelp.SHOPPING_GOODS_ID, entity.getGoods_id());
			values.put(MySQLiteHelp.SHOPPING_UID, entity.getuId());
			values.put(MySQLiteHelp.SHOPPING_IS_SHIPPING,
					entity.getIs_shipping());
			values.put(MySQLiteHelp.ATTR_ATTRNAME, entity.getAttr_name());
			values.put(MySQLiteHelp.ATTR_NAME, entity.getAttr());
			values.put(MySQLiteHelp.ATTR_PRICE, entity.getAttr_price());
			values.put(MySQLiteHelp.ATTR_ID, entity.getAttr_id());
			values.put(MySQLiteHelp.SHOPPING_DATE, entity.getDateIns());
			values.put(MySQLiteHelp.SHOPPING_DESCRIPTION,
					entity.getShopDescription());
			db.insert(MySQLiteHelp.SHOPPING_TABLE, null, values);
			isIns = true;
		} catch (Exception e) {
		} finally {
			closeCursorAndSQLite();
		}
		return isIns;
	}

	/** 获取购物车 **/
	public List<ShoppingEntity> getShopping(int uid) {
		List<ShoppingEntity> spList = new ArrayList<ShoppingEntity>();
		try {
			db = help.getWritableDatabase();
			cursor = db.query(MySQLiteHelp.SHOPPING_TABLE, null,
					MySQLiteHelp.SHOPPING_UID + "=?",
					new String[] { uid + "" }, null, null, null, null);
			// Each row becomes one entity. With no rows the list is empty, and if a row throws
			// partway through, the rows already read are returned.
			while (cursor.moveToNext()) {
				ShoppingEntity spEntity = new ShoppingEntity();
				spEntity.setImg(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_IMG)));
				// goods_price is stored as text, and getFloat converts it, so "12.5" reads back as
				// 12.5f.
				spEntity.setPrice(cursor.getFloat(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_PRICE)));
				spEntity.setTitle(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_TITLE)));
				spEntity.setCount(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_SUM)));
				spEntity.setGoods_id(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_GOODS_ID)));
				spEntity.setuId(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_UID)));
				spEntity.setIs_shipping(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_IS_SHIPPING)));
				spEntity.setAttr(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.ATTR_NAME)));
				spEntity.setAttr_id(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.ATTR_ID)));
				spEntity.setAttr_name(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.ATTR_ATTRNAME)));
				spEntity.setAttr_price(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.ATTR_PRICE)));
				spEntity.setShopDescription(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_DESCRIPTION)));
				spList.add(spEntity);
			}
		} catch (Exception e) {
		} finally {
			closeCursorAndSQLite();
		}
		return spList;
	}

	/** 更新购物车数据 **/
	public boolean isUpdateShopping(int goods_id, int uid, int nums,
			String attrid, String attr) {
		try {
			db = help.getWritableDatabase();
			cursor = db.query(MySQLiteHelp.SHOPPING_TABLE, null,
					MySQLiteHelp.SHOPPING_UID + "=? and "
							+ MySQLiteHelp.SHOPPING_GOODS_ID + "=? and "
							+ MySQLiteHelp.ATTR_ID + "=? and "
							+ MySQLiteHelp.ATTR_NAME + "=?", new String[] {
							uid + "", goods_id + "", attrid, attr }, null,
					null, null);
			if (cursor.moveToFirst()) {
				int num = cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.SHOPPING_SUM));
				num = num + nums;
				ContentValues values = new ContentValues();
				values.put(MySQLiteHelp.SHOPPING_SUM, num);
				// The new count comes from the first matching row but is written to every row that
				// matches the same four values.
				db.update(MySQLiteHelp.SHOPPING_TABLE, values,
						MySQLiteHelp.SHOPPING_UID + "=? and "
								+ MySQLiteHelp.SHOPPING_GOODS_ID + "=? and "
								+ MySQLiteHelp.ATTR_ID + "=? and "
								+ MySQLiteHelp.ATTR_NAME + "=?", new String[] {
								uid + "", goods_id + "", attrid, attr });
				// The finally block still runs after these returns, so the cursor and database are
				// closed.
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			closeCursorAndSQLite();
		}
	}

	/** 增加地址 **/
	public boolean insertAddressData(ProvinceData entity) {
		// Same pattern as insertShoppingData: the result is false only when an exception is
		// thrown.
		boolean isIns = false;
		try {
			db = help.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(MySQLiteHelp.ADDRESS_AGENCY_ID, entity.getAgency_id());
			values.put(MySQLiteHelp.ADDRESS_PARENT_ID, entity.getParent_id());
			values.put(MySQLiteHelp.ADDRESS_REGION_ID, entity.getRegion_id());
			values.put(MySQLiteHelp.ADDRESS_REGION_NAME,
					entity.getRegion_name());
			values.put(MySQLiteHelp.ADDRESS_REGION_TYPE,
					entity.getRegion_type());
			db.insert(MySQLiteHelp.ADDRESS_TABLE, null, values);
			isIns = true;
		} catch (Exception e) {
		} finally {
			closeCursorAndSQLite();
		}
		return isIns;
	}

	/** 获取地址 **/
	public List<ProvinceData> getAddressInfo() {
		List<ProvinceData> spList = new ArrayList<ProvinceData>();
		try {
			db = help.getWritableDatabase();
			// There is no selection and no orderBy, so every region row comes back in whatever
			// order SQLite returns.
			cursor = db.query(MySQLiteHelp.ADDRESS_TABLE, null, null, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				ProvinceData spEntity = new ProvinceData();
				spEntity.setAgency_id(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.ADDRESS_AGENCY_ID)));
				spEntity.setParent_id(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.ADDRESS_PARENT_ID)));
				spEntity.setRegion_id(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.ADDRESS_REGION_ID)));
				spEntity.setRegion_name(cursor.getString(cursor
						.getColumnIndex(MySQLiteHelp.ADDRESS_REGION_NAME)));
				spEntity.setRegion_type(cursor.getInt(cursor
						.getColumnIndex(MySQLiteHelp.ADDRESS_REGION_TYPE)));
				spList.add(spEntity);
			}
		} catch (Exception e) {
		} finally {
			closeCursorAndSQLite();
		}
		return spList;
	}

	/** 检测地址表是否有数据 **/
	public boolean isAddressData() {
		boolean hasAddress = false;
		try {
			db = help.getWritableDatabase();
			cursor = db.query(MySQLiteHelp.ADDRESS_TABLE, null, null, null,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				hasAddress = true;
			}
		} catch (Exception e) {
		} finally {
			closeCursorAndSQLite();
		}
		return hasAddress;
	}

	/**
	 * Fields are nulled after closing, so a second call does nothing, and each data method reopens
	 * the database on its next call.
	 */
	private void closeCursorAndSQLite() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
