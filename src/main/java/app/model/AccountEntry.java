package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "perfil" object of one mail account.
 */
public final class AccountEntry {
    @SerializedName("cuenta")
    public String id;
    @SerializedName("nombre")
    public String title;
    @SerializedName("fechaVenta")
    public String saleDate;
    @SerializedName("moneda")
    public String currency;
}
