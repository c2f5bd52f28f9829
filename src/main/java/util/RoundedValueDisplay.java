/*
 * Only value and divisor reach the text, printed by String.valueOf as a double: 300 with 100 shows
 * 3.0, not 3.
 */
package util;

import android.widget.TextView;

/**
 * Shows a value that the caller scaled and rounded, divided back by the same divisor: 141 with
 * 100 shows 1.41.
 */
public class RoundedValueDisplay {
    public static void show(double value, double unused1, double unused2, int divisor, TextView view) {
        view.setText(String.valueOf(value / divisor));
    }
}
