package app.birthdays;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Resolves the contact photo of a call-log row off the main thread and shows it, unless the row has
 * been rebound meanwhile. Rows without a contact keep the default person icon.
 */
public final class ContactPhotoLoader extends AsyncTask<Void, Void, Uri> {
    public final CallRegisterAdapter adapter;
    public final ContactPhotoResolver resolver;
    public final String number;
    public final CallRegisterAdapter.CallViewHolder holder;
    public final String index;

    public ContactPhotoLoader(CallRegisterAdapter adapter, ContactPhotoResolver resolver, String number, CallRegisterAdapter.CallViewHolder holder, String index) {
        this.adapter = adapter;
        this.resolver = resolver;
        this.number = number;
        this.holder = holder;
        this.index = index;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        try {
            return resolver.getPhotoUri(number);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri photo) {
        if (photo != null && index.equals(holder.itemView.getTag())) {
            holder.photoView.setImageURI(photo);
        }
    }
}
