/*
 * Exercises the phone directory against a real SQLite file built in a temporary folder: the
 * version gate and file picker, number, name and address searches, the details screen, repair of a
 * garbled address, and the lookup started from the number-actions screen. directory() writes the
 * file and stores its path under DATABASE_PATH in the default preferences, where the screens look
 * for it; each test calls it before building any screen. Most tests idle the main looper after
 * creating a screen so its posted loading work has run before views are used.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.mellabex.bagdata.guiaEtecsa.PhoneDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.birthdays.ConfigState;
import app.birthdays.DatabasePickerActivity;
import app.birthdays.DirectorySearchActivity;
import app.birthdays.SinDbActivity;
import app.floatingmenu.FloatingMenuButton;
import app.floatingmenu.MenuSubButton;

/** The phone directory: choosing the file, searching it and the record's details. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        BienvenidaActivityTest.forgetActivitiesSeenByAppCompat();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // An empty contacts table with these columns, so contact lookups find nothing.
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id", "_id"});
    }

    /** A user's directory file with the tables and columns the queries name. */
    File directory(String version) {
        // Same name every call, but TemporaryFolder gives each test a fresh root, so no data
        // carries over between tests.
        File file = new File(folder.getRoot(), "bagdata.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Column order matters: the INSERTs below use positional VALUES.
        db.execSQL("CREATE TABLE fix(number TEXT, address TEXT, name TEXT, ident TEXT)");
        db.execSQL("CREATE TABLE movil(number TEXT, address TEXT, province TEXT, name TEXT, ident TEXT)");
        db.execSQL("CREATE TABLE version(version TEXT)");
        db.execSQL("INSERT INTO fix VALUES('7831234', 'Calle 23 No. 5, Vedado', 'Ana Pérez', '85031512345')");
        db.execSQL("INSERT INTO movil VALUES('52345678', 'Calle 10, Centro', 'Villa Clara', 'Luis Gómez', '')");
        // Tests pass "2.5.0" to be refused and 3.0.x values to be accepted.
        db.execSQL("INSERT INTO version VALUES(?)", new Object[]{version});
        db.close();
        // commit() writes at once, so a screen built right after sees the path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DATABASE_PATH", file.getAbsolutePath()).commit();
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incompatibleVersionIsRefusedAndThePickerIsOffered() {
        directory("2.5.0");
        SinDbActivity screen = Robolectric.buildActivity(SinDbActivity.class).setup().get();
        // Exact match, trailing space included.
        assertEquals("Base de datos no compatible ",
                ((TextView) screen.findViewById(R.id.textViewsindb)).getText().toString());
        screen.findViewById(R.id.buttonbuscardbb).performClick();
        assertEquals(DatabasePickerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Without a usable directory the search screen hands over to the same screen.
        DirectorySearchActivity search = Robolectric.buildActivity(DirectorySearchActivity.class).setup().get();
        assertEquals(SinDbActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerStoresTheChosenDirectoryFile() throws Exception {
        File db = directory("3.0.1");
        DatabasePickerActivity picker = Robolectric.buildActivity(DatabasePickerActivity.class).setup().get();
        // Points the picker at the temporary folder, written with a trailing "/", before it
        // reloads its file list.
        picker.currentPath = folder.getRoot().getAbsolutePath() + "/";
        picker.loadFiles();
        ListView list = picker.findViewById(R.id.lvFiles);
        // The file list fills asynchronously; up to 100 rounds of 20 ms sleep plus idling.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // Removing the stored path first shows that the click, not directory(), writes it.
        PreferenceManager.getDefaultSharedPreferences(picker).edit().remove("DATABASE_PATH").commit();
        list.performItemClick(null, 0, 0);
        assertEquals(db.getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(picker).getString("DATABASE_PATH", ""));
    }

    @Test
    public void numberSearchOpensTheRecordWithItsProvincePrefixAndAge() {
        directory("3.0.2");
        DirectorySearchActivity screen = Robolectric.buildActivity(DirectorySearchActivity.class).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.directoryNumberInput)).setText("+53 7831234");
        // Input "+53 7831234" still finds the fixed-line row 7831234, so the country code and
        // space are dropped before the lookup.
        screen.findViewById(R.id.directoryNumberSearch).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        // The record reaches the details screen as query parameters of the intent's data URI.
        Uri data = details.getData();
        assertEquals("Ana Pérez", data.getQueryParameter("name"));
        assertEquals("85031512345", data.getQueryParameter("identification"));

        // Fixed line with a province: its code goes in front; the ID gives the birth date.
        ConfigState record = new ConfigState();
        record.pattern = "7831234";
        record.second = "La Habana";
        record.third = "85031512345";
        PhoneDetailsActivity.startDetails(screen, record);
        PhoneDetailsActivity shown = Robolectric.buildActivity(PhoneDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Worked example: "+53", then the province code 7, then 7831234 gives "+5377831234".
        assertEquals("+5377831234", ((TextView) shown.findViewById(R.id.texviewnumerodetelefonodetalles)).getText().toString());
        // Only the label is checked, since the age depends on the current date.
        assertTrue(((TextView) shown.findViewById(R.id.textviewextradetalle)).getText().toString().contains("Edad: "));
    }

    @Test
    public void autoFixOfAMisreadAddressIsCountedInTheDirectoryFile() {
        File file = directory("3.0.1");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
        // Re-decodes the address's UTF-8 bytes as UTF-16LE, giving a garbled value of the kind
        // AUTO_FIX_DB repairs.
        db.execSQL("UPDATE movil SET address = ? WHERE number = '52345678'",
                new Object[]{new String("Calle 10, Centro".getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_16LE)});
        db.close();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("AUTO_FIX_DB", true).commit();
        DirectorySearchActivity screen = Robolectric.buildActivity(DirectorySearchActivity.class).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.directoryNumberInput)).setText("52345678");
        screen.findViewById(R.id.directoryNumberSearch).performClick();
        // The details screen is only set up; the check below reads what the file holds afterwards.
        Robolectric.buildActivity(PhoneDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
        // The repair count is kept as an extra row of the version table; one repaired address
        // reads "fixes: 1".
        android.database.Cursor fixes = db.rawQuery("SELECT version FROM version WHERE version LIKE 'fixes:%'", null);
        assertTrue(fixes.moveToFirst());
        assertEquals("fixes: 1", fixes.getString(0));
        fixes.close();
        db.close();
    }

    @Test
    public void floatingMenuSwitchesToNameSearchAndAResultOpensItsNumber() {
        directory("3.0.1");
        DirectorySearchActivity screen = Robolectric.buildActivity(DirectorySearchActivity.class).setup().get();
        idle();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The menu button is added straight into android.R.id.content, so it is found by type
        // among that view's children.
        FloatingMenuButton menuButton = null;
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof FloatingMenuButton)
                menuButton = (FloatingMenuButton) content.getChildAt(i);
        menuButton.performClick();
        java.util.List<MenuSubButton> items = new java.util.ArrayList<>();
        // After the click the sub-buttons sit as siblings in the same container.
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof MenuSubButton)
                items.add((MenuSubButton) content.getChildAt(i));
        assertEquals(5, items.size());
        items.get(3).getChildAt(0).performClick(); // the alphabetical icon: name search
        // searchMode is static, so its value is visible here without the screen instance.
        assertEquals(2, DirectorySearchActivity.searchMode);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.directoryNamePanel).getVisibility());

        ((EditText) screen.findViewById(R.id.directoryNameInput)).setText("gómez luis");
        // Word order and case differ from the stored "Luis Gómez", yet exactly one match is
        // expected.
        screen.findViewById(R.id.directoryNameSearch).performClick();
        ListView results = screen.findViewById(R.id.directoryNameResults);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // Picking the result starts the details intent with the row's number as a query parameter.
        assertEquals("52345678", shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("number"));
    }

    @Test
    public void addressSearchWithoutMatchesOffersTheSearchModes() {
        directory("3.0.1");
        DirectorySearchActivity screen = Robolectric.buildActivity(DirectorySearchActivity.class).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.directoryAddressInput)).setText("Malecón");
        // "Malecón" matches no stored address, so the no-results dialog appears.
        screen.findViewById(R.id.directoryAddressSearch).performClick();
        AlertDialog noResults = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sin resultados", shadowOf(noResults).getTitle().toString());
        // OK on that dialog opens searchModeDialog; its negative button then cancels, leaving the
        // address panel visible and searchCancelled set.
        noResults.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.searchModeDialog.isShowing());
        ((AlertDialog) screen.searchModeDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, DirectorySearchActivity.addressPanel.getVisibility());
        assertTrue(screen.searchCancelled);
    }

    @Test
    public void numberActionsSearchTheNumberInTheGuide() {
        directory("3.0.2");
        // The extra key is spelled "nuemroclip" and must match what Action_Dial reads.
        Intent in = new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(), Action_Dial.class.getName())
                .putExtra("nuemroclip", "7831234");
        Action_Dial actions = Robolectric.buildActivity(Action_Dial.class, in).setup().get();
        idle();
        actions.findViewById(R.id.linearbuscarenlaguiadeetecsa).performClick();
        Intent guide = shadowOf(actions).getNextStartedActivity();
        assertEquals(DirectorySearchActivity.class.getName(), guide.getComponent().getClassName());
        // Built with the guide intent, the search screen looks the number up on its own and starts
        // the details for Ana Pérez.
        DirectorySearchActivity screen = Robolectric.buildActivity(DirectorySearchActivity.class, guide).setup().get();
        assertEquals("Ana Pérez", shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("name"));
    }
}
