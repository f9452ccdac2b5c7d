/*
 * Lets the user enter, and optionally remember, a Nauta mail login, then returns it to the calling
 * activity as USER and PASWOR extras under result code 6932. onCreate prefills the fields from the
 * share_usercorreo preferences. onStart paints the screen with the color saved in color_share,
 * forced to blanco under design "1". aceptar checks the input before finishing. Back navigation
 * also finishes with 6932 but with empty strings, so the caller gets the same result code either
 * way and must check the extras.
 */
package com.mellabex.bagdata.nauta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mellabex.bagdata.R;

public class registrousercorreo extends AppCompatActivity {

    /**
     * Bound in onCreate to the user and password fields; onStart looks the same views up again for
     * coloring.
     */
    public EditText userEdit, passEdit;
    /**
     * s holds the saved mail credentials under keycusercorreo and keypasscorreo; sdesgin holds the
     * design choice read from key "a".
     */
    public SharedPreferences s, sdesgin;
    /**
     * Color name resolved in onStart; a name not matched by the helpers falls back to their
     * default.
     */
    public String colorvalue;

    //pinta el icono y el subrayado del campo con el color elegido
    public final void tintEditText(EditText text, TextView view, String color) {
        // Starts at defecto, so an unknown or empty name still resolves to a real color resource.
        int colorRes = R.color.defecto;
        if ("red".equals(color)) {
            colorRes = R.color.red;
        } else if ("purple".equals(color)) {
            colorRes = R.color.purple;
        } else if ("orange".equals(color)) {
            colorRes = R.color.orange;
        } else if ("pink".equals(color)) {
            colorRes = R.color.pink;
        } else if ("green".equals(color)) {
            colorRes = R.color.green;
        } else if ("blanco".equals(color)) {
            colorRes = R.color.blanco;
        } else if ("negro".equals(color)) {
            colorRes = R.color.negro;
        }

        // Takes the left compound drawable, so the field must have one or the wrap fails; mutate
        // keeps the tint from spreading to other users of the same drawable.
        Drawable icon = DrawableCompat.wrap(text.getCompoundDrawables()[0]).mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(this, colorRes));//setTint on Icon
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon.mutate(), null, null, null);
        text.setBackgroundTintList(ContextCompat.getColorStateList(this, colorRes));
    }

    /**
     * Sets raw ARGB text colors keyed by the same names as tintEditText; an unknown name keeps the
     * fallback literal.
     */
    public final void applyTextColor(TextView view, String color) {
        int textColor = 0xff3498db;
        if ("red".equals(color)) {
            textColor = 0xfff44336;
        } else if ("purple".equals(color)) {
            textColor = 0xff673ab7;
        } else if ("orange".equals(color)) {
            textColor = 0xffff5722;
        } else if ("pink".equals(color)) {
            textColor = 0xffe91e63;
        } else if ("green".equals(color)) {
            textColor = 0xff4caf50;
        } else if ("blanco".equals(color)) {
            textColor = 0xFFFFFFFF;
        } else if ("negro".equals(color)) {
            textColor = 0xFF212121;
        }
        view.setTextColor(textColor);
    }

    public void aceptar(View view) {
        final String b = userEdit.getText().toString().trim().toLowerCase();
        final String c = passEdit.getText().toString().trim();


        if ( b.length() == 0) {
            userEdit.setError("Escriba su usuario de correo");
        }
        // Each empty field gets its own error, but the login goes on only when the password is
        // non-empty and the user is non-empty too.
        if ( c.length() == 0) {
            passEdit.setError("Escriba su contraseña");
        }

        else if (b.length() != 0) {

            // A user without the domain text is rejected with an error on the user field.
            if(b.contains("@nauta.cu")) {


                // When the entry equals what is already stored, the credentials are returned at
                // once without asking to save.
                if (s.getString("keycusercorreo", "").equals(b) && s.getString("keypasscorreo", "").equals(c) ) {
                    Intent x = new Intent();
                    x.putExtra("USER", b);
                    x.putExtra("PASWOR", c);

                    setResult(6932, x);
                    finish();


                }

                else {
                    // Otherwise the user chooses: "Si" stores both values, "No" blanks the stored
                    // pair, and either way the typed credentials are returned.
                    final AlertDialog.Builder s3 = new AlertDialog.Builder(registrousercorreo.this);
                    s3.setTitle("Deseas Guardar??");
                    s3.setMessage("Deseaas guardar tus credenciales de correo");

                    s3.setNeutralButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int arg1) {


                            // commit writes synchronously, so the values are saved before finish
                            // runs.
                            s.edit().putString("keycusercorreo", b).commit();
                            s.edit().putString("keypasscorreo", c).commit();


                            Intent x = new Intent();
                            x.putExtra("USER", b);
                            x.putExtra("PASWOR", c);

                            setResult(6932, x);
                            finish();

                        }
                    });

                    s3.setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            s.edit().putString("keycusercorreo", "").commit();
                            s.edit().putString("keypasscorreo", "").commit();

                            Intent x = new Intent();
                            x.putExtra("USER", b);
                            x.putExtra("PASWOR", c);

                            setResult(6932, x);
                            finish();


                        }
                    });
                    s3.setNegativeButton("Cancelar", new CancelListener());

                    s3.create().show();

                }

            }
            else {
                userEdit.setError("ponga el @nauta.cu");
            }


        }


    }

    /**
     * Tracks whether the password is shown; each mostrarcontrasena call flips it and swaps the
     * transformation to match.
     */
    public Boolean visible = false;
    public void mostrarcontrasena(View v) {

        if (visible) {
            passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            visible = false;
        } else {

            passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            visible = true;

        }

    }

    /**
     * Puts empty USER and PASWOR extras so the caller can tell no login was given.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent x = new Intent();
        x.putExtra("USER", "");
        x.putExtra("PASWOR", "");

        setResult(6932, x);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrousercorreo);

        setTitle("Registrarse");

        userEdit = findViewById(R.id.editTextuserloo);
        passEdit = findViewById(R.id.editTextpassloo);


        s = getSharedPreferences("share_usercorreo", MODE_PRIVATE);
        // Prefills only when the stored user is neither empty nor the literal text "null"; the
        // password is copied without a check.
        if (!s.getString("keycusercorreo", "").equals("") && !s.getString("keycusercorreo", "").equals("null")) {

            userEdit.setText(s.getString("keycusercorreo", ""));

            passEdit.setText(s.getString("keypasscorreo", ""));
        }


    }

    @Override
    public final void onStart() {
        super.onStart();

        CardView bot = findViewById(R.id.botonloo);

        TextView tv = findViewById(R.id.texttitle);
        TextView t2 = findViewById(R.id.texttcompa4);

        EditText ed1 = findViewById(R.id.editTextuserloo);
        EditText ed2 = findViewById(R.id.editTextpassloo);

        // Key "a" equal to "1" forces the blanco scheme further down.
        sdesgin = getSharedPreferences("f", Context.MODE_PRIVATE);//obtener los datos del disenno

        //este linear layout es el q se pone de fondo
        LinearLayout fondo = findViewById(R.id.fondo);

        //se obtiene el kolor
        SharedPreferences sPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
        colorvalue = sPrefs.getString("colorkey", "");
        // A missing or "null" color value becomes defecto.
        if (colorvalue.equals("") || colorvalue.equals("null")) {

            colorvalue = "defecto";

        }
        // Every case keeps the value as it is, and names outside the list also reach the helpers
        // unchanged.
        switch (colorvalue) {
            case "defecto": {
                break;
            }
            case "red": {
                break;
            }
            case "purple": {
                break;
            }
            case "orange": {
                break;
            }
            case "pink": {
                break;

            }
            case "green": {
                break;
            }
            case "blanco": {
                colorvalue = "blanco";
                break;
            }
            case "negro": {
                break;
            }
        }

        //con el disenno "1" se usa siempre el color blanco
        if (!sdesgin.getString("a", "").equals("1")) {

        } else {
            colorvalue = "blanco";
        }


        // Background, card and action bar use fixed drawables whatever color was picked; only the
        // texts and field tints follow colorvalue.
        fondo.setBackgroundResource(R.drawable.fondonavegationoscuro);
        bot.setBackgroundResource(R.drawable.shapetabladatos);


        applyTextColor(tv, colorvalue);
        applyTextColor(t2, colorvalue);
        tintEditText(ed1, null, colorvalue);
        tintEditText(ed2, null, colorvalue);
        applyTextColor(ed1, colorvalue);
        applyTextColor(ed2, colorvalue);



        Drawable d = getResources().getDrawable(R.drawable.fondonavegationoscuro);

        this.getSupportActionBar().setBackgroundDrawable(d);

        // Clearing translucency and enabling system bar drawing are needed for setStatusBarColor
        // to take effect.
        Window w = this.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.parseColor("#240e48"));


    }


}
