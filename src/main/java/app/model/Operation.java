package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of an account's "operaciones".
 */
public final class Operation {
    @SerializedName("nombre")
    public String name;
}
