/*
 * Pulls promotion emails from an IMAP inbox on a background thread, turns each matching message
 * into a PromoData, stores it in the local promotions table and posts a notification for it.
 * Either constructor decrypts the mailbox credentials with AesCipher and starts a MailFetchTask on
 * the thread pool. The two-argument constructor first checks the "share_ultimacarga" timestamp so
 * it fetches only when about an hour has passed, and it also re-arms a repeating alarm aimed at
 * PromocionReceiver. doInBackground fills the task's promotions list and success flag, which
 * onPostExecute reads on the main thread to save timestamps, write rows and call showNotification.
 * The context, preferences and folder fields are shared between the outer instance and its task.
 */
package app.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.mellabex.bagdata.PromocionReceiver;
import com.mellabex.bagdata.PromocionesActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.Servicio_USSD;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.search.FlagTerm;

import app.model.PromoData;
import app.qr.AppUtils;
import app.storage.PromotionStore;

public final class PromoMailFetcher {

    public Context context;
    /**
     * Inbox opened by the running task. It is reset to null once a fetch finishes or fails with a
     * MessagingException.
     */
    public Folder folder;
    /**
     * Holds two millisecond timestamps stored as strings. "share_ultimafechadescargapromo" is the
     * last successful download and is compared with each message's sent date. "share_ultimacarga"
     * is the last load and throttles the two-argument constructor. onPostExecute writes both.
     */
    public SharedPreferences preferences;
    /**
     * Rebuilt on every showNotification call. It is attached to the notification only when the
     * promotion has an image path.
     */
    public RemoteViews notificationView;

    /**
     * Starts a fetch every time, with no throttling. An exception while decrypting or starting the
     * task is printed and swallowed, so construction always completes, though possibly without a
     * fetch.
     */
    public PromoMailFetcher(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("share_ultimafechadescargapromo", Context.MODE_PRIVATE);
        try {

            AesCipher aesCipher = new AesCipher();
            String user = aesCipher.transform(ApkInstaller.pendingName);
            String pass = Servicio_USSD.ussdText;

            String password = aesCipher.transform(ApkInstaller.pendingPath);
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // in the default serial queue.
            PromoMailFetcher.MailFetchTask mailFetchTask = new PromoMailFetcher.MailFetchTask(user, password);
            mailFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Throttled variant. The int argument only selects this overload and is not read.
     */
    public PromoMailFetcher(Context context,int a) {
        preferences = context.getSharedPreferences("share_ultimafechadescargapromo", Context.MODE_PRIVATE);
        this.context = context;
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();

        // "0" means no load has been recorded yet. In that case calendar1 stays at the current
        // time, and the second test of the condition below forces a fetch.
        long format2 = Long.parseLong(Objects.requireNonNull(preferences.getString("share_ultimacarga", "0")));
        if(  format2 != 0){
            calendar1.setTimeInMillis(format2);
        }
        // Arguments are (earlier, later), so the result is the seconds elapsed since the last
        // load. For example, a last load at 10:00:00 and a current time of 10:59:30 give 3570,
        // which passes the 3540-second (59-minute) threshold.
        long numberdium = secondsBetween(calendar1, calendarNow);

        // Fetch at most about once an hour, or always on the first run
        if (numberdium >=3540 || format2 == 0) {

            try {
                AesCipher aesCipher = new AesCipher();
                String user = aesCipher.transform(ApkInstaller.pendingName);
                String pass = Servicio_USSD.ussdText;

                String password = aesCipher.transform(ApkInstaller.pendingPath);
                PromoMailFetcher.MailFetchTask mailFetchTask = new PromoMailFetcher.MailFetchTask(user, password);
                mailFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The alarm is re-armed every time a throttled fetch starts. Cancelling with an
                // equal PendingIntent (same request code 0 and receiver) drops any earlier
                // schedule before the new one is set. Any failure here is silently ignored.
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, PromocionReceiver.class);
                int flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                PendingIntent pintent = PendingIntent.getBroadcast(context, 0, alarmIntent,  flag);
                alarm.cancel(pintent);
                // The first trigger is immediate and the interval is INTERVAL_HOUR / 10, which is
                // 6 minutes. Because the repeat is inexact, the system may shift or batch the
                // deliveries.
                alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR / 10, pintent);
            }catch (Exception ex){

            }
        }

    }

    /**
     * Returns whole days from calendar1 to calendar2, truncated toward zero. For example, a gap of
     * 47 hours gives 1 and a gap of 48 hours gives 2.
     */
    public static long daysBetween(PromoMailFetcher promoMailFetcher, Calendar calendar1, Calendar calendar2) {
        long milliesDiff = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
        return TimeUnit.DAYS.convert(milliesDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Reduces a MIME attachment file name to its last path segment so the written file lands
     * directly in the promotions directory. Backslashes also count as separators, so
     * "a\\b\\img.png" becomes "img.png". "." and ".." map to "", and null stays null.
     */
    private static String attachmentName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName.replace('\\', '/')).getName();
        if (name.equals(".") || name.equals("..")) {
            return "";
        }
        return name;
    }

    /**
     * The first parameter is the earlier instant and the second the later one, whatever their
     * names say. The result is second minus first in whole seconds, truncated, and it is negative
     * when the first instant is later.
     */
    public static long secondsBetween(Calendar calendar2, Calendar calendar1) {
        long milliesDiff = calendar1.getTimeInMillis() - calendar2.getTimeInMillis();
        return TimeUnit.SECONDS.convert(milliesDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds and posts a notification for one promotion. The RemoteViews it creates is stored in
     * the given instance's notificationView field.
     */
    public static void showNotification(PromoMailFetcher PromoMailFetcher, Context context, PromoData promoData) {
        String content;
        String header;
        NotificationChannel mChannel = null;

        NotificationManager m =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Context app_context = context.getApplicationContext();


        PromoMailFetcher.notificationView =
                new RemoteViews(context.getPackageName(),
                        R.layout.custom_promocion);


        NotificationManager notificationManager =
                (NotificationManager)
                        app_context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Used as is below Android O. On O and later it is replaced by a builder bound to the
        // channel created below.
        Notification.Builder mNotifyBuilder = new Notification.Builder(app_context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Promoción";
            String description = "Notifica las promociones";
            // The channel uses maximum importance with lights and vibration. setSound(null, null)
            // clears the channel sound, so these notifications vibrate and flash but stay silent.
            int importance = NotificationManager.IMPORTANCE_MAX;
            mChannel =
                    new NotificationChannel("my_channel_09", name, importance);

            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            mChannel.setSound(null, null);
            // Android ignores a repeat creation of an existing channel id for user-facing
            // settings, so calling this on every notification is harmless.
            notificationManager.createNotificationChannel(mChannel);
            mNotifyBuilder = new Notification.Builder(app_context, "my_channel_09");

        }

        header = promoData.getTitle();
        content = promoData.getSubtile();
        mNotifyBuilder.setSmallIcon(R.drawable.bagdata_logo_notificasion50)
                .setContentTitle(header)
                .setContentText(content);


        mNotifyBuilder.setSound(null);
        mNotifyBuilder.setOngoing(false);
        mNotifyBuilder.setWhen(202);
        // Promotions without an image path use the expanded big-text style with title and
        // subtitle. The others use the custom layout and load the image into imageView21 by URI.
        if (promoData.getRutaImage().equals("") || promoData.getRutaImage() == null) {

            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(content);
            bigTextStyle.setBigContentTitle(header);
            bigTextStyle.setSummaryText("");
            mNotifyBuilder.setStyle(bigTextStyle);

        } else {
            mNotifyBuilder.setContent(PromoMailFetcher.notificationView);

            PromoMailFetcher.notificationView
                    .setImageViewUri(R.id.imageView21, Uri.parse(promoData.getRutaImage()));
        }
        Intent resultIntent = new Intent(app_context, PromocionesActivity.class);
        PendingIntent resultPendingIntent;
        // From Android 12 (S) on, a mutability flag is mandatory, so FLAG_MUTABLE is passed; older
        // versions take 0. Request code 1 is shared by every promotion, so all notifications open
        // the same PromocionesActivity intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent =
                    PendingIntent.getActivity(app_context, 1,
                            resultIntent,PendingIntent.FLAG_MUTABLE);
        }
        else{
            resultPendingIntent =
                    PendingIntent.getActivity(app_context, 1,
                            resultIntent, 0);
        }
        mNotifyBuilder.setContentIntent(resultPendingIntent);

        // The id string is the message's sent time in milliseconds, and the cast keeps only its
        // low 32 bits. Posting the same promotion again therefore replaces its earlier
        // notification instead of adding a new one.
        int NOTIFY_ID = (int)Long.parseLong(promoData.getId());

        Time timeStamp = new Time();
        timeStamp.setToNow();

        try {
            m.notify(NOTIFY_ID, mNotifyBuilder.build());
        } catch (Exception ex) {
            // Fallback path. A Random seeded with 1 gives the same first value every time, so
            // fallback notifications replace one another.
            m.notify(new Random(1).nextInt(), mNotifyBuilder.build());
        }
    }

    /**
     * One-shot AsyncTask. doInBackground runs on a pool thread and does all network I/O, parsing
     * and attachment writes. onPostExecute runs on the main thread and does the database writes
     * and notifications. The two halves share the success and promotions fields.
     */
    public final class MailFetchTask extends AsyncTask<Void, Void, Void> {
        public final String user;
        public final String password;
        /**
         * Set to true only after the inbox has been read and promotions built. onPostExecute does
         * nothing while it is false.
         */
        public boolean success;
        /**
         * Created fresh for each run once the store is connected. It is read only when success is
         * true.
         */
        public ArrayList<PromoData> promotions;

        @Override
        public final Void doInBackground(Void[] objects) {

            // getDefaultInstance returns the process-wide shared Session built from the system
            // properties.
            Properties properties = System.getProperties();
            // Permits network and disk access on this worker thread without StrictMode checks.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Session mailSession = Session.getDefaultInstance(properties);
            IMAPStore store = null;
            try {
                store = (IMAPStore) mailSession.getStore("imap");
                // Plain IMAP on port 143 with the decrypted credentials. A refused login or
                // connection raises MessagingException, which the outer catch handles.
                store.connect("imap.nauta.cu", 143, user, password);

                if (store.isConnected()) {

                    folder = store.getFolder("INBOX");

                    // Opened read-only so reading message contents changes no flags on the server.
                    folder.open(Folder.READ_ONLY);

                    FetchProfile fetchProfile = new FetchProfile();
                    // The SIZE item makes fetch() load message sizes for all search results in one
                    // round trip.
                    fetchProfile.add(IMAPFolder.FetchProfileItem.SIZE);

                    int unread = folder.getUnreadMessageCount();
                    int total = folder.getMessageCount();

                    promotions = new ArrayList<>();

                    Flags seen = new Flags(Flags.Flag.FLAGGED);
                    // A FlagTerm with false matches messages that do not carry the FLAGGED flag.
                    FlagTerm unseenFlagTerm = new FlagTerm(seen, false);
                    Message messages[] = folder.search(unseenFlagTerm);
                    int quantity = messages.length;

                    folder.fetch(messages, fetchProfile);
                    // Taken once so that every message's age is measured against the same instant.
                    Calendar calendarNow = Calendar.getInstance();
                    for (int i = 0; i < messages.length; i++) {

                        Calendar ONow = Calendar.getInstance();
                        ONow.setTimeInMillis(messages[i].getSentDate().getTime());
                        Calendar calendar1 = Calendar.getInstance();
                        // Re-read for each message, but it changes only in onPostExecute, so all
                        // iterations see the same value. If nothing is stored, calendar1 is the
                        // current time, so only messages dated after that moment pass the second
                        // filter.
                        long format2 = Long.parseLong(Objects.requireNonNull(preferences.getString("share_ultimafechadescargapromo", "0")));
                        if(  format2 != 0){
                            calendar1.setTimeInMillis(format2);
                        }

                        long numberdium = 0;
                        String asunto = "";
                        if (messages[i].getSubject() != null) {
                            asunto = asunto + messages[i].getSubject();

                        }
                        // First filter keeps messages sent less than two whole days ago. For
                        // example, a message 47 hours old gives 1 and is kept, while one 48 hours
                        // old gives 2 and is skipped.
                        numberdium = PromoMailFetcher.daysBetween(PromoMailFetcher.this, ONow, calendarNow);
                        if (numberdium < 2) {

                            String cad2 = "   " + secondsBetween(ONow, calendar1);
                            // Gives the last download time minus the sent time, so a negative
                            // value means the message arrived after the last download. For
                            // example, a download at 12:00:00 and a message sent at 12:05:00 give
                            // -300, which is kept if the subject matches exactly.
                            numberdium = secondsBetween(ONow, calendar1);
                            // Only promotions sent after the last download
                            if (numberdium < 0 &&
                                    (asunto.equals("Promoción BAGData") ||
                                            asunto.equals("Promoción BAGData"))) {

                                PromoData promoData = new PromoData();
                                promoData.setFecha(messages[i].getSentDate().toString());
                                // The sent time in milliseconds is the promotion's key in the
                                // database and its notification id. Two messages with the same
                                // sent time share one id.
                                promoData.setId(String.valueOf(messages[i].getSentDate().getTime()));

                                // Copies the sender from the first '<' to the end, or the whole
                                // string if there is no '<', then strips the angle brackets. This
                                // drops a display name and keeps only the bracketed address.
                                String cad=  messages[i].getFrom()[0].toString();
                                int size= cad.length();
                                String validcad="";
                                for(int x= Math.max(cad.indexOf("<"), 0);x<size;x++)
                                {
                                    try{
                                        validcad=validcad+cad.charAt(x);
                                    }catch (Exception ex){
                                        break;
                                    }
                                }

                                promoData.setAndres(validcad.replace("<", "").replace(">", ""));
                                if (messages[i].getSubject() != null) {
                                    promoData.setSujetc(messages[i].getSubject());
                                }
                                else promoData.setSujetc("");

                                // A plain-text body is split on the markers "Men: " and "Url: ".
                                // For "Sale Men: Half price Url: abc" the title is "Sale ", the
                                // subtitle "Half price " and the url "abc", with surrounding
                                // spaces kept. Because the test is > 0, a marker at position 0
                                // counts as absent.
                                if (messages[i].isMimeType("text/*")) {
                                    try {
                                        promoData.setMensaje((String) messages[i].getContent());
                                        String output2 = promoData.getMessage();
                                        String lab;
                                        String url;
                                        String tittle;
                                        String subtittle;
                                        String out2 = output2;
                                        // Body layout: "<title>Men: <subtitle>Url: <url>"
                                        if (output2.indexOf("Men: ") > 0) {
                                            out2 = out2.substring(0, out2.indexOf("Men: "));
                                            if (output2.indexOf("Url: ") <= 0) {
                                                lab = output2.substring(output2.indexOf("Men: ") + "Men: ".length());
                                                url = "";
                                            } else {
                                                lab = output2.substring(output2.indexOf("Men: ") + "Men: ".length(), output2.indexOf("Url: "));
                                                url = output2.substring(output2.indexOf("Url: ") + "Url: ".length());
                                            }

                                        } else if (output2.indexOf("Url: ") <= 0) {
                                            // With neither marker present, the whole body becomes
                                            // both title and subtitle, and the url is empty.
                                            lab = out2;
                                            url = "";

                                        } else {
                                            // With only "Url: " present, the title is the text
                                            // before it, and both subtitle and url receive the
                                            // text after it.
                                            out2 = out2.substring(0, out2.indexOf("Url: "));
                                            lab = output2.substring(output2.indexOf("Url: ") + "Url: ".length());
                                            url = output2.substring(output2.indexOf("Url: ") + "Url: ".length());
                                        }
                                        tittle = out2;
                                        subtittle = lab;
                                        promoData.setTitle(tittle);
                                        promoData.setSubtitle(subtittle);
                                        promoData.setUrl(url);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Each part of a multipart message is handled in turn. Non-text
                                // parts are written to disk as the promotion image, and text parts
                                // are split like a plain body. A later part of the same kind
                                // overwrites the values set by an earlier one.
                                if (messages[i].isMimeType("multipart/*")) {

                                    try {
                                        Multipart multipart = (Multipart) messages[i].getContent();
                                        int count = multipart.getCount();

                                        for (int jj = 0; jj < multipart.getCount(); jj++) {

                                            Part bodyPart = multipart.getBodyPart(jj);

                                            if (!(bodyPart.isMimeType("text/*"))){
                                                String output = "";

                                                // Non-text parts are saved as the promotion image
                                                try {
                                                    FileOutputStream writedata;
                                                    // The shared external folder is preferred when
                                                    // ApkInstaller.canWrite accepts it and a test file
                                                    // can be written there. Otherwise the Promociones
                                                    // subfolder under the app-specific external files
                                                    // directory is used.
                                                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BAGData" + File.separator + "Promociones");
                                                    String ruta = context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath() + "/BAGData" + File.separator + "Promociones";
                                                    if(ApkInstaller.canWrite(file.toString()) ) {
                                                        System.out.println("Tienes permisos para escribir en la ruta.");
                                                        if(!ApkInstaller.writeTestFile(file.toString()+File.separator+"test_file.txt")) {
                                                            file = new File(ruta);
                                                        }
                                                    } else {
                                                        file = new File(ruta);
                                                    }
                                                    if (!file.exists()) {
                                                        // The result of mkdirs is not checked. If the
                                                        // directory is still missing, FileOutputStream
                                                        // throws an IOException, which the catch below
                                                        // prints, and no image path is set.
                                                        file.mkdirs();
                                                    }

                                                    String attachmentName = attachmentName(bodyPart.getFileName());
                                                    output =  file.getAbsolutePath() + File.separator+attachmentName;

                                                    // On a name clash, the sent time in milliseconds is
                                                    // prepended with no separator. For example, an
                                                    // existing "img.png" leads to a new file named
                                                    // "1234img.png" when the sent time is 1234.
                                                    if (new File(output).exists()) {

                                                        output = file.getAbsolutePath() + File.separator +    messages[i].getSentDate().getTime() + "" + attachmentName;

                                                    }
                                                    writedata = new FileOutputStream(output);

                                                    InputStream inputstream = bodyPart.getInputStream();

                                                    byte[] buffer = new byte[1000];
                                                    int len;

                                                    // read returns -1 at the end of the stream, which
                                                    // ends the loop. Each pass copies at most 1000
                                                    // bytes.
                                                    while ((len = inputstream.read(buffer)) > 0) {
                                                        writedata.write(buffer, 0, len);
                                                    }
                                                    writedata.close();
                                                    inputstream.close();
                                                    // Stores an absolute file path, which
                                                    // showNotification later passes to Uri.parse for the
                                                    // image view.
                                                    promoData.setImagePath(output);


                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {

                                                try {
                                                    promoData.setMensaje((String) bodyPart.getContent());
                                                    String output2 = promoData.getMessage();
                                                    String lab;
                                                    String url;
                                                    String tittle;
                                                    String subtittle;
                                                    // Same marker split as for plain bodies. Here
                                                    // output2 itself is cut down to become the title,
                                                    // while the subtitle and url are read from the
                                                    // untouched stored message.
                                                    if (output2.indexOf("Men: ") > 0) {
                                                        output2 = output2.substring(0, output2.indexOf("Men: "));
                                                        if (promoData.getMessage().indexOf("Url: ") <= 0) {
                                                            lab = promoData.getMessage().substring(promoData.getMessage().indexOf("Men: ") + "Men: ".length());
                                                            url = "";
                                                        } else {
                                                            lab = promoData.getMessage().substring(promoData.getMessage().indexOf("Men: ") + "Men: ".length(), promoData.getMessage().indexOf("Url: "));
                                                            url = promoData.getMessage().substring(promoData.getMessage().indexOf("Url: ") + "Url: ".length());

                                                        }

                                                    } else if (promoData.getMessage().indexOf("Url: ") <= 0) {
                                                        lab = promoData.getMessage().toString();
                                                        url = "";

                                                    } else {
                                                        output2 = output2.substring(0, output2.indexOf("Url: "));
                                                        lab = promoData.getMessage().substring(promoData.getMessage().indexOf("Url: ") + "Url: ".length());
                                                        url = promoData.getMessage().substring(promoData.getMessage().indexOf("Url: ") + "Url: ".length());

                                                    }

                                                    tittle = output2;
                                                    subtittle = lab;
                                                    promoData.setTitle(tittle);
                                                    promoData.setSubtitle(subtittle);
                                                    promoData.setUrl(url);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // The promotion is added even if parsing its body failed, keeping
                                // whatever fields were set before the failure.
                                promotions.add(promoData);
                            }
                        }
                    }
                    try {
                        // Errors while closing the folder are ignored so the store still closes
                        // and success is still set.
                        folder.close(true);
                    } catch (Exception ex) {
                    }
                    store.close();

                    folder = null;
                    // Reached only after every message has been processed.
                    success = true;

                } else {
                    success = false;
                }
            } catch (MessagingException e) {
                e.printStackTrace();
                try {
                    // Best-effort cleanup. success stays false, so onPostExecute saves no
                    // timestamps and the next run covers the same time window again.
                    if (folder != null && folder.isOpen()) folder.close(false);
                } catch (Exception ex) {
                }
                try {
                    if (store != null) store.close();
                } catch (Exception ex) {
                }
                folder = null;
                success = false;
                return null;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            // Both timestamps are set to the moment this method runs, not to the moment the inbox
            // was read.
            if (success) {
                Calendar calendar1 = Calendar.getInstance();

                AppUtils.savePreference(preferences, "share_ultimafechadescargapromo","" + calendar1.getTimeInMillis());
                preferences.edit().putString("share_ultimacarga", String.valueOf(calendar1.getTimeInMillis())).apply();
                int size = promotions.size();
                // The database is opened once for the whole loop. Each promotion is looked up by
                // id: an existing row is updated and a missing one is inserted.
                PromotionStore promotionStore = new PromotionStore(context);
                promotionStore.openDatabase();
                for (int ii = 0; ii < promotions.size(); ii++) {

                    if(promotionStore.isDatabaseOpen()) {
                        PromoData promoData = promotions.get(ii);
                        boolean retorno = false;
                        if( promotionStore.isDatabaseOpen()) {
                                String codigo = promoData.getId();
                                PromoData promoData1 = null;
                                if(promotionStore.isDatabaseOpen()) {

                                    // Reads every row of misPromociones and compares column 0 with
                                    // the id, stopping at the first match. The cost grows with
                                    // table size times the number of promotions.
                                    Cursor cursor = promotionStore.database.query(false, "misPromociones", null, null, null, null, null, null, null);
                                    if (cursor.moveToFirst()) {
                                        do {
                                            new PromoData();
                                            if (codigo.equals(cursor.getString(0))) {
                                                promoData1 = new PromoData();
                                                promoData1.setId(cursor.getString(0));
                                                promoData1.setAndres(cursor.getString(1));
                                                promoData1.setMensaje(cursor.getString(2));
                                                promoData1.setFecha(cursor.getString(3));
                                                promoData1.setSujetc(cursor.getString(4));
                                                promoData1.setImagePath(cursor.getString(5));
                                                promoData1.setUrl(cursor.getString(6));
                                                promoData1.setTitle(cursor.getString(7));
                                                promoData1.setSubtitle(cursor.getString(8));

                                                break;
                                            }
                                        } while (cursor.moveToNext());

                                    }
                                    cursor.close();
                                }
                                if (promoData1 != null)
                                    retorno = true;
                            }

                        if (retorno) {

                            if(promotionStore.isDatabaseOpen()){
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("id", promoData.getId());
                                contentValues.put("andres", promoData.getAndres());
                                contentValues.put("mensaje", promoData.getMessage());
                                contentValues.put("fecha", promoData.getFecha());
                                contentValues.put("sujetc", promoData.getSujetc());
                                contentValues.put("rutaimagen", promoData.getRutaImage());
                                contentValues.put("url", promoData.getUrl());
                                contentValues.put("titulo", promoData.getTitle());
                                contentValues.put("subtitulo", promoData.getSubtile());
                                // SQLite column names are case-insensitive, so "ID" matches the
                                // "id" column written above.
                                promotionStore.database.update("misPromociones",contentValues,"ID =?",new String[]{promoData.getId()});
                            }


                        } else {
                            if(promotionStore.isDatabaseOpen()) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("id", promoData.getId());
                                contentValues.put("andres", promoData.getAndres());
                                contentValues.put("mensaje", promoData.getMessage());
                                contentValues.put("fecha", promoData.getFecha());
                                contentValues.put("sujetc", promoData.getSujetc());
                                contentValues.put("rutaimagen", promoData.getRutaImage());
                                contentValues.put("url", promoData.getUrl());
                                contentValues.put("titulo", promoData.getTitle());
                                contentValues.put("subtitulo", promoData.getSubtile());
                                try {
                                    // An insert failure is ignored, and the notification is still
                                    // posted below.
                                    promotionStore.database.insert("misPromociones",null,contentValues);
                                }catch (Exception ex)
                                {

                                }

                            }


                        }
                    }

                    String codigo = promotions.get(ii).getAndres();
                    String fasdunto = promotions.get(ii).getSujetc();
                    String andres = promotions.get(ii).getMessage();
                    String fasdecha = promotions.get(ii).getFecha();
                    String fashoradunto = promotions.get(ii).getRutaImage();


                    // Posted for every fetched promotion, whether or not its row was written.
                    showNotification(PromoMailFetcher.this, context, promotions.get(ii));
                }

                // Closed only when open. The PromotionStore instance is not reused after this.
                if(promotionStore.isDatabaseOpen())
                    promotionStore.database.close();
            }
        }

        /**
         * Nothing to prepare on the main thread before the fetch.
         */
        @Override
        public final void onPreExecute() {

        }

        /**
         * Keeps the decrypted credentials for doInBackground. An AsyncTask executes only once, so
         * each fetch needs a new task.
         */
        public MailFetchTask(String user, String password) {

            this.user = user;
            this.password = password;

        }


    }
}
