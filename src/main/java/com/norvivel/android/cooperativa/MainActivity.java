/*
 * The launcher screen lists the branches from the raw resource through a ContactFragmentAdapter,
 * and its contact button opens ContactanosActivity. The static reader is shared with
 * ContactanosActivity, so both screens parse the same file each time they are created.
 */
package com.norvivel.android.cooperativa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norvivel.android.cooperativa.Adapters.ContactFragmentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Scanner;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ContactFragmentAdapter adapter = new ContactFragmentAdapter(this);
        ((ListView) findViewById(R.id.sucursalesList)).setAdapter(adapter);
        adapter.setData(leerSucursales(this));

        findViewById(R.id.mainContactanos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ContactanosActivity.class));
            }
        });
    }

    /**
     * Reads the branch list that ships with the app in res/raw. Returns null, an empty list for
     * the adapters, when the file is not valid JSON.
     */
    static JSONArray leerSucursales(Context context) {
        // The resource is decoded as UTF-8, and try-with-resources closes the scanner and its
        // stream whether parsing returns or throws.
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.sucursales), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token, which is then parsed as a single JSON array.
            return new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
