/*
 * Tests the unit-converter screens, each opened from MainActivity's UnitConverter row and then one
 * of ROWS, by picking both units, typing an amount and reading the summary, which holds the result
 * and the target unit on two lines. Further checks cover which amounts enable Submit, that any
 * later edit empties the result, and that unit choices persist only after a successful conversion.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    /**
     * ROWS and UNITS are read by the same index, so an entry added to one needs a matching entry
     * in the other.
     */
    private static final int[] ROWS = {R.id.Flow, R.id.Power, R.id.Velocity, R.id.Pressure,
            R.id.Temperature, R.id.Distance, R.id.Area};
    // Per row: default From, default To, then a pair to choose.
    private static final String[][] UNITS = {
            {"CFM", "l/s", "GPM", "cu.meter/hr"},
            {"HP", "kW", "watt", "ref.ton"},
            {"FPM", "m/s", "km/hr", "mph"},
            {"PSI", "bar", "ft water", "pa"},
            {"fahrenheit", "celsius", "celsius", "fahrenheit"},
            {"foot", "meter", "inch", "Yard"},
            {"sq.foot", "sq.meter", "sq.inch", "sq.foot"}};

    private static Activity open(int row) {
        return App.open(Activity.class, R.id.UnitConverter, row);
    }

    /**
     * Units are picked before the amount is typed and submitted, because changing either spinner
     * empties the summary, as a later test shows.
     */
    private static String convert(Activity screen, String amount, String from, String to) {
        App.select(screen, R.id.FirstUnit, from);
        App.select(screen, R.id.SecondUnit, to);
        App.type(screen, R.id.Amount, amount);
        App.submit(screen);
        return App.text(screen, R.id.summary);
    }

    private static String units(Activity screen) {
        return App.selected(screen, R.id.FirstUnit) + ">" + App.selected(screen, R.id.SecondUnit);
    }

    @Test
    public void flowConverts() {
        Activity flow = open(R.id.Flow);
        assertEquals("47.194751\nl/s", convert(flow, "100", "CFM", "l/s"));
        assertEquals("0.567812\ncu.meter/hr", convert(flow, "2.5", "GPM", "cu.meter/hr"));
    }

    @Test
    public void powerConverts() {
        Activity power = open(R.id.Power);
        // A whole result still prints with ".0", as 2000.0 here, so expected strings must keep it.
        assertEquals("2000.0\nwatt", convert(power, "2", "kW", "watt"));
        assertEquals("25466.99\nBTU/hour", convert(power, "10", "HP", "BTU/hour"));
        // 3 * 12000 / 3415.179 (the app's BTU/hour per kW)
        assertEquals("10.541175\nkW", convert(power, "3", "ref.ton", "kW"));
    }

    @Test
    public void velocityConverts() {
        Activity velocity = open(R.id.Velocity);
        // 36 km/hr below equals these 10 m/s, so 22.369364 mph and 1968.50376 FPM describe one
        // speed.
        assertEquals("22.369364\nmph", convert(velocity, "10", "m/s", "mph"));
        assertEquals("1968.50376\nFPM", convert(velocity, "36", "km/hr", "FPM"));
    }

    @Test
    public void pressureConverts() {
        Activity pressure = open(R.id.Pressure);
        assertEquals("101.325\nkpa", convert(pressure, "1", "atmosphere", "kpa"));
        assertEquals("29.007549\nPSI", convert(pressure, "2", "bar", "PSI"));
        assertEquals("995.36\npa", convert(pressure, "4", "inch water", "pa"));
        assertEquals("3.28084\nft water", convert(pressure, "1", "Metres water", "ft water"));
    }

    @Test
    public void temperatureConverts() {
        Activity temperature = open(R.id.Temperature);
        // 2.5 · 9 / 5 + 32 = 36.5; converting to the same unit returns the amount unchanged.
        assertEquals("36.5\nfahrenheit", convert(temperature, "2.5", "celsius", "fahrenheit"));
        assertEquals("37.78\ncelsius", convert(temperature, "100", "fahrenheit", "celsius"));
        assertEquals("2.5\ncelsius", convert(temperature, "2.5", "celsius", "celsius"));
    }

    @Test
    public void distanceConverts() {
        Activity distance = open(R.id.Distance);
        assertEquals("0.3048\nmeter", convert(distance, "1", "foot", "meter"));
        assertEquals("36.0\ninch", convert(distance, "1", "Yard", "inch"));
        assertEquals("25.0\nmillimeter", convert(distance, "2.5", "centimeter", "millimeter"));
    }

    @Test
    public void areaConverts() {
        Activity area = open(R.id.Area);
        assertEquals("10.76391\nsq.foot", convert(area, "1", "sq.meter", "sq.foot"));
        assertEquals("288.0\nsq.inch", convert(area, "2", "sq.foot", "sq.inch"));
    }

    @Test
    public void submitTakesOnlyUnsignedNumbersAndEditsClearTheResult() {
        for (int i = 0; i < ROWS.length; i++) {
            Activity screen = open(ROWS[i]);
            String name = screen.getClass().getSimpleName();
            // A freshly opened screen has an empty Amount, so Submit starts disabled.
            assertFalse(name, App.canSubmit(screen));
            for (String bad : new String[] {"", ".", "-", "-2.5", "1.2.3"}) {
                // Each bad value is typed right after a valid 0.005 re-enabled Submit, so the
                // disabling comes from that value alone; a signed value such as -2.5 disables
                // Submit here, unlike on the duct screens.
                App.type(screen, R.id.Amount, "0.005");
                assertTrue(name, App.canSubmit(screen));
                App.type(screen, R.id.Amount, bad);
                assertFalse(name + " " + bad, App.canSubmit(screen));
            }
            App.type(screen, R.id.Amount, "2.5");
            App.submit(screen);
            assertNotEquals(name, "", App.text(screen, R.id.summary));
            // Choosing a new To unit after a result clears it; the submits that follow refill the
            // summary, so each later edit is tested against a shown result.
            App.select(screen, R.id.SecondUnit, UNITS[i][3]);
            assertEquals(name, "", App.text(screen, R.id.summary));
            App.submit(screen);
            App.select(screen, R.id.FirstUnit, UNITS[i][2]);
            assertEquals(name, "", App.text(screen, R.id.summary));
            App.submit(screen);
            App.type(screen, R.id.Amount, "2");
            assertEquals(name, "", App.text(screen, R.id.summary));
        }
    }

    @Test
    public void unitsComeBackOnlyAfterAConversion() {
        for (int i = 0; i < ROWS.length; i++) {
            String[] u = UNITS[i];
            int row = ROWS[i];
            Activity screen = open(row);
            String name = screen.getClass().getSimpleName();
            assertEquals(name, u[0] + ">" + u[1], units(screen));
            // Choosing units without converting is not saved: a newly opened screen still shows
            // the defaults.
            App.select(screen, R.id.FirstUnit, u[2]);
            App.select(screen, R.id.SecondUnit, u[3]);
            assertEquals(name, u[0] + ">" + u[1], units(open(row)));
            convert(screen, "2.5", u[2], u[3]);
            // Only a successful conversion stores the pair, so the reopened screen comes back with
            // it.
            assertEquals(name, u[2] + ">" + u[3], units(open(row)));
        }
    }
}
