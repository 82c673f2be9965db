/*
 * Holds one general-information record, keyed by uuid and scheme_code, as plain fields with a
 * getter and setter each and no validation or logic. Text answers, including household, population
 * and ward_no, are Strings that start empty; counts of structures are ints that start at 0; the
 * two images are byte arrays that start null. The fields have package access, so other classes in
 * this package can read or write them without the accessors.
 */
package np.com.softwel.rwssfdb_randr.models;

public class GeneralInformationModel {
    /**
     * Null until set, unlike the String and int fields, so reading its length throws
     * NullPointerException before a setter call.
     */
    byte[] image1;
    byte[] image2;
    int id = 0;
    /**
     * The empty-string defaults mean an unset text field reads as "" rather than null, until a
     * setter is given null.
     */
    String uuid = "", scheme_code = "", household = "", population = "", ward_no = "", cluster_name = "",
            scheme_type = "", source_name = "", source_type = "", intake_type = "", other_intake = "",
            rvt_capacity1 = "", rvt_capacity2 = "", rvt_capacity3 = "", rvt_capacity4 = "",
            info_changed_reason = "";
    /**
     * Counts are plain ints with no bounds kept here, so a negative count is stored as given.
     */
    int no_of_intake = 0, no_of_cc = 0, no_of_ic = 0, no_of_bpt = 0, no_of_dc = 0,
            no_of_rvt = 0, no_of_psps = 0, no_of_air_valve = 0, no_of_wash_out_valve = 0,
            no_of_sectional_valve = 0, no_of_gi_crossing = 0, no_of_hdpe_crossing = 0;

    public byte[] getImage1() {
        return image1;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to it show through getImage1,
     * which returns that same array.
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

    /**
     * rvt_capacity1 to rvt_capacity4 are four fixed fields, not a list; nothing here ties them to
     * no_of_rvt, so a count of 5 still has room for only four capacities.
     */
    public String getRvt_capacity2() {
        return rvt_capacity2;
    }

    public void setRvt_capacity2(String rvt_capacity2) {
        this.rvt_capacity2 = rvt_capacity2;
    }

    public String getRvt_capacity3() {
        return rvt_capacity3;
    }

    public void setRvt_capacity3(String rvt_capacity3) {
        this.rvt_capacity3 = rvt_capacity3;
    }

    public String getRvt_capacity4() {
        return rvt_capacity4;
    }

    public void setRvt_capacity4(String rvt_capacity4) {
        this.rvt_capacity4 = rvt_capacity4;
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

    public String getHousehold() {
        return household;
    }

    public void setHousehold(String household) {
        this.household = household;
    }

    /**
     * Population is text, so a value like "1,200" is kept as typed and any arithmetic needs
     * parsing by the caller.
     */
    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getWard_no() {
        return ward_no;
    }

    public void setWard_no(String ward_no) {
        this.ward_no = ward_no;
    }

    public String getCluster_name() {
        return cluster_name;
    }

    public void setCluster_name(String cluster_name) {
        this.cluster_name = cluster_name;
    }

    public String getScheme_type() {
        return scheme_type;
    }

    public void setScheme_type(String scheme_type) {
        this.scheme_type = scheme_type;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    /**
     * The count is independent of intake_type and other_intake; the model keeps no rule linking
     * them.
     */
    public int getNo_of_intake() {
        return no_of_intake;
    }

    public void setNo_of_intake(int no_of_intake) {
        this.no_of_intake = no_of_intake;
    }

    public String getIntake_type() {
        return intake_type;
    }

    public void setIntake_type(String intake_type) {
        this.intake_type = intake_type;
    }

    /**
     * A separate text field beside intake_type; changing intake_type does not clear it.
     */
    public String getOther_intake() {
        return other_intake;
    }

    public void setOther_intake(String other_intake) {
        this.other_intake = other_intake;
    }

    public int getNo_of_cc() {
        return no_of_cc;
    }

    public void setNo_of_cc(int no_of_cc) {
        this.no_of_cc = no_of_cc;
    }

    public int getNo_of_ic() {
        return no_of_ic;
    }

    public void setNo_of_ic(int no_of_ic) {
        this.no_of_ic = no_of_ic;
    }

    public int getNo_of_bpt() {
        return no_of_bpt;
    }

    public void setNo_of_bpt(int no_of_bpt) {
        this.no_of_bpt = no_of_bpt;
    }

    public int getNo_of_dc() {
        return no_of_dc;
    }

    public void setNo_of_dc(int no_of_dc) {
        this.no_of_dc = no_of_dc;
    }

    public int getNo_of_rvt() {
        return no_of_rvt;
    }

    public void setNo_of_rvt(int no_of_rvt) {
        this.no_of_rvt = no_of_rvt;
    }

    public String getRvt_capacity1() {
        return rvt_capacity1;
    }

    public void setRvt_capacity1(String rvt_capacity1) {
        this.rvt_capacity1 = rvt_capacity1;
    }

    public int getNo_of_psps() {
        return no_of_psps;
    }

    public void setNo_of_psps(int no_of_psps) {
        this.no_of_psps = no_of_psps;
    }

    public int getNo_of_air_valve() {
        return no_of_air_valve;
    }

    public void setNo_of_air_valve(int no_of_air_valve) {
        this.no_of_air_valve = no_of_air_valve;
    }

    public int getNo_of_wash_out_valve() {
        return no_of_wash_out_valve;
    }

    public void setNo_of_wash_out_valve(int no_of_wash_out_valve) {
        this.no_of_wash_out_valve = no_of_wash_out_valve;
    }

    public int getNo_of_sectional_valve() {
        return no_of_sectional_valve;
    }

    public void setNo_of_sectional_valve(int no_of_sectional_valve) {
        this.no_of_sectional_valve = no_of_sectional_valve;
    }

    public int getNo_of_gi_crossing() {
        return no_of_gi_crossing;
    }

    public void setNo_of_gi_crossing(int no_of_gi_crossing) {
        this.no_of_gi_crossing = no_of_gi_crossing;
    }

    public int getNo_of_hdpe_crossing() {
        return no_of_hdpe_crossing;
    }

    public void setNo_of_hdpe_crossing(int no_of_hdpe_crossing) {
        this.no_of_hdpe_crossing = no_of_hdpe_crossing;
    }

    /**
     * Held like any other field; the model does not record whether anything actually changed.
     */
    public String getInfo_changed_reason() {
        return info_changed_reason;
    }

    public void setInfo_changed_reason(String info_changed_reason) {
        this.info_changed_reason = info_changed_reason;
    }
}
