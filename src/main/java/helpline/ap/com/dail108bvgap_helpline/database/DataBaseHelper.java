/*
 * Opens the database through SQLiteOpenHelper using the context HelplineApplication saved.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, and onCreate runs the raw
 * schema one statement at a time.
 */
package helpline.ap.com.dail108bvgap_helpline.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import helpline.ap.com.dail108bvgap_helpline.HelplineApplication;
import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens CommonFunctionalities.DATABASE_NAME in the app's database folder. A new database gets its
 * tables and reference rows from res/raw/emergencyexpress_schema.sql.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * getAppContext is set only in the application's onCreate, so this helper must be built after
     * that has run.
     */
    public DataBaseHelper() {
        super(HelplineApplication.getAppContext(), CommonFunctionalities.DATABASE_NAME, null, CommonFunctionalities.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        InputStream schemaStream = HelplineApplication.getAppContext().getResources().openRawResource(R.raw.emergencyexpress_schema);
        // Statements are split at every semicolon, so the schema may use ';' only to end
        // statements. Whitespace after the final ';' trims to an empty piece and is skipped.
        Scanner scanner = new Scanner(schemaStream, "UTF-8").useDelimiter(";");
        while (scanner.hasNext()) {
            String strStatement = scanner.next().trim();
            if (!strStatement.isEmpty()) {
                db.execSQL(strStatement);
            }
        }
        scanner.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DATABASE_VERSION 1 is the only schema so far.
    }
}
