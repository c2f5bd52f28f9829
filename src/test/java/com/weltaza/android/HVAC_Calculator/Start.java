/*
 * Launches MainActivity under Robolectric and walks its window's view tree depth first, printing
 * each shown TextView's text on its own line, indented two spaces.
 */
package com.weltaza.android.HVAC_Calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the home screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden TextView prints nothing. A hidden group is still walked, but isShown is false
        // for everything below it, so its subtree prints nothing either.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
