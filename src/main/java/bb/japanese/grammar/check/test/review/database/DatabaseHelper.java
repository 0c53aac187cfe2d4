/*
 * Creates the "n3.db" SQLite database, schema version 1, on its first open by running every
 * statement in the n3.sql asset in order. The static column arrays list the columns of the tests,
 * questions and tested tables that the content provider reads.
 */
package bb.japanese.grammar.check.test.review.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The tests, their questions and the saved scores; onCreate loads them from assets/n3.sql.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static String[] levelColumns  = {"_id", "TestName"};
	public static String[] testColumns   = {"_id", "TestID", "Question", "Answer", "Answer1", "Answer2", "Answer3", "Answer4"};
	public static String[] testedColumns = {"_id", "TestID", "LevelID", "score", "totaTestQuestion"};

	private Context context;

	public DatabaseHelper(Context context) {
		super(context, "n3.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements end with ";" at the end of a line.
		try (Scanner statements = new Scanner(context.getAssets().open("n3.sql"), "UTF-8").useDelimiter(";\\s*\n")) {
			// The delimiter is a semicolon followed by whitespace that ends in a newline, so a
			// semicolon in the middle of a line stays inside its statement; each piece goes to
			// execSQL, which runs one statement at a time.
			while (statements.hasNext()) {
				db.execSQL(statements.next());
			}
		}
		catch (IOException e) {
			// onCreate runs inside the helper's transaction, so throwing here leaves the version
			// unset and the next open tries to build the database again.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
