/*
 * Shows the device call log in a RecyclerView, reading each row lazily from a shared Cursor. The
 * list holds placeholder CallRecords that carry only a cursor position. LoadCallsTask, started by
 * reloadCalls, re-runs the call-log query off the main thread, swaps in the new cursor and appends
 * placeholders for rows past loadedCount. onBindViewHolder turns a placeholder into a full record
 * by reading that cursor row, rewrites the number for display, formats the date and hands photo
 * and name lookup to background tasks. The filter rebuilds visibleItems from sourceItems, and
 * binding, loading and filtering all share both lists, the cursor and loadedCount.
 */
package app.birthdays;

import app.adapter.FormatHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.receiverllamada.LlamadaPerdida;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.CallLogActivity;

public final class CallRegisterAdapter extends RecyclerView.Adapter implements CallRegisterListener, Filterable {

    /**
     * Current call-log cursor; LoadCallsTask replaces it and closes the previous one, so binding
     * reads positions from the latest query.
     */
    public Cursor cursor;
    /**
     * Count of cursor rows already turned into placeholders; LoadCallsTask starts appending at
     * this index, so rows are not listed twice across reloads.
     */
    public int loadedCount = 0;

    public final Context context;
    /**
     * Items the RecyclerView shows; a copy of the constructor list that the filter clears and
     * refills without touching sourceItems.
     */
    public final ArrayList visibleItems;
    /**
     * The list passed to the constructor; LoadCallsTask appends each loaded row to it too. It is
     * the filter's input.
     */
    public final List<CallRecord> sourceItems;

    @SuppressLint({"SetTextI18n", "StaticFieldLeak"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CallRegisterAdapter adapter = this;
        CallViewHolder holder = (CallViewHolder) viewHolder;
        // The holder's absolute adapter position, not the position argument, selects the
        // placeholder, and only its cursorPosition is used.
        CallRecord record = (CallRecord) adapter.visibleItems.get(holder.getAbsoluteAdapterPosition());
        String index = record.cursorPosition;
        // cursorPosition holds the row index as a decimal string, for example "4" for the fifth
        // row of the cursor.
        int i = Integer.parseInt(index);

        CallRecord loaded = null;
        try {
            // checkSelfPermission returns 0 for PERMISSION_GRANTED; the row is read only when both
            // call-log and contacts access are granted.
            if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CALL_LOG") == 0
                    && ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CONTACTS") == 0) {
                adapter.context.getSharedPreferences("share_max_registrollamadas", Context.MODE_PRIVATE).getString("keymaxregiss", "").equals("");

                if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CALL_LOG") == 0 && ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CONTACTS") == 0) {
                    Integer valor = Integer.valueOf("1");
                    ArrayList numbers = new ArrayList();

                    // If the position is past the end of the current cursor, nothing is read and
                    // loaded stays null, so no view is bound.
                    if (adapter.cursor.moveToPosition(i)) {
                        new Time();
                        Time callTime2 = new Time();
                        // With valor fixed at 1 the guard is true on the first pass, and every
                        // branch inside breaks, so exactly one row, the one at position i, is
                        // read.
                        while (true) {
                            if (valor > 0 || valor == -1) {
                                String fecla = "";
                                int tipo = adapter.cursor.getInt(adapter.cursor.getColumnIndex("type"));
                                String num = adapter.cursor.getString(adapter.cursor.getColumnIndex("number"));
                                long datenow = adapter.cursor.getLong(adapter.cursor.getColumnIndex("date"));
                                // Time.set with millis fills the local date and time fields used
                                // for display below.
                                callTime2.set(datenow);
                                // A stored number of "-2" is shown as the private-number label
                                // instead.
                                num = num.equals("-2") ? "Número privado" : num;

                                // Numbers shorter than four digits leave the remaining parts empty
                                String novenc = "";
                                String nueveca = "";
                                String cincoenc = "";
                                String treisca = "";
                                try {
                                    // Each charAt throws once the number runs out, and the empty
                                    // catch keeps the parts already filled.
                                    novenc = novenc + num.charAt(0);
                                    nueveca = nueveca + num.charAt(1);
                                    cincoenc = cincoenc + num.charAt(2);
                                    treisca = treisca + num.charAt(3);
                                } catch (Exception e2) {
                                }
                                // Numbers dialed with the 9953 prefix keep "+53" and the following eight digits
                                if (novenc.equals("9") && nueveca.equals("9") && cincoenc.equals("5") && treisca.equals("3")) {
                                    String fon = "";
                                    for (int c = 0; c < num.length(); c++) {
                                        if (c >= 4 && c <= 11) {
                                            // Example: 995351234567 keeps indexes 4 to 11,
                                            // 51234567, giving +5351234567; a shorter tail is kept
                                            // as it is.
                                            fon = fon + num.charAt(c);
                                        }
                                    }
                                    fecla = "+53" + fon;
                                } else {
                                    try {
                                        // Eight-digit numbers starting with 5 get the "+53" prefix
                                        String primero = "" + num.charAt(0);
                                        // Example: 51234567 becomes +5351234567; an empty number
                                        // makes charAt throw, and fecla is set to empty.
                                        fecla = !num.contains("+53") && num.length() == 8 && primero.equals("5") ? "+53" + num : num;
                                    } catch (Exception e) {
                                        e.getMessage();
                                        fecla = "";
                                    }
                                }

                                numbers.add(fecla);
                                // This second pass applies only the 9953 rule and overwrites
                                // fecla, so displayNumber equals num unless that prefix is
                                // present.
                                try {
                                    novenc = "" + num.charAt(0);
                                    nueveca = "" + num.charAt(1);
                                    cincoenc = "" + num.charAt(2);
                                    treisca = "" + num.charAt(3);
                                } catch (Exception e3) {
                                }
                                if (novenc.equals("9") && nueveca.equals("9") && cincoenc.equals("5") && treisca.equals("3")) {
                                    String fon = "";
                                    for (int c = 0; c < num.length(); c++) {
                                        if (c >= 4 && c <= 11) {
                                            fon = fon + num.charAt(c);
                                        }
                                    }
                                    fecla = ("+53" + fon);
                                } else {
                                    fecla = num;
                                }

                                CallRecord detalis = new CallRecord();
                                detalis.number = num;
                                detalis.displayNumber = fecla;
                                detalis.day = callTime2.monthDay;
                                detalis.month = callTime2.month + 1;
                                detalis.year = callTime2.year;
                                detalis.hour = callTime2.hour;
                                detalis.minute = callTime2.minute;
                                // CallLog types 3 (missed) and 4 (voicemail) map to callType 0, 1
                                // (incoming) to 1 and 2 (outgoing) to 2; the constructor query
                                // selects only these four types.
                                if (tipo == 3 || tipo == 4) {
                                    detalis.callType = 0;
                                    loaded = detalis;
                                    break;
                                } else if (tipo == 1) {
                                    detalis.callType = 1;
                                    loaded = detalis;
                                    break;
                                } else if (tipo == 2) {
                                    detalis.callType = 2;
                                    loaded = detalis;
                                    break;
                                }
                                loaded = detalis;
                                break;
                            }
                            if (!adapter.cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CALL_LOG") == 0) {
                        ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CONTACTS");
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CALL_LOG") == 0) {
                    ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CONTACTS");
                }
                Toast.makeText(adapter.context, "Se necesitan los permisos para leer los registros de llamada y contactos", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e4) {
            // Any failure while reading discards the row, and the holder keeps whatever it showed
            // before.
            e4.printStackTrace();
            loaded = null;
        }
        // From here record is the row read from the cursor; the placeholder served only to supply
        // its position.
        record = loaded;

        if (record != null) {
            String num = record.number;
            // The tag and the index passed to both tasks carry the same cursor position string.
            holder.itemView.setTag(index);
            Time now = new Time();

            // An empty number skips all binding for this row.
            if (!num.equals("")) {
                // The name text gets a loading label before ContactPhotoTask starts for this
                // number.
                holder.nameText.setText("cargando...");

                new ContactPhotoTask(this, num, holder, index).execute(new Void[0]);
                // Formatear la hora y los minutos
                int hora = record.hour;
                int minutos = record.minute;
                int dia = record.day;
                int mes = record.month;
                int año = record.year;
                String amPm = "am";
                // 12-hour clock: 13:05 becomes 1:05 pm, 0:07 becomes 12:07 am, and 12:30 becomes
                // 12:30 pm through the hora == 0 step.
                if (hora >= 12) {
                    amPm = "pm";
                    hora -= 12;
                }
                if (hora == 0) {
                    hora = 12;
                }
                String stringminutos = String.valueOf(minutos);
                // Minutes are padded to two digits, so 5 becomes 05.
                if (stringminutos.length() == 1) {
                    stringminutos = FormatHelper.concatStrings("0", stringminutos);
                }

                // Day and month are unpadded, so March 7 shows as 7/3.
                String fecha = String.valueOf(dia) + "/" + mes;
                String hora2 = String.valueOf(hora) + ":" + stringminutos + " " + amPm;

                now.setToNow();

                // Today's calls show "hoy", calls from the previous day in the same month and year
                // show "ayer", and other dates keep day/month.
                if (now.monthDay == dia && now.month + 1 == mes && now.year == año) {
                    fecha = "hoy";
                } else {
                    fecha = ayer(now, dia, mes, año, fecha);
                }

                // Comprobar si el año es diferente al año actual
                if (now.year != año) {
                    fecha = fecha + "/" + año;
                }
                ContactPhotoResolver resolver = new ContactPhotoResolver(adapter.context);

                // Clicking the row passes the raw number to RowClickListener.
                holder.rowLayout.setOnClickListener(new RowClickListener(adapter, num));
                adapter.context.getSharedPreferences("f", Context.MODE_PRIVATE).getString("a", "").equals("1");
                // The default person icon is set before ContactPhotoLoader runs for this number.
                holder.photoView.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_personblanco));

                ContactPhotoLoader loader = new ContactPhotoLoader(adapter, resolver, num, holder, index);
                loader.execute(new Void[0]);
                holder.numberText.setText(num);
                holder.dateText.setText(fecha + " " + hora2);
                ImageView typeIcon;
                Resources resources;
                // callType picks the row background and icon: 1 and 2 have their own, and 0 or any
                // other value uses colorregistrocallrojo with the llamdaperdida icon.
                switch (record.callType) {
                    default:
                        holder.rowLayout.setBackgroundResource(R.drawable.colorregistrocallrojo);
                        typeIcon = holder.typeIcon;
                        resources = adapter.context.getResources();
                        typeIcon.setImageDrawable(resources.getDrawable(R.drawable.llamdaperdida));
                        break;
                    case 1:
                        holder.rowLayout.setBackgroundResource(R.drawable.colorregistrocallzaul);
                        holder.typeIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.llamdrecivida));
                        break;
                    case 2:
                        holder.rowLayout.setBackgroundResource(R.drawable.colorregistrocallverde);
                        typeIcon = holder.typeIcon;
                        resources = adapter.context.getResources();
                        typeIcon.setImageDrawable(resources.getDrawable(R.drawable.llamdalevantada));
                        break;
                }
            }
        }
    }

    /**
     * Matches only when the call's day is one less than today's in the same month and year, such
     * as the 14th when today is the 15th; on the first day of a month no date matches.
     */
    private static String ayer(Time now, int dia, int mes, int año, String fecha) {
        if (now.monthDay - 1 == dia && now.month + 1 == mes && now.year == año) {
            fecha = "ayer";
        }
        return fecha;
    }

    public CallRegisterAdapter(Context context, ArrayList callList) {
        // The initial cursor covers call types 1 to 4 sorted by date, newest first; its rows are
        // not listed until LoadCallsTask appends placeholders for them.
        this.cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 1 or type = 3 or type = 4 or type = 2", null, "date DESC");
        this.context = context;
        this.sourceItems = callList;
        this.visibleItems = new ArrayList();
        // visibleItems is a separate list seeded with the same items, so filtering can clear it
        // while sourceItems keeps everything.
        this.visibleItems.addAll(callList);
    }

    @Override
    public final int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.callregister_list_item, parent, false);
        return new CallViewHolder(itemView, this);
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            public final Filter.FilterResults performFiltering(CharSequence constraint) {
                List filteredList = new ArrayList();
                // A null constraint copies every source item; performFiltering runs on the
                // filter's worker thread and only builds the result.
                if (constraint == null) {
                    filteredList.addAll(CallRegisterAdapter.this.sourceItems);
                } else {
                    String filterPattern = constraint.toString().toLowerCase();
                    Iterator iterator = CallRegisterAdapter.this.sourceItems.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        CallRecord callRecord = (CallRecord) item;
                    }
                }

                Filter.FilterResults results = new Filter.FilterResults();
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Runs on the main thread; a null result restores the full source list before the
                // whole list is redrawn.
                CallRegisterAdapter.this.visibleItems.clear();
                if (results == null) {
                    CallRegisterAdapter.this.visibleItems.addAll(CallRegisterAdapter.this.sourceItems);
                } else {
                    CallRegisterAdapter.this.visibleItems.addAll((List) results.values);
                }
                CallRegisterAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Without call-log permission, only the refresh spinner and dialog are stopped. Otherwise
     * the call-log query runs on the thread-pool executor so it does not queue behind other
     * AsyncTasks; the rows are appended on the main thread.
     */
    public final void reloadCalls() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CALL_LOG") != 0) {
            try {
                // These are static fields of CallLogActivity, and the catch covers the case where
                // that screen has not set them.
                CallLogActivity.refreshLayout.setRefreshing(false);
                CallLogActivity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new LoadCallsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadCallsTask extends AsyncTask {

        private Cursor newCursor;

        @Override
        public final Object doInBackground(Object[] objects) {
            Void[] params = (Void[]) objects;
            // The same query as the constructor, run off the main thread; the result is held until
            // onPostExecute.
            this.newCursor = CallRegisterAdapter.this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 1 or type = 3 or type = 4 or type = 2", null, "date DESC");
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(Object params) {
            super.onPostExecute((Void) params);

            Cursor oldCursor = CallRegisterAdapter.this.cursor;
            // The new cursor is installed first, and the old one is closed only when it is a
            // different object.
            CallRegisterAdapter.this.cursor = this.newCursor;
            if (oldCursor != null && oldCursor != this.newCursor) {
                oldCursor.close();
            }
            // Example: with loadedCount 20 and 23 rows, placeholders are added for positions 20,
            // 21 and 22, and loadedCount ends at 23.
            if (CallRegisterAdapter.this.loadedCount < CallRegisterAdapter.this.cursor.getCount()) {
                for (int i = CallRegisterAdapter.this.loadedCount; i < CallRegisterAdapter.this.cursor.getCount(); i++) {
                    // The move's result is not used; each placeholder records loadedCount as its
                    // position and goes into both lists, so a later null-constraint filter keeps
                    // it.
                    CallRegisterAdapter.this.cursor.moveToPosition(CallRegisterAdapter.this.loadedCount);
                    CallRecord detalles = new CallRecord();
                    detalles.cursorPosition = String.valueOf(CallRegisterAdapter.this.loadedCount);

                    try {
                        CallRegisterAdapter.this.visibleItems.add(detalles);
                        CallRegisterAdapter.this.sourceItems.add(detalles);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CallRegisterAdapter.this.loadedCount = CallRegisterAdapter.this.loadedCount + 1;
                }
            }

            try {
                // One full redraw covers all appended rows.
                CallRegisterAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each screen's refresh indicator and dialog are stopped in their own try, so a
                // failure for one screen, such as unset static fields, does not skip the other.
                CallLogActivity.refreshLayout.setRefreshing(false);
                CallLogActivity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                LlamadaPerdida.refreshLayout.setRefreshing(false);
                LlamadaPerdida.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            super.onProgressUpdate((Void[]) values);
        }
    }

    public static final class CallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout rowLayout;
        public TextView dateText;
        public TextView numberText;
        public CallRegisterListener listener;
        public ImageView typeIcon;
        public ImageView photoView;
        public TextView nameText;

        /**
         * Looks up the row's views once per holder and registers the holder as the item's click
         * listener.
         */
        public CallViewHolder(View itemView, CallRegisterListener listener) {
            super(itemView);
            this.numberText = itemView.findViewById(R.id.numerodelallamadacall);
            this.nameText = itemView.findViewById(R.id.textnombredelcontactocal);
            this.dateText = itemView.findViewById(R.id.textofechadellamadah);
            this.typeIcon = itemView.findViewById(R.id.fototipodellamadacall);
            this.photoView = itemView.findViewById(R.id.fotocontactocall);
            LinearLayout photoBackground = itemView.findViewById(R.id.linearfondodefoto);
            LinearLayout textBackground = itemView.findViewById(R.id.linearfondodetexto);
            LinearLayout innerBackground = itemView.findViewById(R.id.linearfonfoadac);
            this.rowLayout = itemView.findViewById(R.id.linearfondo);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            this.getBindingAdapterPosition();
        }
    }
}
