package app.model;

import org.json.JSONObject;

/**
 * The "Servicios" object of an answer: one JSON object per service category, keyed by line or
 * account. The callers copy each category in, as its key holds spaces.
 */
public final class OptionalObject {
    public transient JSONObject mobileServices;
    public transient JSONObject navigation;
    public transient JSONObject corporateMail;
    public transient JSONObject landlinePhone;

    public JSONObject getMobileServices() {
        return mobileServices;
    }

    public void setMobileServices(JSONObject mobileServices) {
        this.mobileServices = mobileServices;
    }

    public void setNavigation(JSONObject navigation) {
        this.navigation = navigation;
    }

    public void setCorporateMail(JSONObject corporateMail) {
        this.corporateMail = corporateMail;
    }

    public void setLandlinePhone(JSONObject landlinePhone) {
        this.landlinePhone = landlinePhone;
    }
}
