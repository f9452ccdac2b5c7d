package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "resp" object of a login or services answer.
 */
public final class SessionData {
    @SerializedName("token")
    public String token;
    @SerializedName("user")
    public UserInfo user;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
