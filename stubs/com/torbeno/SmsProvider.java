/*
 * Stand-in for the phone's SMS store (authority "sms"), which Robolectric lacks. It keeps the
 * messages in memory, answers a query newest first, and on insert notifies content://sms as the
 * phone's store does. The start class and the tests register it for the authority sms.
 */
package com.torbeno;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

public class SmsProvider extends ContentProvider {

	private static final String[] COLUNAS = { "_id", "thread_id", "address", "body", "date", "type", "protocol" };

	private final ArrayList<ContentValues> mensagens = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] colunas = projection != null ? projection : COLUNAS;
		MatrixCursor cursor = new MatrixCursor(colunas);
		for (int i = mensagens.size() - 1; i >= 0; i--) {
			Object[] linha = new Object[colunas.length];
			for (int c = 0; c < colunas.length; c++) {
				linha[c] = mensagens.get(i).get(colunas[c]);
			}
			cursor.addRow(linha);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues mensagem = new ContentValues(values);
		long id = mensagens.size() + 1;
		mensagem.put("_id", id);
		mensagens.add(mensagem);
		getContext().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
