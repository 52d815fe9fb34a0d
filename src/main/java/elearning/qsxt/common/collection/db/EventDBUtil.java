/*
 * Stores behavior event strings in the Info table, and reads back, counts and removes the ones not
 * yet uploaded. Each method opens its own DBHelper connection, does one piece of work, and closes
 * it in a finally block through closeDb, so no connection is held between calls. Failures are
 * printed and turned into a return value: -1 from getCount, false from insert and both deletes,
 * and an empty or partial map from get.
 */
package elearning.qsxt.common.collection.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Set;

/**
 * 数据库操作类
 */
public class EventDBUtil {

    /**
     * Upper bound on the rows one get call returns, so a single batch holds at most 100 events.
     */
    private static final int MAX_NUM = 100;
    private Context context = null;

    public EventDBUtil(Context context) {
        this.context = context;
    }


    /**
     * 获得未上传数据的个数
     *
     * @return 个数
     */
    public int getCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int result = -1;
		try {
			// create or open database
			db = (new DBHelper(context)).getReadableDatabase();

            String query = "select * from " + DBHelper.TABLE_NAME_Info + " where uploaded = 0";

            cursor = db.rawQuery(query, null);
            // Counts by loading every pending row and taking the cursor's size. The result stays
            // -1 if opening or querying fails.
            result = cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
            closeDb(cursor,db);
        }
		return result;
    }

    public boolean insert(String content) {
        if (content != null) {
            SQLiteDatabase db = null;
			try {
				// create or open database
				db = (new DBHelper(context)).getWritableDatabase();

                // Bound arguments keep the content text out of the SQL string. New rows start with
                // uploaded set to 0, which is the value get and getCount select on.
                String sql = "INSERT OR IGNORE INTO " + DBHelper.TABLE_NAME_Info + " (" + "content" + "," + "uploaded" + ") " + "VALUES(?,?)";
                Object[] bindArgs = {content, 0};

                db.execSQL(sql, bindArgs);
				return true;
			}catch (Exception e){
                e.printStackTrace();
            }finally { 
				closeDb(null, db);
			}
            return false;
            
        } else {
            return false;
        }
    }

    public boolean delete() {
        SQLiteDatabase db = null;
        boolean result = true;
        try {
            db = (new DBHelper(context)).getWritableDatabase();

            // No where clause: removes every row, whether uploaded or not.
            String deleteString = "delete from " + DBHelper.TABLE_NAME_Info;
            db.execSQL(deleteString);

        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            closeDb(null, db);
        }

        return result;
    }


    public HashMap<Integer, String> get() {

        HashMap<Integer, String> hashmap = new HashMap<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // create or open database
            db = (new DBHelper(context)).getReadableDatabase();

            // Takes up to MAX_NUM pending rows in no specified order. The ids become map keys, so
            // the same key set can later be passed to delete(Set).
            String query = "select " + "id" + "," + "content" + " from " + DBHelper.TABLE_NAME_Info + " where uploaded = 0 limit " + MAX_NUM;
            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                hashmap.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(cursor, db);
        }
        return hashmap;
    }


    public boolean delete(Set<Integer> idSet) {
		SQLiteDatabase db = null;
		boolean result = true;
        try {
            db = (new DBHelper(context)).getWritableDatabase();

            // The transaction commits the per-id deletes together. If any one throws,
            // setTransactionSuccessful is never reached, and endTransaction rolls all of them
            // back.
            db.beginTransaction();
            try {
            for (Integer id : idSet) {
				db.delete(DBHelper.TABLE_NAME_Info, "id=?", new String[] { ""
						+ id });
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
		} catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
			closeDb(null, db);
		}

		return result;
	}


    private void closeDb(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

}
