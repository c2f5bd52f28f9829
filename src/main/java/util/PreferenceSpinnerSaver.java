/*
 * apply also saves any earlier edits in the same editor; with nothing selected, Spinner gives -1,
 * which is stored.
 */
package util;

import android.content.SharedPreferences;
import android.widget.Spinner;

/**
 * Stores a spinner's selected position under a key; readers use getInt and setSelection.
 */
public class PreferenceSpinnerSaver {
    public static void save(Spinner spinner, SharedPreferences.Editor editor, String key) {
        editor.putInt(key, spinner.getSelectedItemPosition());
        editor.apply();
    }
}
