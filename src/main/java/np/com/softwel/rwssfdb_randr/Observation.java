/*
 * Edits one stored observation: the observation_detail row whose form_id arrives in the launching
 * intent. The form holds observation type, structure number, GPS position, five work rows and four
 * photos. onCreate finds the views, fills the work group lists from the internal database and
 * wires the listeners, then copies an existing row in with setFormData. Picking a group reloads
 * that row's items, picking an item loads its unit, and dimension edits recompute its quantity.
 * Photos go from the camera into a temporary file and then into the row as scaled JPEG blobs. Save
 * validates, updates the row, exports the database and opens Observation_list.
 */
package np.com.softwel.rwssfdb_randr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.database.InternalDatabase;
import np.com.softwel.rwssfdb_randr.models.Observation_Model;
import np.com.softwel.rwssfdb_randr.models.Work_Item_Model;

/**
 * getEdittextValue, setEditextValue, getSpinnerValue, setSpinnerValue, scalePhoto,
 * setImageOrientation and setupUI are inherited from CommonActivity, because this class does not
 * declare them. Their behaviour is not defined here.
 */
public class Observation extends CommonActivity {


    /**
     * The form has five parallel work rows. Every widget, list and flag whose name ends in 1 to 5
     * belongs to that row, and the methods below branch on a row number with the same meaning.
     */
    Spinner workGroupSpinner1, workGroupSpinner2, workGroupSpinner3, workGroupSpinner4, workGroupSpinner5;
    Spinner workItemSpinner1, workItemSpinner2, workItemSpinner3, workItemSpinner4, workItemSpinner5;
    EditText unitText1, unitText2, unitText3, unitText4, unitText5, quantityText1, quantityText2, quantityText3, quantityText4, quantityText5;
    EditText otherItemText1, otherItemText2, otherItemText3, otherItemText4, otherItemText5;
    EditText diameterText2, diameterText3, diameterText4, diameterText5;
    EditText boxNumText1, boxNumText2, boxNumText3, boxNumText4, boxNumText5;
    Spinner sizeUnitSpinner1, sizeUnitSpinner2, sizeUnitSpinner3, sizeUnitSpinner4, sizeUnitSpinner5;
    Button saveButton, locateButton;
    LinearLayout gridLayout;
    EditText latitudeText, longitudeText, elevationText, structureNumberText, workDescriptionText, otherObservationText;
    EditText sizeText1, sizeText2, sizeText3, sizeText4, sizeText5;
    EditText remarkText1, remarkText2, remarkText3, remarkText4, remarkText5;
    EditText breadthText1, breadthText2, breadthText3, breadthText4, breadthText5;
    EditText lengthText1, lengthText2, lengthText3, lengthText4, lengthText5;
    EditText heightText1, heightText2, heightText3, heightText4, heightText5, diameterText1;
    /**
     * The work group of each row as read from the stored record in setFormData. A row's group
     * listener compares the current selection with it to decide whether the restored item list may
     * be kept.
     */
    String savedWorkGroup1, savedWorkGroup2, savedWorkGroup3, savedWorkGroup4, savedWorkGroup5;

    LinearLayout mainLayout;
    String uuid;
    String imei;
    TextView workTextView1, workTextView2, workTextView3, workTextView4, workTextView5;
    /**
     * dbName names both the image folder and the argument of every exportDB call. status is only
     * forwarded to Observation_list when saving.
     */
    String dbName, status;
    /**
     * The capture time text used in the temporary image's file name. onActivityResult rebuilds the
     * same name from imei and this value to find the file and delete it.
     */
    String timestamp, schemeCode;
    /**
     * Time of the latest GPS fix, in milliseconds as given by Location.getTime, written on every
     * fix.
     */
    long gpsTime;

    /**
     * Each photo slot's content description marks its state: "" means empty and a click opens the
     * camera; "image" means a stored picture is shown and a click opens the viewer.
     */
    ImageView photoView1, photoView2, photoView3, photoView4;
    /**
     * Key of the one record this screen edits. Every read goes through
     * getObservationDetail(formId) and every write through formIdWhereClause.
     */
    String formId;
    Button toggleButton;

    /**
     * The external database holds the observation_detail rows and is exported after each write.
     * The internal database only supplies the group, item and unit lookups.
     */
    ExternalDatabase externalDatabase;
    InternalDatabase internalDatabase;

    File imageDir;
    /**
     * Static, so the capture URI set in openCamera can still be read in onActivityResult by a new
     * instance of this activity, as long as the process has survived. It is also kept in the saved
     * instance state with photoIndex, timestamp and imageDir.
     */
    static Uri mCapturedImageURI;

    /**
     * Set only by the locate button, so it stays null until the first click. onDestroy checks for
     * that before removing the listener.
     */
    protected LocationManager locationManager;
    /**
     * The one GPS listener of this screen: another locate click re-registers it, and onDestroy
     * removes it.
     */
    MyLocationListener locationListener = new MyLocationListener();
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; //in Milliseconds

    /**
     * Alias of the activity so the anonymous listeners can pass it to Toast and permission checks.
     */
    final Context context = this;

    /**
     * photoIndex is the slot, 1 to 4, that the next camera result or viewer action applies to.
     * photoCount is how many slots show a stored picture; checkValidation needs at least 2.
     * imageSaved is 1 after a successful capture and 0 after a cancelled one.
     */
    int imageSaved, photoIndex, photoCount;

    int useDefaultImageName = 0; //0=use default image name, 1=use alternate image name
    Spinner observationTypeSpinner;
    /**
     * Shared by all five group listeners, so it holds whichever group was picked last, not the
     * group of any particular row.
     */
    String selectedWorkGroup;

    /**
     * Backing lists of the five item spinners. loadWorkItems clears and refills them, with the
     * placeholder entry always at position 0.
     */
    ArrayList<String> workItemList1 = new ArrayList<String>();
    ArrayList<String> workItemList2 = new ArrayList<String>();
    ArrayList<String> workItemList3 = new ArrayList<String>();
    ArrayList<String> workItemList4 = new ArrayList<String>();
    ArrayList<String> workItemList5 = new ArrayList<String>();
    /**
     * Rows returned for formId. Only element 0 is ever read, so one record per form_id is assumed.
     */
    ArrayList<Observation_Model> observationList = new ArrayList<Observation_Model>();
    /**
     * Request code for the phone state permission. onRequestPermissionsResult only reacts to this
     * value.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    ArrayList<String> workGroupList = new ArrayList<String>();
    /**
     * Tracks whether gridLayout is shown. It starts false to match the grid being hidden in
     * initialise.
     */
    boolean expanded = false;

    String imageFileName = "no_image.jpg";
    /**
     * Request code of the camera intent. onActivityResult ignores results that carry any other
     * code.
     */
    int cameraRequestCode = 1;
    /**
     * A found flag of 1 means setFormData matched the stored value in the spinner. For the work
     * items, a value of 1 also stops the row's group listener from reloading the item list. The
     * restored item selection therefore survives when that listener reports the stored group.
     */
    int observationTypeFound = 0, workItemFound1 = 0, workItemFound2 = 0, workItemFound3 = 0, workItemFound4 = 0, workItemFound5 = 0;
    String alternateImageName = "";
    /**
     * Set to 1 by loadUnit for that row. Switching the row's item to Other blanks the unit field
     * only after this is set. Until then a unit written by setFormData is left in place.
     */
    int unitLoaded1 = 0, unitLoaded2 = 0, unitLoaded3 = 0, unitLoaded4 = 0, unitLoaded5 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation);

        // Keeps the soft keyboard closed when the screen opens, so it does not cover the form
        // before a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = getIntent();
        // The extras name the scheme, the database file, the record (form_id), a uuid and a
        // status. The scheme, uuid, dbname and status are passed on to Observation_list on save.
        schemeCode = intent.getStringExtra("scheme_code");
        dbName = intent.getStringExtra("dbname");
        formId = intent.getStringExtra("form_id");
        uuid = intent.getStringExtra("uuid");
        status = intent.getStringExtra("status");
        // The system may recreate the screen while the camera app is open; the capture's slot and
        // file then come back from the saved state.
        if (savedInstanceState != null) {
            // photoIndex, timestamp, imageDir and the capture URI must survive recreation.
            // Otherwise onActivityResult would not know which slot to fill or which file to read
            // and delete.
            photoIndex = savedInstanceState.getInt("photoIndex");
            timestamp = savedInstanceState.getString("timestamp");
            imageDir = (File) savedInstanceState.getSerializable("imageDir");
            mCapturedImageURI = savedInstanceState.getParcelable("mCapturedImageURI");
        }

        // Order matters: initialise finds every view and creates both database helpers, which
        // loadSpinnerData and all the listeners below use. loadIMEI either reads the device id now
        // or asks for permission and reads it later in onRequestPermissionsResult.
        initialise();
        loadSpinnerData();
        loadIMEI();

        //enable the other observation text only when Other is selected
        observationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Runs for the initial selection as well as for user choices, so the Other field's
                // enabled state always follows the spinner.
                String oItem = observationTypeSpinner.getSelectedItem().toString();
                if (oItem.equals("Other")) {
                    otherObservationText.setEnabled(true);
                } else {
                    otherObservationText.setEnabled(false);
                    // Clears typed text when another type is chosen. Returning to Other then
                    // starts from an empty field, and saveData only reads this field when the type
                    // is Other.
                    otherObservationText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Row 1 item handler, repeated for rows 2 to 5 below. Other unlocks free text for the item
        // name and the unit. Any other entry, including the placeholder, locks both fields, looks
        // up its unit and clears the typed name.
        workItemSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String workItem = workItemSpinner1.getSelectedItem().toString();
                if (workItem.equals("Other")) {
                    boxNumText1.setVisibility(View.GONE);
                    otherItemText1.setEnabled(true);
                    unitText1.setEnabled(true);
                    // The unit is only blanked when loadUnit has already run for the row. A custom
                    // unit that setFormData restored for a stored Other item is therefore not
                    // wiped.
                    if (unitLoaded1 != 0) {
                        unitText1.setText("");
                    }
                } else {
                    // The box number field is shown only for Gabion. saveData still stores every
                    // row's box number text, visible or not.
                    if (workItem.equals("Gabion")) {
                        boxNumText1.setVisibility(View.VISIBLE);
                    } else {
                        boxNumText1.setVisibility(View.GONE);
                    }
                    // The unit comes from the internal database by item name. The placeholder text
                    // is looked up in the same way.
                    loadUnit(workItem, 1);
                    otherItemText1.setEnabled(false);
                    unitText1.setEnabled(false);
                    otherItemText1.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 2: Other unlocks name and unit, Gabion shows the box
        // number field, and any other item loads its unit.
        workItemSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String workItem = workItemSpinner2.getSelectedItem().toString();
                if (workItem.equals("Other")) {
                    boxNumText2.setVisibility(View.GONE);
                    otherItemText2.setEnabled(true);
                    unitText2.setEnabled(true);
                    if (unitLoaded2 != 0) {
                        unitText2.setText("");
                    }
                } else {
                    if (workItem.equals("Gabion")) {
                        boxNumText2.setVisibility(View.VISIBLE);
                    } else {
                        boxNumText2.setVisibility(View.GONE);
                    }
                    loadUnit(workItem, 2);
                    otherItemText2.setEnabled(false);
                    unitText2.setEnabled(false);
                    otherItemText2.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 3.
        workItemSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String workItem = workItemSpinner3.getSelectedItem().toString();
                if (workItem.equals("Other")) {
                    boxNumText3.setVisibility(View.GONE);
                    otherItemText3.setEnabled(true);
                    unitText3.setEnabled(true);
                    if (unitLoaded3 != 0) {
                        unitText3.setText("");
                    }
                } else {
                    if (workItem.equals("Gabion")) {
                        boxNumText3.setVisibility(View.VISIBLE);
                    } else {
                        boxNumText3.setVisibility(View.GONE);
                    }
                    loadUnit(workItem, 3);
                    otherItemText3.setEnabled(false);
                    unitText3.setEnabled(false);
                    otherItemText3.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 4.
        workItemSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String workItem = workItemSpinner4.getSelectedItem().toString();
                if (workItem.equals("Other")) {
                    boxNumText4.setVisibility(View.GONE);
                    otherItemText4.setEnabled(true);
                    unitText4.setEnabled(true);
                    if (unitLoaded4 != 0) {
                        unitText4.setText("");
                    }
                } else {
                    if (workItem.equals("Gabion")) {
                        boxNumText4.setVisibility(View.VISIBLE);
                    } else {
                        boxNumText4.setVisibility(View.GONE);
                    }
                    loadUnit(workItem, 4);
                    otherItemText4.setEnabled(false);
                    unitText4.setEnabled(false);
                    otherItemText4.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 5.
        workItemSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String workItem = workItemSpinner5.getSelectedItem().toString();
                if (workItem.equals("Other")) {
                    boxNumText5.setVisibility(View.GONE);
                    otherItemText5.setEnabled(true);
                    unitText5.setEnabled(true);
                    if (unitLoaded5 != 0) {
                        unitText5.setText("");
                    }
                } else {
                    if (workItem.equals("Gabion")) {
                        boxNumText5.setVisibility(View.VISIBLE);
                    } else {
                        boxNumText5.setVisibility(View.GONE);
                    }
                    loadUnit(workItem, 5);
                    otherItemText5.setEnabled(false);
                    unitText5.setEnabled(false);
                    otherItemText5.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // On each touch inside the grid, the parent is asked not to intercept the gesture, so a
        // scrolling parent does not take it away. Returning false lets the touch still reach the
        // grid's own views.
        gridLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // Flips the grid between shown and hidden and swaps the arrow image to match, keeping
        // expanded in step with the visibility.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!expanded) {
                    gridLayout.setVisibility(View.VISIBLE);
                    toggleButton.setBackgroundResource(R.drawable.up);
                    expanded = true;
                } else {
                    gridLayout.setVisibility(View.GONE);
                    toggleButton.setBackgroundResource(R.drawable.down);
                    expanded = false;
                }
            }
        });

        //click listener for Photo 1
        photoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoIndex = 1;
                String ss = photoView1.getContentDescription().toString();
                if (ss.equals("")) {
                    openCamera();
                } else {
                    showImage();
                }
            }
        });

        //click listener for Photo 2
        photoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoIndex = 2;
                String ss = photoView2.getContentDescription().toString();
                if (ss.equals("")) {
                    openCamera();
                } else {
                    showImage();
                }
            }
        });

        //click listener for Photo 3
        photoView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoIndex = 3;
                String ss = photoView3.getContentDescription().toString();
                if (ss.equals("")) {
                    openCamera();
                } else {
                    showImage();
                }
            }
        });

        //click listener for Photo 4
        photoView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoIndex = 4;
                String ss = photoView4.getContentDescription().toString();
                if (ss.equals("")) {
                    openCamera();
                } else {
                    showImage();
                }
            }
        });


        //save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    saveData();
                }
            }
        });

        //locate button pressed
        locateButton.setOnClickListener(new View.OnClickListener() {
            // Without either location permission the click does nothing, and no permission is
            // requested here. Each click registers the screen's one GPS listener again, with a 1 s
            // and 1 m threshold.
            @Override
            public void onClick(View view) {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) !=
                        PackageManager.PERMISSION_GRANTED &&
                        (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) !=
                                PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Fixes arrive on MyLocationListener.onLocationChanged, which writes the three
                // read-only coordinate fields. Only the GPS provider is used.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MINIMUM_TIME_BETWEEN_UPDATES,
                        MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                        locationListener
                );
            }
        });

        // Row 1 group handler, repeated for rows 2 to 5. A group different from the stored one
        // resets the row's found flag, and then the item list is rebuilt. Example: stored group A
        // with its item restored gives flag 1, so a selection of A keeps the list; choosing B
        // resets the flag and reloads.
        workGroupSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedWorkGroup = workGroupSpinner1.getSelectedItem().toString();
                // getSelectedItem().toString() cannot give null here, so this guard always passes.
                // The comparison itself is against the stored group, which may be null when no
                // record was loaded.
                if (!(selectedWorkGroup == null)) {
                    if (!selectedWorkGroup.equals(savedWorkGroup1)) {
                        workItemFound1 = 0;
                    }
                }

                if (workItemFound1 == 0) {
                    loadWorkItems(selectedWorkGroup, 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 2, keyed on savedWorkGroup2 and workItemFound2.
        workGroupSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedWorkGroup = workGroupSpinner2.getSelectedItem().toString();
                if (!(selectedWorkGroup == null)) {
                    if (!selectedWorkGroup.equals(savedWorkGroup2)) {
                        workItemFound2 = 0;
                    }
                }
                if (workItemFound2 == 0) {
                    loadWorkItems(selectedWorkGroup, 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 3.
        workGroupSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedWorkGroup = workGroupSpinner3.getSelectedItem().toString();
                if (!(selectedWorkGroup == null)) {
                    if (!selectedWorkGroup.equals(savedWorkGroup3)) {
                        workItemFound3 = 0;
                    }
                }
                if (workItemFound3 == 0) {
                    loadWorkItems(selectedWorkGroup, 3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 4.
        workGroupSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedWorkGroup = workGroupSpinner4.getSelectedItem().toString();
                if (!(selectedWorkGroup == null)) {
                    if (!selectedWorkGroup.equals(savedWorkGroup4)) {
                        workItemFound4 = 0;
                    }
                }
                if (workItemFound4 == 0) {
                    loadWorkItems(selectedWorkGroup, 4);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same behaviour as row 1 for row 5.
        workGroupSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedWorkGroup = workGroupSpinner5.getSelectedItem().toString();
                if (!(selectedWorkGroup == null)) {
                    if (!selectedWorkGroup.equals(savedWorkGroup5)) {
                        workItemFound5 = 0;
                    }
                }
                if (workItemFound5 == 0) {
                    loadWorkItems(selectedWorkGroup, 5);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Every edit of row 1's length, breadth, height or diameter recomputes quantity 1, so the
        // quantity field follows the dimensions. setFormData writes the stored quantity after the
        // dimensions, which keeps the saved figure when the screen opens.
        lengthText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(1);
            }
        });
        breadthText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(1);
            }
        });
        heightText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(1);
            }
        });
        diameterText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(1);
            }
        });

        // Row 2's four dimension fields each recompute quantity 2 after every edit, in the same
        // way as row 1.
        breadthText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(2);
            }
        });
        heightText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(2);
            }
        });
        lengthText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(2);
            }
        });
        diameterText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(2);
            }
        });

        // Row 3's four dimension fields each recompute quantity 3 after every edit.
        breadthText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(3);
            }
        });
        heightText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(3);
            }
        });
        lengthText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(3);
            }
        });
        diameterText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(3);
            }
        });

        // Row 4's four dimension fields each recompute quantity 4 after every edit.
        lengthText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(4);
            }
        });
        breadthText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(4);
            }
        });
        heightText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(4);
            }
        });
        diameterText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(4);
            }
        });


        // Row 5's four dimension fields each recompute quantity 5 after every edit.
        lengthText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(5);
            }
        });
        heightText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(5);
            }
        });
        breadthText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(5);
            }
        });
        diameterText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcQuantity(5);
            }
        });

        //load the form data from database
        observationList = externalDatabase.getObservationDetail(formId);
        // With no stored row, the form stays blank with its placeholders, latitude stays empty and
        // photoCount stays 0.
        if (observationList.size() > 0) {
            setFormData();
        }

    }

    /**
     * Reads the four dimension fields of the given row, computes the quantity and writes it into
     * that row's quantity field. A row number outside 1 to 5 does nothing.
     */
    private void calcQuantity(int groupNo) {
        String quantity;
        if (groupNo == 1) {
            quantity = calculate(getEdittextValue(lengthText1), getEdittextValue(breadthText1), getEdittextValue(heightText1), getEdittextValue(diameterText1));
            setEditextValue(quantity, quantityText1);
        } else if (groupNo == 2) {
            quantity = calculate(getEdittextValue(lengthText2), getEdittextValue(breadthText2), getEdittextValue(heightText2), getEdittextValue(diameterText2));
            setEditextValue(quantity, quantityText2);
        } else if (groupNo == 3) {
            quantity = calculate(getEdittextValue(lengthText3), getEdittextValue(breadthText3), getEdittextValue(heightText3), getEdittextValue(diameterText3));
            setEditextValue(quantity, quantityText3);
        } else if (groupNo == 4) {
            quantity = calculate(getEdittextValue(lengthText4), getEdittextValue(breadthText4), getEdittextValue(heightText4), getEdittextValue(diameterText4));
            setEditextValue(quantity, quantityText4);
        } else if (groupNo == 5) {
            quantity = calculate(getEdittextValue(lengthText5), getEdittextValue(breadthText5), getEdittextValue(heightText5), getEdittextValue(diameterText5));
            setEditextValue(quantity, quantityText5);
        }
    }

    /**
     * Empty, "0", "0.0" and "." count as not given and become 1, so they drop out of products. The
     * flags record which of breadth, height and diameter were given, while length has no flag.
     * Other zero spellings, such as "0.00", are parsed as 0 and make the product 0.
     */
    private String calculate(String length, String breadth, String height, String diameter) {
        int _height = 0;
        int _breadth = 0;
        int _diameter = 0;

        if (length.isEmpty() || length.equals("0.0") || length.equals("0") || length.equals(".")) {
            length = "1";
        }

        if (breadth.isEmpty() || breadth.equals("0.0") || breadth.equals("0") || breadth.equals(".")) {
            _breadth = 0;
            breadth = "1";
        } else {
            _breadth = 1;
        }

        if (height.isEmpty() || height.equals("0.0") || height.equals("0") || height.equals(".")) {
            height = "1";
            _height = 0;
        } else {
            _height = 1;
        }

        if (diameter.isEmpty() || diameter.equals("0.0") || diameter.equals("0") || diameter.equals(".")) {
            diameter = "1";
            _diameter = 0;
        } else {
            _diameter = 1;
        }

        // Only the four blank-like spellings above are replaced. Any other text reaches
        // Double.parseDouble unchanged and is parsed as written.
        double l = Double.parseDouble(length);
        double b = Double.parseDouble(breadth);
        double h = Double.parseDouble(height);
        double d = Double.parseDouble(diameter);

        // without a diameter: box volume; with diameter and height: cylinder volume; else circumference times breadth
        double quantity;
        // Without a diameter: l*b*h, so l=2, b=3 and blank h give 6.00. Diameter with height:
        // pi*d*d/4*h, so d=0.5 and h=2 give 0.39. Diameter with breadth but no height: pi*d*b, so
        // d=0.5 and b=10 give 15.71. Length is unused once a diameter is given.
        if (_diameter == 0) {
            quantity = l * b * h;
        } else if (_height == 1) {
            quantity = 3.1415927 * d * d / 4 * h;
        } else if (_breadth == 1) {
            quantity = d * 3.1415927 * b;
        } else {
            // A diameter with neither height nor breadth gives 0, shown as "0.00".
            quantity = 0;
        }

        // Locale.US keeps the decimal separator a dot whatever the device locale, with two
        // decimals, such as 15.71.
        return String.format(Locale.US, "%.2f", quantity);
    }

    /**
     * Binds every view, applies DecimalDigitsInputFilter to the quantity and dimension fields,
     * hides the grid and creates both database helpers. It must run before any other method here
     * touches a view or a database.
     */
    private void initialise() {
        saveButton = findViewById(R.id.save);

        locateButton = findViewById(R.id.btnLocate);

        latitudeText = findViewById(R.id.txtLatitude);
        // The coordinate fields are disabled, so only MyLocationListener or setFormData fill them.
        latitudeText.setEnabled(false);
        longitudeText = findViewById(R.id.txtLongitude);
        longitudeText.setEnabled(false);
        elevationText = findViewById(R.id.txtElevation);
        elevationText.setEnabled(false);
        structureNumberText = findViewById(R.id.txtNumber);

        workDescriptionText = findViewById(R.id.work_description);

        photoView1 = findViewById(R.id.photo1);
        photoView2 = findViewById(R.id.photo2);
        photoView3 = findViewById(R.id.photo3);
        photoView4 = findViewById(R.id.photo4);

        observationTypeSpinner = findViewById(R.id.observation_type);

        workGroupSpinner1 = findViewById(R.id.work_group_1);
        workGroupSpinner2 = findViewById(R.id.work_group_2);
        workGroupSpinner3 = findViewById(R.id.work_group_3);
        workGroupSpinner4 = findViewById(R.id.work_group_4);
        workGroupSpinner5 = findViewById(R.id.work_group_5);

        workItemSpinner1 = findViewById(R.id.work_item_1);
        workItemSpinner2 = findViewById(R.id.work_item_2);
        workItemSpinner3 = findViewById(R.id.work_item_3);
        workItemSpinner4 = findViewById(R.id.work_item_4);
        workItemSpinner5 = findViewById(R.id.work_item_5);

        otherObservationText = findViewById(R.id.txtOther);
        unitText1 = findViewById(R.id.txtUnit1);
        unitText2 = findViewById(R.id.txtUnit2);
        unitText3 = findViewById(R.id.txtUnit3);
        unitText4 = findViewById(R.id.txtUnit4);
        unitText5 = findViewById(R.id.txtUnit5);

        quantityText1 = findViewById(R.id.txtQuantity1);
        // Each setFilters call replaces the field's filter array rather than adding to it, so this
        // filter is the only one on the field.
        quantityText1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        quantityText2 = findViewById(R.id.txtQuantity2);
        quantityText2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        quantityText3 = findViewById(R.id.txtQuantity3);
        quantityText3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        quantityText4 = findViewById(R.id.txtQuantity4);
        quantityText4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        quantityText5 = findViewById(R.id.txtQuantity5);
        quantityText5.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        otherItemText1 = findViewById(R.id.txtOther1);
        otherItemText2 = findViewById(R.id.txtOther2);
        otherItemText3 = findViewById(R.id.txtOther3);
        otherItemText4 = findViewById(R.id.txtOther4);
        otherItemText5 = findViewById(R.id.txtOther5);

        sizeText1 = findViewById(R.id.txtSize1);
        sizeText2 = findViewById(R.id.txtSize2);
        sizeText3 = findViewById(R.id.txtSize3);
        sizeText4 = findViewById(R.id.txtSize4);
        sizeText5 = findViewById(R.id.txtSize5);

        sizeUnitSpinner1 = findViewById(R.id.spSizeUnit1);
        sizeUnitSpinner2 = findViewById(R.id.spSizeUnit2);
        sizeUnitSpinner3 = findViewById(R.id.spSizeUnit3);
        sizeUnitSpinner4 = findViewById(R.id.spSizeUnit4);
        sizeUnitSpinner5 = findViewById(R.id.spSizeUnit5);

        remarkText1 = findViewById(R.id.remark1);
        remarkText2 = findViewById(R.id.remark2);
        remarkText3 = findViewById(R.id.remark3);
        remarkText4 = findViewById(R.id.remark4);
        remarkText5 = findViewById(R.id.remark5);

        lengthText1 = findViewById(R.id.txtLength_1);
        lengthText1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        lengthText2 = findViewById(R.id.txtLength_2);
        lengthText2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        lengthText3 = findViewById(R.id.txtLength_3);
        lengthText3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        lengthText4 = findViewById(R.id.txtLength_4);
        lengthText4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        lengthText5 = findViewById(R.id.txtLength_5);
        lengthText5.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        breadthText1 = findViewById(R.id.txtBreadth_1);
        breadthText1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        breadthText2 = findViewById(R.id.txtBreadth_2);
        breadthText3 = findViewById(R.id.txtBreadth_3);
        breadthText4 = findViewById(R.id.txtBreadth_4);
        breadthText5 = findViewById(R.id.txtBreadth_5);

        heightText1 = findViewById(R.id.txtHeight_1);
        heightText2 = findViewById(R.id.txtHeight_2);
        heightText3 = findViewById(R.id.txtHeight_3);
        heightText4 = findViewById(R.id.txtHeight_4);
        heightText5 = findViewById(R.id.txtHeight_5);

        diameterText1 = findViewById(R.id.txtDiameter_1);
        diameterText2 = findViewById(R.id.txtDiameter_2);
        diameterText3 = findViewById(R.id.txtDiameter_3);
        diameterText4 = findViewById(R.id.txtDiameter_4);
        diameterText5 = findViewById(R.id.txtDiameter_5);

        boxNumText5 = findViewById(R.id.txtGB5);
        boxNumText4 = findViewById(R.id.txtGB4);
        boxNumText3 = findViewById(R.id.txtGB3);
        boxNumText2 = findViewById(R.id.txtGB2);
        boxNumText1 = findViewById(R.id.txtGB1);

        breadthText2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        breadthText3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        breadthText4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        breadthText5.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        heightText1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        heightText2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        heightText3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        heightText4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        heightText5.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        diameterText1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        diameterText2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        diameterText3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        diameterText4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        diameterText5.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        toggleButton = findViewById(R.id.btnShowHide2);

        workTextView1 = findViewById(R.id.work1);
        workTextView2 = findViewById(R.id.work2);
        workTextView3 = findViewById(R.id.work3);
        workTextView4 = findViewById(R.id.work4);
        workTextView5 = findViewById(R.id.work5);

        gridLayout = findViewById(R.id.gridView1);

        // Hidden at start to match expanded being false; the toggle button shows it.
        gridLayout.setVisibility(View.GONE);
        externalDatabase = new ExternalDatabase(getApplicationContext());
        internalDatabase = new InternalDatabase(getApplicationContext());

        mainLayout = findViewById(R.id.layout_main);
        // Hands the root layout and this activity to the inherited setupUI.
        setupUI(mainLayout, context);
    }


    /**
     * Shows the stored photo of slot photoIndex in a dialog, with an option to delete it. The row
     * is read again from the database rather than taken from the earlier list, so a photo just
     * saved by onActivityResult is included.
     */
    private void showImage() {
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_full_image, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(layout);
        ImageView ivViewImage = layout.findViewById(R.id.iv_view_image);
        observationList = externalDatabase.getObservationDetail(formId);

        byte[] image = null;
        // Any photoIndex other than 1 to 3 falls through to slot 4.
        if (photoIndex == 1) {
            image = observationList.get(0).getImage1();
        } else if (photoIndex == 2) {
            image = observationList.get(0).getImage2();
        } else if (photoIndex == 3) {
            image = observationList.get(0).getImage3();
        } else {
            image = observationList.get(0).getImage4();
        }

        // decodeByteArray returns null for bytes that are not an image. The dialog then opens
        // without a picture.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);

        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            Log.i("TakeImage", "SizeInImageVideo: " + bitmap.getByteCount());
            ivViewImage.setImageDrawable(drawable);
        }

        alert.setCancelable(true);
        // The positive button is labelled Cancel and only closes the dialog. Deletion sits on the
        // negative button.
        alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alert.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deleting writes an empty value into the slot's column rather than null. That
                // value does not decode to a picture, so setFormData later leaves the slot empty
                // and uncounted.
                ContentValues values = new ContentValues();
                if (photoIndex == 1) {
                    values.put("image1", "");
                } else if (photoIndex == 2) {
                    values.put("image2", "");
                } else if (photoIndex == 3) {
                    values.put("image3", "");
                } else if (photoIndex == 4) {
                    values.put("image4", "");
                }
                boolean isDeleted = externalDatabase.updateTableData(values, formIdWhereClause(), "observation_detail");
                // The export runs whether or not the update succeeded. The slot view and
                // photoCount only change on success.
                externalDatabase.exportDB(dbName);
                if (isDeleted) {
                    Toast.makeText(getApplicationContext(), "Record Deleted...", Toast.LENGTH_SHORT).show();
                    if (photoIndex == 1) {
                        // The slot is reset to the placeholder image and an empty description, so
                        // the next click opens the camera. photoCount drops, so checkValidation
                        // may reject a save again.
                        photoView1.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photoView1.setContentDescription("");
                        photoCount--;
                    } else if (photoIndex == 2) {
                        photoView2.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photoView2.setContentDescription("");
                        photoCount--;
                    } else if (photoIndex == 3) {
                        photoView3.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photoView3.setContentDescription("");
                        photoCount--;
                    } else if (photoIndex == 4) {
                        photoView4.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photoView4.setContentDescription("");
                        photoCount--;
                    }
                }
            }
        });
        alert.show();
    }

    /**
     * Writes the internal database's unit for itemName into row focus (1 to 5) and marks that
     * row's unit as loaded. An out-of-range row does nothing.
     */
    private void loadUnit(String itemName, int focus) {
        String unit = internalDatabase.getUnit(itemName);
        if (focus == 1) {
            unitText1.setText(unit);
            unitLoaded1 = 1;
        } else if (focus == 2) {
            unitText2.setText(unit);
            unitLoaded2 = 1;
        } else if (focus == 3) {
            unitText3.setText(unit);
            unitLoaded3 = 1;
        } else if (focus == 4) {
            unitText4.setText(unit);
            unitLoaded4 = 1;
        } else if (focus == 5) {
            unitText5.setText(unit);
            unitLoaded5 = 1;
        }

    }

    /**
     * Rebuilds row which's item list from the internal database for workGroup, with the
     * placeholder first. A fresh adapter is attached, so the item spinner starts again at the
     * placeholder unless a selection is set afterwards.
     */
    private void loadWorkItems(String workGroup, int which) {
        ArrayList<Work_Item_Model> workItemModelArrayList = internalDatabase.getWorkItems(workGroup);

        if (which == 1) {
            workItemList1.clear();
            workItemList1.add("-- Select a work item --");

            if (workItemModelArrayList.size() > 0) {
                for (int i = 0; i < workItemModelArrayList.size(); i++) {
                    String wg = workItemModelArrayList.get(i).getWork_item();
                    workItemList1.add(wg);
                }
            }

            // The closed spinner uses the platform item layout and the drop-down uses spinner_bg,
            // as in every row.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workItemList1);

            arrayAdapter.setDropDownViewResource(R.layout.spinner_bg);
            workItemSpinner1.setAdapter(arrayAdapter);

        } else if (which == 2) {
            workItemList2.clear();
            workItemList2.add("-- Select a work item --");

            if (workItemModelArrayList.size() > 0) {
                for (int i = 0; i < workItemModelArrayList.size(); i++) {
                    String wg = workItemModelArrayList.get(i).getWork_item();
                    workItemList2.add(wg);
                }
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workItemList2);

            arrayAdapter.setDropDownViewResource(R.layout.spinner_bg);
            workItemSpinner2.setAdapter(arrayAdapter);

        } else if (which == 3) {
            workItemList3.clear();
            workItemList3.add("-- Select a work item --");

            if (workItemModelArrayList.size() > 0) {
                for (int i = 0; i < workItemModelArrayList.size(); i++) {
                    String wg = workItemModelArrayList.get(i).getWork_item();
                    workItemList3.add(wg);
                }
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workItemList3);

            arrayAdapter.setDropDownViewResource(R.layout.spinner_bg);
            workItemSpinner3.setAdapter(arrayAdapter);

        } else if (which == 4) {
            workItemList4.clear();
            workItemList4.add("-- Select a work item --");

            if (workItemModelArrayList.size() > 0) {
                for (int i = 0; i < workItemModelArrayList.size(); i++) {
                    String wg = workItemModelArrayList.get(i).getWork_item();
                    workItemList4.add(wg);
                }
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workItemList4);

            arrayAdapter.setDropDownViewResource(R.layout.spinner_bg);
            workItemSpinner4.setAdapter(arrayAdapter);

        } else if (which == 5) {
            workItemList5.clear();
            workItemList5.add("-- Select a work item --");

            if (workItemModelArrayList.size() > 0) {
                for (int i = 0; i < workItemModelArrayList.size(); i++) {
                    String wg = workItemModelArrayList.get(i).getWork_item();
                    workItemList5.add(wg);
                }
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workItemList5);

            arrayAdapter.setDropDownViewResource(R.layout.spinner_bg);
            workItemSpinner5.setAdapter(arrayAdapter);

        }

    }


    /**
     * Fills the five group spinners from the internal database, with the placeholder at position
     * 0. One adapter and one list are shared by all five spinners, so the lists are the same in
     * every row.
     */
    private void loadSpinnerData() {
        workGroupList.clear();
        workGroupList.add("-- Select a work group --");

        ArrayList<Work_Item_Model> workGroupModel = internalDatabase.getGroup();

        if (workGroupModel.size() > 0) {
            for (int i = 0; i < workGroupModel.size(); i++) {
                String wg = workGroupModel.get(i).getWork_group();
                workGroupList.add(wg);
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workGroupList);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workGroupSpinner1.setAdapter(arrayAdapter);
        workGroupSpinner2.setAdapter(arrayAdapter);
        workGroupSpinner3.setAdapter(arrayAdapter);
        workGroupSpinner4.setAdapter(arrayAdapter);
        workGroupSpinner5.setAdapter(arrayAdapter);
    }

    /**
     * Collects every form value into one ContentValues and updates the current row. It then
     * exports the database, opens Observation_list and closes this screen. Callers run
     * checkValidation first; photos are not part of this update, so stored images stay as they
     * are.
     */
    private void saveData() {


        String observation_type = getSpinnerValue(observationTypeSpinner);

        String work_group_1 = workGroupSpinner1.getSelectedItem().toString();
        // Placeholder entries are stored as empty text, so an untouched row saves as blank
        // strings.
        if (work_group_1.equals("-- Select a work group --")) {
            work_group_1 = "";
        }

        String work_group_2 = workGroupSpinner2.getSelectedItem().toString();
        if (work_group_2.equals("-- Select a work group --")) {
            work_group_2 = "";
        }

        String work_group_3 = workGroupSpinner3.getSelectedItem().toString();
        if (work_group_3.equals("-- Select a work group --")) {
            work_group_3 = "";
        }

        String work_group_4 = workGroupSpinner4.getSelectedItem().toString();
        if (work_group_4.equals("-- Select a work group --")) {
            work_group_4 = "";
        }

        String work_group_5 = workGroupSpinner5.getSelectedItem().toString();
        if (work_group_5.equals("-- Select a work group --")) {
            work_group_5 = "";
        }


        String work_item_1 = workItemSpinner1.getSelectedItem().toString();
        if (work_item_1.equals("-- Select a work item --")) {
            work_item_1 = "";
        }
        String work_item_2 = workItemSpinner2.getSelectedItem().toString();
        if (work_item_2.equals("-- Select a work item --")) {
            work_item_2 = "";
        }

        String work_item_3 = workItemSpinner3.getSelectedItem().toString();
        if (work_item_3.equals("-- Select a work item --")) {
            work_item_3 = "";
        }

        String work_item_4 = workItemSpinner4.getSelectedItem().toString();
        if (work_item_4.equals("-- Select a work item --")) {
            work_item_4 = "";
        }

        String work_item_5 = workItemSpinner5.getSelectedItem().toString();
        if (work_item_5.equals("-- Select a work item --")) {
            work_item_5 = "";
        }

        String unit_1 = unitText1.getText().toString();
        String unit_2 = unitText2.getText().toString();
        String unit_3 = unitText3.getText().toString();
        String unit_4 = unitText4.getText().toString();
        String unit_5 = unitText5.getText().toString();

        String quantity_1 = quantityText1.getText().toString();
        String quantity_2 = quantityText2.getText().toString();
        String quantity_3 = quantityText3.getText().toString();
        String quantity_4 = quantityText4.getText().toString();
        String quantity_5 = quantityText5.getText().toString();

        // For Other, the typed text replaces the word itself. A reload then finds no matching
        // entry, and setFormData selects Other and puts the text back in the free-text field.
        if (observation_type.equals("Other")) {
            observation_type = otherObservationText.getText().toString();
        }

        if (work_item_1.equals("Other")) {
            work_item_1 = otherItemText1.getText().toString();
        }
        if (work_item_2.equals("Other")) {
            work_item_2 = otherItemText2.getText().toString();
        }
        if (work_item_3.equals("Other")) {
            work_item_3 = otherItemText3.getText().toString();
        }
        if (work_item_4.equals("Other")) {
            work_item_4 = otherItemText4.getText().toString();
        }
        if (work_item_5.equals("Other")) {
            work_item_5 = otherItemText5.getText().toString();
        }

        String structure_number = structureNumberText.getText().toString();
        String work_description = workDescriptionText.getText().toString();

        // checkValidation requires structure number text, and the value is stored as an integer.
        int structureNumber = Integer.parseInt(structure_number);

        // checkValidation requires text in all three coordinate fields and a latitude other than
        // "0.0". The text normally comes from Double.toString, so it parses back directly.
        double latitude = Double.parseDouble(latitudeText.getText().toString());
        double longitude = Double.parseDouble(longitudeText.getText().toString());
        double elevation = Double.parseDouble(elevationText.getText().toString());


        ContentValues cv = new ContentValues();
        cv.put("observation_type", observation_type);
        cv.put("structure_number", structureNumber);
        cv.put("work_description", work_description);

        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("elevation", elevation);

        cv.put("work_group_1", work_group_1);
        cv.put("work_group_2", work_group_2);
        cv.put("work_group_3", work_group_3);
        cv.put("work_group_4", work_group_4);
        cv.put("work_group_5", work_group_5);
        cv.put("work_item_1", work_item_1);
        cv.put("work_item_2", work_item_2);
        cv.put("work_item_3", work_item_3);
        cv.put("work_item_4", work_item_4);
        cv.put("work_item_5", work_item_5);
        cv.put("unit_1", unit_1);
        cv.put("unit_2", unit_2);
        cv.put("unit_3", unit_3);
        cv.put("unit_4", unit_4);
        cv.put("unit_5", unit_5);
        cv.put("quantity_1", quantity_1);
        cv.put("quantity_2", quantity_2);
        cv.put("quantity_3", quantity_3);
        cv.put("quantity_4", quantity_4);
        cv.put("quantity_5", quantity_5);

        cv.put("size_1", getEdittextValue(sizeText1));
        cv.put("size_2", getEdittextValue(sizeText2));
        cv.put("size_3", getEdittextValue(sizeText3));
        cv.put("size_4", getEdittextValue(sizeText4));
        cv.put("size_5", getEdittextValue(sizeText5));

        cv.put("size_unit_1", getSpinnerValue(sizeUnitSpinner1));
        cv.put("size_unit_2", getSpinnerValue(sizeUnitSpinner2));
        cv.put("size_unit_3", getSpinnerValue(sizeUnitSpinner3));
        cv.put("size_unit_4", getSpinnerValue(sizeUnitSpinner4));
        cv.put("size_unit_5", getSpinnerValue(sizeUnitSpinner5));

        cv.put("remark_1", getEdittextValue(remarkText1));
        cv.put("remark_2", getEdittextValue(remarkText2));
        cv.put("remark_3", getEdittextValue(remarkText3));
        cv.put("remark_4", getEdittextValue(remarkText4));
        cv.put("remark_5", getEdittextValue(remarkText5));

        cv.put("length_1", getEdittextValue(lengthText1));
        cv.put("length_2", getEdittextValue(lengthText2));
        cv.put("length_3", getEdittextValue(lengthText3));
        cv.put("length_4", getEdittextValue(lengthText4));
        cv.put("length_5", getEdittextValue(lengthText5));

        cv.put("breadth_1", getEdittextValue(breadthText1));
        cv.put("breadth_2", getEdittextValue(breadthText2));
        cv.put("breadth_3", getEdittextValue(breadthText3));
        cv.put("breadth_4", getEdittextValue(breadthText4));
        cv.put("breadth_5", getEdittextValue(breadthText5));

        cv.put("height_1", getEdittextValue(heightText1));
        cv.put("height_2", getEdittextValue(heightText2));
        cv.put("height_3", getEdittextValue(heightText3));
        cv.put("height_4", getEdittextValue(heightText4));
        cv.put("height_5", getEdittextValue(heightText5));

        cv.put("diameter_1", getEdittextValue(diameterText1));
        cv.put("diameter_2", getEdittextValue(diameterText2));
        cv.put("diameter_3", getEdittextValue(diameterText3));
        cv.put("diameter_4", getEdittextValue(diameterText4));
        cv.put("diameter_5", getEdittextValue(diameterText5));

        cv.put("box_no1", getEdittextValue(boxNumText1));
        cv.put("box_no2", getEdittextValue(boxNumText2));
        cv.put("box_no3", getEdittextValue(boxNumText3));
        cv.put("box_no4", getEdittextValue(boxNumText4));
        cv.put("box_no5", getEdittextValue(boxNumText5));


        // Only the row with this form_id changes. The boolean result is not checked, and the
        // success message below is shown either way.
        externalDatabase.updateTableData(cv, formIdWhereClause(), "observation_detail");



        externalDatabase.exportDB(dbName);
        // Opening the list passes on the same identity extras this screen received, including
        // status. finish removes this screen from the back stack.
        Intent intent = new Intent(this, Observation_list.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("scheme_code", schemeCode);
        intent.putExtra("dbname", dbName);
        intent.putExtra("status",status);
        startActivity(intent);
        finish();
        Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
    }

    /**
     * Quotes formId with SQLite escaping. Example: form id 12 gives form_id='12', and a quote
     * inside the id is doubled. A null formId becomes the text 'null'.
     */
    private String formIdWhereClause() {
        return "form_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(formId));
    }

    /**
     * Copies record 0 into the form. Item lists are loaded for the stored groups before items are
     * matched. Groups and items are selected before units and quantities are written over.
     * Dimensions are written before quantities, so the watchers' recomputed values are replaced by
     * the stored ones.
     */
    private void setFormData() {

        String observation_type = observationList.get(0).getObservation_type();

        // Numbers are turned into text with Integer.toString and Double.toString, so a stored 0
        // latitude shows as "0.0". checkValidation treats that as no fix yet.
        String structure_number = Integer.toString(observationList.get(0).getStructure_number());

        String work_description = observationList.get(0).getWork_description();

        String lat = Double.toString(observationList.get(0).getLatitude());

        String lng = Double.toString(observationList.get(0).getLongitude());

        String elevation = Double.toString(observationList.get(0).getElevation());

        savedWorkGroup1 = observationList.get(0).getWork_group_1();
        savedWorkGroup2 = observationList.get(0).getWork_group_2();
        savedWorkGroup3 = observationList.get(0).getWork_group_3();
        savedWorkGroup4 = observationList.get(0).getWork_group_4();
        savedWorkGroup5 = observationList.get(0).getWork_group_5();
        String work_item_1 = observationList.get(0).getWork_item_1();
        String work_item_2 = observationList.get(0).getWork_item_2();
        String work_item_3 = observationList.get(0).getWork_item_3();
        String work_item_4 = observationList.get(0).getWork_item_4();
        String work_item_5 = observationList.get(0).getWork_item_5();

        String unit_1 = observationList.get(0).getUnit_1();
        String unit_2 = observationList.get(0).getUnit_2();
        String unit_3 = observationList.get(0).getUnit_3();
        String unit_4 = observationList.get(0).getUnit_4();
        String unit_5 = observationList.get(0).getUnit_5();

        String quantity_1 = observationList.get(0).getQuantity_1();
        String quantity_2 = observationList.get(0).getQuantity_2();
        String quantity_3 = observationList.get(0).getQuantity_3();
        String quantity_4 = observationList.get(0).getQuantity_4();
        String quantity_5 = observationList.get(0).getQuantity_5();

        String size_1 = observationList.get(0).getSize_1();
        String size_2 = observationList.get(0).getSize_2();
        String size_3 = observationList.get(0).getSize_3();
        String size_4 = observationList.get(0).getSize_4();
        String size_5 = observationList.get(0).getSize_5();

        String size_unit_1 = observationList.get(0).getSize_unit_1();
        String size_unit_2 = observationList.get(0).getSize_unit_2();
        String size_unit_3 = observationList.get(0).getSize_unit_3();
        String size_unit_4 = observationList.get(0).getSize_unit_4();
        String size_unit_5 = observationList.get(0).getSize_unit_5();


        // Loaded here rather than left to the group listeners, so the item spinners already hold
        // the right entries when the stored items are matched below.
        loadWorkItems(savedWorkGroup1, 1);
        loadWorkItems(savedWorkGroup2, 2);
        loadWorkItems(savedWorkGroup3, 3);
        loadWorkItems(savedWorkGroup4, 4);
        loadWorkItems(savedWorkGroup5, 5);

        setEditextValue(observationList.get(0).getRemark_1(), remarkText1);
        setEditextValue(observationList.get(0).getRemark_2(), remarkText2);
        setEditextValue(observationList.get(0).getRemark_3(), remarkText3);
        setEditextValue(observationList.get(0).getRemark_4(), remarkText4);
        setEditextValue(observationList.get(0).getRemark_5(), remarkText5);

        // String.valueOf is applied to each getter, so a null value becomes the text "null". For
        // the dimension fields, each write also fires the row's quantity watcher.
        setEditextValue(String.valueOf(observationList.get(0).getLength_1()), lengthText1);
        setEditextValue(String.valueOf(observationList.get(0).getLength_2()), lengthText2);
        setEditextValue(String.valueOf(observationList.get(0).getLength_3()), lengthText3);
        setEditextValue(String.valueOf(observationList.get(0).getLength_4()), lengthText4);
        setEditextValue(String.valueOf(observationList.get(0).getLength_5()), lengthText5);

        setEditextValue(String.valueOf(observationList.get(0).getBreadth_1()), breadthText1);
        setEditextValue(String.valueOf(observationList.get(0).getBreadth_2()), breadthText2);
        setEditextValue(String.valueOf(observationList.get(0).getBreadth_3()), breadthText3);
        setEditextValue(String.valueOf(observationList.get(0).getBreadth_4()), breadthText4);
        setEditextValue(String.valueOf(observationList.get(0).getBreadth_5()), breadthText5);

        setEditextValue(String.valueOf(observationList.get(0).getHeight_1()), heightText1);
        setEditextValue(String.valueOf(observationList.get(0).getHeight_2()), heightText2);
        setEditextValue(String.valueOf(observationList.get(0).getHeight_3()), heightText3);
        setEditextValue(String.valueOf(observationList.get(0).getHeight_4()), heightText4);
        setEditextValue(String.valueOf(observationList.get(0).getHeight_5()), heightText5);

        setEditextValue(String.valueOf(observationList.get(0).getDiameter_1()), diameterText1);
        setEditextValue(String.valueOf(observationList.get(0).getDiameter_2()), diameterText2);
        setEditextValue(String.valueOf(observationList.get(0).getDiameter_3()), diameterText3);
        setEditextValue(String.valueOf(observationList.get(0).getDiameter_4()), diameterText4);
        setEditextValue(String.valueOf(observationList.get(0).getDiameter_5()), diameterText5);

        setEditextValue(String.valueOf(observationList.get(0).getBoxNum1()), boxNumText1);
        setEditextValue(String.valueOf(observationList.get(0).getBoxNum2()), boxNumText2);
        setEditextValue(String.valueOf(observationList.get(0).getBoxNum3()), boxNumText3);
        setEditextValue(String.valueOf(observationList.get(0).getBoxNum4()), boxNumText4);
        setEditextValue(String.valueOf(observationList.get(0).getBoxNum5()), boxNumText5);


        //if observation type from DB not found from list, select Other
        for (int i = 0; i < observationTypeSpinner.getCount(); i++) {
            // The flag is reset on each pass and only the matching pass sets it before breaking,
            // so after the loop it reflects the whole search.
            observationTypeFound = 0;
            if (observationTypeSpinner.getItemAtPosition(i).equals(observation_type)) {
                observationTypeSpinner.setSelection(i);
                observationTypeFound = 1;
                break;
            }
        }

        // A stored empty type is handed to setSpinnerValue. Any other type not in the list selects
        // Other and puts the text into the free-text field. A null type changes nothing.
        if ((!(observation_type == null)) && (observationTypeFound == 0) && (observation_type.equals(""))) {
            setSpinnerValue(observation_type, observationTypeSpinner);
        } else if ((!(observation_type == null)) && observationTypeFound == 0) {
            for (int i = 0; i < observationTypeSpinner.getCount(); i++) {
                if (observationTypeSpinner.getItemAtPosition(i).equals("Other")) {
                    observationTypeSpinner.setSelection(i);
                    otherObservationText.setText(observation_type);
                }
            }
        }


        // There is no break, so if a group name appears twice the last position is selected. No
        // match leaves the placeholder selected.
        for (int i = 0; i < workGroupSpinner1.getCount(); i++) {
            if (workGroupSpinner1.getItemAtPosition(i).toString().equals(savedWorkGroup1)) {
                workGroupSpinner1.setSelection(i);
            }
        }

        for (int i = 0; i < workGroupSpinner2.getCount(); i++) {
            if (workGroupSpinner2.getItemAtPosition(i).toString().equals(savedWorkGroup2)) {
                workGroupSpinner2.setSelection(i);
            }
        }

        for (int i = 0; i < workGroupSpinner3.getCount(); i++) {
            if (workGroupSpinner3.getItemAtPosition(i).toString().equals(savedWorkGroup3)) {
                workGroupSpinner3.setSelection(i);
            }
        }

        for (int i = 0; i < workGroupSpinner4.getCount(); i++) {
            if (workGroupSpinner4.getItemAtPosition(i).toString().equals(savedWorkGroup4)) {
                workGroupSpinner4.setSelection(i);
            }
        }

        for (int i = 0; i < workGroupSpinner5.getCount(); i++) {
            if (workGroupSpinner5.getItemAtPosition(i).toString().equals(savedWorkGroup5)) {
                workGroupSpinner5.setSelection(i);
            }
        }


        //if work item from DB not found from list, select Other
        for (int i = 0; i < workItemSpinner1.getCount(); i++) {
            // Same matching as the observation type. A hit sets workItemFound1 to 1, so the group
            // listener will not rebuild this row's list.
            workItemFound1 = 0;
            if (workItemSpinner1.getItemAtPosition(i).equals(work_item_1)) {
                workItemSpinner1.setSelection(i);
                workItemFound1 = 1;
                break;
            }
        }

        // For an item not in the list, Other is selected and the stored name goes into the
        // free-text field. The found flag is set to 1 here too, so the custom item is also kept
        // from being reloaded.
        if (!(work_item_1 == null) && (workItemFound1 == 0) && (work_item_1.equals(""))) {
            setSpinnerValue(work_item_1, workItemSpinner1);
        } else if (workItemFound1 == 0) {
            for (int i = 0; i < workItemSpinner1.getCount(); i++) {
                if (workItemSpinner1.getItemAtPosition(i).equals("Other")) {
                    workItemSpinner1.setSelection(i);
                    otherItemText1.setText(work_item_1);
                    workItemFound1 = 1;
                }
            }
        }

        // Row 2 item matching, the same as row 1.
        for (int i = 0; i < workItemSpinner2.getCount(); i++) {
            workItemFound2 = 0;
            if (workItemSpinner2.getItemAtPosition(i).equals(work_item_2)) {
                workItemSpinner2.setSelection(i);
                workItemFound2 = 1;
                break;
            }
        }

        if (!(work_item_2 == null) && (workItemFound2 == 0) && (work_item_2.equals(""))) {
            setSpinnerValue(work_item_2, workItemSpinner2);
        } else if (workItemFound2 == 0) {
            for (int i = 0; i < workItemSpinner2.getCount(); i++) {
                if (workItemSpinner2.getItemAtPosition(i).equals("Other")) {
                    workItemSpinner2.setSelection(i);
                    otherItemText2.setText(work_item_2);
                    workItemFound2 = 1;
                }
            }
        }

        // Row 3 item matching, the same as row 1.
        for (int i = 0; i < workItemSpinner3.getCount(); i++) {
            workItemFound3 = 0;
            if (workItemSpinner3.getItemAtPosition(i).equals(work_item_3)) {
                workItemSpinner3.setSelection(i);
                workItemFound3 = 1;
                break;
            }
        }

        if (!(work_item_3 == null) && (workItemFound3 == 0) && (work_item_3.equals(""))) {
            setSpinnerValue(work_item_3, workItemSpinner3);
        } else if (workItemFound3 == 0) {
            for (int i = 0; i < workItemSpinner3.getCount(); i++) {
                if (workItemSpinner3.getItemAtPosition(i).equals("Other")) {
                    workItemSpinner3.setSelection(i);
                    otherItemText3.setText(work_item_3);
                    workItemFound3 = 1;
                }
            }
        }

        // Row 4 item matching, the same as row 1.
        for (int i = 0; i < workItemSpinner4.getCount(); i++) {
            workItemFound4 = 0;
            if (workItemSpinner4.getItemAtPosition(i).equals(work_item_4)) {
                workItemSpinner4.setSelection(i);
                workItemFound4 = 1;
                break;
            }
        }

        if (!(work_item_4 == null) && (workItemFound4 == 0) && (work_item_4.equals(""))) {
            setSpinnerValue(work_item_4, workItemSpinner4);
        } else if (workItemFound4 == 0) {
            for (int i = 0; i < workItemSpinner4.getCount(); i++) {
                if (workItemSpinner4.getItemAtPosition(i).equals("Other")) {
                    workItemSpinner4.setSelection(i);
                    otherItemText4.setText(work_item_4);
                    workItemFound4 = 1;
                }
            }
        }

        // Row 5 item matching, the same as row 1.
        for (int i = 0; i < workItemSpinner5.getCount(); i++) {
            workItemFound5 = 0;
            if (workItemSpinner5.getItemAtPosition(i).equals(work_item_5)) {
                workItemSpinner5.setSelection(i);
                workItemFound5 = 1;
                break;
            }
        }
        if (!(work_item_5 == null) && (workItemFound5 == 0) && (work_item_5.equals(""))) {
            setSpinnerValue(work_item_5, workItemSpinner5);
        } else if (workItemFound5 == 0) {
            for (int i = 0; i < workItemSpinner5.getCount(); i++) {
                if (workItemSpinner5.getItemAtPosition(i).equals("Other")) {
                    workItemSpinner5.setSelection(i);
                    otherItemText5.setText(work_item_5);
                    workItemFound5 = 1;
                }
            }
        }

        // The size unit spinners are set through the inherited setSpinnerValue.
        setSpinnerValue(size_unit_1, sizeUnitSpinner1);
        setSpinnerValue(size_unit_2, sizeUnitSpinner2);
        setSpinnerValue(size_unit_3, sizeUnitSpinner3);
        setSpinnerValue(size_unit_4, sizeUnitSpinner4);
        setSpinnerValue(size_unit_5, sizeUnitSpinner5);

        latitudeText.setText(lat);
        longitudeText.setText(lng);
        elevationText.setText(elevation);
        setEditextValue(structure_number, structureNumberText);

        workDescriptionText.setText(work_description);

        unitText1.setText(unit_1);
        unitText2.setText(unit_2);
        unitText3.setText(unit_3);
        unitText4.setText(unit_4);
        unitText5.setText(unit_5);

        sizeText1.setText(size_1);
        sizeText2.setText(size_2);
        sizeText3.setText(size_3);
        sizeText4.setText(size_4);
        sizeText5.setText(size_5);

        // Written last among the text fields, so the stored quantities replace whatever the
        // dimension watchers computed while the dimensions were filled in.
        quantityText1.setText(quantity_1);
        quantityText2.setText(quantity_2);
        quantityText3.setText(quantity_3);
        quantityText4.setText(quantity_4);
        quantityText5.setText(quantity_5);

        byte[] image1 = observationList.get(0).getImage1();
        byte[] image2 = observationList.get(0).getImage2();
        byte[] image3 = observationList.get(0).getImage3();
        byte[] image4 = observationList.get(0).getImage4();

        // A slot is counted in photoCount only when its bytes decode to a picture. Null, empty or
        // deleted slots keep the placeholder and an empty description, so a click on them opens
        // the camera.
        if (!(image1 == null)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image1, 0, image1.length);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                photoView1.setImageDrawable(drawable);
                photoView1.setContentDescription("image");
                photoCount++;
            }

        }

        if (!(image2 == null)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image2, 0, image2.length);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                photoView2.setImageDrawable(drawable);
                photoView2.setContentDescription("image");
                photoCount++;
            }

        }


        if (!(image3 == null)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image3, 0, image3.length);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                photoView3.setImageDrawable(drawable);
                photoView3.setContentDescription("image");
                photoCount++;
            }
        }


        if (!(image4 == null)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image4, 0, image4.length);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                photoView4.setImageDrawable(drawable);
                photoView4.setContentDescription("image");
                photoCount++;
            }
        }
    }

    /**
     * Prepares a file under external storage at RWSSFDB_RandR/<dbName>/<imei>_<timestamp>.jpg and
     * starts the camera to write into it. If no app can take the capture intent, nothing happens
     * and no result arrives.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp has one-second resolution (yyyyMMdd_HHmmss). It is kept in a field because
        // onActivityResult rebuilds the same file name from it.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        timestamp = timeStampFormat.format(new Date());
        imageDir = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR/" + dbName);
        // The directory is created if missing, and the boolean result is ignored.
        imageDir.mkdirs();
        imageFileName = imei + "_" + timestamp + ".jpg";
        File imageFile;
        if (useDefaultImageName == 0) {
            imageFile = new File(imageDir, imageFileName);
        } else {
            imageFile = new File(imageDir, alternateImageName);
        }

        // Up to API 21 a plain file URI is handed over. Later versions use a FileProvider content
        // URI under the authority <package>.provider, with read and write grants, so the camera
        // app may write the file.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            mCapturedImageURI = Uri.fromFile(imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        } else {
            mCapturedImageURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        // resolveActivity checks that some app can handle the capture intent before it is started.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, cameraRequestCode);
        }
    }

    /**
     * Keeps the capture state across recreation while the camera is in front. onCreate reads these
     * four keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("photoIndex", photoIndex);
        outState.putString("timestamp", timestamp);
        outState.putSerializable("imageDir", imageDir);
        outState.putParcelable("mCapturedImageURI", mCapturedImageURI);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is null if locate was never clicked, and removal is only needed once
        // updates were requested.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * On a successful capture, reads the picture, scales it, corrects its orientation and
     * compresses it to JPEG at quality 40. It stores the bytes in the column of slot photoIndex,
     * deletes the temporary file, exports and shows the stored picture. Cancelling only sets
     * imageSaved to 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), mCapturedImageURI);
                if (photo != null) {
                    Bitmap scaledBitmap = scalePhoto(photo);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Rebuilt from imei and timestamp, the same parts openCamera used, for the
                    // orientation step and the deletion below.
                    File file = new File(imageDir, imei + "_" + timestamp + ".jpg");
                    Bitmap bitmap = setImageOrientation(file, scaledBitmap);
                    // Quality 40 is what ends up in the database, and the full-size file is
                    // deleted afterwards. The blob is the only copy kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                    ContentValues cv = new ContentValues();
                    if (photoIndex == 1) {
                        cv.put("image1", byteArrayOutputStream.toByteArray());
                    } else if (photoIndex == 2) {
                        cv.put("image2", byteArrayOutputStream.toByteArray());
                    } else if (photoIndex == 3) {
                        cv.put("image3", byteArrayOutputStream.toByteArray());
                    } else if (photoIndex == 4) {
                        cv.put("image4", byteArrayOutputStream.toByteArray());
                    }
                    // Writes only the one image column, leaving the rest of the row untouched.
                    externalDatabase.updateTableData(cv, formIdWhereClause(), "observation_detail");

                    // The file is removed whether or not the update succeeded.
                    if (file.exists()) {
                        file.delete();
                    }

                    externalDatabase.exportDB(dbName);

                    byte[] image = byteArrayOutputStream.toByteArray();
                    if (!(image == null)) {
                        // The slot shows the stored bytes, not the camera bitmap, so it matches
                        // what the database holds. The camera only opens for empty slots, so this
                        // increment raises photoCount by one new picture.
                        Bitmap storedBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                        if (storedBitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), storedBitmap);
                            if (photoIndex == 1) {
                                photoView1.setImageDrawable(drawable);
                                photoView1.setContentDescription("image");
                                photoCount++;
                            } else if (photoIndex == 2) {
                                photoView2.setImageDrawable(drawable);
                                photoView2.setContentDescription("image");
                                photoCount++;
                            } else if (photoIndex == 3) {
                                photoView3.setImageDrawable(drawable);
                                photoView3.setContentDescription("image");
                                photoCount++;
                            } else if (photoIndex == 4) {
                                photoView4.setImageDrawable(drawable);
                                photoView4.setContentDescription("image");
                                photoCount++;
                            }
                        }
                    }
                    imageSaved = 1;
                } else {

                    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        } else {
            imageSaved = 0;
        }
    }

    /**
     * Receives GPS fixes requested by the locate button and writes rounded coordinates into the
     * three read-only fields. It also warns when the provider is switched off.
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {

            double gpsLat = loc.getLatitude();
            // Latitude and longitude are rounded to at most 7 decimals and passed back through
            // Double.toString. For example, 27.717245123 becomes "27.7172451". The US symbols
            // keep the text parseable whatever the device's locale.
            DecimalFormat decimalFormat = new DecimalFormat("##.#######", DecimalFormatSymbols.getInstance(Locale.US));
            String gLat = decimalFormat.format(gpsLat);
            double ngLat = Double.parseDouble(gLat);
            String latitude = Double.toString(ngLat);

            double gpsLong = loc.getLongitude();
            String gpsLong2 = decimalFormat.format(gpsLong);
            double ngpslong = Double.parseDouble(gpsLong2);
            String longitude = Double.toString(ngpslong);

            double gpsAlt = loc.getAltitude();
            // Altitude is rounded to at most 3 decimals the same way, so 1337.12345 becomes
            // "1337.123".
            DecimalFormat df = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.US));
            String altitude = df.format(gpsAlt);
            double ngpsalt = Double.parseDouble(altitude);
            altitude = Double.toString(ngpsalt);

            gpsTime = loc.getTime();


            // Each fix overwrites the fields, so the latest fix wins while updates keep arriving.
            latitudeText.setText(latitude);
            longitudeText.setText(longitude);
            elevationText.setText(altitude);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // The dialog cannot be dismissed by tapping outside it. Its OK button closes it, and
            // updates stay registered.
            AlertDialog.Builder dialog = new AlertDialog.Builder(Observation.this);
            dialog.setTitle("Alert!");
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setCancelable(false);
            dialog.setMessage("Please enable your location--" + "\n" + "> Go to Settings" + "\n" + "> Location Services" + "\n" + "> Enable (Access to my location) and (Use GPS satellites).");
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Only the phone state request is handled, and only a single granted result reads the device
     * id. A denial leaves imei as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doPermissionGrantedStuffs();
                }
            }
        }
    }

    /**
     * Reads the device id now when phone state permission is already held. Otherwise it asks, and
     * the id is read later in onRequestPermissionsResult.
     */
    public void loadIMEI() {
        // Check if we have READ_PHONE_STATE permission
        int READ_PHONE_STATE_PERMISSION_GRANTED = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        if (READ_PHONE_STATE_PERMISSION_GRANTED != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE Permission is not granted
            // Callback onRequestPermissionsResult interceptor helps us.
            requestReadPhoneStatePermission();
        } else {
            // READ_PHONE_STATE permission is already been granted.
            doPermissionGrantedStuffs();
        }
    }

    /**
     * Both branches make the same request, so the rationale check does not change what happens.
     */
    private void requestReadPhoneStatePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

        } else {
            // Read phone state permission is not granted yet. Ask for permission...
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Fills imei from TelephonyManager.getDeviceId, falling back to Build.SERIAL when that returns
     * null. The permission is checked again, and without it imei is left unchanged.
     */
    public void doPermissionGrantedStuffs() {
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        imei = mngr.getDeviceId();
        if (imei == null) {
            imei = Build.SERIAL;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The save action runs the same validation and save as the save button. Every item is still
     * passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_save) {
            //save entry
            if (checkValidation()) {
                saveData();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns true only when the form may be saved. Checks run in this order: observation type,
     * coordinates, structure number, the Other fields of each row and the photo count. Most
     * failures return at once with their own message, but blank coordinates are only collected and
     * reported at the end.
     */
    private boolean checkValidation() {

        // "Select" is the entry that means no observation type was chosen.
        if (observationTypeSpinner.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(context, "Please select an Observation item.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (observationTypeSpinner.getSelectedItem().toString().equals("Other")) {
            if (!Validation.hasText(otherObservationText, "Please type the Observation type")) return false;
        }

        boolean ret = true;
        // Missing coordinates do not stop the checks. ret is cleared, and the later checks may
        // still return first with their own message.
        if (!Validation.hasText(latitudeText)) ret = false;
        if (!Validation.hasText(longitudeText)) ret = false;
        if (!Validation.hasText(elevationText)) ret = false;
        // A latitude of "0.0" is what setFormData shows for a record with no fix. Such a record is
        // stopped here and asked to locate first.
        if (latitudeText.getText().toString().equals("0.0")) {
            Toast.makeText(getApplicationContext(), "Please get your geoLocation co-ordinates.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Validation.hasText(structureNumberText, "Please type the Structure number")) return false;

        if (getSpinnerValue(workItemSpinner1).equals("Other")) {
            if (!Validation.hasText(otherItemText1, "Please type Work item 1")) return false;
            if (!Validation.hasText(unitText1, "Please type Unit for Work item 1")) return false;
        }
        if (getSpinnerValue(workItemSpinner2).equals("Other")) {
            if (!Validation.hasText(otherItemText2, "Please type Work item 2")) return false;
            if (!Validation.hasText(unitText2, "Please type Unit for Work item 2")) return false;
        }
        if (getSpinnerValue(workItemSpinner3).equals("Other")) {
            if (!Validation.hasText(otherItemText3, "Please type Work item 3")) return false;
            if (!Validation.hasText(unitText3, "Please type Unit for Work item 3")) return false;
        }
        if (getSpinnerValue(workItemSpinner4).equals("Other")) {
            if (!Validation.hasText(otherItemText4, "Please type Work item 4")) return false;
            if (!Validation.hasText(unitText4, "Please type Unit for Work item 4")) return false;
        }
        if (getSpinnerValue(workItemSpinner5).equals("Other")) {
            if (!Validation.hasText(otherItemText5, "Please type Work item 5")) return false;
            if (!Validation.hasText(unitText5, "Please type Unit for work item 5")) return false;
        }

        // Fewer than two photos blocks saving. Example: one captured picture and one deleted one
        // leave photoCount at 1.
        if (photoCount < 2) {
            Toast.makeText(context, "Two photos are compulsory! ", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!ret) {
            Toast.makeText(context, "Some fields are missing.", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Asks before leaving, because nothing is saved automatically. Leaving opens Observation_list
     * with dbname, uuid and scheme_code and closes this screen; Cancel keeps the form open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure your want to leave the page?" + "\n" + " Note: Please SAVE if there are any changes done.");
        builder.setPositiveButton("Go to Obs list", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(Observation.this, Observation_list.class);
                intent.putExtra("dbname", dbName);
                intent.putExtra("uuid", uuid);
                intent.putExtra("scheme_code", schemeCode);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

}
