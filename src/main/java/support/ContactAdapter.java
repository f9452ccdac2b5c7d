package support;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.SimpleCursorAdapter;

/** The phone's contacts (name and number, one row per number) to pick a whitelist entry from. */
public final class ContactAdapter extends SimpleCursorAdapter {

    public ContactAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, query(context),
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
    }

    private static Cursor query(Context context) {
        try {
            return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        } catch (SecurityException e) {
            // Without the contacts permission the list is empty.
            return null;
        }
    }
}
