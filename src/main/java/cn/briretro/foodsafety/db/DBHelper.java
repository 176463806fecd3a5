/*
 * Creates and versions the SQLite file behind DBInfoProvider: six tables, each with an
 * autoincrement _id followed by text columns. The platform calls onCreate when the file is first
 * made and onUpgrade when the stored version is below 2. An upgrade drops all six tables and
 * rebuilds them, so every stored row is lost on a version bump.
 */
package cn.briretro.foodsafety.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
	DBHelper(Context context) {
		// Version 2: raising this number is what makes existing installs run onUpgrade.
		super(context, "info.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is TEXT, so codes and flags are stored and compared as strings.
		String create_reportunit = "CREATE TABLE report_unit (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,content TEXT);";

		String create_reporttype = "CREATE TABLE report_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,content TEXT);";
		
		String create_processtype = "CREATE TABLE process_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,root_code TEXT,required TEXT,optional TEXT,content TEXT);";
		
		String create_certtype = "CREATE TABLE cert_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,multiple TEXT,content TEXT);";
		
		String create_insitemtype = "CREATE TABLE ins_item_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,content TEXT);";
		
		String create_insitem = "CREATE TABLE ins_item (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,type_code TEXT,extre TEXT,description TEXT,state TEXT,content TEXT);";
		
		db.execSQL(create_reportunit);
		db.execSQL(create_reporttype);
		db.execSQL(create_processtype);
		db.execSQL(create_certtype);
		db.execSQL(create_insitemtype);
		db.execSQL(create_insitem);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String drop_reportunit = "DROP TABLE IF EXISTS report_unit";
		String drop_reporttype = "DROP TABLE IF EXISTS report_type";
		String drop_processtype = "DROP TABLE IF EXISTS process_type";
		String drop_certtype = "DROP TABLE IF EXISTS cert_type";
		String drop_insitemtype = "DROP TABLE IF EXISTS ins_item_type";
		String drop_insitem = "DROP TABLE IF EXISTS ins_item";
		// IF EXISTS lets the drops succeed even when a table was never created.
		db.execSQL(drop_reportunit);
		db.execSQL(drop_reporttype);
		db.execSQL(drop_processtype);
		db.execSQL(drop_certtype);
		db.execSQL(drop_insitemtype);
		db.execSQL(drop_insitem);
		// Rebuilds the emptied schema; without it the provider's queries would fail on missing
		// tables.
		onCreate(db);
	}
}
