/*
 * Main screen that lists report folders under the RWSSFDB_RandR directory on external storage and
 * runs three flows from there: opening a report for editing, uploading a report, and setting the
 * account or updating the app. Each report lives in its own folder with a .db file inside, and
 * importDBFromSdCard copies that file over the working database that ExternalDatabase reads before
 * an edit or upload. An upload is a chain of AsyncTasks: CheckConnectivity, then UploadFile over
 * FTP, then CallApi, after which the folder and its .db file gain a "U_" prefix so the next
 * listing puts the report under Uploaded. Setting the account runs CheckConnectivityForLogin then
 * GetUserDetail, and updating runs CheckConnectivity, then CheckAppUpdate, then UpdateApp. The
 * tasks hand data to each other through activity fields such as selectedFolder, pendingAction,
 * statusMessage, the stored preferences and the shared progress dialogs, so each task relies on
 * the earlier one in its chain having set them.
 */
package np.com.softwel.rwssfdb_randr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.database.InternalDatabase;
import np.com.softwel.rwssfdb_randr.models.Initial_details_Model;
import np.com.softwel.rwssfdb_randr.models.ReportListviewModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends CommonActivity{
    /**
     * Each handler fetches the default preferences again before reading them, so the account saved
     * by GetUserDetail is seen at once without restarting the activity.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Fixed reference to this activity, used from anonymous listeners and inner tasks where plain
     * this would point at the inner object.
     */
    final Context activityContext = this;

    /**
     * Endpoint that CallApi calls with GET after an FTP upload, passing the username and the
     * uploaded file name.
     */
    private static final String url_call_api = "http://app-server.example/randr/service/sync_api";
    /**
     * Endpoint that GetUserDetail posts the account fields to; its JSON reply carries the login
     * status and the app version.
     */
    private static final String url_check_user = "http://app-server.example/randr/service/check_user";
    /**
     * Endpoint that CheckAppUpdate reads with GET; only its "app_version" integer is used.
     */
    private static final String url_getAppVersion = "http://app-server.example/randr/service/check_version";

    EditText usernameField, passwordField, emailField, phoneField, nameField;

    /**
     * Each dialog belongs to one flow; pDialog is shared by both connectivity tasks, and in the
     * login flow GetUserDetail dismisses it.
     */
    private ProgressDialog dialogue_check;
    private ProgressDialog pDialog_update;
    private ProgressDialog pDialog;
    private ProgressDialog pDialog_Ftp;
    private ProgressDialog dialog_call_api;
    /**
     * Set in onCreate and compared against latestAppVersion to decide whether an update is
     * offered.
     */
    int currentAppVersion;
    int serverAppVersion;
    /**
     * Filled by CheckAppUpdate in the background and read in its onPostExecute.
     */
    int latestAppVersion;
    UpdateApp updateTask;

    /**
     * Error or result text written by a task's background step and shown by its onPostExecute; an
     * empty string means there is nothing to report.
     */
    String statusMessage = "";
    TextView newReportView, editReportView, uploadReportView;

    ListView reportListView, uploadedListView;
    TabHost reportTabHost;
    /**
     * Rebuilt from the folder names each time a tab dialog opens; folders starting with "U_" go to
     * uploadedReports, all others to notUploadedReports.
     */
    ArrayList<ReportListviewModel> notUploadedReports, uploadedReports;
    String phone, personalEmail, fullName, username, password;
    /**
     * Set when a list row is tapped; selectedFolder is the full folder name and is used to build
     * every report path used for copying, uploading and renaming.
     */
    String selectedReportName, selectedFolder;
    /**
     * 0 until the user taps a row in the open dialog, then 1; the Edit and Sync buttons check it
     * before doing anything.
     */
    int reportSelected;


    /* db related */
    ExternalDatabase externalDb;
    /**
     * 1 when the selected folder holds a .db file named after the folder, else 0; only then does
     * the upload start.
     */
    int dbFileFound = 0;
    /**
     * Id of the first initial-details row in the copied database, read before an upload.
     */
    int initialDetailId;

    /**
     * Reset to 0 in UploadFile.onPreExecute and set to 1 by the FTP listener's completed callback;
     * UploadFile.onPostExecute decides between success and failure from this flag.
     */
    int uploadCompleted = 0;
    /**
     * Reused list that listOfFolders clears and fills again on every call.
     */
    List<String> folderNames = new ArrayList<String>();
    /**
     * Tells CheckConnectivity what to start once the network is reachable: 1 starts UploadFile, 2
     * starts CheckAppUpdate.
     */
    int pendingAction = 0;

    //Reports folder path
    String reportsRootPath = Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/";

    //for jsonParser
    JSONParser jsonParser = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The reference data comes from the bundled asset on a first start, or after a refresh.
        InternalDatabase referenceDb = new InternalDatabase(this);
        // The reference database is copied from the app assets only when its file is missing,
        // which happens on first start or after the refresh menu item deletes it.
        if (!referenceDb.databaseFileExists()) {
            referenceDb.createDataBase();
            referenceDb.importDBFromAsset();
        }

        // Version number of this build, compared with the server's "app_version"; for example a
        // server value of 5 offers an update and a value of 4 does not.
        currentAppVersion = 4;

        newReportView = findViewById(R.id.txtNew);
        editReportView = findViewById(R.id.txtEdit);
        uploadReportView = findViewById(R.id.txtUpload);

        newReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ////////// get shared preference
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String prefUname = prefs.getString("username", "");

                // An empty stored username means no account has been set, so creating a report is
                // refused with the "Account Not Set" dialog.
                if(!prefUname.equals("")){
                    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    Intent intent = new Intent(Home.this, Initial_details.class);
                    // An empty dbname together with status "new" tells Initial_details to start a
                    // fresh report rather than open an existing folder.
                    intent.putExtra("dbname", "");
                    intent.putExtra("status","new");
                    startActivity(intent);
                }else{
                    notset();
                }

            }
        });
        editReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                username = prefs.getString("username", "");
                if(!username.equals("")){
                    // Editing and syncing both need a saved account, and each opens the same
                    // two-tab dialog with a different positive button.
                    tabForEdit();
                }else{
                    notset();
                }

            }
        });

        uploadReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //getting username from sharedpreference

                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                username = prefs.getString("username", "");
                if(!username.equals("")){
                    tabForSync();
                }else{
                    notset();
                }


            }
        });

    }

    /* -------------------------------------------------------------------------------------------
     * Method to show tab for editing the report
     * -------------------------------------------------------------------------------------------*/

    public void tabForEdit(){
        //Inflate the layout to display
        LayoutInflater tabFlater = LayoutInflater.from(activityContext);
        // Builds the two-tab picker (Not Uploaded and Uploaded) inside an AlertDialog, using a
        // LocalActivityManager because TabHost.setup needs one when tabs are set up outside a
        // TabActivity.
        LocalActivityManager mLocalActivityManager = new LocalActivityManager(this,true);
        View tabLayout = tabFlater.inflate(R.layout.tab_layout_for_sync,null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
        alertDialogBuilder.setView(tabLayout);

        //initialise the listviews
        reportListView = tabLayout.findViewById(R.id.tab_report_listview);
        uploadedListView = tabLayout.findViewById(R.id.u_tab_report_listview);
        // Cleared each time the dialog opens so a row tapped in an earlier dialog cannot be reused
        // without a new tap.
        reportSelected = 0;

        //load listview data
        tabLoadListViewData();

        //setting adapter for the tab list views
        NotUploadedListAdapter nu_adapter = new NotUploadedListAdapter(this, notUploadedReports);
        reportListView.setAdapter(nu_adapter);
        UploadedListAdapter u_adapter = new UploadedListAdapter(this, uploadedReports);
        uploadedListView.setAdapter(u_adapter);

        reportTabHost = tabLayout.findViewById(R.id.report_tabhost);
        reportTabHost.setup(mLocalActivityManager);

        // Rows keep the full folder name in backup_report_name and the short display name in
        // report_name; both are read straight from the tapped row's views.
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedName = view.findViewById(R.id.report_name);
                TextView selectedRandRName = view.findViewById(R.id.backup_report_name);
                selectedReportName = selectedName.getText().toString();
                selectedFolder = selectedRandRName.getText().toString();
                reportSelected = 1;
            }
        });

        uploadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedName = view.findViewById(R.id.report_name);
                TextView selectedRandRName = view.findViewById(R.id.backup_report_name);
                selectedReportName = selectedName.getText().toString();
                selectedFolder = selectedRandRName.getText().toString();
                reportSelected = 1;
            }
        });

        //adding tabs to tab host and displaying them
        TabHost.TabSpec notUploadedtab = reportTabHost.newTabSpec("Not Uploaded");
        notUploadedtab.setContent(R.id.tab_report_listview);
        notUploadedtab.setIndicator("Not Uploaded");
        reportTabHost.addTab(notUploadedtab);

        TabHost.TabSpec uploadedtab = reportTabHost.newTabSpec("Uploaded");
        uploadedtab.setContent(R.id.u_tab_report_listview);
        uploadedtab.setIndicator("Uploaded");
        reportTabHost.addTab(uploadedtab);

        // setting the text for the button
        alertDialogBuilder.setCancelable(false).setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                        // With no row tapped, only a warning is shown and the picker stays closed
                        // because the positive button has already dismissed it.
                        if(reportSelected == 0){
                            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Home.this);
                            alertDialogBuilder1.setTitle("Warning!!!!");
                            alertDialogBuilder1.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialogBuilder1.setMessage("No report selected. Please select a report.");
                            alertDialogBuilder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int m) {
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder1.create();
                            alertDialog.show();
                        }else if(reportSelected == 1){
                            // The chosen report's .db file must be copied over the working
                            // database before Initial_details opens, since the edit screen reads
                            // from that working copy.
                            if (!importDBFromSdCard()) {
                                alertMessage(Home.this, "File does not exist.");
                                return;
                            }
                            Intent intent = new Intent(Home.this, Initial_details.class);
                            // The folder name is passed as dbname so the edit screen can find and
                            // write back to the same folder.
                            intent.putExtra("dbname", selectedFolder);
                            intent.putExtra("status","edit");
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /* -------------------------------------------------------------------------------------------
     * Method to show tab for syncronizing the report
     * -------------------------------------------------------------------------------------------*/

    public void tabForSync(){

        //Inflate the layout to display
        LayoutInflater tabFlater = LayoutInflater.from(activityContext);
        // Same picker as tabForEdit, but the positive button asks for confirmation and then starts
        // the upload chain.
        LocalActivityManager mLocalActivityManager = new LocalActivityManager(this,true);
        View tabLayout = tabFlater.inflate(R.layout.tab_layout_for_sync,null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
        alertDialogBuilder.setView(tabLayout);

        //initialise the listviews
        reportListView = tabLayout.findViewById(R.id.tab_report_listview);
        uploadedListView = tabLayout.findViewById(R.id.u_tab_report_listview);

        //load listview data
        tabLoadListViewData();

        //setting adapter for the tab list views
        NotUploadedListAdapter nu_adapter = new NotUploadedListAdapter(this, notUploadedReports);
        reportListView.setAdapter(nu_adapter);
        UploadedListAdapter u_adapter = new UploadedListAdapter(this, uploadedReports);
        uploadedListView.setAdapter(u_adapter);
        // Reset after the adapters are set, so a tap that arrives while the dialog is being built
        // is still recorded.
        reportSelected = 0;


        reportTabHost = tabLayout.findViewById(R.id.report_tabhost);
        reportTabHost.setup(mLocalActivityManager);

        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedName = view.findViewById(R.id.report_name);
                TextView selectedRandRName = view.findViewById(R.id.backup_report_name);
                selectedReportName = selectedName.getText().toString();
                selectedFolder = selectedRandRName.getText().toString();
                reportSelected = 1;
            }
        });

        uploadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedName = view.findViewById(R.id.report_name);
                TextView selectedRandRName = view.findViewById(R.id.backup_report_name);
                selectedReportName = selectedName.getText().toString();
                selectedFolder = selectedRandRName.getText().toString();
                reportSelected = 1;
            }
        });

        //adding tabs to tab host and displaying them
        TabHost.TabSpec notUploadedtab = reportTabHost.newTabSpec("Not Uploaded");
        notUploadedtab.setContent(R.id.tab_report_listview);
        notUploadedtab.setIndicator("Not Uploaded");
        reportTabHost.addTab(notUploadedtab);

        TabHost.TabSpec uploadedtab = reportTabHost.newTabSpec("Uploaded");
        uploadedtab.setContent(R.id.u_tab_report_listview);
        uploadedtab.setIndicator("Uploaded");
        reportTabHost.addTab(uploadedtab);

        // setting the text for the button
        alertDialogBuilder.setCancelable(false).setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                        builder.setTitle("Alert!");
                        builder.setMessage("Are you sure you want to Upload?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The selection is checked only after the user confirms, so
                                // confirming with no row tapped shows the warning instead.
                                if(reportSelected == 0){
                                    AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Home.this);
                                    alertDialogBuilder1.setTitle("Warning!!!");
                                    alertDialogBuilder1.setIcon(android.R.drawable.ic_dialog_alert);
                                    alertDialogBuilder1.setMessage("No report selected. Please select a report.");
                                    alertDialogBuilder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int m) {
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder1.create();
                                    alertDialog.show();
                                }else if(reportSelected == 1){
                                    // Copies the selected report into the working database so
                                    // ExternalDatabase can read its initial details; the result of
                                    // the copy is not checked here.
                                    importDBFromSdCard();
                                    externalDb = new ExternalDatabase(getApplicationContext());
                                    // An empty result leaves initialDetailId at its previous
                                    // value.
                                    ArrayList<Initial_details_Model> initial_detailsModels = externalDb.getInitialDetail_id();
                                    if (initial_detailsModels.size() > 0) {
                                        initialDetailId = initial_detailsModels.get(0).getId();
                                    }
                                    // Path example: for folder "abc" the file checked is
                                    // RWSSFDB_RandR/abc/abc.db; for an already uploaded "U_abc" it
                                    // is U_abc/U_abc.db.
                                    File dbFile = new File(reportsRootPath+selectedFolder+"/"+selectedFolder+".db");
                                    if(dbFile.exists()){
                                        dbFileFound = 1;
                                    }else{
                                        dbFileFound = 0;
                                    }
                                    if(dbFileFound == 1){
                                        // Marks the connectivity check as part of an upload, so
                                        // CheckConnectivity.onPostExecute starts UploadFile rather
                                        // than the update check.
                                        pendingAction = 1;
                                        new CheckConnectivity().execute();
                                    }else {
                                        if(dbFileFound == 0){
                                            alertMessage(Home.this, "File does not exist.");
                                        }
                                    }
                                }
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
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void tabLoadListViewData(){
        // Fresh lists are created on every call so the adapters built right after see only the
        // current folders.
        notUploadedReports = new ArrayList<ReportListviewModel>();
        uploadedReports = new ArrayList<ReportListviewModel>();

        notUploadedReports.clear();
        uploadedReports.clear();

        externalDb = new ExternalDatabase(getApplicationContext());

        // Fills the folderNames field; its return value is not used here.
        listOfFolders();

        //insert names one by one in the array list
        if(folderNames!=null){
            for(int j=0; j<folderNames.size(); j++){
                String currentName = folderNames.get(j);
                final int callLength = currentName.length();
                // Only folder names longer than 30 characters are listed, so short or stray
                // directories in the reports root are skipped; this also keeps the two-character
                // prefix checks within range.
                if(callLength > 30){
                    ReportListviewModel ntuploadedData = new ReportListviewModel();
                    ntuploadedData.setReport_name(currentName);
                    // A "U_" prefix marks a report that has already been synced, because CallApi
                    // renames the folder that way after a successful upload.
                    if(currentName.substring(0,2).equals("U_")){
                        uploadedReports.add(ntuploadedData);
                    }else{
                        if(!currentName.substring(0,2).equals("U_")){
                            notUploadedReports.add(ntuploadedData);
                        }
                    }
                }
            }
        }

    }

    /* Method to list all folder path */
    private List<String> listOfFolders(){
        // Clearing first keeps names from an earlier call from repeating in the list.
        folderNames.clear();
        // Only directories are kept; listFiles returns null when the root folder is missing, which
        // the null check below turns into an empty list.
        File[] folder = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR").listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        if(folder != null && folder.length > 0) {
            for (File inFile : folder) {
                String f_name = inFile.getName();
                // Inserting at index 0 reverses the order returned by listFiles, so the entry
                // listed last comes first.
                folderNames.add(0, f_name);
            }
        }
        return folderNames;
    }

    /**
     * Adapter for reports not yet uploaded; it uses the view-holder pattern, inflating a row only
     * when the list view has none to recycle.
     */
    public class NotUploadedListAdapter extends BaseAdapter{
        String currentReportName;

        private ArrayList<ReportListviewModel> tabListdata = new ArrayList<>();
        private LayoutInflater tlayoutInflater;

        public NotUploadedListAdapter(Context tcontext, ArrayList<ReportListviewModel> tabListdata){
            this.tabListdata = tabListdata;
            tlayoutInflater = LayoutInflater.from(tcontext);
        }


        @Override
        public int getCount() {
            return tabListdata.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the model; callers here read the tapped
            // row's views instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs once
            // per inflated row, not once per bind.
            if(view == null){
                view = tlayoutInflater.inflate(R.layout.layout_report_listview_row, null);
                viewHolder = new ViewHolder();

                viewHolder.reportNameView = view.findViewById(R.id.report_name);
                viewHolder.statusView = view.findViewById(R.id.update_status);
                viewHolder.timeView = view.findViewById(R.id.update_time);
                viewHolder.backupNameView = view.findViewById(R.id.backup_report_name);

                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }

            currentReportName = tabListdata.get(i).getReport_name();

            // The folder name is split on "_": for "Name_B_1600000000000", segment 0 is the
            // display name and segment 2 is a millisecond timestamp shown as a date and a time. A
            // name with fewer than three segments throws ArrayIndexOutOfBoundsException.
            String[] reports = currentReportName.split("_");

            viewHolder.backupNameView.setText(currentReportName);
            viewHolder.reportNameView.setText(reports[0]);
            // The same timestamp segment feeds both the date column and the time column.
            viewHolder.statusView.setText(getDateFromTimestamp(reports[2]));
            viewHolder.timeView.setText(getTimeFromTimestamp(reports[2]));

            // Each row drawn overwrites the "uploaded" preference with 0, so the stored value
            // matches whichever adapter last drew a row.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefsEditor = prefs.edit();
            prefsEditor.remove("uploaded");
            prefsEditor.commit();
            prefsEditor.putInt("uploaded", 0);
            prefsEditor.apply();

            return view;
        }

        class ViewHolder{
            TextView reportNameView;
            TextView statusView;
            TextView timeView;
            TextView backupNameView;
        }
    }

    /**
     * Adapter for uploaded reports; same row layout as the other adapter, but every name carries
     * the extra "U_" segment at the front.
     */
    public class UploadedListAdapter extends BaseAdapter{

        String currentReportName;

        private ArrayList<ReportListviewModel> UtabListdata = new ArrayList<>();
        private LayoutInflater uLayoutInflater;
        public UploadedListAdapter(Context ucontext, ArrayList<ReportListviewModel> UtabListdata){
            this.UtabListdata = UtabListdata;
            uLayoutInflater = LayoutInflater.from(ucontext);
        }


        @Override
        public int getCount() {
            return UtabListdata.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if(view == null){
                view = uLayoutInflater.inflate(R.layout.layout_report_listview_row, null);
                viewHolder = new ViewHolder();

                viewHolder.reportNameView = view.findViewById(R.id.report_name);
                viewHolder.statusView = view.findViewById(R.id.update_status);
                viewHolder.timeView = view.findViewById(R.id.update_time);
                viewHolder.backupNameView = view.findViewById(R.id.backup_report_name);

                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }

            currentReportName = UtabListdata.get(i).getReport_name();

            String[] reports = currentReportName.split("_");

            viewHolder.backupNameView.setText(currentReportName);
            // Because of the leading "U_", the segments move up by one: for
            // "U_Name_B_1600000000000", segment 1 is the display name and segment 3 is the
            // timestamp.
            viewHolder.reportNameView.setText(reports[1]);
            viewHolder.statusView.setText(getDateFromTimestamp(reports[3]));
            viewHolder.timeView.setText(getTimeFromTimestamp(reports[3]));

            // Drawing an uploaded row sets the "uploaded" preference to 1, the opposite of the
            // other adapter.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefsEditor = prefs.edit();
            prefsEditor.remove("uploaded");
            prefsEditor.commit();
            prefsEditor.putInt("uploaded", 1);
            prefsEditor.apply();

            return view;
        }

        class ViewHolder{
            TextView reportNameView;
            TextView statusView;
            TextView timeView;
            TextView backupNameView;
        }

    }

    public String getDateFromTimestamp(String timestamp){
        // The string is read as milliseconds since the epoch and formatted in the device's default
        // time zone; a non-numeric segment throws NumberFormatException.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(timestamp)));
    }

    public String getTimeFromTimestamp(String timestamp){
        return new SimpleDateFormat("HH:mm:ss").format(new Date(Long.parseLong(timestamp)));
    }

    /**
     * Copies the selected report's .db file over the working database that ExternalDatabase opens.
     * It returns false when external storage is not writable or when any step throws, for example
     * a missing source file, so callers can treat false as "File does not exist".
     */
    public boolean importDBFromSdCard() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                // Uploaded folders may hold the file under either name, because the folder is
                // renamed before the .db file inside it is.
                if(selectedFolder.substring(0, 2).equals("U_")){
                    String dbFileUName = "";
                    File fileUForFolderU = new File(reportsRootPath+selectedFolder+"/"+selectedFolder+".db");
                    if(fileUForFolderU.exists()){
                        dbFileUName =  selectedFolder+".db";
                    }else{
                        // Fallback when only the folder was renamed: for "U_abc" whose U_abc.db is
                        // missing, the file used is U_abc/abc.db.
                        dbFileUName =  (selectedFolder.substring(2))+".db";
                    }

                    // The destination is the app's own database file, so whatever working copy was
                    // there before is overwritten in full.
                    File currentDB = getDatabasePath(ExternalDatabase.DATABASE_NAME);
                    File backupDB = new File(sd+"/RWSSFDB_RandR/"+selectedFolder+"/", dbFileUName);

                    // Both channels are closed by try-with-resources even when the transfer
                    // throws; transferFrom copies src.size() bytes from position 0.
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }else {
                    String dbFileName =  selectedFolder+".db";

                    File currentDB = getDatabasePath(ExternalDatabase.DATABASE_NAME);
                    File backupDB = new File(sd+"/RWSSFDB_RandR/"+selectedFolder+"/", dbFileName);

                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
            // Reaching this line means no exception was thrown, so the result depends only on
            // whether storage is writable.
            return sd.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_set) {
            // The account dialog opens pre-filled with any saved values so the user can correct
            // one field without retyping the others.
            LayoutInflater sFlater = LayoutInflater.from(this.activityContext);
            View setupView = sFlater.inflate(R.layout.user_detail,null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activityContext);
            alertDialogBuilder.setView(setupView);

            usernameField = setupView.findViewById(R.id.username);
            passwordField = setupView.findViewById(R.id.password);
            emailField = setupView.findViewById(R.id.email);
            phoneField = setupView.findViewById(R.id.phone);
            nameField = setupView.findViewById(R.id.name);

            //get shared perference
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            //get the saved account values
            String prefUname = prefs.getString("username", "");
            String prefPasswrod = prefs.getString("password", "");
            String prefName = prefs.getString("name", "");
            String prefPhone = prefs.getString("phone", "");
            String prefEmail = prefs.getString("email", "");

            //set the values to the fields
            usernameField.setText(prefUname);
            passwordField.setText(prefPasswrod);
            nameField.setText(prefName);
            phoneField.setText(prefPhone);
            emailField.setText(prefEmail);

            alertDialogBuilder.setCancelable(false).setPositiveButton("Set", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // Every field is trimmed first, so a field holding only spaces counts as
                    // empty.
                    String uname = usernameField.getText().toString().trim();
                    String pass = passwordField.getText().toString().trim();
                    String mail = emailField.getText().toString().trim();
                    String clientPhone = phoneField.getText().toString().trim();
                    String clientName = nameField.getText().toString().trim();
                    // Email, name and phone are checked before username and password, so each gap
                    // gets its own message.
                    if(!mail.equals("") && !clientName.equals("") && !clientPhone.equals("")){
                        personalEmail = mail;
                        fullName = clientName;
                        phone = clientPhone;
                        if(!uname.equals("") && !pass.equals("")){
                            username = uname;
                            password = pass;
                            // The values are kept in fields and saved to preferences only after
                            // the server accepts them in GetUserDetail.
                            new CheckConnectivityForLogin().execute();
                        }else{
                            Toast.makeText(Home.this, "Username or Password is Empty", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(Home.this, "Please fill all details", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();

            return true;
        }

        // Updation Of App To The Latest Version from Server
        if(id == R.id.action_update){
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String prefValue = prefs.getString("username","");
            if(!prefValue.equals("")){
                // Marks the connectivity check as part of an update, so
                // CheckConnectivity.onPostExecute starts CheckAppUpdate.
                pendingAction = 2;
                new CheckConnectivity().execute();
            } else {
                notset();
            }
            return true;
        }

        if(id==R.id.action_refresh_db){
            // Deleting the reference database and finishing makes the next onCreate find no file
            // and import it again from the assets.
            activityContext.deleteDatabase(new InternalDatabase(activityContext).getDBPath());
            Toast.makeText(activityContext, "Please open the app again.", Toast.LENGTH_SHORT).show();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fallback reachability test: runs the system ping binary for one packet and treats exit code
     * 0 as online. Any IO or interrupt error gives false, and it blocks until ping ends, so it is
     * only called from background threads.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
    }   catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }

    private void connectivityMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle("Error!!!");
        builder.setMessage("No Internet Connection!!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Gives a folder that has not been synced, and its .db file, the "U_" prefix. It returns true
     * right away for names starting with "U", and otherwise true only when the .db file rename
     * succeeds.
     */
    private boolean renameFolder()
    {
        boolean statusRename = false;

        // Checks just one character "U", unlike the "U_" test the listing uses.
        if(!selectedFolder.substring(0, 1).equals("U")){
            //rename the folder
            File oldFolderFile = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/"+selectedFolder);
            File newNameFile = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/U_"+selectedFolder);
            boolean status1 = false;
            boolean status = false;

            if (oldFolderFile.exists()) {
                status1 = oldFolderFile.renameTo(newNameFile);
            }

            if(status1){
                //rename the db file too
                File oldName = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/U_"+selectedFolder+"/",selectedFolder+".db");
                // Rename example: for folder "abc", after the folder becomes U_abc, the file
                // U_abc/abc.db becomes U_abc/U_abc.db.
                File newName = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/U_"+selectedFolder,"/U_"+selectedFolder+".db");

                if(newNameFile.exists()) {
                    status = oldName.renameTo(newName);
                }
            }

            statusRename = status;
        } else {
            statusRename = true;
        }

        return statusRename;
    }

    private void fileUploadFail(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle("Error!!!");
        builder.setMessage("File Upload Failed. Please try again");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void UploadComplete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle("Success!!!");
        builder.setMessage("File Upload Completed");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /* Alert function when username and password don't match */

    private void incorrect(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle("Error!!!");
        builder.setMessage("Incorrect Username/Password");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void unregistered(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle("Error!!!");
        builder.setMessage("Unregistered Device");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void notset(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle("Error!!");
        builder.setMessage("Account Not Set");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Downloads the update package, checks that it is signed like the installed app, and then
     * opens the system installer. setContext must be called before execute, since the install
     * intent is started from that context.
     */
    @SuppressLint("StaticFieldLeak")
    class UpdateApp extends AsyncTask<String,Void,Void>{
        private Context context;
        public void setContext(Context context){
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // Cleared first, so onPostExecute shows an alert only when this run fails with an
            // exception.
            statusMessage = "";
            try {
                URL url = new URL(arg0[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // The package is saved in the public Downloads folder; mkdirs does nothing harmful
                // when the folder already exists.
                String PATH = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "rwssfdb_r&r.apk");
                // Any older download is deleted so the new bytes are not added to a stale file.
                if(outputFile.exists()){
                    outputFile.delete();
                }
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = c.getInputStream()) {
                    // Copies the response in 1 KB blocks until read returns -1 at the end of the
                    // stream; the connection is closed in finally even if the copy fails.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    c.disconnect();
                }

                // A package with another name or other signatures is deleted and not installed;
                // this path returns without setting statusMessage, so the user sees no alert, only
                // a log line.
                if (!isSignedLikeThisApp(outputFile)) {
                    Log.e("UpdateAPP", "Update error! Downloaded package does not match the installed app");
                    outputFile.delete();
                    return null;
                }

                File toInstall = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/rwssfdb_r&r.apk");
                Intent intent;
                // From Android N onward, file URIs cannot be handed to other apps, so the file
                // goes through a FileProvider content URI with a read grant; older versions use a
                // plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    toInstall.setReadable(true, false);
                    // The authority is the package name plus ".provider", which has to match the
                    // provider the app declares, or getUriForFile throws.
                    Uri apkUri = FileProvider.getUriForFile(Home.this.getBaseContext(), getApplicationContext().getPackageName() + ".provider", toInstall);
                    intent = new Intent(Intent.ACTION_VIEW,apkUri);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // FLAG_ACTIVITY_NEW_TASK is set on both branches because the context is the
                // application context, not an activity.
                context.startActivity(intent);

            } catch (Exception e) {
                // Any failure in the download, the check or the launch lands here and sets the
                // message that onPostExecute shows.
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
                statusMessage = "Update Failed. Please try again";
            }
            return null;
        }

        /**
         * Compares the downloaded package with the installed app by package name and by the full
         * signature array.
         */
        private boolean isSignedLikeThisApp(File apk) {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // getPackageArchiveInfo returns null for a file that cannot be parsed as a package,
            // which is treated as a mismatch.
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                // An archive with no signatures is rejected even before the arrays are compared;
                // Arrays.equals requires the same signatures in the same order.
                return archive.signatures != null && archive.signatures.length > 0
                        && installed.signatures != null
                        && Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            // pDialog_update was created by CheckAppUpdate and left open when the user chose Yes;
            // it is closed here, whatever the outcome.
            pDialog_update.dismiss();
            if (!statusMessage.equals("")) {
                alertMessage(activityContext, statusMessage);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the message changes; the dialog itself must already exist, so UpdateApp may
            // only run after CheckAppUpdate.
            pDialog_update.setMessage("Downloading update....");
        }
    }

    @SuppressLint("StaticFieldLeak")
    class CheckAppUpdate extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog stays open across the update prompt and into UpdateApp when the user
            // accepts; every other path dismisses it in onPostExecute.
            pDialog_update = new ProgressDialog(Home.this);
            pDialog_update.setMessage("Checking for updates.....");
            pDialog_update.setIndeterminate(false);
            pDialog_update.setCancelable(false);
            pDialog_update.show();
        }

        /* Getting the latest app version from the server */
        protected Boolean doInBackground(String... args) {

            statusMessage = "";

            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(url_getAppVersion, "GET",
                        params);

                // check log cat from response
                if(json != null){
                    //get the latest app version from the server
                    Log.d("Single Record Details", json.toString());
                    // A response without an integer "app_version" throws JSONException, which sets
                    // statusMessage to the exception text and returns false.
                    latestAppVersion = json.getInt("app_version");
                    return true;
                }else{
                    statusMessage = "No response from server while fetching app version";
                    return false;
                }
            } catch (JSONException e) {
                statusMessage = e.toString();
                e.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean resultFromSync) {
            super.onPostExecute(resultFromSync);

            if(resultFromSync){
                // An update is offered only when the server number is strictly higher, so equal
                // versions give "No Update Available".
                if(latestAppVersion > currentAppVersion){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setTitle("Update for the app is available");
                    builder.setMessage("Do you want to update your RWSSFDB R&R app?? It may take some time.");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new UpdateApp is created on every Yes, because an AsyncTask
                            // instance can run only once.
                            updateTask = new UpdateApp();
                            updateTask.setContext(getApplicationContext());
                            updateTask.execute("http://app-server.example/randr/app_update/rwssfdb_r&r.apk");
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining closes both the prompt and the progress dialog that was
                            // kept open for the download.
                            pDialog_update.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    pDialog_update.dismiss();
                    alertMessage(activityContext, "No Update Available");
                }
            }else{
                pDialog_update.dismiss();
                alertMessage(activityContext, statusMessage);
            }
        }
    }

    /* --------------------------------------------------------------------------------------------
     * Class to check if internet connectivity is working
     * --------------------------------------------------------------------------------------------*/

    /* AsyncTask Class To call the checkConnectivity Task */

    @SuppressLint("StaticFieldLeak")
    class CheckConnectivity extends AsyncTask<String, String, Boolean> {

        /**
         * Before Checking Connectivity
         * */
        @Override
        protected void onPreExecute() {
            // Shows the progress dialog for the network check; onPostExecute dismisses it and then
            // starts the task chosen by pendingAction.
            super.onPreExecute();
            pDialog = new ProgressDialog(Home.this);
            pDialog.setMessage("Checking your internet connection....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Tries every network the system reports and returns true on the first connected Wi-Fi or
         * mobile one that answers; with none, or with no answer, the result is false.
         */
        protected Boolean doInBackground(String... args) {
            ConnectivityManager cm = (ConnectivityManager)Home.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                // The HTTP probe counts only when the connection succeeds and the response code is
                // 200; redirects or errors fall through to the ping fallback below.
                if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni!=null && ni.isConnected()) {
                    try {
                        URL url = new URL("http://www.google.com.np");
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        // Caps only the time to connect at 3 seconds; reading the response code
                        // has no timeout set here.
                        urlc.setConnectTimeout(3000);
                        urlc.connect();
                        if (urlc.getResponseCode() == 200) {
                            return true;
                        }
                    }
                    catch (MalformedURLException e1) { e1.printStackTrace(); }
                    catch (IOException e) { e.printStackTrace(); }
                    // When the HTTP probe fails, a single ping decides for this network before the
                    // loop moves on.
                    if(isOnline()){
                        return true;
                    }
                }
                if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni!=null && ni.isConnected()) {
                    try {
                        URL url = new URL("http://www.google.com.np");
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        urlc.setConnectTimeout(3000);
                        urlc.connect();
                        if (urlc.getResponseCode() == 200) {
                            return true;
                        }
                    }
                    catch (MalformedURLException e1) { e1.printStackTrace(); }
                    catch (IOException e) { e.printStackTrace(); }
                    if(isOnline()){
                        return true;
                    }
                }
            }
            return false;
        }

        protected void onPostExecute(Boolean pingResponse) {
            super.onPostExecute(pingResponse);
            if(pingResponse){
                pDialog.dismiss();
                // Upload credentials are read back from the stored account rather than taken from
                // the fields, since the account dialog may not have been opened in this session.
                if(pendingAction == 1) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    username = prefs.getString("username", "");
                    password = prefs.getString("password", "");
                    new UploadFile().execute();
                }
                // Only one of the two branches can run, because pendingAction holds a single
                // value.
                if(pendingAction == 2) {
                    new CheckAppUpdate().execute();
                }
            }else {
                pDialog.dismiss();
                connectivityMessage();
            }
        }
    }

    /* --------------------------------------------------------------------------------------------
     * Helper to connect and log in to an FTP server
     * ------------------------------------------------------------------------------------------*/

    private static class FTPUtility {
        /**
         * Opens an FTP session in binary mode and logs in. Any failure while connecting or logging
         * in returns null instead of throwing, so callers must check for null.
         */
        public static FTPClient connect(String server, String login, String pass) {
            FTPClient ftpClient = new FTPClient();

            Log.d("FTP", "Connecting to " + server);

            try {
                // The transfer type is set before connecting so the .db file is sent byte for
                // byte, with no line-ending changes.
                ftpClient.setType(FTPClient.TYPE_BINARY);
                ftpClient.connect(server);
                ftpClient.login(login, pass);

                return ftpClient;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /* --------------------------------------------------------------------------------------------
     * Notifies the server of the uploaded file
     * ------------------------------------------------------------------------------------------*/
    @SuppressLint("StaticFieldLeak")
    class CallApi extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog_call_api = new ProgressDialog(activityContext);
            dialog_call_api.setMessage("Syncronizing.......");
            dialog_call_api.setIndeterminate(true);
            dialog_call_api.setCancelable(false);
            dialog_call_api.show();
        }

        /* Getting complete sync data details */
        protected Boolean doInBackground(String... args) {

            // The name sent is the folder name plus ".db", the same name used for the file
            // UploadFile sent.
            String zipFile = selectedFolder+".db";

            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Sent as query parameters of a GET request built by JSONParser.
                params.add(new BasicNameValuePair("username", username));
                params.add(new BasicNameValuePair("file_name", zipFile));

                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(url_call_api, "GET",
                        params);

                // check log cat from response
                if(json != null){
                    Log.d("Single Record Details", json.toString());
                    // json success element
                    int success = json.getInt("success");
                    // Only "success" equal to 1 counts as synced; any other value returns the
                    // server's "message" text for display.
                    if (success == 1) {
                        // successfully synced
                        return true;
                    } else {
                        statusMessage = json.getString("message");
                        return false;
                    }
                } else{
                    statusMessage = "No response from server";
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                statusMessage = e.toString();
                return false;
            }
        }

        protected void onPostExecute(Boolean resultFromSync) {
            super.onPostExecute(resultFromSync);

            // After the server confirms, the local folder is renamed so the report moves to the
            // Uploaded tab. The results of the renames do not change the success dialog.
            if(resultFromSync){
                File oldFolderFile;
                File newNameFile ;
                boolean status = false;
                boolean status1 = false;
                // Names starting with "U" are taken as already renamed and left alone.
                if(!selectedFolder.substring(0, 1).equals("U")){
                    //rename the folder
                    oldFolderFile = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/"+selectedFolder);
                    newNameFile = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/U_"+selectedFolder);

                    if (oldFolderFile.exists()) {
                        status1 = oldFolderFile.renameTo(newNameFile);
                    }

                    if(status1){
                        //rename the db file too
                        File oldName = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/U_"+selectedFolder+"/",selectedFolder+".db");
                        // The folder rename must succeed first, because the old .db path is built
                        // inside the new "U_" folder.
                        File newName = new File(Environment.getExternalStorageDirectory()+"/RWSSFDB_RandR/U_"+selectedFolder,"/U_"+selectedFolder+".db");

                        if(newNameFile.exists()) {
                            status = oldName.renameTo(newName);
                        }
                    }
                } else {
                    status = true;
                }

                dialog_call_api.dismiss();

                // Shows the success dialog once the renames are done.
                runOnUiThread(new Runnable() {
                    public void run() {
                        UploadComplete();
                    }
                });
            }else{
                alertMessage(activityContext, statusMessage);
                dialog_call_api.dismiss();
            }
        }
    }

    /**
     * Sends the selected report's .db file to the FTP server and reports progress in a horizontal
     * progress dialog. Success is judged by the uploadCompleted flag, which the transfer listener
     * sets, not by the returned value.
     */
    @SuppressLint("StaticFieldLeak")
    private class UploadFile extends AsyncTask <String, Integer, Boolean>{

        @Override
        protected void onPreExecute(){
            // Cleared before every run so a completed flag from an earlier upload cannot mark this
            // one as successful.
            uploadCompleted = 0;
            pDialog_Ftp = new ProgressDialog(activityContext);
            pDialog_Ftp.setMessage("Uploading");
            pDialog_Ftp.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog_Ftp.setCancelable(false);
            pDialog_Ftp.show();
        }

        protected Boolean doInBackground(String... args){
            String USERNAME = "FTP_USERNAME";
            String PASSWORD = "FTP_PASSWORD";
            String SERVER = "app-server.example";

            FTPClient client = null;

            try {
                // A null client means connecting or logging in failed; the upload is skipped, the
                // flag stays 0, and onPostExecute shows the failure dialog.
                client = FTPUtility.connect(SERVER, USERNAME, PASSWORD);
                if (client != null) {
                    try {
                        // Same path that tabForSync checked before starting the chain, so the file
                        // is expected to exist here.
                        File f = new File(reportsRootPath+selectedFolder+"/"+selectedFolder+".db");
                        final long FILE_SIZE = f.length();

                        Log.d("FTPSync", "File Size: "+FILE_SIZE);

                        client.upload(f, new FTPDataTransferListener() {
                            int totalRead = 0;
                            public void started() {
                                Log.d("FTP", "TRANSFER-STATUS: File transfer started...");
                            }
                            public void transferred(int length) {
                                totalRead+=length;
                                // The percentage uses float maths so the int count cannot overflow
                                // when multiplied by 100; for example 500,000 of 2,000,000 bytes
                                // gives 25.
                                int progress = (int) ((totalRead * 100f)/FILE_SIZE);
                                publishProgress(progress);
                                Log.d("FTP", "Progress: "+totalRead);
                            }
                            public void completed() {
                                Log.d("FTP", "TRANSFER-STATUS: File transfer completed...");
                                // The only place the flag becomes 1; an aborted or failed transfer
                                // leaves it at 0.
                                uploadCompleted = 1;
                            }
                            public void aborted() {
                                Log.d("FTP", "TRANSFER-STATUS: File transfer aborted...");
                            }
                            public void failed() {
                                Log.d("FTP", "TRANSFER-STATUS: File transfer failed...");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (client != null) {
                    try {
                        client.disconnect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The return value is not used; onPostExecute reads uploadCompleted instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress){
            int currentProgress = progress[0];
            // Values of 100 and above are not applied, so the bar stops just short of full until
            // the dialog is dismissed.
            if (currentProgress < 100){
                pDialog_Ftp.setProgress(currentProgress);
            }
            return;
        }

        @Override
        protected void onPostExecute(Boolean received){
            pDialog_Ftp.dismiss();
            // A completed upload moves on to CallApi, which tells the server about the file and
            // renames the folder.
            if(uploadCompleted == 1){
                pDialog_Ftp.dismiss();
                new CallApi().execute();
            }else{
                pDialog_Ftp.dismiss();
                fileUploadFail();
            }
        }
    }

    /**
     * Sends the entered account details to the server and saves them to preferences only when the
     * server accepts them. It relies on pDialog still being open from CheckConnectivityForLogin,
     * which this task dismisses.
     */
    @SuppressLint("StaticFieldLeak")
    class GetUserDetail extends AsyncTask<String, String, Integer> {

        /**
         * Before Checking Username/Password
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Integer doInBackground(String... args) {

            statusMessage = "";

            // 0 covers a refused login and any exception, 1 is success, 2 is no response;
            // onPostExecute clears the saved account only for 0.
            int returnCode = 0;

            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The values come from the fields that the account dialog set just before the
                // connectivity check.
                params.add(new BasicNameValuePair("user_name", username));
                params.add(new BasicNameValuePair("password", password));
                params.add(new BasicNameValuePair("personal_email", personalEmail));
                params.add(new BasicNameValuePair("name", fullName));
                params.add(new BasicNameValuePair("phone", phone));

                // getting response
                JSONObject json = jsonParser.makeHttpRequest(url_check_user, "POST",
                        params);

                //User Login Status
                int loginStatus = 0;

                // check log cat from response
                if(json != null){
                    Log.d("Single Record Details", json.toString());

                    // json success element
                    loginStatus = json.getInt("success");
                    // Read before the status check, so a reply without "app_version" throws,
                    // leaves returnCode at 0, and clears the saved account even when the login
                    // succeeded.
                    serverAppVersion = json.getInt("app_version");
                    // Status example: 1 accepts, 2 gives "Inactive Account", 3 gives "Incorrect
                    // Username/Password", and any other value gives "Unregistered Device"; all but
                    // 1 keep returnCode at 0.
                    if (loginStatus == 1) {
                        // successfully user authenticated
                        returnCode =  1;
                        statusMessage = "User Details set successfully";
                    } else if(loginStatus == 2){
                        statusMessage = "Inactive Account";
                    } else if(loginStatus == 3) {
                        statusMessage = "Incorrect Username/Password";
                    } else {
                        statusMessage = "Unregistered Device";
                    }

                } else{
                    // With no reply, the saved account is kept, since the server gave no answer
                    // either way.
                    statusMessage = "No response from server.";
                    returnCode = 2;
                }

            } catch (Exception e) {
                statusMessage = e.toString();
                e.printStackTrace();
            }
            return returnCode;
        }

        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            // The account is saved only after the server accepts it, so the report buttons stay
            // blocked until a successful login.
            if(status == 1){
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();
                prefsEditor.putString("username", username);
                prefsEditor.putString("password", password);
                prefsEditor.putString("email", personalEmail);
                prefsEditor.putString("phone", phone);
                prefsEditor.putString("name", fullName);
                prefsEditor.apply();

                pDialog.dismiss();
                alertMessage(activityContext, statusMessage);
            } else if(status == 2){
                pDialog.dismiss();
                alertMessage(activityContext, statusMessage);
            } else{
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();

                // A refused login or an error removes every saved account field, which blocks the
                // report buttons until a new login succeeds.
                prefsEditor.remove("username");
                prefsEditor.remove("password");
                prefsEditor.remove("email");
                prefsEditor.remove("phone");
                prefsEditor.remove("name");

                prefsEditor.commit();
                pDialog.dismiss();
                alertMessage(activityContext, statusMessage);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class CheckConnectivityForLogin extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is left open on success and closed by GetUserDetail, so the user sees
            // one dialog from the check to the login result.
            pDialog = new ProgressDialog(Home.this);
            pDialog.setMessage("Checking Connectivity.....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /* Checking internet connectivity before login */
        protected Boolean doInBackground(String... args) {
            ConnectivityManager cm = (ConnectivityManager)Home.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni!=null && ni.isConnected()) {
                    try {
                        URL url = new URL("http://www.google.com.np");
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        urlc.setConnectTimeout(3000);
                        urlc.connect();
                        if (urlc.getResponseCode() == 200) {
                            return true;
                        }
                    }
                    catch (MalformedURLException e1) { e1.printStackTrace(); }
                    catch (IOException e) { e.printStackTrace(); }
                    if(isOnline()){
                        return true;
                    }
                }
                if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni!=null && ni.isConnected()) {
                    try {
                        URL url = new URL("http://www.google.com.np");
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        urlc.setConnectTimeout(3000);
                        urlc.connect();
                        if (urlc.getResponseCode() == 200) {
                            return true;
                        }
                    }
                    catch (MalformedURLException e1) { e1.printStackTrace(); }
                    catch (IOException e) { e.printStackTrace(); }
                    if(isOnline()){
                        return true;
                    }
                }
            }
            return false;
        }

        protected void onPostExecute(Boolean pingResponse) {
            super.onPostExecute(pingResponse);
            if(pingResponse){
                // On success the login request starts; this also sets pendingAction to 1, the same
                // value the upload flow uses.
                pendingAction = 1;
                if(pendingAction == 1) {
                    new GetUserDetail().execute();
                }
            }else {
                pDialog.dismiss();
                connectivityMessage();
            }
        }
    }
}
