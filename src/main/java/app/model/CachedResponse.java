package app.model;

/**
 * One day's record of DailyUsageStore: the date key, the mobile services of the day's last sync
 * and the day's usage items (a JSON array of PlanItem).
 */
public final class CachedResponse {
    public String date;
    public String servicesJson;
    public String items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getServicesJson() {
        return servicesJson;
    }

    public void setServicesJson(String servicesJson) {
        this.servicesJson = servicesJson;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
