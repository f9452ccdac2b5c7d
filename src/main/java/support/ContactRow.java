package support;

import android.content.ContentValues;

/** One row of the whitelist table: _id, name and number. */
public final class ContactRow {
    public final ContentValues values;

    public ContactRow(ContentValues values) {
        this.values = values;
    }

    public String getName() {
        return values.getAsString("name");
    }

    public String getPhoneNumber() {
        return values.getAsString("number");
    }
}
