/*
 * Menu screen shown after the initial details are saved. It takes dbname, uuid and scheme_code
 * from its intent and passes the same three values to whichever of four section screens the user
 * taps. Each tap starts that screen and finishes this one, and the options menu leads back to
 * Home.
 */
package np.com.softwel.rwssfdb_randr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    TextView generalInfoView,
             technicalInfoView,
             institutionalInfoView,
             observationView;

    String dbName,uuid,schemeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init runs right after setContentView, so the four views exist before the listeners are
        // attached to them.
        init();

        Intent intent = getIntent();
        // Only these three extras are read; any other extras in the intent are ignored here.
        dbName = intent.getStringExtra("dbname");
        uuid = intent.getStringExtra("uuid");
        schemeCode = intent.getStringExtra("scheme_code");

        // All four handlers pass the same three values under the same keys, so every section
        // receives the same dbname and uuid.
        generalInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent generalInfoIntent = new Intent(MainActivity.this, GeneralInformation.class);
                generalInfoIntent.putExtra("scheme_code", schemeCode);
                generalInfoIntent.putExtra("dbname", dbName);
                generalInfoIntent.putExtra("uuid", uuid);

                startActivity(generalInfoIntent);
                // This screen finishes after starting the section, so it is not left on the back
                // stack behind it.
                finish();
            }
        });

        technicalInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent technicalInfoIntent = new Intent(MainActivity.this, TechnicalInformation.class);
                technicalInfoIntent.putExtra("scheme_code", schemeCode);
                technicalInfoIntent.putExtra("dbname", dbName);
                technicalInfoIntent.putExtra("uuid", uuid);

                startActivity(technicalInfoIntent);
                finish();
            }
        });

        institutionalInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent institutionalInfoIntent = new Intent(MainActivity.this, InstitutionalInformation.class);
                institutionalInfoIntent.putExtra("scheme_code", schemeCode);
                institutionalInfoIntent.putExtra("dbname", dbName);
                institutionalInfoIntent.putExtra("uuid", uuid);

                startActivity(institutionalInfoIntent);
                finish();
            }
        });

        observationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The observation entry opens a list screen instead of a single form and receives
                // the same three extras.
                Intent observationIntent = new Intent(MainActivity.this, Observation_list.class);
                observationIntent.putExtra("scheme_code", schemeCode);
                observationIntent.putExtra("dbname", dbName);
                observationIntent.putExtra("uuid", uuid);

                startActivity(observationIntent);
                finish();
            }
        });
    }
    public void init()
    {
        generalInfoView = findViewById(R.id.tv_general_information);
        technicalInfoView= findViewById(R.id.tv_technical_information);
        institutionalInfoView = findViewById(R.id.tv_institutional_information);
        observationView = findViewById(R.id.tv_observation);
    }

    @SuppressLint("NewApi")
    @Override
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
                // The home item opens Home and closes this screen, just as it does on the initial
                // details form.
                Intent intent = new Intent(getApplicationContext(), Home.class);

                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
