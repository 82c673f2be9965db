/*
 * Carries scheme_detail values; InternalDatabase fills only the columns each query selects, so the
 * others stay null, and id stays 0.
 */
package np.com.softwel.rwssfdb_randr.models;

public class Scheme_Model {
    int id=0;
    /**
     * No defaults, so unset fields are null rather than empty strings.
     */
    String district,municipality,scheme_code,scheme_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public String getScheme_code() {
        return scheme_code;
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
}
