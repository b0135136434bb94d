/*
 * Wrapper around the SQLite file historico.db, opened through MySQLite, for the HISTORICO table
 * with columns _id, ano, mes, temporestante and mensagensrestante. executeQuery and selectQuery
 * close and reopen the database before each statement and log any exception instead of throwing
 * it. The helper queries fetch the row count, the last _id and the last mes, and mostrartodos
 * turns every row into a Historico_db.
 */
package com.torbeno;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class SqlHandler {
	MySQLite dbHelper;
	SQLiteDatabase sqlDatabase;
	Context context;
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "historico.db";

	public SqlHandler(Context context) {
		// Version 1 is passed to the helper, which decides when the schema is created or upgraded.
		dbHelper = new MySQLite(context, DATABASE_NAME, null, DATABASE_VERSION);
		sqlDatabase = dbHelper.getWritableDatabase();
	}

	/**
	 * Failures are only logged, so the caller cannot tell whether the statement ran.
	 */
	public void executeQuery(String querry) {
		try {

			if (sqlDatabase.isOpen()) {
				sqlDatabase.close();
			}

			sqlDatabase = dbHelper.getWritableDatabase();
			sqlDatabase.execSQL(querry);
		} catch (Exception e) {
			Log.e("", "DATABASE ERROR " + e);
		}
	}

	/**
	 * Returns null if the query throws; otherwise the caller owns the cursor and must close it.
	 */
	public Cursor selectQuery(String querry) {
		Cursor c1 = null;
		try {
			if (sqlDatabase.isOpen()) {
				sqlDatabase.close();
			}
			sqlDatabase = dbHelper.getWritableDatabase();
			c1 = sqlDatabase.rawQuery(querry, null);

		} catch (Exception e) {
			Log.e("", "DATABASE ERROR " + e);
		}
		return c1;
	}

	  // query para verificar se a tabela esta vazia
		public boolean verificarvazia() {

			// count(*) always yields one row, so moveToFirst succeeds; the method returns true
			// only when that count is 0.
			sqlDatabase = dbHelper.getWritableDatabase();

			String q = "SELECT count(*) FROM HISTORICO";

			Cursor c1 = sqlDatabase.rawQuery(q, null);
			
			c1.moveToFirst();
			
			int icount = c1.getInt(0);
			c1.close();

			if (icount <= 0) {
				return true;
			}

			return false;

		}
	  
		//query para retornar o ultimo id na tabela HISTORICO
		public int retorna_ultimo_id_gerir() {

			// Call only when verificarvazia is false: on an empty table moveToFirst finds no row
			// and getInt(0) throws.
			sqlDatabase = dbHelper.getWritableDatabase();

			String q = "SELECT _id FROM HISTORICO ORDER BY _id DESC LIMIT 1"; 

			Cursor c1 = sqlDatabase.rawQuery(q, null);
			
			c1.moveToFirst();
			
			int last_id = c1.getInt(0);
			c1.close();
			
			return last_id;

		}
		
		public String retorna_ultimo_mes_historico() {

			// Takes mes from the row with the highest _id and has the same non-empty precondition
			// as retorna_ultimo_id_gerir.
			sqlDatabase = dbHelper.getWritableDatabase();

			String q = "SELECT mes FROM HISTORICO ORDER BY _id DESC LIMIT 1"; 

			Cursor c1 = sqlDatabase.rawQuery(q, null);
			
			c1.moveToFirst();
			
			String last_month = c1.getString(0);
			c1.close();
			
			return last_month;

		}
		
		
			/**
			 * Goes through selectQuery, so a null cursor or an empty table gives an empty list
			 * rather than an exception.
			 */
			public ArrayList<Historico_db> mostrartodos() {
			
				ArrayList<Historico_db> historicoList = new ArrayList<Historico_db>();
				Historico_db historicoListItems;
				String q = "SELECT * FROM " +  "HISTORICO" ;
				Cursor c1 = selectQuery(q);
	              if(c1 != null && c1.getCount() != 0){
				  if (c1.moveToFirst()) {
					
				  do {
				    	historicoListItems = new Historico_db();
				    	// Columns are looked up by name, so the order of columns in the table does
				    	// not matter.
				    	historicoListItems.setId(c1.getString(c1.getColumnIndex("_id")));
				    	historicoListItems.setAno(c1.getString(c1.getColumnIndex("ano")));
				    	historicoListItems.setMes(c1.getString(c1.getColumnIndex("mes")));
				    	historicoListItems.setTemporestante(c1.getString(c1.getColumnIndex("temporestante")));
				    	historicoListItems.setMensagensrestante(c1.getString(c1.getColumnIndex("mensagensrestante")));
				    	
				    			    	
				    	historicoList.add(historicoListItems);
						    	
					} while (c1.moveToNext());
				}
			  }
				if (c1 != null) {
					c1.close();
				}
					return historicoList;
	}
			
	public void removeAll(int num) {
		// Only num 1 deletes; a null where-clause removes every row.
		if(num == 1){
		    sqlDatabase = dbHelper.getWritableDatabase();
		    sqlDatabase.delete("HISTORICO", null, null);
		    }
		}
	
	public void remove(int value, int num) {
		if(num == 1){
		    try{
				sqlDatabase = dbHelper.getWritableDatabase();
			    // The integer is concatenated straight into the where-clause as "_id=value".
			    sqlDatabase.delete("HISTORICO", "_id" + "=" + value, null);
		    }catch(Exception e){
		    	Log.e("", ""+e);
		    }
		}
	}
		
}
