/*
 * Binds AppLoader.App rows to a RecyclerView and writes each checkbox change straight through to
 * storage. The adapter keeps two lists: all, the list it was built with, and shown, the rows on
 * screen. Both start as the same list, and AppFilter rebuilds shown from all for each query. A
 * checkbox change updates the App object, stores the flag under the package name in the "wifi" or
 * "other" preference file, and then asks BlackHoleService to reload that network's rules.
 */
package v5;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.cortafuegos.BlackHoleService;

import java.util.ArrayList;
import java.util.List;

/** Firewall rows: an app with its Wi-Fi and mobile-data "blocked" boxes, searchable by name. */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    public final Activity context;
    public final List<AppLoader.App> all;
    /**
     * AppFilter.publishResults replaces this list. onBindViewHolder and getItemCount count
     * positions in it, not in all.
     */
    public List<AppLoader.App> shown;

    /**
     * The raw List is assigned to the typed fields without a check, so its elements must be
     * AppLoader.App.
     */
    public AppListAdapter(Activity context, List apps) {
        this.context = context;
        this.all = apps;
        this.shown = apps;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final CheckBox wifi, other;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            name = view.findViewById(R.id.tvName);
            wifi = view.findViewById(R.id.cbWifi);
            other = view.findViewById(R.id.cbOther);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cortafuegos_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppLoader.App app = shown.get(position);
        holder.name.setText(app.name);
        try {
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.packageName));
        } catch (Exception e) {
            holder.icon.setImageDrawable(null);
        }
        // A recycled holder still has the previous row's listeners. Without clearing them, the
        // setChecked calls below would fire those listeners and save the old app's rule with this
        // row's value.
        holder.wifi.setOnCheckedChangeListener(null);
        holder.other.setOnCheckedChangeListener(null);
        holder.wifi.setChecked(app.wifiBlocked);
        holder.other.setChecked(app.otherBlocked);
        holder.wifi.setOnCheckedChangeListener((b, checked) -> {
            app.wifiBlocked = checked;
            save("wifi", app.packageName, checked);
        });
        holder.other.setOnCheckedChangeListener((b, checked) -> {
            app.otherBlocked = checked;
            save("other", app.packageName, checked);
        });
    }

    /**
     * network is both the preference file name and the value passed to BlackHoleService.reload. It
     * must be "wifi" or "other" so that it matches the files AppLoader reads.
     */
    public final void save(String network, String packageName, boolean blocked) {
        context.getSharedPreferences(network, Context.MODE_PRIVATE).edit().putBoolean(packageName, blocked).apply();
        BlackHoleService.reload(context, network);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public final class AppFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            List<AppLoader.App> found = new ArrayList<>();
            for (AppLoader.App app : all) {
                // A null query keeps every app. Otherwise the match is a case-insensitive
                // substring test, so "MAP" matches "Maps".
                if (query == null || app.name.toLowerCase().contains(query.toString().toLowerCase())) found.add(app);
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence query, FilterResults results) {
            // Filter calls publishResults on the main thread, so shown is swapped only here, just
            // before the full refresh.
            shown = (List<AppLoader.App>) results.values;
            notifyDataSetChanged();
        }
    }
}
