/*
 * Uses equals, not a substring test, so "1." never matches "." and case counts; a null string
 * gives false.
 */
package util;

import android.widget.EditText;

/**
 * True when a field's whole text equals the given string, so that a lone ".", "-" or "-." that
 * the number patterns accept can be turned away before Double.parseDouble reads it.
 */
public class TextContains {
    public static boolean check(EditText field, String text) {
        return field.getText().toString().equals(text);
    }
}
