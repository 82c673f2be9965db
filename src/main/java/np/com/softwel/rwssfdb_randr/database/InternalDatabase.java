/*
 * Manages one SQLite file in the app's database directory whose name is also the name of a bundled
 * asset. The file can be probed, created empty, or overwritten byte for byte from that asset, and
 * is then read for lookup lists. Query methods run SQL against scheme_detail and work_item_detail
 * and wrap each row in a Scheme_Model or Work_Item_Model with only the selected columns set. Each
 * filter matches a column another query lists: getMunicipalities on district,
 * getSchemeCodeFromMunic on municipality, getWorkItems on work_group and getUnit on work_item.
 * Every query opens a connection through the helper and closes it before returning, and the list
 * results share two reused fields.
 */
package np.com.softwel.rwssfdb_randr.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import np.com.softwel.rwssfdb_randr.models.Scheme_Model;
import np.com.softwel.rwssfdb_randr.models.Work_Item_Model;

public class InternalDatabase extends SQLiteOpenHelper {
    private static final String KEY_LOG = "created";
    /**
     * Used both as the file name under the database directory and as the asset name
     * importDBFromAsset opens, so renaming it changes both.
     */
    private static final String KEY_DATABASE_NAME = "rwssfdb_randr.db";
    /**
     * Passed to the helper; since onUpgrade is empty, raising it lets an existing file open at the
     * new version with no schema change.
     */
    private static final int KEY_DATABASE_VERSION = 1;
    private final Context myContext;
    /**
     * Each Scheme_Model query clears this same list, refills it and returns it, so a list a caller
     * got from an earlier call is emptied and overwritten by the next call, and two results can't
     * be held side by side.
     */
    private ArrayList<Scheme_Model> schemeList = new ArrayList<Scheme_Model>();
    /**
     * Shared by the Work_Item_Model queries in the same way as schemeList.
     */
    private ArrayList<Work_Item_Model> workItemList = new ArrayList<Work_Item_Model>();

    /**
     * Only registers the name and version with the helper; no file is opened or created until a
     * getReadableDatabase or getWritableDatabase call.
     */
    public InternalDatabase(Context myContext) {
        super(myContext, KEY_DATABASE_NAME, null, KEY_DATABASE_VERSION);
        this.myContext = myContext;
        Log.d(KEY_LOG, "created");
    }

    /**
     * Returns true only when SQLite can open the file read-only; a failed open throws
     * SQLiteException, which leaves checkDB null and yields false.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = myContext.getDatabasePath(KEY_DATABASE_NAME).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
        }

        // The probe connection is closed at once, and whether it was obtained is the whole result.
        if (checkDB != null)
            checkDB.close();
        return checkDB != null;
    }

    /**
     * Checks only that the file is present, without opening it, so it is true even for an empty
     * file.
     */
    public boolean databaseFileExists() {
        return myContext.getDatabasePath(KEY_DATABASE_NAME).exists();
    }

    /**
     * Does nothing when the file already exists, so it never replaces existing data.
     */
    public void createDataBase() {
        boolean dbExist = databaseFileExists();
        // opening once makes the helper create an empty database file
        if (!dbExist) {
            getReadableDatabase();
            // Releases the helper's connection opened just above; since onCreate is empty, the new
            // file holds no tables.
            close();
        }
    }

    public String getDBPath() {
        return myContext.getDatabasePath(KEY_DATABASE_NAME).toString();
    }

    /**
     * FileOutputStream truncates any existing file before writing. Returns false if the asset
     * can't be opened or any read or write fails, and true once all bytes are written and flushed.
     */
    public boolean importDBFromAsset() {
        String myPath = myContext.getDatabasePath(KEY_DATABASE_NAME).toString();
        try (InputStream myInput = myContext.getAssets().open(KEY_DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(myPath)) {

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which stops the loop; a 2500-byte asset is
            // copied as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // The streams are closed on leaving the try, after the last bytes are flushed
            myOutput.flush();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Empty, so when the helper creates the file, no tables are created here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Lists each district once, in ascending order, as Scheme_Model objects with only district
     * set; an empty table gives an empty list.
     */
    public ArrayList<Scheme_Model> getAllDistrict() {
        schemeList.clear();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT distinct(district) FROM scheme_detail" + " ORDER BY district ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Scheme_Model scheme_model = new Scheme_Model();
                    scheme_model.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
                    schemeList.add(scheme_model);
                } while (cursor.moveToNext());
            }
        }
        // Both are closed before returning, so no connection stays open between calls and the next
        // query reopens it through the helper.
        cursor.close();
        db.close();
        return schemeList;
    }

    /**
     * Same pattern as getAllDistrict over work_item_detail, filling the shared workItemList with
     * distinct work_group values in ascending order.
     */
    public ArrayList<Work_Item_Model> getGroup() {
        workItemList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT distinct(work_group) FROM work_item_detail" + " ORDER BY work_group ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Work_Item_Model work_item_model = new Work_Item_Model();
                    work_item_model.setWork_group(cursor.getString(cursor.getColumnIndex("work_group")));

                    workItemList.add(work_item_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return workItemList;
    }

    /**
     * The district is bound as a ? parameter, so quotes in it are matched as text. A null argument
     * becomes the text "null" through String.valueOf and matches only rows holding that text.
     */
    public ArrayList<Scheme_Model> getMunicipalities(String district_name) {
        schemeList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT distinct(municipality) FROM scheme_detail where district = ? ORDER BY municipality ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district_name)});

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Scheme_Model scheme_model = new Scheme_Model();
                    scheme_model.setMunicipality(cursor.getString(cursor.getColumnIndex("municipality")));
                    schemeList.add(scheme_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return schemeList;
    }

    /**
     * Distinct work items within one work group, ascending, each with only work_item set; binding
     * and null handling are as in getMunicipalities.
     */
    public ArrayList<Work_Item_Model> getWorkItems(String work_group) {
        workItemList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT distinct(work_item) FROM work_item_detail where work_group = ? ORDER BY work_item ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(work_group)});

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Work_Item_Model work_item_model = new Work_Item_Model();
                    work_item_model.setWork_item(cursor.getString(cursor.getColumnIndex("work_item")));
                    workItemList.add(work_item_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return workItemList;
    }

    public String getUnit(String work_item) {
        // Stays "" when no row matches, so an unknown work item gives an empty string rather than
        // null; a matching row whose unit is NULL gives null.
        String unit = "";
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT unit FROM work_item_detail where work_item = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(work_item)});

        // the last matching row wins
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    unit=cursor.getString(cursor.getColumnIndex("unit"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return unit;
    }

    /**
     * Has no DISTINCT or ORDER BY, so duplicate rows are kept in the order SQLite yields them.
     * Each model gets id, scheme_code and scheme_name, while district and municipality stay null.
     */
    public ArrayList<Scheme_Model> getSchemeCodeFromMunic(String municipality) {
        schemeList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM scheme_detail where municipality = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(municipality)});

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Scheme_Model scheme_model = new Scheme_Model();
                    scheme_model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    scheme_model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));
                    scheme_model.setScheme_name(cursor.getString(cursor.getColumnIndex("scheme_name")));
                    schemeList.add(scheme_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return schemeList;
    }

    /**
     * Names are not de-duplicated; if rows with names A and B share the code, both come back, B
     * first.
     */
    public ArrayList<Scheme_Model> getSchemeName(String scheme_code) {
        schemeList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT scheme_name FROM scheme_detail WHERE scheme_code = ? ORDER BY scheme_name DESC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(scheme_code)});

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Scheme_Model scheme_model = new Scheme_Model();
                    scheme_model.setScheme_name(cursor.getString(cursor.getColumnIndex("scheme_name")));
                    schemeList.add(scheme_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return schemeList;
    }

    /**
     * Reverse of getSchemeName: a name used by several schemes yields each distinct code once,
     * ascending.
     */
    public ArrayList<Scheme_Model> getSchemeCode(String scheme_name) {
        schemeList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT DISTINCT scheme_code FROM scheme_detail WHERE scheme_name = ? ORDER BY scheme_code ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(scheme_name)});

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Scheme_Model scheme_model = new Scheme_Model();
                    scheme_model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));

                    schemeList.add(scheme_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return schemeList;
    }

}
