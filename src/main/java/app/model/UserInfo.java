package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "user" object of an answer. lastUpdate ("yyyy-MM-ddTHH:mm:ss") is the time of the account data;
 * services and client are mapped from "Servicios" and "cliente" by the callers.
 */
public final class UserInfo {
    @SerializedName("ultimaActualizacion")
    public String lastUpdate;
    public transient OptionalObject services;
    public transient ClientInfo client;

    public String getLastUpdate() {
        return lastUpdate;
    }

    public OptionalObject getServices() {
        return services;
    }

    public void setServices(OptionalObject services) {
        this.services = services;
    }

    public void setClient(ClientInfo client) {
        this.client = client;
    }
}
