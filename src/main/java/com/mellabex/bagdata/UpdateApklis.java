/*
 * Checks the app store's release API for this package and shows the latest release in a dialog. A
 * button click starts UpdateCheckTask, which shows a progress dialog and fetches the release JSON
 * as text on a background thread into its html field. On the UI thread it then cuts the version
 * code, name, size, publish time and changelog out of that text by keyword position. Those values
 * and an icon URL built from the package name and version code go to UpdateInfoDialog, which fills
 * a custom dialog, starts IconLoaderTask to load the icon, and wires buttons to open the store
 * page or download the APK.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;

import org.jsoup.Jsoup;
import androidx.appcompat.app.AppCompatActivity;

public class UpdateApklis extends AppCompatActivity {
	
	public ProgressDialog progressDialog;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_apklis);
		
		findViewById(R.id.buttonsheckupdate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs on the thread pool executor, so this check does not wait behind tasks
				// queued on the default serial executor; each click starts a new task with its own
				// progress dialog.
				new UpdateCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});	
		
	}
	
	public final class UpdateCheckTask extends AsyncTask<Void, Void, Void> {			
		

		public UpdateCheckTask() {
			
		}

		/**
		 * Written by doInBackground and read by onPostExecute; if the fetch fails it stays empty,
		 * every indexOf below returns -1 and every field stays empty.
		 */
		public String html="";
		public String package_name="com.mellabex.bagdata";
		private ProgressDialog taskProgressDialog;

		@Override
		public final Void doInBackground(Void... arg2) {															
			try {
				String uri="https://api.apklis.cu/v2/release/"+"?package_name="+package_name;
				Connection con = Jsoup.connect(uri);
				// ignoreContentType lets Jsoup accept the JSON response instead of rejecting it as
				// non-HTML; the parsed document's serialized text is what gets searched later.
				Document doc = con.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").timeout(30*1000).ignoreContentType(true).method(Connection.Method.GET).followRedirects(true).execute().parse();												
				html = doc.html();				
			}
			catch (Exception e1) {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UpdateApklis.this, "Revice su conexión", Toast.LENGTH_SHORT).show();
					}
				});
				e1.printStackTrace();
			}
			return null;
		}
		

		@Override
		public final void onPostExecute(Void res) {
			super.onPostExecute(res);		
			
			try {										
				String changelog="";																			
				
				String version_code="";				
				String version_name="";						
				String published="";						
										
				String size="";

				// The release fields are cut out of the raw JSON text by their positions
				int index1=html.indexOf("changelog");
				int index2=html.indexOf("version_code");
				int index3=html.indexOf("version_name");
				int index4=html.indexOf("size");
				
				// Each end marker is the key that follows the wanted field, and each loop copies
				// through that key's last character, so the trailing key text can then be removed
				// with replaceAll.
				int index6=html.indexOf("version_target_sdk");
				int index7=html.indexOf("published");
				int index8=html.indexOf("published");

				if(index1>0)
				{
					// Copies through index2+11, the last character of the 12-character
					// "version_code" key, e.g. changelog":"<p>Fix</p>","version_code reduces to
					// "Fix" plus a newline after the removals below.
					for(int x=index1;x<=index2+11;x++)
					{
						changelog+=html.charAt(x);				
					}			
					// The longest prefix is removed first so the leading <p> goes with it; the
					// shorter patterns only catch what it missed.
					changelog=changelog.replaceAll("changelog\":\"<p>", "");
					changelog=changelog.replaceAll("changelog\":\"", "");
					changelog=changelog.replaceAll("changelog", "");
					changelog=changelog.replaceAll("</p>", "\n");
					changelog=changelog.replaceAll("<p>", "");				
					changelog=changelog.replaceAll("&nbsp;", " ");
					changelog=changelog.replaceAll("\",\"version_code", "");
				}
				
				if(index2>0)
				{
					// For example version_code":12,"version_name ends at index3+11 and reduces to
					// 12; the final quote removal covers a code sent as a string.
					for(int x=index2;x<=index3+11;x++)
					{
						version_code+=html.charAt(x);				
					}				
					version_code=version_code.replaceAll("version_code\":", "");
					version_code=version_code.replaceAll(",\"version_name", "");
					version_code=version_code.replace("\"", "");
				}
				
				if(index3>0)
				{
					// Ends at index7+8, the last character of "published", so the copy ends with
					// ","published, which the next removal drops.
					for(int x=index3;x<=index7+8;x++)
					{
						version_name+=html.charAt(x);				
					}				
					version_name=version_name.replaceAll("version_name\":\"", "");
					version_name=version_name.replaceAll("\",\"published", "");
				}
				
				if(index4>0)
				{
					// Ends at index6+17, the last of the 18 characters of "version_target_sdk".
					for(int x=index4;x<=index6+17;x++)
					{
						size+=html.charAt(x);				
					}				
					size=size.replaceAll("size\":\"", "");
					size=size.replaceAll("\",\"version_target_sdk", "");
				}
				
				
				if(index8>0)
				{
					// Skips the 12 characters of published":" and copies 19, the length of a
					// timestamp shaped YYYY-MM-DDTHH:MM:SS; replacing T then gives YYYY-MM-DD
					// HH:MM:SS.
					for(int x=index8+12;x<=index8+30;x++)
					{
						published+=html.charAt(x);				
					}
					published=published.replace("T", " ");				
				}				

				// The parsed version code picks the icon file, e.g. code 12 ends the URL with
				// -v12.png.
				String urlicono="https://archive.apklis.cu/application/icon/"+package_name+"-v"+version_code+".png";																				
					
				// Constructing the dialog builds and shows it; no reference is kept.
				new UpdateInfoDialog(version_code,version_name,published,size,changelog,urlicono);
				
			} catch (Exception e) {											
				
				e.printStackTrace();
				// Any exception here, such as a charAt outside html when the markers appear in an
				// unexpected order, shows this toast instead of the dialog.
				Toast.makeText(UpdateApklis.this, "No se pudo leer la información", Toast.LENGTH_SHORT).show();
			}
			// Runs whether parsing succeeded or not, since the catch above does not rethrow.
			taskProgressDialog.dismiss();
		}
		
		
		
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
					
			// The same dialog goes to the activity field and the task field; the task's copy is
			// the one dismissed later. Being cancelable, the user can close it without stopping
			// the task.
			taskProgressDialog = progressDialog = new ProgressDialog(UpdateApklis.this);			
			progressDialog.setMessage("Actualizando Información");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
			
		}
	}
	
	

	
	public final class IconLoaderTask extends AsyncTask <String, Void, Bitmap>{

		public ImageView imageView;
		
		public IconLoaderTask(ImageView imageView){
			this.imageView = imageView;
		}

		@Override
		public final Bitmap doInBackground(String... urls) {
			// Only the first URL is used.
			String url = urls[0];
			
		    Bitmap icon = null;  
		    try {  
		    	InputStream is =new URL(url).openStream();	
		    	try {
					icon=BitmapFactory.decodeStream(is);   						
		    	} finally {
		    		is.close();
		    	}
		    }  
		    catch(Exception e) {  
		      e.getMessage();
		      e.printStackTrace();
		    }			
		    
			// Stays null when opening the stream fails; decodeStream also returns null for data it
			// cannot decode.
			return icon;
		}		
		
		@Override
		public final void onPostExecute(Bitmap result) {						
			// A null result clears the image view.
			imageView.setImageBitmap(result);
		}
	}
	
	public final class UpdateInfoDialog {
    	
		/**
		 * vfecha receives the publish time and vtamaño the size text.
		 */
		public UpdateInfoDialog(String vcode,String vname,String vfecha,String vtamaño,String vchangelog,String urlicon) {
	    	
	    	Dialog dialog = new Dialog(UpdateApklis.this);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setCancelable(true);
	        // A fully transparent background, so only the layout's own background shows.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	        
	        dialog.setContentView(R.layout.dialogo_updateapklis);
	                
	        dialog.setCancelable(true);
	                
	        final ImageView imageicono=((ImageView)dialog.findViewById(R.id.imageViewicono));
	        
            IconLoaderTask iconLoaderTask = new IconLoaderTask(imageicono);                                
            // Uses the default serial executor; the icon fills in after the dialog is already
            // shown.
            iconLoaderTask.execute(urlicon);
            
	        final TextView tvcode=((TextView)dialog.findViewById(R.id.vcode));
	        final TextView tvname=((TextView)dialog.findViewById(R.id.vname));	
	        final TextView tvtamaño=((TextView)dialog.findViewById(R.id.ttamaño));
	        final TextView tvfecha=((TextView)dialog.findViewById(R.id.tfecha));
	        final TextView tvchangelog=((TextView)dialog.findViewById(R.id.thistori));
	        
	        tvcode.setText(vcode);
	        tvname.setText(vname);
	        tvtamaño.setText(vtamaño);
	        tvfecha.setText(vfecha);
	        tvchangelog.setText(vchangelog);
	        
	        final Button buttonabrir = ((Button)dialog.findViewById(R.id.buttonarbrir));
			final Button buttondescargar = ((Button)dialog.findViewById(R.id.buttondescargar));					
			final Button buttoncancelar = ((Button)dialog.findViewById(R.id.buttoncancelar));		        	        	        	        

	        buttoncancelar.setOnClickListener(new DialogDismissListener2(dialog));
	        // Abrir shows the app's store page; Descargar fetches this release's APK from the same
	        // archive host as its icon.
	        final String apk = urlicon.replace("/application/icon/", "/application/apk/").replace(".png", ".apk");
	        buttonabrir.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.apklis.cu/application/com.mellabex.bagdata/")));
	        	}
	        });
	        // The apk string swaps the path segment and extension, so pkg-v12.png under
	        // application/icon becomes pkg-v12.apk under application/apk.
	        buttondescargar.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)));
	        	}
	        });	        	               
	                       
	        dialog.show();					        
      
        }      	 	
    }
	
}
