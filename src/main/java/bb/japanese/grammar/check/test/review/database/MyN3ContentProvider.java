/*
 * Turns content URIs into single-table reads over DatabaseHelper's database, and accepts writes
 * only to the tested table of saved scores. A query matches the URI to a code, uses that code to
 * pick a table and column from sources, binds the URI's last segment to that column and orders
 * rows by _id; it uses none of the caller's selection or sort. Inserts and updates both notify
 * testedUri, which is the notification URI of every cursor over tested, so open score lists see
 * each save.
 */
package bb.japanese.grammar.check.test.review.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves DatabaseHelper's tables; "<uri>/N" selects by level (testList, testedLevel) or by test
 * (testContent, tested).
 */
public class MyN3ContentProvider extends ContentProvider {

	private static final String AUTHORITY = "com.bb.jnpt.n3.provider";

	public static final Uri testListUri    = Uri.parse("content://" + AUTHORITY + "/testList");
	public static final Uri testContentUri = Uri.parse("content://" + AUTHORITY + "/testContent");
	public static final Uri testedUri      = Uri.parse("content://" + AUTHORITY + "/tested");
	public static final Uri testedLevelUri = Uri.parse("content://" + AUTHORITY + "/testedLevel");

	/** Table and selecting column of each URI, by its matcher code. */
	private static final String[][] sources        = {{"tests", "LevelID"}, {"questions", "TestID"}, {"tested", "TestID"}, {"tested", "LevelID"}};
	/**
	 * update accepts only this code, so tested/N is the sole URI through which a saved score can
	 * change.
	 */
	private static final int        TESTED_BY_TEST = 2;
	private static final UriMatcher matcher        = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Each code must equal its row in sources: code 0 selects tests by LevelID, so testList/3
		// lists the tests of level 3.
		matcher.addURI(AUTHORITY, "testList/#", 0);
		matcher.addURI(AUTHORITY, "testContent/#", 1);
		matcher.addURI(AUTHORITY, "tested/#", TESTED_BY_TEST);
		matcher.addURI(AUTHORITY, "testedLevel/#", 3);
	}

	private DatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = matcher.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String[] source = sources[code];
		// Example: testContent/1 becomes a query on questions where TestID = '1' ordered by _id; a
		// null projection returns all columns.
		Cursor cursor = helper.getReadableDatabase().query(source[0], projection, source[1] + " = ?",
				new String[] {uri.getLastPathSegment()}, null, null, "_id");
		// Saved scores are read through tested/N and testedLevel/N; both follow changes to testedUri.
		cursor.setNotificationUri(getContext().getContentResolver(), source[0].equals("tested") ? testedUri : uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!testedUri.equals(uri)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		helper.getWritableDatabase().insert("tested", null, values);
		getContext().getContentResolver().notifyChange(testedUri, null);
		// The returned URI, tested/<TestID>, is the one that query reads this row back through.
		return Uri.withAppendedPath(testedUri, values.getAsString("TestID"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (matcher.match(uri) != TESTED_BY_TEST) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Changes every tested row with that TestID and returns how many changed, which is 0 when
		// the test has no saved score yet.
		int count = helper.getWritableDatabase().update("tested", values, "TestID = ?", new String[] {uri.getLastPathSegment()});
		getContext().getContentResolver().notifyChange(testedUri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
