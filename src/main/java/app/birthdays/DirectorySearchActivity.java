/*
 * Looks up a phone directory by number, name or address, or from the device's contacts and call
 * log, and opens matching records in PhoneDetailsActivity. onCreate opens the BagDatabase, wires
 * the panels and lists, and loads contacts and the call log synchronously. Name and address
 * searches fill string lists whose taps go through showNumbers, and every path ends in
 * lookupNumber, which reduces the number to digits and queries the fixed table, then the mobile
 * table. Views, the action bar and the mode sit in static fields, so they point at whichever
 * instance last ran onCreate. The database is closed in onDestroy.
 */
package app.birthdays;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.guiaEtecsa.PhoneDetailsActivity;

import java.util.ArrayList;

/**
 * The directory ("Guía de Etecsa") search screen. The floating menu of MenuFragment switches
 * between the modes: 1 number, 2 name, 3 address, 4 contacts and 5 call log. Each search reads the
 * directory file through BagDatabase and opens the record in PhoneDetailsActivity; without an
 * open directory the screen hands over to SinDbActivity.
 */
public final class DirectorySearchActivity extends AppCompatActivity {

    public static View contactsList, callLogList, addressPanel, namePanel, numberPanel,
            nameResultsList, addressResultsList, loadingImage;
    public static ActionBar actionBar;
    public static MenuItem searchMenuItem;
    /**
     * Mode 4 is the contacts mode, the only one in which the search menu item is visible.
     */
    public static int searchMode = 1;
    public static boolean contactsLoaded = false;
    public static Dialog loadingDialog;

    /**
     * Each search sets filtered and hasResults and resets searchCancelled before it runs.
     */
    public Boolean filtered = false, hasResults = false, searchCancelled = false;
    public Dialog searchModeDialog;
    public View nameResultsLayout;

    public BagDatabase directory;
    public final ArrayList<ContactEntry> contacts = new ArrayList<>();
    public ContactAdapter contactAdapter;
    public final ArrayList<String> nameResults = new ArrayList<>();
    public final ArrayList<String> addressResults = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        directory = new BagDatabase(this);
        directory.openDatabase();
        // Leaving before setContentView means no view field is assigned, and onDestroy then skips
        // closing because the database is not open.
        if (!directory.isDatabaseOpen()) {
            startActivity(new Intent(this, SinDbActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_directory_search);
        actionBar = getSupportActionBar();
        contactsList = findViewById(R.id.directoryContactsList);
        callLogList = findViewById(R.id.directoryCallLogList);
        numberPanel = findViewById(R.id.directoryNumberPanel);
        namePanel = findViewById(R.id.directoryNamePanel);
        addressPanel = findViewById(R.id.directoryAddressPanel);
        nameResultsList = findViewById(R.id.directoryNameResults);
        addressResultsList = findViewById(R.id.directoryAddressResults);
        loadingImage = findViewById(R.id.directoryLoadingImage);
        nameResultsLayout = namePanel;
        // Reset on every creation, because the static value would otherwise keep the previous
        // instance's mode.
        searchMode = 1;
        setTitle("Búsqueda por Número");

        ((ListView) nameResultsList).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, nameResults));
        ((ListView) addressResultsList).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, addressResults));
        // A name search lists addresses and an address search lists names; a tap collects the
        // numbers filed under the chosen one.
        ((ListView) nameResultsList).setOnItemClickListener((parent, view, position, id) ->
                showNumbers(nameResults.get(position), true));
        ((ListView) addressResultsList).setOnItemClickListener((parent, view, position, id) ->
                showNumbers(addressResults.get(position), false));
        // The button passes the input as typed; lookupNumber strips it to digits.
        findViewById(R.id.directoryNumberSearch).setOnClickListener(v ->
                lookupNumber(((EditText) findViewById(R.id.directoryNumberInput)).getText().toString()));
        findViewById(R.id.directoryNameSearch).setOnClickListener(v -> search(true));
        findViewById(R.id.directoryAddressSearch).setOnClickListener(v -> search(false));

        // Built once per instance; each button listener receives this activity.
        searchModeDialog = new AlertDialog.Builder(this)
                .setTitle("Buscar por")
                .setPositiveButton("Nombre", new NameSearchClickListener(this))
                .setNegativeButton("Dirección", new AddressSearchClickListener(this))
                .create();

        loadingDialog = new ProgressDialog(this);
        ((ProgressDialog) loadingDialog).setMessage("Cargando contactos ...");
        // Both loads run on the main thread before the screen first draws, so a large contact list
        // or call log delays startup.
        loadContacts();
        loadCallLog();

        // On recreation the fragment manager restores the menu fragment itself. Adding it again
        // would stack a second copy, and the handed-over number would be looked up a second time.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.directoryMenu, new MenuFragment()).commit();
        // A number handed over by the number actions is looked up at once.
        if (savedInstanceState == null && getIntent().hasExtra("number"))
            lookupNumber(getIntent().getStringExtra("number"));
    }

    /** Runs a name (byName) or address search over both tables with the words typed. */
    public void search(boolean byName) {
        EditText input = findViewById(byName ? R.id.directoryNameInput : R.id.directoryAddressInput);
        ArrayList<String> words = new ArrayList<>();
        // Trimming first keeps split from producing a leading empty word, and the length check
        // drops any other empty piece: "  calle   23 " gives [calle, 23], and blank input gives no
        // words.
        for (String word : input.getText().toString().trim().split("\\s+"))
            if (word.length() > 0)
                words.add(word);
        if (words.isEmpty()) {
            new AlertDialog.Builder(this).setMessage("Escriba al menos una palabra para buscar.")
                    .setPositiveButton("Aceptar", new ShowDialogClickListener(this)).show();
            return;
        }
        searchCancelled = false;
        ArrayList<String> results = byName ? nameResults : addressResults;
        results.clear();
        for (String table : new String[]{directory.fixTable, directory.movilTable}) {
            if (byName)
                directory.searchByName(words, results, table, "Todos");
            else
                directory.searchByAddress(words, results, table, "Todos");
        }
        // remove(null) drops only the first null entry.
        results.remove(null);
        filtered = true;
        hasResults = !results.isEmpty();
        ListView list = (ListView) (byName ? nameResultsList : addressResultsList);
        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        // A search that finds nothing hides its list and shows the loading image in its place.
        list.setVisibility(hasResults ? View.VISIBLE : View.GONE);
        loadingImage.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        if (!hasResults) {
            AlertDialog noResults = new AlertDialog.Builder(this).setTitle("Sin resultados")
                    .setMessage("No se encontró ninguna coincidencia.")
                    .setPositiveButton("Aceptar", new ShowDialogButtonListener(this)).create();
            // Backing out of the dialog goes to its own cancel listener, separate from the
            // button's.
            noResults.setOnCancelListener(new ShowDialogCancelListener(this));
            noResults.show();
        }
    }

    /** Collects the numbers filed under an address (or a name) and opens them. */
    public void showNumbers(String key, boolean byAddress) {
        ArrayList<String> numbers = new ArrayList<>();
        for (String table : new String[]{directory.fixTable, directory.movilTable}) {
            if (byAddress)
                directory.collectNumbersByAddress(key, numbers, table);
            else
                directory.collectNumbersByName(key, numbers, table);
        }
        // A single number skips the chooser and opens directly. Otherwise the numbers are offered
        // in a dialog titled with the key.
        if (numbers.size() == 1) {
            lookupNumber(numbers.get(0));
            return;
        }
        String[] items = numbers.toArray(new String[0]);
        new AlertDialog.Builder(this).setTitle(key)
                .setItems(items, (dialog, which) -> lookupNumber(items[which])).show();
    }

    /**
     * Opens the directory record of a number: fixed lines first, then mobiles; several records
     * are offered in a list.
     */
    public void lookupNumber(String number) {
        // "+53 5 123 4567" becomes "5351234567": it has ten digits and starts with 53, so it is
        // looked up as "51234567". An eight-digit number that starts with 53 is kept whole.
        String digits = number.replaceAll("[^0-9]", "");
        // Numbers saved with the country code (53) are filed without it.
        if (digits.startsWith("53") && digits.length() > 8)
            digits = digits.substring(2);
        ConfigState[] records = directory.getFixesByNumber(digits);
        // The mobile table is queried only when the fixed table returns null.
        if (records == null)
            records = directory.getMovilByNumber(digits);
        if (records == null) {
            new AlertDialog.Builder(this).setTitle("Sin resultados")
                    .setMessage(digits + " no está en la guía.").setPositiveButton("Aceptar", null).show();
            return;
        }
        if (records.length == 1) {
            PhoneDetailsActivity.startDetails(this, records[0]);
            return;
        }
        // Copied to a final local so the click lambda can capture it; each item reads "lastName -
        // first".
        final ConfigState[] matches = records;
        String[] items = new String[matches.length];
        for (int i = 0; i < matches.length; i++)
            items[i] = matches[i].lastName + " - " + matches[i].first;
        new AlertDialog.Builder(this).setTitle(digits)
                .setItems(items, (dialog, which) -> PhoneDetailsActivity.startDetails(this, matches[which]))
                .show();
    }

    public void loadContacts() {
        // contactsLoaded stays false while the rows are read.
        contactsLoaded = false;
        contacts.clear();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // There is one entry per phone row, sorted by display name, so a contact with two
            // numbers is listed twice.
            while (cursor != null && cursor.moveToNext()) {
                ContactEntry entry = new ContactEntry();
                entry.name = cursor.getString(0);
                entry.number = cursor.getString(1);
                contacts.add(entry);
            }
        } catch (Exception ignored) {
            // Without the contacts permission the list stays empty.
        }
        // The adapter gets a copy because filterContacts clears and refills it; sharing contacts
        // would empty the master list on the first filter. Taps read the item from the adapter, so
        // positions match the filtered list.
        contactAdapter = new ContactAdapter(this, new ArrayList<>(contacts), new ContactPhotoResolver(this));
        ((ListView) contactsList).setAdapter(contactAdapter);
        ((ListView) contactsList).setOnItemClickListener((parent, view, position, id) ->
                lookupNumber(contactAdapter.getItem(position).number));
        contactsLoaded = true;
    }

    public void loadCallLog() {
        ArrayList<String> calls = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC")) {
            // Only distinct numbers are kept, in order of their latest call; the contains check
            // makes this quadratic in the size of the log.
            while (cursor != null && cursor.moveToNext())
                if (!calls.contains(cursor.getString(0)))
                    calls.add(cursor.getString(0));
        } catch (Exception ignored) {
            // Without the call-log permission the list stays empty.
        }
        ListView list = (ListView) callLogList;
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, calls));
        // The listener captures calls, so the rows shown and the tap lookup use the same list.
        list.setOnItemClickListener((parent, view, position, id) -> lookupNumber(calls.get(position)));
    }

    /** Shows the contacts whose name or number holds the text. */
    public void filterContacts(String text) {
        // An empty text matches every entry. String.valueOf turns a null name or number into
        // "null" instead of throwing, and numbers are matched without lowering their case.
        String needle = text.toLowerCase();
        contactAdapter.clear();
        for (ContactEntry entry : contacts)
            if (String.valueOf(entry.name).toLowerCase().contains(needle)
                    || String.valueOf(entry.number).contains(needle))
                contactAdapter.add(entry);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        searchMenuItem = menu.add("Buscar");
        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterContacts(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke as well as on submit.
                filterContacts(newText);
                return true;
            }
        });
        searchMenuItem.setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Only the contacts mode shows the search field.
        searchMenuItem.setVisible(searchMode == 4);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the redirect the database was never opened, so there is nothing to close.
        if (directory != null && directory.isDatabaseOpen())
            directory.database.close();
    }
}
