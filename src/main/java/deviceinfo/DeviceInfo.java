/*
 * Reads fixed device, build and display facts once and shows them. The constructor maps the
 * TextViews, fills the public String fields from Build, a system property and the default Display,
 * and then writes every field to its view in one pass; nothing refreshes them afterwards. A field
 * that a skipped branch never assigns keeps its initial value, which is null for most fields and
 * an empty string for serialv.
 */
package deviceinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.icu.text.NumberFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import androidx.core.content.ContextCompat;

public final class DeviceInfo {

	public Context context;
	public View rootView;

	// Declaramos las vistas.
	public TextView model, manufacturer, bb, hardware, buildNumber, fingerprint,
			javaVm, osVersion, sdk, resolution, density, refreshRate, serial;

	// Declaramos las variables globales.
	public String modelv, manufacturerv, bbv, osVersionv, hardwarev, devicev,
			javaVmv, buildNumberv, sdkv, resolutionv, densityv, refreshRatev;
	/**
	 * Starts empty, so a denied permission or a failed getSerial call leaves the serial view
	 * blank.
	 */
	public String serialv = "";
	public String fingerprintv;

	// Metodo para obtener la información del dispositivo.
	public DeviceInfo(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;

		// Mapeamos los identificadores de las vistas.
		model = rootView.findViewById(R.id.textview_modelo);
		manufacturer = rootView.findViewById(R.id.textview_fabricante);
		bb = rootView.findViewById(R.id.textview_versiondebandabase);
		hardware = rootView.findViewById(R.id.textview_versionril);
		buildNumber = rootView.findViewById(R.id.textview_numerodecompilacion);
		fingerprint = rootView.findViewById(R.id.textview_huelladigital);
		TextView bootloader = rootView.findViewById(R.id.textview_gestordearranque);
		javaVm = rootView.findViewById(R.id.textview_javavm);
		osVersion = rootView.findViewById(R.id.textview_versiondesistemaoperativo);
		sdk = rootView.findViewById(R.id.textview_sdk);
		resolution = rootView.findViewById(R.id.textview_resolucion);
		density = rootView.findViewById(R.id.textview_densidad);
		refreshRate = rootView.findViewById(R.id.textview_frecuenciadeactualizacion);
		serial = rootView.findViewById(R.id.textview_serial);

		// Obtenemos la información del builder.
		modelv = Build.MODEL + " (" + Build.PRODUCT + ")";
		manufacturerv = Build.MANUFACTURER;
		hardwarev = Build.HARDWARE;
		// Build.DISPLAY is the build ID string, and it is what the build-number view shows.
		devicev = Build.DISPLAY;
		String boardv = Build.BOARD;
		String devcodev = Build.DEVICE;
		fingerprintv = Build.FINGERPRINT;
		// From Android O the serial is read through getSerial, and only when ContextCompat.checkSelfPermission reports
		// READ_PHONE_STATE as granted. Older versions read the Build.SERIAL field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (ContextCompat.checkSelfPermission(this.context,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				// getSerial can still throw, for example with a SecurityException; the exception
				// is printed and serialv keeps its empty default.
				try {
					serialv = Build.getSerial();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			serialv = Build.SERIAL;
		}
		// getRadioVersion can return null when the baseband version is not known.
		bbv = Build.getRadioVersion();

		// Obtenemos la versión de java runtime.
		javaVmv = "ART " + System.getProperty("java.vm.version");


		String sdkInfo = null;
		// The API level is matched as text. For example, SDK_INT 29 becomes "29" and maps to
		// "Quince Tart (Q 10)". Any level outside 21 to 34 matches no case and leaves osVersionv
		// null.
		sdkv = "" + Build.VERSION.SDK_INT;
		switch (sdkv) {
			case "21":
			case "22":
				sdkInfo = "Lemon Meringue Pie (Lillipop 5)";
				break;
			case "23":
				sdkInfo = "Macadamia Nut Cookie (Marshmallow 6)";
				break;
			case "24":
			case "25":
				sdkInfo = "New York Cheesecake (Nougat 7)";
				break;
			case "26":
			case "27":
				sdkInfo = "Oatmeal Cookie (Oreo 8)";
				break;
			case "28":
				sdkInfo = "Pistachio Ice Cream (Pie 9)";
				break;
			case "29":
				sdkInfo = "Quince Tart (Q 10)";
				break;
			case "30":
				sdkInfo = "Red Velvet Cake (R 11)";
				break;
			case "31":
				sdkInfo = "Snow Cone (S 12)";
				break;
			case "32":
				sdkInfo = "Snow Cone V2 (S 12L)";
				break;
			case "33":
				sdkInfo = "TIRAMISU (T 13)";
				break;
			case "34":
				sdkInfo = "Upside Down Cake (14)";
				break;
		}
		osVersionv = sdkInfo;

		// Obtenemos el XRes, YRes (pixeles) densidad (dpi) y refresco (hz) de la pantalla.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager =
				(WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		Point size = new Point();
		// android.icu.text.NumberFormat exists only from API 24 (N), so on older versions
		// refreshRatev and densityv stay null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NumberFormat formatter = NumberFormat.getNumberInstance();
			formatter.setMinimumFractionDigits(0);
			formatter.setMaximumFractionDigits(2);
			// The default-locale format keeps up to two decimals and drops trailing zeros: 59.94
			// gives "59.94 Hz" and 60.0 gives "60 Hz".
			refreshRatev = formatter.format(display.getRefreshRate()) + " Hz";
			formatter.setMinimumFractionDigits(0);
			formatter.setMaximumFractionDigits(0);
			// density is a scale relative to 160 dpi, so multiplying it back gives dpi: 2.75 × 160
			// = 440 dpi. The fraction digits are reset from the two set above so the result has no
			// decimals.
			densityv = formatter.format(metrics.density * 160f) + " dpi";
		}

		try {
			// getRealSize reports the full display size. If it throws, the width and height from
			// getMetrics above are used instead.
			display.getRealSize(size);
			resolutionv = size.x + "x" + size.y + " pixels";
		} catch (Exception ex) {
			resolutionv = metrics.widthPixels + "x" + metrics.heightPixels + " pixels";
		}


		// Establecemos la información en las vistas.
		model.setText(modelv);
		manufacturer.setText(manufacturerv);
		bb.setText(bbv);
		hardware.setText(hardwarev);
		buildNumber.setText(devicev);
		fingerprint.setText(fingerprintv);
		// The bootloader is read straight from Build and is not kept in a field.
		bootloader.setText(Build.BOOTLOADER);
		javaVm.setText(javaVmv);
		sdk.setText(sdkv);
		osVersion.setText(osVersionv);
		resolution.setText(resolutionv);
		density.setText(densityv);
		refreshRate.setText(refreshRatev);
		serial.setText(serialv);
	}
}
