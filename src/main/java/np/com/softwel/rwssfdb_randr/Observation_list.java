/*
 * Shows the stored observations as a tappable list and sends the user on from it. Add inserts a
 * new observation_detail row keyed by a timestamp form id and opens it. A tap reopens an existing
 * row, and a long press deletes one after the user confirms. uuid, scheme_code and dbname come
 * from the starting intent and are passed on unchanged to Observation or back to MainActivity.
 * loadList always rebuilds the observations field and the list rows together, so a row position
 * always indexes the matching model.
 */
package np.com.softwel.rwssfdb_randr;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.models.Observation_Model;

/**
 * Lists the report's observations, newest first. Add creates the new observation's row, since
 * Observation only updates the row of the form_id it is given.
 */
public class Observation_list extends CommonActivity {
    ListView observationListView;
    Button addButton;
    ExternalDatabase externalDatabase;
    String uuid, schemeCode, dbName;
    /**
     * Kept in step with the adapter's rows, so index i here is row i on screen, which the click
     * handlers rely on. loadList replaces this list rather than clearing it.
     */
    ArrayList<Observation_Model> observations = new ArrayList<Observation_Model>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation_list);

        Intent intent = getIntent();
        // A missing extra leaves its field null, and that null is what gets stored in a new row
        // and forwarded to the next screen.
        uuid = intent.getStringExtra("uuid");
        schemeCode = intent.getStringExtra("scheme_code");
        dbName = intent.getStringExtra("dbname");

        externalDatabase = new ExternalDatabase(this);
        observationListView = findViewById(R.id.lv_observation);
        addButton = findViewById(R.id.btn_add_observation);
        // Fills observations and the adapter; the item listeners below read observations by the
        // clicked position.
        loadList();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form id is the current time in milliseconds, like the report key.
                String formId = Long.toString(Calendar.getInstance().getTimeInMillis());
                // The row is inserted before Observation opens, so Observation always finds a row
                // for this form id to update. Only the three key columns are set here.
                ContentValues cv = new ContentValues();
                cv.put("uuid", uuid);
                cv.put("scheme_code", schemeCode);
                cv.put("form_id", formId);
                externalDatabase.insertDataInTable(cv, "observation_detail");
                // A just-inserted row is opened with "new"; taps on the list pass "edit" instead.
                openObservation(formId, "new");
            }
        });

        observationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid because observations and the adapter rows come from the same
                // loadList call.
                openObservation(observations.get(i).getForm_id(), "edit");
            }
        });

        observationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Captured as final before the dialog shows, so the Yes handler deletes the row
                // that was long-pressed even though it runs later.
                final String formId = observations.get(i).getForm_id();
                AlertDialog.Builder builder = new AlertDialog.Builder(Observation_list.this);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to delete this observation?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order matters: the row is deleted first, then exportDB writes the
                        // database out under dbName, then loadList rebuilds the list so positions
                        // match the remaining rows.
                        externalDatabase.removeObservation(formId);
                        externalDatabase.exportDB(dbName);
                        loadList();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the observation.
                return true;
            }
        });
    }

    /**
     * Each row shows the observation type, or the form id while the type is still empty.
     */
    private void loadList() {
        // Wrapped in a new ArrayList, so later changes to observations do not alter the list
        // getObservationList returned.
        observations = new ArrayList<Observation_Model>(externalDatabase.getObservationList());
        ArrayList<String> rows = new ArrayList<String>();
        for (Observation_Model observation : observations) {
            String type = observation.getObservation_type();
            // A row whose type is null or "" is labelled with its form id instead, so a freshly
            // added observation still shows a non-empty entry.
            rows.add(type == null || type.equals("") ? observation.getForm_id() : type);
        }
        // A new adapter replaces the old rows outright, so no deleted entry stays visible.
        observationListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Forwards all three intent extras plus the form id and status. finish then closes this list,
     * so it is not left beneath Observation.
     */
    private void openObservation(String formId, String status) {
        Intent intent = new Intent(this, Observation.class);
        intent.putExtra("scheme_code", schemeCode);
        intent.putExtra("dbname", dbName);
        intent.putExtra("uuid", uuid);
        intent.putExtra("form_id", formId);
        intent.putExtra("status", status);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity with the same three keys rather than just closing, then
        // finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("dbname", dbName);
        intent.putExtra("uuid", uuid);
        intent.putExtra("scheme_code", schemeCode);
        startActivity(intent);
        finish();
    }
}
