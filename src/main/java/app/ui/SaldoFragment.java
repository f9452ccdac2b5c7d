/*
 * Shows the balance screen. onCreateView inflates the layout, reads the dual-SIM flag and binds
 * eight button rows to this fragment's onClick; onResume then paints those rows from saved theme
 * preferences. onClick routes each tap by view id. Three rows dial USSD codes, either directly or
 * through a SIM prompt; one opens RechargeDialog and one starts TransfersaldoActivity. One shows
 * the advance list handled by AdvanceOptionListener, and two send SMS keywords to 2266. The SMS
 * methods request SEND_SMS when it is missing, and onRequestPermissionsResult calls them again by
 * request code.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.TransfersaldoActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Listens to its own row views; onCreateView has to run before onResume or onClick, because both
 * use view fields that are assigned there.
 */
public class SaldoFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences share = requireContext().getSharedPreferences("f", Context.MODE_PRIVATE);
        // Dark skin is chosen only when key "a" in file "f" is exactly "1"; a missing key gives ""
        // and falls to the colour theme.
        String p = share.getString("a", "");
        // Check setting for oscuro or not oscuro skin
        if (Objects.equals(p, "1")) {
            // The dark branch only swaps the frame background and whitens the info text; rows and
            // icons are not touched, so they keep whatever the layout or an earlier resume set.
            Drawable fondo = getResources().getDrawable(R.drawable.fondonuevooscuro);
            backgroundFrame.setBackground(fondo);
            commercialInfoText.setTextColor(Color.parseColor("#ffffff"));
        } else {

            // The colour key lives in a separate "color_share" file; both the default "" and the
            // literal text "null" map to "defecto".
            SharedPreferences prefs = getActivity().getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String color_selec = prefs.getString("colorkey", "");
            if (color_selec.equals("") || color_selec.equals("null")) {
                color_selec = "defecto";
            }
            // Blue is the fallback drawable: any key other than the five listed, "defecto"
            // included, keeps it. Example: "pink" matches only the fourth check, so
            // ic_botonessaldopink is used.
            int fondobotones = R.drawable.ic_botonessaldoazul;
            if (color_selec.equals("red")) {
                fondobotones = R.drawable.ic_botonessaldorojo;
            }
            if (color_selec.equals("purple")) {
                fondobotones = R.drawable.ic_botonessaldopurpura;
            }
            if (color_selec.equals("orange")) {
                fondobotones = R.drawable.ic_botonessaldonaranja;
            }
            if (color_selec.equals("pink")) {
                fondobotones = R.drawable.ic_botonessaldopink;
            }
            if (color_selec.equals("green")) {
                fondobotones = R.drawable.ic_botonessaldoverde;
            }
            // All eight rows get the same drawable; the recharge-status row has no icon field, so
            // only seven icons are tinted below.
            consultSaldoLayout.setBackgroundResource(fondobotones);
            rechargeStatusLayout.setBackgroundResource(fondobotones);
            consultBonoLayout.setBackgroundResource(fondobotones);
            rechargeSaldoLayout.setBackgroundResource(fondobotones);
            transferSaldoLayout.setBackgroundResource(fondobotones);
            adelantarSaldoLayout.setBackgroundResource(fondobotones);
            conocerOfertasLayout.setBackgroundResource(fondobotones);
            conocerTarifasLayout.setBackgroundResource(fondobotones);
            tintIcon(consultSaldoIcon, color_selec);
            tintIcon(consultBonoIcon, color_selec);
            tintIcon(rechargeSaldoIcon, color_selec);
            tintIcon(transferSaldoIcon, color_selec);
            tintIcon(conocerOfertasIcon, color_selec);
            tintIcon(conocerTarifasIcon, color_selec);
            tintIcon(adelantarSaldoIcon, color_selec);
            // The info text colour follows the same five keys but uses packed colour ints instead
            // of resources; an unmatched key keeps the first value.
            int text_inf_col = -13330213;
            if ("red".equals(color_selec)) {
                text_inf_col = -769226;
            }
            if ("purple".equals(color_selec)) {
                text_inf_col = -10011977;
            }
            if ("orange".equals(color_selec)) {
                text_inf_col = -43230;
            }
            if ("pink".equals(color_selec)) {
                text_inf_col = -1499549;
            }
            if ("green".equals(color_selec)) {
                text_inf_col = -11751600;
            }
            // Only the colour path sets this colour, so the text keeps white from a dark resume
            // until a colour resume runs again.
            commercialInfoText.setTextColor(text_inf_col);

        }
    }

    /**
     * Maps the key to a colour resource, with R.color.defecto for any other value, then tints the
     * icon's background twice from that one resource: once on a wrapped, mutated drawable with
     * SRC_IN, and once as the view's background tint list.
     */
    public final void tintIcon(ImageView icon, String colorKey) {
        int colorResId;

        if ("red".equals(colorKey)) {
            colorResId = R.color.red;
        } else if ("purple".equals(colorKey)) {
            colorResId = R.color.purple;
        } else if ("orange".equals(colorKey)) {
            colorResId = R.color.orange;
        } else if ("pink".equals(colorKey)) {
            colorResId = R.color.pink;
        } else if ("green".equals(colorKey)) {
            colorResId = R.color.green;
        } else {
            colorResId = R.color.defecto;
        }

        // mutate() gives this drawable its own state, so the tint does not spread to other views
        // that load the same resource.
        Drawable iconDrawable = DrawableCompat.wrap(icon.getBackground()).mutate();
        DrawableCompat.setTint(iconDrawable, ContextCompat.getColor(requireContext(), colorResId));
        DrawableCompat.setTintMode(iconDrawable, PorterDuff.Mode.SRC_IN);
        // Uses getActivity() where the line above uses requireContext(); both resolve while the
        // fragment is attached, as it is during onResume.
        icon.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), colorResId));
    }

    /**
     * Row containers bound in onCreateView and recoloured in onResume; their ids are also the
     * cases of the switch in onClick.
     */
    public LinearLayout consultSaldoLayout, rechargeStatusLayout, consultBonoLayout,
            rechargeSaldoLayout, transferSaldoLayout , conocerOfertasLayout, conocerTarifasLayout , adelantarSaldoLayout;
    public FrameLayout backgroundFrame;
    public ImageView consultSaldoIcon, consultBonoIcon, rechargeSaldoIcon,
            transferSaldoIcon, conocerOfertasIcon, conocerTarifasIcon, adelantarSaldoIcon ;
    /**
     * Builder of the latest SIM-choice dialog; both this fragment and AdvanceOptionListener assign
     * a new builder before showing one.
     */
    public android.app.AlertDialog.Builder dialogBuilder;
    public TextView commercialInfoText;
    /**
     * Set only in onCreateView from "keydualsim" in "share_dualsim"; only the exact text "true"
     * turns on the SIM prompt, so a changed setting applies once the view is created again.
     */
    public boolean dualsim = false;
    /**
     * Backing list for the advance dialog's adapter. It is cleared and refilled on each advance
     * tap so rows never pile up. Its order must match the which values AdvanceOptionListener
     * tests: 0 for 25, 1 for 50.
     */
    public final ArrayList<String> carrusel_list = new ArrayList<>();


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        android.app.AlertDialog.Builder builder;
        // One fresh intent per tap, captured by that tap's dialog callbacks; each callback sets
        // action and data before starting it.
        android.content.Intent propensityIntent = new Intent();





        // Ids are compared in a switch; the suppression is needed because resource ids are not
        // treated as constants here.
        switch (v.getId()) {
            case R.id.linaerConsultarSaldo:


                // Dual SIM: Predeterminada calls at once with ACTION_CALL, while Escoja opens the
                // dialer with the code filled in through ACTION_DIAL. Single SIM skips the prompt
                // and calls.
                if (dualsim) {
                    dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle("Escoja SIM");
                    dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
                    dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            propensityIntent.setAction("android.intent.action.CALL");
                            // %23 encodes '#', so the request dialled is *222#.
                            propensityIntent.setData(Uri.parse("tel:*222%23"));
                            startActivity(propensityIntent,null);
                        }
                    });

                    dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            propensityIntent.setAction("android.intent.action.DIAL");
                            propensityIntent.setData(Uri.parse("tel:*222%23"));
                            startActivity(propensityIntent,null);
                        }
                    });
                    builder = dialogBuilder;
                    builder.create().show();
                } else {
                    propensityIntent.setAction("android.intent.action.CALL");
                    propensityIntent.setData(Uri.parse("tel:*222%23"));
                    startActivity(propensityIntent,null);
                }
                break;

            // Same prompt pattern as above, with the code *222*732#.
            case R.id.linaerestadoderecarga:


                if (dualsim) {
                    dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle("Escoja SIM");
                    dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
                    dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            propensityIntent.setAction("android.intent.action.CALL");
                            propensityIntent.setData(Uri.parse("tel:*222*732%23"));
                            startActivity(propensityIntent,null);
                        }
                    });

                    dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            propensityIntent.setAction("android.intent.action.DIAL");
                            propensityIntent.setData(Uri.parse("tel:*222*732%23"));
                            startActivity(propensityIntent,null);
                        }
                    });
                    builder = dialogBuilder;
                    builder.create().show();
                } else {
                    propensityIntent.setAction("android.intent.action.CALL");
                    propensityIntent.setData(Uri.parse("tel:*222*732%23"));
                    startActivity(propensityIntent,null);
                }
                break;

            case R.id.linearConsultarBono:


                // Unlike the two cases above, the builder is created before the dual-SIM test; in
                // single-SIM mode it is left unused but still replaces the field.
                dialogBuilder = new AlertDialog.Builder(getActivity());
                if (dualsim) {
                    dialogBuilder.setTitle("Escoja SIM");
                    dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
                    dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            propensityIntent.setAction("android.intent.action.CALL");
                            propensityIntent.setData(Uri.parse("tel:*222*266%23"));
                            startActivity(propensityIntent,null);
                        }
                    });

                    dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            propensityIntent.setAction("android.intent.action.DIAL");
                            propensityIntent.setData(Uri.parse("tel:*222*266%23"));
                            startActivity(propensityIntent,null);
                        }
                    });
                    builder = dialogBuilder;
                    builder.create().show();
                } else {
                    propensityIntent.setAction("android.intent.action.CALL");
                    propensityIntent.setData(Uri.parse("tel:*222*266%23"));
                    startActivity(propensityIntent,null);
                }
                break;

            case R.id.linearRecargarSaldo:
                // The RechargeDialog constructor builds and shows the dialog itself, so the new
                // object is not stored.
                new RechargeDialog(getActivity());
                break;

            case R.id.linearTransferirSaldo:
                // Explicit intent with no extras; the transfer screen gets nothing from this
                // fragment.
                Intent transferIntent = new Intent(getActivity(), TransfersaldoActivity.class);
                startActivity(transferIntent,null);
                break;

            case R.id.linearconocerOfertas:
                // Sends the "oferta" keyword, or first asks for SEND_SMS.
                sendOfferSms();

                break;
            case R.id.linearAdelantarSaldo:
                // Rebuilt on every tap; rippleIntent goes to AdvanceOptionListener, which fills in
                // its action and data once a row is picked.
                android.app.AlertDialog.Builder AdevanceDialogBuilder = new AlertDialog.Builder(getActivity());
                android.content.Intent rippleIntent = new Intent();

                AdevanceDialogBuilder.setTitle("Adelantar Saldo");

                AdevanceDialogBuilder.setIcon(R.drawable.ic_adelanta_saldo);
                carrusel_list.clear();
                carrusel_list.add("Adelantar 25 CUP");
                carrusel_list.add("Adelantar 50 CUP");

                // "Cancelar" sits at position 2, which AdvanceOptionListener does not handle, so
                // picking it sends nothing.
                carrusel_list.add("Cancelar");
                ArrayAdapter dialogAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, carrusel_list);

                AdevanceDialogBuilder.setAdapter(dialogAdapter, new AdvanceOptionListener(this, rippleIntent));
                AdevanceDialogBuilder.create().show();
                break;

            case R.id.linearConocerTarifas:
                // Sends the "tarifas" keyword, or first asks for SEND_SMS.
                sendTariffSms();
                break;

            default:
                break;

        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * checkSelfPermission returns 0 (PERMISSION_GRANTED) once SEND_SMS is granted. In that case
     * the text "oferta" goes to 2266 as a single part, with no sent or delivery callbacks.
     * Otherwise the permission is requested under code 2245, which onRequestPermissionsResult maps
     * back to this method.
     */
    @SuppressLint("UnlocalizedSms")
    public void sendOfferSms() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SEND_SMS) == 0) {

            SmsManager smsManager = SmsManager.getDefault();
            String phoneNumber = "2266";
            smsManager.sendTextMessage(phoneNumber, null, "oferta", null, null);
        } else {
            requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 2245);

        }

    }

    /**
     * Same flow as sendOfferSms, sending "tarifas" and using request code 2246 so the permission
     * result can tell the two apart.
     */
    @SuppressLint("UnlocalizedSms")
    public void sendTariffSms() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SEND_SMS) == 0) {

            SmsManager smsManager = SmsManager.getDefault();
            String phoneNumber = "2266";
            smsManager.sendTextMessage(phoneNumber, null, "tarifas", null, null);
        } else {
            requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 2246);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View vista = inflater.inflate(R.layout.fragment_saldo3, container, false);
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("share_dualsim", Context.MODE_PRIVATE);
        String dualsimstate = sharedPreferences.getString("keydualsim", "");
        // Reset before the check, so any stored value other than "true" leaves the SIM prompt off
        // even on a second inflate.
        dualsim = false;
        if (dualsimstate.equals("true")) {
            dualsim = true;
        }

        backgroundFrame = vista.findViewById(R.id.fragmefondo);
                                        // Each row listens to this fragment; onClick tells the
                                        // rows apart by these same ids.
                                        consultSaldoLayout = vista.findViewById(R.id.linaerConsultarSaldo);
                                        consultSaldoLayout.setOnClickListener(this);
                                        rechargeStatusLayout = vista.findViewById(R.id.linaerestadoderecarga);
                                        rechargeStatusLayout.setOnClickListener(this);
                                        consultBonoLayout = vista.findViewById(R.id.linearConsultarBono);
                                        consultBonoLayout.setOnClickListener(this);
                                        rechargeSaldoLayout = vista.findViewById(R.id.linearRecargarSaldo);
                                        rechargeSaldoLayout.setOnClickListener(this);
                                        transferSaldoLayout = vista.findViewById(R.id.linearTransferirSaldo);
                                        transferSaldoLayout.setOnClickListener(this);
                                        conocerOfertasLayout = vista.findViewById(R.id.linearconocerOfertas);
                                        conocerOfertasLayout.setOnClickListener(this);
                                        conocerTarifasLayout = vista.findViewById(R.id.linearConocerTarifas);
                                        conocerTarifasLayout.setOnClickListener(this);
                                        adelantarSaldoLayout = vista.findViewById(R.id.linearAdelantarSaldo);
                                        adelantarSaldoLayout.setOnClickListener(this);
                                        // onResume() reads these icon fields through tintIcon.
                                        consultSaldoIcon = vista.findViewById(R.id.imageViewConsultarSaldo);
                                        consultBonoIcon = vista.findViewById(R.id.imageViewConsultarBono);
                                        rechargeSaldoIcon = vista.findViewById(R.id.imageViewRecargarSaldo);
                                        transferSaldoIcon = vista.findViewById(R.id.imageViewTransferirSaldo);
                                        conocerOfertasIcon = vista.findViewById(R.id.imageViewconocerOfertas);

                                        conocerTarifasIcon = vista.findViewById(R.id.imageViewConocerTarifas);
        adelantarSaldoIcon = vista.findViewById(R.id.imageViewAdelantarSaldo);

                                        commercialInfoText = vista.findViewById(R.id.textviewinformacioncomercial);

        return vista;
    }
    /**
     * Inner class, so the listeners it creates can reach the fragment through the fragment field;
     * all of its work happens in the constructor.
     */
    public final class RechargeDialog {
        public final SaldoFragment fragment = SaldoFragment.this;

        public RechargeDialog(FragmentActivity context) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps do not close it; closing depends on the button
            // listeners, such as DismissClickListener on cancelar.
            dialog.setCancelable(false);
            // requireNonNull fails at once if the dialog has no window; the transparent background
            // replaces the default window background behind the layout.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.recarga_movil);
            EditText codigorecarga = dialog.findViewById(R.id.codigo_recarga);
            InputFilter[] filterArray = new InputFilter[1];
            // Input is cut off at 16 characters, so a longer pasted code is truncated before the
            // accept listener reads it.
            filterArray[0] = new InputFilter.LengthFilter(16);
            codigorecarga.setFilters(filterArray);
            Button aceptar = dialog.findViewById(R.id.button_aceptar);
            Button cancelar = dialog.findViewById(R.id.button_cancelar);
            Button qr_button = dialog.findViewById(R.id.buttonqr);
            // The three listeners get this wrapper, the activity and, for accept, the code field
            // and the dialog; their behaviour lives in their own classes.
            qr_button.setOnClickListener(new QrScanClickListener(this , context));
            aceptar.setOnClickListener(new RechargeCodeClickListener(this, codigorecarga, context, dialog));
            cancelar.setOnClickListener(new DismissClickListener(dialog));
            dialog.show();
        }
    }


    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public SaldoFragment() {
    }

    /**
     * Dispatches on the request code used when asking; grantResults is not read, because each
     * called method checks the permission again itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2245:


                sendOfferSms();
                break;
            case 2246:
                sendTariffSms();
            default:
                break;
        }

    }
}
