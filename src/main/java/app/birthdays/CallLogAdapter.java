/*
 * Pages missed calls out of the system call log into CallRecord rows. Each loadMore call reruns
 * the whole query, skips to the shared offset, appends at most PAGE rows, then refreshes the list
 * and stops the activity's loading dialog and pull-to-refresh spinner. calls and offset are
 * static, so every instance shares one list and one position. The constructor resets both so that
 * a new screen starts again from the newest call.
 */
package app.birthdays;

import android.database.Cursor;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.receiverllamada.LlamadaPerdida;

import java.util.ArrayList;
import java.util.List;

/**
 * Missed calls for LlamadaPerdida, newest first, read from the call log a page at a time:
 * loadMore appends the next page after offset. A hidden or unknown caller is listed under a label
 * instead of a number.
 */
public final class CallLogAdapter extends BaseAdapter {
    public static List<CallRecord> calls = new ArrayList<>();
    public static int offset = 0;
    public static final int PAGE = 30;
    public final LlamadaPerdida activity;

    public CallLogAdapter(LlamadaPerdida activity) {
        this.activity = activity;
        calls = new ArrayList<>();
        offset = 0;
    }

    public final void loadMore() {
        Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.NUMBER_PRESENTATION},
                CallLog.Calls.TYPE + " = ?", new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)},
                CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            // When offset is past the last row, moveToPosition fails and nothing is added, but the
            // list is still refreshed and the indicators below are still stopped.
            if (cursor.moveToPosition(offset)) {
                int read = 0;
                do {
                    CallRecord call = new CallRecord();
                    String number = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
                    int presentation = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER_PRESENTATION));
                    // A withheld caller gets the private label even when the log holds a number.
                    // Only otherwise does a null or empty number get the unknown label.
                    if (presentation == CallLog.Calls.PRESENTATION_RESTRICTED) {
                        number = "Número privado";
                    } else if (number == null || number.isEmpty()) {
                        number = "Número Desconocido";
                    }
                    call.number = number;
                    // displayNumber holds the call time, formatted as day/month/year hour:minute,
                    // not the number.
                    call.displayNumber = DateFormat.format("dd/MM/yyyy HH:mm", cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))).toString();
                    call.callType = 0;
                    calls.add(call);
                    read++;
                } while (read < PAGE && cursor.moveToNext());
                offset += read;
            }
            cursor.close();
        }
        notifyDataSetChanged();
        // Both are static on the activity and may be unset, hence the null checks.
        if (LlamadaPerdida.loadingDialog != null) LlamadaPerdida.loadingDialog.dismiss();
        if (LlamadaPerdida.refreshLayout != null) LlamadaPerdida.refreshLayout.setRefreshing(false);
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public Object getItem(int position) {
        return calls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.callregister_list_item, parent, false);
        }
        CallRecord call = calls.get(position);
        // The contact name is looked up on the main thread each time a row is bound.
        String name = ContactLookup.findContactName(activity, call.number);
        ((TextView) view.findViewById(R.id.textnombredelcontactocal)).setText(name);
        ((TextView) view.findViewById(R.id.numerodelallamadacall)).setText(call.number);
        ((TextView) view.findViewById(R.id.textofechadellamadah)).setText(call.displayNumber);
        ((ImageView) view.findViewById(R.id.fototipodellamadacall)).setImageResource(R.drawable.llamdaperdida);
        // Every row gets the red background and the missed-call icon, since only missed calls are
        // loaded.
        view.findViewById(R.id.linearfondo).setBackgroundResource(R.drawable.colorregistrocallrojo);
        // The row layout is clickable for the call-log tab; here the list handles the taps.
        view.setClickable(false);
        return view;
    }
}
