/*
 * Keeps a local SQLite table of phone-number records, each row holding a number, its carrier and
 * prefix, SIM slot, number type, serial, state and rank. SQLiteOpenHelper calls onCreate on first
 * open and onUpgrade when the version passed in the constructor rises. Query methods open a
 * readable database and return a live Cursor, newest id first. They leave the database open so
 * that cursor stays usable. insert, update and updateForCorp set the prefix column from the
 * carrier name, never from a caller argument, and close the database when done.
 */
package com.prilevo.security.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The column constants below are used to build queries and ContentValues, but onCreate spells the
 * same names out again in its SQL, so a rename must change both places.
 */
public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "newsdb";// 数据库名字
    private static final String TB_NAME = "txzs";// 数据库的表名字
    // 表中的字段(列名)
    private static final String COLUMNS_ID = "id";// 自增长的ID
    private static final String COLUMNS_MOBILE = "mobile";// 手机号码
    private static final String COLUMNS_CORP = "corp";// 运营商
    private static final String COLUMNS_PREFIX = "prefix";// 运营商接入号
    private static final String COLUMNS_SIM = "sim";// SIM卡位置
    /**
     * updateForCorp only touches rows whose value in this column is 1.
     */
    private static final String COLUMNS_MOBILE_TYPE = "mobile_type";// 号码类型
    private static final String COLUMNS_SERIAL_NUMBER = "serial_number";// 空卡序列号
    private static final String COLUMNS_STATE = "state";// 插卡状态
    /**
     * update and selectForRank find rows by this value, so it serves as the record key; nothing in
     * this class keeps it unique, and update rewrites every row that shares it.
     */
    private static final String COLUMNS_RANK = "rank";// 排序位置

    public MyDbHelper(Context context) {
        // Raising this version number triggers onUpgrade, which discards all stored rows.
        super(context, DB_NAME, null, 1);// 参数1:上下文,参数2:数据库名字,参数3:一般为空(游标),参数4:版本
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the VARCHAR(15) lengths, so longer strings are stored whole; IF
        // NOT EXISTS lets the statement run against a file that already has the table without
        // failing.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TB_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,mobile VARCHAR(15),"
                + "corp VARCHAR(15),prefix VARCHAR(15),sim INTEGER,mobile_type INTEGER,serial_number VARCHAR(15),state INTEGER,rank INTEGER)";
        db.execSQL(sql);// 执行sql语句
    }

    /**
     * Any upgrade drops the table and rebuilds it, so every stored number is lost; oldVersion and
     * newVersion are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除原有表创建新表的数据不保留
        db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
        this.onCreate(db);
    }

    /**
     * 查询全部号码
     */

    public Cursor selectAll() {
        // The database is not closed here because the returned cursor still reads from it; the
        // caller owns the cursor and must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        String orderBy = COLUMNS_ID + " desc";
        // Null projection and selection return every column of every row; ordering by id
        // descending puts the most recent insert first, since AUTOINCREMENT ids only grow.
        Cursor cursor = db.query(TB_NAME, null, null, null, null, null, orderBy);
        return cursor;
    }

    /**
     * 根据rank查询数据
     */
    public Cursor selectForRank(int rank) {
        SQLiteDatabase db = this.getReadableDatabase();
        String where = COLUMNS_RANK + "=?";
        // The rank is bound as a string argument, and SQLite converts it back to a number when it
        // is compared with the INTEGER column, so rank 3 matches rows that store 3.
        String[] whereValue = {Integer.toString(rank)};
        String orderBy = COLUMNS_ID + " desc";
        Cursor cursor = db.query(TB_NAME, null, where, whereValue, null, null,
                orderBy);
        return cursor;
    }

    /**
     * 根据sim卡位置、mobile_type和state查询数据
     */

    public Cursor selectForSim(int sim, int mobile_type, int state) {
        SQLiteDatabase db = this.getReadableDatabase();
        // All three conditions must hold; for example sim 1, mobile_type 0, state 1 returns only
        // rows with exactly those values, newest first.
        String where = COLUMNS_SIM + "=? and " + COLUMNS_MOBILE_TYPE
                + "=? and " + COLUMNS_STATE + "=?";
        String[] whereValue = {Integer.toString(sim),
                Integer.toString(mobile_type), Integer.toString(state)};
        String orderBy = COLUMNS_ID + " desc";
        Cursor cursor = db.query(TB_NAME, null, where, whereValue, null, null,
                orderBy);
        return cursor;
    }

    /**
     * 根据COLUMNS_SIM和COLUMNS_MOBILE_TYPE查询数据
     */
    public Cursor selectForCorp(int sim, int mobile_type) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same filter as selectForSim without the state condition, so rows in any state are
        // returned.
        String where = COLUMNS_SIM + "=? and " + COLUMNS_MOBILE_TYPE + "=?";
        String[] whereValue = {Integer.toString(sim),
                Integer.toString(mobile_type)};
        String orderBy = COLUMNS_ID + " desc";
        Cursor cursor = db.query(TB_NAME, null, where, whereValue, null, null,
                orderBy);
        return cursor;
    }

    /**
     * 插入数据
     *
     * @param mobile
     * @param corp
     * @param sim
     * @param mobile_type
     * @param serial_number
     * @param state
     * @param rank
     */

    public long insert(String mobile, String corp, Integer sim,
                       Integer mobile_type, String serial_number, Integer state,
                       Integer rank) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMNS_MOBILE, mobile);
        cv.put(COLUMNS_CORP, corp);
        // Only these two carrier names get a prefix; for any other or null corp the key is absent
        // from cv, so the new row's prefix column is NULL.
        if (corp != null) {
            if (corp.equals("中国移动")) {
                cv.put(COLUMNS_PREFIX, "12583");
            } else if (corp.equals("中国联通")) {
                cv.put(COLUMNS_PREFIX, "11645");
            }
        }
        // A null Integer is stored as SQL NULL, so sim, mobile_type, state and rank may be left
        // unset.
        cv.put(COLUMNS_SIM, sim);
        cv.put(COLUMNS_MOBILE_TYPE, mobile_type);
        cv.put(COLUMNS_SERIAL_NUMBER, serial_number);
        cv.put(COLUMNS_STATE, state);
        cv.put(COLUMNS_RANK, rank);
        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected; it logs
        // the error rather than throwing.
        long row = db.insert(TB_NAME, null, cv);
        db.close();// 关闭数据库连接
        return row;// 返回-1表示失败
    }

    /**
     * 删除所有数据
     */
    public void delete() {
        // A null where clause removes every row but keeps the table; AUTOINCREMENT ids continue
        // from the highest one used before.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TB_NAME, null, null);// 删除所有数据
        db.close();// 关闭数据库
    }

    /**
     * 根据rank更新整条记录
     *
     * @param mobile
     * @param corp
     * @param sim
     * @param mobile_type
     * @param serial_number
     * @param state
     * @param rank
     */
    public void update(String mobile, String corp, Integer sim,
                       Integer mobile_type, String serial_number, Integer state,
                       Integer rank) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Every row whose rank equals the argument is overwritten; a rank with no matching row
        // changes nothing and inserts nothing.
        String where = COLUMNS_RANK + "=?";

        // Integer.toString unboxes rank, so a null rank throws NullPointerException before any
        // write.
        String[] whereValue = {Integer.toString(rank)};
        ContentValues cv = new ContentValues();
        cv.put(COLUMNS_MOBILE, mobile);
        cv.put(COLUMNS_CORP, corp);
        // Clearing the prefix first means a record that switches to another carrier loses its old
        // prefix; the branch below replaces the NULL only for the two known names.
        cv.putNull(COLUMNS_PREFIX);// 其他运营商无接入号
        if (corp != null) {
            if (corp.equals("中国移动")) {
                cv.put(COLUMNS_PREFIX, "12583");
            } else if (corp.equals("中国联通")) {
                cv.put(COLUMNS_PREFIX, "11645");
            }
        }
        cv.put(COLUMNS_SIM, sim);
        cv.put(COLUMNS_MOBILE_TYPE, mobile_type);
        cv.put(COLUMNS_SERIAL_NUMBER, serial_number);
        cv.put(COLUMNS_STATE, state);
        // rank is written back with the value used to find the row, so the record stays reachable
        // by that rank.
        cv.put(COLUMNS_RANK, rank);
        // The count of updated rows is discarded, so callers cannot tell whether the rank matched
        // anything.
        db.update(TB_NAME, cv, where, whereValue);
        db.close();
    }

    /**
     * 更新运营商、号码和接入号(mobile_type为1的记录)
     *
     * @param corp
     * @param sim
     * @param mobile
     */
    public void updateForCorp(String corp, Integer sim, String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = COLUMNS_SIM + "=? and " + COLUMNS_MOBILE_TYPE + "=?";
        // mobile_type is fixed to 1 and sim is unboxed, so a null sim throws NullPointerException;
        // every row with that slot and type 1 is changed.
        String[] whereValue = {Integer.toString(sim), "1"};
        ContentValues cv = new ContentValues();
        cv.put(COLUMNS_CORP, corp);
        cv.put(COLUMNS_MOBILE, mobile);
        // As in update, the prefix is cleared before the carrier check so a stale prefix never
        // survives a change of carrier.
        cv.putNull(COLUMNS_PREFIX);// 其他运营商无接入号
        if (corp != null) {
            if (corp.equals("中国移动")) {
                cv.put(COLUMNS_PREFIX, "12583");
            } else if (corp.equals("中国联通")) {
                cv.put(COLUMNS_PREFIX, "11645");
            }
        }

        // Only corp, mobile and prefix change; sim, serial_number, state and rank keep their
        // stored values.
        db.update(TB_NAME, cv, where, whereValue);
        db.close();
    }
}
