/*
 * Stores express company records in a single SQLite table. insertExpress adds a row only when its
 * code is new, getAllExpressCompanies reads every row back into models, deleteAllExpress empties
 * the table and updateIsCollection rewrites one flag by code. Rows carry created and updated text
 * stamps from getCurrentTimestamp. Several methods close the database after use; the helper
 * reopens it on the next get call, so the methods can be called in any order.
 */
package com.valratra.main.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valratra.bean.ExpressCompanyModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExpressDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "EKD";

	// Table Name
	private static final String TABLE_NAME = "express";

	// Table Columns names
	private static final String COLUMN_NAME = "name";
	/**
	 * The table has no key or unique constraint; one row per code holds only because insertExpress
	 * checks isExpressExists first. Lookups and updates match on this column.
	 */
	private static final String COLUMN_CODE = "code";
	private static final String COLUMN_LOGOIMG = "logoimg";
	private static final String COLUMN_TELEPHONE = "telephone";
	private static final String COLUMN_WEBSITE = "website";
	private static final String COLUMN_LETTER = "letter";
	private static final String COLUMN_ISCOLLECTION = "iscollection";

	private static final String COLUMN_CREATED = "created";

	private static final String COLUMN_UPDATED = "updated";

	// Create table SQL query
	private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
			+ "(" + COLUMN_NAME + " TEXT," + COLUMN_CODE + " TEXT,"
			+ COLUMN_LOGOIMG + " TEXT," + COLUMN_TELEPHONE + " TEXT,"
			+ COLUMN_WEBSITE + " TEXT," + COLUMN_LETTER + " TEXT,"
			+ COLUMN_ISCOLLECTION + " TEXT," + COLUMN_CREATED + " DATETIME,"
			+ COLUMN_UPDATED + " DATETIME" + ")";

	public ExpressDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * Runs when DATABASE_VERSION is raised above the stored version; it drops the table, so every
	 * saved row is lost before onCreate rebuilds it empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void insertExpress(ExpressCompanyModel express) throws Exception {
		// A code that is already present makes the call return silently and leaves the stored row
		// unchanged.
		if (isExpressExists(express)) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, express.getName());
			values.put(COLUMN_CODE, express.getCode());
			values.put(COLUMN_LOGOIMG, express.getLogoimg());
			values.put(COLUMN_TELEPHONE, express.getTelephone());
			values.put(COLUMN_WEBSITE, express.getWebsite());
			values.put(COLUMN_LETTER, express.getLetter());
			values.put(COLUMN_ISCOLLECTION, express.getIscollection());
			values.put(COLUMN_CREATED, getCurrentTimestamp());
			values.put(COLUMN_UPDATED, getCurrentTimestamp());

			// Failures never reach the caller: insert reports errors by returning -1, and any
			// exception here is caught and printed.
			db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	public boolean isExpressExists(ExpressCompanyModel express) {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT  * FROM " + TABLE_NAME + " where "
				+ COLUMN_CODE + "=?";
		Cursor cursor = db.rawQuery(query,
				new String[] { String.valueOf(express.getCode()) });
		if (cursor.moveToFirst()) {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			return true;
		} else {
			if (cursor != null)
				cursor.close();
			db.close();
			return false;
		}
	}

	public List<ExpressCompanyModel> getAllExpressCompanies() {
		List<ExpressCompanyModel> expressList = new ArrayList<ExpressCompanyModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Log.e(TAG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// An empty table yields an empty list, never null. The created and updated columns are not
		// copied into the model.
		if (c.moveToFirst()) {
			do {
				ExpressCompanyModel aExpress = new ExpressCompanyModel();
				aExpress.setCode(c.getString(c.getColumnIndex(COLUMN_CODE)));
				aExpress.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
				aExpress.setLogoimg(c.getString(c
						.getColumnIndex(COLUMN_LOGOIMG)));
				aExpress.setTelephone(c.getString(c
						.getColumnIndex(COLUMN_TELEPHONE)));
				aExpress.setWebsite(c.getString(c.getColumnIndex(COLUMN_WEBSITE)));
				aExpress.setLetter(c.getString(c.getColumnIndex(COLUMN_LETTER)));
				aExpress.setIscollection(c.getString(c
						.getColumnIndex(COLUMN_ISCOLLECTION)));
				expressList.add(aExpress);
			} while (c.moveToNext());
		}
		c.close();

		return expressList;
	}

	public void deleteAllExpress() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_NAME);
		db.close();
	}

	public int updateIsCollection(String code, String isCollection) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(COLUMN_ISCOLLECTION, isCollection);
		values.put(COLUMN_UPDATED, getCurrentTimestamp());

		// Returns the number of rows changed: 0 when no row has that code, and more than 1 if
		// duplicates exist.
		int count = db.update(TABLE_NAME, values, COLUMN_CODE + " = ?",
				new String[] { String.valueOf(code) });
		return count;
	}

	public void closeDatabase() {
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	private String getCurrentTimestamp() {
		// A new formatter is made on each call, because SimpleDateFormat instances must not be
		// shared between threads; the output uses the device time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String currentTimestamp = dateFormat.format(new Date());
		return currentTimestamp;
	}
}
