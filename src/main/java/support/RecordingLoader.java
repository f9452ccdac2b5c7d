package support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.birthdays.ContactLookup;
import app.birthdays.ContactPhotoResolver;

import com.mellabex.bagdata.callrecorder.callrecorder.RecordingAdapter;

import java.io.InputStream;

import source.RecordingSource;

/**
 * Runs on its own thread: reads the recordings and posts each one to the adapter's handler, then
 * posts what == 1 so the list redraws once. With lookupContacts, each number gets its contact's
 * name and photo (cached in Recording.photoCache).
 */
public final class RecordingLoader implements Runnable {
    public final RecordingAdapter adapter;
    public final Context context;
    public final boolean lookupContacts;

    public RecordingLoader(RecordingAdapter adapter, Context context, boolean lookupContacts) {
        this.adapter = adapter;
        this.context = context;
        this.lookupContacts = lookupContacts;
    }

    @Override
    public void run() {
        ContactPhotoResolver photos = new ContactPhotoResolver(context);
        for (CallEntry call : RecordingSource.getCalls(context)) {
            Recording recording = new Recording(call);
            if (lookupContacts) {
                String number = call.getPhoneNumber();
                try {
                    String name = ContactLookup.findContactName(context, number);
                    recording.contactName = name == null || name.isEmpty() ? null : name;
                    Uri photo = recording.contactName == null ? null : photos.getPhotoUri(number);
                    if (photo != null && !Recording.photoCache.containsKey(number)) {
                        try (InputStream in = context.getContentResolver().openInputStream(photo)) {
                            Drawable drawable = Drawable.createFromStream(in, number);
                            if (drawable != null) Recording.photoCache.put(number, drawable);
                        }
                    }
                } catch (Exception e) {
                    // No contacts permission or no photo: the number is shown as it is.
                }
            }
            adapter.handler.sendMessage(adapter.handler.obtainMessage(0, recording));
        }
        adapter.handler.sendEmptyMessage(1);
    }
}
