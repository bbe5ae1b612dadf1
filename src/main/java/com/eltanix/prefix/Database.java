/*
 * Finds which operators and regions a contact's leading digits may belong to, reading a SQLite
 * database that ships as an app asset and is opened through SQLiteAssetHelper. A lazily built
 * singleton opens one writable connection and keeps it for the life of the instance.
 * getPossiblePrefixes is synchronized, so callers take turns on that connection. It writes its
 * results straight into the given Contact, clearing its operator list and rebuilding it row by
 * row.
 */
package com.eltanix.prefix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.utils.ArraysHelper;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class Database {
	private static final String TAG = Database.class.getSimpleName();
	private static final String DATABASE_NAME = "prefix";
	private static final int DATABASE_VERSION = 1;

	private Helper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * The constructor reads PrefixApplication.getContext(), so the first call must come after the
	 * application's onCreate has stored the context.
	 */
	public static Database getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
        public static final Database INSTANCE = new Database();
    }
	
	
	private Database() {
		mDbHelper = new Helper(PrefixApplication.getContext());
		mDb = mDbHelper.getWritableDatabase();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		mDb.close();
	}

	/**
	 * The query takes prefix rows whose prefix equals the contact's leading digits. It drops
	 * cities whose region is in filterRegions by joining those ids into a NOT IN list, and adds no
	 * clause when the list is empty. The ORDER BY keeps each operator's rows together, so the loop
	 * starts a new operator only when the id changes. For example, rows with operatorId 3, 3, 5
	 * give two operators: the first with two regions, the second with one. Each region's code is
	 * stored with a leading "+".
	 */
	public synchronized void getPossiblePrefixes(Contact contact, ArrayList<Integer> filterRegions) {
		contact.getOperators().clear();
		
		Cursor cursor = mDb.rawQuery(
			"SELECT prefix.*, city.title as cityTitle, operator.title as operatorTitle FROM prefix, city, operator " + 
			"WHERE prefix.prefix=? AND prefix.idCity=city.id AND prefix.operatorId=operator.id " +
			(filterRegions.size() > 0 ? "AND city.region NOT IN(" + ArraysHelper.join(filterRegions, ", ") + ") " : "") +
			"ORDER by operatorId",
			new String[] {contact.getNumberBegining()}
		);
		// With no rows the operator list stays empty after the clear above; moveToFirst is needed
		// so the do-while reads the first row.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			Contact.Operator operator = contact.addOperator(
				cursor.getInt(cursor.getColumnIndex("operatorId")), 
				cursor.getString(cursor.getColumnIndex("operatorTitle"))
			);
			do {
				int operatorId = cursor.getInt(cursor.getColumnIndex("operatorId"));
				if (operatorId != operator.getId()) {
					operator = contact.addOperator(
	                    operatorId, 
	                    cursor.getString(cursor.getColumnIndex("operatorTitle"))
	                );
				}
				operator.addRegion(
					cursor.getInt(cursor.getColumnIndex("idCity")), 
					cursor.getString(cursor.getColumnIndex("cityTitle")), 
					"+" + cursor.getString(cursor.getColumnIndex("code"))
				);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	private static class Helper extends SQLiteAssetHelper {
		public Helper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	}

}
