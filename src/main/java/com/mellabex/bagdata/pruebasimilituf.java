/*
 * Compares two typed strings. Pressing the button runs LevenshteinSimilarity on both inputs, then
 * shows the resulting distance and the similarity as a percentage.
 */
package com.mellabex.bagdata;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.LevenshteinSimilarity;
import app.adapter.FormatHelper;

public class pruebasimilituf extends AppCompatActivity {
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pruebasimilituf);
        // The fields are final so the click listener can read their current text on every press,
        // not the text present at creation.
        final EditText firstInput = findViewById(R.id.editText);
        final EditText secondInput = findViewById(R.id.editText2);
        final TextView resultView = findViewById(R.id.textView192);
        Button btnCompute = findViewById(R.id.button10);
        btnCompute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance is made on each click, so the distance read below comes only from
                // this comparison.
                LevenshteinSimilarity leven = new LevenshteinSimilarity();
                leven.computeDistance(firstInput.getText().toString(), secondInput.getText().toString());
                // similarity() is multiplied by 100 before '%' is appended, and the float uses
                // Java's default text form. A similarity of 0.5 therefore shows as "50.0%".
                resultView.setText(FormatHelper.newStringBuilder("Distance ").append(leven.distance).append("\n").append(leven.similarity() * 100.0F).append("%").toString());
            }
        });
    }
}
