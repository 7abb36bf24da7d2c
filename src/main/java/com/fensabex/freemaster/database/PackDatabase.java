/*
 * Creates and keeps a local SQLite store with three tables: packs, challenges that point to a pack
 * by id, and levels that point to a challenge by id. The platform helper calls onCreate when the
 * file is first opened and onUpgrade when the stored version differs from DB_VERSION.
 * resetDatabase and onUpgrade both drop all three tables and rebuild them empty, so any stored
 * rows are lost. The three public column arrays list each table's columns in table order.
 */
package com.fensabex.freemaster.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PackDatabase extends SQLiteOpenHelper {
	//---------------------------------------------------
	// Constants 
	//---------------------------------------------------
	private static final String DB_NAME = "FLOWS_MASTER";
	private static final int DB_VERSION = 1;
	
	
	public static final String[] packColumns = new String[] {"_id", "name", "description", "file"};
	public static final String[] challengeColumns = new String[] {"_id", "pack_id", "name"};
	public static final String[] levelColumns = new String[] {"_id", "challenge_id", "number", "done", "highscore"};
	
	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public PackDatabase(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		
	}
	public void resetDatabase() {
		// Tables are dropped child-first: levels points to challenges and challenges point to
		// packs, so each referencing table goes before the table it references.
		getWritableDatabase().execSQL("DROP TABLE IF EXISTS levels");
		getWritableDatabase().execSQL("DROP TABLE IF EXISTS challenges");
		getWritableDatabase().execSQL("DROP TABLE IF EXISTS packs");

		// Restart the database
		onCreate(getWritableDatabase());
	}
	//---------------------------------------------------
	// Methods
	//---------------------------------------------------
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// name is UNIQUE, so inserting a second pack with a name already stored fails.
		final String PACKS_TABLE_CREATE =
				"CREATE TABLE packs("
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT NOT NULL UNIQUE,"
				+ " description TEXT,"
				+ " file TEXT);";

		final String CHALLENGES_TABLE_CREATE =
				"CREATE TABLE challenges("
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " pack_id INTEGER,"
				+ " name TEXT NOT NULL,"
				+ " FOREIGN KEY (pack_id) REFERENCES packs (_id));";

		final String LEVELS_TABLE_CREATE =
				"CREATE TABLE levels("
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " challenge_id INTEGER,"
				+ " number INTEGER NOT NULL,"
				+ " done INTEGER NOT NULL,"
				+ " highscore INTEGER,"
				+ " FOREIGN KEY (challenge_id) REFERENCES challenges (_id));";

		db.execSQL(PACKS_TABLE_CREATE);
		db.execSQL(CHALLENGES_TABLE_CREATE);
		db.execSQL(LEVELS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change throws away all rows instead of migrating them, then onCreate
		// rebuilds the empty schema.
		db.execSQL("DROP TABLE IF EXISTS levels");
		db.execSQL("DROP TABLE IF EXISTS challenges");
		db.execSQL("DROP TABLE IF EXISTS packs");

		onCreate(db);
	}


	

}
