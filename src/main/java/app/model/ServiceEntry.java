/*
 * Gson binds each field from the Spanish key in its SerializedName. Every value, balance and dates
 * included, is kept as the string the answer sent, and keys missing from it leave their fields
 * null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "perfil" object of one navigation account.
 */
public final class ServiceEntry {
    @SerializedName("cuenta")
    public String id;
    @SerializedName("nombre")
    public String name;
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
    @SerializedName("moneda")
    public String currency;
}
