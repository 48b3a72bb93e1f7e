/*
 * Stores alarms in one SQLite table and serves them through a content URI in two shapes: the whole
 * table, and one row by id. Query, update and delete pass through where and whereArgs, which turn
 * a row URI into an _id condition placed ahead of any caller condition; insert accepts only the
 * table URI. Each write notifies observers of the URI it was given, and query registers its cursor
 * for that URI so the cursor learns of such changes.
 */
package cn.evranix.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 闹钟数据的 ContentProvider</br>
 * content://cn.evranix.taskalarmmanager/alarm 整表，.../alarm/# 单行
 */
public class AlarmProvider extends ContentProvider {
	private static final String AUTHORITY = "cn.evranix.taskalarmmanager";
	private static final String TABLE_NAME = "alarms";

	/**
	 * Codes the matcher returns; an unmatched URI gives NO_MATCH, which where and getType reject
	 * with IllegalArgumentException.
	 */
	private static final int ALARMS = 1;
	private static final int ALARMS_ID = 2;
	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sURLMatcher.addURI(AUTHORITY, "alarm", ALARMS);
		// The # wildcard matches only a numeric last segment, so a row URI must end in digits.
		sURLMatcher.addURI(AUTHORITY, "alarm/#", ALARMS_ID);
	}

	private DatabaseHelper mOpenHelper;

	/**
	 * 数据库 alarms.db，表 alarms
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "alarms.db";
		/**
		 * onUpgrade drops the table, so raising this number erases every stored alarm.
		 */
		private static final int DATABASE_VERSION = 1;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column order here differs from Alarm.Columns.ALARM_QUERY_COLUMNS; readers rely
			// on that projection, not on this order.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ Alarm.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Alarm.Columns.ENABLED + " INTEGER, "
					+ Alarm.Columns.HOUR + " INTEGER, "
					+ Alarm.Columns.MINUTES + " INTEGER, "
					+ Alarm.Columns.ALARM_TIME + " INTEGER, "
					+ Alarm.Columns.DAYS_OF_WEEK + " INTEGER, "
					+ Alarm.Columns.VIBRATE + " INTEGER, "
					+ Alarm.Columns.MESSAGE + " TEXT, "
					+ Alarm.Columns.WEEKTYPE + " INTEGER, "
					+ Alarm.Columns.SNOOZE + " INTEGER, "
					+ Alarm.Columns.SNOOZETIME + " INTEGER, "
					+ Alarm.Columns.ALERT + " TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database is opened by the first getReadableDatabase or
		// getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sort) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// An unknown URI throws from where before any rows are read.
		Cursor ret = db.query(TABLE_NAME, projectionIn, where(url, selection),
				whereArgs(url, selectionArgs), null, null, sort);
		if (ret != null) {
			// Ties the cursor to this URI, so notifyChange from the write methods can mark it
			// changed.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}
		return ret;
	}

	@Override
	public String getType(Uri url) {
		switch (sURLMatcher.match(url)) {
		case ALARMS:
			return "vnd.android.cursor.dir/alarms";
		case ALARMS_ID:
			return "vnd.android.cursor.item/alarms";
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		// 只允许在整表 URI 上插入
		if (sURLMatcher.match(url) != ALARMS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}
		ContentValues values = initialValues != null ? new ContentValues(
				initialValues) : new ContentValues();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// MESSAGE is given as the null-column hack, so an empty set of values still inserts a row
		// with a null message.
		long rowId = db.insert(TABLE_NAME, Alarm.Columns.MESSAGE, values);
		// SQLiteDatabase.insert returns -1 on failure, and that is raised here as an exception.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}
		// Builds the new row's URI, for example CONTENT_URI with /7 appended for row 7.
		Uri newUrl = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI,
				rowId);
		getContext().getContentResolver().notifyChange(url, null);
		return newUrl;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(TABLE_NAME, values, where(url, where),
				whereArgs(url, whereArgs));
		// Notifies even when no row matched.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(TABLE_NAME, where(url, where),
				whereArgs(url, whereArgs));
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	/**
	 * 整表用调用方条件；单行为 "_id=?"，调用方条件非空时以 AND 连接；其它 URI 抛出异常
	 */
	private static String where(Uri url, String where) {
		switch (sURLMatcher.match(url)) {
		case ALARMS:
			return where;
		case ALARMS_ID:
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		// Example: a row URI ending in 3, with where enabled=? and args {1}, becomes _id=? AND
		// (enabled=?) with args {3, 1}.
		String rowWhere = Alarm.Columns._ID + "=?";
		if (!TextUtils.isEmpty(where)) {
			// The parentheses keep an OR inside the caller's condition from bypassing the id test.
			rowWhere = rowWhere + " AND (" + where + ")";
		}
		return rowWhere;
	}

	/**
	 * 单行时行 id 作为第一个参数，其后是调用方参数
	 */
	private static String[] whereArgs(Uri url, String[] whereArgs) {
		if (sURLMatcher.match(url) != ALARMS_ID) {
			return whereArgs;
		}
		// The id is taken from the URI text and goes first, to match the leading _id=? that where
		// builds.
		String rowId = url.getLastPathSegment();
		if (whereArgs == null || whereArgs.length == 0) {
			return new String[] { rowId };
		}
		String[] args = new String[whereArgs.length + 1];
		args[0] = rowId;
		System.arraycopy(whereArgs, 0, args, 1, whereArgs.length);
		return args;
	}
}
