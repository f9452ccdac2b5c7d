/*
 * Reads the battery state and shows it in a set of TextViews looked up from the given root view.
 * The constructor maps the views first and then registers batteryReceiver for
 * ACTION_BATTERY_CHANGED. That broadcast is sticky, so the receiver gets the current state as soon
 * as it is registered and again on each change. Each delivery turns the raw integer extras into
 * Spanish labels, keeps them in the public String fields and writes them all to the views, so the
 * views must be mapped before registration.
 */
package deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.mellabex.bagdata.R;

public final class BatteryInfo {

	// Declaramos las variables globales.
	public Context context;
	public View rootView;

	// Declaramos las vistas.
	public TextView celv, batteryHealth, batteryLevel, powerSource,
			batteryStatus, batteryTin, batteryVoltage;

	// Declaramos las variables para el broadcast.
	public String technologyv, batteryLevelv, batteryHealthv, powerSourcev,
			batteryStatusv, batteryTinv, batteryVoltagev;

	// Declaramos los recibidores de uso de bateria.
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0 and falls to the default branch of each switch below:
			// "Desconocido" for health, "Batería" for the power source and "Sin Cargar" for the
			// status.
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			batteryLevelv = "" + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%";
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			String temperature = "" + intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
					+ "";
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius, and only the first two
			// characters of its text are kept: 315 becomes "31°", while a single-digit value such
			// as 7 is kept whole.
			if (temperature.length() >= 2)
				temperature = "" + temperature.charAt(0) + temperature.charAt(1);
			else
				temperature = "" + temperature;
			batteryTinv = temperature + "°";

			// The technology string is read from the extras Bundle rather than through an int
			// getter, because it is the only text extra used here.
			technologyv = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			batteryVoltagev = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV";

			switch (health) {
				default:
					batteryHealthv = "Desconocido";
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					batteryHealthv = " Buena";
					break;
				case BatteryManager.BATTERY_HEALTH_COLD:
					batteryHealthv = "Frío";
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					batteryHealthv = "Sobrecalentada";
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					batteryHealthv = "Sobre el voltage";
					break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
					batteryHealthv = "Fracasada";
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					batteryHealthv = "Muerta";
					break;
			}

			// Every unplugged or unlisted value reads as running on battery; the default is the
			// last branch, so it needs no break.
			switch (plugged) {
				case BatteryManager.BATTERY_PLUGGED_AC:
					powerSourcev = "Cargador AC";
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					powerSourcev = "Puerto USB";
					break;
				case BatteryManager.BATTERY_PLUGGED_WIRELESS:
					powerSourcev = "Carga Inalíámbrica";
					break;
				default:
					powerSourcev = "Batería";

			}


			switch (status) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
					batteryStatusv = "Cargando";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					batteryStatusv = "Descargando";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					batteryStatusv = "Carga máxima";
					break;
				// NOT_CHARGING shares the default label, so an unknown status looks the same as a
				// battery that is plugged in but not charging.
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				default:
					batteryStatusv = "Sin Cargar";
					break;
			}

			// A receiver registered without a Handler runs onReceive on the main thread, so the
			// views can be updated directly here.
			celv.setText(technologyv);
			batteryHealth.setText(batteryHealthv);
			batteryLevel.setText(batteryLevelv);
			powerSource.setText(powerSourcev);
			batteryStatus.setText(batteryStatusv);
			batteryTin.setText(batteryTinv);
			batteryVoltage.setText(batteryVoltagev);
		}
	};

	// Iniciamos las vistas, variables globales y obtenemos los datos.
	public BatteryInfo(Context context, View rootView) {

		this.context = context;
		this.rootView = rootView;

		// Mapeamos los identificadores de las vistas.
		celv = this.rootView.findViewById(R.id.textview_tecnologia);
		batteryHealth = this.rootView.findViewById(R.id.textview_salud);
		batteryLevel = this.rootView.findViewById(R.id.textview_nivel);
		powerSource = this.rootView.findViewById(R.id.textview_fuentedepoder);
		batteryStatus = this.rootView.findViewById(R.id.textview_estadodecarga);
		batteryTin = this.rootView.findViewById(R.id.textview_temperatura);
		batteryVoltage = this.rootView.findViewById(R.id.textview_voltaje);

		// Registramos el receptor de cambios de bateria.
		TextView batteryPower = this.rootView.findViewById(R.id.textview_javavm);
		// Any exception from registration is swallowed, and the views then keep their layout text.
		try {
			IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			this.context.registerReceiver(batteryReceiver, batteryFilter);
		} catch (Exception e) {
		}
	}
}
