/*
 * Shows the shipped branch list on a second screen by attaching a ContactAdapter to the list view
 * and filling it from the same raw resource the launcher parses.
 */
package com.norvivel.android.cooperativa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.norvivel.android.cooperativa.Adapters.ContactAdapter;

public class ContactanosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactanos);

        ContactAdapter adapter = new ContactAdapter(this);
        ((ListView) findViewById(R.id.sucursalesList)).setAdapter(adapter);
        adapter.setData(MainActivity.leerSucursales(this));
    }
}
