/*
 * Keeps saved login accounts in a local SQLite table keyed by account, storing a password, a state
 * and a save time for each. The constructor opens read and write handles at once, which runs
 * onCreate the first time. saveLogin inserts or updates a row, getAllLogins lists rows newest
 * first, getLogin fetches one and deleteLogin removes one. Each save also sets an upgrade flag
 * through PrefsFlags.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginDatabase extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "sk_user_login";
    public static final String DATABASE_NAME = "sk_user.db";// 数据库名称
    private static final String COLUMN_ACCOUNT = "sk_n";
    private static final String COLUMN_PASSWORD = "sk_p";
    private static final String COLUMN_STATE = "sk_s";
    private static final String COLUMN_TIME = "sk_t";

    /**
     * Account is the primary key, so there is at most one row per account.
     */
    protected String createTableSql = "create table if not exists " + TABLE_NAME
            + "(" + COLUMN_ACCOUNT + " text primary key, "
            + COLUMN_PASSWORD + " text, "
            + COLUMN_STATE + " text,"
            + COLUMN_TIME + " interger )";
    private String tag = "UserSqlite";
    private SQLiteDatabase writeDb, readDb;

    private Context context;

    public LoginDatabase(Context context) {
        // Schema version 1. onUpgrade is empty, so raising this number runs no migration.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;

        // Opening the handles here creates the table on a new file before any other method can
        // run.
        readDb = this.getReadableDatabase();
        writeDb = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Finds the account by scanning all rows rather than querying it directly. If found, it
     * updates the password and time; otherwise it inserts a new row with state "1". Example:
     * saving the same account twice leaves one row that carries the second save's time. The
     * preference flag is set before any database write.
     */
    public void saveLogin(String account, String password) {
        PrefsFlags.setUpgradeFlag(context, true);
        boolean isSaved = false;
        List<LoginRecord> loginRecords = getAllLogins();
        for (int i = 0; i < loginRecords.size(); i++) {
            if (loginRecords.get(i).getAccount().equals(account)) {
                isSaved = true;
                updateLogin(account, password);
                break;
            }
        }
        if (!isSaved) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_ACCOUNT, account);
            cv.put(COLUMN_PASSWORD, password);
            cv.put(COLUMN_STATE, "1");
            // The time is the current millis divided by TimeConstants.MILLIS_PER_SECOND.
            // getAllLogins sorts on this column and the readers load it as an int.
            cv.put(COLUMN_TIME, System.currentTimeMillis() / TimeConstants.MILLIS_PER_SECOND);
            writeDb.insert(TABLE_NAME, null, cv);
        }
    }

    /**
     * Leaves the state column as it was and rewrites only the password and time, which moves the
     * account to the front of getAllLogins.
     */
    private void updateLogin(String account, String password) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ACCOUNT, account);
        cv.put(COLUMN_PASSWORD, password);
        cv.put(COLUMN_TIME, System.currentTimeMillis() / TimeConstants.MILLIS_PER_SECOND);
        String where = COLUMN_ACCOUNT + "=?";
        String[] whereValue = {String.valueOf(account)};
        writeDb.update(TABLE_NAME, cv, where, whereValue);
    }

    /**
     * Returns the number of rows removed: 0 when the account is absent, and never more than 1
     * because account is the key.
     */
    public int deleteLogin(String account) {
        String where = COLUMN_ACCOUNT + "=?";
        String[] whereValue = {String.valueOf(account)};
        return writeDb.delete(TABLE_NAME, where, whereValue);
    }

    /**
     * Returns an empty list when the table has no rows. The state column is not selected, so state
     * stays null on every record.
     */
    public List<LoginRecord> getAllLogins() {
        List<LoginRecord> loginRecords = new ArrayList<>();
        Cursor cursor = readDb.query(TABLE_NAME, new String[]{COLUMN_ACCOUNT, COLUMN_PASSWORD, COLUMN_TIME}, null, null, null, null, COLUMN_TIME + " desc");
        // moveToFirst is false for an empty result, which skips the do-while that would otherwise
        // read a row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
                int time = cursor.getInt(cursor.getColumnIndex(COLUMN_TIME));
                LoginRecord loginRecord = new LoginRecord();
                loginRecord.setAccount(account);
                loginRecord.setPassword(password);
                loginRecord.setTime(time);
                loginRecords.add(loginRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return loginRecords;
    }

    /**
     * Returns null when the account is absent. At most one row can match, so the ORDER BY clause
     * does not change the result, and state again stays null.
     */
    public LoginRecord getLogin(String account) {
        LoginRecord loginRecord = null;
        String where = COLUMN_ACCOUNT + "=?";
        String[] whereValue = {String.valueOf(account)};
        Cursor cursor = readDb.query(TABLE_NAME, new String[]{COLUMN_ACCOUNT, COLUMN_PASSWORD, COLUMN_TIME}, where, whereValue, null, null, COLUMN_TIME);
        if (cursor.moveToFirst()) {
            String acc = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
            String pwd = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
            int time = cursor.getInt(cursor.getColumnIndex(COLUMN_TIME));
            loginRecord = new LoginRecord();
            loginRecord.setAccount(acc);
            loginRecord.setPassword(pwd);
            loginRecord.setTime(time);
        }
        cursor.close();
        return loginRecord;
    }

    /**
     * A plain holder filled by the query methods. As a non-static inner class, each instance needs
     * an enclosing LoginDatabase to create it.
     */
    public class LoginRecord {
        private String account;
        private String password;
        private String state;
        private int time;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
