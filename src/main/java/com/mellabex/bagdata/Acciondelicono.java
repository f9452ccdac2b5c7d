package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.ui.CallDialogListener;
import app.ui.DialDialogListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Acciondelicono extends AppCompatActivity {
	public String phoneUri;


	/**
         * Ejecuta la llamada al número *222#, o pide el permiso de llamada si falta
         */

    public final void placeCall() {
        // Both checks must give something other than -1. If either gives -1, both are
        // requested with code 1000, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != -1 && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != -1) {
            // Stored as the string "true"; a missing key reads as "" and takes the single-SIM
            // path.
            boolean isDualSim = getSharedPreferences("share_dualsim", MODE_PRIVATE).getString("keydualsim", "").equals("true");
            Intent callIntent = new Intent();
            if (isDualSim) {
                AlertDialog.Builder simChooser = new AlertDialog.Builder(this);
                simChooser.setTitle("Escoja SIM");
                simChooser.setMessage("Seleccione con que SIM desea realizar dicha operación");
                simChooser.setPositiveButton("Predeterminada", new CallDialogListener(this, callIntent));
                simChooser.setNegativeButton("Escoja", new DialDialogListener(this, callIntent));
                simChooser.create().show();
            } else {
                callIntent.setAction("android.intent.action.CALL");
                // A raw '#' would start the URI fragment and be cut off, so it is written as %23.
                callIntent.setData(Uri.parse(phoneUri));
                startActivity(callIntent);
            }
        } else { ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"}, 1000);}
    }

	/**
	 * Muestra el layout al crear un acceso directo y ejecuta la acción indicada
	 *
	 * @param savedInstanceState    Bundle con el estado de la activity
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if ("android.intent.action.CREATE_SHORTCUT".equals(getIntent().getAction())) {setContentView(R.layout.activity_acciondelicono);
            // The launcher keeps the returned intent as the shortcut: MAIN with action_key "saldo".
            Intent shortcut = new Intent(this, Acciondelicono.class).setAction(Intent.ACTION_MAIN).putExtra("action_key", "saldo");
            setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut).putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.acceso_saldo))
                    .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.saldologo)));
            finish();}
        String action = getIntent().getAction();
        // With ACTION_MAIN, the action to run comes from the "action_key" extra.
        if (Intent.ACTION_MAIN.equals(action)) action = getIntent().getStringExtra("action_key");
        String.valueOf(action.hashCode());

        // Only the action "saldo" (hashCode() 109201641) places a call, and phoneUri must be set
        // before placeCall.
        switch (action.hashCode()) {
            case 109201641:
                phoneUri = "tel:*222%23";
                placeCall();
                break;
        }
	}


	/**
	 * Reintenta la llamada tras pedir el permiso
	 * @param requestCode   Esperado 1000.
	 * @param permissions   Permisos pedidos
	 * @param grantResults  Resultados de los permisos
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permissions are checked again instead of reading grantResults; after a denial
		// nothing is requested again, so a refusal cannot loop.
		if (requestCode == 1000 && ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != -1 && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != -1) {
		    placeCall();
            }
		}

}
