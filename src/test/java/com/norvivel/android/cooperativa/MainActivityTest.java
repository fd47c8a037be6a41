/*
 * Robolectric tests reach both branch screens the way the app does: they build the launcher, click
 * its contact button and start ContactanosActivity from the captured intent. Most tests loop over
 * both activities, so ContactFragmentAdapter and ContactAdapter are held to the same rows, links
 * and call flow. Reading a shadow's next started intent removes it from the queue, so the order of
 * clicks and reads matters.
 */
package com.norvivel.android.cooperativa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivel.android.cooperativa.Adapters.ContactAdapter;
import com.norvivel.android.cooperativa.Adapters.ContactFragmentAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Starts the launcher as the app does, and reaches Contáctanos through its button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created, started and
     * resumed launcher.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Consumes the launcher's queued intent for ContactanosActivity, so later reads on main see
     * only intents from row taps; returns the launcher first and the contact screen second.
     */
    private Activity[] screens() {
        main.findViewById(R.id.mainContactanos).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactanosActivity.class.getName(), next.getComponent().getClassName());
        return new Activity[]{main, Robolectric.buildActivity(ContactanosActivity.class, next).setup().get()};
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.sucursalesList);
    }

    private static View row(Activity screen, int position) {
        // Passing a null convertView makes the adapter build a fresh row for that position,
        // independent of what the list has laid out.
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    private static TextView field(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void bothScreensListTheShippedBranches() {
        for (Activity screen : screens()) {
            assertEquals(3, list(screen).getAdapter().getCount());
            View first = row(screen, 0);
            assertEquals("Casa Central", field(first, R.id.contactanosRowName).getText().toString());
            assertEquals("Av. San Martín 1234", field(first, R.id.contactanosRowDireccion).getText().toString());
            assertEquals("Villalba, Centro", field(first, R.id.contactanosRowDireccionTwo).getText().toString());
            assertEquals("Central@Example.com", field(first, R.id.contactanosRowEmail).getText().toString());
            assertEquals("+595000000101", field(first, R.id.contactanosRowNumero).getText().toString());

            View second = row(screen, 1);
            assertEquals("Sucursal Norte", field(second, R.id.contactanosRowName).getText().toString());
            // The second branch hides only its second address line, and INVISIBLE keeps that
            // line's space in the row.
            assertEquals(View.INVISIBLE, field(second, R.id.contactanosRowDireccionTwo).getVisibility());
            assertEquals(View.VISIBLE, field(second, R.id.contactanosRowDireccion).getVisibility());
        }
    }

    @Test
    public void emailTapOpensTheMailAppInLowerCase() {
        for (Activity screen : screens()) {
            row(screen, 0).findViewById(R.id.contactanosRowEmail).performClick();
            Intent mail = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, mail.getAction());
            // The row shows the address in mixed case, but the link lower-cases it and adds empty
            // subject and body parameters.
            assertEquals("mailto:central@example.com?subject=&body=", mail.getDataString());
        }
    }

    @Test
    public void phoneTapAsksForCallPhoneThenCalls() {
        // The same two activities are kept so the pass after the grant runs against the same
        // screens.
        Activity[] screens = screens();
        for (Activity screen : screens) {
            row(screen, 2).findViewById(R.id.contactanosRowNumero).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertEquals(0, request.requestCode);
            assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
            // Without the permission, the tap only requests CALL_PHONE with code 0; that request
            // is the one started intent, and no call intent follows it.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // Granting on the application covers both activities, so each tap now starts the call for
        // the third branch directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        for (Activity screen : screens) {
            row(screen, 2).findViewById(R.id.contactanosRowNumero).performClick();
            Intent call = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:+595000000103", call.getDataString());
        }
    }

    @Test
    public void rowMissingAKeyKeepsDefaultsAndEmptyTargets() throws Exception {
        ((ContactFragmentAdapter) list(main).getAdapter()).setData(new JSONArray("[{\"sucursal\": \"Sin datos\", \"email\": \"a@example.com\"}]"));
        // The object has sucursal and email but lacks other keys, and the row still shows empty
        // fields instead of the values that are present.
        View row = row(main, 0);
        assertEquals("", field(row, R.id.contactanosRowName).getText().toString());
        assertEquals("", field(row, R.id.contactanosRowEmail).getText().toString());

        row.findViewById(R.id.contactanosRowEmail).performClick();
        assertEquals("mailto:?subject=&body=", shadowOf(main).getNextStartedActivity().getDataString());
        // Permission is granted before the tap so that it yields a call intent rather than a
        // permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.contactanosRowNumero).performClick();
        assertEquals("tel:", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void nullDataGivesNoRows() {
        // Null is what leerSucursales returns for unparsable JSON, and the adapter must then
        // report no rows.
        ListView contactanos = list(screens()[1]);
        ((ContactAdapter) contactanos.getAdapter()).setData(null);
        assertEquals(0, contactanos.getAdapter().getCount());
    }
}
