package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "cliente" object of an answer.
 */
public final class ClientInfo {
    @SerializedName("nombre")
    public String name;
}
