/*
 * Holds one technical-information record for a scheme, keyed by uuid and scheme_code, as fields
 * with a getter and setter each and no logic. Every value except id and the two images is a String
 * starting empty, so answers, distances and discharges are free text with no unit or numeric
 * check. Sources are stored in two fixed groups, existing and proposed, each of four numbered
 * slots holding a name, a type and a discharge, so the record describes at most four of each.
 * Images start null and are stored and returned by reference, without copying.
 */
package np.com.softwel.rwssfdb_randr.models;

public class TechnicalInformationModel {
    /**
     * Null until set, so reading length before setImage1 throws NullPointerException; the same
     * holds for image2.
     */
    byte[] image1;
    byte[] image2;
    /**
     * Stays 0 unless set; the model neither generates nor checks it.
     */
    int id = 0;
    /**
     * Empty-string defaults mean unset fields read as "" rather than null, until a setter is given
     * null.
     */
    String uuid = "", scheme_code = "", scheme_rehabilitation = "", scheme_running_satisfactorily = "",
            damage_type = "", desc_and_water_users = "", scheme_operation_problem = "", main_market = "",
            road_head = "", blacktop_distance = "", gravel_distance = "", earthened_distance = "",
            portage_distance = "", existing_source_name_1 = "", existing_type_1 = "",
            existing_discharge_1 = "", existing_source_name_2 = "", existing_type_2 = "",
            existing_discharge_2 = "", existing_source_name_3 = "", existing_type_3 = "",
            existing_discharge_3 = "", existing_source_name_4 = "", existing_type_4 = "",
            existing_discharge_4 = "", proposed_source_name_1 = "", proposed_type_1 = "",
            proposed_discharge_1 = "", proposed_source_name_2 = "", proposed_type_2 = "",
            proposed_discharge_2 = "", proposed_source_name_3 = "", proposed_type_3 = "",
            proposed_discharge_3 = "", proposed_source_name_4 = "", proposed_type_4 = "",
            proposed_discharge_4 = "";

    public byte[] getImage1() {
        return image1;
    }

    /**
     * Stores the caller's array itself; changing that array afterwards changes what getImage1
     * returns.
     */
    public void setImage1(byte[] image1) {
        this.image1 = image1;
    }

    public byte[] getImage2() {
        return image2;
    }

    public void setImage2(byte[] image2) {
        this.image2 = image2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getScheme_code() {
        return scheme_code;
    }

    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }

    /**
     * Free text, not a boolean; the model does not restrict it to fixed answers.
     */
    public String getScheme_rehabilitation() {
        return scheme_rehabilitation;
    }

    public void setScheme_rehabilitation(String scheme_rehabilitation) {
        this.scheme_rehabilitation = scheme_rehabilitation;
    }

    public String getScheme_running_satisfactorily() {
        return scheme_running_satisfactorily;
    }

    public void setScheme_running_satisfactorily(String scheme_running_satisfactorily) {
        this.scheme_running_satisfactorily = scheme_running_satisfactorily;
    }

    /**
     * Kept independent of scheme_running_satisfactorily; no rule clears it when that answer
     * changes.
     */
    public String getDamage_type() {
        return damage_type;
    }

    public void setDamage_type(String damage_type) {
        this.damage_type = damage_type;
    }

    public String getDesc_and_water_users() {
        return desc_and_water_users;
    }

    public void setDesc_and_water_users(String desc_and_water_users) {
        this.desc_and_water_users = desc_and_water_users;
    }

    /**
     * Operation problems and damage_type are separate free-text answers, and the model requires
     * neither.
     */
    public String getScheme_operation_problem() {
        return scheme_operation_problem;
    }

    public void setScheme_operation_problem(String scheme_operation_problem) {
        this.scheme_operation_problem = scheme_operation_problem;
    }

    public String getMain_market() {
        return main_market;
    }

    public void setMain_market(String main_market) {
        this.main_market = main_market;
    }

    public String getRoad_head() {
        return road_head;
    }

    public void setRoad_head(String road_head) {
        this.road_head = road_head;
    }

    /**
     * The four distance fields, blacktop, gravel, earthened and portage, are separate strings; a
     * total such as 3 + 2 + 1 + 0.5 = 6.5 has to be computed by parsing each one, since the model
     * holds no sum.
     */
    public String getBlacktop_distance() {
        return blacktop_distance;
    }

    public void setBlacktop_distance(String blacktop_distance) {
        this.blacktop_distance = blacktop_distance;
    }

    public String getGravel_distance() {
        return gravel_distance;
    }

    public void setGravel_distance(String gravel_distance) {
        this.gravel_distance = gravel_distance;
    }

    public String getEarthened_distance() {
        return earthened_distance;
    }

    public void setEarthened_distance(String earthened_distance) {
        this.earthened_distance = earthened_distance;
    }

    /**
     * Completes the distance set; like the others, an empty string is its only unset state.
     */
    public String getPortage_distance() {
        return portage_distance;
    }

    public void setPortage_distance(String portage_distance) {
        this.portage_distance = portage_distance;
    }

    /**
     * Existing source slot 1: name, type and discharge are three independent fields, so one can be
     * filled while the others stay empty.
     */
    public String getExisting_source_name_1() {
        return existing_source_name_1;
    }

    public void setExisting_source_name_1(String existing_source_name_1) {
        this.existing_source_name_1 = existing_source_name_1;
    }

    public String getExisting_type_1() {
        return existing_type_1;
    }

    public void setExisting_type_1(String existing_type_1) {
        this.existing_type_1 = existing_type_1;
    }

    public String getExisting_discharge_1() {
        return existing_discharge_1;
    }

    /**
     * Discharge is text, so "1.5" and "about 1.5" are both stored exactly as given, and numeric
     * use needs parsing.
     */
    public void setExisting_discharge_1(String existing_discharge_1) {
        this.existing_discharge_1 = existing_discharge_1;
    }

    public String getExisting_source_name_2() {
        return existing_source_name_2;
    }

    public void setExisting_source_name_2(String existing_source_name_2) {
        this.existing_source_name_2 = existing_source_name_2;
    }

    public String getExisting_type_2() {
        return existing_type_2;
    }

    public void setExisting_type_2(String existing_type_2) {
        this.existing_type_2 = existing_type_2;
    }

    public String getExisting_discharge_2() {
        return existing_discharge_2;
    }

    public void setExisting_discharge_2(String existing_discharge_2) {
        this.existing_discharge_2 = existing_discharge_2;
    }

    /**
     * Slots are addressed by number in the accessor names, so code that walks the slots must call
     * each accessor by name, e.g. getExisting_type_3 for slot 3.
     */
    public String getExisting_source_name_3() {
        return existing_source_name_3;
    }

    public void setExisting_source_name_3(String existing_source_name_3) {
        this.existing_source_name_3 = existing_source_name_3;
    }

    public String getExisting_type_3() {
        return existing_type_3;
    }

    public void setExisting_type_3(String existing_type_3) {
        this.existing_type_3 = existing_type_3;
    }

    public String getExisting_discharge_3() {
        return existing_discharge_3;
    }

    public void setExisting_discharge_3(String existing_discharge_3) {
        this.existing_discharge_3 = existing_discharge_3;
    }

    /**
     * Slot 4 is the last existing slot; a fifth source has no field, and an unused slot is left as
     * empty strings.
     */
    public String getExisting_source_name_4() {
        return existing_source_name_4;
    }

    public void setExisting_source_name_4(String existing_source_name_4) {
        this.existing_source_name_4 = existing_source_name_4;
    }

    public String getExisting_type_4() {
        return existing_type_4;
    }

    public void setExisting_type_4(String existing_type_4) {
        this.existing_type_4 = existing_type_4;
    }

    public String getExisting_discharge_4() {
        return existing_discharge_4;
    }

    public void setExisting_discharge_4(String existing_discharge_4) {
        this.existing_discharge_4 = existing_discharge_4;
    }

    /**
     * Proposed slots mirror existing ones by number, but nothing links proposed slot 1 to existing
     * slot 1; they may name different sources.
     */
    public String getProposed_source_name_1() {
        return proposed_source_name_1;
    }

    public void setProposed_source_name_1(String proposed_source_name_1) {
        this.proposed_source_name_1 = proposed_source_name_1;
    }

    public String getProposed_type_1() {
        return proposed_type_1;
    }

    public void setProposed_type_1(String proposed_type_1) {
        this.proposed_type_1 = proposed_type_1;
    }

    public String getProposed_discharge_1() {
        return proposed_discharge_1;
    }

    public void setProposed_discharge_1(String proposed_discharge_1) {
        this.proposed_discharge_1 = proposed_discharge_1;
    }

    public String getProposed_source_name_2() {
        return proposed_source_name_2;
    }

    public void setProposed_source_name_2(String proposed_source_name_2) {
        this.proposed_source_name_2 = proposed_source_name_2;
    }

    public String getProposed_type_2() {
        return proposed_type_2;
    }

    public void setProposed_type_2(String proposed_type_2) {
        this.proposed_type_2 = proposed_type_2;
    }

    /**
     * Filling proposed slot 2 does not require slot 1 to be filled; gaps between slots are
     * allowed.
     */
    public String getProposed_discharge_2() {
        return proposed_discharge_2;
    }

    public void setProposed_discharge_2(String proposed_discharge_2) {
        this.proposed_discharge_2 = proposed_discharge_2;
    }

    public String getProposed_source_name_3() {
        return proposed_source_name_3;
    }

    public void setProposed_source_name_3(String proposed_source_name_3) {
        this.proposed_source_name_3 = proposed_source_name_3;
    }

    public String getProposed_type_3() {
        return proposed_type_3;
    }

    public void setProposed_type_3(String proposed_type_3) {
        this.proposed_type_3 = proposed_type_3;
    }

    public String getProposed_discharge_3() {
        return proposed_discharge_3;
    }

    public void setProposed_discharge_3(String proposed_discharge_3) {
        this.proposed_discharge_3 = proposed_discharge_3;
    }

    /**
     * The last proposed slot; like existing slot 4, it is the limit of what the record can hold.
     */
    public String getProposed_source_name_4() {
        return proposed_source_name_4;
    }

    public void setProposed_source_name_4(String proposed_source_name_4) {
        this.proposed_source_name_4 = proposed_source_name_4;
    }

    public String getProposed_type_4() {
        return proposed_type_4;
    }

    public void setProposed_type_4(String proposed_type_4) {
        this.proposed_type_4 = proposed_type_4;
    }

    public String getProposed_discharge_4() {
        return proposed_discharge_4;
    }

    /**
     * As with every setter here, null is accepted and replaces the empty default.
     */
    public void setProposed_discharge_4(String proposed_discharge_4) {
        this.proposed_discharge_4 = proposed_discharge_4;
    }
}
