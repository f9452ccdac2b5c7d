/*
 * Places a collect call. It asks for CALL_PHONE only when it is denied, then opens a contact
 * picker, reads the picked row's number, normalizes it and starts ACTION_CALL with the prefix from
 * share_99. Control runs from onCreate, through onRequestPermissionsResult when needed, to
 * pickContact and then onActivityResult. A refused permission and every pick result end in finish.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.TextUtils2;
import app.ui.ToastUtil;

/**
 * Collect call: the user picks a contact, its number is reduced to 8 digits and dialled with the
 * *99 prefix chosen under share_99/key99 ("2" *+99, "3" +539953, anything else *99). The screen
 * finishes after one pick or cancel.
 */
public class Llamada_99Activity extends AppCompatActivity {

    private final int REQ_CODE_PICK_CONTACT = 1;
    private final int REQUEST_CALL_PERMISSION = 1000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the permission is already granted the picker opens at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
        } else {
            pickContact();
        }
    }

    public final void pickContact() {
        // The phone content type makes the picker return a phone-number row, whose data1 column
        // holds the number read below.
        Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(i, REQ_CODE_PICK_CONTACT);
    }

    /** The prefix for key99, as Action_Dial, CallLogActivity and the voice bubble build it. */
    public static String prefix99(SharedPreferences share99) {
        // Worked example: key99 "2" with number 12345678 gives tel:*+9912345678. A missing key, or
        // any value other than "2" or "3", gives *99.
        String key99 = share99.getString("key99", "");
        if (key99.equals("2")) return "*+99";
        if (key99.equals("3")) return "+539953";
        return "*99";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or a result without a URI skips straight to finish.
        if (requestCode == REQ_CODE_PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null) {
                // Only the first row is read. An empty cursor dials nothing but is still closed.
                if (cursor.moveToFirst()) {
                    String number = TextUtils2.normalizeNumber(cursor.getString(cursor.getColumnIndex("data1")));
                    // When normalization leaves no digits the call is refused with a toast, and
                    // the screen still finishes below.
                    if (number.equals("")) {
                        ToastUtil.showToast(getApplicationContext(), "El número no es válido para llamar con 99");
                    } else {
                        Intent call = new Intent(Intent.ACTION_CALL);
                        call.setData(Uri.parse("tel:" + prefix99(getSharedPreferences("share_99", MODE_PRIVATE)) + number));
                        startActivity(call);
                    }
                }
                cursor.close();
            }
        }
        // Runs after every result, success or not, so the screen closes after one pick attempt.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty grantResults array counts as refused and closes the screen without opening
            // the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                finish();
            }
        }
    }
}
