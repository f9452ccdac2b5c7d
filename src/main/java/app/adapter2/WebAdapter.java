/*
 * Shows a list of DataRecord rows in a RecyclerView, using each record's status as both the view
 * type and the layout to inflate. Link rows (adptermisweb) open their URL in a Chrome Custom Tab.
 * Swiping a link row shows delete and edit buttons. Delete removes the record from WebsDatabase
 * and from webs, then offers a Snackbar undo handled by UndoClickListener, which shares webs,
 * context and clickLocked with this adapter. Text rows (adpterwebtexto) show a purple heading
 * aligned by kind. The constructor starts with an empty list, which callers fill directly.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.browser.customtabs.CustomTabsIntent;

import app.ui.ColorPrefs;
import app.ui.DataRecord;
import app.ui.WebsDatabase;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.snackbar.Snackbar;
import com.mellabex.bagdata.AddWeb;
import com.mellabex.bagdata.MisWebs;
import com.mellabex.bagdata.R;

import java.io.File;
import java.util.ArrayList;

public final class WebAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Raw list whose elements are cast to DataRecord wherever they are read. Adapter positions
     * index it directly, and UndoClickListener inserts into it.
     */
    public final ArrayList webs;
    /**
     * The last parent seen by onCreateViewHolder, used as the Snackbar anchor. It is null until
     * the first holder is created.
     */
    public ViewGroup parent;
    /**
     * Cleared by each delete and set by the first undo tap, so that deletion's undo works once.
     */
    public boolean clickLocked = false;

    public WebAdapter(Context context) {
        this.context = context;
        webs = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return webs.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // status holds a layout resource id. onCreateViewHolder inflates it directly, so every
        // record needs a valid layout id here.
        return ((DataRecord) webs.get(position)).status;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new WebHolder(view, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof WebHolder) {
            final WebHolder holder2 = (WebHolder) holder;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            holder2.root.startAnimation(animation);

            // The holder is never recycled, so views that the delete and edit handlers empty with
            // removeAllViews are not rebound to another position.
            holder.setIsRecyclable(false);

            // Reads the record at the holder's binding position, not at the position parameter.
            final DataRecord record = (DataRecord) webs.get(holder.getBindingAdapterPosition());

            int status = record.status;
            if (status == R.layout.adptermisweb) {
                holder2.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DataRecord clicked = record;
                        if(clicked != null) {

                            String url = clicked.label;

                            openInBrowser(url);
                        }

                    }

                });

                // The right edge reveals bottom_wrapper2 and the left edge reveals bottom_wrapper,
                // which holds the delete and edit buttons looked up below.
                holder2.swipe.addDrag(SwipeLayout.DragEdge.Right, holder2.swipe.findViewById(R.id.bottom_wrapper2));
                holder2.swipe.addDrag(SwipeLayout.DragEdge.Left, holder2.swipe.findViewById(R.id.bottom_wrapper));

                holder2.swipe.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {


                        holder2.swipe.removeAllViews();
                        int adapterPosition = holder2.getBindingAdapterPosition();

                        // Re-arms the undo listener for this deletion.
                        clickLocked = false;

                        WebsDatabase dataBase = new WebsDatabase(context);
                        dataBase.openDatabase();
                        if(dataBase.isOpen()) {

                            // The database row is deleted by label. The list entry below is
                            // removed whether or not the database opened or the delete threw.
                            try {
                                final DataRecord iElement = (DataRecord) webs.get(adapterPosition);
                                String mLabel = iElement.label;
                                dataBase.deleteWeb(mLabel);
                                // The database is closed only if deleteWeb did not throw.
                                dataBase.closeDatabase();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        // The entry is captured before removal so the undo listener can reinsert
                        // it at the same index.
                        final DataRecord entry = (DataRecord) webs.get(adapterPosition);
                        webs.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);

                        final Snackbar snackbar = Snackbar.make(parent,"Se eliminará esta WEB", Snackbar.LENGTH_LONG);
                        snackbar.setAction("Cancelar", new UndoClickListener(WebAdapter.this,adapterPosition,entry));

                        View sbView = snackbar.getView();

                        sbView.setBackgroundColor(Color.parseColor("#222222"));

                        final TextView mSnackbarTextView = sbView.findViewById(R.id.snackbar_text);
                        if(mSnackbarTextView != null){
                            mSnackbarTextView.setTextColor(Color.parseColor("#ffffff"));
                        }
                        final TextView mSnackbarActionView = sbView.findViewById(R.id.snackbar_action);

                        if(mSnackbarTextView != null) {

                            SharedPreferences preferences = context.getSharedPreferences("color_share",context.MODE_PRIVATE);
                            String color = preferences.getString("colorkey","");

                            if(!color.equals("")){
                                color.equals("null");
                            }
                            // The action text gets a fixed purple colour.
                            mSnackbarActionView.setTextColor(0xFF673AB7);
                        }

                        snackbar.show();

                        String.valueOf(position);
                        String.valueOf(holder2.getBindingAdapterPosition());

                    }
                });

                holder2.swipe.findViewById(R.id.editar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The same label is read three times from the current binding position.
                        // The intent and MisWebs.pendingWebName therefore get the same value.
                        String label = ((DataRecord) webs.get(holder2.getBindingAdapterPosition())).label;

                        // The edit screen receives the label under the "id" extra, and
                        // MisWebs.pendingWebName is set before it starts.
                        Intent intent = new Intent(context, AddWeb.class);
                        intent.putExtra("id",((DataRecord) webs.get(holder2.getBindingAdapterPosition())).label);
                        holder2.swipe.removeAllViews();
                        MisWebs.pendingWebName = ((DataRecord) webs.get(holder2.getBindingAdapterPosition())).label;
                        context.startActivity(intent);
                    }
                });

                // A nonzero kind is used as a drawable resource. With zero, note is treated as a
                // file path and shown only if it is non-empty and the file exists; otherwise the
                // shapecirculo placeholder is used.
                int icon = record.kind;
                if (icon != 0) {
                    holder2.image.setImageResource(record.kind);
                } else {
                    File cr = new File(record.note);

                    String mImage = "";
                    if(!record.note.equals("")) if(cr.exists()) mImage = record.note;

                    if(!mImage.equals("")){
                        holder2.image.setImageURI(Uri.parse(mImage));
                    }else{
                        holder2.image.setImageResource(R.drawable.shapecirculo);
                    }

                }

                holder2.title.setText(record.name);

                // The marker text requests an underlined display
                if (record.code.contains("sursiva123")) {
                    // The marker is removed from anywhere in code, and the whole remaining text is
                    // underlined from index 0 to its length.
                    String url = record.code.replace("sursiva123", "");

                    SpannableString content = new SpannableString(url);
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    holder2.url.setText(content);
                } else {
                    holder2.url.setText(record.code);
                }
                // The url text is clickable only when value is non-empty, and it opens value, not
                // the displayed code.
                if(!record.value.equals("")){
                    holder2.url.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {

                            String url = "";

                                url = record.value;


                            openInBrowser(url);
                        }
                    });
                }
            } else if (status == R.layout.adpterwebtexto) {
                    holder2.title.setTextColor(0xFF673AB7);
                    holder2.title.setText(record.name);
                    int kind = record.kind;
                    // kind 1, 2 and 3 align the heading left, centre or right, each vertically
                    // centred. Any other kind keeps the layout's own gravity.
                    if (kind == 1) {
                        holder2.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else if (kind == 2) {
                        holder2.title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else if (kind == 3) {
                        holder2.title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
            }
        }
    }

    /**
     * Shows a "Cargando.." progress dialog stored in the static MisWebs.progressDialog, which this
     * class never dismisses, then launches the URL in a Custom Tab. A toolbar-colour preference
     * picks between dark and standard purple.
     */
    private void openInBrowser(String clickedItemLink) {

        try {
            MisWebs.progressDialog = new ProgressDialog(context);
            MisWebs.progressDialog.setMessage("Cargando..");
            MisWebs.progressDialog.setCanceledOnTouchOutside(false);
            MisWebs.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri webpage = Uri.parse(clickedItemLink);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        if(ColorPrefs.isActivated(context)){
            final String toolbarColor = "#240e48";
            builder.setToolbarColor(Color.parseColor(toolbarColor));
        }
        else{
            builder.setToolbarColor(0xFF673AB7);
        }

        // Asks the Custom Tab to show the page title.
        builder.setShowTitle(true);
        boolean mChromeState;
        // getPackageInfo throws NameNotFoundException when Chrome is absent. The tab is then left
        // to the system's default handler instead of being pinned to Chrome.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo("com.android.chrome", 0);
            mChromeState = true;
        } catch (Exception e) {
            mChromeState = false;
        }
        CustomTabsIntent customTabsIntent = builder.build();
        if (mChromeState) {
            customTabsIntent.intent.setPackage("com.android.chrome");
        }
        try {
            // Any launch failure, such as no activity able to open the URI, shows a Toast instead
            // of crashing.
            customTabsIntent.launchUrl(context,webpage);
        }catch (Exception e){
            Toast.makeText(context,"A ocurrido un Error.\n La url no es válida o Revice que no tenga deshabilitado el navegador Chrome",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up child views according to the view type. For the text layout only title is set, and
     * image, url, container and swipe stay null, so they must not be touched for such rows.
     */
    public final class WebHolder extends RecyclerView.ViewHolder {

        public final View root;
        public ImageView image;
        public TextView title;
        public TextView url;
        public LinearLayout container;
        public SwipeLayout swipe;

        public WebHolder(View view, int viewType) {
            super(view);
            this.root = view;
            if (viewType == R.layout.adptermisweb) {
                image = (ImageView) view.findViewById(R.id.imagen);
                title = ((TextView) view.findViewById(R.id.nombre));
                url = ((TextView) view.findViewById(R.id.url));
                container = ((LinearLayout) view.findViewById(R.id.linearfondo));
                swipe = ((SwipeLayout) view.findViewById(R.id.swipe));
            } else if (viewType == R.layout.adpterwebtexto) {
                title = ((TextView) view.findViewById(R.id.text));
            }
        }
    }
}
