/*
 * Hosts the whitelist fragment and drives it from the options menu. Add opens a dialog listing
 * contacts to pick from, and delete asks the fragment to confirm removing the selected entries.
 * The fragment reports selection changes back through onSelectionChanged, which shows the delete
 * action only while something is selected.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.nauta.CancelListener;
import support.ContactAdapter;
import support.ContactPickListener;
import support.WhitelistItem;

public class WhitelistActivity extends AppCompatActivity implements WhitelistFragment.SelectionListener {
    public Menu menu;
    public WhitelistFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_whitelist, menu);
        // Both fragment and menu are set only here, once the menu exists; onOptionsItemSelected
        // and onSelectionChanged both depend on them.
        fragment = (WhitelistFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        this.menu = menu;
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            WhitelistFragment whitelistFragment = fragment;
            ListView listView = new ListView(whitelistFragment.getContext());
            ContactAdapter adapter = new ContactAdapter(whitelistFragment.getContext());
            listView.setAdapter(adapter);

            AlertDialog.Builder builder = new AlertDialog.Builder(whitelistFragment.getContext());
            builder.setTitle(R.string.add_contact).setView(listView).setNegativeButton(R.string.dialog_cancel, new CancelListener());
            AlertDialog dialog = builder.create();
            // The pick listener is attached after create() because it takes the built dialog.
            listView.setOnItemClickListener(new ContactPickListener(whitelistFragment, adapter, dialog));

            dialog.show();
            return true;
        } else if (id == R.id.action_delete) {
            fragment.showDeleteConfirmation();
            return true;
        }

        // Returning false leaves any other menu item to default handling.
        return false;
    }

    @Override
    public final void onSelectionChanged(WhitelistItem[] selection) {
        menu.findItem(R.id.action_delete).setVisible(selection.length > 0);
    }
}
