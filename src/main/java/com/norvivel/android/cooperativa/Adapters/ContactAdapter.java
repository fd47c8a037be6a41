/*
 * Shows a list of branch contact entries held in a JSON array, one row per element, where the
 * email button opens a mail app and the phone button places a call. setData swaps the array and
 * triggers a redraw. getCount sizes the list from that array, and getView reads the keys
 * "sucursal", "direccion1", "direccion2", "email" and "telefono" at the same index. Calling needs
 * the CALL_PHONE permission, which is requested through the host activity stored at construction.
 */
package com.norvivel.android.cooperativa.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvivel.android.cooperativa.ContactanosActivity;
import com.norvivel.android.cooperativa.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactAdapter extends BaseAdapter {

    /**
     * Host activity, used as the target of the runtime permission request; it is obtained by
     * casting the constructor's context.
     */
    ContactanosActivity activity;
    Context context;
    /**
     * Each element must be a JSON object carrying the five keys that getView reads.
     */
    JSONArray data = new JSONArray();
    LayoutInflater inflater = null;

    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE
    };
    /**
     * Request code sent with the permission request, so the activity's permission callback
     * receives 0.
     */
    int requestPermission = 0;

    /**
     * The context must be a ContactanosActivity, otherwise the cast throws ClassCastException when
     * the adapter is created.
     */
    public ContactAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.activity = (ContactanosActivity) context;
    }
    /**
     * Replaces the whole array rather than merging into it; null is accepted and shows an empty
     * list because getCount then returns 0.
     */
    public void setData(JSONArray newData){
        this.data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int cant = 0;
        if(data == null)
        {
            cant = 0;
        }else{
            cant = data.length();
        }
        return cant;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated for every position and the recycled view argument is ignored, so
        // no state from an earlier row carries over.
        View v = inflater.inflate(R.layout.row_contact,viewGroup,false);

        TextView name = v.findViewById(R.id.contactanosRowName);
        TextView dir1 = v.findViewById(R.id.contactanosRowDireccion);
        TextView dir2 = v.findViewById(R.id.contactanosRowDireccionTwo);
        Button email = v.findViewById(R.id.contactanosRowEmail);
        Button numero = v.findViewById(R.id.contactanosRowNumero);
        String auxEmail = "";
        String auxNum = "";

        // A missing key or an out-of-range index makes the JSON calls throw, which skips the rest
        // of this block, so both listeners then capture empty strings.
        try {
            // String.valueOf turns a JSON null into the text "null", so only a truly empty string
            // hides a field below.
            String aux1 = String.valueOf(data.getJSONObject(i).get("sucursal"));
            String aux2 = String.valueOf(data.getJSONObject(i).get("direccion1"));
            String aux3 = String.valueOf(data.getJSONObject(i).get("direccion2"));
            String aux4 = String.valueOf(data.getJSONObject(i).get("email"));
            String aux5 = String.valueOf(data.getJSONObject(i).get("telefono"));

            // INVISIBLE rather than GONE keeps the empty field's space in the row.
            if ( "".equals(aux1) ) {
                name.setVisibility(View.INVISIBLE);
            }
            if ( "".equals(aux2) ) {
                dir1.setVisibility(View.INVISIBLE);
            }
            if ( "".equals(aux3) ) {
                dir2.setVisibility(View.INVISIBLE);
            }
            if ( "".equals(aux4) ) {
                email.setVisibility(View.INVISIBLE);
            }
            if ( "".equals(aux5) ) {
                numero.setVisibility(View.INVISIBLE);
            }

            name.setText(aux1);
            dir1.setText(aux2);
            dir2.setText(aux3);
            email.setText(aux4);
            numero.setText(aux5);

            auxEmail = String.valueOf(data.getJSONObject(i).get("email")).toLowerCase();
            auxNum = String.valueOf(data.getJSONObject(i).get("telefono")).toLowerCase();

            // underline the email and phone buttons
            email.setPaintFlags(email.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            numero.setPaintFlags(numero.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copies into effectively final locals so the anonymous listeners can capture them.
        String finalAuxEmail = auxEmail;
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a mailto URI with the lowercased address and an empty subject and body,
                // leaving the choice of mail app to the system.
                intent.setData(Uri.parse("mailto:" + finalAuxEmail + "?subject=&body="));
                context.startActivity(intent);
            }
        });

        String finalAuxNum = auxNum;
        numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalAuxNum));
                // Without the permission, a tap only asks for it and returns, so the call is
                // placed on a later tap once it has been granted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, requestPermission);
                    return;
                }
                context.startActivity(callPhone);
            }
        });

        return v;
    }
}
