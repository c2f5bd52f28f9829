/*
 * Test helper that walks the real navigation: open starts at MainActivity and clicks rows, so
 * every call builds fresh activities that read whatever preferences earlier steps stored. The
 * widget helpers type, select and submit, and the ones that trigger listeners idle the main looper
 * so posted work has run before the test reads the summary.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: the launcher's MainActivity first, then a click on each row.
 */
final class App {
    /** Opens MainActivity and clicks the given rows in turn, each on the screen it opened. */
    static <T extends Activity> T open(Class<T> screen, int... rows) {
        Activity current = Robolectric.setupActivity(MainActivity.class);
        for (int row : rows) {
            current.findViewById(row).performClick();
            // Robolectric only records the intent a click starts, so the next screen is built by
            // hand from it before the next row is clicked.
            current = started(current);
        }
        return screen.cast(current);
    }

    /** Starts the screen that the given one last asked for. */
    static Activity started(Activity from) {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, in which case getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // Passing the intent keeps its extras; setup runs create, start and resume, so the
            // screen's listeners are in place.
            return Robolectric.buildActivity(next, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks an options menu item and starts the screen it asks for. */
    static Activity menu(Activity from, int item) {
        shadowOf(from).clickMenuItem(item);
        return started(from);
    }

    /** Stores the units setting: "1" imperial, "2" SI. */
    static void units(String units) {
        // commit writes synchronously, so the next open already reads the new setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("units", units).commit();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void select(Activity screen, int spinner, String item) {
        Spinner view = screen.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            if (item.equals(view.getItemAtPosition(i))) {
                view.setSelection(i);
                // Spinner selection callbacks are posted, so the looper is idled before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static boolean canSubmit(Activity screen) {
        return screen.findViewById(R.id.Submit).isEnabled();
    }

    static void submit(Activity screen) {
        Button submit = screen.findViewById(R.id.Submit);
        // performClick calls the listener even on a disabled button, so this check keeps tests
        // from submitting what the screen blocks.
        assertTrue("Submit is disabled", submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submit stays off while either field is empty, a lone "." or signed, and takes decimals. */
    static void gate(Activity screen, int first, int second) {
        type(screen, first, "100");
        // The first field holds a valid 100 here, so only the second field can disable Submit.
        for (String bad : new String[] {"", "."}) {
            type(screen, second, bad);
            assertFalse(bad, canSubmit(screen));
        }
        type(screen, second, "0.005");
        assertTrue(canSubmit(screen));
        // The second field now holds 0.005, so each value tested here is the only bad input.
        for (String bad : new String[] {"", ".", "-5", "1.2.3"}) {
            type(screen, first, bad);
            assertFalse(bad, canSubmit(screen));
        }
        type(screen, first, ".5");
        assertTrue(canSubmit(screen));
    }

    /** Types two fields, submits and checks the summary. */
    static void shows(Activity screen, int first, String a, int second, String b, String expected) {
        type(screen, first, a);
        type(screen, second, b);
        submit(screen);
        assertEquals(expected, text(screen, R.id.summary));
    }

    static String selected(Activity screen, int spinner) {
        // String.valueOf turns a null selection into "null" instead of throwing.
        return String.valueOf(((Spinner) screen.findViewById(spinner)).getSelectedItem());
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }
}
