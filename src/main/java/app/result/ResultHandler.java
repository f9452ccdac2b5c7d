/*
 * Holds one parsed scan result and gives subclasses shared actions to call from onButtonClick.
 * Each action builds an Intent and passes it to launchIntent, which adds the clear-when-task-reset
 * flag and shows a long toast when no installed app can handle it. The constructor reads the
 * custom search setting once, so a later change to that setting is not seen by an existing
 * handler. putExtra leaves out null and empty values, so the receiving app never sees blank
 * fields.
 */
package app.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Base of the scan result screens: each subclass names its buttons and what they do; this class
 * holds the scanned result and the shared actions (open a link, compose an e-mail, add a contact).
 */
public abstract class ResultHandler {

    public final Activity activity;
    public final ParsedResult result;
    public final Result rawResult;
    /** Search URL from the "preferences_custom_product_search" setting, with %s for the text. */
    public final String customProductSearch;

    /**
     * A setting that is null, empty or only whitespace becomes null. A value with surrounding
     * spaces is kept as stored, not trimmed.
     */
    public ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
        this.rawResult = rawResult;
        String custom = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("preferences_custom_product_search", null);
        this.customProductSearch = custom == null || custom.trim().isEmpty() ? null : custom;
    }

    public abstract int getButtonCount();

    public abstract int getButtonLabel(int index);

    public abstract int getTitleResId();

    public abstract void onButtonClick(int index);

    /**
     * Carriage returns are stripped, so "a\r\nb" shows as "a\nb".
     */
    public CharSequence getSummary() {
        return result.getDisplayResult().replace("\r", "");
    }

    /**
     * By default a handler has no fallback code. Subclasses return a non-null value to supply one.
     */
    public Integer getFallbackCode() {
        return null;
    }

    public boolean isSupportedScheme() {
        return false;
    }

    /**
     * Only ActivityNotFoundException is caught. Any other exception thrown by startActivity
     * reaches the caller.
     */
    public final void launchIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Ninguna aplicación puede abrirlo", Toast.LENGTH_LONG).show();
        }
    }

    public final void openURL(String url) {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A bare "mailto:" URI with no address; the recipients go in the extras. A null or empty array
     * adds no extra, and subject and body go through putExtra.
     */
    public final void sendEmail(String[] to, String[] cc, String[] bcc, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (to != null && to.length != 0) {
            intent.putExtra(Intent.EXTRA_EMAIL, to);
        }
        if (cc != null && cc.length != 0) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        if (bcc != null && bcc.length != 0) {
            intent.putExtra(Intent.EXTRA_BCC, bcc);
        }
        putExtra(intent, Intent.EXTRA_SUBJECT, subject);
        putExtra(intent, Intent.EXTRA_TEXT, body);
        launchIntent(intent);
    }

    /**
     * Only the first entry of names, phoneNumbers and emails goes into the intent. A null or empty
     * array adds nothing for that field.
     */
    public final void addContact(String[] names, String[] nicknames, String pronunciation,
                                 String[] phoneNumbers, String[] phoneTypes, String[] emails,
                                 String[] emailTypes, String note, String instantMessenger,
                                 String address, String addressType, String org, String title,
                                 String[] urls, String birthday, String[] geo) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        putExtra(intent, ContactsContract.Intents.Insert.NAME, names != null && names.length != 0 ? names[0] : null);
        putExtra(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
        putExtra(intent, ContactsContract.Intents.Insert.PHONE, phoneNumbers != null && phoneNumbers.length != 0 ? phoneNumbers[0] : null);
        putExtra(intent, ContactsContract.Intents.Insert.EMAIL, emails != null && emails.length != 0 ? emails[0] : null);
        putExtra(intent, ContactsContract.Intents.Insert.NOTES, note);
        putExtra(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
        putExtra(intent, ContactsContract.Intents.Insert.POSTAL, address);
        putExtra(intent, ContactsContract.Intents.Insert.COMPANY, org);
        putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);
        launchIntent(intent);
    }

    /**
     * Call only when customProductSearch is non-null. Every "%s" is replaced by the URL-encoded
     * text, so "a b" becomes "a%20b".
     */
    public final String fillInCustomSearchURL(String text) {
        return customProductSearch.replace("%s", Uri.encode(text));
    }

    /**
     * Null and "" are skipped, so the target app sees the field as absent rather than empty.
     */
    public static void putExtra(Intent intent, String key, String value) {
        if (value != null && !value.isEmpty()) {
            intent.putExtra(key, value);
        }
    }
}
