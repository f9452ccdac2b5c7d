/*
 * Screen for adding or editing a saved web entry with a title, subtitle, URL and optional icon
 * image. onCreate wires the fields and mirrors the title and subtitle into a live preview. When
 * the screen is launched with a non-empty "id" extra, onCreate loads that record from
 * WebsDatabase, fills the form and sets originalUrl and editingId to mark edit mode. A picked
 * image arrives through onActivityResult, which sets selectedImageUri and a proposed file path.
 * Pressing OK shows a progress dialog and starts SaveWebTimer, whose onFinish validates the input,
 * writes a downscaled PNG, saves the record, updates MisWebs.adapter and closes the screen with
 * result 7961.
 */
package com.mellabex.bagdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.qr.AppUtils;
import app.ui.ApkInstaller;
import app.ui.DataRecord;
import app.ui.WebsDatabase;
import androidx.appcompat.app.AppCompatActivity;

public class AddWeb extends AppCompatActivity {
    public EditText nameField;
    public EditText urlField;
    public EditText imagePathField;
    public EditText subtitleField;
    public TextView nameLabel;
    public TextView urlLabel;
    /**
     * Created anew on each OK press and dismissed by SaveWebTimer.onFinish, so the click handler
     * and the timer share it.
     */
    public ProgressDialog progressDialog;
    public ImageView clearImageButton;
    public ImageView imagePreview;
    /**
     * Opened in SaveWebTimer.onFinish for the save, and closed before that method returns whenever
     * it was opened.
     */
    public WebsDatabase webDatabase;
    /**
     * Current image source: a content Uri from the picker, or a file path parsed from a stored
     * record. Null means no image, and the save then stores an empty note instead of aborting.
     */
    public Uri selectedImageUri;
    /**
     * Non-null only in edit mode, where it holds the URL the record had when loaded. The save uses
     * it to delete the old entry when the URL changed and to pick the "updated" toast.
     */
    public String originalUrl = null;
    /**
     * Request code passed to startActivityForResult for the image picker and matched again in
     * onActivityResult.
     */
    public int pickImageRequestCode = 3472;
    /**
     * -9 marks a new entry. In edit mode it holds the stored record's count, which the save uses
     * both as the record's count and as its index in MisWebs.adapter.webs.
     */
    public int editingId = -9;

    // Main activity lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogo_addweb);
        ImageView buttonOk = findViewById(R.id.img_dialog_fullscreen_ok);
        LinearLayout editFieldsContainer = findViewById(R.id.lineareditext);
        LinearLayout progressView = findViewById(R.id.linearprogress);
        editFieldsContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made per press, and showing it is wrapped so that a failure to
                // display it does not stop the save from starting.
                progressDialog = new ProgressDialog(AddWeb.this);
                progressDialog.setMessage("Guardando Web..");
                progressDialog.setCanceledOnTouchOutside(false);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
                // The save runs in the timer's onFinish about 200 ms later on the UI thread, so
                // the dialog can be drawn before the blocking database and file work.
                new SaveWebTimer().start();
            }
        });
        ((ImageView) findViewById(R.id.img_dialog_fullscreen_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                // Closing without saving returns the same result code, 7961, as a successful save,
                // with an empty Intent.
                setResult(7961, resultIntent);
                finish();
            }
        });
        nameField = findViewById(R.id.editextnombre);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors the title into the preview label on every change, including the
                // programmatic setText when an existing record is loaded.
                nameLabel.setText(nameField.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        subtitleField = findViewById(R.id.editextsustitulo);
        subtitleField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The subtitle text is mirrored into urlLabel; the URL field itself has no
                // watcher.
                urlLabel.setText(subtitleField.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearImageButton = findViewById(R.id.imageViewborrarimagen);
        clearImageButton.setVisibility(View.GONE);
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the path to empty also fires the imagePathField watcher, which repeats
                // these resets, so both routes leave the same state.
                imagePathField.setText("");
                imagePreview.setImageResource(R.drawable.shapecirculo);
                selectedImageUri = null;
                clearImageButton.setVisibility(View.GONE);
            }
        });
        urlField = findViewById(R.id.editexturl);
        imagePathField = findViewById(R.id.editextimagen);
        imagePathField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty path, whether typed, cleared by the button or loaded from a record
                // without an image, drops the selected image and restores the placeholder. Any
                // non-empty text only shows the clear button and loads nothing.
                if (charSequence.toString().equals("")) {
                    clearImageButton.setVisibility(View.GONE);
                    imagePreview.setImageResource(R.drawable.shapecirculo);
                    selectedImageUri = null;
                } else {
                    clearImageButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // These preview views are looked up after the watchers that use them are registered. This
        // works only because no field text changes before this point, so any prefill must stay
        // after these lookups.
        nameLabel = findViewById(R.id.nombre);
        urlLabel = findViewById(R.id.url);
        imagePreview = findViewById(R.id.imagen);
        LinearLayout colorBackground = findViewById(R.id.linearfondo);
        ((ImageView) findViewById(R.id.imagebuscarimagen)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A title is required before picking because onActivityResult builds the image
                // file name from it.
                if (!AppUtils.textEquals(nameField, "")) {
                    Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickImageIntent.setType("image/*");
                    startActivityForResult(pickImageIntent, pickImageRequestCode);
                } else {
                    android.view.animation.Animation shakeAnim = android.view.animation.AnimationUtils.loadAnimation(AddWeb.this, R.anim.shake);
                    nameField.setAnimation(shakeAnim);
                    nameField.setError("Escriba un Título");
                    Toast.makeText(AddWeb.this, "Escriba un Título", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // getExtras() is null when no extras were passed; the exception is swallowed and hid stays
        // empty. A missing key gives null. In both cases the method returns with a blank form for
        // a new entry.
        String hid = "";
        try {
            hid = getIntent().getExtras().getString("id");
        } catch (Exception e) {
        }
        if (hid == null || hid.equals("")) return;
        String id = getIntent().getExtras().getString("id");
        // Edit mode: the record is looked up by the id extra, and the database is closed right
        // after reading.
        WebsDatabase database = new WebsDatabase(this);
        database.openDatabase();
        if (!database.isOpen()) {
            Toast.makeText(this, "Error opteniendo los datos de la web", Toast.LENGTH_SHORT).show();
            return;
        }
        DataRecord storedWeb = database.findWeb(getIntent().getExtras().getString("id"));
        database.closeDatabase();
        if (storedWeb != null) {
            // Field mapping used throughout: name is the title, code the subtitle, label the URL,
            // note the image file path and count the list index.
            nameField.setText(storedWeb.name);
            subtitleField.setText(storedWeb.code);
            urlField.setText(storedWeb.label);
            this.originalUrl = storedWeb.label;
            this.editingId = storedWeb.count;
            // Setting the path fires the path watcher, so an empty note resets the preview and
            // selectedImageUri.
            imagePathField.setText(storedWeb.note);
            if (!storedWeb.note.equals("")) {
                try {
                    // The preview is restored only when the stored file still exists. A missing
                    // file leaves the path text but keeps selectedImageUri null, so a later save
                    // stores an empty note.
                    File imgFile = new File(storedWeb.note);
                    if (imgFile.exists()) {
                        imagePreview.setImageURI(Uri.parse(storedWeb.note));
                        selectedImageUri = Uri.parse(storedWeb.note);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Activity result callback
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a completed pick for this screen's request code
        // replaces the image.
        if (resultCode == -1 && requestCode == pickImageRequestCode) {
            selectedImageUri = data.getData();
            imagePreview.setImageURI(selectedImageUri);
            // The path is built from the current title, so the title Noticias gives <external
            // storage>/BAGData/ImagenesWeb/Noticias.png, and setting it shows the clear button.
            // The file is only written by the save step, which may choose another directory.
            String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BAGData/ImagenesWeb/" + this.nameField.getText().toString() + ".png";
            imagePathField.setText(imagePath);
            String targetUrl = data.getData() + "";
        } else if (AppUtils.textEquals(imagePathField, "")) {
            selectedImageUri = null;
        }
    }

    // Save web task
    public final class SaveWebTimer extends CountDownTimer {
        public SaveWebTimer() {
            super(200L, 5L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!AppUtils.textEquals(nameField, "")) {
                android.view.animation.Animation shakeAnim;
                if (!AppUtils.textEquals(urlField, "")) {
                    if (urlField.getText().toString().contains("http://") || urlField.getText().toString().contains("https://")) {
                        webDatabase = new WebsDatabase(AddWeb.this);
                        webDatabase.openDatabase();
                        // Target of break saving: a break jumps past the remaining save logic to
                        // the closeDatabase call and the final dialog dismiss, leaving the record
                        // unsaved.
                        saving:
                        if (webDatabase.isOpen()) {
                            DataRecord webRecord = new DataRecord();
                            webRecord.name = nameField.getText().toString();
                            // status holds the layout resource id of the list row.
                            webRecord.status = R.layout.adptermisweb;
                            StringBuilder storageDirBuilder = new StringBuilder();
                            storageDirBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("BAGData/ImagenesWeb/");
                            // Fallback: use external files dir
                            File externalFilesDir = getExternalFilesDir((Environment.getDataDirectory().getAbsolutePath()));
                            String savePathBase = externalFilesDir.getAbsolutePath() + "/BAGData/ImagenesWeb/";
                            String finalStoragePath = storageDirBuilder.toString();
                            String targetPath;
                            // The shared external directory is used only when
                            // ApkInstaller.canWrite accepts it and ApkInstaller.writeTestFile
                            // succeeds there. Otherwise the app-specific directory from
                            // getExternalFilesDir is used, with the same BAGData/ImagenesWeb/
                            // suffix.
                            if (ApkInstaller.canWrite(finalStoragePath)) {
                                // Try writing test file
                                System.out.println("Tienes permisos para escribir en la ruta.");
                                String testFile = finalStoragePath + "test_file.txt";
                                if (!ApkInstaller.writeTestFile(testFile)) {
                                    targetPath = savePathBase;
                                } else {
                                    targetPath = finalStoragePath;
                                }
                            } else {
                                // No write permission
                                targetPath = savePathBase;
                            }
                            // targetPath is the value stored in the record's note. The file itself
                            // is written to chosen below, which is computed by the same rule.
                            targetPath = targetPath + nameField.getText().toString() + ".png";
                            boolean savedImage = false;
                            Uri imageUri = selectedImageUri;
                            // The selected Uri is decoded through a throwaway ImageView and
                            // re-encoded in memory as a lossless PNG, whatever its original
                            // format.
                            ImageView tempImageView = new ImageView(AddWeb.this);
                            byte[] imageBytes = null;
                            try {
                                tempImageView.setImageURI(imageUri);
                                BitmapDrawable drawable = (BitmapDrawable) tempImageView.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                imageBytes = baos.toByteArray();
                            } catch (Exception e) {
                                if (imageUri != null) {
                                    Toast.makeText(AddWeb.this, "No se pudo guardar la imagen", Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (imageBytes != null) {
                                // Save resized image
                                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BAGData/ImagenesWeb/";
                                String externalDir = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath() + "/BAGData/ImagenesWeb/";
                                String chosen;
                                if (ApkInstaller.canWrite(savePath)) {
                                    System.out.println("Tienes permisos para escribir en la ruta.");
                                    chosen = ApkInstaller.writeTestFile(savePath + "test_file.txt") ? savePath : externalDir;
                                } else {
                                    chosen = externalDir;
                                }
                                File imageDir = new File(chosen);
                                // mkdirs also creates missing parent directories. If that fails,
                                // dirExists is false and nothing is written.
                                boolean dirExists = imageDir.exists() || imageDir.mkdirs();
                                // Counts as saved only when the directory exists
                                savedImage = dirExists;
                                if (dirExists) {
                                    try {
                                        chosen = chosen + nameField.getText().toString() + ".png";
                                        try (FileOutputStream fos = new FileOutputStream(new java.io.File(chosen))) {
                                            fos.write(imageBytes);
                                        }
                                        // Load bitmap options to subsample
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        try (FileInputStream boundsStream = new FileInputStream(new File(chosen))) {
                                            android.graphics.BitmapFactory.decodeStream(boundsStream, null, options);
                                        }
                                        int width = options.outWidth;
                                        int height = options.outHeight;
                                        int scale = 1;
                                        int reqSize = 70;
                                        // Doubles the sample size while both sides would still be
                                        // at least 70 after another halving. For 1000x600 the
                                        // scale goes 1, 2, 4, 8 and stops because 1000/8/2 = 62,
                                        // so decoding gives about 125x75. Images under 140 px on
                                        // either side keep scale 1.
                                        while (width / scale / 2 >= reqSize && height / scale / 2 >= reqSize) {
                                            scale *= 2;
                                        }
                                        BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
                                        scaledOptions.inSampleSize = scale;
                                        Bitmap resizedBitmap;
                                        // The downsampled bitmap is re-encoded as PNG and
                                        // overwrites the full-size file at the same path.
                                        try (FileInputStream scaledStream = new FileInputStream(new File(chosen))) {
                                            resizedBitmap = android.graphics.BitmapFactory.decodeStream(scaledStream, null, scaledOptions);
                                        }
                                        ByteArrayOutputStream scaledOutputStream = new ByteArrayOutputStream();
                                        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, scaledOutputStream);
                                        byte[] resizedBytes = scaledOutputStream.toByteArray();
                                        try (FileOutputStream fos2 = new FileOutputStream(new java.io.File(chosen))) {
                                            fos2.write(resizedBytes);
                                        }
                                    } catch (IOException e) {
                                        Toast.makeText(AddWeb.this, "No se pudo guardar la imagen", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                        savedImage = false;
                                    }
                                }
                            }
                            // With no image selected the record is saved with an empty note. A
                            // selected image that could not be written aborts the save instead.
                            if (savedImage) {
                                webRecord.note = targetPath;
                            } else {
                                webRecord.note = "";
                                if (selectedImageUri != null) {
                                    Toast.makeText(AddWeb.this, "No se pudo guardar la imagen", Toast.LENGTH_SHORT).show();
                                    break saving;
                                }
                            }
                            webRecord.code = subtitleField.getText().toString();
                            webRecord.label = urlField.getText().toString();
                            webRecord.value = "";
                            // New entries take the current item count of MisWebs.adapter, which is
                            // the index they will be appended at; edits keep their original index.
                            webRecord.count = editingId == -9 ? MisWebs.adapter.getItemCount() : editingId;
                            // In edit mode with a changed URL, deleteWeb is called with the old
                            // URL before saving. Failures are only printed, so the save still
                            // proceeds.
                            if (originalUrl != null && !originalUrl.equals(urlField.getText().toString())) {
                                try {
                                    webDatabase.deleteWeb(originalUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (webDatabase.saveWeb(webRecord)) {
                                int insertedId;
                                // The list is brought in line with the save: a new entry is
                                // inserted at the end, and an edit is removed and re-inserted at
                                // the same index so its position is kept. Adapter errors are
                                // printed and do not block finishing.
                                if (editingId == -9) {
                                    insertedId = MisWebs.adapter.getItemCount();
                                } else {
                                    try {
                                        MisWebs.adapter.webs.remove(editingId);
                                        MisWebs.adapter.notifyItemRemoved(editingId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    insertedId = editingId;
                                }
                                try {
                                    MisWebs.adapter.webs.add(insertedId, webRecord);
                                    MisWebs.adapter.notifyItemInserted(insertedId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The success path closes the database itself and returns, so it
                                // skips the close and dismiss at the end of onFinish.
                                webDatabase.closeDatabase();
                                Toast.makeText(AddWeb.this, originalUrl == null ? "Añadida con Éxito" : "Se actualizó con Éxito", Toast.LENGTH_SHORT).show();
                                // MisWebs.pendingWebName is cleared and result 7961 is returned
                                // only after a successful save.
                                MisWebs.pendingWebName = "";
                                Intent result = new Intent();
                                setResult(7961, result);
                                finish();
                                return;
                            } else {
                                // On a failed save with an image selected, the file at targetPath
                                // is removed. The loop below only runs when that path turns out to
                                // be a directory.
                                Toast.makeText(AddWeb.this, "Error al guardar la WEB", Toast.LENGTH_SHORT).show();
                                if (selectedImageUri != null) {
                                    // Delete the saved image
                                    try {
                                        File imageFile = new File(targetPath);
                                        if (!imageFile.exists()) {
                                            break saving;
                                        }
                                        if (imageFile.isFile()) {
                                            imageFile.delete();
                                            break saving;
                                        }
                                        File[] contents = imageFile.listFiles();
                                        if (contents != null) {
                                            for (File f : contents) {
                                                if (f.isDirectory()) {
                                                    deleteFile(f.getAbsolutePath());
                                                }
                                                if (f.isFile()) {
                                                    f.delete();
                                                }
                                            }
                                        }
                                        imageFile.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // Dismissed here as well; the final dismiss below tolerates
                                    // an already dismissed dialog.
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            Toast.makeText(AddWeb.this, "Error al abrir la base de datos de sus web", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after a break saving, a failed save, or a database that did not
                        // open.
                        webDatabase.closeDatabase();
                    } else {
                        shakeAnim = android.view.animation.AnimationUtils.loadAnimation(AddWeb.this, R.anim.shake);
                        urlField.setAnimation(shakeAnim);
                        urlField.setError("La url debe de constar con http:// o https://");
                        Toast.makeText(AddWeb.this, "La url debe de constar con http:// o https://", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    shakeAnim = android.view.animation.AnimationUtils.loadAnimation(AddWeb.this, R.anim.shake);
                    urlField.setAnimation(shakeAnim);
                    urlField.setError("Escriba la URL de la Web");
                    Toast.makeText(AddWeb.this, "Escriba la URL de la Web", Toast.LENGTH_SHORT).show();
                }
            } else {
                android.view.animation.Animation shakeAnim = android.view.animation.AnimationUtils.loadAnimation(AddWeb.this, R.anim.shake);
                nameField.setAnimation(shakeAnim);
                nameField.setError("Escriba un Título");
                Toast.makeText(AddWeb.this, "Escriba un Título", Toast.LENGTH_SHORT).show();
            }
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    // Status bar color
    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence both calls before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        SharedPreferences prefs = getSharedPreferences("f", Context.MODE_PRIVATE);
        LinearLayout root = findViewById(R.id.fondo);
        window.setStatusBarColor(Color.parseColor("#240e48"));
        String theme = prefs.getString("a", "");
        if (theme.equals("1")) { }
    }
}
