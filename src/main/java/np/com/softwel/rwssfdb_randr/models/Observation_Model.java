/*
 * Carries one observation_detail record between Observation_list, the observation form and the
 * database. Observation_list reads only the form id and the observation type, and shows the form
 * id while the type is "". The number n in the *_n fields and in boxNumn marks work row n, so one
 * row's fields must all use the same number. Each getter returns the field as stored, so a value
 * read before its setter runs is the declared default.
 */
package np.com.softwel.rwssfdb_randr.models;

/**
 * Holds one observation_detail row: its keys, location, the five work rows and four photos.
 * Strings start as "", numbers as 0, and the images stay null until set.
 */
public class Observation_Model {
    /**
     * obs_id and structure_number are whole numbers; boxNum1 to boxNum5 hold one int per work row
     * and read 0 when unset.
     */
    int obs_id = 0, structure_number = 0, boxNum1 = 0, boxNum2 = 0, boxNum3 = 0, boxNum4 = 0,
            boxNum5 = 0;
    /**
     * Coordinates and the per-row dimensions start at 0, so an unset value cannot be told from a
     * measured 0: a latitude of 0 reads the same whether it was recorded or not.
     */
    double elevation = 0, longitude = 0, latitude = 0, length_1 = 0, length_2 = 0, length_3 = 0,
            length_4 = 0, length_5 = 0, breadth_1 = 0, breadth_2 = 0, breadth_3 = 0, breadth_4 = 0,
            breadth_5 = 0, height_1 = 0, height_2 = 0, height_3 = 0, height_4 = 0, height_5 = 0,
            diameter_1 = 0, diameter_2 = 0, diameter_3 = 0, diameter_4 = 0, diameter_5 = 0;
    /**
     * quantity_n and size_n are text while length_n, breadth_n, height_n and diameter_n are
     * doubles. A quantity therefore keeps whatever was typed, such as "2.5" or "", and must be
     * parsed before any arithmetic.
     */
    String observation_type = "", work_description = "", uuid = "", form_id = "",
            work_group_1 = "", work_group_2 = "", work_group_3 = "", work_group_4 = "",
            work_group_5 = "", work_item_1 = "", work_item_2 = "", work_item_3 = "",
            work_item_4 = "", work_item_5 = "", unit_1 = "", unit_2 = "", unit_3 = "", unit_4 = "",
            unit_5 = "", quantity_1 = "", quantity_2 = "", quantity_3 = "", quantity_4 = "",
            quantity_5 = "", size_1 = "", size_2 = "", size_3 = "", size_4 = "", size_5 = "",
            size_unit_1 = "", size_unit_2 = "", size_unit_3 = "", size_unit_4 = "",
            size_unit_5 = "", remark_1 = "", remark_2 = "", remark_3 = "", remark_4 = "",
            remark_5 = "", scheme_code = "";
    /**
     * Null, not empty arrays, until set, so code reading a photo must handle null.
     */
    byte[] image1, image2, image3, image4;

    /**
     * obs_id has only a setter; the class never returns it.
     */
    public void setObs_id(int obs_id) {
        this.obs_id = obs_id;
    }

    public String getObservation_type() {
        // Observation_list labels the row with this text unless it is null or "", in which case it
        // shows the form id.
        return observation_type;
    }

    public void setObservation_type(String observation_type) {
        this.observation_type = observation_type;
    }

    public int getStructure_number() {
        return structure_number;
    }

    public void setStructure_number(int structure_number) {
        // An int, so a caller holding text must parse it before calling; the default is 0.
        this.structure_number = structure_number;
    }

    public String getWork_description() {
        return work_description;
    }

    public void setWork_description(String work_description) {
        this.work_description = work_description;
    }

    /**
     * uuid has only a setter here, like obs_id and scheme_code.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getForm_id() {
        // The key Observation_list passes on when a row is tapped or long-pressed. For rows added
        // there it is the millisecond time string written at insert.
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public double getElevation() {
        return elevation;
    }

    /**
     * A double with no unit or range enforced here.
     */
    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        // Longitude and latitude are set separately; nothing here keeps the pair consistent.
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Work row 1 begins here. work_group_n, work_item_n, unit_n, quantity_n, size_n, size_unit_n
     * and remark_n describe row n, for n from 1 to 5.
     */
    public String getWork_group_1() {
        return work_group_1;
    }

    public void setWork_group_1(String work_group_1) {
        this.work_group_1 = work_group_1;
    }

    public String getWork_group_2() {
        return work_group_2;
    }

    public void setWork_group_2(String work_group_2) {
        this.work_group_2 = work_group_2;
    }

    public String getWork_group_3() {
        return work_group_3;
    }

    public void setWork_group_3(String work_group_3) {
        this.work_group_3 = work_group_3;
    }

    public String getWork_group_4() {
        return work_group_4;
    }

    public void setWork_group_4(String work_group_4) {
        this.work_group_4 = work_group_4;
    }

    public String getWork_group_5() {
        return work_group_5;
    }

    public void setWork_group_5(String work_group_5) {
        this.work_group_5 = work_group_5;
    }

    public String getWork_item_1() {
        return work_item_1;
    }

    public void setWork_item_1(String work_item_1) {
        // Set independently of work_group_1; nothing here checks that the item belongs to that
        // group.
        this.work_item_1 = work_item_1;
    }

    public String getWork_item_2() {
        return work_item_2;
    }

    public void setWork_item_2(String work_item_2) {
        this.work_item_2 = work_item_2;
    }

    public String getWork_item_3() {
        return work_item_3;
    }

    public void setWork_item_3(String work_item_3) {
        this.work_item_3 = work_item_3;
    }

    public String getWork_item_4() {
        return work_item_4;
    }

    public void setWork_item_4(String work_item_4) {
        this.work_item_4 = work_item_4;
    }

    public String getWork_item_5() {
        return work_item_5;
    }

    public void setWork_item_5(String work_item_5) {
        this.work_item_5 = work_item_5;
    }

    public String getUnit_1() {
        return unit_1;
    }

    /**
     * The unit for row 1's quantity, stored as text alongside it.
     */
    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getUnit_2() {
        return unit_2;
    }

    public void setUnit_2(String unit_2) {
        this.unit_2 = unit_2;
    }

    public String getUnit_3() {
        return unit_3;
    }

    public void setUnit_3(String unit_3) {
        this.unit_3 = unit_3;
    }

    public String getUnit_4() {
        return unit_4;
    }

    public void setUnit_4(String unit_4) {
        this.unit_4 = unit_4;
    }

    public String getUnit_5() {
        return unit_5;
    }

    public void setUnit_5(String unit_5) {
        this.unit_5 = unit_5;
    }

    public String getQuantity_1() {
        return quantity_1;
    }

    /**
     * Text, so "" means not entered and a value such as "3" must be parsed by the reader.
     */
    public void setQuantity_1(String quantity_1) {
        this.quantity_1 = quantity_1;
    }

    public String getQuantity_2() {
        return quantity_2;
    }

    public void setQuantity_2(String quantity_2) {
        this.quantity_2 = quantity_2;
    }

    public String getQuantity_3() {
        return quantity_3;
    }

    public void setQuantity_3(String quantity_3) {
        this.quantity_3 = quantity_3;
    }

    public String getQuantity_4() {
        return quantity_4;
    }

    public void setQuantity_4(String quantity_4) {
        this.quantity_4 = quantity_4;
    }

    public String getQuantity_5() {
        return quantity_5;
    }

    public void setQuantity_5(String quantity_5) {
        this.quantity_5 = quantity_5;
    }

    public String getSize_1() {
        return size_1;
    }

    /**
     * size_n is text, unlike the double dimensions that follow, so sizes and dimensions take
     * different input types.
     */
    public void setSize_1(String size_1) {
        this.size_1 = size_1;
    }

    public String getSize_2() {
        return size_2;
    }

    public void setSize_2(String size_2) {
        this.size_2 = size_2;
    }

    public String getSize_3() {
        return size_3;
    }

    public void setSize_3(String size_3) {
        this.size_3 = size_3;
    }

    public String getSize_4() {
        return size_4;
    }

    public void setSize_4(String size_4) {
        this.size_4 = size_4;
    }

    public String getSize_5() {
        return size_5;
    }

    public void setSize_5(String size_5) {
        this.size_5 = size_5;
    }

    public String getSize_unit_1() {
        return size_unit_1;
    }

    /**
     * Goes with size_1; each is set on its own.
     */
    public void setSize_unit_1(String size_unit_1) {
        this.size_unit_1 = size_unit_1;
    }

    public String getSize_unit_2() {
        return size_unit_2;
    }

    public void setSize_unit_2(String size_unit_2) {
        this.size_unit_2 = size_unit_2;
    }

    public String getSize_unit_3() {
        return size_unit_3;
    }

    public void setSize_unit_3(String size_unit_3) {
        this.size_unit_3 = size_unit_3;
    }

    public String getSize_unit_4() {
        return size_unit_4;
    }

    public void setSize_unit_4(String size_unit_4) {
        this.size_unit_4 = size_unit_4;
    }

    public String getSize_unit_5() {
        return size_unit_5;
    }

    public void setSize_unit_5(String size_unit_5) {
        this.size_unit_5 = size_unit_5;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this model's photo.
     */
    public byte[] getImage1() {
        return image1;
    }

    /**
     * Stores the given array itself, not a copy, so later writes to that array show through
     * getImage1. Images 2 to 4 behave the same way.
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

    public byte[] getImage3() {
        return image3;
    }

    public void setImage3(byte[] image3) {
        this.image3 = image3;
    }

    public byte[] getImage4() {
        return image4;
    }

    public void setImage4(byte[] image4) {
        this.image4 = image4;
    }

    public String getRemark_1() {
        return remark_1;
    }

    /**
     * Free text for row 1; like the other Strings it reads "" until set.
     */
    public void setRemark_1(String remark_1) {
        this.remark_1 = remark_1;
    }

    public String getRemark_2() {
        return remark_2;
    }

    public void setRemark_2(String remark_2) {
        this.remark_2 = remark_2;
    }

    public String getRemark_3() {
        return remark_3;
    }

    public void setRemark_3(String remark_3) {
        this.remark_3 = remark_3;
    }

    public String getRemark_4() {
        return remark_4;
    }

    public void setRemark_4(String remark_4) {
        this.remark_4 = remark_4;
    }

    public String getRemark_5() {
        return remark_5;
    }

    public void setRemark_5(String remark_5) {
        this.remark_5 = remark_5;
    }

    public double getLength_1() {
        return length_1;
    }

    /**
     * Dimensions are doubles, so length_1 of 2.5 is read back as 2.5 with no unit attached.
     */
    public void setLength_1(double length_1) {
        this.length_1 = length_1;
    }

    public double getLength_2() {
        return length_2;
    }

    public void setLength_2(double length_2) {
        this.length_2 = length_2;
    }

    public double getLength_3() {
        return length_3;
    }

    public void setLength_3(double length_3) {
        this.length_3 = length_3;
    }

    public double getLength_4() {
        return length_4;
    }

    public void setLength_4(double length_4) {
        this.length_4 = length_4;
    }

    public double getLength_5() {
        return length_5;
    }

    public void setLength_5(double length_5) {
        this.length_5 = length_5;
    }

    public double getBreadth_1() {
        return breadth_1;
    }

    public void setBreadth_1(double breadth_1) {
        this.breadth_1 = breadth_1;
    }

    public double getBreadth_2() {
        return breadth_2;
    }

    public void setBreadth_2(double breadth_2) {
        this.breadth_2 = breadth_2;
    }

    public double getBreadth_3() {
        return breadth_3;
    }

    public void setBreadth_3(double breadth_3) {
        this.breadth_3 = breadth_3;
    }

    public double getBreadth_4() {
        return breadth_4;
    }

    public void setBreadth_4(double breadth_4) {
        this.breadth_4 = breadth_4;
    }

    public double getBreadth_5() {
        return breadth_5;
    }

    public void setBreadth_5(double breadth_5) {
        this.breadth_5 = breadth_5;
    }

    public double getHeight_1() {
        return height_1;
    }

    /**
     * A height of 0 is also the default, so it cannot mark a row as measured.
     */
    public void setHeight_1(double height_1) {
        this.height_1 = height_1;
    }

    public double getHeight_2() {
        return height_2;
    }

    public void setHeight_2(double height_2) {
        this.height_2 = height_2;
    }

    public double getHeight_3() {
        return height_3;
    }

    public void setHeight_3(double height_3) {
        this.height_3 = height_3;
    }

    public double getHeight_4() {
        return height_4;
    }

    public void setHeight_4(double height_4) {
        this.height_4 = height_4;
    }

    public double getHeight_5() {
        return height_5;
    }

    public void setHeight_5(double height_5) {
        this.height_5 = height_5;
    }

    public double getDiameter_1() {
        return diameter_1;
    }

    /**
     * The diameter for row 1, kept apart from the length, breadth and height of the same row.
     */
    public void setDiameter_1(double diameter_1) {
        this.diameter_1 = diameter_1;
    }

    public double getDiameter_2() {
        return diameter_2;
    }

    public void setDiameter_2(double diameter_2) {
        this.diameter_2 = diameter_2;
    }

    public double getDiameter_3() {
        return diameter_3;
    }

    public void setDiameter_3(double diameter_3) {
        this.diameter_3 = diameter_3;
    }

    public double getDiameter_4() {
        return diameter_4;
    }

    public void setDiameter_4(double diameter_4) {
        this.diameter_4 = diameter_4;
    }

    public double getDiameter_5() {
        return diameter_5;
    }

    public void setDiameter_5(double diameter_5) {
        this.diameter_5 = diameter_5;
    }

    public int getBoxNum1() {
        return boxNum1;
    }

    /**
     * The int for work row 1; the other four rows have their own boxNum fields below.
     */
    public void setBoxNum1(int boxNum1) {
        this.boxNum1 = boxNum1;
    }

    public int getBoxNum2() {
        return boxNum2;
    }

    public void setBoxNum2(int boxNum2) {
        this.boxNum2 = boxNum2;
    }

    public int getBoxNum3() {
        return boxNum3;
    }

    public void setBoxNum3(int boxNum3) {
        this.boxNum3 = boxNum3;
    }

    public int getBoxNum4() {
        return boxNum4;
    }

    public void setBoxNum4(int boxNum4) {
        this.boxNum4 = boxNum4;
    }

    public int getBoxNum5() {
        return boxNum5;
    }

    public void setBoxNum5(int boxNum5) {
        this.boxNum5 = boxNum5;
    }

    /**
     * Setter only, so this model never hands scheme_code back to its callers.
     */
    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }
}
