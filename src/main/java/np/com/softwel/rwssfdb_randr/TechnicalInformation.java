/*
 * Edits the technical-information record of one scheme, keyed by the uuid, scheme code and
 * database name that arrive in the launching Intent. onCreate binds the views, fills them from any
 * stored row and wires listeners: the rehabilitation spinner gates the survey fields, the status
 * spinner gates the description, problem and damage fields, and each photo slot opens either the
 * camera or the stored image. A camera result is scaled, compressed and written at once into
 * image1 or image2, while the Save menu item validates and writes the rest. hasSavedRecord and
 * recordInserted decide insert versus update on both paths.
 */
package np.com.softwel.rwssfdb_randr;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.models.TechnicalInformationModel;

public class TechnicalInformation extends CommonActivity {
    /**
     * The activity itself, kept as a field so anonymous listeners and dialogs can use it for the
     * database helper and toasts.
     */
    final Context context = this;
    /**
     * Set by setItemValues: true when a technical_information row already exists for the uuid.
     * save_details and onActivityResult then update instead of insert, and save_details leaves
     * uuid and scheme_code out of its values.
     */
    boolean hasSavedRecord = false;
    /**
     * Whether the photo panel is open; starts false to match init, which hides imageLayout.
     */
    boolean detailsExpanded = false;
    /**
     * Static, so the field belongs to the class and not to one activity instance. onActivityResult
     * reads the captured file through it. It is kept in the saved instance state with imageSlot,
     * photoDirectory and photoTimestamp.
     */
    static Uri imageUri;
    /**
     * Folder the camera writes into, built by openCamera and kept across recreation so
     * onActivityResult can rebuild the capture file's path from it and photoTimestamp.
     */
    File photoDirectory;
    /**
     * Set to 1 after a captured photo is stored, and to 0 when the camera returns a different
     * request code or a non-OK result.
     */
    int imageSaved;
    /**
     * Which photo view was tapped, 1 or 2. The click handlers set it before openCamera or
     * showImage, and the result handler and the delete button read it to pick the image1 or image2
     * column and the view to refresh.
     */
    int imageSlot;
    /**
     * Time of the latest camera launch in yyyyMMdd_HHmmss form; it is also the capture file's base
     * name, so two launches within the same second produce the same file name.
     */
    String photoTimestamp;
    /**
     * Name of the file handed to the camera; openCamera replaces the default with photoTimestamp
     * plus ".jpg".
     */
    String imageFileName = "no_image.jpg";
    /**
     * Request code given to startActivityForResult; onActivityResult processes only results that
     * carry it.
     */
    int imageRequestCode = 1;
    /**
     * Becomes 1 once a photo capture has inserted the row on a screen that opened with none, so
     * later captures and the Save action update that row instead of inserting a second one for the
     * same uuid.
     */
    int recordInserted = 0;

    /**
     * Created in init; every read and write of the technical_information table and each exportDB
     * call in this class go through it.
     */
    ExternalDatabase database;
    /**
     * Row key from the launching Intent; it is escaped with DatabaseUtils.sqlEscapeString wherever
     * it forms the uuid= where clause.
     */
    String uuid;
    /**
     * Written into the row only when this screen inserts it, and forwarded to MainActivity when
     * leaving.
     */
    String schemeCode;
    /**
     * Given to exportDB after each write, used as the photo subfolder name, and forwarded to
     * MainActivity.
     */
    String dbName;

    /**
     * The first spinner unlocks the survey fields below it; the second unlocks the description,
     * problem and damage fields.
     */
    Spinner schemeRehabilitation, schemeRunningSatisfactorily, damageType;
    EditText descAndWaterUsers, schemeOperationProblem, mainMarket, roadHead, blacktopDistance, gravelDistance, earthenedDistance, portageDistance;
    /**
     * Four existing water sources, each a name and a discharge here paired by number with
     * existingType1 to existingType4.
     */
    EditText existingSourceName1, existingDischarge1, existingSourceName2, existingDischarge2, existingSourceName3, existingDischarge3, existingSourceName4, existingDischarge4;
    Spinner existingType1, existingType2, existingType3, existingType4;
    /**
     * Four proposed sources, laid out the same way as the existing ones and paired with
     * proposedType1 to proposedType4.
     */
    EditText proposedSourceName1, proposedDischarge1, proposedSourceName2, proposedDischarge2, proposedSourceName3, proposedDischarge3, proposedSourceName4, proposedDischarge4;
    Spinner proposedType1, proposedType2, proposedType3, proposedType4;
    /**
     * Thumbnails for the two photo slots; their content description marks whether a photo is
     * stored.
     */
    ImageView photo1View;
    ImageView photo2View;
    /**
     * Opens and closes imageLayout, the panel that holds the two thumbnails.
     */
    Button toggleButton;
    LinearLayout imageLayout;

    /**
     * Order matters: init binds the views before setItemValues fills them, and the Intent extras
     * are read first because setItemValues queries by uuid. The spinner listeners are attached
     * after loading, and a Spinner reports its current selection once it is laid out, so the
     * loaded answers also decide which fields start enabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_information);

        init();

        // Replaces the process VM policy with a builder that has no checks turned on, so no
        // StrictMode VM violations are detected from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = getIntent();
        dbName = intent.getStringExtra("dbname");
        uuid = intent.getStringExtra("uuid");
        schemeCode = intent.getStringExtra("scheme_code");
        // The system may recreate the screen while the camera app is open; the capture's slot and
        // file then come back from the saved state.
        if (savedInstanceState != null) {
            // imageUri is static, yet it is restored too, because a new process starts with the
            // static field null.
            imageSlot = savedInstanceState.getInt("imageSlot");
            photoTimestamp = savedInstanceState.getString("photoTimestamp");
            photoDirectory = (File) savedInstanceState.getSerializable("photoDirectory");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // Fills the form from the stored row, if there is one, before any listener is attached.
        setItemValues(uuid);

        // Only the exact value "Yes" unlocks the rest of the survey; any other item, including the
        // prompt, sends every one of those fields through disableSpinner or disableEditText.
        schemeRehabilitation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getSpinnerValue(schemeRehabilitation).equals("Yes")) {
                    schemeRunningSatisfactorily.setEnabled(true);
                    // Moves focus to the status question, the next one to answer.
                    schemeRunningSatisfactorily.requestFocus();
                    mainMarket.setEnabled(true);
                    roadHead.setEnabled(true);
                    blacktopDistance.setEnabled(true);
                    gravelDistance.setEnabled(true);
                    earthenedDistance.setEnabled(true);
                    portageDistance.setEnabled(true);
                    existingSourceName1.setEnabled(true);
                    existingDischarge1.setEnabled(true);
                    existingSourceName2.setEnabled(true);
                    existingDischarge2.setEnabled(true);
                    existingSourceName3.setEnabled(true);
                    existingDischarge3.setEnabled(true);
                    existingSourceName4.setEnabled(true);
                    existingDischarge4.setEnabled(true);
                    proposedSourceName1.setEnabled(true);
                    proposedDischarge1.setEnabled(true);
                    proposedSourceName2.setEnabled(true);
                    proposedDischarge2.setEnabled(true);
                    proposedSourceName3.setEnabled(true);
                    proposedDischarge3.setEnabled(true);
                    proposedSourceName4.setEnabled(true);
                    proposedDischarge4.setEnabled(true);
                    existingType1.setEnabled(true);
                    existingType2.setEnabled(true);
                    existingType3.setEnabled(true);
                    existingType4.setEnabled(true);
                    proposedType1.setEnabled(true);
                    proposedType2.setEnabled(true);
                    proposedType3.setEnabled(true);
                    proposedType4.setEnabled(true);
                } else {
                    // descAndWaterUsers, schemeOperationProblem and damageType are not touched
                    // here; only the status spinner's own listener changes them.
                    disableSpinner(schemeRunningSatisfactorily);
                    disableEditText(mainMarket);
                    disableEditText(roadHead);
                    disableEditText(blacktopDistance);
                    disableEditText(gravelDistance);
                    disableEditText(earthenedDistance);
                    disableEditText(portageDistance);
                    disableEditText(existingSourceName1);
                    disableEditText(existingDischarge1);
                    disableEditText(existingSourceName2);
                    disableEditText(existingDischarge2);
                    disableEditText(existingSourceName3);
                    disableEditText(existingDischarge3);
                    disableEditText(existingSourceName4);
                    disableEditText(existingDischarge4);
                    disableEditText(proposedSourceName1);
                    disableEditText(proposedDischarge1);
                    disableEditText(proposedSourceName2);
                    disableEditText(proposedDischarge2);
                    disableEditText(proposedSourceName3);
                    disableEditText(proposedDischarge3);
                    disableEditText(proposedSourceName4);
                    disableEditText(proposedDischarge4);
                    disableSpinner(existingType1);
                    disableSpinner(existingType2);
                    disableSpinner(existingType3);
                    disableSpinner(existingType4);
                    disableSpinner(proposedType1);
                    disableSpinner(proposedType2);
                    disableSpinner(proposedType3);
                    disableSpinner(proposedType4);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        schemeRunningSatisfactorily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each of the three status values enables the same three fields. Any other value,
                // such as the prompt item, disables them and calls setEditTextErrorNull on the two
                // text fields, so an error shown by an earlier validation does not stay on a field
                // the user can't edit.
                switch (getSpinnerValue(schemeRunningSatisfactorily)) {
                    case "Full Functioning":
                        descAndWaterUsers.setEnabled(true);
                        descAndWaterUsers.requestFocus();
                        schemeOperationProblem.setEnabled(true);
                        damageType.setEnabled(true);
                        break;
                    case "Partially Functioning":
                        descAndWaterUsers.setEnabled(true);
                        descAndWaterUsers.requestFocus();
                        schemeOperationProblem.setEnabled(true);
                        damageType.setEnabled(true);
                        break;
                    case "Not Functioning":
                        descAndWaterUsers.setEnabled(true);
                        descAndWaterUsers.requestFocus();
                        schemeOperationProblem.setEnabled(true);
                        damageType.setEnabled(true);
                        break;
                    default:
                        descAndWaterUsers.setEnabled(false);
                        setEditTextErrorNull(descAndWaterUsers);
                        schemeOperationProblem.setEnabled(false);
                        setEditTextErrorNull(schemeOperationProblem);
                        disableSpinner(damageType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Each tap flips the panel between visible and gone, swaps the arrow drawable, and records
        // the new state in detailsExpanded.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!detailsExpanded) {
                    imageLayout.setVisibility(View.VISIBLE);
                    toggleButton.setBackgroundResource(R.drawable.up);
                    detailsExpanded = true;
                } else {
                    imageLayout.setVisibility(View.GONE);
                    toggleButton.setBackgroundResource(R.drawable.down);
                    detailsExpanded = false;
                }
            }
        });
        // The content description doubles as a has-photo flag: an empty string sends the tap to
        // the camera, while "image", set when a photo is loaded or captured, opens the viewer.
        // imageSlot is set first because both paths read it.
        photo1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSlot = 1;
                if (photo1View.getContentDescription().toString().equals("")) {
                    openCamera();
                } else
                    showImage();
            }
        });
        photo2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSlot = 2;
                if (photo2View.getContentDescription().toString().equals(""))
                    openCamera();
                else
                    showImage();
            }
        });
    }

    /**
     * Binds every view and creates the database helper, so it must run before setItemValues and
     * before any listener is attached. The twelve numeric fields, four distances and eight
     * discharges, each get a DecimalDigitsInputFilter; setFilters replaces the whole filter array,
     * so any filters declared in the layout are dropped.
     */
    public void init() {
        database = new ExternalDatabase(context);
        schemeRehabilitation = findViewById(R.id.sp_scheme_rehabilitation);
        schemeRunningSatisfactorily = findViewById(R.id.sp_scheme_running_satisfactorily);
        damageType = findViewById(R.id.sp_damage_type);
        descAndWaterUsers = findViewById(R.id.et_desc_and_water_users);
        schemeOperationProblem = findViewById(R.id.et_scheme_operation_problem);
        mainMarket = findViewById(R.id.et_main_market);
        roadHead = findViewById(R.id.et_road_head);
        blacktopDistance = findViewById(R.id.et_blacktop_distance);
        blacktopDistance.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        gravelDistance = findViewById(R.id.et_gravel_distance);
        gravelDistance.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        earthenedDistance = findViewById(R.id.et_earthened_distance);
        earthenedDistance.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        portageDistance = findViewById(R.id.et_portage_distance);
        portageDistance.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        existingSourceName1 = findViewById(R.id.et_existing_source_name_1);
        existingType1 = findViewById(R.id.sp_existing_type_1);
        existingDischarge1 = findViewById(R.id.et_existing_discharge_1);
        existingDischarge1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        existingSourceName2 = findViewById(R.id.et_existing_source_name_2);
        existingType2 = findViewById(R.id.sp_existing_type_2);
        existingDischarge2 = findViewById(R.id.et_existing_discharge_2);
        existingDischarge2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        existingSourceName3 = findViewById(R.id.et_existing_source_name_3);
        existingType3 = findViewById(R.id.sp_existing_type_3);
        existingDischarge3 = findViewById(R.id.et_existing_discharge_3);
        existingDischarge3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        existingSourceName4 = findViewById(R.id.et_existing_source_name_4);
        existingType4 = findViewById(R.id.sp_existing_type_4);
        existingDischarge4 = findViewById(R.id.et_existing_discharge_4);
        existingDischarge4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        proposedSourceName1 = findViewById(R.id.et_proposed_source_name_1);
        proposedType1 = findViewById(R.id.sp_proposed_type_1);
        proposedDischarge1 = findViewById(R.id.et_proposed_discharge_1);
        proposedDischarge1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        proposedSourceName2 = findViewById(R.id.et_proposed_source_name_2);
        proposedType2 = findViewById(R.id.sp_proposed_type_2);
        proposedDischarge2 = findViewById(R.id.et_proposed_discharge_2);
        proposedDischarge2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        proposedSourceName3 = findViewById(R.id.et_proposed_source_name_3);
        proposedType3 = findViewById(R.id.sp_proposed_type_3);
        proposedDischarge3 = findViewById(R.id.et_proposed_discharge_3);
        proposedDischarge3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        proposedSourceName4 = findViewById(R.id.et_proposed_source_name_4);
        proposedType4 = findViewById(R.id.sp_proposed_type_4);
        proposedDischarge4 = findViewById(R.id.et_proposed_discharge_4);
        proposedDischarge4.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        toggleButton = findViewById(R.id.btnShowHide);
        photo1View = findViewById(R.id.photo1);
        photo2View = findViewById(R.id.photo2);
        imageLayout = findViewById(R.id.imgView);
        // Hidden at start, matching detailsExpanded being false.
        imageLayout.setVisibility(View.GONE);
    }

    /**
     * Queries rows for the uuid and, when at least one exists, copies the first into the form. An
     * empty list only sets hasSavedRecord to false and leaves the views as the layout defines
     * them.
     */
    private void setItemValues(String uuid) {
        ArrayList<TechnicalInformationModel> technicalInformationModels = database.getTechnicalInformation(uuid);
        if (technicalInformationModels.size() != 0) {
            hasSavedRecord = true;
            setSpinnerValue(technicalInformationModels.get(0).getScheme_rehabilitation(), schemeRehabilitation);
            setSpinnerValue(technicalInformationModels.get(0).getScheme_running_satisfactorily(), schemeRunningSatisfactorily);
            setSpinnerValue(technicalInformationModels.get(0).getDamage_type(), damageType);
            setEditextValue(technicalInformationModels.get(0).getDesc_and_water_users(), descAndWaterUsers);
            setEditextValue(technicalInformationModels.get(0).getScheme_operation_problem(), schemeOperationProblem);
            setEditextValue(technicalInformationModels.get(0).getMain_market(), mainMarket);
            setEditextValue(technicalInformationModels.get(0).getRoad_head(), roadHead);
            setEditextValue(technicalInformationModels.get(0).getBlacktop_distance(), blacktopDistance);
            setEditextValue(technicalInformationModels.get(0).getGravel_distance(), gravelDistance);
            setEditextValue(technicalInformationModels.get(0).getEarthened_distance(), earthenedDistance);
            setEditextValue(technicalInformationModels.get(0).getPortage_distance(), portageDistance);
            setEditextValue(technicalInformationModels.get(0).getExisting_source_name_1(), existingSourceName1);
            setSpinnerValue(technicalInformationModels.get(0).getExisting_type_1(), existingType1);
            setEditextValue(technicalInformationModels.get(0).getExisting_discharge_1(), existingDischarge1);
            setEditextValue(technicalInformationModels.get(0).getExisting_source_name_2(), existingSourceName2);
            setSpinnerValue(technicalInformationModels.get(0).getExisting_type_2(), existingType2);
            setEditextValue(technicalInformationModels.get(0).getExisting_discharge_2(), existingDischarge2);
            setEditextValue(technicalInformationModels.get(0).getExisting_source_name_3(), existingSourceName3);
            setSpinnerValue(technicalInformationModels.get(0).getExisting_type_3(), existingType3);
            setEditextValue(technicalInformationModels.get(0).getExisting_discharge_3(), existingDischarge3);
            setEditextValue(technicalInformationModels.get(0).getExisting_source_name_4(), existingSourceName4);
            setSpinnerValue(technicalInformationModels.get(0).getExisting_type_4(), existingType4);
            setEditextValue(technicalInformationModels.get(0).getExisting_discharge_4(), existingDischarge4);
            setEditextValue(technicalInformationModels.get(0).getProposed_source_name_1(), proposedSourceName1);
            setSpinnerValue(technicalInformationModels.get(0).getProposed_type_1(), proposedType1);
            setEditextValue(technicalInformationModels.get(0).getProposed_discharge_1(), proposedDischarge1);
            setEditextValue(technicalInformationModels.get(0).getProposed_source_name_2(), proposedSourceName2);
            setSpinnerValue(technicalInformationModels.get(0).getProposed_type_2(), proposedType2);
            setEditextValue(technicalInformationModels.get(0).getProposed_discharge_2(), proposedDischarge2);
            setEditextValue(technicalInformationModels.get(0).getProposed_source_name_3(), proposedSourceName3);
            setSpinnerValue(technicalInformationModels.get(0).getProposed_type_3(), proposedType3);
            setEditextValue(technicalInformationModels.get(0).getProposed_discharge_3(), proposedDischarge3);
            setEditextValue(technicalInformationModels.get(0).getProposed_source_name_4(), proposedSourceName4);
            setSpinnerValue(technicalInformationModels.get(0).getProposed_type_4(), proposedType4);
            setEditextValue(technicalInformationModels.get(0).getProposed_discharge_4(), proposedDischarge4);

            // A null column, or bytes that decodeByteArray can't turn into a bitmap, leaves that
            // thumbnail unchanged, so a tap on it still opens the camera.
            byte[] img1 = technicalInformationModels.get(0).getImage1();
            byte[] img2 = technicalInformationModels.get(0).getImage2();
            if (img1 != null) {
                Bitmap collectedPhotoBitmap = BitmapFactory.decodeByteArray(img1, 0, img1.length);
                if (collectedPhotoBitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), collectedPhotoBitmap);
                    photo1View.setImageDrawable(drawable);
                    // Marks the slot as holding a photo, so the next tap shows it instead of
                    // starting the camera.
                    photo1View.setContentDescription("image");

                }
            }
            if (img2 != null) {
                Bitmap collectedPhotoBitmap = BitmapFactory.decodeByteArray(img2, 0, img2.length);
                if (collectedPhotoBitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), collectedPhotoBitmap);
                    photo2View.setImageDrawable(drawable);
                    photo2View.setContentDescription("image");
                }
            }
        } else {
            hasSavedRecord = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the Save item defined in menu_save.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save writes only after check_validation passes; every item, Save included, still reaches
        // the superclass handler.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            if (check_validation())
                save_details();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and stop at the first failure, returning false; each Validation call
     * gets the message for its field. Later checks run only while their view isEnabled(), which
     * the spinner listeners control. Damage type is required only for "Partially Functioning", so
     * a fully or non-functioning scheme may leave it on "Select".
     */
    public boolean check_validation() {
        if (!Validation.checkValidSelectedItem(schemeRehabilitation, "Select", "Do schemes need rehabilitation?")) {
            return false;
        }
        if (schemeRunningSatisfactorily.isEnabled()) {
            if (!Validation.checkValidSelectedItem(schemeRunningSatisfactorily, "Select", "Please select the status of the scheme.")) {
                return false;
            } else if (getSpinnerValue(schemeRunningSatisfactorily).equals("Partially Functioning")) {
                if (!Validation.checkValidSelectedItem(damageType, "Select", "Please select the damage type.")) {
                    return false;
                }
            }
        }
        if (mainMarket.isEnabled()) {
            if (!Validation.hasText(mainMarket, "Please type the name of main market.")) {
                return false;
            }
        }
        if (roadHead.isEnabled()) {
            if (!Validation.hasText(roadHead, "Please type the name of road head.")) {
                return false;
            }
        }
        return true;
    }

    public void save_details() {

        // Every field is written, enabled or not, so values left in disabled fields are saved as
        // they stand.
        ContentValues cv = new ContentValues();
        // uuid and scheme_code go in whenever hasSavedRecord is false, which includes the case
        // where a photo capture has already inserted the row; the update below then writes the
        // same uuid and scheme code again.
        if (!hasSavedRecord) {
            cv.put("uuid", uuid);
            cv.put("scheme_code", schemeCode);
        }
        cv.put("scheme_rehabilitation", getSpinnerValue(schemeRehabilitation));
        cv.put("scheme_running_satisfactorily", getSpinnerValue(schemeRunningSatisfactorily));
        cv.put("damage_type", getSpinnerValue(damageType));
        cv.put("desc_and_water_users", getEdittextValue(descAndWaterUsers));
        cv.put("scheme_operation_problem", getEdittextValue(schemeOperationProblem));
        cv.put("main_market", getEdittextValue(mainMarket));
        cv.put("road_head", getEdittextValue(roadHead));
        cv.put("blacktop_distance", getEdittextValue(blacktopDistance));
        cv.put("gravel_distance", getEdittextValue(gravelDistance));
        cv.put("earthened_distance", getEdittextValue(earthenedDistance));
        cv.put("portage_distance", getEdittextValue(portageDistance));
        cv.put("existing_source_name_1", getEdittextValue(existingSourceName1));
        cv.put("existing_type_1", getSpinnerValue(existingType1));
        cv.put("existing_discharge_1", getEdittextValue(existingDischarge1));
        cv.put("existing_source_name_2", getEdittextValue(existingSourceName2));
        cv.put("existing_type_2", getSpinnerValue(existingType2));
        cv.put("existing_discharge_2", getEdittextValue(existingDischarge2));
        cv.put("existing_source_name_3", getEdittextValue(existingSourceName3));
        cv.put("existing_type_3", getSpinnerValue(existingType3));
        cv.put("existing_discharge_3", getEdittextValue(existingDischarge3));
        cv.put("existing_source_name_4", getEdittextValue(existingSourceName4));
        cv.put("existing_type_4", getSpinnerValue(existingType4));
        cv.put("existing_discharge_4", getEdittextValue(existingDischarge4));
        cv.put("proposed_source_name_1", getEdittextValue(proposedSourceName1));
        cv.put("proposed_type_1", getSpinnerValue(proposedType1));
        cv.put("proposed_discharge_1", getEdittextValue(proposedDischarge1));
        cv.put("proposed_source_name_2", getEdittextValue(proposedSourceName2));
        cv.put("proposed_type_2", getSpinnerValue(proposedType2));
        cv.put("proposed_discharge_2", getEdittextValue(proposedDischarge2));
        cv.put("proposed_source_name_3", getEdittextValue(proposedSourceName3));
        cv.put("proposed_type_3", getSpinnerValue(proposedType3));
        cv.put("proposed_discharge_3", getEdittextValue(proposedDischarge3));
        cv.put("proposed_source_name_4", getEdittextValue(proposedSourceName4));
        cv.put("proposed_type_4", getSpinnerValue(proposedType4));
        cv.put("proposed_discharge_4", getEdittextValue(proposedDischarge4));

        boolean update;
        // Update when a row existed on load or a capture has since inserted one; otherwise insert.
        // Both writes report success as a boolean that picks the outcome below.
        if (hasSavedRecord == true || recordInserted == 1)
            update = database.updateTableData(cv, "uuid=" + DatabaseUtils.sqlEscapeString(uuid), "technical_information");
        else
            update = database.insertDataInTable(cv, "technical_information");

        String message;
        if (update) {
            // On success the database is exported, the screen returns to MainActivity with the
            // same three extras, and finish closes this one; on failure the form stays open with a
            // toast.
            database.exportDB(dbName);
            message = "Successfully saved";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(TechnicalInformation.this, MainActivity.class);
            intent.putExtra("dbname", dbName);
            intent.putExtra("uuid", uuid);
            intent.putExtra("scheme_code",schemeCode);
            startActivity(intent);
            finish();
        } else {
            message = "Not saved";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder toMenuAlertDialog = new AlertDialog.Builder(TechnicalInformation.this);
        toMenuAlertDialog.setMessage("Are you sure your want to leave the page?\n Note: Please SAVE if there are any changes done.");
        toMenuAlertDialog.setPositiveButton("Go to Menu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(TechnicalInformation.this, MainActivity.class);
                intent.putExtra("dbname", dbName);
                intent.putExtra("uuid", uuid);
                intent.putExtra("scheme_code",schemeCode);
                startActivity(intent);
                finish();
            }
        });

        toMenuAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        toMenuAlertDialog.show();
    }

    /**
     * Builds the capture path RWSSFDB_RandR/dbName/timestamp.jpg under external storage and asks a
     * camera app to write the full-size picture there. Up to Lollipop a file Uri is passed; newer
     * versions get a content Uri from the FileProvider registered as the package name plus
     * ".provider", with read and write grants for the camera app. When no app handles
     * ACTION_IMAGE_CAPTURE nothing is started, and the tap has no visible effect.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoTimestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        photoDirectory = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR/" + dbName);
        // Creates the folder and any missing parents; an existing folder is left as it is.
        photoDirectory.mkdirs();
        imageFileName = photoTimestamp + ".jpg";
        File image = new File(photoDirectory, imageFileName);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            imageUri = Uri.fromFile(image);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            // The authority string must match the provider declared for this package, or
            // getUriForFile throws.
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, imageRequestCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageSlot", imageSlot);
        outState.putString("photoTimestamp", photoTimestamp);
        outState.putSerializable("photoDirectory", photoDirectory);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext()
                        .getContentResolver(), imageUri);
                if (bitmap != null) {

                    // Scaling comes before orientation and compression, so the stored blob keeps
                    // the scaled size.
                    Bitmap myBitmap = scalePhoto(bitmap);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Rebuilt from the saved folder and timestamp, so it names the same file
                    // openCamera handed to the camera; it is given to setImageOrientation before
                    // the delete further down.
                    File savedPhoto = new File(photoDirectory, photoTimestamp + ".jpg");
                    Bitmap photoBitmap = setImageOrientation(savedPhoto, myBitmap);
                    // Quality 40 out of 100 keeps the blob stored in the row small.
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                    ContentValues cv = new ContentValues();
                    // Only the column for the tapped slot is set, so the other photo and the text
                    // fields keep their stored values.
                    if (imageSlot == 1) {
                        cv.put("image1", stream.toByteArray());
                    } else if (imageSlot == 2) {
                        cv.put("image2", stream.toByteArray());
                    }
                    // A photo taken before the first Save creates the row itself with only uuid,
                    // scheme_code and the image. recordInserted then stops later captures and
                    // save_details from inserting a second row.
                    if (hasSavedRecord != true && recordInserted != 1) {
                        cv.put("uuid", uuid);
                        cv.put("scheme_code", schemeCode);
                        database.insertDataInTable(cv, "technical_information");
                        recordInserted = 1;
                    } else {
                        database.updateTableData(cv, "uuid=" + DatabaseUtils.sqlEscapeString(uuid), "technical_information");
                    }
                    // The full-size file served only as the source; once the compressed copy is in
                    // the row it is removed.
                    if (savedPhoto.exists()) {
                        savedPhoto.delete();
                    }

                    database.exportDB(dbName);
                    byte[] img = stream.toByteArray();
                    if (img != null) {
                        Bitmap collectedPhotoBitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                        if (collectedPhotoBitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), collectedPhotoBitmap);
                            // Only the tapped slot's thumbnail changes, and its description
                            // becomes "image", so the next tap opens the viewer.
                            if (imageSlot == 1) {
                                photo1View.setImageDrawable(drawable);
                                photo1View.setContentDescription("image");
                            } else if (imageSlot == 2) {
                                photo2View.setImageDrawable(drawable);
                                photo2View.setContentDescription("image");
                            }
                        }
                    }
                    imageSaved = 1;
                } else {
                    // getBitmap returned no bitmap, so nothing is written and the views stay as
                    // they were.
                    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                // Both catches log the stack trace and show the same toast.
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
     * Reloads the row for the uuid instead of reusing the thumbnail, so the dialog shows the
     * stored bytes: image1 for slot 1, image2 otherwise. It expects the row to exist and that
     * column to hold bytes; the click handlers call it only when the view's content description is
     * not empty.
     */
    private void showImage() {

        LayoutInflater loInflater = LayoutInflater.from(getApplicationContext());
        View layout = loInflater.inflate(R.layout.view_full_image, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(TechnicalInformation.this);
        builder.setView(layout);
        ImageView imageView = layout.findViewById(R.id.iv_view_image);

        ArrayList<TechnicalInformationModel> technicalInformationList = database.getTechnicalInformation(uuid);
        byte[] image = null;
        if (imageSlot == 1)
            image = technicalInformationList.get(0).getImage1();
        else
            image = technicalInformationList.get(0).getImage2();

        // A null bitmap from undecodable bytes leaves the dialog's image view as the layout
        // defines it.
        Bitmap collectedPhotoBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (collectedPhotoBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), collectedPhotoBitmap);
            // getByteCount gives the decoded bitmap's size in memory, not the length of the stored
            // JPEG.
            Log.i("TakeImage", "SizeInImageVideo: " + collectedPhotoBitmap.getByteCount());
            imageView.setImageDrawable(drawable);
        }
        builder.setCancelable(true);
        // Cancel sits on the positive button and Delete on the negative one, so their on-screen
        // places follow those roles.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting writes an empty string into the slot's column instead of removing the
                // row, so the text fields and the other photo remain.
                ContentValues cv = new ContentValues();
                if (imageSlot == 1)
                    cv.put("image1", "");
                else if (imageSlot == 2)
                    cv.put("image2", "");
                else if (imageSlot == 3)
                    cv.put("image3", "");

                boolean updated = database.updateTableData(cv, "uuid=" + DatabaseUtils.sqlEscapeString(uuid), "technical_information");
                // The export runs whether or not the update succeeded.
                database.exportDB(dbName);
                // The message, the placeholder and "" follow only when the update succeeded.
                // After a reset, the next tap opens the camera again.
                if (updated) {
                    Toast.makeText(getApplicationContext(), "Record Deleted...", Toast.LENGTH_SHORT).show();
                    if (imageSlot == 1) {
                        photo1View.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photo1View.setContentDescription("");
                    } else if (imageSlot == 2) {
                        photo2View.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photo2View.setContentDescription("");
                    }
                }

            }
        });
        // The dialog can also be closed by tapping outside it, since setCancelable is true.
        builder.show();
    }
}
