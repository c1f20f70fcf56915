package com.gallatec.newzone.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallatec.newzone.util.Convert;

import java.util.ArrayList;

/**
 * Stores broadcast messages in a private SQLite database. message_id, subject and message are kept
 * as uppercase hex of their UTF-8 bytes, so every lookup must hex-encode its key the same way. The
 * timestamp is stored as given.
 */
public class SqlDatabase {

	private static final String DATABASE_NAME = "NewZone";
	private static final String CREATE_BROADCAST_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS BROADCAST_MESSAGE_TABLE (id INTEGER PRIMARY KEY, message_id VARCHAR, subject VARCHAR, message VARCHAR, timestamp VARCHAR);";
	private static final String BROADCAST_MESSAGE_TABLE = "BROADCAST_MESSAGE_TABLE";
	
	
	public static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db;
		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		return db;
	}
	
	/**
	 * Returns the id of the newest row after inserting. Returns -1 when the message_id already
	 * exists, when the insert fails, or when hex-encoding throws, for example on a null string.
	 */
	public static int insertBroadcastMessage(Context context, String timestamp, String message, String messageId, String subject) {
		SQLiteDatabase db = openDatabase(context);
		Cursor queryCursor = null;

		try {
			// Creating the table if it is absent lets each method run on a fresh install without a
			// separate setup step.
			db.execSQL(CREATE_BROADCAST_MESSAGE_TABLE);
			ContentValues contentValues = new ContentValues();
			contentValues.put("message_id", Convert.stringToHex(messageId, "UTF-8"));
			contentValues.put("message", Convert.stringToHex(message, "UTF-8"));
			contentValues.put("timestamp", timestamp);
			contentValues.put("subject", Convert.stringToHex(subject, "UTF-8"));

			// Hex output holds only 0-9 and A-F, so quoting it directly keeps the where clause
			// well formed.
			queryCursor = db.query(BROADCAST_MESSAGE_TABLE, null, "message_id='" + Convert.stringToHex(messageId, "UTF-8") + "'", null, null, null, "id DESC");
			if (queryCursor.moveToFirst()) {
				return -1;
			}
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~insertBroadcastMessage = " + message);
			if (db.insert(BROADCAST_MESSAGE_TABLE, null, contentValues) == -1) {
				return -1;
			}

			queryCursor.close();
			// After the insert, the highest id is taken as the new row's id.
			queryCursor = db.query(BROADCAST_MESSAGE_TABLE, null, null, null, null, null, "id DESC");
			if (queryCursor.moveToFirst()) {
				return queryCursor.getInt(queryCursor.getColumnIndex("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor and the database are closed on every path, including the early -1 returns.
			if (db.isOpen()) {
				db.close();
			}
			if ((queryCursor != null) && (!queryCursor.isClosed())) {
				queryCursor.close();
			}
		}
		return -1; // if message won't be inserted properly return code will be less than or equal to 0
	}
	
	/**
	 * Delete message on the message table by message id string
	 * 
	 * @param context
	 * @param messageId message id string for deleting
	 * @return if delete successful return true otherwise return false
	 */
	public static boolean deleteBroadcastMessage(Context context, String messageId) {
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = null;

		try {
			db.execSQL(CREATE_BROADCAST_MESSAGE_TABLE);
			// Returns true even when no row matched. It returns false only if an exception is
			// thrown, such as on a null messageId.
			db.delete(BROADCAST_MESSAGE_TABLE, "message_id='" + Convert.stringToHex(messageId, "UTF-8") + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db.isOpen()) {
				db.close();
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return true;
	}
	
	/**
	 * Delete all temporary message on the message table
	 * 
	 * @param context
	 * @return if delete successful return true otherwise return false
	 */
	public static boolean deleteAllBroadcastMessage(Context context) {
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = null;

		try {
			db.execSQL(CREATE_BROADCAST_MESSAGE_TABLE);
			db.delete(BROADCAST_MESSAGE_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db.isOpen()) {
				db.close();
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return true;
	}
	
	/**
	 * Query temporary message on the message table
	 * 
	 * @param context
	 * @return all messages on the message table, newest first
	 */
	public static ArrayList queryBroadcastMessage(Context context) {
		ArrayList result = new ArrayList();
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = null;

		try {
			db.execSQL(CREATE_BROADCAST_MESSAGE_TABLE);
			cursor = db.query(BROADCAST_MESSAGE_TABLE, null, null, null, null, null, "id DESC");

			// A row that fails to decode ends the loop, but rows already read are still returned.
			// An empty list means either no rows or a failure.
			if (cursor.moveToFirst()) {
				
				do{
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
					String subject = Convert.hexToString(cursor.getString(cursor.getColumnIndex("subject")), "UTF-8");
					String message = Convert.hexToString(cursor.getString(cursor.getColumnIndex("message")), "UTF-8");
					String messageId = Convert.hexToString(cursor.getString(cursor.getColumnIndex("message_id")), "UTF-8");
					System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~queryBraodcastMessage = " + message);

					// Callers read this row by position: 0 timestamp, 1 message, 2 messageId, 3
					// subject, 4 id.
					result.add(new Object[]{timestamp, message, messageId, subject, id});
				}while(cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db.isOpen()) {
				db.close();
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return result;
	}

}
