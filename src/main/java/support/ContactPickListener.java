/*
 * Called on the UI thread when a picker row is tapped. It reads the name and number from the
 * adapter's cursor and inserts them into the whitelist table while holding the shared helper's
 * lock. It then empties the whitelist adapter and refills it from a WhitelistLoader thread.
 */
package support;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.mellabex.bagdata.callrecorder.callrecorder.WhitelistAdapter;
import com.mellabex.bagdata.callrecorder.callrecorder.WhitelistFragment;

import java.util.ArrayList;

import database.DatabaseHelper;

/**
 * Adds the tapped contact to the whitelist, closes the picker and reloads the list, as deleting
 * does.
 */
public final class ContactPickListener implements AdapterView.OnItemClickListener {
    public final WhitelistFragment fragment;
    public final ContactAdapter adapter;
    public final Dialog dialog;

    public ContactPickListener(WhitelistFragment fragment, ContactAdapter adapter, Dialog dialog) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cursor adapter's getItem returns its cursor already moved to this position, so the
        // reads below take the tapped row.
        Cursor cursor = (Cursor) adapter.getItem(position);
        ContentValues values = new ContentValues();
        values.put("name", cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
        values.put("number", cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        SQLiteOpenHelper helper = DatabaseHelper.getHelper(fragment.getContext());
        // Locking the process-wide helper means this insert and close cannot interleave with
        // WhitelistLoader, which locks the same object.
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.insert("whitelist", null, values);
            } finally {
                db.close();
            }
        }
        dialog.dismiss();

        WhitelistAdapter whitelistAdapter = fragment.adapter;
        // The selection is cleared and the items are replaced with an empty list, so the rows the
        // loader posts rebuild the list from scratch.
        whitelistAdapter.selectedItems.clear();
        whitelistAdapter.notifyDataSetChanged();
        whitelistAdapter.items = new ArrayList<>();
        new Thread(new WhitelistLoader(whitelistAdapter, whitelistAdapter.context)).start();
    }
}
