/*
 * Converts a typed pressure amount between eight units and shows the result. Two spinners list the
 * same unit names, and each starts at an index restored from the "PREFS" preferences. A text
 * watcher clears the old result and turns the submit button on or off as the amount changes. On
 * submit, the amount is multiplied by the "from" unit's factor to pascal and divided by the "to"
 * unit's factor, then rounded to six decimals. After a conversion, both spinner positions are
 * written back under the same keys, so the next launch restores them.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class Pressure extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public Button submitButton;
    public Spinner secondUnitSpinner;
    public Spinner firstUnitSpinner;
    public TextView amountLabel;
    public TextView summaryText;
    public TextView secondUnitLabel;
    public TextView firstUnitLabel;
    public EditText amountField;
    /**
     * Runs on every edit of the amount field, so a result shown earlier never stays next to an
     * amount it was not computed from.
     */
    public TextWatcher amountWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {

        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1,
                int i2) {
            summaryText.setText(""); // clear the summary textview
            // The button is enabled only for non-empty digits with at most one decimal point, not a
            // lone ".", so Double.parseDouble in onClick always receives a parseable number.
            if (TextLength.of(amountField) == 0
                    || TextContains.check(amountField, ".")
                    || !TextMatcher.matches(amountField, "^[0-9]*\\.?[0-9]*$"))
                submitButton.setEnabled(false);
            else
                submitButton.setEnabled(true);
        }
    };

    /**
     * Unchecked warnings are suppressed because the unit lists, adapters and factor map use raw
     * types.
     */
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        submitButton = (Button) findViewById(R.id.Submit);
        summaryText = (TextView) findViewById(R.id.summary);
        firstUnitLabel = (TextView) findViewById(R.id.FirstUnitInstruction);
        secondUnitLabel = (TextView) findViewById(R.id.SecondUnitInstruction);
        amountLabel = (TextView) findViewById(R.id.AmountInstruction);
        amountField = (EditText) findViewById(R.id.Amount);
        firstUnitLabel.setText("From");
        secondUnitLabel.setText("To");
        amountLabel.setText("Amount");

        firstUnitSpinner = (Spinner) findViewById(R.id.FirstUnit);
        // This listener is replaced further down, because a spinner keeps only one item-selected
        // listener and the later call wins.
        firstUnitSpinner.setOnItemSelectedListener(this);

        // These strings must match the factor map keys in onClick character for character. The
        // saved preference is the position in this list, so changing the order changes which unit
        // a stored index means.
        ArrayList strings = new ArrayList();
        strings.add("pa");
        strings.add("kpa");
        strings.add("bar");
        strings.add("PSI");
        strings.add("atmosphere");
        strings.add("inch water");
        strings.add("Metres water");
        strings.add("ft water");

        ArrayAdapter adapter = new ArrayAdapter(Pressure.this ,R.layout.spinner, strings);
        adapter.setDropDownViewResource(R.layout.spinner);
        firstUnitSpinner.setAdapter(adapter);
        // Mode 0 is Context.MODE_PRIVATE. The same "PREFS" file and key names are used again when
        // the selection is saved after a conversion.
        SharedPreferences settings = getSharedPreferences("PREFS", 0);
        // Index 3 in the list above is "PSI", the unit shown on first launch.
        int defaultValue = 3;
        int id = settings.getInt("PressureFirstUnit", defaultValue);
        firstUnitSpinner.setSelection(id);

        secondUnitSpinner = (Spinner) findViewById(R.id.SecondUnit);
        secondUnitSpinner.setOnItemSelectedListener(this);
        ArrayList strings2 = new ArrayList();
        strings2.add("pa");
        strings2.add("kpa");
        strings2.add("bar");
        strings2.add("PSI");
        strings2.add("atmosphere");
        strings2.add("inch water");
        strings2.add("Metres water");
        strings2.add("ft water");

        ArrayAdapter adapter2 = new ArrayAdapter(Pressure.this, R.layout.spinner, strings2);
        adapter2.setDropDownViewResource(R.layout.spinner);
        secondUnitSpinner.setAdapter(adapter2);
        SharedPreferences settings2 = getSharedPreferences("PREFS", 0);
        // Index 2 in the list above is "bar", the default target unit.
        int defaultValue2 = 2;
        int id2 = settings2.getInt("PressureSecondUnit", defaultValue2);
        secondUnitSpinner.setSelection(id2);

        // Show the soft keyboard for the amount field shortly after start
        amountField.postDelayed(new Runnable() {
            public void run() {
                // The service is looked up when the delayed task runs, which is after the layout
                // has been set up.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(amountField, 0);
            }
        }, 100);

        amountField.addTextChangedListener(amountWatcher);

        // Changing either unit only clears the old result. It does not convert again, so the user
        // has to press submit.
        firstUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int i, long l) {
                String item = (String) adapterView.getItemAtPosition(i);
                summaryText.setText(""); // clear the summary textview
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        secondUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int i, long l) {
                String item = (String) adapterView.getItemAtPosition(i);
                summaryText.setText(""); // clear the summary textview
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // This check runs once during creation, not on each click. Both spinners already have
        // adapters with eight items, so a selected item exists and the click listener is attached.
        if (amountField.getText() != null
                && firstUnitSpinner.getSelectedItem() != null
                && secondUnitSpinner.getSelectedItem() != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                public void onClick(View view) {
                    // Factors to pascal for each unit
                    HashMap pressureNames = new HashMap();
                    // Every factor is the value of one unit in pascals, so converting goes through
                    // pascal. Each key must be the same literal text as a spinner entry.
                    pressureNames.put("pa", 1.0D);
                    pressureNames.put("kpa", 1000.0D);
                    pressureNames.put("bar", 100000.0D);
                    pressureNames.put("PSI", 6894.757D);
                    pressureNames.put("atmosphere", 101325D);
                    pressureNames.put("inch water", 248.84D);
                    pressureNames.put("Metres water", 9806.65D);
                    pressureNames.put("ft water", 2989.0669D);
                    Set pressures = pressureNames.keySet();
                    // The amount is parsed on each click, so it always reflects the current field
                    // text.
                    Double amount = Double.parseDouble(amountField
                                .getText().toString());
                    String firstUnit = (String)firstUnitSpinner
                                .getSelectedItem();
                    String secondUnit = (String)secondUnitSpinner
                                .getSelectedItem();
                    // The outer loop finds the key for the "from" unit, and the inner loop finds
                    // the key for the "to" unit. Keys are unique, so the result is set once,
                    // whatever order the HashMap iterates in.
                    for (Iterator iterator = pressures.iterator(); iterator
                                .hasNext();) {
                        String item = (String) iterator.next();
                        // Comparing with == works here because the keys and the spinner items are
                        // the same string literals. Java interns literals, so equal literals are
                        // the same object.
                        if (item == firstUnit)
                            for (Iterator iterator1 = pressures.iterator(); iterator1
                                    .hasNext();) {
                                String item2 = (String) iterator1
                                            .next();
                                if (item2 == secondUnit) {
                                        // Example: 10 PSI to bar gives 10 × 6894.757 / 100000 =
                                        // 0.6894757. Multiplying by 1e6 gives 689475.7, which
                                        // rounds to 689476, and dividing by 1e6 gives 0.689476.
                                        // The text shown is "0.689476" with "bar" on the next
                                        // line.
                                        summaryText
                                                .setText(""
                                                        + (double) Math
                                                                .round(1000000D
                                                                        * (amount
                                                                                * ((Double) pressureNames
                                                                                        .get(item))
                                                                                .doubleValue() / ((Double) pressureNames
                                                                                .get(item2))
                                                                                .doubleValue())) / 1000000.0D
                                                        + "\n" + item2);
                                    // Save the selected units
                                    SharedPreferences settings = getSharedPreferences("PREFS", 0);

                                    SharedPreferences.Editor editor1 = settings.edit();
                                    // Both positions are saved only after a result is shown, under
                                    // the keys that onCreate reads, so the next launch opens on
                                    // the same units.
                                    PreferenceSpinnerSaver.save( firstUnitSpinner, editor1, "PressureFirstUnit");

                                    SharedPreferences settings2 = getSharedPreferences("PREFS", 0);

                                    SharedPreferences.Editor editor2 = settings2.edit();
                                    PreferenceSpinnerSaver.save( secondUnitSpinner, editor2, "PressureSecondUnit");
                                }
                            }
                    }
                }
            });
        }


    }

    /**
     * This method is required by the interface the activity implements. After onCreate, the
     * spinners report to their anonymous listeners instead of this one.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int i,
            long l) {
    }

    /**
     * This is also required by the interface, and it has nothing to do when a spinner loses its
     * selection.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
