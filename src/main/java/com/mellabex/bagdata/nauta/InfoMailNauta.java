/*
 * Shows mailbox statistics for one IMAP account and lets the user list, read and delete its
 * messages. Each network action first checks connectivity and credentials. When the user name is
 * empty it opens the credential screen with request code 6932. Otherwise it starts an AsyncTask
 * that opens its own IMAP connection on port 143 with STARTTLS required, shows a progress dialog
 * and updates views in onPostExecute. The screen switches between a statistics panel and a message
 * list. The list, its per-row selection flags and the options menu are shared by the delete
 * button, the Marcar item and the delete task. Each delete path ends by running the statistics
 * task again, so counts and sizes reflect the removal.
 */
package com.mellabex.bagdata.nauta;

import app.adapter.FormatHelper;
import access.AccessChecker;
import mail.MailAdapter;
import mail.MailItem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Service;
import javax.mail.Session;

public class InfoMailNauta extends AppCompatActivity {
    /**
     * Credentials handed to every task. onCreate restores them from the share_usercorreo
     * preferences, or they come from the credential screen's result. An empty user name makes each
     * action open that screen instead of connecting.
     */
    public String userName = "";
    public String password = "";
    public SharedPreferences userPrefs;
    public CheckBox sentCheck;
    public CheckBox trashCheck;
    public CheckBox inboxCheck;
    /**
     * Folder handles assigned on worker threads by the list, body and delete tasks and set back to
     * null once closed. The statistics task declares locals with the same names and leaves these
     * fields untouched.
     */
    public Folder inboxFolder;
    public Folder sentFolder;
    public Folder trashFolder;
    /**
     * Display strings written by LoadStatsTask on its worker thread and copied into the text views
     * by its onPostExecute, which runs only after doInBackground has returned.
     */
    public String unreadCount;
    public String trashCount;
    public String sentCount;
    public String inboxCount;
    public String inboxSize;
    public String trashSize;
    public String sentSize;
    public String totalCount;
    public String totalSize;
    /**
     * Delete-selected button. It starts hidden and is made visible only by a successful
     * message-list load, which is also what fills mailItems.
     */
    public FloatingActionButton deleteFab;

    public ListView mailList;
    /**
     * Inbox summary rows kept in the order the server returned the messages, so row i stands for
     * IMAP message number i+1. It is null until LoadMessagesTask first runs and is replaced by a
     * new list on each run.
     */
    public ArrayList<MailItem> mailItems;
    public ScrollView infoScroll;
    /**
     * Whether the last Marcar press selected every row. Each press flips it, and a freshly shown
     * list resets it to false.
     */
    public boolean allSelected = false;
    /**
     * Menu saved by onCreateOptionsMenu, where item 0 is Usuario and item 1 is Marcar. Other
     * methods show and hide items by these positions, so they need the menu to have been created
     * first.
     */
    public Menu optionsMenu;
    public TextView inboxCountView;
    public TextView unreadCountView;
    public TextView trashCountView;
    public TextView sentCountView;
    public TextView inboxSizeView;
    public TextView extraView;
    public TextView sentSizeView;
    public TextView trashSizeView;
    public TextView totalCountView;
    public TextView userLabel;
    public TextView totalSizeView;
    /**
     * Disabled in onCreate, so it only displays the progress value derived from the total size
     * once statistics load.
     */
    public SeekBar sizeBar;
    /**
     * Theme name resolved in onStart and turned into a text color by applyTextColor.
     */
    public String themeColor;
    /**
     * Preferences file f. onStart reads key a from it, and a stored 1 forces the blanco theme over
     * any saved color.
     */
    public SharedPreferences flagPrefs;


    /**
     * Loads the inbox summary list when online and a user name is known. With no user name it
     * opens the credential screen, whose result arrives in onActivityResult under 6932. With no
     * network it only shows a toast.
     */
    public void Catgarcorreosrecividos(View v) {
        if (isNetworkAvailable(this)) {
            if (userName.length() == 0) {
                Intent intent = new Intent(this, registrousercorreo.class);
                startActivityForResult(intent, 6932);
            } else
            {
                // The thread pool executor lets this load run next to any other running task
                // instead of queuing behind it on AsyncTask's serial default executor.
                new LoadMessagesTask(userName, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {

            Toast.makeText(this, "No está conectado a ninguna red", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Applies the same network and user-name checks as Catgarcorreosrecividos, but refreshes the
     * per-folder counts and sizes through LoadStatsTask instead of listing messages.
     */
    public void actualizardatos(View v) {
        if (isNetworkAvailable(this)) {
            if (userName.length() == 0) {
                Intent intent = new Intent(this, registrousercorreo.class);
                startActivityForResult(intent, 6932);
            } else
                {
                    new LoadStatsTask(userName, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
        } else {

            Toast.makeText(this, "No está conectado a ninguna red", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every return to the foreground, so the activity finishes itself
        // whenever AccessChecker.isAllowed reports false, even after an earlier pass allowed it.
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBackPressed() {
        // From the message list, back returns to the statistics panel, hides the delete button and
        // restores the menu to show Usuario and hide Marcar. From the panel it opens MainActivity
        // and finishes this activity.
        if (mailList.getVisibility() == View.VISIBLE) {
            mailList.setVisibility(View.GONE);
            infoScroll.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);
            optionsMenu.getItem(1).setVisible(false);
            optionsMenu.getItem(0).setVisible(true);
        } else {
            Intent returnIntent = new Intent(this, MainActivity.class);
            startActivity(returnIntent);
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Only the credential screen's result is handled. A screen closed without a result can
        // deliver a null intent; getStringExtra then throws, and the empty catch keeps the current
        // credentials and label.
        if (requestCode == 6932) {
            try {
                // The extras are read under the keys USER and PASWOR, so the credential screen has
                // to put its result under exactly these keys.
                userName = returnIntent.getStringExtra("USER");
                password = returnIntent.getStringExtra("PASWOR");
                userLabel.setText(userName);

            } catch (Exception ex) {

            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_info_mail_nauta);
        setTitle((CharSequence) "E-Mail Nauta");
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        flagPrefs = getSharedPreferences("f", MODE_PRIVATE);
        TextView mailManageLabel = (TextView)

                findViewById(R.id.textView50ttee);
        mailList = (ListView)

                findViewById(R.id.listViewcorreos);
        userLabel = (TextView)

                findViewById(R.id.textView50);
        inboxCountView = (TextView)

                findViewById(R.id.textView55);
        unreadCountView = (TextView)

                findViewById(R.id.textView56);
        trashCountView = (TextView)

                findViewById(R.id.textView58);
        sentCountView = (TextView)

                findViewById(R.id.textView57);
        inboxSizeView = (TextView)

                findViewById(R.id.textView59);
        extraView = (TextView)

                findViewById(R.id.textView60);
        sentSizeView = (TextView)

                findViewById(R.id.textView61);
        trashSizeView = (TextView)

                findViewById(R.id.textView62);
        totalCountView = (TextView)

                findViewById(R.id.textView64);
        totalSizeView = (TextView)

                findViewById(R.id.textView65);
        sizeBar = (SeekBar)

                findViewById(R.id.seekBartooo);
        // The bar is a read-only gauge, so touches are disabled.
        sizeBar.setEnabled(false);

        infoScroll = (ScrollView)
                findViewById(R.id.scrollView7);

        // The activity opens on the statistics panel. The list replaces it only after
        // LoadMessagesTask succeeds.
        infoScroll.setVisibility(View.VISIBLE);
        mailList.setVisibility(View.GONE);

        inboxCheck = (CheckBox)
                findViewById(R.id.checkBoxentrada);
        sentCheck = (CheckBox)
                findViewById(R.id.checkBoxenviaa);
        trashCheck = (CheckBox)
                findViewById(R.id.checkBoxeliminadosss);
        deleteFab = (FloatingActionButton)
                findViewById(R.id.fab);
        // Counts the rows marked selected. When at least one is marked, it asks for confirmation
        // before DeleteSelectedTask flags those inbox messages. With none it only shows a toast.
        deleteFab.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             int selected = 0;
                                             for (int i = 0; i < mailItems.size(); i++) {
                                                 if (((MailItem) mailItems.get(i)).selected) {
                                                     selected++;
                                                 }
                                             }
                                             if (selected != 0) {

                                                 AlertDialog.Builder builder = new AlertDialog.Builder(InfoMailNauta.this);
                                                 builder.setTitle("Confirme eliminación");
                                                 // The wording follows the count: one marked row
                                                 // gives the singular message, while three give the
                                                 // plural message showing 3.
                                                 if (selected == 1) {
                                                     builder.setMessage("Se eliminará " + selected + " correo selecionado");
                                                 } else {
                                                     builder.setMessage("Se eliminarán " + selected + " correos selecionados");
                                                 }
                                                 // Cancelar uses the empty CancelListener, so
                                                 // pressing it only closes the dialog and nothing is
                                                 // deleted.
                                                 builder.setNeutralButton("Cancelar", new CancelListener());
                                                 builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                                                     @Override
                                                     public void onClick(DialogInterface dialog, int which) {
                                                         // The task receives the credentials held at the
                                                         // moment the user confirms, and reads the selection
                                                         // flags from mailItems while it runs.
                                                         new DeleteSelectedTask(userName, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                     }
                                                 });
                                                 builder.create().show();
                                             } else {
                                                 Toast.makeText(InfoMailNauta.this, "No hay correos selecionados", Toast.LENGTH_LONG).show();
                                             }
                                         }


                                     }

        );
        deleteFab.setVisibility(View.GONE);
        // Saved credentials are used only when the stored user name is neither empty nor the
        // literal text null. Otherwise userName stays empty, so the first network action opens the
        // credential screen.
        userPrefs = getSharedPreferences("share_usercorreo", MODE_PRIVATE);
        if (!userPrefs.getString("keycusercorreo", "").equals("") && !userPrefs.getString("keycusercorreo", "").equals("null")) {

            userName = userPrefs.getString("keycusercorreo", "");
            password = userPrefs.getString("keypasscorreo", "");
            userLabel.setText(userName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem newItem) {
        // The up arrow enabled in onCreate goes through the same logic as the back key, including
        // leaving the list view first.
        if (newItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Items are told apart by their title text, so these strings must match the ones passed to
        // menu.add in onCreateOptionsMenu.
        String string = newItem.getTitle().toString();
        switch (string) {
            case "Marcar":
                // Sets every row to the opposite of allSelected and switches the Marcar icon to
                // match. With an empty list no row or icon changes, but allSelected still flips.
                for (int i = 0; i < mailItems.size(); i++) {
                    if (this.allSelected) {
                        ((MailItem) this.mailItems.get(i)).selected = false;
                        this.optionsMenu.getItem(1).setIcon(R.drawable.checkbocfalse);
                    } else {
                        ((MailItem) this.mailItems.get(i)).selected = true;
                        this.optionsMenu.getItem(1).setIcon(R.drawable.checkboctrue);
                    }
                }
                this.allSelected = !this.allSelected;
                // A new adapter is attached so every row is drawn again with its new selection
                // state. The item click listener is attached again with it.
                this.mailList.setAdapter(new MailAdapter(this, this.mailItems));
                this.mailList.setOnItemClickListener(new InfoMailItemClickListener(this));
                return true;
            case "Usuario":
                // Reopens the credential screen so another account can be entered. The new values
                // arrive through onActivityResult.
                Intent returnIntent = new Intent(this, registrousercorreo.class);
                startActivityForResult(returnIntent, 6932);
                return true;
            default:
                return super.onOptionsItemSelected(newItem);
        }
    }

    /**
     * Counts all messages in INBOX, Sent and Trash plus unread inbox messages, and sums message
     * sizes per folder in one read-only session. It formats the three sizes and their total as
     * text and shows everything in onPostExecute. The completed flag and errorMessage tell
     * onPostExecute which path to take.
     */
    public final class LoadStatsTask extends AsyncTask<Void, Void, Void> {
        public final String user;
        public final String pass;
        public ProgressDialog progressDialog;
        /**
         * Scratch text reused for each of the four sizes; it is cleared before each one is built.
         */
        public String sizeText = "";
        public boolean completed;
        /**
         * Shown as a toast on failure. One text is set when the store reports it is not connected,
         * another when a MessagingException is caught.
         */
        public String errorMessage = "";

        public LoadStatsTask(String usermail, String pass) {
            this.user = usermail;
            this.pass = pass;
        }

        @Override
        public void onPreExecute() {
            // The dialog is created here on the UI thread and dismissed at the start of
            // onPostExecute.
            this.progressDialog = new ProgressDialog(InfoMailNauta.this);
            this.progressDialog.setMessage("Cargando información");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            boolean success = true;
            Service store = null;
            String tempMotion;
            // These locals shadow the activity's folder fields, so within this method the shared
            // fields are never read or changed.
            Folder inboxFolder = null;
            Folder sentFolder = null;
            Folder trashFolder = null;
            try {
                // This object is the JVM's System properties, and getDefaultInstance returns one
                // shared Session created on its first call. Every task here therefore ends up with
                // these same STARTTLS settings.
                Properties props = System.getProperties();
                props.put("mail.imap.starttls.enable", "true");
                props.put("mail.imap.starttls.required", "true");
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                Session session = Session.getDefaultInstance(props);

                if (inboxFolder == null) {
                    store = session.getStore("imap");
                    // Port 143 with starttls.required means the plain connection must be upgraded
                    // to TLS before login; if the server does not offer the upgrade, connect
                    // throws instead of continuing.
                    store.connect("imap.nauta.cu", 143, user, pass);
                    success = store.isConnected();
                    if (!success) {
                        errorMessage = "Reintente ..Error al conectar";
                    }
                } else {
                    store = null;
                }

                // A false connection result skips all folder work and keeps the retry text. A
                // thrown MessagingException goes to the catch below with a different text.
                if (!success) {
                    this.completed = false;
                } else {
                    IMAPStore backmail = (IMAPStore) store;

                    if (inboxFolder == null) {
                        inboxFolder = backmail.getFolder("INBOX");
                        sentFolder = backmail.getFolder("Sent");
                        trashFolder = backmail.getFolder("Trash");

                        // Mode 1 is Folder.READ_ONLY, which is enough for counting messages and
                        // reading sizes.
                        inboxFolder.open(1);
                        sentFolder.open(1);
                        trashFolder.open(1);
                    }

                    // Counts are kept as strings for the text views and parsed back to add them
                    // up. For example, 10 sent, 25 inbox and 3 trash messages give a totalCount of
                    // 38.
                    sentCount = String.valueOf(sentFolder.getMessageCount());
                    unreadCount = String.valueOf(inboxFolder.getUnreadMessageCount());
                    inboxCount = String.valueOf(inboxFolder.getMessageCount());
                    trashCount = String.valueOf(trashFolder.getMessageCount());

                    int total = Integer.parseInt(sentCount) + Integer.parseInt(inboxCount) + Integer.parseInt(trashCount);
                    totalCount = total + "";
                    // Prefetching the SIZE item with one fetch per folder lets the getSize calls
                    // below use values already loaded, instead of asking the server message by
                    // message.
                    FetchProfile fp = new FetchProfile();
                    fp.add(IMAPFolder.FetchProfileItem.SIZE);
                    Message[] inboxMessages = inboxFolder.getMessages();
                    inboxFolder.fetch(inboxMessages, fp);
                    Message[] sentMessages = sentFolder.getMessages();
                    sentFolder.fetch(sentMessages, fp);
                    Message[] trashMessages = trashFolder.getMessages();
                    trashFolder.fetch(trashMessages, fp);
                    // Sizes are summed as doubles so the later division into KB or MB keeps its
                    // fractional part.
                    Double inboxBytes = Double.valueOf(0.0D);
                    Double sentBytes = Double.valueOf(0.0D);
                    Double trashBytes = Double.valueOf(0.0D);

                    int i;

                    for (i = 0; i < inboxMessages.length; i++) {
                        inboxBytes = Double.valueOf(inboxBytes.doubleValue() + ((double) inboxMessages[i].getSize()));
                    }

                    for (i = 0; i < sentMessages.length; i++) {
                        sentBytes = Double.valueOf(sentBytes.doubleValue() + ((double) sentMessages[i].getSize()));
                    }

                    for (i = 0; i < trashMessages.length; i++) {
                        trashBytes = Double.valueOf(trashBytes.doubleValue() + ((double) trashMessages[i].getSize()));
                    }

                    // Four passes turn the three folder totals and their sum into text. Passes 0
                    // to 3 store into inboxSize, sentSize, trashSize and totalSize, in that order.
                    i = 0;

                    // 0: entrada, 1: enviados, 2: papelera, 3: total
                    while (i < 4) {
                        Double folderSize = Double.valueOf(0.0D);
                        if (i == 0) {
                            folderSize = inboxBytes;
                        } else if (i == 1) {
                            folderSize = sentBytes;
                        } else if (i == 2) {
                            folderSize = trashBytes;
                        } else if (i == 3) {
                            folderSize = Double.valueOf((inboxBytes.doubleValue() + sentBytes.doubleValue()) + trashBytes.doubleValue());
                        }

                        // Both branches below use the same unit rules. 1048576 bytes or more print
                        // in MB, more than 1024 print in KB, and anything smaller prints in bytes,
                        // each cut to at most two decimals.
                        int s;

                        // Texto del tamaño con hasta dos decimales
                        if (i < 3) {
                            sizeText = "";
                            // For MB, the quotient's string is copied up to two characters past
                            // the decimal point. A shorter string makes charAt throw, and the
                            // catch skips that step. For example, 2621440 bytes gives 2.5 and
                            // prints 2.5 MB, while 3000000 bytes gives 2.86102... and prints 2.86
                            // MB, truncated rather than rounded.
                            if (folderSize.doubleValue() >= 1048576.0D) {
                                tempMotion = "" + (folderSize.doubleValue() / 1048576.0D);
                                int charsToEnd = tempMotion.indexOf(".");
                                sizeText = "";
                                for (s = 0; s < charsToEnd + 3; s++) {
                                    try {
                                        sizeText += tempMotion.charAt(s) + "";
                                    } catch (Exception ex2) {
                                    }
                                }
                                sizeText = sizeText + " MB";
                            } else if (folderSize.doubleValue() <= 1024.0D || folderSize.doubleValue() >= 1048576.0D) {
                                // For bytes, a zero total prints 0 B. Any other value up to 1024
                                // keeps its double form with the same cut, so 512 bytes prints
                                // 512.0 B.
                                sizeText = "" + folderSize;
                                if (folderSize.doubleValue() != 0.0D) {
                                    tempMotion = "" + folderSize;
                                    int charsToEnd = sizeText.indexOf(".");
                                    sizeText = "";
                                    for (s = 0; s < charsToEnd + 3; s++) {
                                        try {
                                            sizeText += tempMotion.charAt(s) + "";
                                        } catch (Exception ex3) {
                                        }
                                    }
                                    sizeText = sizeText + " B";
                                } else {
                                    sizeText = "0 B";
                                }
                            } else {
                                // KB values are cut the same way. For example, 2000 bytes is
                                // 1.953125 KB and prints 1.95 KB.
                                tempMotion = "" + (folderSize.doubleValue() / 1024.0D);
                                int charsToEnd = tempMotion.indexOf(".");
                                sizeText = "";
                                for (s = 0; s < charsToEnd + 3; s++) {
                                    try {
                                        sizeText += tempMotion.charAt(s) + "";
                                    } catch (Exception ex1) {
                                    }
                                }
                                sizeText = sizeText + " KB";
                            }

                        } else {
                            // The total follows the same three rules. For example, a combined 1536
                            // bytes prints 1.5 KB.
                            sizeText = "";
                            if (folderSize.doubleValue() >= 1048576.0D) {
                                tempMotion = "" + (folderSize.doubleValue() / 1048576.0D);
                                int charsToEnd = tempMotion.indexOf(".");
                                sizeText = "";
                                for (s = 0; s < charsToEnd + 3; s++) {
                                    try {
                                        sizeText += tempMotion.charAt(s) + "";
                                    } catch (Exception ex4) {
                                    }
                                }
                                sizeText = sizeText + " MB";
                            } else if (folderSize.doubleValue() <= 1024.0D || folderSize.doubleValue() >= 1048576.0D) {
                                sizeText = "" + folderSize;
                                if (folderSize.doubleValue() != 0.0D) {
                                    tempMotion = "" + folderSize;
                                    int charsToEnd = sizeText.indexOf(".");
                                    sizeText = "";
                                    for (s = 0; s < charsToEnd + 3; s++) {
                                        try {
                                            sizeText += tempMotion.charAt(s) + "";
                                        } catch (Exception ex7) {
                                        }
                                    }
                                    sizeText = sizeText + " B";
                                } else {
                                    sizeText = "0 B";
                                }

                            } else {
                                tempMotion = "" + (folderSize.doubleValue() / 1024.0D);
                                int charsToEnd = tempMotion.indexOf(".");
                                sizeText = "";
                                for (s = 0; s < charsToEnd + 3; s++) {
                                    try {
                                        sizeText += tempMotion.charAt(s) + "";
                                    } catch (Exception ex6) {
                                    }
                                }
                                sizeText = sizeText + " KB";
                            }

                        }
                        if (i == 0) {
                            inboxSize = sizeText;
                        } else if (i == 1) {
                            sentSize = sizeText;
                        } else if (i == 2) {
                            trashSize = sizeText;
                        } else if (i == 3) {
                            totalSize = sizeText;
                        }
                        i++;
                    }

                    // Folders are closed before the store. The finally block below then closes the
                    // store, whether counting succeeded or threw a MessagingException.
                    inboxFolder.close(true);
                    sentFolder.close(true);
                    trashFolder.close(true);
                    inboxFolder = null;
                    sentFolder = null;
                    trashFolder = null;
                    this.completed = true;
                }
            } catch (MessagingException mex) {

                // A MessagingException from connecting, opening a folder or fetching ends here
                // with completed false. onPostExecute then shows this text instead of updating the
                // views.
                mex.printStackTrace();
                this.completed = false;
                errorMessage = "revise usuario ,contraseña o su conexión";
            } finally {
                closeStore(store);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // This runs on the UI thread after doInBackground returns, which is why the view
            // updates happen here rather than in the worker.
            this.progressDialog.dismiss();
            if (this.completed) {
                inboxCountView.setText(inboxCount);
                unreadCountView.setText(unreadCount);
                trashCountView.setText(trashCount);
                sentCountView.setText(sentCount);
                inboxSizeView.setText(inboxSize);
                extraView.setText(null);
                trashSizeView.setText(trashSize);
                sentSizeView.setText(sentSize);
                totalCountView.setText(totalCount);
                totalSizeView.setText(totalSize);
                totalSize.contains("MB");
                totalSize.contains("KB");
                totalSize.replace("B", "").replace("M", "").replace("K", "").replace(" ", "");
                // The gauge value is the total size text with its unit letters, spaces and decimal
                // point removed. For example, 2.5 MB gives 25, 1.95 KB gives 195 and 0 B gives 0.
                int s = Integer.parseInt(totalSize.replace("B", "").replace("M", "").replace("K", "").replace(" ", "").replace(".", ""));
                sizeBar.setProgress(s);
            } else {
                // The text shown here was chosen in doInBackground according to where the failure
                // happened.
                Toast.makeText(InfoMailNauta.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the sender, subject and sent date of every inbox message into a new mailItems list,
     * behind a horizontal progress bar the user can cancel. On success it swaps the screen to the
     * message list.
     */
    public final class LoadMessagesTask extends AsyncTask<Void, Void, Void> {
        public final InfoMailNauta outer = InfoMailNauta.this;
        public final String user;
        public final String pass;
        public ProgressDialog progressDialog;
        /**
         * Set on the UI thread by the progress dialog's cancel listener, and checked by the worker
         * loop before each message.
         */
        public boolean cancelled = false;
        public int messageCount = 0;
        public boolean completed;

        public LoadMessagesTask(String usermail, String pass) {
            this.user = usermail;
            this.pass = pass;
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(InfoMailNauta.this);
            this.progressDialog.setMessage("Cargando información");
            this.progressDialog.setCanceledOnTouchOutside(false);
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which displays the per-message position
            // set inside the loop.
            this.progressDialog.setProgressStyle(1);
            // Touches outside the dialog are ignored, but cancelling it, for example with the back
            // key, sets cancelled, and the loop stops before its next message.
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoadMessagesTask.this.cancelled = true;
                }
            });
            this.progressDialog.setProgress(0);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            boolean success = true;
            Service store = null;
            try {
                Properties props = System.getProperties();
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                props.put("mail.imap.starttls.enable", "true");
                props.put("mail.imap.starttls.required", "true");
                Session session = Session.getDefaultInstance(props);
                store = session.getStore("imap");
                store.connect("imap.nauta.cu", 143, this.user, this.pass);
                success = store.isConnected();
                if (success) {
                    IMAPStore backmail = (IMAPStore) store;
                    inboxFolder = backmail.getFolder("INBOX");
                    // Mode 1 opens INBOX read-only, since listing changes nothing on the server.
                    inboxFolder.open(1);
                    FetchProfile fp = new FetchProfile();
                    fp.add(IMAPFolder.FetchProfileItem.SIZE);
                    inboxFolder.getUnreadMessageCount();
                    this.messageCount = inboxFolder.getMessageCount();
                    // The new list is assigned before filling starts, so a cancelled or failed run
                    // leaves mailItems holding only the rows read so far.
                    mailItems = new ArrayList<>(messageCount);

                    int limit = MailAdapter.LIMIT;
                    Message[] inboxMessages = inboxFolder.getMessages();
                    inboxFolder.fetch(inboxMessages, fp);
                    // The bar's maximum is the number of messages, and each pass sets the index of
                    // the message about to be read.
                    this.progressDialog.setMax(inboxMessages.length);
                    for (int i = 0; i < inboxMessages.length; i++) {
                        // Breaking here leaves completed false, so onPostExecute shows the
                        // statistics panel instead of the partial list.
                        if (this.cancelled) {
                            this.completed = false;
                            break;
                        }
                        MailItem mailItem = new MailItem();
                        this.progressDialog.setProgress(i);
                        // Only the first From address is used; a missing or empty From list gives
                        // an empty sender.
                        String fromAdress = "" + (inboxMessages[i].getFrom() != null && inboxMessages[i].getFrom().length > 0 ? inboxMessages[i].getFrom()[0].toString() : "");
                        // Characters 60 and 62 are the angle brackets. A sender written as Name
                        // <box> is cut down to box, and any brackets left over are then removed.
                        int startIndex = fromAdress.indexOf(60);
                        int endIndex = fromAdress.indexOf(62, startIndex);
                        if (startIndex != -1 && endIndex != -1) {
                            fromAdress = fromAdress.substring(startIndex + 1, endIndex);
                        }
                        fromAdress = fromAdress.replace("<", "").replace(">", "");
                        mailItem.from = fromAdress;
                        if (inboxMessages[i].getSubject() != null) {
                            mailItem.subject = inboxMessages[i].getSubject() + "";
                        } else {
                            mailItem.subject = "";
                        }
                        // The date is stored as Date.toString text; a message without a sent date
                        // gets an empty date.
                        mailItem.date = inboxMessages[i].getSentDate() != null ? inboxMessages[i].getSentDate().toString() : "";
                        mailItem.selected = false;
                        mailItems.add(mailItem);

                    }

                    try {
                        // A failure while closing is ignored, so rows already read are still
                        // reported as a completed load.
                        inboxFolder.close(true);
                    } catch (Exception ex) {

                    }
                    inboxFolder = null;

                    // Completed is true only when the loop reached the end without being
                    // cancelled.
                    this.completed = !this.cancelled;
                } else {
                    this.completed = false;
                }
            } catch (MessagingException mex) {
                mex.printStackTrace();
                this.completed = false;
            } finally {
                // Closes the connection on every path that reaches it, including after a
                // MessagingException.
                closeStore(store);
            }
            return null;
        }


        @Override
        @SuppressLint({"RestrictedApi"})
        public void onPostExecute(Void aVoid) {
            this.progressDialog.dismiss();
            MailAdapter adapter;
            // On success the list replaces the statistics panel, and the delete button and Marcar
            // item appear while Usuario is hidden. Selection state resets to none with the
            // unchecked icon.
            if (this.completed) {
                adapter = new MailAdapter(InfoMailNauta.this, mailItems);
                mailList.setAdapter(adapter);
                mailList.setVisibility(View.VISIBLE);
                infoScroll.setVisibility(View.GONE);
                deleteFab.setVisibility(View.VISIBLE);
                optionsMenu.getItem(1).setVisible(true);
                allSelected = false;
                optionsMenu.getItem(0).setVisible(false);
                optionsMenu.getItem(1).setIcon(R.drawable.checkbocfalse);
                mailList.setOnItemClickListener(new InfoMailAdapterClickListener(this));
                return;
            }
            // A failure or a cancellation returns to the statistics panel with an error toast.
            mailList.setVisibility(View.GONE);
            infoScroll.setVisibility(View.VISIBLE);

            Toast.makeText(InfoMailNauta.this, "Error al cargar los correos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the body of one inbox message, chosen by its zero-based row position, and shows it
     * in a WebView inside a dialog.
     */
    public final class LoadMessageBodyTask extends AsyncTask<Void, Void, Void> {
        public final String user;
        public final String pass;
        /**
         * Zero-based position, as in mailItems. doInBackground increments it in place before the
         * lookup, so row 4 reads message 5.
         */
        public int messageIndex;
        public ProgressDialog progressDialog;
        public String content;
        public boolean completed;

        public LoadMessageBodyTask(String usermail, String pass, int indexmessage) {
            this.user = usermail;
            this.pass = pass;
            this.messageIndex = indexmessage;
            this.content = "";
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(InfoMailNauta.this);
            this.progressDialog.setMessage("Cargando información");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            boolean success = true;
            try {
                Properties props = System.getProperties();
                props.put("mail.imap.starttls.enable", "true");
                props.put("mail.imap.starttls.required", "true");
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                Session session = Session.getDefaultInstance(props);
                Service store = session.getStore("imap");
                store.connect("imap.nauta.cu", 143, this.user, this.pass);
                success = store.isConnected();
                if (!success) {
                    this.completed = false;
                } else {
                    IMAPStore backmail = (IMAPStore) store;
                    inboxFolder = backmail.getFolder("INBOX");
                    // Mode 1 opens INBOX read-only.
                    inboxFolder.open(1);

                    // Los mensajes IMAP se numeran desde 1
                    Message cabeza = inboxFolder.getMessage(++this.messageIndex);
                    try {
                        // A text body is taken whole, and any non-text, non-multipart body falls
                        // back to its content's toString. For a multipart body, the first direct
                        // part of a text type is used; if no direct part is text, the content
                        // stays empty.
                        if (cabeza.isMimeType("text/*")) {
                            this.content = (String) cabeza.getContent();
                        } else if (cabeza.isMimeType("multipart/*")) {
                            Multipart obj = (Multipart) cabeza.getContent();
                            int i = 0;

                            while (true) {
                                if (i >= obj.getCount()) {
                                    break;
                                }

                                Part head = obj.getBodyPart(i);
                                if (head.isMimeType("text/*")) {
                                    this.content = (String) head.getContent();
                                    break;
                                }

                                ++i;
                            }
                        } else {
                            this.content = cabeza.getContent().toString();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        success = false;
                    }

                    try {
                        inboxFolder.close(true);
                    } catch (Exception ex) {
                    }

                    inboxFolder = null;
                    this.completed = success;
                    backmail.close();
                }
            } catch (MessagingException mex) {
                mex.printStackTrace();
                this.completed = false;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            this.progressDialog.dismiss();
            if (this.completed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InfoMailNauta.this);
                builder.setTitle("Contenido del Correo");
                WebView wv = new WebView(InfoMailNauta.this);
                // The content is loaded as HTML in UTF-8 with no base URL, so plain-text bodies go
                // through the same HTML rendering.
                wv.loadDataWithBaseURL((String) null, this.content, "text/html", "UTF-8", (String) null);
                builder.setView(wv);
                // A null listener makes Cerrar simply close the dialog.
                builder.setPositiveButton("Cerrar", (DialogInterface.OnClickListener) null);
                builder.create().show();
            } else {
                Toast.makeText(InfoMailNauta.this, "Error al cargar correo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empties whole folders. It needs at least one of the three folder checkboxes, a network
     * connection and a user name, then asks for confirmation naming the chosen folders.
     */
    public void EliminarTodosCorreo(View v) {
        if (inboxCheck.isChecked() || sentCheck.isChecked() || trashCheck.isChecked()) {

            if (isNetworkAvailable(this)) {
                if (userName.length() == 0) {
                    Intent intent = new Intent(this, registrousercorreo.class);
                    startActivityForResult(intent, 6932);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Se eliminar los correos");
                    String message = "";
                    // The confirmation text names each checked folder in the order inbox, sent,
                    // trash, joined through FormatHelper.concatStrings.
                    if (inboxCheck.isChecked()) {
                        message = "Recibidos ";
                    }
                    if (sentCheck.isChecked()) {
                        message = FormatHelper.concatStrings(message, " Enviados ");
                    }
                    if (trashCheck.isChecked()) {
                        message = FormatHelper.concatStrings(message, " En Papelera ");
                    }

                    builder.setMessage("Usted va a elimiar los correos\n\n" + message + "\n");

                    // Si is placed on the neutral button and starts the deletion. No, on the
                    // positive button, uses the empty DismissListener and only closes the dialog.
                    builder.setNeutralButton("Si",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The checkboxes are passed in so the task copies their state
                                    // at the moment the user confirms.
                                    DeleteFoldersTask deleteFoldersTask = new DeleteFoldersTask(userName, password, inboxCheck, sentCheck, trashCheck);
                                    deleteFoldersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                    builder.setPositiveButton("No", new DismissListener());
                    builder.create().show();
                }
            } else {
                Toast.makeText(this, "No está conectado a ninguna red", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Selecione una bandeja e eliminar", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes every message from each chosen folder by flagging it deleted and expunging on close.
     * It reports the result with a toast and, on full success, reloads the statistics.
     */
    public final class DeleteFoldersTask extends AsyncTask<Void, Void, Void> {
        public final String user;
        public final String password;
        public ProgressDialog progressDialog;
        /**
         * Checkbox states copied in the constructor on the UI thread, so doInBackground works from
         * these values and does not read the views.
         */
        public Boolean deleteInbox;
        public Boolean deleteSent;
        public Boolean deleteTrash;
        public boolean completed;
        /**
         * Collects one line for each folder whose flagging failed. A connection or login error
         * replaces it with a single line. onPostExecute treats any text here as failure.
         */
        public String errorLog = "";

        public DeleteFoldersTask(String user, String pass, CheckBox ch1, CheckBox ch2, CheckBox ch3) {
            this.user = user;
            this.password = pass;
            this.deleteInbox = Boolean.valueOf(ch1.isChecked());
            this.deleteSent = Boolean.valueOf(ch2.isChecked());
            this.deleteTrash = Boolean.valueOf(ch3.isChecked());
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(InfoMailNauta.this);
            this.progressDialog.setMessage("Cargando información");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            Service store = null;
            try {
                Properties props = System.getProperties();
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

                props.put("mail.imap.starttls.enable", "true");
                props.put("mail.imap.starttls.required", "true");
                Session session = Session.getDefaultInstance(props);

                store = session.getStore("imap");
                store.connect("imap.nauta.cu", 143, user, password);
                if (store.isConnected()) {
                    IMAPStore backmail = (IMAPStore) store;
                    inboxFolder = backmail.getFolder("INBOX");
                    sentFolder = backmail.getFolder("Sent");
                    trashFolder = backmail.getFolder("Trash");
                    FetchProfile fp = new FetchProfile();
                    fp.add(IMAPFolder.FetchProfileItem.SIZE);
                    int i;
                    if (this.deleteInbox.booleanValue()) {
                        // Mode 2 is Folder.READ_WRITE, which setting the DELETED flag requires.
                        inboxFolder.open(2);
                        Message[] inboxMessages = inboxFolder.getMessages();
                        inboxFolder.fetch(inboxMessages, fp);
                        try {
                            // If a flag call throws partway through, the messages flagged before
                            // it are still expunged by close(true) below, so a folder can end up
                            // partly emptied.
                            for (i = 0; i < inboxMessages.length; i++) {
                                inboxMessages[i].setFlag(Flags.Flag.DELETED, true);
                            }
                        } catch (Exception ex) {
                            this.errorLog += "No se pude eliminar los correos de la bandeja de entrada\n";
                        }

                        // Closing with true expunges, permanently removing every message in this
                        // folder that carries the DELETED flag.
                        inboxFolder.close(true);

                    }
                    if (this.deleteSent.booleanValue()) {
                        // The sent and trash folders follow the same open, flag and expunge steps,
                        // each with its own error line.
                        sentFolder.open(2);
                        Message[] sentMessages = sentFolder.getMessages();
                        sentFolder.fetch(sentMessages, fp);
                        try {
                            for (i = 0; i < sentMessages.length; i++) {
                                sentMessages[i].setFlag(Flags.Flag.DELETED, true);
                            }
                        } catch (Exception ex) {
                            this.errorLog += "No se pude eliminar los correos de la bandeja de salida\n";
                        }
                        sentFolder.close(true);

                    }
                    if (this.deleteTrash.booleanValue()) {
                        trashFolder.open(2);
                        Message[] trashMessages = trashFolder.getMessages();
                        trashFolder.fetch(trashMessages, fp);
                        try {
                            for (i = 0; i < trashMessages.length; i++) {
                                trashMessages[i].setFlag(Flags.Flag.DELETED, true);
                            }
                        } catch (Exception ex) {
                            this.errorLog += "No se pude eliminar los correos de la bandeja de de correos eliminados\n";
                        }
                        trashFolder.close(true);
                    }
                    inboxFolder = null;
                    sentFolder = null;
                    trashFolder = null;
                    // Completed only means the connection worked; per-folder failures are judged
                    // from errorLog.
                    this.completed = true;
                } else {
                    this.completed = false;
                }
            } catch (MessagingException mex) {
                mex.printStackTrace();
                this.completed = false;
                this.errorLog = "Error de conexión , de usuario o contraseña\n";
            } finally {
                closeStore(store);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            this.progressDialog.dismiss();
            // Success needs a completed run and an empty errorLog. If still online, a known user
            // name reloads the statistics to show the emptied folders, and an empty one opens the
            // credential screen.
            if (this.completed && this.errorLog.equals("")) {
                Toast.makeText(InfoMailNauta.this, "correos eliminados", Toast.LENGTH_LONG).show();
                if (isNetworkAvailable(InfoMailNauta.this)) {
                    if (userName.length() == 0) {
                        Intent intent = new Intent(InfoMailNauta.this, registrousercorreo.class);
                        startActivityForResult(intent, 6932);
                    } else {
                        new LoadStatsTask(userName, InfoMailNauta.this.password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                Toast.makeText(InfoMailNauta.this, this.errorLog, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Deletes the inbox messages whose rows are selected in mailItems. It then returns to the
     * statistics panel and reloads them.
     */
    public final class DeleteSelectedTask extends AsyncTask<Void, Void, Void> {
        public final String user;
        public final String pass;
        public ProgressDialog progressDialog;
        public boolean completed;

        public DeleteSelectedTask(String usermail, String pass) {
            this.user = usermail;
            this.pass = pass;
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(InfoMailNauta.this);
            this.progressDialog.setMessage("Eliminando correos");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            boolean success = true;
            try {
                Properties props = System.getProperties();
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                props.put("mail.imap.starttls.enable", "true");
                props.put("mail.imap.starttls.required", "true");
                Session session = Session.getDefaultInstance(props);
                Service store = session.getStore("imap");
                store.connect("imap.nauta.cu", 143, this.user, this.pass);
                success = store.isConnected();
                if (success) {
                    IMAPStore backmail = (IMAPStore) store;
                    inboxFolder = backmail.getFolder("INBOX");
                    // Mode 2 is Folder.READ_WRITE, needed to set the DELETED flag.
                    inboxFolder.open(2);

                    FetchProfile fp = new FetchProfile();
                    fp.add(IMAPFolder.FetchProfileItem.SIZE);

                    inboxFolder.getUnreadMessageCount();
                    inboxFolder.getMessageCount();
                    int limit = MailAdapter.LIMIT;
                    Message[] inboxMessages = inboxFolder.getMessages();

                    inboxFolder.fetch(inboxMessages, fp);

                    // Row i and message i are paired by position, which holds only while the inbox
                    // keeps the order loaded into mailItems. A message beyond the end of the list
                    // makes get throw, and the per-message catch skips it.
                    for (int i = 0; i < inboxMessages.length; i++) {
                        try {
                            if (((MailItem) mailItems.get(i)).selected) {
                                inboxMessages[i].setFlag(Flags.Flag.DELETED, true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Closing with expunge removes the flagged messages, and the store is then
                    // closed directly.
                    inboxFolder.close(true);
                    backmail.close();
                    inboxFolder = null;
                    this.completed = true;
                } else {
                    this.completed = false;
                }
            } catch (MessagingException mex) {
                mex.printStackTrace();
                this.completed = false;
            }
            return null;
        }

        @Override
        @SuppressLint({"RestrictedApi"})
        public void onPostExecute(Void aVoid) {
            this.progressDialog.dismiss();
            // On success the list and its controls are hidden before the statistics reload,
            // because the old rows no longer match the inbox.
            if (this.completed) {
                mailList.setVisibility(View.GONE);
                infoScroll.setVisibility(View.VISIBLE);
                deleteFab.setVisibility(View.GONE);
                optionsMenu.getItem(1).setVisible(false);
                optionsMenu.getItem(0).setVisible(true);
                Toast.makeText(InfoMailNauta.this, "Correos eliminados", Toast.LENGTH_SHORT).show();
                new LoadStatsTask(userName, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // On failure the screen still returns to the statistics panel, and the delete
                // button and menu items keep their current visibility.
                mailList.setVisibility(View.GONE);
                infoScroll.setVisibility(View.VISIBLE);
                Toast.makeText(InfoMailNauta.this, "Error al cargar los correos", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null-safe close used by the tasks' finally blocks. The store is still null there when
     * getStore threw before assignment. Close errors are swallowed so they cannot replace the
     * task's own outcome.
     */
    private void closeStore(Service store) {
        if (store != null) {
            try {
                store.close();
            } catch (MessagingException ignored) {
            }
        }
    }

    /**
     * Returns true only when an active network exists and is both connected and available. With no
     * active network, getActiveNetworkInfo returns null and the result is false. The string passed
     * in is the value of Context.CONNECTIVITY_SERVICE.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added in this order, giving Usuario index 0 and Marcar index 1, the positions
        // the rest of the activity uses. Action flag 2 is SHOW_AS_ACTION_ALWAYS.
        menu.add("Usuario").setIcon(R.drawable.ic_personblanco).setShowAsAction(2);
        menu.add("Marcar").setIcon(R.drawable.checkbocfalse).setShowAsAction(2);
        // Marcar stays hidden until a message list is on screen.
        menu.getItem(1).setVisible(false);
        // Stored for later show and hide calls from the back key and the tasks.
        this.optionsMenu = menu;
        return true;
    }

    /**
     * Reapplies the dark background, the card shapes and the status bar color on every start, and
     * colors two labels by the saved theme.
     */
    @Override
    public void onStart() {
        super.onStart();
        CardView botonloo = (CardView)
                findViewById(R.id.botonloo);
        CardView botonadhaohs = (CardView)
                findViewById(R.id.botonadhaohs);
        CardView botonhaohs = (CardView)
                findViewById(R.id.botonhaohs);
        TextView texttitle = (TextView)
                findViewById(R.id.texttitle);
        TextView texttcompa4 = (TextView)
                findViewById(R.id.texttcompa4);
        flagPrefs = getSharedPreferences("f", MODE_PRIVATE);
        SharedPreferences prefs = getSharedPreferences("color_share", MODE_PRIVATE);
        // An empty or literal null saved theme falls back to defecto. Afterwards, a 1 under key a
        // in preferences f overrides any theme with blanco.
        themeColor = prefs.getString("colorkey", "");
        if (themeColor.equals("") || themeColor.equals("null")) {
            themeColor = "defecto";
        }
        if (!("defecto".equals(themeColor) || "red".equals(themeColor) || "purple".equals(themeColor) || "orange".equals(themeColor) || "pink".equals(themeColor))) {
            "green".equals(themeColor);
        }
        if (flagPrefs.getString("a", "").equals("1")) {
            themeColor = "blanco";
        }

        ((RelativeLayout) findViewById(R.id.fondo)).setBackgroundResource(R.drawable.fondonavegationoscuro);
        // All three card buttons get the same background shape whatever the theme.
        botonloo.setBackgroundResource(R.drawable.shapetabladatos);
        botonadhaohs.setBackgroundResource(R.drawable.shapetabladatos);
        botonhaohs.setBackgroundResource(R.drawable.shapetabladatos);
        applyTextColor(texttitle, themeColor);
        applyTextColor(texttcompa4, themeColor);
        Drawable id = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(id);
        Window window = getWindow();
        // The translucent status flag is cleared and system bar drawing is enabled so that
        // setStatusBarColor below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }

    /**
     * Maps a theme name to an opaque ARGB text color. Unrecognised names, including null, keep the
     * defecto value set on the first line.
     */
    public void applyTextColor(TextView textView, String colorTheme) {
        int color = 0xFF3498DB; // Valor por defecto, igual que "defecto"
        if ("defecto".equals(colorTheme)) {
            color = 0xFF3498DB; // Color específico para "defecto"
        } else if ("red".equals(colorTheme)) {
            color = 0xFFF44336; // Color rojo
        } else if ("purple".equals(colorTheme)) {
            color = 0xFF673AB7; // Color morado
        } else if ("orange".equals(colorTheme)) {
            color = 0xFFFF5722; // Color naranja
        } else if ("pink".equals(colorTheme)) {
            color = 0xFFE91E63; // Color rosa
        } else if ("green".equals(colorTheme)) {
            color = 0xFF4CAF50; // Color verde
        } else if ("blanco".equals(colorTheme)) {
            color = 0xFFFFFFFF; // Color blanco
        } else if ("negro".equals(colorTheme)) {
            color = 0xFF212121; // Color negro
        }
        textView.setTextColor(color);
    }

}
