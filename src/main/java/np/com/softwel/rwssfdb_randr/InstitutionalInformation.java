/*
 * Edits one institutional_information row, keyed by a uuid taken from the launching Intent, and
 * writes it back through ExternalDatabase. onCreate binds the views in init, restores any stored
 * row with setItemValues, then attaches spinner listeners that enable or disable dependent inputs
 * and clear their error marks. Those listeners and check_validation share the enabled state of the
 * views: a conditional field is required only while its controlling spinner leaves it enabled.
 * Saving from the menu validates first, then inserts or updates depending on hasSavedData, exports
 * the database under the passed name and returns to MainActivity with the same three extras.
 */
package np.com.softwel.rwssfdb_randr;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;
import np.com.softwel.rwssfdb_randr.models.InstitutionalInformationModel;

/**
 * Each input maps to one column of institutional_information in save_details and to one model
 * getter in setItemValues. A new field has to be added in init, setItemValues and save_details,
 * and in a listener if it depends on a spinner.
 */
public class InstitutionalInformation extends CommonActivity {
    /**
     * The activity itself, used as the Context for the database helper and for toasts.
     */
    Context context = this;
    ExternalDatabase externalDatabase;

    /**
     * Text inputs. All except the three registration fields at the top can be switched on and off
     * by the spinners below.
     */
    EditText wsucName, wsucRegistration, registrationDate, chairpersonName, chairpersonMobile, secretaryName,
            secretaryMobile, treasurerName, treasurerMobile,renewYear, reasonOfInexistence, waterTariff,
            bankFinanceName, branch, accountNo, availableBalance, acOperatorName1, acOperatorName2, financialMaintenanceDetail,
            vmwName1, vmwRemuneration1, vmwName2, vmwRemuneration2, vmwName3, vmwRemuneration3, vmwName4, vmwRemuneration4,
            noInsuranceReason, damageClaimedDetail, agencyName, totalBudget,rnrWorkDetail;

    /**
     * Choice inputs, read as their selected text. The listeners compare that text with the
     * literals "Yes" and "No", so the spinner entries must use exactly those strings.
     */
    Spinner wsucExistence, wsucRenewStatus, accountAvailability,vmwExistence,schemeInsurance,regularTariffCollection,
            damageClaimed,agencySupport,accountType;

    LinearLayout existenceYesLayout,accountYesLayout;
    View focusedView;

    /**
     * Read from the Intent extras dbname, uuid and scheme_code, and passed back unchanged when
     * returning to MainActivity.
     */
    String uuid,schemeCode,dbName;
    /**
     * Set when the row for uuid is loaded. It makes save_details update instead of insert and skip
     * writing uuid and scheme_code.
     */
    boolean hasSavedData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutional_information);
        // init must run before setItemValues, because it creates externalDatabase and binds every
        // view that the loader fills.
        init();
        Intent intent = getIntent();
        dbName = intent.getStringExtra("dbname");
        uuid = intent.getStringExtra("uuid");
        schemeCode = intent.getStringExtra("scheme_code");
        // Values are restored before any listener is attached. The listeners below, not this call,
        // decide which dependent fields end up enabled.
        setItemValues(uuid);

        // For committee existence, "Yes" opens the office-bearer and renewal inputs and closes the
        // inexistence reason, and "No" does the reverse. Any other entry, such as the "Select"
        // placeholder, closes all of them. Each closed field also has its error cleared, so an old
        // validation message does not stay on a field the user can no longer edit.
        wsucExistence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Reads the selected entry as text through the inherited helper. The branches
                // below compare it exactly, including case.
                String selectedValue = getSpinnerValue(wsucExistence);

                if (selectedValue.equals("Yes")) {
                    // Focus moves to the first field opened, so typing continues there.
                    chairpersonName.setEnabled(true); chairpersonName.requestFocus();
                    chairpersonMobile.setEnabled(true);
                    secretaryName.setEnabled(true);
                    secretaryMobile.setEnabled(true);
                    treasurerName.setEnabled(true);
                    treasurerMobile.setEnabled(true);
                    wsucRenewStatus.setEnabled(true);
                    // Disabling reasonOfInexistence is what makes check_validation skip its
                    // required-text check.
                    reasonOfInexistence.setEnabled(false);setEditTextErrorNull(reasonOfInexistence);
                }
                else if (selectedValue.equals("No")) {
                    chairpersonName.setEnabled(false);setEditTextErrorNull(chairpersonName);
                    chairpersonMobile.setEnabled(false);setEditTextErrorNull(chairpersonMobile);
                    secretaryName.setEnabled(false);setEditTextErrorNull(secretaryName);
                    secretaryMobile.setEnabled(false);setEditTextErrorNull(secretaryMobile);
                    treasurerName.setEnabled(false);setEditTextErrorNull(treasurerName);
                    treasurerMobile.setEnabled(false);setEditTextErrorNull(treasurerMobile);
                    wsucRenewStatus.setEnabled(false);setSpinnerErrorNull(wsucRenewStatus);
                    // Now enabled, so check_validation will require this reason before saving.
                    reasonOfInexistence.setEnabled(true); reasonOfInexistence.requestFocus();
                }
                else {
                    chairpersonName.setEnabled(false);setEditTextErrorNull(chairpersonName);
                    chairpersonMobile.setEnabled(false);setEditTextErrorNull(chairpersonMobile);
                    secretaryName.setEnabled(false);setEditTextErrorNull(secretaryName);
                    secretaryMobile.setEnabled(false);setEditTextErrorNull(secretaryMobile);
                    treasurerName.setEnabled(false);setEditTextErrorNull(treasurerName);
                    treasurerMobile.setEnabled(false);setEditTextErrorNull(treasurerMobile);
                    wsucRenewStatus.setEnabled(false);setSpinnerErrorNull(wsucRenewStatus);
                    reasonOfInexistence.setEnabled(false);setEditTextErrorNull(reasonOfInexistence);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For renewal status, only "No" opens renewYear; "Yes", the placeholder or any other entry
        // closes and clears it. renewYear has no check in check_validation, so it is optional even
        // while enabled.
        wsucRenewStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedValue = getSpinnerValue(wsucRenewStatus);

                if (selectedValue.equals("No")) {
                    renewYear.setEnabled(true);
                    renewYear.requestFocus();
                } else {
                    renewYear.setEnabled(false);setEditTextErrorNull(renewYear);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For account availability, "Yes" opens the tariff and bank-account inputs and closes the
        // financial-maintenance explanation. "No" opens only that explanation, which
        // check_validation then requires. Any other entry closes all of them.
        accountAvailability.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedValue = getSpinnerValue(accountAvailability);

                if (selectedValue.equals("Yes")) {
                    waterTariff.setEnabled(true);waterTariff.requestFocus();
                    regularTariffCollection.setEnabled(true);
                    bankFinanceName.setEnabled(true);
                    branch.setEnabled(true);
                    accountNo.setEnabled(true);
                    accountType.setEnabled(true);
                    availableBalance.setEnabled(true);
                    acOperatorName1.setEnabled(true);
                    acOperatorName2.setEnabled(true);
                    // With an account present, the maintenance explanation is closed, so
                    // check_validation skips it.
                    financialMaintenanceDetail.setEnabled(false);setEditTextErrorNull(financialMaintenanceDetail);
                } else if (selectedValue.equals("No")) {
                    waterTariff.setEnabled(false);setEditTextErrorNull(waterTariff);
                    regularTariffCollection.setEnabled(false);setSpinnerErrorNull(regularTariffCollection);
                    bankFinanceName.setEnabled(false);setEditTextErrorNull(bankFinanceName);
                    branch.setEnabled(false);setEditTextErrorNull(branch);
                    accountNo.setEnabled(false);setEditTextErrorNull(accountNo);
                    accountType.setEnabled(false);setSpinnerErrorNull(accountType);
                    availableBalance.setEnabled(false);setEditTextErrorNull(availableBalance);
                    acOperatorName1.setEnabled(false);setEditTextErrorNull(acOperatorName1);
                    acOperatorName2.setEnabled(false);setEditTextErrorNull(acOperatorName2);
                    // This is the only input left open for "No", and the only one of this group
                    // that check_validation requires.
                    financialMaintenanceDetail.setEnabled(true);
                    financialMaintenanceDetail.requestFocus();
                    financialMaintenanceDetail.requestFocus();
                }else {
                    waterTariff.setEnabled(false);setEditTextErrorNull(waterTariff);
                    regularTariffCollection.setEnabled(false);setSpinnerErrorNull(regularTariffCollection);
                    bankFinanceName.setEnabled(false);setEditTextErrorNull(bankFinanceName);
                    branch.setEnabled(false);setEditTextErrorNull(branch);
                    accountNo.setEnabled(false);setEditTextErrorNull(accountNo);
                    accountType.setEnabled(false);setSpinnerErrorNull(accountType);
                    availableBalance.setEnabled(false);setEditTextErrorNull(availableBalance);
                    acOperatorName1.setEnabled(false);setEditTextErrorNull(acOperatorName1);
                    acOperatorName2.setEnabled(false);setEditTextErrorNull(acOperatorName2);
                    financialMaintenanceDetail.setEnabled(false);setEditTextErrorNull(financialMaintenanceDetail);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For worker existence, only "Yes" opens the four name/remuneration pairs; every other
        // entry closes and clears all eight. None of these fields has a check in check_validation.
        vmwExistence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedValue = getSpinnerValue(vmwExistence);

                if (selectedValue.equals("Yes")) {
                    vmwName1.setEnabled(true); vmwName1.requestFocus();
                    vmwName2.setEnabled(true);
                    vmwName3.setEnabled(true);
                    vmwName4.setEnabled(true);
                    vmwRemuneration1.setEnabled(true);
                    vmwRemuneration2.setEnabled(true);
                    vmwRemuneration3.setEnabled(true);
                    vmwRemuneration4.setEnabled(true);
                } else {
                    vmwName1.setEnabled(false);setEditTextErrorNull(vmwName1);
                    vmwName2.setEnabled(false);setEditTextErrorNull(vmwName2);
                    vmwName3.setEnabled(false);setEditTextErrorNull(vmwName3);
                    vmwName4.setEnabled(false);setEditTextErrorNull(vmwName4);
                    vmwRemuneration1.setEnabled(false);setEditTextErrorNull(vmwRemuneration1);
                    vmwRemuneration2.setEnabled(false);setEditTextErrorNull(vmwRemuneration2);
                    vmwRemuneration3.setEnabled(false);setEditTextErrorNull(vmwRemuneration3);
                    vmwRemuneration4.setEnabled(false);setEditTextErrorNull(vmwRemuneration4);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For insurance, "No" opens noInsuranceReason, which check_validation then requires; any
        // other entry closes it.
        schemeInsurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedValue = getSpinnerValue(schemeInsurance);

                if (selectedValue.equals("No")) {
                    noInsuranceReason.setEnabled(true);
                    noInsuranceReason.requestFocus();
                } else {
                    noInsuranceReason.setEnabled(false);setEditTextErrorNull(noInsuranceReason);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For damage claims, "Yes" opens damageClaimedDetail, which then becomes required in
        // check_validation; anything else closes and clears it.
        damageClaimed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedValue = getSpinnerValue(damageClaimed);

                if (selectedValue.equals("Yes")) {
                    damageClaimedDetail.setEnabled(true); damageClaimedDetail.requestFocus();
                } else {
                    damageClaimedDetail.setEnabled(false);setEditTextErrorNull(damageClaimedDetail);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For agency support, "Yes" opens the agency name, budget and work detail; anything else
        // closes and clears all three.
        agencySupport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedValue = getSpinnerValue(agencySupport);

                if (selectedValue.equals("Yes")) {
                    // totalBudget and rnrWorkDetail open together with agencyName, but only
                    // agencyName is required when saving.
                    agencyName.setEnabled(true); agencyName.requestFocus();totalBudget.setEnabled(true);rnrWorkDetail.setEnabled(true);
                } else {
                    agencyName.setEnabled(false);setEditTextErrorNull(agencyName);
                    totalBudget.setEnabled(false);setEditTextErrorNull(totalBudget);
                    rnrWorkDetail.setEnabled(false);setEditTextErrorNull(rnrWorkDetail);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Creates the database helper and binds every view by id. Later methods use these fields
     * directly, so this must run after setContentView and before setItemValues.
     */
    public void init() {
        // The helper is bound to this activity's Context and used here for loading, inserting,
        // updating and exporting.
        externalDatabase = new ExternalDatabase(context);

        wsucName = findViewById(R.id.et_wsuc_name);
        wsucRegistration = findViewById(R.id.et_wsuc_registration);
        registrationDate = findViewById(R.id.et_registration_date);
        wsucExistence = findViewById(R.id.sp_wsuc_existence);
        wsucRenewStatus = findViewById(R.id.sp_wsuc_renew_status);
        accountAvailability = findViewById(R.id.sp_account_availability);
        vmwExistence = findViewById(R.id.sp_vmw_existence);
        schemeInsurance = findViewById(R.id.sp_scheme_insurance);
        regularTariffCollection = findViewById(R.id.sp_regular_tariff_collection);
        damageClaimed = findViewById(R.id.sp_damage_claimed);
        agencySupport = findViewById(R.id.sp_agency_support);
        chairpersonName = findViewById(R.id.et_chairperson_name);
        chairpersonMobile = findViewById(R.id.et_chairperson_mobile);
        secretaryName = findViewById(R.id.et_secretary_name);
        secretaryMobile = findViewById(R.id.et_secretary_mobile);
        treasurerName = findViewById(R.id.et_treasurer_name);
        treasurerMobile = findViewById(R.id.et_treasurer_mobile);
        renewYear = findViewById(R.id.et_renew_year);
        reasonOfInexistence = findViewById(R.id.et_reason_of_inexistence);
        waterTariff = findViewById(R.id.et_water_tariff);
        bankFinanceName = findViewById(R.id.et_bank_finance_name);
        branch = findViewById(R.id.et_branch);
        accountNo = findViewById(R.id.et_account_no);
        accountType = findViewById(R.id.sp_account_type);
        availableBalance = findViewById(R.id.et_available_balance);
        acOperatorName1 = findViewById(R.id.et_ac_operator_name_1);
        acOperatorName2 = findViewById(R.id.et_ac_operator_name_2);
        financialMaintenanceDetail = findViewById(R.id.et_financial_maintenance_detail);
        vmwName1 = findViewById(R.id.et_vmw_name_1);
        vmwRemuneration1 = findViewById(R.id.et_vmw_remuneration_1);
        vmwName2 = findViewById(R.id.et_vmw_name_2);
        vmwRemuneration2 = findViewById(R.id.et_vmw_remuneration_2);
        vmwName3 = findViewById(R.id.et_vmw_name_3);
        vmwRemuneration3 = findViewById(R.id.et_vmw_remuneration_3);
        vmwName4 = findViewById(R.id.et_vmw_name_4);
        vmwRemuneration4 = findViewById(R.id.et_vmw_remuneration_4);
        noInsuranceReason = findViewById(R.id.et_no_insurance_reason);
        damageClaimedDetail = findViewById(R.id.et_damage_claimed_detail);
        agencyName = findViewById(R.id.et_agency_name);
        totalBudget = findViewById(R.id.et_total_budget);
        rnrWorkDetail = findViewById(R.id.et_rnr_work_detail);


        existenceYesLayout = findViewById(R.id.ll_existence_yes);
        accountYesLayout = findViewById(R.id.ll_account_yes);
        focusedView = this.findViewById(R.id.v_focused);
    }

    /**
     * Loads the rows for the given uuid and, if there are any, copies the first one into the form.
     * Text fields and spinners are filled through the inherited setters, and spinners are matched
     * from the stored text.
     */
    private void setItemValues(String uuid) {
        ArrayList<InstitutionalInformationModel> recordsList = externalDatabase.getInstitutionalInformation(uuid);

        // An empty result means a new record: the form keeps its layout defaults, and save_details
        // will insert.
        if (recordsList.size() != 0) {
            // Set before any field is filled; save_details reads it to choose update over insert.
            hasSavedData = true;
            setEditextValue(recordsList.get(0).getWsuc_name(), wsucName);
            setEditextValue(recordsList.get(0).getWsuc_registration(), wsucRegistration);
            setEditextValue(recordsList.get(0).getRegistration_date(), registrationDate);
            setSpinnerValue(recordsList.get(0).getWsuc_existence(), wsucExistence);

            setEditextValue(recordsList.get(0).getChairperson_name(), chairpersonName);
            setEditextValue(recordsList.get(0).getChairperson_mobile(), chairpersonMobile);
            setEditextValue(recordsList.get(0).getSecretary_name(), secretaryName);
            setEditextValue(recordsList.get(0).getSecretary_mobile(), secretaryMobile);
            setEditextValue(recordsList.get(0).getTreasurer_name(), treasurerName);
            setEditextValue(recordsList.get(0).getTreasurer_mobile(), treasurerMobile);
            setSpinnerValue(recordsList.get(0).getWsuc_renew_status(), wsucRenewStatus);
            setEditextValue(recordsList.get(0).getRenew_year(), renewYear);
            setEditextValue(recordsList.get(0).getReason_of_inexistence(), reasonOfInexistence);
            setSpinnerValue(recordsList.get(0).getAccount_availability(), accountAvailability);
            setEditextValue(recordsList.get(0).getWater_tariff(), waterTariff);
            setSpinnerValue(recordsList.get(0).getRegular_tariff_collection(),regularTariffCollection);
            setEditextValue(recordsList.get(0).getBank_finance_name(), bankFinanceName);
            setEditextValue(recordsList.get(0).getBranch(), branch);
            setEditextValue(recordsList.get(0).getAccount_no(), accountNo);
            setSpinnerValue(recordsList.get(0).getAccount_type(),accountType);
            setEditextValue(recordsList.get(0).getAvailable_balance(), availableBalance);
            setEditextValue(recordsList.get(0).getAc_operator_name_1(), acOperatorName1);
            setEditextValue(recordsList.get(0).getAc_operator_name_2(), acOperatorName2);
            setEditextValue(recordsList.get(0).getFinancial_maintenance_detail(), financialMaintenanceDetail);
            setSpinnerValue(recordsList.get(0).getVmw_existence(),vmwExistence);
            setEditextValue(recordsList.get(0).getVmw_name_1(), vmwName1);
            setEditextValue(recordsList.get(0).getVmw_remuneration_1(), vmwRemuneration1);
            setEditextValue(recordsList.get(0).getVmw_name_2(), vmwName2);
            setEditextValue(recordsList.get(0).getVmw_remuneration_2(), vmwRemuneration2);
            setEditextValue(recordsList.get(0).getVmw_name_3(), vmwName3);
            setEditextValue(recordsList.get(0).getVmw_remuneration_3(), vmwRemuneration3);
            setEditextValue(recordsList.get(0).getVmw_name_4(), vmwName4);
            setEditextValue(recordsList.get(0).getVmw_remuneration_4(), vmwRemuneration4);
            setSpinnerValue(recordsList.get(0).getScheme_insurance(),schemeInsurance);
            setEditextValue(recordsList.get(0).getNo_insurance_reason(), noInsuranceReason);
            setSpinnerValue(recordsList.get(0).getDamage_claimed(),damageClaimed);
            setEditextValue(recordsList.get(0).getDamage_claimed_detail(), damageClaimedDetail);
            setSpinnerValue(recordsList.get(0).getAgency_support(),agencySupport);
            setEditextValue(recordsList.get(0).getAgency_name(), agencyName);
            setEditextValue(recordsList.get(0).getTotal_budget(), totalBudget);
            setEditextValue(recordsList.get(0).getRnr_work_detail(), rnrWorkDetail);
        }else {
            hasSavedData = false;
        }
    }

    /**
     * Adds the save action from menu_save to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // Writing happens only when check_validation returns true. A failed check returns
            // without touching the database and leaves the form as it is.
            if (check_validation())
                save_details();
        }
        // The base class still receives every item, including the save action.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the three always-required text fields and the existence choice first. After that, it
     * requires text in each conditional field only while its controlling spinner has left it
     * enabled. It returns false at the first failing check. For example, existence "No" enables
     * reasonOfInexistence, so an empty reason fails here, while with "Yes" that field is disabled
     * and skipped.
     */
    public boolean check_validation() {
        if (!Validation.hasText(wsucName, "Please type WSUC Name")) return false;
        if (!Validation.hasText(wsucRegistration, "Please type WSUC registration number")) return false;
        if (!Validation.hasText(registrationDate, "Please type WSUC Registration date")) return false;
        // "Select" is the placeholder text passed to Validation. The other spinners have no such
        // check, so they can be saved while still on their first entry.
        if (!Validation.checkValidSelectedItem(wsucExistence, "Select", "Please select WSUC existence yes/no")) return false;

        // Enabled only when committee existence is "No".
        if(reasonOfInexistence.isEnabled()) {
            if (!Validation.hasText(reasonOfInexistence, "Please type the reason if WSUC has no existence")) return false;
        }

        // Enabled only when account availability is "No".
        if(financialMaintenanceDetail.isEnabled()) {
            if (!Validation.hasText(financialMaintenanceDetail, "Please type the details for how WSUC maintaining the financial issues")) return false;
        }

        // Enabled only when scheme insurance is "No".
        if(noInsuranceReason.isEnabled()) {
            if (!Validation.hasText(noInsuranceReason, "Please type the reason for scheme not been insured")) return false;
        }

        // Enabled only when damage claimed is "Yes".
        if(damageClaimedDetail.isEnabled()) {
            if (!Validation.hasText(damageClaimedDetail, "Please type the details of damage claimed from insurance")) return false;
        }

        // Enabled only when agency support is "Yes".
        if(agencyName.isEnabled()) {
            if (!Validation.hasText(agencyName, "Please type the name of agency")) return false;
        }

        // Reached only when every applicable check has passed.
        return true;
    }

    /**
     * Builds one ContentValues row from every input, enabled or not, so text left in a disabled
     * field is still stored. Spinner columns hold the selected text, which is how setItemValues
     * matches them back when reloading.
     */
    public void save_details(){
        ContentValues values = new ContentValues();
        // uuid and scheme_code are written only on insert. On update, uuid serves as the key in
        // the where clause, and the stored scheme code stays as it is.
        if (!hasSavedData) {
            values.put("uuid", uuid);
            values.put("scheme_code", schemeCode);
        }
        // Column names here must match the table and the model getters used in setItemValues, or
        // saved values will not load back.
        values.put("wsuc_name",getEdittextValue(wsucName));
        values.put("wsuc_registration",getEdittextValue(wsucRegistration));
        values.put("registration_date",getEdittextValue(registrationDate));
        values.put("wsuc_existence",getSpinnerValue(wsucExistence));
        values.put("chairperson_name",getEdittextValue(chairpersonName));
        values.put("chairperson_mobile",getEdittextValue(chairpersonMobile));
        values.put("secretary_name",getEdittextValue(secretaryName));
        values.put("secretary_mobile",getEdittextValue(secretaryMobile));
        values.put("treasurer_name",getEdittextValue(treasurerName));
        values.put("treasurer_mobile",getEdittextValue(treasurerMobile));
        values.put("wsuc_renew_status",getSpinnerValue(wsucRenewStatus));
        values.put("renew_year",getEdittextValue(renewYear));
        values.put("reason_of_inexistence",getEdittextValue(reasonOfInexistence));
        values.put("account_availability",getSpinnerValue(accountAvailability));
        values.put("water_tariff",getEdittextValue(waterTariff));
        values.put("regular_tariff_collection",getSpinnerValue(regularTariffCollection));
        values.put("bank_finance_name",getEdittextValue(bankFinanceName));
        values.put("branch",getEdittextValue(branch));
        values.put("account_no",getEdittextValue(accountNo));
        values.put("account_type",getSpinnerValue(accountType));
        values.put("available_balance",getEdittextValue(availableBalance));
        values.put("ac_operator_name_1",getEdittextValue(acOperatorName1));
        values.put("ac_operator_name_2",getEdittextValue(acOperatorName2));
        values.put("financial_maintenance_detail",getEdittextValue(financialMaintenanceDetail));
        values.put("vmw_existence",getSpinnerValue(vmwExistence));
        values.put("vmw_name_1",getEdittextValue(vmwName1));
        values.put("vmw_remuneration_1",getEdittextValue(vmwRemuneration1));
        values.put("vmw_name_2",getEdittextValue(vmwName2));
        values.put("vmw_remuneration_2",getEdittextValue(vmwRemuneration2));
        values.put("vmw_name_3",getEdittextValue(vmwName3));
        values.put("vmw_remuneration_3",getEdittextValue(vmwRemuneration3));
        values.put("vmw_name_4",getEdittextValue(vmwName4));
        values.put("vmw_remuneration_4",getEdittextValue(vmwRemuneration4));
        values.put("scheme_insurance",getSpinnerValue(schemeInsurance));
        values.put("no_insurance_reason",getEdittextValue(noInsuranceReason));
        values.put("damage_claimed",getSpinnerValue(damageClaimed));
        values.put("damage_claimed_detail",getEdittextValue(damageClaimedDetail));
        values.put("agency_support",getSpinnerValue(agencySupport));
        values.put("agency_name",getEdittextValue(agencyName));
        values.put("total_budget",getEdittextValue(totalBudget));
        values.put("rnr_work_detail",getEdittextValue(rnrWorkDetail));

        boolean saved;
        if (hasSavedData) {
            // The uuid is quoted with sqlEscapeString before going into the where clause, so a
            // quote inside it cannot end the SQL literal.
            saved = externalDatabase.updateTableData(values, "uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(uuid)),"institutional_information");
        } else {
            // A new row is created, carrying the uuid and scheme_code added above.
            saved = externalDatabase.insertDataInTable(values, "institutional_information");
        }
        if (saved) {
            // The export runs only after a successful write, using the database name received at
            // launch.
            externalDatabase.exportDB(dbName);
            Toast.makeText(context, "Successfully saved", Toast.LENGTH_SHORT).show();

            // Returns to MainActivity with the same three extras this screen was opened with.
            Intent intent = new Intent(InstitutionalInformation.this, MainActivity.class);
            intent.putExtra("dbname", dbName);
            intent.putExtra("uuid", uuid);
            intent.putExtra("scheme_code", schemeCode);
            startActivity(intent);
            // finish removes this form from the back stack, so Back from the menu does not reopen
            // it.
            finish();
        }else {
            // On failure the form stays open with its input intact, so the user can try again.
            Toast.makeText(context, "Not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back does not leave directly. It shows a dialog offering to go to MainActivity or to stay.
     * Leaving through the dialog does not save, so any unsaved edits are lost.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(InstitutionalInformation.this);
        builder.setMessage("Are you sure your want to leave the page?\n Note: Please SAVE if there are any changes done.");
        // Goes to MainActivity with the same extras as a successful save, then finishes this
        // screen.
        builder.setPositiveButton("Go to Menu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(InstitutionalInformation.this, MainActivity.class);
                intent.putExtra("dbname", dbName);
                intent.putExtra("uuid", uuid);
                intent.putExtra("scheme_code", schemeCode);
                startActivity(intent);
                finish();
            }
        });
        // Cancel only dismisses the dialog and keeps the form as it is.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
