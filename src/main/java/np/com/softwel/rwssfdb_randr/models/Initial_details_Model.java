/*
 * Holds a scheme's district, municipality, code and name, a uuid, a date and contact fields as
 * Strings that start empty with no format checks, plus a test flag.
 */
package np.com.softwel.rwssfdb_randr.models;

public class Initial_details_Model {
    int id=0;
    String scheme_code="",municipality="",scheme_name="",date="",email="",uuid="",district="",personal_email="",name="",phone="";
    /**
     * A boxed Boolean defaulting to false; setIstestdata(null) is accepted, after which unboxing
     * getIstestdata() into a boolean throws NullPointerException.
     */
    Boolean istestdata=false;

    /**
     * A separate field from email; setting one leaves the other unchanged.
     */
    public String getPersonal_email() {
        return personal_email;
    }

    public void setPersonal_email(String personal_email) {
        this.personal_email = personal_email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScheme_code() {
        return scheme_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }

    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    /**
     * Plain text, so any format is kept as given and comparisons on it are string comparisons.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getIstestdata() {
        return istestdata;
    }

    public void setIstestdata(Boolean istestdata) {
        this.istestdata = istestdata;
    }
}
