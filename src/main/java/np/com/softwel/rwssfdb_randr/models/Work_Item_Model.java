/*
 * Holds work_item_detail values; InternalDatabase's queries set only work_group or work_item on
 * each object, leaving the other fields null and id at 0, while the unit comes back separately as
 * a plain String.
 */
package np.com.softwel.rwssfdb_randr.models;

public class Work_Item_Model {
    int id=0;
    String work_group,work_item,unit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWork_group() {
        return work_group;
    }

    public void setWork_group(String work_group) {
        this.work_group = work_group;
    }

    public String getWork_item() {
        return work_item;
    }

    public void setWork_item(String work_item) {
        this.work_item = work_item;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
