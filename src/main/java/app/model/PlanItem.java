package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One plan or bonus of a line ("Listas" entry), or one day-usage item of DailyUsageStore, where
 * name is the plan key (or "saldo") and line the line number.
 */
public final class PlanItem {
    public String name;
    public String line;
    @SerializedName("Datos")
    public String value;
    @SerializedName("tipo")
    public String type;
    @SerializedName("fechaVenta")
    public String saleDate;
    @SerializedName("fechaVencimiento")
    public String expiry;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
