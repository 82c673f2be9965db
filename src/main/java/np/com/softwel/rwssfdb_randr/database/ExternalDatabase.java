/*
 * Keeps a local SQLite database of five tables, creating them on first open and dropping and
 * recreating all of them when the schema version rises. Callers write through the generic
 * insertDataInTable, updateTableData, emptyTable and removeObservation, passing ContentValues,
 * clauses and table names. They read back through methods that map each row into a model object,
 * keyed by uuid for the three information tables and by form_id for observation rows. Most methods
 * open the helper's database, run one statement or query and close it again, so no call order is
 * needed beyond construction with a Context. exportDB copies the whole database file to external
 * storage, and emptyTable with resetAutoIncr lets id numbering start again.
 */
package np.com.softwel.rwssfdb_randr.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import np.com.softwel.rwssfdb_randr.models.GeneralInformationModel;
import np.com.softwel.rwssfdb_randr.models.Initial_details_Model;
import np.com.softwel.rwssfdb_randr.models.InstitutionalInformationModel;
import np.com.softwel.rwssfdb_randr.models.Observation_Model;
import np.com.softwel.rwssfdb_randr.models.TechnicalInformationModel;

/**
 * SQLiteOpenHelper opens the file named DATABASE_NAME lazily, on the first getReadableDatabase or
 * getWritableDatabase call, and calls onCreate or onUpgrade from there, not from the constructor.
 */
public class ExternalDatabase extends SQLiteOpenHelper {


    /**
     * The five table names also appear as literals inside the CREATE statements and in
     * resetAutoIncr, so changing a constant alone leaves those statements using the old names.
     */
    public static final String TABLE_OBSERVATION_DETAIL = "observation_detail";
    public static final String TABLE_INITIAL_DETAIL = "initial_detail";
    public static final String TABLE_GENERAL_INFORMATION = "general_information";
    public static final String TABLE_TECHNICAL_INFORMATION = "technical_information";
    public static final String TABLE_INSTITUTIONAL_INFORMATION = "institutional_information";
    /**
     * File name inside the app's database directory; checkDataBase and exportDB resolve the same
     * path through context.getDatabasePath, so they act on the file this helper opens.
     */
    public static final String DATABASE_NAME = "rwssfdb_randr_db.db";
    /**
     * The version is stored in the database file; when a helper finds a smaller stored version,
     * onUpgrade runs and drops every table, so raising this value discards all saved records.
     */
    private static final int KEY_DATABASE_VERSION = 1;

    /**
     * Reused by getInitialDetail and getInitialDetail_id, which clear it before filling it;
     * callers receive this same object, not a copy, so a list held from one call is emptied and
     * refilled by the next.
     */
    private ArrayList<Initial_details_Model> initialDetailList = new ArrayList<Initial_details_Model>();
    /**
     * Shared the same way by getObservationDetail and getObservationList; after getObservationList
     * runs, a list returned earlier by getObservationDetail holds only the five fields that method
     * sets.
     */
    private ArrayList<Observation_Model> observationList = new ArrayList<Observation_Model>();
    /**
     * Kept for the file-path lookups in checkDataBase and exportDB; the superclass also receives
     * it to open the database.
     */
    private final Context context;

    public ExternalDatabase(Context context) {
        // A null CursorFactory makes queries return the platform's default cursor type.
        super(context, DATABASE_NAME, null, KEY_DATABASE_VERSION);
        this.context = context;
    }


    /**
     * Runs when the helper first opens a database that has no stored version, and again from
     * onUpgrade after the drops. IF NOT EXISTS in every statement lets it run against a file where
     * some of the tables already exist without failing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {

            // Each row is one general-information record, read back by getGeneralInformation
            // through its uuid. no_of_rvt and no_of_psps have no declared type, so SQLite keeps
            // inserted values in whatever type they arrive as. Lengths such as VARCHAR(256) are
            // not enforced by SQLite; any text length is accepted.
            String create_general_info_Design = "CREATE TABLE IF NOT EXISTS general_information (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "uuid VARCHAR(256), " +
                    "scheme_code VARCHAR, " +
                    "household VARCHAR, " +
                    "population VARCHAR, " +
                    "ward_no VARCHAR, " +
                    "cluster_name VARCHAR, " +
                    "scheme_type VARCHAR, " +
                    "source_name VARCHAR, " +
                    "source_type VARCHAR, " +
                    "no_of_intake INTEGER, " +
                    "intake_type VARCHAR, " +
                    "other_intake VARCHAR, " +
                    "no_of_cc INTEGER, " +
                    "no_of_ic INTEGER, " +
                    "no_of_bpt VARCHAR, " +
                    "no_of_dc INTEGER, " +
                    "no_of_rvt, " +
                    "rvt_capacity1 VARCHAR," +
                    "rvt_capacity2 VARCHAR, " +
                    "rvt_capacity3 VARCHAR, " +
                    "rvt_capacity4 VARCHAR, " +
                    "no_of_psps, " +
                    "no_of_air_valve VARCHAR, " +
                    "no_of_wash_out_valve VARCHAR, " +
                    "no_of_sectional_valve VARCHAR, " +
                    "no_of_gi_crossing VARCHAR, " +
                    "no_of_hdpe_crossing VARCHAR, " +
                    "info_changed_reason VARCHAR, " +
                    "image1 BLOB, " +
                    "image2 BLOB " +
                    ");";
            // Source details repeat in four numbered slots for existing and four for proposed
            // sources, and getTechnicalInformation reads each slot by its exact name. The leading
            // spaces before some column names are ignored by the SQL parser, so those names are
            // stored without them.
            String create_technical_info_Design = "CREATE TABLE IF NOT EXISTS technical_information (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "uuid VARCHAR(256), " +
                    "scheme_code VARCHAR, " +
                    "scheme_rehabilitation VARCHAR, " +
                    "scheme_running_satisfactorily VARCHAR, " +
                    "damage_type VARCHAR, " +
                    "desc_and_water_users VARCHAR, " +
                    "scheme_operation_problem VARCHAR, " +
                    "main_market VARCHAR, " +
                    "road_head VARCHAR, " +
                    "blacktop_distance VARCHAR, " +
                    "gravel_distance VARCHAR, " +
                    "earthened_distance VARCHAR, " +
                    "portage_distance VARCHAR, " +
                    "existing_source_name_1 VARCHAR, " +
                    "existing_type_1 VARCHAR, " +
                    "existing_discharge_1 VARCHAR, " +
                    " existing_source_name_2 VARCHAR, " +
                    "existing_type_2 VARCHAR, " +
                    "existing_discharge_2 VARCHAR, " +
                    " existing_source_name_3 VARCHAR, " +
                    "existing_type_3 VARCHAR, " +
                    "existing_discharge_3 VARCHAR, " +
                    " existing_source_name_4 VARCHAR, " +
                    "existing_type_4 VARCHAR, " +
                    "existing_discharge_4 VARCHAR, " +
                    " proposed_source_name_1 VARCHAR, " +
                    "proposed_type_1 VARCHAR, " +
                    "proposed_discharge_1 VARCHAR, " +
                    " proposed_source_name_2 VARCHAR, " +
                    "proposed_type_2 VARCHAR, " +
                    "proposed_discharge_2 VARCHAR, " +
                    " proposed_source_name_3 VARCHAR, " +
                    "proposed_type_3 VARCHAR, " +
                    "proposed_discharge_3 VARCHAR, " +
                    "proposed_source_name_4 VARCHAR, " +
                    "proposed_type_4 VARCHAR, " +
                    "proposed_discharge_4 VARCHAR, " +
                    "image1 BLOB, " +
                    "image2 BLOB " +
                    ");";
            // Every column except the key is text, including dates, years, balances and budgets,
            // so getInstitutionalInformation returns them as strings and any numeric handling
            // falls to the caller.
            String create_institutional_info_Design = "CREATE TABLE IF NOT EXISTS institutional_information (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "uuid VARCHAR(256), " +
                    "scheme_code VARCHAR, " +
                    "wsuc_name VARCHAR, " +
                    "wsuc_registration VARCHAR, " +
                    "registration_date VARCHAR, " +
                    "wsuc_existence VARCHAR, " +
                    "chairperson_name VARCHAR, " +
                    "chairperson_mobile VARCHAR, " +
                    "secretary_name VARCHAR, " +
                    "secretary_mobile VARCHAR, " +
                    "treasurer_name VARCHAR, " +
                    "treasurer_mobile VARCHAR, " +
                    "wsuc_renew_status VARCHAR, " +
                    "renew_year VARCHAR, " +
                    "reason_of_inexistence VARCHAR, " +
                    "account_availability VARCHAR, " +
                    "water_tariff VARCHAR, " +
                    "regular_tariff_collection VARCHAR, " +
                    "bank_finance_name VARCHAR, " +
                    "branch VARCHAR, " +
                    "account_no VARCHAR, " +
                    "account_type VARCHAR, " +
                    "available_balance VARCHAR, " +
                    "ac_operator_name_1 VARCHAR, " +
                    "ac_operator_name_2 VARCHAR, " +
                    "financial_maintenance_detail VARCHAR, " +
                    "vmw_existence VARCHAR, " +
                    "vmw_name_1 VARCHAR, " +
                    "vmw_remuneration_1 VARCHAR, " +
                    "vmw_name_2 VARCHAR, " +
                    "vmw_remuneration_2 VARCHAR, " +
                    "vmw_name_3 VARCHAR, " +
                    "vmw_remuneration_3 VARCHAR, " +
                    "vmw_name_4 VARCHAR, " +
                    "vmw_remuneration_4 VARCHAR, " +
                    "scheme_insurance VARCHAR, " +
                    "no_insurance_reason VARCHAR, " +
                    "damage_claimed VARCHAR, " +
                    "damage_claimed_detail VARCHAR, " +
                    "agency_support VARCHAR, " +
                    "agency_name VARCHAR, " +
                    "total_budget VARCHAR, " +
                    "rnr_work_detail VARCHAR" +
                    ");";

            // Each observation row holds up to five work entries, suffixes _1 to _5, each with
            // group, item, unit, quantity, size, size unit, four REAL dimensions and a remark,
            // plus box_no1 to box_no5 and four images. form_id is the value getObservationDetail
            // and removeObservation filter on. The numbers in REAL (50) and INTEGER (50) are
            // accepted and ignored, leaving plain REAL and INTEGER affinity.
            String create_observation_Design = "CREATE TABLE IF NOT EXISTS observation_detail  (obs_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " uuid VARCHAR (128), form_id VARCHAR (128), scheme_code VARCHAR (128), " +
                    "observation_type VARCHAR (128), structure_number INTEGER, " +
                    "work_description VARCHAR (128)," +
                    "  latitude REAL (50)," +
                    "longitude REAL (50), elevation REAL (50), " +
                    "image1 BLOB, image2 BLOB," +
                    "work_group_1 VARCHAR (128)," +
                    " work_item_1 VARCHAR (128), " +
                    "unit_1 VARCHAR (50)," +
                    " quantity_1 VARCHAR (50)," +
                    "size_1 VARCHAR (50)," +
                    " size_unit_1 VARCHAR (50)," +
                    "length_1 REAL (50)," +
                    " breadth_1 REAL (50), " +
                    "height_1 REAL (50)," +
                    "diameter_1 REAL (50), " +
                    "remark_1 VARCHAR(256), " +

                    "work_group_2 VARCHAR (128)," +
                    " work_item_2 VARCHAR (128),"
                    + "unit_2 VARCHAR (50),"
                    +
                    " quantity_2 VARCHAR (50)," +
                    "size_2 VARCHAR (50)," +
                    " size_unit_2 VARCHAR (50),"
                    +
                    "length_2 REAL (50)," +
                    " breadth_2 REAL (50), " +
                    "height_2 REAL (50),"
                    +
                    "diameter_2 REAL (50), " +
                    "remark_2 VARCHAR(256),  " +


                    "work_group_3 VARCHAR (128),  " +
                    " work_item_3 VARCHAR (128),  " +
                    "unit_3 VARCHAR (50),  " +
                    "quantity_3 VARCHAR (50)," +
                    "size_3 VARCHAR (50), " +
                    "size_unit_3 VARCHAR (50)," +
                    " length_3 REAL (50), " +
                    "breadth_3 REAL (50),  " +
                    "height_3 REAL (50)," +
                    "diameter_3 REAL (50), " +
                    "remark_3 VARCHAR(256)," +

                    " work_group_4 VARCHAR (128)," +
                    " work_item_4 VARCHAR (128)," +
                    " unit_4 VARCHAR (50)," +
                    " quantity_4 VARCHAR (50)," +
                    "size_4 VARCHAR (50)," +
                    " size_unit_4 VARCHAR (50)," +
                    "length_4 REAL (50),  " +
                    "breadth_4 REAL (50), " +
                    "height_4 REAL (50)," +
                    "diameter_4 REAL (50), " +
                    "remark_4 VARCHAR(256),  " +


                    "work_group_5 VARCHAR (128), " +
                    " work_item_5 VARCHAR (128)," +
                    "unit_5 VARCHAR (50),  " +
                    "quantity_5 VARCHAR(50)," +
                    " size_5 VARCHAR (50)," +
                    " size_unit_5 VARCHAR (50),"
                    +
                    "length_5 REAL (50)," +
                    " breadth_5 REAL (50),  " +
                    "height_5 REAL (50),"
                    +
                    "diameter_5 REAL (50), " +
                    "remark_5 VARCHAR(256)," +
                    "box_no1 INTEGER (50)," +
                    " box_no2 INTEGER (50)," +
                    " box_no3 INTEGER (50)," +
                    " box_no4 INTEGER (50)," +
                    " box_no5 INTEGER (50)," +
                    "image3 BLOB," +
                    " image4 BLOB" +

                    ");";


            // One row per header record; ini_id grows with each insert, which gives
            // getInitialDetail its newest-first order. istestdata is declared BOOLEAN, which
            // SQLite stores as a number, so the readers turn it back into a boolean with a
            // greater-than-zero test.
            String create_initial_detail_Design = "CREATE TABLE IF NOT EXISTS initial_detail" +
                    " (ini_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " uuid VARCHAR (128), district VARCHAR (256)," +
                    " municipality VARCHAR (256)," +
                    " scheme_code VARCHAR (128)," +
                    " scheme_name VARCHAR (128),  date VARCHAR (128), email VARCHAR (1024), " +
                    " istestdata BOOLEAN," +
                    " personal_email VARCHAR (1024), phone VARCHAR (20), name VARCHAR (128));";


            // The tables are created in this order inside one try; if a statement throws, those
            // after it are skipped and the exception is only printed, so onCreate still returns
            // normally.
            db.execSQL(create_general_info_Design);
            db.execSQL(create_technical_info_Design);
            db.execSQL(create_institutional_info_Design);
            db.execSQL(create_observation_Design);
            db.execSQL(create_initial_detail_Design);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Drops all five tables whatever oldVersion and newVersion are, then rebuilds them, so every
     * stored row is lost on any version increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OBSERVATION_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INITIAL_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENERAL_INFORMATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TECHNICAL_INFORMATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTITUTIONAL_INFORMATION);

        // Recreates the tables empty; without this call the dropped tables would stay missing,
        // because onCreate is not run again once the new version is recorded.
        onCreate(db);
    }


    /**
     * Inserts one row built from contentValues into table_name and reports whether it was stored.
     * The keys in contentValues must be column names of that table.
     */
    public boolean insertDataInTable(ContentValues contentValues, String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();

        // insert returns the new rowid, or -1 when the insert fails, with the error logged rather
        // than thrown. Every table here has an AUTOINCREMENT key starting at 1, so a stored row
        // gives at least 1; the first row into an empty initial_detail returns 1 and the method
        // returns true.
        long l = db.insert(table_name, null, contentValues);

        // Closing here means the next method call reopens the database through the helper; no
        // handle stays open between calls.
        db.close();

        return l > 0;
    }


    /**
     * whereClause is passed with null arguments, so it must be a complete SQL condition with its
     * values written into it, for example "uuid='abc'" with the quotes included. A null
     * whereClause updates every row of the table.
     */
    public boolean updateTableData(ContentValues contentValues, String whereClause, String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();

        int i = db.update(table_name, contentValues, whereClause, null);

        db.close();

        // update returns the number of rows changed: 0 when the clause matches nothing, giving
        // false; a clause matching three rows gives 3 and true.
        return i > 0;
    }

    /**
     * Counts the rows of table whose field equals value. table and field are placed into the SQL
     * text, while value is bound as a parameter. For ("initial_detail", "uuid", u) it runs SELECT
     * COUNT (*) FROM initial_detail WHERE uuid=? and returns 0 or more.
     */
    public int getRowCountFromValue(String table, String field, String value) {

        SQLiteDatabase db = this.getReadableDatabase();
        String checkQuery = "SELECT COUNT (*) FROM " + table + " WHERE " + field + "=?";
        // longForQuery reads the first column of the first result row; a COUNT query always yields
        // exactly one row, so an empty table gives 0 rather than an error.
        long val = DatabaseUtils.longForQuery(db, checkQuery, new String[]{value});
        db.close();
        return (int) val;
    }

    /**
     * Returns every general_information row whose uuid equals the argument, one model per row in
     * the order SQLite returns them, or an empty list when none match.
     */
    public ArrayList<GeneralInformationModel> getGeneralInformation(String uuid) {
        ArrayList<GeneralInformationModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null uuid into the text "null", so a null argument searches for
        // rows holding that literal text instead of failing when the argument is bound.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GENERAL_INFORMATION + " WHERE uuid=?", new String[]{String.valueOf(uuid)});
        // The count check and moveToFirst both guard the do-while, which reads the current row
        // before moving on, so the loop never starts on an empty cursor.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {
                    GeneralInformationModel model = new GeneralInformationModel();
                    // Each name must match a column created in onCreate: getColumnIndex gives -1
                    // for an unknown name, and reading index -1 throws.
                    model.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                    model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));
                    model.setHousehold(cursor.getString(cursor.getColumnIndex("household")));
                    model.setPopulation(cursor.getString(cursor.getColumnIndex("population")));
                    model.setWard_no(cursor.getString(cursor.getColumnIndex("ward_no")));
                    model.setCluster_name(cursor.getString(cursor.getColumnIndex("cluster_name")));
                    model.setScheme_type(cursor.getString(cursor.getColumnIndex("scheme_type")));
                    model.setSource_name(cursor.getString(cursor.getColumnIndex("source_name")));
                    model.setSource_type(cursor.getString(cursor.getColumnIndex("source_type")));
                    model.setNo_of_intake(cursor.getInt(cursor.getColumnIndex("no_of_intake")));
                    model.setIntake_type(cursor.getString(cursor.getColumnIndex("intake_type")));
                    model.setOther_intake(cursor.getString(cursor.getColumnIndex("other_intake")));
                    model.setNo_of_cc(cursor.getInt(cursor.getColumnIndex("no_of_cc")));
                    model.setNo_of_ic(cursor.getInt(cursor.getColumnIndex("no_of_ic")));
                    // no_of_bpt and the valve and crossing counts are VARCHAR columns read with
                    // getInt, which converts the stored text to a number; a stored "3" comes back
                    // as 3, and a NULL gives 0.
                    model.setNo_of_bpt(cursor.getInt(cursor.getColumnIndex("no_of_bpt")));
                    model.setNo_of_dc(cursor.getInt(cursor.getColumnIndex("no_of_dc")));
                    // no_of_rvt has no declared type, so getInt converts whatever type was stored
                    // in it.
                    model.setNo_of_rvt(cursor.getInt(cursor.getColumnIndex("no_of_rvt")));
                    model.setRvt_capacity1(cursor.getString(cursor.getColumnIndex("rvt_capacity1")));
                    model.setRvt_capacity2(cursor.getString(cursor.getColumnIndex("rvt_capacity2")));
                    model.setRvt_capacity3(cursor.getString(cursor.getColumnIndex("rvt_capacity3")));
                    model.setRvt_capacity4(cursor.getString(cursor.getColumnIndex("rvt_capacity4")));
                    model.setNo_of_psps(cursor.getInt(cursor.getColumnIndex("no_of_psps")));
                    model.setNo_of_air_valve(cursor.getInt(cursor.getColumnIndex("no_of_air_valve")));
                    model.setNo_of_wash_out_valve(cursor.getInt(cursor.getColumnIndex("no_of_wash_out_valve")));
                    model.setNo_of_sectional_valve(cursor.getInt(cursor.getColumnIndex("no_of_sectional_valve")));
                    model.setNo_of_gi_crossing(cursor.getInt(cursor.getColumnIndex("no_of_gi_crossing")));
                    model.setNo_of_hdpe_crossing(cursor.getInt(cursor.getColumnIndex("no_of_hdpe_crossing")));
                    model.setInfo_changed_reason(cursor.getString(cursor.getColumnIndex("info_changed_reason")));
                    // getBlob returns the stored bytes, or null when the column is NULL, so rows
                    // saved without images give models with null images.
                    model.setImage1(cursor.getBlob(cursor.getColumnIndex("image1")));
                    model.setImage2(cursor.getBlob(cursor.getColumnIndex("image2")));
                    list.add(model);
                }
            while (cursor.moveToNext());
        }
        // The cursor is closed before the database; the model fields already hold the strings and
        // byte arrays read from it, so the returned list stays usable after both are closed.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Same read pattern as getGeneralInformation for technical_information; every value, including
     * distances and discharges, is read as a string, and the four existing and four proposed
     * source slots are copied slot by slot.
     */
    public ArrayList<TechnicalInformationModel> getTechnicalInformation(String uuid) {
        ArrayList<TechnicalInformationModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // uuid is bound as a parameter, so its text needs no quoting; a null argument becomes the
        // text "null" as in getGeneralInformation.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TECHNICAL_INFORMATION + " WHERE uuid=?", new String[]{String.valueOf(uuid)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {
                    TechnicalInformationModel model = new TechnicalInformationModel();
                    model.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                    model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));
                    model.setScheme_rehabilitation(cursor.getString(cursor.getColumnIndex("scheme_rehabilitation")));
                    model.setScheme_running_satisfactorily(cursor.getString(cursor.getColumnIndex("scheme_running_satisfactorily")));
                    model.setDamage_type(cursor.getString(cursor.getColumnIndex("damage_type")));
                    model.setDesc_and_water_users(cursor.getString(cursor.getColumnIndex("desc_and_water_users")));
                    model.setScheme_operation_problem(cursor.getString(cursor.getColumnIndex("scheme_operation_problem")));
                    model.setMain_market(cursor.getString(cursor.getColumnIndex("main_market")));
                    model.setRoad_head(cursor.getString(cursor.getColumnIndex("road_head")));
                    model.setBlacktop_distance(cursor.getString(cursor.getColumnIndex("blacktop_distance")));
                    model.setGravel_distance(cursor.getString(cursor.getColumnIndex("gravel_distance")));
                    model.setEarthened_distance(cursor.getString(cursor.getColumnIndex("earthened_distance")));
                    model.setPortage_distance(cursor.getString(cursor.getColumnIndex("portage_distance")));
                    model.setExisting_source_name_1(cursor.getString(cursor.getColumnIndex("existing_source_name_1")));
                    model.setExisting_type_1(cursor.getString(cursor.getColumnIndex("existing_type_1")));
                    model.setExisting_discharge_1(cursor.getString(cursor.getColumnIndex("existing_discharge_1")));
                    model.setExisting_source_name_2(cursor.getString(cursor.getColumnIndex("existing_source_name_2")));
                    model.setExisting_type_2(cursor.getString(cursor.getColumnIndex("existing_type_2")));
                    model.setExisting_discharge_2(cursor.getString(cursor.getColumnIndex("existing_discharge_2")));
                    model.setExisting_source_name_3(cursor.getString(cursor.getColumnIndex("existing_source_name_3")));
                    model.setExisting_type_3(cursor.getString(cursor.getColumnIndex("existing_type_3")));
                    model.setExisting_discharge_3(cursor.getString(cursor.getColumnIndex("existing_discharge_3")));
                    model.setExisting_source_name_4(cursor.getString(cursor.getColumnIndex("existing_source_name_4")));
                    model.setExisting_type_4(cursor.getString(cursor.getColumnIndex("existing_type_4")));
                    model.setExisting_discharge_4(cursor.getString(cursor.getColumnIndex("existing_discharge_4")));
                    model.setProposed_source_name_1(cursor.getString(cursor.getColumnIndex("proposed_source_name_1")));
                    model.setProposed_type_1(cursor.getString(cursor.getColumnIndex("proposed_type_1")));
                    model.setProposed_discharge_1(cursor.getString(cursor.getColumnIndex("proposed_discharge_1")));
                    model.setProposed_source_name_2(cursor.getString(cursor.getColumnIndex("proposed_source_name_2")));
                    model.setProposed_type_2(cursor.getString(cursor.getColumnIndex("proposed_type_2")));
                    model.setProposed_discharge_2(cursor.getString(cursor.getColumnIndex("proposed_discharge_2")));
                    model.setProposed_source_name_3(cursor.getString(cursor.getColumnIndex("proposed_source_name_3")));
                    model.setProposed_type_3(cursor.getString(cursor.getColumnIndex("proposed_type_3")));
                    model.setProposed_discharge_3(cursor.getString(cursor.getColumnIndex("proposed_discharge_3")));
                    model.setProposed_source_name_4(cursor.getString(cursor.getColumnIndex("proposed_source_name_4")));
                    model.setProposed_type_4(cursor.getString(cursor.getColumnIndex("proposed_type_4")));
                    model.setProposed_discharge_4(cursor.getString(cursor.getColumnIndex("proposed_discharge_4")));
                    model.setImage1(cursor.getBlob(cursor.getColumnIndex("image1")));
                    model.setImage2(cursor.getBlob(cursor.getColumnIndex("image2")));
                    list.add(model);
                }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Same read pattern for institutional_information; every column is read with getString, so
     * names, mobile numbers, dates and amounts come back exactly as they were stored.
     */
    public ArrayList<InstitutionalInformationModel> getInstitutionalInformation(String uuid) {
        ArrayList<InstitutionalInformationModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_INSTITUTIONAL_INFORMATION + " WHERE uuid=?", new String[]{String.valueOf(uuid)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {
                    InstitutionalInformationModel model = new InstitutionalInformationModel();
                    model.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                    model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));
                    model.setWsuc_name(cursor.getString(cursor.getColumnIndex("wsuc_name")));
                    model.setWsuc_registration(cursor.getString(cursor.getColumnIndex("wsuc_registration")));
                    model.setRegistration_date(cursor.getString(cursor.getColumnIndex("registration_date")));
                    model.setWsuc_existence(cursor.getString(cursor.getColumnIndex("wsuc_existence")));
                    model.setChairperson_name(cursor.getString(cursor.getColumnIndex("chairperson_name")));
                    model.setChairperson_mobile(cursor.getString(cursor.getColumnIndex("chairperson_mobile")));
                    model.setSecretary_name(cursor.getString(cursor.getColumnIndex("secretary_name")));
                    model.setSecretary_mobile(cursor.getString(cursor.getColumnIndex("secretary_mobile")));
                    model.setTreasurer_name(cursor.getString(cursor.getColumnIndex("treasurer_name")));
                    model.setTreasurer_mobile(cursor.getString(cursor.getColumnIndex("treasurer_mobile")));
                    model.setWsuc_renew_status(cursor.getString(cursor.getColumnIndex("wsuc_renew_status")));
                    model.setRenew_year(cursor.getString(cursor.getColumnIndex("renew_year")));
                    model.setReason_of_inexistence(cursor.getString(cursor.getColumnIndex("reason_of_inexistence")));
                    model.setAccount_availability(cursor.getString(cursor.getColumnIndex("account_availability")));
                    model.setWater_tariff(cursor.getString(cursor.getColumnIndex("water_tariff")));
                    model.setRegular_tariff_collection(cursor.getString(cursor.getColumnIndex("regular_tariff_collection")));
                    model.setBank_finance_name(cursor.getString(cursor.getColumnIndex("bank_finance_name")));
                    model.setBranch(cursor.getString(cursor.getColumnIndex("branch")));
                    model.setAccount_no(cursor.getString(cursor.getColumnIndex("account_no")));
                    model.setAccount_type(cursor.getString(cursor.getColumnIndex("account_type")));
                    model.setAvailable_balance(cursor.getString(cursor.getColumnIndex("available_balance")));
                    model.setAc_operator_name_1(cursor.getString(cursor.getColumnIndex("ac_operator_name_1")));
                    model.setAc_operator_name_2(cursor.getString(cursor.getColumnIndex("ac_operator_name_2")));
                    model.setFinancial_maintenance_detail(cursor.getString(cursor.getColumnIndex("financial_maintenance_detail")));
                    model.setVmw_existence(cursor.getString(cursor.getColumnIndex("vmw_existence")));
                    model.setVmw_name_1(cursor.getString(cursor.getColumnIndex("vmw_name_1")));
                    model.setVmw_remuneration_1(cursor.getString(cursor.getColumnIndex("vmw_remuneration_1")));
                    model.setVmw_name_2(cursor.getString(cursor.getColumnIndex("vmw_name_2")));
                    model.setVmw_remuneration_2(cursor.getString(cursor.getColumnIndex("vmw_remuneration_2")));
                    model.setVmw_name_3(cursor.getString(cursor.getColumnIndex("vmw_name_3")));
                    model.setVmw_remuneration_3(cursor.getString(cursor.getColumnIndex("vmw_remuneration_3")));
                    model.setVmw_name_4(cursor.getString(cursor.getColumnIndex("vmw_name_4")));
                    model.setVmw_remuneration_4(cursor.getString(cursor.getColumnIndex("vmw_remuneration_4")));
                    model.setScheme_insurance(cursor.getString(cursor.getColumnIndex("scheme_insurance")));
                    model.setNo_insurance_reason(cursor.getString(cursor.getColumnIndex("no_insurance_reason")));
                    model.setDamage_claimed(cursor.getString(cursor.getColumnIndex("damage_claimed")));
                    model.setDamage_claimed_detail(cursor.getString(cursor.getColumnIndex("damage_claimed_detail")));
                    model.setAgency_support(cursor.getString(cursor.getColumnIndex("agency_support")));
                    model.setAgency_name(cursor.getString(cursor.getColumnIndex("agency_name")));
                    model.setTotal_budget(cursor.getString(cursor.getColumnIndex("total_budget")));
                    model.setRnr_work_detail(cursor.getString(cursor.getColumnIndex("rnr_work_detail")));
                    list.add(model);
                }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns true only if the file at the context's path for DATABASE_NAME opens read-only. The
     * handle is closed at once, so this checks that the file can be opened, not what it holds. An
     * open failure is caught and gives false.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            // Opens the file directly rather than through the helper, so onCreate is not triggered
            // and no file is created; a missing or unreadable file raises SQLiteException, which
            // leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException sqle) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Lists every initial_detail row with the newest first, since ini_id grows with each insert.
     * Only the fields set below are filled. Returns initialDetailList, which getInitialDetail_id
     * also clears.
     */
    public ArrayList<Initial_details_Model> getInitialDetail() {
        // Clearing first drops the models from any earlier call, so the list holds only this
        // query's rows.
        initialDetailList.clear();

        String selectQuery = "SELECT * FROM " + TABLE_INITIAL_DETAIL + " ORDER BY ini_id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        // No selection arguments are passed because the query has no placeholders.
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {

                    Initial_details_Model model = new Initial_details_Model();
                    model.setId(cursor.getInt(cursor.getColumnIndex("ini_id")));
                    model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));
                    model.setMunicipality(cursor.getString(cursor.getColumnIndex("municipality")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                    model.setScheme_name(cursor.getString(cursor.getColumnIndex("scheme_name")));
                    model.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
                    // istestdata is read as an int and tested for greater than zero: a stored 1
                    // gives true, while 0 or NULL, which getInt reads as 0, gives false.
                    model.setIstestdata(cursor.getInt(cursor.getColumnIndex("istestdata")) > 0);

                    initialDetailList.add(model);
                }
                while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Returns the shared field itself, so its contents change on the next call to this method
        // or to getInitialDetail_id.
        return initialDetailList;
    }


    /**
     * Same order as getInitialDetail, but each model carries only ini_id and the other fields keep
     * the model's defaults. Because it shares initialDetailList, it replaces the contents of a list
     * that getInitialDetail returned earlier.
     */
    public ArrayList<Initial_details_Model> getInitialDetail_id() {
        initialDetailList.clear();

        String selectQuery = "SELECT * FROM " + TABLE_INITIAL_DETAIL + " ORDER BY ini_id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {

                    Initial_details_Model model = new Initial_details_Model();
                    model.setId(cursor.getInt(cursor.getColumnIndex("ini_id")));

                    initialDetailList.add(model);
                }
                while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return initialDetailList;
    }


    /**
     * Deletes every row of table_name but keeps the table and its AUTOINCREMENT counter, so new
     * rows continue after the highest id ever used until resetAutoIncr removes that counter; after
     * rows 1 to 7 are deleted, the next insert still gets 8.
     */
    public void emptyTable(String table_name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The table name is placed straight into the SQL, so it must be a plain table name;
            // errors such as a missing table are printed and not passed to the caller.
            db.execSQL("delete from " + table_name);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the rows for one form_id, newest first. It returns observationList, which
     * getObservationList also clears and refills.
     */
    public ArrayList<Observation_Model> getObservationDetail(String form_id) {
        observationList.clear();

        // form_id is bound as a parameter; ordering by obs_id DESC puts the most recently inserted
        // row first, so ids 3, 5 and 9 for one form come back as 9, 5, 3.
        String selectQuery = "SELECT * FROM " + TABLE_OBSERVATION_DETAIL + " WHERE form_id=? ORDER BY obs_id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(form_id)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {

                    Observation_Model model = new Observation_Model();
                    model.setObs_id(cursor.getInt(cursor.getColumnIndex("obs_id")));
                    model.setObservation_type(cursor.getString(cursor.getColumnIndex("observation_type")));
                    // structure_number is read with getInt, so a NULL value becomes 0.
                    model.setStructure_number(cursor.getInt(cursor.getColumnIndex("structure_number")));
                    model.setWork_description(cursor.getString(cursor.getColumnIndex("work_description")));
                    model.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                    model.setForm_id(cursor.getString(cursor.getColumnIndex("form_id")));

                    // Coordinates and the dimension columns below are REAL and read with
                    // getDouble; a NULL value comes back as 0.0.
                    model.setElevation(cursor.getDouble(cursor.getColumnIndex("elevation")));
                    model.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    model.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));

                    model.setWork_group_1(cursor.getString(cursor.getColumnIndex("work_group_1")));
                    model.setWork_group_2(cursor.getString(cursor.getColumnIndex("work_group_2")));
                    model.setWork_group_3(cursor.getString(cursor.getColumnIndex("work_group_3")));
                    model.setWork_group_4(cursor.getString(cursor.getColumnIndex("work_group_4")));
                    model.setWork_group_5(cursor.getString(cursor.getColumnIndex("work_group_5")));

                    model.setWork_item_1(cursor.getString(cursor.getColumnIndex("work_item_1")));
                    model.setWork_item_2(cursor.getString(cursor.getColumnIndex("work_item_2")));
                    model.setWork_item_3(cursor.getString(cursor.getColumnIndex("work_item_3")));
                    model.setWork_item_4(cursor.getString(cursor.getColumnIndex("work_item_4")));
                    model.setWork_item_5(cursor.getString(cursor.getColumnIndex("work_item_5")));

                    model.setUnit_1(cursor.getString(cursor.getColumnIndex("unit_1")));
                    model.setUnit_2(cursor.getString(cursor.getColumnIndex("unit_2")));
                    model.setUnit_3(cursor.getString(cursor.getColumnIndex("unit_3")));
                    model.setUnit_4(cursor.getString(cursor.getColumnIndex("unit_4")));
                    model.setUnit_5(cursor.getString(cursor.getColumnIndex("unit_5")));

                    model.setQuantity_1(cursor.getString(cursor.getColumnIndex("quantity_1")));
                    model.setQuantity_2(cursor.getString(cursor.getColumnIndex("quantity_2")));
                    model.setQuantity_3(cursor.getString(cursor.getColumnIndex("quantity_3")));
                    model.setQuantity_4(cursor.getString(cursor.getColumnIndex("quantity_4")));
                    model.setQuantity_5(cursor.getString(cursor.getColumnIndex("quantity_5")));

                    model.setSize_1(cursor.getString(cursor.getColumnIndex("size_1")));
                    model.setSize_2(cursor.getString(cursor.getColumnIndex("size_2")));
                    model.setSize_3(cursor.getString(cursor.getColumnIndex("size_3")));
                    model.setSize_4(cursor.getString(cursor.getColumnIndex("size_4")));
                    model.setSize_5(cursor.getString(cursor.getColumnIndex("size_5")));

                    model.setSize_unit_1(cursor.getString(cursor.getColumnIndex("size_unit_1")));
                    model.setSize_unit_2(cursor.getString(cursor.getColumnIndex("size_unit_2")));
                    model.setSize_unit_3(cursor.getString(cursor.getColumnIndex("size_unit_3")));
                    model.setSize_unit_4(cursor.getString(cursor.getColumnIndex("size_unit_4")));
                    model.setSize_unit_5(cursor.getString(cursor.getColumnIndex("size_unit_5")));

                    // Four image columns are read, image3 and image4 being the pair added at the
                    // end of the CREATE statement; each is null when nothing was stored.
                    model.setImage1(cursor.getBlob(cursor.getColumnIndex("image1")));
                    model.setImage2(cursor.getBlob(cursor.getColumnIndex("image2")));
                    model.setImage3(cursor.getBlob(cursor.getColumnIndex("image3")));
                    model.setImage4(cursor.getBlob(cursor.getColumnIndex("image4")));

                    model.setRemark_1(cursor.getString(cursor.getColumnIndex("remark_1")));
                    model.setRemark_2(cursor.getString(cursor.getColumnIndex("remark_2")));
                    model.setRemark_3(cursor.getString(cursor.getColumnIndex("remark_3")));
                    model.setRemark_4(cursor.getString(cursor.getColumnIndex("remark_4")));
                    model.setRemark_5(cursor.getString(cursor.getColumnIndex("remark_5")));

                    model.setLength_1(cursor.getDouble(cursor.getColumnIndex("length_1")));
                    model.setLength_2(cursor.getDouble(cursor.getColumnIndex("length_2")));
                    model.setLength_3(cursor.getDouble(cursor.getColumnIndex("length_3")));
                    model.setLength_4(cursor.getDouble(cursor.getColumnIndex("length_4")));
                    model.setLength_5(cursor.getDouble(cursor.getColumnIndex("length_5")));
                    model.setBreadth_1(cursor.getDouble(cursor.getColumnIndex("breadth_1")));
                    model.setBreadth_2(cursor.getDouble(cursor.getColumnIndex("breadth_2")));
                    model.setBreadth_3(cursor.getDouble(cursor.getColumnIndex("breadth_3")));
                    model.setBreadth_4(cursor.getDouble(cursor.getColumnIndex("breadth_4")));
                    model.setBreadth_5(cursor.getDouble(cursor.getColumnIndex("breadth_5")));
                    model.setHeight_1(cursor.getDouble(cursor.getColumnIndex("height_1")));
                    model.setHeight_2(cursor.getDouble(cursor.getColumnIndex("height_2")));
                    model.setHeight_3(cursor.getDouble(cursor.getColumnIndex("height_3")));
                    model.setHeight_4(cursor.getDouble(cursor.getColumnIndex("height_4")));
                    model.setHeight_5(cursor.getDouble(cursor.getColumnIndex("height_5")));
                    model.setDiameter_1(cursor.getDouble(cursor.getColumnIndex("diameter_1")));
                    model.setDiameter_2(cursor.getDouble(cursor.getColumnIndex("diameter_2")));
                    model.setDiameter_3(cursor.getDouble(cursor.getColumnIndex("diameter_3")));
                    model.setDiameter_4(cursor.getDouble(cursor.getColumnIndex("diameter_4")));
                    model.setDiameter_5(cursor.getDouble(cursor.getColumnIndex("diameter_5")));

                    // box_no1 to box_no5 are read with getInt, so a NULL value becomes 0.
                    model.setBoxNum1(cursor.getInt(cursor.getColumnIndex("box_no1")));
                    model.setBoxNum2(cursor.getInt(cursor.getColumnIndex("box_no2")));
                    model.setBoxNum3(cursor.getInt(cursor.getColumnIndex("box_no3")));
                    model.setBoxNum4(cursor.getInt(cursor.getColumnIndex("box_no4")));
                    model.setBoxNum5(cursor.getInt(cursor.getColumnIndex("box_no5")));

                    observationList.add(model);
                }
                while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return observationList;
    }

    /**
     * Deletes every observation row whose form_id equals the argument; nothing is deleted when no
     * row has that id. A null form_id makes the argument bind throw, which is caught and printed
     * here, so nothing is deleted then either.
     */
    public void removeObservation(String form_id) {
        try {
            String whereClause = "form_id=?";
            String whereArgs[] = {form_id};
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_OBSERVATION_DETAIL, whereClause, whereArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the named table if it exists. Nothing here recreates it: onCreate runs only for a new
     * file or from onUpgrade, so later reads or inserts on that table fail until then.
     */
    public void DropTableIfExists(String table) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + table);
        db.close();
    }

    /**
     * Removes the sqlite_sequence entries that hold each table's AUTOINCREMENT high-water mark.
     * With an entry gone, SQLite gives the next row one more than the largest id still in the
     * table, or 1 for an empty table; after emptyTable("observation_detail") and this call, the
     * next observation gets obs_id 1.
     */
    public void resetAutoIncr() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // The table names are literals rather than the TABLE_ constants; they must stay equal
            // to the names in onCreate for the reset to reach those tables.
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'observation_detail'");
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'general_information'");
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'institutional_information'");
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'technical_information'");
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'initial_detail'");

            db.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Lists every observation row newest first but fills only obs_id, uuid, form_id,
     * observation_type and scheme_code; other model fields keep their defaults, so
     * getObservationDetail is the reader to use when a full record is needed. It clears and
     * refills the same observationList that getObservationDetail returns.
     */
    public ArrayList<Observation_Model> getObservationList() {
        observationList.clear();

        String selectQuery = "SELECT * FROM " + TABLE_OBSERVATION_DETAIL + " ORDER BY obs_id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst())
                do {
                    Observation_Model model = new Observation_Model();
                    model.setObs_id(cursor.getInt(cursor.getColumnIndex("obs_id")));
                    model.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                    model.setForm_id(cursor.getString(cursor.getColumnIndex("form_id")));
                    model.setObservation_type(cursor.getString(cursor.getColumnIndex("observation_type")));
                    // scheme_code is set here, while getObservationDetail does not set it.
                    model.setScheme_code(cursor.getString(cursor.getColumnIndex("scheme_code")));

                    observationList.add(model);
                }
                while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return observationList;
    }


    /**
     * Copies the database file to <external storage>/RWSSFDB_RandR/<file_name>/<file_name>.db; for
     * file_name "site1" the copy goes to RWSSFDB_RandR/site1/site1.db. FileOutputStream truncates
     * an existing file, so an earlier copy with the same name is replaced.
     */
    public void exportDB(String file_name) {

        // sd is the target folder itself; mkdirs creates it and any missing parent folders, and
        // returns false without throwing when the folder already exists.
        File sd = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR/"+file_name);
        sd.mkdirs();

        if (!sd.exists()) {
            sd.mkdirs();
        }

        // The same folder path is rebuilt from the storage root, so backupDB lands inside the
        // folder created above.
        File sd_1 = Environment.getExternalStorageDirectory();

        String db_file_name = file_name+".db";

        // Same path the helper opens, taken from the Context rather than written out.
        File currentDB = context.getDatabasePath(DATABASE_NAME);
        File backupDB = new File(sd_1+"/RWSSFDB_RandR/"+file_name+"/", db_file_name);

        // Try-with-resources closes both channels even when the copy throws; an IOException, such
        // as a folder that could not be created, is printed and the method returns without a
        // result for the caller.
        try (FileChannel source = new FileInputStream(currentDB).getChannel();
             FileChannel destination = new FileOutputStream(backupDB).getChannel()) {
            // Copies source.size() bytes, the whole file as it stands at this moment, into the
            // destination starting at offset 0.
            destination.transferFrom(source, 0, source.size());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
