/*
 * Shows one directory entry whose fields arrive as query parameters of a phdt URI built by
 * startDetails. onCreate parses those fields and, for entries whose type is not 2, prefixes the
 * number with a code picked from the location text. It then looks up a matching phone contact for
 * photo and navigation, repairs a mis-encoded address, hides empty rows, derives age and birth
 * date from the identification, and builds a floating menu of call actions. The options menu
 * copies or shares the shown text, and onStart tints the action bar and status bar from saved
 * colour preferences.
 */
package com.mellabex.bagdata.guiaEtecsa;

import support.AccessChecker;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.birthdays.BagDatabase;
import app.birthdays.BirthdayUtils;
import app.birthdays.ConfigState;
import app.birthdays.ContactLookup;

import menu.FloatingMenu;
import menu.MenuSubButton;
import animation.AnimationHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PhoneDetailsActivity extends AppCompatActivity {

    /**
     * Read from the default preferences key AUTO_FIX_DB; when true, an entry whose address needed
     * encoding repair is marked as fixed in BagDatabase.
     */
    public boolean autoFixDb;

    /**
     * Opens the PhoneDetailsActivity for the given record
     *
     * @param con    Context
     * @param record ConfigState
     */
    public static void startDetails(final Context con, final ConfigState record) {
        Intent i = new Intent(con, PhoneDetailsActivity.class);

        // Each value goes through Uri.encode, so spaces, ampersands or equals signs inside a field
        // cannot split the query string into wrong parameters.
        Uri data = Uri.parse(
                "phdt://details/params?name=" + Uri.encode(record.lastName) +
                        "&address=" + Uri.encode(record.first) + "&number=" + Uri.encode(record.pattern) + "&location=" + Uri.encode(record.second) +
                        "&identification=" + Uri.encode(record.third) + "&notif=" + Uri.encode("-1") + "&type=" + Uri.encode(String.valueOf(record.version))
        );
        i.setData(data);
        con.startActivity(i);
    }

    public TextView nameView;
    public TextView idView;
    public TextView addressView;
    public TextView locationView;
    public TextView numberView;
    public TextView extraView;
    public ImageButton messageButton;
    /**
     * Made visible only when a contact photo is decoded or for the fixed number checked in
     * onCreate.
     */
    public LinearLayout contactLayout;
    /**
     * Shown only when neither number nor rawNumber matches a phone contact; tapping it opens the
     * contact insert screen prefilled.
     */
    public LinearLayout addContactLayout;
    public TextView moreLabelView;
    public TextView idLabelView;
    public TextView addressLabelView;
    public TextView nameLabelView;
    public View separatorName;
    public View separatorId;
    public View separatorAddress;
    public View separatorMore;

    public SharedPreferences preferences;

    /**
     * The number as displayed, dialed and messaged; for non-type-2 entries it may carry a location
     * prefix, unlike rawNumber in onCreate.
     */
    public String number;
    /**
     * Stays empty unless a contact matches; the extra-info block tests its length to decide
     * whether to add the contact line.
     */
    public String contactName = "";

    public String name;
    public String address;
    public String location;
    public String identification;
    /**
     * -1 means the screen was not opened from a notification, so nothing is cancelled.
     */
    public int notificationId;
    /**
     * Value 2 selects the message button, the four-item call menu, no location prefix and the
     * mobile table when marking fixes; any other value gets the two-item menu.
     */
    public int callType;

    public String colorName = "";
    /**
     * Kept as a field so the close button's listener can reach the menu after onCreate returns.
     */
    public FloatingMenu actionMenu;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_details);
        getActionBar();

        // If the support action bar is absent, the exception is swallowed and the screen runs
        // without up navigation.
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }
        autoFixDb = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AUTO_FIX_DB", false);
        nameView = findViewById(R.id.textnombredetalles);
        idView = findViewById(R.id.tetviewcarnedetalle);
        addressView = findViewById(R.id.texviewdirecciondetalle);
        locationView = findViewById(R.id.texviewprovinciadetalles);
        numberView = findViewById(R.id.texviewnumerodetelefonodetalles);
        extraView = findViewById(R.id.textviewextradetalle);
        nameLabelView = findViewById(R.id.textview755nombre);
        idLabelView = findViewById(R.id.texview10210carne);
        addressLabelView = findViewById(R.id.texview2012direcion);
        moreLabelView = findViewById(R.id.textview102541mas);
        separatorName = findViewById(R.id.viewseparador852nombre);
        separatorId = findViewById(R.id.viewseparador85641carne);
        separatorAddress = findViewById(R.id.viewseparador7894direcion);
        separatorMore = findViewById(R.id.viewseparador5168mas);
        messageButton = findViewById(R.id.imagenbutonmensajedetalle);
        contactLayout = findViewById(R.id.linearLaypordeytalles);

        addContactLayout = findViewById(R.id.linerlayoutagregaracontacto);
        ImageView contactImage = findViewById(R.id.imagenviewdelcontacto);


        final Intent intent = getIntent();
        Uri data = intent.getData();


        // nullToEmpty turns the literal text "null" into an empty string, so the
        // later length checks treat it as a missing field.
        name = nullToEmpty(data.getQueryParameter("name"));
        address = nullToEmpty(data.getQueryParameter("address"));
        location = nullToEmpty(data.getQueryParameter("location"));
        identification = nullToEmpty(data.getQueryParameter("identification"));

        // Both values must be integer text; anything else makes Integer.valueOf throw and onCreate
        // stops here.
        notificationId = Integer.valueOf((Uri.decode(data.getQueryParameter("notif"))));
        callType = Integer.valueOf((Uri.decode(data.getQueryParameter("type"))));
        // Kept unprefixed for contact lookups and for the fixed-line table, where entries are
        // stored without the location code.
        final String rawNumber = nullToEmpty(Uri.decode(data.getQueryParameter("number")));
        // A prefix is considered only for entries whose type is not 2 and whose location is longer
        // than 5 characters; for example a location containing "Pinar" picks "+5348", turning
        // number 7654321 into +53487654321.
        if (callType != 2  && !(location == null || location.length() <= 5)) {
                String codigoadd = "";

            final String oficialnumber = location;
            // Tests run in this order and the first matching substring wins; a location matching
            // none leaves codigoadd empty and the number unprefixed.
            if (oficialnumber.contains("abana")) {
                codigoadd = "+537";
            } else if (oficialnumber.contains("Pinar")) {
                codigoadd = "+5348";
            } else if (oficialnumber.contains("rtemisa")) {
                codigoadd = "+5347";
            } else if (oficialnumber.contains("ayabeq")) {
                codigoadd = "+5374";
            } else if (oficialnumber.contains("sla")) {
                codigoadd = "+5346";
            } else if (oficialnumber.contains("atanza")) {
                codigoadd = "+5345";
            } else if (oficialnumber.contains("ienfuego")) {
                codigoadd = "+5343";
            } else if (oficialnumber.contains("Clara")) {
                codigoadd = "+5342";
            } else if (oficialnumber.contains("piritu")) {
                codigoadd = "+5341";
            } else if (oficialnumber.contains("Ciego")) {
                codigoadd = "+5333";
            } else if (oficialnumber.contains("Camag")) {
                codigoadd = "+5332";
            } else if (oficialnumber.contains("Tunas")) {
                codigoadd = "+5331";
            } else if (oficialnumber.contains("Holgu")) {
                codigoadd = "+5324";
            } else if (oficialnumber.contains("Granma")) {
                codigoadd = "+5323";
            } else if (oficialnumber.contains("Santiago")) {
                codigoadd = "+5322";
            } else if (oficialnumber.contains("Guant")) {
                codigoadd = "+5321";
            }
            if (codigoadd.length() != 0) {
                number = new StringBuilder().append(codigoadd).append(nullToEmpty(Uri.decode(data.getQueryParameter("number")))).toString();
            } else {
                number = nullToEmpty(Uri.decode(data.getQueryParameter("number")));
            }
        } else {
            number = nullToEmpty(Uri.decode(data.getQueryParameter("number")));
        }
        // Spaces are removed before comparing, so a spaced form of this number also shows the
        // contact area with the generic person icon and skips the contact lookup.
        if (number.replaceAll(" ", "").trim().equals("50123456")) {
            contactLayout.setVisibility(View.VISIBLE);
            contactImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_person));
        } else {
            // ContactLookup reports no match as -1, which skips the photo search.
            long contactId = ContactLookup.findContactId(this, number);

            if (-1L != contactId) {
                Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                Uri holograUri = Uri.withAppendedPath(contactPhotoUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
                InputStream stream = null;

                // First attempt reads the full-size display photo; any exception, such as a
                // contact with no display photo, is swallowed and leaves stream null for the
                // fallback.
                try {
                    stream = getContentResolver().openAssetFileDescriptor(holograUri, "r").createInputStream();
                } catch (Exception ignored) {

                }

                //seguundo intento inf. normal
                if (stream == null) {
                    // Fallback reads the thumbnail blob from the contact's photo directory; the
                    // cursor is closed in finally even if reading the blob throws.
                    Uri photoUri = Uri.withAppendedPath(contactPhotoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    Cursor avatarCursor = getContentResolver().query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
                    if (avatarCursor != null) {
                        try {
                            if (avatarCursor.moveToFirst()) {
                                byte[] avatarBytes = avatarCursor.getBlob(0);
                                if (avatarBytes != null) {
                                    stream = new ByteArrayInputStream(avatarBytes);
                                }
                            }
                        } finally {
                            avatarCursor.close();
                        }
                    }
                }


                // The contact area becomes visible only when one of the two attempts produced a
                // stream; a contact without a photo leaves it unchanged.
                if (stream != null) {

                    Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(stream));
                    try {
                        stream.close();
                    } catch (Exception ignored) {

                    }
                    contactImage.setImageBitmap(bm);
                    contactLayout.setVisibility(View.VISIBLE);
                }

            }
        }
        // A view holds one click listener, so when both number and rawNumber match a contact, the
        // rawNumber listener set below replaces this one.
        if (ContactLookup.hasContact(this, number)) {
            contactImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The contact id is looked up again at click time; failures such as no app
                        // to view the contact are swallowed.
                        long colleachazo = ContactLookup.findContactId(PhoneDetailsActivity.this, number);
                        Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, colleachazo));
                        startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
            });
        }
        if (ContactLookup.hasContact(this, rawNumber)) {
            contactImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        long colleachazo1 = ContactLookup.findContactId(PhoneDetailsActivity.this, rawNumber);
                        Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, colleachazo1));
                        startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
            });
        }
        // Encoding heuristic: if at least half the characters lie above 255, the address is
        // treated as mis-encoded. With integer division a 9-character address needs only 4 such
        // characters (9/2 = 4), a 10-character one needs 5.
        boolean utf = false;

        if (!(address == null || address.length() == 0)) {
            int countU = 0;
            for (char c : address.toCharArray()) {
                if (c > 255) {
                    countU++;
                }
            }
            if (countU >= address.length() / 2) {
                utf = true;
            }
        }
        if (utf) {
            address = AccessChecker.fixEncoding(address);
            // Marks the entry as fixed only when the database opened: mobile entries are keyed by
            // number, others by rawNumber.
            if (autoFixDb) {

                BagDatabase dbhelper = new BagDatabase(this);

                dbhelper.openDatabase();
                if (dbhelper.isDatabaseOpen()) {

                    if (2 == callType) {
                        dbhelper.markFixed(number, dbhelper.movilTable);
                    } else {
                        dbhelper.markFixed(rawNumber, dbhelper.fixTable);
                    }
                }
            }
        }

        // The message button and its separator are hidden for every type except 2.
        if (2 != callType) {
            View mensajer = findViewById(R.id.viewseraprador124mensajee);
            mensajer.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
        }
        // Removes the notification that launched this screen, identified by the id passed in the
        // URI.
        if (notificationId != -1) {
            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.cancel(notificationId);
        }

        // The title uses the number parameter without the location prefix added above.
        setTitle(Uri.decode(data.getQueryParameter("number")));

        // The add-contact row hides if either number form matches, but the name is looked up only
        // with number, so a match on rawNumber alone can still leave contactName empty.
        if (ContactLookup.hasContact(this, number) || ContactLookup.hasContact(this, rawNumber)) {
            addContactLayout.setVisibility(View.GONE);
            contactName = ContactLookup.findContactName(this, number);
        } else {
            addContactLayout.setVisibility(View.VISIBLE);
        }
        if (identification.length() == 0) {
            separatorId.setVisibility(View.GONE);
            idView.setVisibility(View.GONE);
            idLabelView.setVisibility(View.GONE);
        }
        if (name.length() == 0) {
            separatorName.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            nameLabelView.setVisibility(View.GONE);
        }
        if (address.length() == 0) {
            addressView.setVisibility(View.GONE);
        }
        if (location.length() == 0) {
            locationView.setVisibility(View.GONE);
        }
        // Address and location share one label and separator, so those hide only when both fields
        // are empty.
        if (location.length() == 0 && address.length() == 0) {
            separatorAddress.setVisibility(View.GONE);
            addressLabelView.setVisibility(View.GONE);
        }
        nameView.setText(name);
        idView.setText(identification);
        addressView.setText(address);
        numberView.setText(number);
        locationView.setText(location);


        // The extra block is rebuilt by appending: an optional contact-name line, then age, then
        // birth date.
        extraView.setText("");

        if (contactName.length() > 0) {
            // This line starts with a newline; it is stripped below if it ends up first.
            extraView.setText(extraView.getText() + "\nNombre del contacto: " + contactName + "\n");
        }
        // expandYear with true gives the display form for the birth date line, with false the form
        // handed to Time.parse3339; a form parse3339 rejects throws and leaves age at 0.
        if (identification.length() > 0) {
            String identx = identification.trim();
            String exp = BirthdayUtils.expandYear(identx, true);
            String expanded = BirthdayUtils.expandYear(identx, false);

            int age = 0;

            try {
                Time today = new Time();
                Time birthday = new Time();

                today.setToNow();
                birthday.parse3339(expanded);

                // The year difference is reduced by one when this year's birthday has not yet
                // come: a difference of 34 with today in an earlier month, or the same month and
                // an earlier day, gives 33.
                age = today.year - birthday.year;

                if (today.month < birthday.month) {
                    age--;
                } else if (today.month == birthday.month) {
                    if (today.monthDay < birthday.monthDay) {
                        age--;
                    }
                }
            } catch (Exception ignored) {

            }

            // An age of 0 is treated as unknown, so both a parse failure and a person under one
            // year show no age line.
            if (age != 0) {
                extraView.setText(extraView.getText() + "Edad: " + age + " años\n");
            }

            if (exp.length() > 0) {
                extraView.setText(extraView.getText() + "Fecha de nac.: " + exp);
            }
        } else {
            idView.setVisibility(View.GONE);
        }

        // When nothing was appended, the whole "more" section with its label and separator is
        // hidden.
        if (extraView.getText().length() == 0) {
            separatorMore.setVisibility(View.GONE);
            extraView.setVisibility(View.GONE);
            moreLabelView.setVisibility(View.GONE);
        }

        // Drops the leading newline of the contact-name line so the block does not start blank.
        if (extraView.getText().toString().startsWith("\n")) {
            extraView.setText(extraView.getText().toString().substring(1));
        }

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Intent mensaje = new Intent(Intent.ACTION_VIEW);
                // Uses number, including any location prefix.
                mensaje.setData(Uri.parse("sms:" + number));
                startActivity(mensaje);
            }
        });

        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
                addContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                // address here is the repaired text when the encoding heuristic applied.
                addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);

                startActivity(addContactIntent);
            }
        });

        //FLOATING BUTTONS FROM HERE//

        View actionB = findViewById(R.id.texviewnumerodetelefonodetalles);

        // One size is used for every sub-button, shared through subbuttonLParams.
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);



        FrameLayout.LayoutParams subbuttonLParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT);




        // All four icons are built for every type, but the non-type-2 menu attaches only the close
        // and call icons, so the hidden-id and *99 listeners are reachable only for type 2.
        ImageView ocultarBtn = new ImageView(this);
        ImageView ocultarCall = new ImageView(this);
        ImageView b99 = new ImageView(this);
        ImageView llamar = new ImageView(this);

        ocultarBtn.setImageDrawable(getResources().getDrawable(R.drawable.cerrarx));
        ocultarCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_llamada_id_oculto));
        b99.setImageDrawable(getResources().getDrawable(R.drawable.ic_llamada_99));
        llamar.setImageDrawable(getResources().getDrawable(R.drawable.ic_telefono));

        // The same multiply tint goes on the three call icons; the close icon keeps its own
        // colours.
        ocultarCall.setColorFilter(0xff6d6d6d, PorterDuff.Mode.MULTIPLY);
        b99.setColorFilter(0xff6d6d6d, PorterDuff.Mode.MULTIPLY);
        llamar.setColorFilter(0xff6d6d6d, PorterDuff.Mode.MULTIPLY);

        // Non-type-2 menu spans -10 to -90 degrees with close and call; the type-2 menu widens to
        // -120 degrees to fit four items. Both use the radius_medium dimension.
        if (2 != callType) {

            ArrayList<FloatingMenu.MenuItem2> subActionItems = new ArrayList<FloatingMenu.MenuItem2>();

            int startAngle = -10;
            int endAngle = -90;
            int radius = getResources().getDimensionPixelSize(R.dimen.action_menu_radius);
            AnimationHandler animationHandler = new AnimationHandler();



            MenuSubButton subActionItem0 = new MenuSubButton(this, subbuttonLParams, 0, ocultarBtn);
            subActionItems.add(new FloatingMenu.MenuItem2(subActionItem0));

            MenuSubButton subActionItem1 = new MenuSubButton(this, subbuttonLParams, 0, llamar);
            subActionItems.add(new FloatingMenu.MenuItem2(subActionItem1));

            int menucircular = getResources().getDimensionPixelSize(R.dimen.radius_medium);
            actionMenu = new FloatingMenu(actionB, startAngle, endAngle, menucircular, subActionItems, animationHandler, true, false);

        } else {


            ArrayList<FloatingMenu.MenuItem2> subActionItems = new ArrayList<FloatingMenu.MenuItem2>();

            int startAngle = -10;
            int endAngle = -120;
            int radius = getResources().getDimensionPixelSize(R.dimen.action_menu_radius);
            AnimationHandler animationHandler = new AnimationHandler();



            MenuSubButton subActionItem0 = new MenuSubButton(this, subbuttonLParams, 0, ocultarBtn);
            subActionItems.add(new FloatingMenu.MenuItem2(subActionItem0));
            MenuSubButton subActionItem1 = new MenuSubButton(this, subbuttonLParams, 0, ocultarCall);
            subActionItems.add(new FloatingMenu.MenuItem2(subActionItem1));
            MenuSubButton subActionItem2 = new MenuSubButton(this, subbuttonLParams, 0, b99);
            subActionItems.add(new FloatingMenu.MenuItem2(subActionItem2));
            MenuSubButton subActionItem3 = new MenuSubButton(this, subbuttonLParams, 0, llamar);
            subActionItems.add(new FloatingMenu.MenuItem2(subActionItem3));

            int menucircular = getResources().getDimensionPixelSize(R.dimen.radius_medium);
            actionMenu = new FloatingMenu(actionB, startAngle, endAngle, menucircular, subActionItems, animationHandler, true, false);


        }
        llamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {


                // When permission is missing, ensureCallPermission starts the request and returns
                // false, so the user must tap again after granting.
                if (ensureCallPermission()) {
                    Intent Call = null;
                    // An 8-character number is called directly with ACTION_CALL; any other length,
                    // such as a prefixed fixed-line number, only opens the dialer prefilled.
                    if (number.length() == 8) {
                        Call = new Intent(Intent.ACTION_CALL);
                        Call.setData(Uri.parse("tel:" + number));

                    } else {
                        Call = new Intent(Intent.ACTION_DIAL);
                        Call.setData(Uri.parse("tel:" + number));
                    }
                    startActivity(Call);
                }
            }
        });

        b99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {


                if (ensureCallPermission()) {

                    // Prefix comes from key99 in share_99: empty, "null" or "1" gives "tel:*99",
                    // "2" gives "tel:*+99", "3" gives "tel:+539953", and any other value keeps the
                    // initial "tel:*99"; the number is appended in every case.
                    String prefijo = "tel:*99";
                    String prefijo5 = "";
                    prefijo5 = prefijo + number;
                    SharedPreferences prefe = getSharedPreferences("share_99",Context.MODE_PRIVATE);
                    if (prefe.getString("key99", "").equals("") || prefe.getString("key99", "").equals("null") || prefe.getString("key99", "").equals("1")) {
                        prefijo = "tel:*99";
                        prefijo5 = prefijo + number;
                    } else if (prefe.getString("key99", "").equals("2")) {
                        prefijo = "tel:*+99";
                        prefijo5 = prefijo + number;

                    }else if (prefe.getString("key99", "").equals("3")) {
                        prefijo = "tel:+539953";
                        prefijo5 = prefijo + number;

                    }

                    final Intent Call99 = new Intent(Intent.ACTION_CALL);
                    Call99.setData(Uri.parse(prefijo5));
                    startActivity(Call99);
                }
            }
        });

        ocultarCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                if (ensureCallPermission()) {


                    String codigo99masnumero = "";
                    // The # signs are percent-encoded because a bare # would start the URI
                    // fragment and be cut from the tel: data.
                    String canager = "tel:" + Uri.encode("#") + "31" + Uri.encode("#");
                    codigo99masnumero = canager + number;
                    final Intent ocultar = new Intent(Intent.ACTION_CALL);
                    ocultar.setData(Uri.parse(codigo99masnumero));
                    startActivity(ocultar);
                }

            }
        });

        ocultarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                // Closes the floating menu kept in actionMenu.
                actionMenu.close(true);
            }
        });
    }

    /**
     * The comparison ignores case, so "NULL" also becomes empty; other strings are returned
     * unchanged, without trimming.
     */
    public static String nullToEmpty(String s) {
        if (s.toLowerCase().equals("null"))
            s = "";
        return s;
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts the asynchronous
     * request with code 1000 and returns false so the caller skips the call.
     */
    public final boolean ensureCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
            return false;
        }

        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.phonedetails_activity_menu, menu);


        menu.add("Compartir")
                .setIcon(R.drawable.ic_menu_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }


    @SuppressWarnings("deprecation")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; each branch below decides what to return.
        super.onOptionsItemSelected(item);

        // This is the deprecated android.text ClipboardManager, hence the SuppressWarnings
        // annotation.
        ClipboardManager clippy = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            onBackPressed();
            return true;

        } else if (itemId == R.id.copiar_todoaa) {
            // Joins number, name, id, address and location with CRLF; hidden empty fields still
            // contribute empty lines.
            clippy.setText(numberView.getText() + "\r\n" + nameView.getText() + "\r\n" + idView.getText() + "\r\n" + addressView.getText() + "\r\n" + locationView.getText());

        } else if (itemId == R.id.copiar_numeroaa) {
            clippy.setText(numberView.getText());

        } else if (itemId == R.id.copiar_direccionaa) {
            clippy.setText(addressView.getText());

        } else if (itemId == R.id.copiar_nombreaa) {
            clippy.setText(nameView.getText());

        } else {
            String titulo = item.getTitle().toString();
            // Matches on the title text, so it must equal the string passed to menu.add in
            // onCreateOptionsMenu.
            switch (titulo) {
                case "Compartir":

                    String cosas = numberView.getText() + "\r\n" + nameView.getText() + "\r\n" + idView.getText() + "\r\n" + addressView.getText() + "\r\n" + locationView.getText();
                    Intent Comp = new Intent(android.content.Intent.ACTION_SEND);
                    Comp.setType("text/plain");
                    Comp.putExtra(android.content.Intent.EXTRA_SUBJECT, "BAGData");
                    Comp.putExtra(android.content.Intent.EXTRA_TEXT, cosas);
                    startActivity(Intent.createChooser(Comp, "Compartir datos De la Guía de Etecsa"));
                    break;


                default:
                    // Items that are neither copy actions nor the share item fall back to the
                    // superclass handling.
                    return super.onOptionsItemSelected(item);
            }

        }
        // Copy actions and share end here, reporting the item as handled.
        return true;

    }

    @Override
    public final void onStart() {
        super.onStart();
        // When key "a" in preferences "f" equals "1", it overrides whatever colour the colour name
        // chose.
        preferences = getSharedPreferences("f",Context.MODE_PRIVATE);

        SharedPreferences pref = getSharedPreferences("color_share",Context.MODE_PRIVATE);

        colorName = pref.getString("colorkey", "");

        // A missing or "null" colour name becomes "defecto"; unknown names also fall through to
        // the same colour as defecto.
        if (colorName.equals("") || colorName.equals("null")) {

            colorName = "defecto";

        }

        int color;
        if ("defecto".equals(colorName)) {
            color = 0xff3498db;
        } else if ("red".equals(colorName)) {
            color = 0xfff44336;
        } else if ("purple".equals(colorName)) {
            color = 0xff673ab7;
        } else if ("orange".equals(colorName)) {
            color = 0xffff5722;
        } else if ("pink".equals(colorName)) {
            color = 0xffe91e63;
        } else if ("green".equals(colorName)) {
            color = 0xff4caf50;
        }else {
            color = 0xff3498db;
        }

        if (preferences.getString("a", "").equals("1")) {
            color = 0xff515151;
        }

        // Applied in onStart, which runs each time the screen becomes visible, so a colour changed
        // elsewhere shows on return.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor takes effect only with translucent status cleared and system bar
        // background drawing enabled, which the two flag calls above arrange.
        window.setStatusBarColor(color);

    }


}
