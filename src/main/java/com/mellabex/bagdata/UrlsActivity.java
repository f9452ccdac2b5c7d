/*
 * Hosts a WebView that loads the URL from the launching intent's "valuekey" extra, shows the
 * page's JavaScript dialogs as native AlertDialogs, and lets pages pick images from the camera or
 * a content picker. The inner chrome client stores the page's callback in filePathCallback and
 * starts a chooser with request code 1, and onActivityResult later answers that callback with the
 * picked or captured URI. The download fields are read when the permission result for request code
 * 1234 arrives, so they must already hold the download's values by then. That result enqueues a
 * DownloadManager request and stores its id in downloadId, which the broadcast receiver uses to
 * report that download's status.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.appcompat.app.AppCompatActivity;
import app.adapter.FormatHelper;
import app.qr.AppUtils;
import app.ui.NoOpDialogListener;
import app.ui.OpenWebsClickListener;
import app.ui.ReloadWebClickListener;
import app.ui.StoragePermissionListener;
import app.ui.UrlsBackClickListener;
import app.ui.WebDownloadListener;

public class UrlsActivity extends AppCompatActivity {

	/**
	 * downloadManager stays null until the first download is enqueued in
	 * onRequestPermissionsResult, and the receiver returns early while it is null.
	 */
	public DownloadManager downloadManager;
	/**
	 * Id returned by enqueue; the receiver looks up only this one download, so a newer enqueue
	 * replaces the one being reported.
	 */
	public long downloadId;
	public String downloadUrl;
	public String contentDisposition;
	public String userAgent;
	public String mimeType = "";
	
	/**
	 * A single receiver instance that onCreate and onResume register and onDestroy unregisters.
	 */
	public final DownloadStatusReceiver downloadReceiver = new DownloadStatusReceiver();
	private final class DownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // With no download enqueued yet there is no id to look up.
            if (downloadManager == null) return;
            final DownloadManager.Query query = new DownloadManager.Query();
            // setFilterById takes several ids, so this filter matches downloadId and also 0L; only
            // the first row of the cursor is read below.
            query.setFilterById(downloadId, 0L);
            final Cursor cursor = downloadManager.query(query);
            // An empty cursor, for example when the id is unknown to the download manager, shows
            // no toast.
            if (cursor.moveToFirst()) {
                // status picks which toast is shown, and reason is appended for every state except
                // success, so a failed download shows "FAILED: " followed by its reason code.
                final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                final int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
					try {
						Toast.makeText(UrlsActivity.this, "Fichero obtenido con éxito!! ", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(UrlsActivity.this, FormatHelper.newStringBuilder("Exception: ").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
					}
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Toast.makeText(UrlsActivity.this, new StringBuilder().append("FAILED: ").append(reason).toString(), Toast.LENGTH_LONG).show();
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    Toast.makeText(UrlsActivity.this, new StringBuilder().append("PAUSED: ").append(reason).toString(), Toast.LENGTH_LONG).show();
                } else if (status == DownloadManager.STATUS_PENDING) {
                    Toast.makeText(UrlsActivity.this, new StringBuilder().append("PENDING: ").append(reason).toString(), Toast.LENGTH_LONG).show();
                } else if (status == DownloadManager.STATUS_RUNNING) {
                    Toast.makeText(UrlsActivity.this, new StringBuilder().append("RUNNING: ").append(reason).toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

	/**
	 * Each JavaScript dialog handler shows a native dialog and returns true, which tells the
	 * WebView that the app will confirm or cancel the result itself. The OK button, the Cancel
	 * button and a dismissal each end in one confirm or cancel call, so the page's script always
	 * gets an answer.
	 */
	public final class WebViewChromeClient extends WebChromeClient {
		 
		 @Override 
		 public final boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
			 // The activity field supplies the Context, because this inner class is not a Context
			 // itself.
			 AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			 alert.setTitle("Su web dice:");
			 alert.setMessage(message);
			 alert.setPositiveButton(android.R.string.ok, new JsUnloadOkListener(result));
			 alert.setNegativeButton(android.R.string.cancel, new JsUnloadCancelListener(result));
			 // Dismissing the dialog without pressing a button, for example with back, still
			 // cancels the result, so the page is not left waiting.
			 alert.setOnCancelListener(dialog -> result.cancel());
			 alert.create().show();
			 return true;
		 }

		 @Override 
		 public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			 AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			 alert.setTitle("Su web dice:");
			 alert.setMessage(message);
			 alert.setPositiveButton(android.R.string.ok, new JsAlertOkListener(result));
			 alert.setNegativeButton(android.R.string.cancel, new JsAlertCancelListener(result));
			 alert.setOnCancelListener(dialog -> result.cancel());
			 alert.create().show();
			 return true;
		 }

		 @Override 
		 public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			 AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			 alert.setTitle("Su web dice:");
			 alert.setMessage(message);
			 alert.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(result));
			 alert.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(result));
			 alert.setOnCancelListener(dialog -> result.cancel());
			 alert.create().show();
			 return true;
		 }

		 @Override 
		 public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			 AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			 alert.setTitle("Su web dice:");
			 alert.setMessage(message);
			 // The field starts with the page's default value, and whatever text it holds when OK
			 // is pressed becomes the prompt's return value.
			 final EditText input = new EditText(activity);
			 input.setText(defaultValue);
			 alert.setView(input);
			 alert.setPositiveButton(android.R.string.ok, new JsPromptOkListener(result, input));
			 alert.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(result));
			 alert.setOnCancelListener(dialog -> result.cancel());
			 alert.create().show();
			 return true;
		 }

		 /**
		  * progress runs from 0 to 100: each update shows the bar and the number, so 40 shows
		  * "40", and at 100 the text is cleared and the bar is hidden.
		  */
		 @Override
		 public final void onProgressChanged(WebView view, int progress) {
			loadProgressBar.setProgress(0);
			loadProgressBar.setVisibility(View.VISIBLE);
			loadProgressBar.setProgress(progress);
			loadingText.setText("" + progress);
			if (progress == 100) {
				loadingText.setText("");
				loadProgressBar.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		 public final boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

			// An earlier request still waiting gets null first, so it is closed before its
			// callback is replaced.
			if(UrlsActivity.this.filePathCallback != null) {
				UrlsActivity.this.filePathCallback.onReceiveValue(null);
			}

			// Kept in the activity so that onActivityResult, which receives request code 1, can
			// deliver the result to it.
			UrlsActivity.this.filePathCallback = filePathCallback;
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera option is offered only if some installed app can handle image capture.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			 	File photoFile = null;
			 	try {
			 		// The "PhotoPath" extra receives photoPath as it stands before the update
			 		// below, because the path is set only after the file exists.
			 		photoFile = createImageFile(UrlsActivity.this);
			 		takePictureIntent.putExtra("PhotoPath", photoPath);
			 	} catch (IOException ex) {
			 		// Error occurred while creating the File
			 	}
			 	// Continue only if the File was successfully created
			 	if (photoFile != null) {
			 		// This "file:" plus absolute-path string is what onActivityResult returns when
			 		// the camera reports success without a data URI.
			 		photoPath = FormatHelper.newStringBuilder("file:").append(photoFile.getAbsolutePath()).toString();
			 		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
											   Uri.fromFile(photoFile));
			 	} else {
					// Without a target file the camera intent is dropped, and only the image
					// picker is offered.
					takePictureIntent = null;
				}
			}
	
			// The base picker accepts only openable content of any image type.
			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType("image/*");
	
			Intent[] intentArray;
			if(takePictureIntent != null) {
			 	intentArray = new Intent[]{takePictureIntent};
			} else {
			 	intentArray = new Intent[0];
			}
			
			Intent intentChooser;
			intentChooser = new Intent(Intent.ACTION_CHOOSER);
			intentChooser.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
			intentChooser.putExtra(Intent.EXTRA_TITLE, "Selección de Imagen");
			// The camera intent, if there is one, appears as an extra choice beside the picker,
			// and request code 1 routes the result to onActivityResult.
			intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray); UrlsActivity.this.startActivityForResult(intentChooser, 1);
			// Returning true means the stored callback will be answered later, from
			// onActivityResult.
			return true;
		}
	}

	public String photoPath;
	public ValueCallback<Uri[]> filePathCallback;
	
	/**
	 * Creates an empty .jpg in the shared Pictures directory, named "img_", then the time as
	 * yyyyMMdd_HHmmss, then "_" and a unique part added by createTempFile. It throws IOException
	 * if the file cannot be created there.
	 */
	public static File createImageFile(UrlsActivity activity) throws IOException {
		// Create an image file name
		String timeStamp = FormatHelper.newStringBuilder("img_")
										 .append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()))
										 .append("_").toString();
		String imageFileName = timeStamp;
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(
			imageFileName,  /* prefix */
			".jpg",         /* suffix */
			storageDir      /* directory */
		);
		return imageFile;
	}
	
	public final Intent emptyIntent = new Intent();
	public static final int NO_RESULT = (int)((0));
	/**
	 * Lets the inner classes and the helper listeners reach this activity as a Context.
	 */
	public final UrlsActivity activity = this;
	public TextView loadingText;
	public ProgressBar loadProgressBar;
	public WebView webView;
	public LinearLayout mainLayout,swipeLayout,noInternetLayout,errorLayout;
	public ProgressDialog progressDialog;
	/**
	 * preferences holds the theme flag that onStart reads, and destroyPreferences receives a
	 * marker in onDestroy.
	 */
	public SharedPreferences preferences, destroyPreferences;

	public ImageView firstImageButton,secondImageButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urls);


		// A progress dialog that cannot be cancelled, with a horizontal bar running from 0 to 100.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Descargando a la Carpeta de Descargas");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		mainLayout = findViewById(R.id.linear1);
		swipeLayout = findViewById(R.id.swipe);
		noInternetLayout = findViewById(R.id.linearsininternet);
		LinearLayout layoutSup = findViewById(R.id.linear6);
		loadProgressBar = findViewById(R.id.progressbar);
		loadingText = findViewById(R.id.textcargando);
		LinearLayout layoutInf = findViewById(R.id.linear7);
		firstImageButton = findViewById(R.id.imageview5);
		secondImageButton = findViewById(R.id.imageview4);
		webView = findViewById(R.id.webview);
		ImageView icon = findViewById(R.id.imageview1);
		TextView titleText = findViewById(R.id.textview1);
		TextView domainText = findViewById(R.id.textview2);
		LinearLayout headerLayout = findViewById(R.id.linear3);
		errorLayout = findViewById(R.id.linear4);
		TextView reinttext = findViewById(R.id.reintentar);
		preferences = getSharedPreferences("f", Context.MODE_PRIVATE);
		destroyPreferences = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);
		SharedPreferences  customizationPreferences = getSharedPreferences("color_cambio", Context.MODE_PRIVATE);
		// Page downloads are handed to WebDownloadListener, which receives this activity.
		webView.setDownloadListener(new WebDownloadListener(this));
		
		firstImageButton.setOnClickListener(new OpenWebsClickListener(this));
		secondImageButton.setOnClickListener(new ReloadWebClickListener(this) );

		errorLayout.setOnClickListener(new UrlsBackClickListener(this));
		
		// The JavaScript dialog, progress and file-chooser handlers above take effect only once
		// this client is attached.
		webView.setWebChromeClient(new WebViewChromeClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// createInstance must be called before CookieSyncManager.getInstance can be used.
		CookieSyncManager.createInstance(getBaseContext());
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setPluginState( WebSettings.PluginState.ON );
		
		
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		// Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
		// it.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		swipeLayout.setVisibility(View.VISIBLE);
		noInternetLayout.setVisibility(View.GONE);
		
		
		webView.setWebViewClient(new UrlsWebViewClient(this));
		// Loading starts only after both clients are attached, so the first progress updates and
		// page events reach them.
		webView.loadUrl(getIntent().getStringExtra("valuekey"));
		
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// A failure to register is ignored here, and onResume registers the same receiver again.
		try {
			registerReceiver(downloadReceiver, filter);
		} catch (Exception e) {}
		// Skipped when saved state is being restored, so the fragment helper runs only on a fresh
		// start.
		if (savedInstanceState == null) {
			final FragmentManager fragmentManager = getFragmentManager();
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			AppUtils.addFragment(fragmentTransaction, R.id.urlsxml);
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		// Writes "destrui" under "destrui_key" in the Share_Destroy preferences after the receiver
		// is unregistered.
		AppUtils.savePreferenceNow(destroyPreferences, "destrui_key", "destrui");
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the file-chooser request (code 1) is handled, and only while a page callback is
		// waiting.
		if (requestCode == 1 && filePathCallback != null) {
			Uri[] results = null;
			// Any result other than RESULT_OK, such as the user backing out, passes null, which
			// the page sees as no file chosen.
			if (resultCode == RESULT_OK) {
				// No data URI means the camera was used, so the "file:" path prepared in
				// onShowFileChooser is returned; if that path is also null, the result stays null.
				if (data == null || data.getDataString() == null) {
					if (photoPath != null) results = new Uri[]{Uri.parse(photoPath)};
				} else {
					results = new Uri[]{Uri.parse(data.getDataString())};
				}
			}
			filePathCallback.onReceiveValue(results);
			// Cleared so that a later chooser cannot answer this finished request a second time.
			filePathCallback = null;
		}
	}

	@Override
	public final void onBackPressed() {
		// Back first moves through the WebView history and shows the page area again; the activity
		// closes only when there is no earlier page.
		if(webView.canGoBack()){
			webView.goBack();
			swipeLayout.setVisibility(View.VISIBLE);
			noInternetLayout.setVisibility(View.GONE);
		}
		else {

			super.onBackPressed();

		}
	}
	
	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1234:
				// -1 is PackageManager.PERMISSION_DENIED; while the permission is still denied, a
				// dialog explains why it is needed, and its grant button is handled by
				// StoragePermissionListener.
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
					AlertDialog.Builder permissionError = new AlertDialog.Builder(this);
					permissionError.setTitle("Se necesitan permisos");
					permissionError.setMessage("Se ne cesita permisos de Almanenamiento para descargar su archivo");
					permissionError.setPositiveButton("Conceder", new StoragePermissionListener(UrlsActivity.this));
					permissionError.setNegativeButton("Cancelar", new NoOpDialogListener());
					permissionError.create().show();
				} else {
					// The name is guessed from the URL, the Content-Disposition and the MIME type,
					// so a URL ending in report.pdf gives report.pdf.
					String filename = URLUtil.guessFileName(downloadUrl,contentDisposition, mimeType);
					final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
					request.setMimeType(mimeType);
					// Passing the WebView's cookies and user agent makes the download manager's
					// request match the page's session.
					request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(downloadUrl));
					request.addRequestHeader("User-Agent", userAgent);
					request.setDescription("Descargando archivo");
					request.setTitle(URLUtil.guessFileName(downloadUrl,contentDisposition, mimeType));
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					String state = Environment.getExternalStorageState();
					// The file goes to the public Downloads folder only when external storage is
					// mounted; otherwise the download manager uses its default location.
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
					}
					Toast.makeText(getApplicationContext(),"Descargando archivo",Toast.LENGTH_LONG).show();
					// The id saved here is the one the receiver queries when a download completes.
					downloadId = downloadManager.enqueue(request);
				}
				break;
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, filter);
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		

			// The value "1" under key "a" gives white loading text, and any other value, including
			// a missing key, gives dark text; the background is the same in both cases.
			if (preferences.getString("a", "").equals("1")) {
				mainLayout.setBackgroundColor(0xff424242);
				loadingText.setTextColor(0xffffffff);

			} else {
				mainLayout.setBackgroundColor(0xff424242);
				loadingText.setTextColor(0xff212121);
			}



		// MULTIPLY tints each image button with a fixed grey.
		secondImageButton.setColorFilter(0xff424242, PorterDuff.Mode.MULTIPLY);
		firstImageButton.setColorFilter(0xff616161, PorterDuff.Mode.MULTIPLY);
	}
}
