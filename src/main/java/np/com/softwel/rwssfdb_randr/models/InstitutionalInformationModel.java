/*
 * Carries one institutional_information record as String fields, each with its own getter and
 * setter, so a screen can fill it from its inputs and the database layer can read it back field by
 * field. Every field starts as "" rather than null, so reading a field whose setter was never
 * called yields an empty string. Null appears only if a setter is given null.
 */
package np.com.softwel.rwssfdb_randr.models;

/**
 * Holds one institutional-information record: every column of institutional_information is text,
 * and every String starts as "".
 */
public class InstitutionalInformationModel {
    /**
     * Dates, years, mobile numbers, balances and budgets are all plain text, so nothing here
     * enforces a format or range. The numbered names are fixed slots: two account operators and
     * four vmw name/remuneration pairs, with no way to hold more.
     */
    String uuid = "", scheme_code = "", wsuc_name = "", wsuc_registration = "",
            registration_date = "", wsuc_existence = "", chairperson_name = "",
            chairperson_mobile = "", secretary_name = "", secretary_mobile = "",
            treasurer_name = "", treasurer_mobile = "", wsuc_renew_status = "", renew_year = "",
            reason_of_inexistence = "", account_availability = "", water_tariff = "",
            regular_tariff_collection = "", bank_finance_name = "", branch = "", account_no = "",
            account_type = "", available_balance = "", ac_operator_name_1 = "",
            ac_operator_name_2 = "", financial_maintenance_detail = "", vmw_existence = "",
            vmw_name_1 = "", vmw_remuneration_1 = "", vmw_name_2 = "", vmw_remuneration_2 = "",
            vmw_name_3 = "", vmw_remuneration_3 = "", vmw_name_4 = "", vmw_remuneration_4 = "",
            scheme_insurance = "", no_insurance_reason = "", damage_claimed = "",
            damage_claimed_detail = "", agency_support = "", agency_name = "", total_budget = "",
            rnr_work_detail = "";

    /**
     * uuid and scheme_code have setters only; this class offers no way to read them back.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }

    public String getWsuc_name() {
        return wsuc_name;
    }

    public void setWsuc_name(String wsuc_name) {
        this.wsuc_name = wsuc_name;
    }

    public String getWsuc_registration() {
        return wsuc_registration;
    }

    public void setWsuc_registration(String wsuc_registration) {
        this.wsuc_registration = wsuc_registration;
    }

    public String getRegistration_date() {
        return registration_date;
    }

    /**
     * Stored exactly as given, in whatever date format the caller used; nothing here parses or
     * checks it.
     */
    public void setRegistration_date(String registration_date) {
        this.registration_date = registration_date;
    }

    public String getWsuc_existence() {
        return wsuc_existence;
    }

    /**
     * Any string is accepted, including null, which replaces the "" default.
     */
    public void setWsuc_existence(String wsuc_existence) {
        this.wsuc_existence = wsuc_existence;
    }

    public String getChairperson_name() {
        return chairperson_name;
    }

    public void setChairperson_name(String chairperson_name) {
        this.chairperson_name = chairperson_name;
    }

    public String getChairperson_mobile() {
        return chairperson_mobile;
    }

    public void setChairperson_mobile(String chairperson_mobile) {
        this.chairperson_mobile = chairperson_mobile;
    }

    public String getSecretary_name() {
        return secretary_name;
    }

    public void setSecretary_name(String secretary_name) {
        this.secretary_name = secretary_name;
    }

    public String getSecretary_mobile() {
        return secretary_mobile;
    }

    public void setSecretary_mobile(String secretary_mobile) {
        this.secretary_mobile = secretary_mobile;
    }

    public String getTreasurer_name() {
        return treasurer_name;
    }

    public void setTreasurer_name(String treasurer_name) {
        this.treasurer_name = treasurer_name;
    }

    public String getTreasurer_mobile() {
        return treasurer_mobile;
    }

    public void setTreasurer_mobile(String treasurer_mobile) {
        this.treasurer_mobile = treasurer_mobile;
    }

    public String getWsuc_renew_status() {
        return wsuc_renew_status;
    }

    /**
     * Renew status and renew_year are stored independently; nothing here ties a year to a
     * particular status.
     */
    public void setWsuc_renew_status(String wsuc_renew_status) {
        this.wsuc_renew_status = wsuc_renew_status;
    }

    public String getRenew_year() {
        return renew_year;
    }

    public void setRenew_year(String renew_year) {
        this.renew_year = renew_year;
    }

    public String getReason_of_inexistence() {
        return reason_of_inexistence;
    }

    /**
     * Kept apart from wsuc_existence, so a reason may be stored whatever the existence answer is.
     */
    public void setReason_of_inexistence(String reason_of_inexistence) {
        this.reason_of_inexistence = reason_of_inexistence;
    }

    public String getAccount_availability() {
        return account_availability;
    }

    public void setAccount_availability(String account_availability) {
        this.account_availability = account_availability;
    }

    public String getWater_tariff() {
        return water_tariff;
    }

    public void setWater_tariff(String water_tariff) {
        this.water_tariff = water_tariff;
    }

    public String getRegular_tariff_collection() {
        return regular_tariff_collection;
    }

    public void setRegular_tariff_collection(String regular_tariff_collection) {
        this.regular_tariff_collection = regular_tariff_collection;
    }

    public String getBank_finance_name() {
        return bank_finance_name;
    }

    /**
     * The bank fields below are filled independently of account_availability; nothing here clears
     * them when that answer changes.
     */
    public void setBank_finance_name(String bank_finance_name) {
        this.bank_finance_name = bank_finance_name;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    /**
     * Kept as typed, for example "12,500.50" stays a string, so any sum must parse it first.
     */
    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public String getAc_operator_name_1() {
        return ac_operator_name_1;
    }

    /**
     * First of the two operator slots; the second has its own field below.
     */
    public void setAc_operator_name_1(String ac_operator_name_1) {
        this.ac_operator_name_1 = ac_operator_name_1;
    }

    public String getAc_operator_name_2() {
        return ac_operator_name_2;
    }

    public void setAc_operator_name_2(String ac_operator_name_2) {
        this.ac_operator_name_2 = ac_operator_name_2;
    }

    public String getFinancial_maintenance_detail() {
        return financial_maintenance_detail;
    }

    public void setFinancial_maintenance_detail(String financial_maintenance_detail) {
        this.financial_maintenance_detail = financial_maintenance_detail;
    }

    public String getVmw_existence() {
        return vmw_existence;
    }

    public void setVmw_existence(String vmw_existence) {
        this.vmw_existence = vmw_existence;
    }

    public String getVmw_name_1() {
        return vmw_name_1;
    }

    /**
     * Slot 1 of four name/remuneration pairs; a name and a remuneration with the same number
     * belong together.
     */
    public void setVmw_name_1(String vmw_name_1) {
        this.vmw_name_1 = vmw_name_1;
    }

    public String getVmw_remuneration_1() {
        return vmw_remuneration_1;
    }

    /**
     * Text, not a number, so any amount format the caller gives is stored unchanged.
     */
    public void setVmw_remuneration_1(String vmw_remuneration_1) {
        this.vmw_remuneration_1 = vmw_remuneration_1;
    }

    public String getVmw_name_2() {
        return vmw_name_2;
    }

    public void setVmw_name_2(String vmw_name_2) {
        this.vmw_name_2 = vmw_name_2;
    }

    public String getVmw_remuneration_2() {
        return vmw_remuneration_2;
    }

    public void setVmw_remuneration_2(String vmw_remuneration_2) {
        this.vmw_remuneration_2 = vmw_remuneration_2;
    }

    public String getVmw_name_3() {
        return vmw_name_3;
    }

    public void setVmw_name_3(String vmw_name_3) {
        this.vmw_name_3 = vmw_name_3;
    }

    public String getVmw_remuneration_3() {
        return vmw_remuneration_3;
    }

    public void setVmw_remuneration_3(String vmw_remuneration_3) {
        this.vmw_remuneration_3 = vmw_remuneration_3;
    }

    public String getVmw_name_4() {
        return vmw_name_4;
    }

    public void setVmw_name_4(String vmw_name_4) {
        this.vmw_name_4 = vmw_name_4;
    }

    public String getVmw_remuneration_4() {
        return vmw_remuneration_4;
    }

    public void setVmw_remuneration_4(String vmw_remuneration_4) {
        this.vmw_remuneration_4 = vmw_remuneration_4;
    }

    public String getScheme_insurance() {
        return scheme_insurance;
    }

    public void setScheme_insurance(String scheme_insurance) {
        this.scheme_insurance = scheme_insurance;
    }

    public String getNo_insurance_reason() {
        return no_insurance_reason;
    }

    /**
     * Stored independently of scheme_insurance, so the setter never checks which insurance answer
     * it goes with.
     */
    public void setNo_insurance_reason(String no_insurance_reason) {
        this.no_insurance_reason = no_insurance_reason;
    }

    public String getDamage_claimed() {
        return damage_claimed;
    }

    public void setDamage_claimed(String damage_claimed) {
        this.damage_claimed = damage_claimed;
    }

    public String getDamage_claimed_detail() {
        return damage_claimed_detail;
    }

    /**
     * Free text paired with damage_claimed; each is set on its own.
     */
    public void setDamage_claimed_detail(String damage_claimed_detail) {
        this.damage_claimed_detail = damage_claimed_detail;
    }

    public String getAgency_support() {
        return agency_support;
    }

    public void setAgency_support(String agency_support) {
        this.agency_support = agency_support;
    }

    public String getAgency_name() {
        return agency_name;
    }

    /**
     * Paired with agency_support, but either can be set without the other.
     */
    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getTotal_budget() {
        return total_budget;
    }

    /**
     * A string like the other amounts, so "" and a typed figure are both accepted.
     */
    public void setTotal_budget(String total_budget) {
        this.total_budget = total_budget;
    }

    public String getRnr_work_detail() {
        return rnr_work_detail;
    }

    /**
     * Last field of the record; like the others it defaults to "" until set.
     */
    public void setRnr_work_detail(String rnr_work_detail) {
        this.rnr_work_detail = rnr_work_detail;
    }
}
