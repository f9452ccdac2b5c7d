package com.mellabex.bagdata;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Information screen that the Planes combinados tiles open. It shows the extras "key" (screen
 * title), "tittle" and "body" as PlanesCombinados spells them; the button closes it.
 */
public class AuxBagDataActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_bag_data);
        setTitle(getIntent().getStringExtra("key"));
        ((TextView) findViewById(R.id.textaux_titulo)).setText(getIntent().getStringExtra("tittle"));
        ((TextView) findViewById(R.id.textaux_cuerpo)).setText(getIntent().getStringExtra("body"));
        ((Button) findViewById(R.id.buttonaux_aceptar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
