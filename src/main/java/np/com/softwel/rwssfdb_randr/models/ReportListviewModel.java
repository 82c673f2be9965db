/*
 * Holds a report name and an update status string; both start null, since no defaults are given.
 */
package np.com.softwel.rwssfdb_randr.models;

public class ReportListviewModel {
    String report_name,update_status;

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }
}
