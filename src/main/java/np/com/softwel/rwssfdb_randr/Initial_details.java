/*
 * Collects the first record of a survey. The user picks a district, a municipality and a scheme
 * from linked spinners filled from the internal database, and a date is stamped in. On save the
 * row goes into the external database's initial_detail table, that database is exported under a
 * generated name, and MainActivity opens. For a new form, onCreate empties the external tables and
 * builds the key from the device id and the current time. An edit form has a non-empty dbname and
 * status "edit" in its intent; it reloads the stored row and locks every field. Choosing a
 * district reloads the municipalities, a municipality reloads the schemes, and the scheme code and
 * scheme name spinners keep each other in step.
 */
package np.com.softwel.rwssfdb_randr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.database.InternalDatabase;
import np.com.softwel.rwssfdb_randr.models.Initial_details_Model;
import np.com.softwel.rwssfdb_randr.models.Scheme_Model;

/**
 * initial details ko form; activity_initial layout use garxa
 * phone ko IMEI find garera dbname banauxa
 * scheme code anusar scheme name (ra ulto) dekhauxa
 * yei class bata exportDB call garxa
 */
public class Initial_details extends CommonActivity
{
    /**
     * Request code for READ_PHONE_STATE; onRequestPermissionsResult acts only on a result that
     * carries this code.
     */
    private  static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /*location aauda samma dekhaune progress dialog */
    ProgressDialog progressDialog;
    /**
     * Id of the stored initial_detail row, set by setFormData when an existing form is opened for
     * editing.
     */
    int recordId;
    /**
     * The first five come from default shared preferences in onCreate. For a new form Sqliteconn
     * builds uuid; for an edit setFormData reads it back from the stored row.
     */
    String username, password, email, phone, name, uuid;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    InternalDatabase internalDatabase;
    ExternalDatabase externalDatabase;
    static EditText dateField;
    /**
     * Empty until onCreate copies the intent's dbname into it; the district and municipality
     * listeners test it for empty to tell a new form from an edit.
     */
    String dbname = "";
    /**
     * Timestamp from generateUniqueId, kept apart from dbKey so that dbKey can be rebuilt once the
     * device id arrives.
     */
    Long timeMillis;
    /**
     * Device id from TelephonyManager, or Build.SERIAL when that is null; stays null until
     * READ_PHONE_STATE is granted.
     */
    String imei;
    Spinner district, Municipality;
    /*declare two spinner for schemecode and scheme name */
    Spinner schemeCodeSpinner;
    Spinner schemeNameSpinner;
    /*variable to store location */
    protected LocationManager locationManager;

    /*spinner value */
    ArrayList<String> schemeCodes_list = new ArrayList<>();
    /**
     * Current scheme code and name; the two sync listeners compare against these so that a spinner
     * already showing the match is not selected again.
     */
    String schemeCode = "";
    ArrayList<String> schemeName_list = new ArrayList<>();
    String schemeName = "";
    String district_main, selectedMunicipality;
    ArrayList<String> municipality_list = new ArrayList<>();
    ArrayList<String> District_list = new ArrayList<>();

    /**
     * Overwritten by MyLocationListener on every fix; zero until the first fix.
     */
    double longitude = 0;
    double latitude = 0;
    /**
     * Passed to requestLocationUpdates in locationmanager, so updates come at most once a second
     * and after at least one metre of movement.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meter
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // 1 second
    MyLocationListener locationListener = new MyLocationListener();
    /*check box chai gui xa yo testing data ko lagi */
    CheckBox testData;
    /*save button */
    Button save;
    /**
     * Holds the timestamp first, then imei_timestamp, and in Sqliteconn the final export name: the
     * scheme-code prefix plus the key for a new form, or the intent's dbname for an edit.
     */
    String dbKey;
    Boolean isTestData = false;
    /**
     * Takes only the values 0 and 1; onBackPressed needs two presses in a row before it sends the
     * task to the background.
     */
    int backPressCount = 0;
    final Context context = this;
    /**
     * Set to 4 in onCreate and appended to a new form's uuid in Sqliteconn.
     */
    int formCode = 0;
    /**
     * The intent's status extra; the value "edit" makes Sqliteconn skip the insert and export
     * under dbname.
     */
    String status;//to check whether its edit form or new form

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        formCode = 4;
        // The user's details saved in default preferences are copied into fields here and written
        // into every saved row.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        /*hamro app ma jun username and password basxa tesaile chai yaha access karxa */
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        email = preferences.getString("email", "");
        phone = preferences.getString("phone", "");
        name = preferences.getString("name", "");
        // initialise must run before loadDistrict and the listener setup, because both use the
        // views and databases it assigns.
        initialise();

        loadDistrict();
        /*soft keyboard suru ma lukaune*/
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /*date file bhako chai date leyara rakni work garaxa*/
        dateField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the field replaces its text with the current date and time, separated by
                // a tab.
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd\tHH:mm");
                Date now = new Date();
                String strDate = sdfDate.format(now);
                dateField.setText(strDate);
            }

        });

        // loadDistrict has just set the adapter, so this reads the district shown first.
        district_main = district.getSelectedItem().toString();

        // Same pattern as the click handler, so a new form starts stamped with the time it was
        // opened.
        String d = new SimpleDateFormat("yyyy-MM-dd\tHH:mm").format(new Date());

        dateField.setText(d);

        district.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {

                // dbname is read when the callback runs, after onCreate has set it from the
                // intent. An edit form therefore skips the reload, and setFormData fills the lists
                // itself.
                district_main = district.getSelectedItem().toString();
                /*edit ma bhaye load nagarne*/

                if (dbname.equals(""))
                    loadMunicipalities(district_main);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        /*municipality select garda tesko schemes load garne*/
        Municipality.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Reloads both scheme spinners for the chosen municipality; the same dbname test
                // keeps edit mode from replacing them.
                selectedMunicipality = Municipality.getSelectedItem().toString();
                /*edit ma bhaye load nagarne*/
                if (dbname.equals(""))
                loadSchemesAccMunic(selectedMunicipality);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        /*scheme code select garda milne scheme name select garne*/
        schemeCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Only the first name returned for the code is used. The name spinner moves only
                // when that name differs from schemeName. Picking code C therefore selects name N,
                // and N's listener looks up C, finds schemeCode already equal to C and stops.
                schemeCode = schemeCodeSpinner.getSelectedItem().toString();
                ArrayList<Scheme_Model> scheme_name = internalDatabase.getSchemeName(schemeCode);
                if (!schemeName.equals(scheme_name.get(0).getScheme_name()))
                {
                    schemeName = scheme_name.get(0).getScheme_name();
                    for (int i = 0; i < schemeNameSpinner.getCount(); i++)
                    {
                        if (schemeNameSpinner.getItemAtPosition(i).toString().equals(schemeName))
                        {

                            schemeNameSpinner.setSelection(i);
                        }
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        schemeNameSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                /*scheme name select garda milne scheme code select garne*/
                schemeName = schemeNameSpinner.getSelectedItem().toString();
                // Mirror of the code listener: the first code found for the name is selected only
                // when it differs from schemeCode, which ends the back-and-forth between the two
                // spinners.
                ArrayList<Scheme_Model> scheme_code = internalDatabase.getSchemeCode(schemeName);
                if (!schemeCode.equals(scheme_code.get(0).getScheme_code()))
                {
                    schemeCode = scheme_code.get(0).getScheme_code();

                    for (int i = 0; i < schemeCodeSpinner.getCount(); i++)
                    {
                        if (schemeCodeSpinner.getItemAtPosition(i).toString().equals(schemeCode))
                            schemeCodeSpinner.setSelection(i);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        /*When save button is clicked */
        save.setOnClickListener(new View.OnClickListener()
        {
            // Saving goes ahead only when checkValidation passes; Sqliteconn then inserts the row,
            // exports the database and leaves this screen.
            @Override
            public void onClick(View v)
            {
                //validation for both edit and new form
                if (checkValidation())
                    Sqliteconn();
                else
                    Toast.makeText(Initial_details.this, "Some fields are missing", Toast.LENGTH_SHORT).show();
            }
        });

        dateField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs the date check again after every text change; its result is not used here.
                Validation.hasText(dateField);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        /*timestamp lai dbKey ma rakhne*/
        generateUniqueId();
        /*IMEI find garne*/
        loadIMEI();

        /*dbKey = IMEI_timestamp*/
        dbKey = imei + "_" + dbKey;
        // The dbKey line above needs generateUniqueId to have run first, because dbKey then holds
        // only the timestamp. For example, imei "X" and 1500000000000 give "X_1500000000000".
        final Intent intent = getIntent();
        /*edit ko lagi dbname ra status intent bata*/
        dbname = intent.getStringExtra("dbname");
        // status is read here but only used in Sqliteconn.
        status = intent.getStringExtra("status");
        // A non-empty dbname means an existing form is being edited, so its stored values are
        // loaded instead of clearing the external tables.
        if (!dbname.equals(""))
        {
            setFormData();
        }

        /*Checks if data base is available */
        else
        {
            // A new form starts from empty external tables: all five are emptied, and
            // resetAutoIncr is called only after that.
            if (externalDatabase.checkDataBase())
            {
                /*delete all records which are available with in the database */
                externalDatabase.emptyTable("general_information");
                externalDatabase.emptyTable("institutional_information");
                externalDatabase.emptyTable("technical_information");
                externalDatabase.emptyTable("initial_detail");
                externalDatabase.emptyTable("observation_detail");
                externalDatabase.resetAutoIncr();
            }
        }
    }

    private void initialise()
    {
        // Both database helpers are created here and used by every loader, by setFormData and by
        // Sqliteconn.
        internalDatabase = new InternalDatabase(context);
        externalDatabase = new ExternalDatabase(context);
        // Created here; MyLocationListener dismisses it once a non-zero fix arrives.
        progressDialog = new ProgressDialog(this);
        testData = findViewById(R.id.chk_testdata);
        dateField = findViewById(R.id.date);
        district = findViewById(R.id.district);

        Municipality = findViewById(R.id.sp_muni);
        schemeCodeSpinner = findViewById(R.id.scheme_code);
        schemeNameSpinner = findViewById(R.id.scheme_name);

        save = findViewById(R.id.save);
    }

    /**
     * The permission request is asynchronous. When the permission is not already granted, this
     * returns before the user answers and imei is set later by onRequestPermissionsResult.
     */
    public void loadIMEI()
    {
        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            // READ_PHONE_STATE permission has not been granted.
            requestReadPhoneStatePermission();
        }
        else
        {
            // READ_PHONE_STATE permission is already been granted.
            doPermissionGrantedStuffs();
        }
    }

    /**
     * A grant that arrives after onCreate loads the device id and puts it in place of the null
     * that dbKey was built with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on a single granted result for this request code; a denial leaves imei and
        // dbKey as they were.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            doPermissionGrantedStuffs();
            // Built from timeMillis because dbKey already starts with "null_" from onCreate; with
            // imei "Y" and time 1600000000000 it becomes "Y_1600000000000".
            dbKey = imei + "_" + timeMillis;
        }
    }

    /**
     * Requests the Read Phone State permission directly.
     */
    private void requestReadPhoneStatePermission()
    {

        // Both branches send the same request under MY_PERMISSIONS_REQUEST_READ_PHONE_STATE, and
        // the answer comes back through onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_PHONE_STATE))
        {
            // Read Phone State permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
        else
        {
            // Read Phone State permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }


    /**
     * This method actually does the stuff that needs the permission.
     */
    public void doPermissionGrantedStuffs()
    {

        // The permission is checked again because getDeviceId needs it; without the grant the
        // method returns and imei keeps its previous value.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Check if the READ_PHONE_STATE permission has been granted
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        imei = telephonyManager.getDeviceId();
        // Falls back to Build.SERIAL when the telephony id is null.
        if (imei == null)
            imei = Build.SERIAL;
    }

    /*internal database bata district load garne*/
    private void loadDistrict()
    {
        // Each returned row adds its district; an empty result leaves the spinner with an empty
        // adapter.
        ArrayList<Scheme_Model> districts = internalDatabase.getAllDistrict();
        if (districts.size() > 0)
        {

            for (int i = 0; i < districts.size(); i++)
            {
                District_list.add(districts.get(i).getDistrict());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, District_list);
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_bg);
        district.setAdapter(dataAdapter);
    }

    private void loadSchemesAccMunic(String municipality)
    {
        // Both lists are cleared first, so a new municipality replaces the schemes instead of
        // adding to them. Codes and names are added in the same loop, so position i in each
        // spinner belongs to the same scheme.
        schemeCodes_list.clear();
        schemeName_list.clear();
        ArrayList<Scheme_Model> schemeFromMunic = internalDatabase.getSchemeCodeFromMunic(municipality);

        if (schemeFromMunic.size() > 0)
        {

            for (int i = 0; i < schemeFromMunic.size(); i++)
            {
                schemeCodes_list.add(schemeFromMunic.get(i).getScheme_code());
                schemeName_list.add(schemeFromMunic.get(i).getScheme_name());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, schemeCodes_list);
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_bg);
        schemeCodeSpinner.setAdapter(dataAdapter);
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, schemeName_list);
        dataAdapter1
                .setDropDownViewResource(R.layout.spinner_bg);

        schemeNameSpinner.setAdapter(dataAdapter1);
    }

    private void loadMunicipalities(String district)
    {
        // Cleared first so each district shows only its own municipalities; setting a new adapter
        // triggers the municipality listener, which reloads the schemes.
        municipality_list.clear();
        ArrayList<Scheme_Model> municipality = internalDatabase.getMunicipalities(district);
        if (municipality.size() > 0)
        {

            for (int i = 0; i < municipality.size(); i++)
            {
                municipality_list.add(municipality.get(i).getMunicipality());

            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, municipality_list);
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_bg);
        Municipality.setAdapter(dataAdapter);
    }

    /*form ko required fields check garne; sabai check chalxa ani valid bhaye true return garxa*/
    private boolean checkValidation()
    {
        // Every check runs even after one has failed; only a failed scheme code check shows its
        // own toast, and the save listener adds the general message.
        boolean valid = true;

        if (!Validation.getSelectedItemPosition(schemeCodeSpinner))
        {
            valid = false;
            Toast.makeText(this, "No scheme codes belonging to the selected district. ", Toast.LENGTH_LONG).show();
        }
        if (!Validation.hasText(dateField))
            valid = false;
        if (!Validation.getSelectedItemPosition(schemeNameSpinner))
            valid = false;
        return valid;
    }


    /*function to generate unique id and use the same id as database name  */
    public void generateUniqueId()
    {
        // Milliseconds from Calendar, stored both as a number and as dbKey's first value.
        timeMillis = Calendar.getInstance().getTimeInMillis();
        dbKey = Long.toString(timeMillis);

    }

    /*initial details external database ma save garera MainActivity kholne*/
    public void Sqliteconn()
    {
        /*jaila chk test check xa */
        if (testData.isChecked())
            isTestData = true;
        else
            isTestData = false;
        // Every value is read at save time, so the row holds what the spinners show, including the
        // locked values of an edit form.
        String municipality = Municipality.getSelectedItem().toString();
        String scheme_code = schemeCodeSpinner.getSelectedItem().toString().trim();
        String date = dateField.getText().toString();
        String scheme_name = schemeNameSpinner.getSelectedItem().toString();
        district_main = district.getSelectedItem().toString();
        ContentValues cv = new ContentValues();
        cv.put("municipality", municipality);
        cv.put("scheme_code", scheme_code);
        cv.put("date", date);

        /*naya form ma uuid = dbKey_formCode*/
        if (!status.equals("edit")) {
            // uuid takes the key before the scheme prefix is added below: imei "X", time
            // 1600000000000 and formCode 4 give "X_1600000000000_4". In edit mode uuid keeps the
            // value setFormData loaded.
            uuid = dbKey + "_" + formCode;
            cv.put("uuid", uuid);
        }
        cv.put("scheme_name", scheme_name);
        cv.put("email", username);
        cv.put("district", district_main);

        cv.put("istestdata", isTestData);

        cv.put("name", name);
        cv.put("personal_email", email);
        cv.put("phone", phone);

        Intent toMain = new Intent(this, MainActivity.class);

        // Edit mode inserts nothing and exports under the name the form was opened with.
        if (status.equals("edit")) {
            dbKey = dbname;
            toMain.putExtra("status", "edit");
        } else {
            // Underscores in the scheme code become hyphens before the code leads the name: code
            // "S_12" with key "X_1600000000000" gives "S-12_X_1600000000000".
            String e_scheme_rep = scheme_code.replaceAll("_", "-");
            // The insert happens before exportDB is called, so the new row is already in the table
            // when the export runs.
            externalDatabase.insertDataInTable(cv, "initial_detail");
            dbKey = e_scheme_rep + "_" + dbKey;
            toMain.putExtra("status", "new");
        }
        toMain.putExtra("uuid", uuid);
        // The same dbKey goes to exportDB and to MainActivity as dbname.
        externalDatabase.exportDB(dbKey);
        Toast.makeText(this, "Data Saved Successfully!", Toast.LENGTH_LONG).show();

        toMain.putExtra("scheme_code", scheme_code);
        toMain.putExtra("dbname", dbKey);
        toMain.putExtra("date", date);

        toMain.putExtra("uuid", uuid);
        // finish removes this form from the back stack, so leaving MainActivity does not come back
        // here.
        startActivity(toMain);
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_to_home, menu);
        getActionBar();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            /**
             * if the home button is clicked, we change the activity to home
             */
            case R.id.action_home:
                // The home item opens Home and closes this form.
                Intent intent = new Intent(getApplicationContext(), Home.class);

                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*gps bata location updates suru garne*/
    public void locationmanager()
    {
        // On Android M and above, when neither fine nor coarse location is granted, the method
        // returns without requesting updates; otherwise GPS updates start with the limits declared
        // above.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
                MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
    }

    private class MyLocationListener implements LocationListener
    {
        public void onLocationChanged(Location location)
        {
            // Each fix overwrites latitude, longitude, accuracy and locationTime; the progress
            // dialog is dismissed once both coordinates are non-zero.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            accuracy = location.getAccuracy();

            locationTime = location.getTime();

            if (latitude != 0.0 && longitude != 0.0)
            {
                progressDialog.dismiss();
            }
        }

        /**
         * Opens the location settings when the provider is disabled
         */
        public void onProviderDisabled(String provider)
        {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }

        public void onProviderEnabled(String provider)
        {
        }

        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

    }

    /**
     * Formats the given date
     */
    public String parseDate(Date date)
    {
        // Unlike the date field's pattern, this one separates date and time with a space and uses
        // Locale.US.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    /**
     * Double variable to store the accuracy values
     */
    double accuracy;

    /**
     * Long variable to store the time values
     */
    long locationTime;


    @Override
    public void onBackPressed()
    {
        // The first press only warns. The second sends the task to the background and resets the
        // count, so the next press warns again.
        if (backPressCount == 0)
        {
            Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_LONG).show();
            backPressCount = 1;
        }
        else if (backPressCount == 1)
        {
            moveTaskToBack(true);
            backPressCount = 0;
        }
    }

    private void setFormData()
    {

        // Reads every initial_detail row; each pass overwrites the fields, so the values of the
        // last row are the ones that remain.
        ArrayList<Initial_details_Model> getdata = externalDatabase.getInitialDetail();

        for (int i = 0; i < getdata.size(); i++) {

            recordId = getdata.get(i).getId();
            uuid = getdata.get(i).getUuid();
            String dist = getdata.get(i).getDistrict();
            String munic = getdata.get(i).getMunicipality();
            String schemeCode = getdata.get(i).getScheme_code();
            String schemeName = getdata.get(i).getScheme_name();
            String studyDate = getdata.get(i).getDate();
            Boolean testData = getdata.get(i).getIstestdata();

            // The municipality and scheme adapters are filled for the stored district and
            // municipality first, so setSpinnerValue below can find those values in them.
            loadMunicipalities(dist);
            loadSchemesAccMunic(munic);

            // The checkbox shows the stored flag and is disabled in both cases, so an edit cannot
            // change it.
            if (testData) {
                this.testData.setChecked(true);
                this.testData.setEnabled(false);
            }
            else {
                this.testData.setChecked(false);
                this.testData.setEnabled(false);
            }

            dateField.setText(studyDate);
            // The date and each spinner are disabled after being set, so Sqliteconn saves the same
            // values it loaded.
            dateField.setEnabled(false);

            setSpinnerValue(dist, district);
            district.setEnabled(false);


            setSpinnerValue(schemeName, schemeNameSpinner);
            schemeNameSpinner.setEnabled(false);

            setSpinnerValue(schemeCode, schemeCodeSpinner);
            schemeCodeSpinner.setEnabled(false);

            setSpinnerValue(munic, Municipality);
            Municipality.setEnabled(false);

        }
    }
}
