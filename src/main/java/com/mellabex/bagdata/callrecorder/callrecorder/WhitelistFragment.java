/*
 * Shows the whitelist in a RecyclerView and deletes the selected entries. onAttach requires the
 * host to implement SelectionListener, which the click listeners use to report the selection.
 * onCreateView builds the adapter. Once the user agrees, showDeleteConfirmation removes each
 * selected entry from the whitelist table on a background task, then clears the selection and
 * starts a WhitelistLoader for the adapter.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import database.DatabaseHelper;
import support.WhitelistItem;
import support.WhitelistLoader;

public class WhitelistFragment extends Fragment implements WhitelistAdapter.Listener {

    public static final int DEFAULT_POSITION = 0;
    public SelectionListener listener;
    public WhitelistAdapter adapter;
    /**
     * Defaults to one column and is replaced by ARG_COLUMN_COUNT when arguments exist; a missing
     * key reads as 0.
     */
    public int columnCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("ARG_COLUMN_COUNT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whitelist_item_list, container, false);

        // The adapter is created only when the layout's root is a RecyclerView; otherwise adapter
        // stays null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // One column or fewer gives a vertical list; for example, 3 gives a three-column grid.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            adapter = new WhitelistAdapter(getContext(), this);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    public void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.delete_whitelist_title).setMessage(R.string.delete_whitelist_subject).setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        SQLiteOpenHelper database = DatabaseHelper.getHelper(getContext());

                        // Runs on a worker thread and reads the adapter's selection as it is at
                        // that moment.
                        for (WhitelistItem record : adapter.getSelectedItems()) {
                            ContentValues contentValues = record.contact.values;
                            // Each entry is deleted by the _id in its contact values, which must
                            // be present for the unboxing to succeed.
                            int id = contentValues.getAsInteger("_id");
                            // Locking on the shared helper keeps each open, delete and close from
                            // overlapping with other code that synchronizes on the same helper.
                            synchronized (database) {
                                SQLiteDatabase db = database.getReadableDatabase();
                                try {
                                    db.execSQL("Delete from whitelist where _id=" + id);
                                } finally {
                                    db.close();
                                }
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Clear the selection and reload the whitelist
                        WhitelistAdapter whitelistAdapter = adapter;
                        // The selection is cleared before the reload so that old positions do not
                        // refer into the new list.
                        whitelistAdapter.selectedItems.clear();
                        whitelistAdapter.notifyDataSetChanged();
                        Context context = whitelistAdapter.context;
                        // The old items are dropped before a new WhitelistLoader thread is started
                        // for this adapter.
                        whitelistAdapter.items = new ArrayList<>();
                        new Thread(new WhitelistLoader(whitelistAdapter, context)).start();
                    }
                }.execute();
                // The dialog closes at once, without waiting for the deletion to finish.
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.dialog_no, new DismissClickListener()).create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SelectionListener; any other context makes attaching fail with a
        // RuntimeException.
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old host.
        listener = null;
    }

    public interface SelectionListener {
        void onSelectionChanged(WhitelistItem[] selection);
    }
}
