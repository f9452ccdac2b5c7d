/*
 * Maps a phone number to its contact photo URI, built from the contact's content URI plus a
 * 'photo' segment. Results are memoized in the parallel lists cachedNumbers and cachedPhotos,
 * which must stay the same length. Contact ids come from ContactLookup.findContactId. Numbers
 * without a contact yield null and are not memoized here.
 */
package app.birthdays;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

public final class ContactPhotoResolver {
    public ArrayList<String> cachedNumbers = new ArrayList<>();
    public ArrayList<Uri> cachedPhotos = new ArrayList<>();
    public final Context context;

    public final Uri getPhotoUri(String phone) {
        // If the parallel lists ever differ in length, the method returns null without a lookup.
        boolean valid = this.cachedPhotos.size() == this.cachedNumbers.size();
        if (valid) {
            int idx = this.cachedNumbers.indexOf(phone);
            if (-1 != idx) {
                return (Uri) this.cachedPhotos.get(idx);
            }
            long contactFound = ContactLookup.findContactId(this.context, phone);
            if(contactFound != -1l) {
                // Example: contact id 42 gives Contacts.CONTENT_URI/42/photo.
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactFound);
                Uri photoUri = Uri.withAppendedPath(contactUri, "photo");
                valid = this.cachedPhotos.size() == this.cachedNumbers.size() ? true : false;
                // Clearing both lists restores the equal-length rule before appending.
                if (!valid) {
                    this.cachedPhotos.clear();
                    this.cachedNumbers.clear();
                }
                if(phone != null && photoUri != null) {
                    this.cachedNumbers.add(phone);
                    this.cachedPhotos.add(photoUri);
                }
                return photoUri;
            }
       	}
        return null;
    }

    public ContactPhotoResolver(Context context) {
        this.context = context;
    }
}
