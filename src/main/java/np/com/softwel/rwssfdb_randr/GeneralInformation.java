/*
 * Edits the general-information record for one scheme survey in the general_information table,
 * keyed by the uuid passed in the launching intent, together with two photos stored as blobs in
 * that record. onCreate binds the views, restores any pending camera capture, loads the existing
 * row into the form and wires the listeners. The save menu item validates the form, then inserts
 * or updates the row, exports the database and returns to MainActivity. Photos take a separate
 * path: tapping an empty slot runs openCamera, and onActivityResult writes the compressed picture
 * straight into the row. Tapping a filled slot runs showImage, which can view or clear that
 * picture. The recordExists and recordInserted fields are shared by both paths and decide whether
 * a write is an insert or an update.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.models.GeneralInformationModel;

/**
 * One screen per survey uuid; the database name and scheme code from the intent are carried back
 * to MainActivity whenever the screen is left.
 */
public class GeneralInformation extends CommonActivity {

    EditText householdInput,populationInput,wardNoInput,clusterNameInput,sourceNameInput,noOfIntakeInput,otherIntakeInput,noOfCcInput, noOfIcInput,noOfBptInput,noOfDcInput,noOfRvtInput,
            rvtCapacity1Input, rvtCapacity2Input, rvtCapacity3Input, rvtCapacity4Input, noOfPspsInput, noOfAirValveInput, noOfWashOutValveInput, noOfSectionalValveInput, noOfGiCrossingInput,
            noOfHdpeCrossingInput, infoChangedReasonInput;
    Spinner schemeTypeSpinner, sourceTypeSpinner, intakeTypeSpinner;
    ImageView photo1View, photo2View;
    /**
     * Photo slot the current camera or view action targets, set to 1 or 2 by the two image taps
     * and read when the result or the dialog comes back.
     */
    int selectedPhoto;
    LinearLayout imageLayout;
    Button toggleButton;
    /**
     * Capture file name stem, built in openCamera; onActivityResult rebuilds the file path from it
     * and imageDir, so both must survive recreation.
     */
    String timeStamp;
    File imageDir;
    /**
     * Static, so the value belongs to the class rather than this instance and outlives a recreated
     * activity in the same process. It and the other capture fields, such as timeStamp and
     * selectedPhoto, are also kept in the saved instance state.
     */
    static Uri photoUri;
    /**
     * Set to 1 after a capture is stored and to 0 after a cancelled or other result.
     */
    int imageSaved;
    String uuid, schemeCode, dbName;
    ExternalDatabase database;
    /**
     * Captured at construction, so it refers to this activity and is used for the database, toasts
     * and dialogs.
     */
    Context context = this;
    /**
     * Tracks whether the photo panel is open; it starts false because init hides the panel.
     */
    boolean imageLayoutShown = false;
    /**
     * Replaced by the timestamped name on each openCamera call.
     */
    String imageFileName = "no_image.jpg";
    String imagePath = "";
    /**
     * Request code sent with the camera intent and checked in onActivityResult.
     */
    int requestImageCapture = 1;
    /**
     * Becomes 1 once onActivityResult has inserted the row for a new record. From then on every
     * write is an update, even though recordExists stays false.
     */
    int recordInserted = 0;
    /**
     * True when setItemValues found a stored row for this uuid. When it is false, a write must
     * insert and must add uuid and scheme_code.
     */
    boolean recordExists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_information);
        // Installs a VM policy built with no detections enabled, replacing any VM policy that was
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // init must run first, because setItemValues and the listener setup below use the views
        // and the database it creates.
        init();

        Intent intent = getIntent();
        dbName = intent.getStringExtra("dbname");
        uuid = intent.getStringExtra("uuid");
        schemeCode = intent.getStringExtra("scheme_code");
        // The system may recreate the screen while the camera app is open; the capture's slot and
        // file then come back from the saved state.
        if (savedInstanceState != null) {
            selectedPhoto = savedInstanceState.getInt("selectedPhoto");
            timeStamp = savedInstanceState.getString("timeStamp");
            imageDir = (File) savedInstanceState.getSerializable("imageDir");
            // These four keys must match the ones written in onSaveInstanceState.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        // Fills the form from the stored row and sets recordExists, which decides insert or update
        // later.
        setItemValues(uuid);

        // Registered after the stored values are loaded. Its state follows whatever intake type
        // the spinner reports as selected, and check_validation only requires the other-intake
        // text while that field is enabled.
        intakeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the exact label "Other" enables the free-text field. Any other choice
                // disables it and calls setEditTextErrorNull on it.
                if(getSpinnerValue(intakeTypeSpinner).equals("Other")){
                    otherIntakeInput.setEnabled(true);
                }else{
                    otherIntakeInput.setEnabled(false);
                    setEditTextErrorNull(otherIntakeInput);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Flips the panel between visible and gone and swaps the arrow drawable to match,
                // so the icon always reflects the current state.
                if(imageLayoutShown == false) {
                    imageLayout.setVisibility(View.VISIBLE);
                    toggleButton.setBackgroundResource(R.drawable.up);
                    imageLayoutShown = true;
                }else{
                    imageLayout.setVisibility(View.GONE);
                    toggleButton.setBackgroundResource(R.drawable.down);
                    imageLayoutShown = false;
                }
            }
        });

        photo1View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The slot must be recorded before openCamera or showImage, because both the
                // camera result and the dialog read selectedPhoto to pick image1 or image2.
                selectedPhoto = 1;

                // An empty content description marks an empty slot. setItemValues and
                // onActivityResult set it to "image" and the delete action clears it, so this test
                // picks between capturing and viewing.
                if (photo1View.getContentDescription().toString().equals("")) {
                    openCamera();
                } else {
                    showImage();
                }
            }
        });

        photo2View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedPhoto = 2;
                if (photo2View.getContentDescription().toString().equals("")) {
                    openCamera();
                } else {
                    showImage();
                }
            }
        });
    }

    /**
     * Looks up every input, creates the ExternalDatabase and starts with the photo panel hidden.
     */
    public void init() {
        database = new ExternalDatabase(context);
        householdInput = findViewById(R.id.et_household);
        populationInput = findViewById(R.id.et_population);
        wardNoInput = findViewById(R.id.et_ward_no);
        clusterNameInput = findViewById(R.id.et_cluster_name);
        schemeTypeSpinner = findViewById(R.id.sp_scheme_type);
        sourceNameInput = findViewById(R.id.et_source_name);
        sourceTypeSpinner = findViewById(R.id.sp_source_type);
        noOfIntakeInput = findViewById(R.id.et_no_of_intake);
        otherIntakeInput = findViewById(R.id.et_other_intake);
        intakeTypeSpinner = findViewById(R.id.sp_intake_type);
        noOfCcInput = findViewById(R.id.et_no_of_cc);
        noOfIcInput = findViewById(R.id.et_no_of_ic);
        noOfBptInput = findViewById(R.id.et_no_of_bpt);
        noOfDcInput = findViewById(R.id.et_no_of_dc);
        noOfRvtInput = findViewById(R.id.et_no_of_rvt);
        rvtCapacity1Input = findViewById(R.id.et_rvt_capacity1);
        rvtCapacity2Input = findViewById(R.id.et_rvt_capacity2);
        rvtCapacity3Input = findViewById(R.id.et_rvt_capacity3);
        rvtCapacity4Input = findViewById(R.id.et_rvt_capacity4);
        noOfPspsInput = findViewById(R.id.et_no_of_psps);
        noOfAirValveInput = findViewById(R.id.et_no_of_air_valve);
        noOfWashOutValveInput = findViewById(R.id.et_no_of_wash_out_valve);
        noOfSectionalValveInput = findViewById(R.id.et_no_of_sectional_valve);
        noOfGiCrossingInput = findViewById(R.id.et_no_of_gi_crossing);
        noOfHdpeCrossingInput = findViewById(R.id.et_no_of_hdpe_crossing);
        infoChangedReasonInput = findViewById(R.id.et_info_changed_reason);

        toggleButton = findViewById(R.id.btnShowHide);
        photo1View = findViewById(R.id.photo1);
        photo2View = findViewById(R.id.photo2);

        imageLayout = findViewById(R.id.imgView);
        imageLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the rows for this uuid and uses only the first. Text fields and spinners are filled
     * through the CommonActivity helpers, and numeric getters go through String.valueOf before
     * being shown. With no row, the form is left as the layout defines it and recordExists becomes
     * false.
     */
    private void setItemValues(String uuid){
        ArrayList<GeneralInformationModel> generalInformationModel = database.getGeneralInformation(uuid);
        if(generalInformationModel.size() != 0){
            recordExists = true;
            // set values to the views
            setEditextValue(generalInformationModel.get(0).getHousehold(),householdInput);
            setEditextValue(generalInformationModel.get(0).getPopulation(),populationInput);
            setEditextValue(generalInformationModel.get(0).getWard_no(),wardNoInput);
            setEditextValue(generalInformationModel.get(0).getCluster_name(),clusterNameInput);
            setSpinnerValue(generalInformationModel.get(0).getScheme_type(),schemeTypeSpinner);
            setEditextValue(generalInformationModel.get(0).getSource_name(),sourceNameInput);
            setSpinnerValue(generalInformationModel.get(0).getSource_type(),sourceTypeSpinner);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_intake()),noOfIntakeInput);
            setSpinnerValue(generalInformationModel.get(0).getIntake_type(),intakeTypeSpinner);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getOther_intake()),otherIntakeInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_cc()),noOfCcInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_ic()),noOfIcInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_bpt()),noOfBptInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_dc()),noOfDcInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_rvt()),noOfRvtInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_rvt()),noOfRvtInput);
            setEditextValue(generalInformationModel.get(0).getRvt_capacity1(),rvtCapacity1Input);
            setEditextValue(generalInformationModel.get(0).getRvt_capacity2(),rvtCapacity2Input);
            setEditextValue(generalInformationModel.get(0).getRvt_capacity3(),rvtCapacity3Input);
            setEditextValue(generalInformationModel.get(0).getRvt_capacity4(),rvtCapacity4Input);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_psps()),noOfPspsInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_air_valve()),noOfAirValveInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_wash_out_valve()),noOfWashOutValveInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_sectional_valve()),noOfSectionalValveInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_gi_crossing()),noOfGiCrossingInput);
            setEditextValue(String.valueOf(generalInformationModel.get(0).getNo_of_hdpe_crossing()),noOfHdpeCrossingInput);
            setEditextValue(generalInformationModel.get(0).getInfo_changed_reason(),infoChangedReasonInput);

            // Each picture blob is shown only if it decodes. A null blob, or bytes BitmapFactory
            // cannot decode (such as the empty value the delete action writes), leave that slot's
            // image and description as they were.
            byte[] image1 = generalInformationModel.get(0).getImage1();
            byte[] image2 = generalInformationModel.get(0).getImage2();

            if(image1 != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image1, 0, image1.length);
                if (bmp != null) {
                    BitmapDrawable background = new BitmapDrawable(getResources(),bmp);
                    photo1View.setImageDrawable(background);
                    photo1View.setContentDescription("image");
                }
            }
            if(image2 != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image2, 0, image2.length);
                if (bmp != null) {
                    BitmapDrawable background = new BitmapDrawable(getResources(),bmp);
                    photo2View.setImageDrawable(background);
                    photo2View.setContentDescription("image");
                }
            }
        }
        else{
            recordExists = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only action_save is handled here; every item still reaches the superclass handler.
        switch(item.getItemId()){
            case R.id.action_save:
                if(check_validation()) {
                    // ADD the values in the database if everything is ok
                    save_details();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and stop at the first failure, so at most one message is raised per save
     * attempt. The required fields are household, population, ward number and a scheme type other
     * than the "Select" entry. Other intake is required only while the field is enabled, which
     * means the intake type is "Other". val is never changed, so passing every check returns true.
     */
    public boolean check_validation() {
        boolean val=true;
        if(!Validation.hasText(householdInput, "Please type household"))
            return false;
        if(!Validation.hasText(populationInput, "Please type population"))
            return false;
        if(!Validation.hasText(wardNoInput, "Please type ward no."))
            return false;
        if(!Validation.checkValidSelectedItem(schemeTypeSpinner, "Select", "Please select Scheme Type/Technology"))
            return false;
        if(otherIntakeInput.isEnabled()){
            if(!Validation.hasText(otherIntakeInput, "Please type other intake"))
                return false;
        }
        return val;
    }

    /**
     * Builds one ContentValues from every form field, with spinner values taken as their selected
     * labels. The key set matches the general_information column names the table expects.
     */
    public void save_details(){
        ContentValues values = new ContentValues();
        // uuid and scheme_code are only needed when creating the row; an update locates the row by
        // uuid instead.
        if(!recordExists) {
            values.put("uuid", uuid);
            values.put("scheme_code", schemeCode);
        }
        values.put("household",getEdittextValue(householdInput));
        values.put("population",getEdittextValue(populationInput));
        values.put("ward_no",getEdittextValue(wardNoInput));
        values.put("cluster_name",getEdittextValue(clusterNameInput));
        values.put("scheme_type",getSpinnerValue(schemeTypeSpinner));
        values.put("source_name",getEdittextValue(sourceNameInput));
        values.put("source_type",getSpinnerValue(sourceTypeSpinner));
        values.put("no_of_intake",getEdittextValue(noOfIntakeInput));
        values.put("intake_type",getSpinnerValue(intakeTypeSpinner));
        values.put("other_intake",getEdittextValue(otherIntakeInput));
        values.put("no_of_cc",getEdittextValue(noOfCcInput));
        values.put("no_of_ic",getEdittextValue(noOfIcInput));
        values.put("no_of_bpt",getEdittextValue(noOfBptInput));
        values.put("no_of_dc",getEdittextValue(noOfDcInput));
        values.put("no_of_rvt",getEdittextValue(noOfRvtInput));
        values.put("rvt_capacity1",getEdittextValue(rvtCapacity1Input));
        values.put("rvt_capacity2",getEdittextValue(rvtCapacity2Input));
        values.put("rvt_capacity3",getEdittextValue(rvtCapacity3Input));
        values.put("rvt_capacity4",getEdittextValue(rvtCapacity4Input));
        values.put("no_of_psps",getEdittextValue(noOfPspsInput));
        values.put("no_of_air_valve",getEdittextValue(noOfAirValveInput));
        values.put("no_of_wash_out_valve",getEdittextValue(noOfWashOutValveInput));
        values.put("no_of_sectional_valve",getEdittextValue(noOfSectionalValveInput));
        values.put("no_of_gi_crossing",getEdittextValue(noOfGiCrossingInput));
        values.put("no_of_hdpe_crossing",getEdittextValue(noOfHdpeCrossingInput));
        values.put("info_changed_reason",getEdittextValue(infoChangedReasonInput));

        boolean saved = false;
        // Insert only when no row existed at load time and no photo capture has inserted one
        // since. For example, with recordExists false and one photo taken (recordInserted 1), this
        // takes the update branch against the row onActivityResult created.
        if(!recordExists && recordInserted != 1)
            saved = database.insertDataInTable(values,"general_information");
        else
            saved = database.updateTableData(values,"uuid="+DatabaseUtils.sqlEscapeString(uuid),"general_information");
        // On success the database is exported before leaving, and MainActivity is restarted with
        // the same three extras this screen received. On failure the user stays on the form with
        // its entries intact.
        if(saved) {
            database.exportDB(dbName);
            Toast.makeText(context,"Successfully saved",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("dbname", dbName);
            intent.putExtra("uuid", uuid);
            intent.putExtra("scheme_code", schemeCode);
            startActivity(intent);
            finish();
        }
        else
            Toast.makeText(context,"Not saved",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Leaving through this dialog discards unsaved form edits. Photos are not affected,
        // because they were already written when captured.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure your want to leave the page?" +
                "\n Note: Please SAVE if there are any changes done.");
        builder.setPositiveButton("Go to Menu", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(GeneralInformation.this, MainActivity.class);
                intent.putExtra("dbname", dbName);
                intent.putExtra("uuid", uuid);
                intent.putExtra("scheme_code", schemeCode);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void openCamera() {
        // The stem is the current local time from year down to seconds, which also becomes the
        // file name.
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Pictures go into a per-database folder under the external storage root. mkdirs does
        // nothing if the folder already exists.
        imageDir = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR/" + dbName);
        imageDir.mkdirs();

        imageFileName = timeStamp + ".jpg";
        File image = new File(imageDir, imageFileName);
        // imagePath is recorded here but is not read elsewhere in this class.
        imagePath = image.getAbsolutePath();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // On API 21 and lower a plain file Uri is handed to the camera. Newer versions get a
        // content Uri from the FileProvider registered under the package name plus ".provider".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            photoUri = Uri.fromFile(image);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider",
                    image);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // let the camera app read and write the content URI
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // If no installed app handles image capture, the tap does nothing and no result arrives.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, requestImageCapture);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the pending capture's slot, file stem, folder and output Uri, so a result that
        // arrives after recreation can still be matched to its file.
        super.onSaveInstanceState(outState);
        outState.putInt("selectedPhoto", selectedPhoto);
        outState.putString("timeStamp", timeStamp);
        outState.putSerializable("imageDir", imageDir);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * On a successful capture, this reads the full picture from photoUri, scales it with
     * scalePhoto and corrects its rotation using the file on disk. It then compresses it to JPEG
     * at quality 40 and stores those bytes in image1 or image2. The temporary file is then
     * deleted, the database exported, and the stored bytes decoded for the slot preview. Any
     * exception is caught and reported with a toast, and nothing further is written.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestImageCapture && resultCode == RESULT_OK) {
            try {
                Bitmap bmp = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), photoUri);
                if (bmp != null) {
                    bmp = scalePhoto(bmp);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Rebuilds the same path openCamera wrote to, using the restored imageDir and
                    // timeStamp.
                    File f = new File(imageDir, timeStamp + ".jpg");
                    // Orientation is fixed after scaling, because setImageOrientation needs the
                    // file that still exists at this point.
                    bmp = setImageOrientation(f, bmp);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                    ContentValues values = new ContentValues();
                    if (selectedPhoto == 1)
                        values.put("image1", baos.toByteArray());
                    else if (selectedPhoto == 2)
                        values.put("image2", baos.toByteArray());

                    // The first photo of a new record creates the row with uuid and scheme_code.
                    // recordInserted then makes the next photo and the final save update that row
                    // instead of inserting a second one.
                    if(!recordExists && recordInserted != 1){
                        values.put("uuid", uuid);
                        values.put("scheme_code", schemeCode);
                        database.insertDataInTable(values, "general_information");
                        recordInserted = 1;
                    }else{
                        database.updateTableData(values, "uuid=" + DatabaseUtils.sqlEscapeString(uuid), "general_information");
                    }

                    // Deleted only after the database write, so the stored blob is the only
                    // remaining copy.
                    if (f.exists())
                        f.delete();
                    database.exportDB(dbName);

                    // The slot preview is decoded from the compressed bytes, so it shows the same
                    // quality that was stored.
                    byte[] image = baos.toByteArray();

                    if (image != null) {
                        Bitmap imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                        if (imageBitmap != null) {
                            BitmapDrawable background = new BitmapDrawable(getResources(),imageBitmap);
                            if (selectedPhoto == 1) {
                                photo1View.setImageDrawable(background);
                                // Marking the slot "image" makes the next tap open the viewer
                                // instead of the camera.
                                photo1View.setContentDescription("image");
                            }
                            else if (selectedPhoto == 2) {
                                photo2View.setImageDrawable(background);
                                photo2View.setContentDescription("image");
                            }
                        }
                    }
                    imageSaved = 1;
                } else {
                    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached for a cancelled capture or a different request code; the row and the slots
            // are left unchanged.
            imageSaved = 0;
        }
    }

    /**
     * Shows the stored picture for selectedPhoto in a dialog, with Cancel and Delete buttons. It
     * reads the picture from the database row rather than from the slot's ImageView, so it shows
     * exactly what was saved.
     */
    private void showImage(){
        LayoutInflater layoutInflater  = LayoutInflater.from(getApplicationContext());
        View view = layoutInflater.inflate(R.layout.view_full_image, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        ImageView photo = view.findViewById(R.id.iv_view_image);

        // Reads the first row for this uuid, which a filled slot implies exists.
        ArrayList<GeneralInformationModel> generalInformationList = database.getGeneralInformation(uuid);

        byte[] image = null;
        // Any slot other than 1 reads image2.
        if (selectedPhoto == 1) {
            image = generalInformationList.get(0).getImage1();
        } else {
            image = generalInformationList.get(0).getImage2();
        }

        // If the bytes cannot be decoded, the dialog opens with the layout's own image view
        // content.
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (imageBitmap != null) {
            BitmapDrawable background = new BitmapDrawable(getResources(), imageBitmap);
            Log.i("TakeImage", "SizeInImageVideo: " + imageBitmap.getByteCount());
            photo.setImageDrawable(background);
        }

        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deleting writes an empty value into the chosen column rather than removing the
                // row. The other form fields and the other photo stay as they are.
                ContentValues values = new ContentValues();
                if (selectedPhoto == 1) {
                    values.put("image1", "");
                } else if (selectedPhoto == 2) {
                    values.put("image2", "");
                } else if (selectedPhoto == 3) {
                    values.put("image3", "");
                }
                boolean update = database.updateTableData(values, "uuid=" + DatabaseUtils.sqlEscapeString(uuid), "general_information");
                // The database is exported after the update whether or not the update succeeded.
                database.exportDB(dbName);
                // The message and the reset follow only a successful update; clearing the
                // description makes the next tap open the camera again.
                if (update) {
                    Toast.makeText(getApplicationContext(), "Record Deleted...", Toast.LENGTH_SHORT).show();
                    if (selectedPhoto == 1) {
                        // The placeholder is restored so the slot looks empty again.
                        photo1View.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photo1View.setContentDescription("");
                    } else if (selectedPhoto == 2) {
                        photo2View.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
                        photo2View.setContentDescription("");
                    }
                }
            }
        });
        alertDialogBuilder.show();
    }
}
