/*
 * Creates the HISTORICO table the first time the database file is opened, through
 * SQLiteOpenHelper's lifecycle. Each row holds a year, a month name, the remaining time and the
 * remaining message count, all as text.
 */
package com.torbeno;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * Opens historico.db for SqlHandler and creates the HISTORICO table, one row per month.
 */
public class MySQLite extends SQLiteOpenHelper {

	public MySQLite(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every value column is TEXT, so times such as "00:59:56" and counts such as "498" are
		// stored and read back exactly as written.
		db.execSQL("CREATE TABLE HISTORICO (_id INTEGER PRIMARY KEY AUTOINCREMENT, ano TEXT, mes TEXT, temporestante TEXT, mensagensrestante TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
