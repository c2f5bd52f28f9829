/*
 * Counts the Editable's characters directly; an empty field gives 0.
 */
package util;

import android.widget.EditText;

/**
 * Length of a field's text.
 */
public class TextLength {
    public static int of(EditText field) {
        return field.getText().length();
    }
}
