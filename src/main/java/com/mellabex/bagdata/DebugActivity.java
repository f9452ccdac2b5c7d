/*
 * Saves one crash report and then closes the app's task. When the "share_errordetectado"
 * preference is empty, it reads the "error" extra from the launching intent and, if the first line
 * names one of the listed exceptions, puts a readable message in front of it. The text is stored
 * with the SDK level and app version, and finishAffinity runs whether or not anything was saved.
 */
package com.mellabex.bagdata;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import app.qr.AppUtils;

public class DebugActivity extends Activity {

  /**
   * Names are tried in order against the first line of the error, and index i pairs with
   * errorMessages[i]. StringIndexOutOfBoundsException must stay before IndexOutOfBoundsException,
   * because the longer name contains the shorter one; in the reverse order a string error would
   * get the list message.
   */
  public String[] exceptionNames = { 
      "StringIndexOutOfBoundsException",
      "IndexOutOfBoundsException",
      "ArithmeticException",
      "NumberFormatException",
      "ActivityNotFoundException",
  };
  
  public String[] errorMessages = { 
      "Invalid string operation\n",
      "Invalid list operation\n",
      "Invalid arithmetical operation\n",
      "Invalid toNumber block operation\n",
      "Invalid intent operation",
  };

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("share_errordetectado", MODE_PRIVATE);
		String s = sp.getString("share_errordetectado","");
		
		// A stored report is never overwritten here, so only the first one is kept while the
		// preference is non-empty.
		if (s.equals("")) {
		    Intent e = this.getIntent();
		    String msg = "";
		    if (e!=null) {
    		    String error = e.getStringExtra("error");
    		    String[] errorList = error.split("\n");

    		    try {
        	    String newError = "";
        	    for (int i = 0; i < exceptionNames.length; i++) {
          	    if (errorList[0].contains(exceptionNames[i])) {
          	        // Keeps the text after the exception name: "java.lang.ArithmeticException: /
          	        // by zero" becomes "Invalid arithmetical operation\n: / by zero".
          	        newError = errorMessages[i] + errorList[0].substring(
          	            errorList[0].indexOf(exceptionNames[i]) + exceptionNames[i].length());
          	        break;
          	    }                
              }
        	    // With no match the raw error is used alone; otherwise it is the readable line, a
        	    // blank line, then the full error.
        	    msg = newError.isEmpty() ? error : newError + "\n\n" + error;
    		    }
    		    catch (Exception ex) {
    		        msg = " No se pudo debugaer el error "+ex.getMessage()+"";
    		    }
		    }
            String versionName = "V";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // The stored format is "Sdk <level>\nV <version>\n<message>", and "V" stands as the
            // version when the package lookup fails.
            AppUtils.savePreference(sp, "share_errordetectado", "Sdk "+(Build.VERSION.SDK_INT)+"\n"+"V "+versionName+"\n"+ msg);
        }
        finishAffinity(); 
	} 
}
