package app.birthdays;

import android.os.AsyncTask;

/**
 * Looks up the contact name of a call-log row off the main thread and shows it, unless the row has
 * been rebound to another call (its tag no longer holds index) in the meantime.
 */
public final class ContactPhotoTask extends AsyncTask<Void, Void, String> {
    public final CallRegisterAdapter adapter;
    public final String number;
    public final CallRegisterAdapter.CallViewHolder holder;
    public final String index;

    public ContactPhotoTask(CallRegisterAdapter adapter, String number, CallRegisterAdapter.CallViewHolder holder, String index) {
        this.adapter = adapter;
        this.number = number;
        this.holder = holder;
        this.index = index;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return ContactLookup.findContactName(adapter.context, number);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String name) {
        if (!index.equals(holder.itemView.getTag())) return;
        holder.nameText.setText(name == null || name.equals("") || name.equals("null") ? "Desconocido" : name);
    }
}
