/*
 * Gson fills each field from the Spanish key named in its SerializedName, keeping every value as
 * the text sent; keys absent from the answer leave their fields null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The "perfil" object of one mobile line. lists is its "Listas" object ("Planes", "Bonos"), set by
 * the callers.
 */
public final class LineInfo {
    @SerializedName("numero")
    public String number;
    @SerializedName("saldo")
    public String balance;
    @SerializedName("estado")
    public String status;
    @SerializedName("fechaVenta")
    public String saleDate;
    @SerializedName("fechaBloqueo")
    public String lockDate;
    @SerializedName("fechaEliminacion")
    public String deletionDate;
    @SerializedName("tipoAcceso")
    public String accessType;
    @SerializedName("horasBonificacion")
    public String bonusHours;
    @SerializedName("bonificacionDisfrutar")
    public String bonusToEnjoy;
    @SerializedName("tarifaConsumo")
    public String consumptionRate;
    @SerializedName("moneda")
    public String currency;
    /**
     * Being transient, Gson neither reads nor writes it, so it stays null until a caller passes
     * the "Listas" object to setLists.
     */
    public transient JSONObject lists;

    public String getNumber() {
        return number;
    }

    public String getBalance() {
        return balance;
    }

    public JSONObject getLists() {
        return lists;
    }

    public void setLists(JSONObject lists) {
        this.lists = lists;
    }
}
