/*
 * Exposes the six DBHelper tables through a content provider: every table has a collection path
 * and a path ending in a numeric row id, which uriMatcher turns into a code. query, insert, update
 * and delete switch on that code to choose the table, add an _id condition for row paths, and
 * notify the content resolver so cursors watching the URI refresh. query also strips a trailing
 * limit from the selection, and runs the selection as raw SQL when the URI matches no path.
 */
package cn.briretro.foodsafety.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBInfoProvider extends ContentProvider {

	/**
	 * Set in onCreate, which the platform runs before any other provider call.
	 */
	private DBHelper dbHelper;
	/**
	 * Built once in the static block; match returns NO_MATCH (-1) for any other URI, which falls
	 * to each switch's default.
	 */
	private static UriMatcher uriMatcher;

	/**
	 * Codes come in pairs per table: the odd one for the whole table, the next even one for a
	 * single row by id.
	 */
	private static final int REPORT_UNIT_ITEMS = 1;
	private static final int REPORT_UNIT_ITEM_ID = 2;

	private static final int REPORT_TYPE_ITEMS = 3;
	private static final int REPORT_TYPE_ITEM_ID = 4;

	private static final int PROCESS_TYPE_ITEMS = 5;
	private static final int PROCESS_TYPE_ITEM_ID = 6;

	private static final int CERT_TYPE_ITEMS = 7;
	private static final int CERT_TYPE_ITEM_ID = 8;

	private static final int INSITEM_TYPE_ITEMS = 9;
	private static final int INSITEM_TYPE_ITEM_ID = 10;

	private static final int INSITEM_ITEMS = 11;
	private static final int INSITEM_ITEM_ID = 12;

	/**
	 * Each map sends a column name to itself for SQLiteQueryBuilder; a null projection in query
	 * selects every mapped column.
	 */
	private static HashMap<String, String> reportUnitProjection;
	private static HashMap<String, String> reportTypeProjection;
	private static HashMap<String, String> processTypeProjection;
	private static HashMap<String, String> certTypeProjection;
	private static HashMap<String, String> insItemTypeProjection;
	private static HashMap<String, String> insItemProjection;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Path names differ from table names, e.g. a URI ending in cytypeitems/5 matches
		// CERT_TYPE_ITEM_ID and reaches the cert_type row whose _id is 5.
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "reunititems",
				REPORT_UNIT_ITEMS);
		// The # wildcard matches only a numeric segment, so the id later read with
		// getPathSegments().get(1) is all digits.
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "reunititems"
				+ "/#", REPORT_UNIT_ITEM_ID);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "rttypeitems",
				REPORT_TYPE_ITEMS);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "rttypeitems"
				+ "/#", REPORT_TYPE_ITEM_ID);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "pstypeitems",
				PROCESS_TYPE_ITEMS);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "pstypeitems"
				+ "/#", PROCESS_TYPE_ITEM_ID);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "cytypeitems",
				CERT_TYPE_ITEMS);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "cytypeitems"
				+ "/#", CERT_TYPE_ITEM_ID);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo",
				"intitemtypeitems", INSITEM_TYPE_ITEMS);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "intitemtypeitems"
				+ "/#", INSITEM_TYPE_ITEM_ID);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo",
				"intitemitems", INSITEM_ITEMS);
		uriMatcher.addURI("cn.briretro.foodsafety.provider.DBInfo", "intitemitems"
				+ "/#", INSITEM_ITEM_ID);

		// Keys must match the column names in DBHelper's CREATE TABLE statements; a column added
		// there needs an entry here to come back from a null projection.
		reportUnitProjection = new HashMap<String, String>();
		reportUnitProjection.put(ReportUnitColumns._ID, ReportUnitColumns._ID);
		reportUnitProjection.put("item_code", "item_code");
		reportUnitProjection.put("content", "content");

		reportTypeProjection = new HashMap<String, String>();
		reportTypeProjection.put(ReportTypeColumns._ID, ReportTypeColumns._ID);
		reportTypeProjection.put("item_code", "item_code");
		reportTypeProjection.put("content", "content");

		processTypeProjection = new HashMap<String, String>();
		processTypeProjection.put(ProcessTypeColumns._ID,
				ProcessTypeColumns._ID);
		processTypeProjection.put("item_code", "item_code");
		processTypeProjection.put("root_code", "root_code");
		processTypeProjection.put("required", "required");
		processTypeProjection.put("optional", "optional");
		processTypeProjection.put("content", "content");

		certTypeProjection = new HashMap<String, String>();
		certTypeProjection.put(CyTypeItemsColumns._ID, CyTypeItemsColumns._ID);
		certTypeProjection.put("item_code", "item_code");
		certTypeProjection.put("multiple", "multiple");
		certTypeProjection.put("content", "content");

		insItemTypeProjection = new HashMap<String, String>();
		insItemTypeProjection.put(InsItemTypeColumns._ID,
				InsItemTypeColumns._ID);
		insItemTypeProjection.put("item_code", "item_code");
		insItemTypeProjection.put("content", "content");

		insItemProjection = new HashMap<String, String>();
		insItemProjection.put(InsItemColumns._ID,
				InsItemColumns._ID);
		insItemProjection.put("item_code", "item_code");
		insItemProjection.put("type_code", "type_code");
		insItemProjection.put("extre", "extre");
		insItemProjection.put("description", "description");
		insItemProjection.put("state", "state");
		insItemProjection.put("content", "content");
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// The helper opens the database, creating or upgrading it if needed, before the URI is
		// even matched.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;

		switch (uriMatcher.match(uri)) {
		case REPORT_UNIT_ITEMS:
			// A null where deletes every row in the table.
			count = db.delete("report_unit", where, whereArgs);
			break;
		// Row paths AND the caller's where onto the id test, e.g. .../reunititems/7 with where
		// item_code=? becomes _id=7 AND (item_code=?), and whereArgs still bind to the caller's
		// placeholders.
		case REPORT_UNIT_ITEM_ID:
			// Segment 0 is the table path and segment 1 the numeric id.
			String report_unit_id = uri.getPathSegments().get(1);
			count = db.delete("report_unit",
					ReportUnitColumns._ID
							+ "="
							+ report_unit_id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case REPORT_TYPE_ITEMS:
			count = db.delete("report_type", where, whereArgs);
			break;
		case REPORT_TYPE_ITEM_ID:
			String report_type_id = uri.getPathSegments().get(1);
			count = db.delete("report_type",
					ReportTypeColumns._ID
							+ "="
							+ report_type_id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case PROCESS_TYPE_ITEMS:
			count = db.delete("process_type", where, whereArgs);
			break;
		case PROCESS_TYPE_ITEM_ID:
			String process_type_id = uri.getPathSegments().get(1);
			count = db.delete("process_type",
					ProcessTypeColumns._ID
							+ "="
							+ process_type_id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case CERT_TYPE_ITEMS:
			count = db.delete("cert_type", where, whereArgs);
			break;
		case CERT_TYPE_ITEM_ID:
			String cert_type_id = uri.getPathSegments().get(1);
			// CyTypeItemsColumns._ID comes from BaseColumns and names the _id column, so cert_type
			// rows are matched by their autoincrement key.
			count = db.delete("cert_type",
					CyTypeItemsColumns._ID
							+ "="
							+ cert_type_id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case INSITEM_TYPE_ITEMS:
			count = db.delete("ins_item_type", where, whereArgs);
			break;
		case INSITEM_TYPE_ITEM_ID:
			String insitem_type_id = uri.getPathSegments().get(1);
			count = db.delete("ins_item_type",
					InsItemTypeColumns._ID
							+ "="
							+ insitem_type_id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case INSITEM_ITEMS:
			count = db.delete("ins_item", where, whereArgs);
			break;
		case INSITEM_ITEM_ID:
			String insitem_id = uri.getPathSegments().get(1);
			count = db.delete("ins_item",
					InsItemColumns._ID
							+ "="
							+ insitem_id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		// Unmatched URIs throw before anything is deleted or notified.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies observers of the URI exactly as passed in, including those watching a
		// collection path with descendants.
		getContext().getContentResolver().notifyChange(uri, null);
		// Number of rows SQLite removed; observers are notified even when it is 0.
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Collection paths get a dir MIME type and row paths an item type, e.g. .../pstypeitems
		// gives vnd.android.cursor.dir/vnd.inspect.pstypeitem.
		switch (uriMatcher.match(uri)) {
		case REPORT_UNIT_ITEMS:
			return "vnd.android.cursor.dir/vnd.report.reunititem";
		case REPORT_UNIT_ITEM_ID:
			return "vnd.android.cursor.item/vnd.report.reunititem";
		case REPORT_TYPE_ITEMS:
			return "vnd.android.cursor.dir/vnd.report.rttypeitem";
		case REPORT_TYPE_ITEM_ID:
			return "vnd.android.cursor.item/vnd.report.rttypeitem";
		case PROCESS_TYPE_ITEMS:
			return "vnd.android.cursor.dir/vnd.inspect.pstypeitem";
		case PROCESS_TYPE_ITEM_ID:
			return "vnd.android.cursor.item/vnd.inspect.pstypeitem";
		case CERT_TYPE_ITEMS:
			return "vnd.android.cursor.dir/vnd.inspect.cytypeitem";
		case CERT_TYPE_ITEM_ID:
			return "vnd.android.cursor.item/vnd.inspect.cytypeitem";
		case INSITEM_TYPE_ITEMS:
			return "vnd.android.cursor.dir/vnd.inspect.intitemtypeitem";
		case INSITEM_TYPE_ITEM_ID:
			return "vnd.android.cursor.item/vnd.inspect.intitemtypeitem";
		case INSITEM_ITEMS:
			return "vnd.android.cursor.dir/vnd.inspect.intitemitem";
		case INSITEM_ITEM_ID:
			return "vnd.android.cursor.item/vnd.inspect.intitemitem";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only collection paths reach a case; row-id paths fall to default and throw, because
		// SQLite assigns the id.
		Uri result = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowid = 0;
		switch (uriMatcher.match(uri)) {
		case REPORT_UNIT_ITEMS:
			// Naming content as the null-column hack lets an empty values set insert a row with
			// content NULL instead of failing.
			rowid = db.insert("report_unit",
					"content", values);
			// insert returns -1 on failure and autoincrement ids start at 1, so a positive rowid
			// means a row was written.
			if (rowid > 0) {
				// Appends the new id to the table's contentUri, e.g. rowid 3 in report_unit gives
				// .../reunititems/3.
				result = ContentUris.withAppendedId(
						ReportUnitColumns.contentUri, rowid);
				// Observers are told about the new row's URI rather than the collection URI passed
				// in.
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
			break;
		// The remaining cases repeat this pattern with their own table and contentUri; a failed
		// insert breaks out to the exception below.
		case REPORT_TYPE_ITEMS:
			rowid = db.insert("report_type",
					"content", values);
			if (rowid > 0) {
				result = ContentUris.withAppendedId(
						ReportTypeColumns.contentUri, rowid);
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
			break;
		case PROCESS_TYPE_ITEMS:
			rowid = db.insert("process_type",
					"content", values);
			if (rowid > 0) {
				result = ContentUris.withAppendedId(
						ProcessTypeColumns.contentUri, rowid);
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
			break;
		case CERT_TYPE_ITEMS:
			rowid = db.insert("cert_type",
					"content", values);
			if (rowid > 0) {
				// CyTypeItemsColumns carries the cytypeitems path, which uriMatcher routes to
				// cert_type, so the returned URI resolves back to this table.
				result = ContentUris.withAppendedId(
						CyTypeItemsColumns.contentUri, rowid);
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
			break;
		case INSITEM_TYPE_ITEMS:
			rowid = db.insert("ins_item_type",
					"content", values);
			if (rowid > 0) {
				result = ContentUris.withAppendedId(
						InsItemTypeColumns.contentUri, rowid);
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
			break;
		case INSITEM_ITEMS:
			// Only the columns present in values are set; the other ins_item columns stay NULL.
			rowid = db.insert("ins_item",
					"content", values);
			if (rowid > 0) {
				result = ContentUris.withAppendedId(
						InsItemColumns.contentUri, rowid);
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Reached when a matched table's insert gave a non-positive rowid, so callers get an
		// exception instead of a null URI.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file opens on the first getReadableDatabase or
		// getWritableDatabase call.
		this.dbHelper = new DBHelper(getContext());
		// Returning true tells the platform the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		// Left empty, orderBy and limit add no ORDER BY or LIMIT clause to the built query.
		String orderBy = "";
		String limit = "";
		String sel = selection;
		// a trailing "limit:N" in the selection is split off and used as the query limit
		if (sel != null) {
			// Everything after limit: to the end becomes the limit, e.g. item_code=? limit:10
			// gives limit 10 and sel item_code=? with a trailing space.
			Pattern p = Pattern.compile("limit:(.*)");
			Matcher m = p.matcher(selection);
			if (m.find()) {
				try {
					limit = m.group(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cuts at the first occurrence of limit; a selection of just limit:5 leaves an
				// empty sel and therefore no WHERE clause.
				sel = selection.substring(0, selection.indexOf("limit"));
			}
		}

		// Each row-id case adds its _id condition and falls through into its collection case for
		// the table, projection map and default order; a break after appendWhere would skip that
		// setup.
		switch (uriMatcher.match(uri)) {
		case REPORT_UNIT_ITEM_ID:
			// The builder ANDs this with sel, so .../rttypeitems/4 with sel content=? reads rows
			// with _id = 4 and content=?.
			sqLiteQueryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));
		case REPORT_UNIT_ITEMS:
			sqLiteQueryBuilder.setTables("report_unit");
			sqLiteQueryBuilder.setProjectionMap(reportUnitProjection);
			if (TextUtils.isEmpty(sortOrder)) {
				// Report unit and report type rows default to item_code order when the caller
				// gives no sortOrder.
				orderBy = "item_code  ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case REPORT_TYPE_ITEM_ID:
			sqLiteQueryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));
		case REPORT_TYPE_ITEMS:
			sqLiteQueryBuilder.setTables("report_type");
			sqLiteQueryBuilder.setProjectionMap(reportTypeProjection);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "item_code  ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case PROCESS_TYPE_ITEM_ID:
			sqLiteQueryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));
		case PROCESS_TYPE_ITEMS:
			sqLiteQueryBuilder.setTables("process_type");
			sqLiteQueryBuilder.setProjectionMap(processTypeProjection);
			// process_type, cert_type, ins_item_type and ins_item default to _id order, which
			// follows insertion order for autoincrement keys.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id  ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case CERT_TYPE_ITEM_ID:
			sqLiteQueryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));
		case CERT_TYPE_ITEMS:
			sqLiteQueryBuilder.setTables("cert_type");
			sqLiteQueryBuilder.setProjectionMap(certTypeProjection);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id  ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case INSITEM_TYPE_ITEM_ID:
			sqLiteQueryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));
		case INSITEM_TYPE_ITEMS:
			sqLiteQueryBuilder.setTables("ins_item_type");
			sqLiteQueryBuilder.setProjectionMap(insItemTypeProjection);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id  ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case INSITEM_ITEM_ID:
			sqLiteQueryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));
		case INSITEM_ITEMS:
			sqLiteQueryBuilder.setTables("ins_item");
			sqLiteQueryBuilder.setProjectionMap(insItemProjection);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id  ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		default:
			// unmatched URIs run the selection as a raw SQL statement
			try {
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();
				// Uses sel, so a limit: suffix has already been removed and is not applied;
				// selectionArgs bind to the statement's placeholders.
				return db.rawQuery(sel, selectionArgs);
			} catch (Exception e1) {
				// A failing statement is only logged, and the URI is then reported as unknown.
				e1.printStackTrace();
			}

			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The two nulls leave out GROUP BY and HAVING; limit is the text parsed from the
		// selection, or empty.
		Cursor c = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(),
				projection, sel, selectionArgs, null, null, orderBy, limit);
		// Watching the request URI lets this cursor see the notifyChange calls made by insert,
		// update and delete on that URI or its descendants.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		// A null where updates every row in the table.
		case REPORT_UNIT_ITEMS:
			count = db.update("report_unit", values, where,
					whereArgs);
			break;
		// Same id-and-where composition as delete, e.g. .../intitemitems/9 with where state=?
		// updates rows where _id=9 AND (state=?).
		case REPORT_UNIT_ITEM_ID:
			count = db.update("report_unit", values,
					"_id"
							+ "="
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case REPORT_TYPE_ITEMS:
			count = db.update("report_type", values, where,
					whereArgs);
			break;
		case REPORT_TYPE_ITEM_ID:
			count = db.update("report_type", values,
					"_id"
							+ "="
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case PROCESS_TYPE_ITEMS:
			count = db.update("process_type", values, where,
					whereArgs);
			break;
		case PROCESS_TYPE_ITEM_ID:
			count = db.update("process_type", values,
					"_id"
							+ "="
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case CERT_TYPE_ITEMS:
			count = db.update("cert_type", values, where,
					whereArgs);
			break;
		case CERT_TYPE_ITEM_ID:
			count = db.update("cert_type", values,
					"_id"
							+ "="
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case INSITEM_TYPE_ITEMS:
			count = db.update("ins_item_type", values, where,
					whereArgs);
			break;
		case INSITEM_TYPE_ITEM_ID:
			count = db.update("ins_item_type", values,
					"_id"
							+ "="
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case INSITEM_ITEMS:
			count = db.update("ins_item", values, where,
					whereArgs);
			break;
		case INSITEM_ITEM_ID:
			// The id segment goes straight into the SQL text; the # wildcard has already limited
			// it to digits.
			count = db.update("ins_item", values,
					"_id"
							+ "="
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Sent after every matched update, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
