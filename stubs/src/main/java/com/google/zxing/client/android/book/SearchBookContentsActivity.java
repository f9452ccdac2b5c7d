package com.google.zxing.client.android.book;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search inside a scanned book link: the words typed are added to the link as its "q" query and
 * the result opens in the browser.
 */
public final class SearchBookContentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String book = getIntent().getStringExtra("ISBN");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Buscar en el libro");
        Button search = new Button(this);
        search.setText("Buscar");
        search.setOnClickListener(v -> {
            Uri uri = Uri.parse(book).buildUpon().appendQueryParameter("q", query.getText().toString()).build();
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        root.addView(query);
        root.addView(search);
        setContentView(root);
    }
}
