/*
 * Screen listing every number in the blocked-numbers table. onCreate reads the table once,
 * collecting column 1 of each row, closes the cursor and helper, and shows the strings in a simple
 * list whose clicks go to ItemClickHandler, which does nothing. The list does not refresh while
 * the activity stays open.
 */
package com.mellabex.bagdata.receiverllamada;

import app.adapter.FormatHelper;
import app.raltara.BlockedContactsDb;

import androidx.appcompat.app.AppCompatActivity;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

public class Numerosbloqueados extends AppCompatActivity {

    public ListView listView;

    public ArrayList<String> contactos;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_numerosbloqueados);

        SQLiteOpenHelper helper = new BlockedContactsDb(this);
        contactos = new ArrayList<>();
        Cursor res = helper.getWritableDatabase().rawQuery("Select * from Contactosbloqueados_table", null);
        if (res != null && res.getCount()>0) {
            while(res.moveToNext()) {
                // Column 0 must parse as an integer; a non-numeric value throws and aborts
                // onCreate.
                int id=Integer.parseInt(FormatHelper.newStringBuilder("").append(res.getString(0)).append("").toString());
                contactos.add(res.getString(1));
            }
        }
        if (res != null) {
            res.close();
        }
        helper.close();


        listView=findViewById(R.id.Listnumerosbloqueados);

        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getBaseContext(),android.R.layout.simple_list_item_1,contactos);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickHandler());
    }
}
