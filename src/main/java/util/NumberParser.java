/*
 * Empty or non-numeric text, such as ".", makes Double.parseDouble throw NumberFormatException.
 */
package util;

import android.widget.EditText;

/**
 * A field's text read as a double.
 */
public class NumberParser {
    public static double parse(EditText field) {
        return Double.parseDouble(field.getText().toString());
    }
}
