/*
 * Lists recorded calls in a swipeable RecyclerView. Each row starts with the phone number, which a
 * background ContactNameTask replaces with the contact's name. Each row also shows the formatted
 * duration, start time and date, and an incoming or outgoing icon. The card colour follows the
 * app's colour settings. The play button opens Reproductor_audio with the file path. A card tap
 * shows a dialog with the recording's details. Deletes go through RecordingDeleteListener and
 * ConfirmRecordingDeleteListener, which edit items and LlamadasGrabadas' static state directly.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.mellabex.bagdata.LlamadasGrabadas;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.Reproductor_audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import app.birthdays.ContactLookup;
import app.model.CallRecording;

public final class RecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * A raw list whose elements are cast to CallRecording on bind. It is a separate list from the
     * constructor argument, so only removes and inserts made on items change what is shown.
     */
    public final ArrayList items;

    public RecordingAdapter(LlamadasGrabadas context, List items) {
        this.context = context;
        this.items = new ArrayList();
        this.items.addAll(items);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The layout id serves as the only view type and is inflated as is.
        return (R.layout.fragment_recording);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new RecordingViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        if ((viewHolder instanceof RecordingViewHolder) == false) {
            return;
        }
        RecordingViewHolder holder = (RecordingViewHolder) viewHolder;
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_recycler_item_show);
        holder.itemView.startAnimation(anim);
        // Holders are not recycled, so each bind keeps its own listeners and delete position.
        viewHolder.setIsRecyclable(false);
        CallRecording recording = (CallRecording) items.get(viewHolder.getBindingAdapterPosition());
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper2));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wrapper));
        // The delete listener captures this bind's position argument, which the confirm step uses
        // as the list index.
        holder.swipeLayout.findViewById(R.id.delete).setOnClickListener(new RecordingDeleteListener(this, position, holder));
        if (recording == null) {
            RecordingAdapter adapter = LlamadasGrabadas.adapter;
            return;
        }
        holder.titleView.setText(recording.number);
        // Replace the number with the contact name once it has been looked up
        Executors.newSingleThreadExecutor().execute(new ContactNameTask(this, recording, holder));
        holder.playButton.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 @SuppressLint("IntentReset")
                                                 public final void onClick(View v) {
                                                     String path = recording.filePath;
                                                     Intent playerIntent = new Intent(RecordingAdapter.this.context, Reproductor_audio.class);
                                                     // The player receives the audio path in the
                                                     // "audiokey" extra.
                                                     playerIntent.putExtra("audiokey", recording.filePath);
                                                     RecordingAdapter.this.context.startActivity(playerIntent);
                                                 }
                                             }
        );
        holder.cardView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public final void onClick(View view) {
                                                   AlertDialog.Builder infoDialog = new AlertDialog.Builder(RecordingAdapter.this.context);
                                                   infoDialog.setTitle("Información");
                                                   // On a tap, the contact lookup runs on the UI
                                                   // thread. The "Contanto" line is added only when a
                                                   // name is found.
                                                   String contactName = ContactLookup.findContactName(RecordingAdapter.this.context, recording.number);
                                                   StringBuilder contactLine = new StringBuilder();
                                                   if (!contactName.equals("")) {
                                                       contactLine.append("Contanto\n  ").append(contactName).append("\n");
                                                   }
                                                   StringBuilder message = new StringBuilder();
                                                   message.append("Número\n  ").append(recording.number).append("\n");
                                                   message.append(contactLine);
                                                   message.append("Hora de inicio:\n").append(recording.startTime).append("\n");
                                                   message.append("Fecha de inicio:\n").append(recording.startDate).append("\n");
                                                   message.append("Hora de concluci\u00f3n:\n").append(recording.endTime).append("\n");
                                                   message.append("Fecha de concluci\u00f3n:\n").append(recording.endDate).append("\n");
                                                   message.append("LLamada:\n").append(recording.callType).append("\n");
                                                   message.append("Duraci\u00f3n:\n").append(recording.duration).append(" seg\n");
                                                   message.append("Tama\u00f1o:\n").append(recording.size).append("\n");
                                                   infoDialog.setMessage(message.toString());
                                                   infoDialog.setPositiveButton("Ok", new InfoOkListener());
                                                   Dialog dialog = infoDialog.show();
                                                   // The message view can only be found after show()
                                                   // has built the dialog's views.
                                                   TextView textView = dialog.findViewById(android.R.id.message);
                                                   textView.setGravity(17);
                                                   dialog.show();
                                               }
                                           }

        );
        // Durations of a minute or more are shown as m:ss
        String durationText;
        // Examples: a duration of "125" gives 2 minutes and 5 seconds, shown as "2:05". A duration
        // of "60" gives "1:00", and "45" gives "45 seg". Text that does not parse, such as "abc",
        // throws NumberFormatException and is shown as "abc seg".
        try {
            int duration = Integer.parseInt(recording.duration);
            if (duration > 59) {
                int minutes = duration / 60;
                int seconds = duration - minutes * 60;
                StringBuilder formatted = new StringBuilder();
                if (seconds < 10) {
                    formatted.append("0");
                    formatted.append(seconds);
                    formatted.append("");
                } else {
                    formatted.append("");
                    formatted.append(seconds);
                    formatted.append("");
                }
                durationText = minutes + ":" + formatted.toString();
            } else {
                durationText = recording.duration + " seg";
            }
        } catch (Exception ex) {
            StringBuilder fallback = new StringBuilder();
            fallback.append(recording.duration).append(" seg");
            durationText = fallback.toString();
        }
        holder.durationView.setText(durationText);
        StringBuilder dateText = new StringBuilder();
        dateText.append(recording.startTime).append(" ").append(recording.startDate);
        holder.dateView.setText(dateText.toString());
        // Only the exact value "Entrante" gets the first icon, and every other call type gets the
        // second.
        if (recording.callType.equals("Entrante")) {
            holder.typeIcon.setImageResource(R.drawable.llamdrecivida);
        } else {
            holder.typeIcon.setImageResource(R.drawable.llamdalevantada);
        }
        SharedPreferences prefs = context.getSharedPreferences("f", Context.MODE_PRIVATE);
        String mode = prefs.getString("a", "");
        int color;
        // When key "a" in preferences "f" equals "1", the card gets a fixed colour. Otherwise the
        // same "color_share" key mapping as in PromotionAdapter.openInCustomTab applies, with
        // unknown keys keeping the default.
        if (Objects.equals(mode, "1")) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#240e48"));
        } else {
            SharedPreferences colorPrefs = context.getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String colorKey = colorPrefs.getString("colorkey", "");
            if (Objects.equals(colorKey, "") || Objects.equals(colorKey, "null")) {
                colorKey = "defecto";
            }
            color = -13330213;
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
            holder.cardView.setCardBackgroundColor(color);
        }
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    public static final class RecordingViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleView;
        public final TextView durationView;
        public final TextView dateView;
        public ImageButton playButton;
        public ImageView typeIcon;
        public final SwipeLayout swipeLayout;
        public final CardView cardView;

        public RecordingViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.titleView = view.findViewById(R.id.textView);
            this.durationView = view.findViewById(R.id.textView3);
            this.dateView = view.findViewById(R.id.textView4);
            LinearLayout layout = view.findViewById(R.id.linearfondo);
            this.swipeLayout = view.findViewById(R.id.swipe);
            this.playButton = view.findViewById(R.id.imageButton2);
            ImageView imageView = view.findViewById(R.id.imageView);
            this.typeIcon = view.findViewById(R.id.imageView2);
            this.cardView = view.findViewById(R.id.car);
        }
    }
}
