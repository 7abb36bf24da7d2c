/*
 * Records the player's progress in the packs, challenges and levels tables that PackDatabase
 * defines. Each add method first looks the row up by its natural key through findId. It inserts
 * only when nothing matches, and otherwise returns the existing _id. Level reads and writes go
 * through LEVEL_WHERE, which turns pack and challenge names into the level's challenge_id with a
 * subquery, so callers never handle row ids. Every query closes its cursor in a finally block.
 */
package com.fensabex.freemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fensabex.freemaster.packs.Pack;

/**
 * The player's progress over PackDatabase's tables. The screens register packs, challenges and
 * levels every time they open, so each add returns the row that is already there and keeps its
 * progress. Levels are found by their pack's and challenge's names and their number.
 */
public class ProgressDatabase extends PackDatabase {

	/**
	 * The three placeholders bind in order (level number, pack name, challenge name), and
	 * readLevel and updateLevel pass their arguments in that order.
	 */
	private static final String LEVEL_WHERE = "number = ? AND challenge_id IN (SELECT challenges._id"
			+ " FROM challenges JOIN packs ON challenges.pack_id = packs._id"
			+ " WHERE packs.name = ? AND challenges.name = ?)";

	public ProgressDatabase(Context context) {
		super(context);
	}

	public long addPack(Pack pack) {
		long id = findId("packs", "name = ?", pack.getName());
		if (id >= 0) {
			return id;
		}
		ContentValues values = new ContentValues();
		values.put(packColumns[1], pack.getName());
		values.put(packColumns[2], pack.getSubtitle());
		values.put(packColumns[3], pack.getFileName());
		// insert gives the new row's id, or -1 if the insert fails.
		return getWritableDatabase().insert("packs", null, values);
	}

	public long addChallenge(int packId, String name) {
		// Challenges are keyed by pack and name, so the same name in two packs makes two rows.
		long id = findId("challenges", "pack_id = ? AND name = ?", String.valueOf(packId), name);
		if (id >= 0) {
			return id;
		}
		ContentValues values = new ContentValues();
		values.put(challengeColumns[1], packId);
		values.put(challengeColumns[2], name);
		return getWritableDatabase().insert("challenges", null, values);
	}

	public void addLevel(int challengeId, int number, boolean done) {
		// An existing level is left as it is, so registering it again with done false keeps a
		// stored solved flag of 1.
		if (findId("levels", "challenge_id = ? AND number = ?", String.valueOf(challengeId), String.valueOf(number)) >= 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(levelColumns[1], challengeId);
		values.put(levelColumns[2], number);
		values.put(levelColumns[3], done ? 1 : 0);
		getWritableDatabase().insert("levels", null, values);
	}

	public boolean isLevelSolved(String pack, String challenge, int number) {
		// A missing row reads as 0, so a level that was never added counts as unsolved.
		return readLevel(levelColumns[3], pack, challenge, number) == 1;
	}

	public void setDone(String pack, String challenge, int number, boolean done) {
		// A level that was never added matches no row, so nothing is stored, because update never
		// inserts.
		updateLevel(levelColumns[3], done ? 1 : 0, pack, challenge, number);
	}

	/**
	 * The best move count, or 0 while the level has none.
	 */
	public int getHighscore(String pack, String challenge, int number) {
		return readLevel(levelColumns[4], pack, challenge, number);
	}

	public void setHighscore(String pack, String challenge, int number, int moves) {
		// Writes moves whatever the stored value is; this method does not compare it with the old
		// best.
		updateLevel(levelColumns[4], moves, pack, challenge, number);
	}

	/**
	 * The _id of the first row that matches, or -1.
	 */
	private long findId(String table, String where, String... args) {
		Cursor cursor = getReadableDatabase().query(table, new String[] {"_id"}, where, args, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The column's value on the level's row; 0 when the row is missing or the value is NULL.
	 */
	private int readLevel(String column, String pack, String challenge, int number) {
		Cursor cursor = getReadableDatabase().query("levels", new String[] {column}, LEVEL_WHERE,
				new String[] {String.valueOf(number), pack, challenge}, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private void updateLevel(String column, int value, String pack, String challenge, int number) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Every level row with this number in a matching challenge is changed.
		getWritableDatabase().update("levels", values, LEVEL_WHERE, new String[] {String.valueOf(number), pack, challenge});
	}
}
