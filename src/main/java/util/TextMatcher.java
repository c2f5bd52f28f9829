/*
 * String.matches needs the whole text to fit the pattern, so "12a" fails a digits-only pattern.
 */
package util;

import android.widget.EditText;

/**
 * True when a field's whole text matches the regular expression.
 */
public class TextMatcher {
    public static boolean matches(EditText field, String regex) {
        return field.getText().toString().matches(regex);
    }
}
