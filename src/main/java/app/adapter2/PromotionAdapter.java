/*
 * Shows saved promotions in a swipeable RecyclerView list. Each row shows a title, a description
 * and an image, and any field that is an empty string is hidden. A tap on the card opens the
 * promotion's link in a Custom Tab whose toolbar colour comes from the app's colour settings. Each
 * row's delete button gets a PromotionDeleteListener. That listener, through
 * ConfirmPromotionDeleteListener, edits items directly and sends the insert and remove
 * notifications.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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

import com.daimajia.swipe.SwipeLayout;
import com.mellabex.bagdata.PromocionesActivity;
import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.Objects;

import app.model.PromoData;
import app.ui.ColorPrefs;

public final class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Starts empty. Code outside this class adds to and removes from it, and the adapter never
     * fills it itself.
     */
    public final ArrayList<PromoData> items;

    public PromotionAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder inflates viewType
        // directly. Every row has the same type.
        return (R.layout.fragment_promociones);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new PromotionViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        if ((viewHolder instanceof PromotionViewHolder) == false) {
            return;
        }
        PromotionViewHolder holder = (PromotionViewHolder) viewHolder;
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_recycler_item_show);
        holder.itemView.startAnimation(anim);
        // Holders are not recycled, so the listeners and visibility changes set here stay with
        // this row. A hidden view is never shown again by a later bind.
        viewHolder.setIsRecyclable(false);
        // The item is read at the adapter position, but the delete listener keeps the position
        // argument from this bind.
        PromoData promo = items.get(viewHolder.getBindingAdapterPosition());
        // Swiping right reveals bottom_wrapper2 and swiping left reveals bottom_wrapper.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper2));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wrapper));
        holder.swipeLayout.findViewById(R.id.delete).setOnClickListener(new PromotionDeleteListener(this, position, holder));
        if (promo == null) {
            PromotionAdapter adapter = PromocionesActivity.adapter;
            return;
        }
        // A description is hidden when the promotion also has an image, so image rows show only
        // title and picture.
        if (!promo.title.equals("")) {
            holder.titleView.setText(promo.title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!promo.description.equals("")) {
            holder.subtitleView.setText(promo.description);
            if (!promo.imagePath.equals("")) {
                holder.subtitleView.setVisibility(View.GONE);
            }
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        if (!promo.imagePath.equals("")) {
            holder.imageView.setImageURI(Uri.parse(promo.imagePath));
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // A card gets a click listener only when the link is non-empty. Errors thrown while
        // opening it become a toast.
        if (!promo.link.equals("")) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        openInCustomTab(PromotionAdapter.this, promo.link);
                    } catch (Exception e) {
                        Toast.makeText(PromotionAdapter.this.context, "Error al ir al enlace", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    // Opens the link in a Custom Tab tinted with the app's colour, preferring Chrome when installed
    public static void openInCustomTab(PromotionAdapter adapter, String url) {
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // When ColorPrefs reports the setting as activated, one fixed toolbar colour is used.
        // Otherwise the colour comes from the "colorkey" entry in the "color_share" preferences.
        if (ColorPrefs.isActivated(adapter.context)) {
            builder.setToolbarColor(Color.parseColor("#240e48"));
        } else {
            SharedPreferences prefs = adapter.context.getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String colorKey = prefs.getString("colorkey", "");
            // An empty value or the literal "null" becomes "defecto". Like any other unknown key,
            // it matches no branch and keeps the default colour.
            if (Objects.equals(colorKey, "") || Objects.equals(colorKey, "null")) {
                colorKey = "defecto";
            }
            int color = -13330213;
            if ("red".equals(colorKey)) {
                color = -769226;
            } else if ("purple".equals(colorKey)) {
                color = -10011977;
            } else if ("orange".equals(colorKey)) {
                color = -43230;
            } else if ("pink".equals(colorKey)) {
                color = -1499549;
            } else if ("green".equals(colorKey)) {
                color = -11751600;
            }
            builder.setToolbarColor(color);
        }
        // Asks the Custom Tab to show the page title.
        builder.setShowTitle(true);
        boolean chromeInstalled = false;
        try {
            // getPackageInfo throws when Chrome is not installed. In that case no package is set
            // and Android chooses the browser.
            adapter.context.getPackageManager().getPackageInfo("com.android.chrome", 0);
            chromeInstalled = true;
        } catch (Exception ex) {
            chromeInstalled = false;
        }
        CustomTabsIntent customTabsIntent = builder.build();
        if (chromeInstalled) {
            customTabsIntent.intent.setPackage("com.android.chrome");
        }
        try {
            // A bad URL or a missing handler is caught here and shown as a toast instead of
            // crashing.
            customTabsIntent.launchUrl(adapter.context, uri);
        } catch (Exception ex) {
            Toast.makeText(adapter.context, "A ocurrido un Error.\n La url no es válida o Revice que no tenga deshabilitado el navegador Chrome", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    public static final class PromotionViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleView;
        public final TextView subtitleView;
        public ImageView imageView;
        public final SwipeLayout swipeLayout;
        public final LinearLayout cardView;

        public PromotionViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.titleView = view.findViewById(R.id.textView224);
            this.subtitleView = view.findViewById(R.id.textView225);
            this.imageView = view.findViewById(R.id.imageView22);
            LinearLayout layout = view.findViewById(R.id.linearfondo);
            this.swipeLayout = view.findViewById(R.id.swipe);
            this.cardView = view.findViewById(R.id.cardView);
        }
    }
}
