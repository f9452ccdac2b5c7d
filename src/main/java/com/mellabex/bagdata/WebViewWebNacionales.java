/*
 * Shows the page whose URL arrives in the launching intent's "valuekey" extra, and adds download,
 * image upload and back navigation. Site downloads go to DownloadManager, and the id of the latest
 * one is kept in downloadId. downloadReceiver checks that id and is registered in onResume and
 * unregistered in onPause, so status toasts appear only while the activity is resumed. A file
 * input opens a chooser of gallery and, when possible, camera, and the page's callback waits in
 * filePathCallback until onActivityResult answers it.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebViewWebNacionales extends AppCompatActivity {
    public WebView webView;
    public DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download; each new download overwrites it, so the receiver
     * only reports on the latest one.
     */
    public long downloadId;
    public static final int DEFAULT_INDEX=0;
    /**
     * Request code that onActivityResult matches against the chooser started in onShowFileChooser.
     */
    private static final int REQUEST_SELECT_FILE = 1;
    /**
     * Pending answer for the page's file input; it is answered once, with null meaning cancel, and
     * then cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * file: URI of the temp file given to the camera, used when the chooser result carries no data
     * URI.
     */
    public String cameraPhotoPath;



    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_web_view_web_nacionales);

        //El broadcast para escuchar cuando se haya terminado una descarga se registra en onResume


        //Aqui pregunto por el permiso de escritura en la memoria interna que necesita la descarga
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            /** Se solicitan los permisos de escritura y de cámara si falta alguno */
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Both permissions are asked for together under request code 1 whenever either one
                // is missing.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},1);
        }}

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /** Si no tiene permisos entonces se solicitan */
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        // indicate that you need an erro handler (check inside of the class)
            webView = (WebView) findViewById(R.id.web_view);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // Replaces the plain client set just above, since a WebView keeps only one client;
            // load errors now raise a toast.
            webView.setWebViewClient(new WebViewErrorClient());
            // The page shown is whatever URL the caller put in the "valuekey" extra.
            webView.loadUrl(getIntent().getStringExtra("valuekey"));


        webView.getSettings().setLoadsImagesAutomatically(true);
        // File and content access let the page use file: and content: URIs, such as the image URIs
        // the chooser returns.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

       //Descarga los archivos que ofrece el sitio web mediante el DownloadManager
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The name is guessed from the URL, the Content-Disposition header and the MIME
                // type; the same guess is used as the title and the destination name.
                String filename =  URLUtil.guessFileName(url, contentDisposition, mimetype);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                request.setMimeType(mimetype);
                // The page's cookies and user agent are forwarded, so the download manager fetches
                // the file with the same session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);

                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Descargando archivo");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                // The notification stays visible while the download runs and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // Only with external storage mounted does the file go to the public Downloads
                // folder; otherwise no destination is set and DownloadManager uses its own.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                }
                Toast.makeText(getApplicationContext(), "Descargando archivo", Toast.LENGTH_LONG).show();
                // enqueue returns at once; the outcome arrives later at downloadReceiver, which
                // looks up this id.
                downloadId = downloadManager.enqueue(request);

            }
        });

        // Looks up the same R.id.web_view view again, so these settings also apply to webView.
        WebView myWebView = findViewById(R.id.web_view);
        WebSettings wS = myWebView.getSettings();
        wS.setJavaScriptEnabled(true);
        wS.setAllowFileAccess(true);
        // Compatibility mode lets an https page load some http content, such as images.
        wS.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                // An older request still waiting is answered with null first, so WebView is not
                // left with an unanswered callback.
                if(filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = filePath;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is offered only when some app can handle the capture intent.
                if (takePictureIntent.resolveActivity(WebViewWebNacionales.this.getPackageManager()) != null) {

                    File photoFile = null;

                    try {
                        photoFile = createImageFile(WebViewWebNacionales.this);
                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    }catch(IOException ex) {
                        // Sin archivo de foto la cámara no se ofrece
                    }

                    if(photoFile != null) {
                        // The file: prefix makes a URI string that onActivityResult can parse back
                        // once the camera returns.
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }else {
                        // Without a photo file, the camera entry is dropped and only the gallery
                        // is offered.
                        takePictureIntent = null;
                    }
                }

                // Main chooser target: any openable image from a content provider.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if(takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                }else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Selección de Imagen");
                // The camera goes in as an extra initial entry; an empty array means the gallery
                // alone.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);
                // Returning true tells WebView that filePathCallback will be answered.
                return true;
            }
        });
    }
    //Fin de onCreate
    public static File createImageFile(WebViewWebNacionales webView) throws IOException {
        // The stamp runs from year to second; createTempFile adds random digits after the prefix,
        // so two calls in the same second still get distinct files.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        // Photos are created in the public Pictures directory, not in app-private storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
    /**Aqui capturo la respuesta a la seleccion de imagen*/
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results stays null for a non-OK result or another request code, which the page receives
        // as a cancel.
        Uri[] results = null;

        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_SELECT_FILE) {
                // No page is waiting for an answer, so there is nothing to deliver.
                if(filePathCallback == null) {
                    return;
                }

                // No data URI means the camera wrote to the file named in cameraPhotoPath, so that
                // path becomes the result.
                if(data == null || data.getData() == null) {
                    if(cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                }else {
                    // A picked item arrives as the data URI, which is passed on as the single
                    // result.
                    String dataString = data.getDataString();
                    if(dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }

        // Answered on every outcome, including cancel, then cleared so the next file input starts
        // afresh.
        if(filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
        }
        filePathCallback = null;
        return;
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the page history and only leaves the activity when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    public final class WebViewErrorClient extends WebViewClient {
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Any failed load shows only a short toast; the error code, description and URL are
            // not used.
            Toast.makeText(getApplicationContext(), "Descargando archivo Errorrr", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key is consumed here, so with no page history the activity finishes instead of
        // going through onBackPressed.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                WebViewWebNacionales.this.finish();
            }
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver only listens while the
        // activity is resumed.
        unregisterReceiver(downloadReceiver);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Listens only for download-complete broadcasts.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Filters on downloadId; the extra 0 adds a second id to the filter.
            query.setFilterById(downloadId,0);
            final Cursor cursor = downloadManager.query(query);
            // An empty cursor, such as when the id no longer exists, skips every toast.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                final int status = cursor.getInt(columnIndex);
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                // The reason column explains the failed and paused states, and its value is shown
                // in those toasts.
                final int reason = cursor.getInt(columnReason);

                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        try {
                            // Opening and then closing the downloaded file checks that it is
                            // readable; a failure to open lands in the catch as an IOException.
                            downloadManager.openDownloadedFile(downloadId).close();
                            /** La descarga se completó y abrio.
                             *
                             */
                            Toast.makeText(WebViewWebNacionales.this, "Fichero obtenido con éxito!! ", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(WebViewWebNacionales.this, "Exception: "+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        /** Cuando la descarga falla es este caso
                         *
                         */
                        Toast.makeText(WebViewWebNacionales.this, "FAILED: "+reason, Toast.LENGTH_LONG).show();
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        /** Cuando la descarga queda pausada por algún motivo
                         *
                         */
                        Toast.makeText(WebViewWebNacionales.this, "PAUSED: "+reason, Toast.LENGTH_LONG).show();
                        break;
                    case DownloadManager.STATUS_PENDING:
                        /** Este caso ocurre cuando la descarga está en espera de comenzar
                         *
                         */
                        Toast.makeText(WebViewWebNacionales.this, "PENDING: "+reason, Toast.LENGTH_LONG).show();
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        /** Cuando la descarga está en curso
                         *
                         */
                        Toast.makeText(WebViewWebNacionales.this, "RUNNING: "+reason, Toast.LENGTH_LONG).show();
                        break;
                }
            }
            // Closed on every path, whether or not a row was found.
            cursor.close();
        }
    };
}
