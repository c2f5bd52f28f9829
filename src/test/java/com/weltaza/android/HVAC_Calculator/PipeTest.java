/*
 * Checks the pipe calculators under Robolectric: diameter sizing from flow, and Darcy–Weisbach and
 * Hazen–Williams head loss, each in SI and then in Imperial after App.units("1"). PipeSizing is
 * checked against parallel tables of flow limits and diameters, at and just past each limit. The
 * loss screens are driven by run, which fills the fields listed in DARCY or HAZEN from a
 * space-separated string, submits, and reads the result back through shown. ranges and
 * submitChecks vary one field of a known good input at a time, and check the range message or the
 * submit state for that field.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipeTest {
    /**
     * Upper flow limits in L/s; index i pairs with MM[i] and IN[i], and all three hold 33 entries.
     */
    private static final double[] LIM = {0.228, 0.426, 0.926, 1.42, 2.72, 5.55, 8.6, 17.5, 30.7,
            46.5, 76, 96, 145, 182, 255, 340, 440, 560, 690, 1000, 1210, 1350, 1550, 1750, 2000,
            2450, 2700, 2950, 4500, 5500, 6500, 7500, 9000};
    /**
     * Diameters in mm, in the same order as LIM.
     */
    private static final String[] MM = ("20 25 32 40 50 65 80 100 125 150 200 250 300 350 400 450"
            + " 500 550 600 650 700 750 800 850 900 1000 1050 1100 1200 1350 1500 1650 1800").split(" ");
    /**
     * Diameters in inches, in the same order as LIM.
     */
    private static final String[] IN = ("0.75 1 1.25 1.5 2 2.5 3 4 5 6 8 10 12 14 16 18 20 22 24"
            + " 26 28 30 32 34 36 40 42 44 48 54 60 66 72").split(" ");
    /**
     * Field order here fixes the order of the values in every space-separated input string given
     * to run, ranges and submitChecks.
     */
    private static final int[] DARCY = {R.id.Flow, R.id.Diameter, R.id.Temp, R.id.roughness, R.id.Length};
    /**
     * Hazen has no temperature field, so index 2 is the roughness factor here and index 3 is the
     * length.
     */
    private static final int[] HAZEN = {R.id.Flow, R.id.Diameter, R.id.roughness, R.id.Length};
    private static final int[] LABELS = {R.id.FlowInstruction, R.id.DiameterInstruction,
            R.id.TempInstruction, R.id.RoughnessInstruction, R.id.LengthInstruction};

    @Test
    public void pipeSizingPicksDiameterAtEachFlowLimitInMmAndInches() {
        PipeSizing a = App.open(PipeSizing.class, R.id.Pipe, R.id.PipeSize);
        assertEquals("Enter flow rate in L/S", App.text(a, R.id.score));
        // A flow equal to a limit keeps that diameter, while one a relative 1e-7 above moves to
        // the next size. For example, 0.228 gives 20 mm and 0.2280000228 gives 25 mm; past the
        // last limit the text is "Too much flow rate".
        for (int i = 0; i < LIM.length; i++) {
            pick(a, LIM[i], "Pipe Diameter = " + MM[i] + " mm");
            pick(a, LIM[i] * (1 + 1e-7), i + 1 < LIM.length
                    ? "Pipe Diameter = " + MM[i + 1] + " mm" : "Too much flow rate");
        }
        pick(a, 0, "Invalid flow rate");

        App.units("1");
        a = App.open(PipeSizing.class, R.id.Pipe, R.id.PipeSize);
        assertEquals("Enter flow rate in GPM", App.text(a, R.id.score));
        // the limits are in l/s; 1 gpm = 0.0630901964 l/s
        for (int i = 0; i < LIM.length; i++) {
            double gpm = LIM[i] / 0.0630901964;
            // The limits are converted to GPM and tested just below and just above each one, not
            // exactly at it. For example, 0.228 / 0.0630901964 ≈ 3.614 GPM, so 0.75 inches is
            // expected just below it and 1 inch just above.
            pick(a, gpm * (1 - 1e-7), inches(i));
            pick(a, gpm * (1 + 1e-7), i + 1 < LIM.length ? inches(i + 1) : "Too much flow rate");
        }
        pick(a, 0, "Invalid flow rate");
    }

    @Test
    public void pipeSizingSubmitChecks() {
        PipeSizing a = App.open(PipeSizing.class, R.id.Pipe, R.id.PipeSize);
        assertFalse(App.canSubmit(a));
        // A lone dot, a minus sign, a comma decimal and an empty field must each keep submit
        // disabled.
        for (String bad : new String[] {".", "-1", "1,5", ""}) {
            App.type(a, R.id.Attempt, bad);
            assertFalse(bad, App.canSubmit(a));
        }
        pick(a, 0.005, "Pipe Diameter = 20 mm");
        // Editing the flow after a result must clear the shown diameter.
        App.type(a, R.id.Attempt, "0.0051");
        assertEquals("", App.text(a, R.id.summary));
    }

    @Test
    public void darcyWeisbachLossInSiAndImperial() {
        Darcy a = App.open(Darcy.class, R.id.Pipe, R.id.DarcyWeisbach);
        assertEquals("Flow Rate l/s|Internal Dia mm|Temp. C|abs. roughness mm|pipe Length m", labels(a));
        // 16.5 C: viscosity 0.0010798 Pa s, density 998.8 kg/m3
        assertEquals("Velocity 1.194 m/s\nReynolds number 44164\nfriction factor 0.02191\nLoss 1.99094 m wg",
                run(a, DARCY, "1.5 40 16.5 0.005 50"));

        App.units("1");
        a = App.open(Darcy.class, R.id.Pipe, R.id.DarcyWeisbach);
        assertEquals("Flow Rate gpm|Internal Dia in|Temp. F|abs. roughness in|pipe Length ft", labels(a));
        // 60 F = 15.56 C: viscosity 0.0011081 Pa s, density 998.9 kg/m3
        assertEquals("Velocity 4.031 ft/s\nReynolds number 42193\nfriction factor 0.02215\nLoss 6.71481 ft wg",
                run(a, DARCY, "22.2 1.5 60 0.0002 150"));
    }

    @Test
    public void darcySubmitChecks() {
        Darcy a = App.open(Darcy.class, R.id.Pipe, R.id.DarcyWeisbach);
        submitChecks(a, DARCY, "1.5 40 16.5 0.005 50");
    }

    @Test
    public void darcyRangeMessages() {
        Darcy a = App.open(Darcy.class, R.id.Pipe, R.id.DarcyWeisbach);
        String base = "1.5 40 16.5 0.005 50";
        // Each case is "field index, value, label": for example "2 0 Temperature" sets the
        // temperature to 0 and expects "Invalid data input, check Temperature".
        ranges(a, DARCY, base, "0 0.001 Flow rate", "0 500000 Flow rate", "1 2 Diameter",
                "1 10000 Diameter", "2 0 Temperature", "2 100.01 Temperature", "3 0 roughness",
                "3 10 roughness", "4 0.01 Length", "4 10000 Length");
        // 100 C sits on the upper temperature limit and is accepted, while 100.01 above is
        // rejected.
        assertTrue(run(a, DARCY, "1.5 40 100 0.005 50").startsWith("Velocity"));
        // In a 1000 mm pipe 1500 m long, a flow of 1 L/s reports head loss, while 0.7 L/s on the
        // next line reports velocity instead.
        assertEquals("Head loss outside normal range, please check input", run(a, DARCY, "1 1000 16.5 0.005 1500"));
        assertEquals("Velocity outside normal range, please check input", run(a, DARCY, "0.7 1000 16.5 0.005 1500"));

        App.units("1");
        a = App.open(Darcy.class, R.id.Pipe, R.id.DarcyWeisbach);
        base = "22.2 1.5 60 0.0002 150";
        ranges(a, DARCY, base, "0 0.0158 Flow rate", "0 7925200 Flow rate", "1 0.0787 Diameter",
                "1 393.71 Diameter", "2 32 Temperature", "2 212.1 Temperature", "3 0 roughness",
                "3 0.394 roughness", "4 0.0328 Length", "4 32809 Length");
        // 212 F is the accepted Imperial upper temperature, and 212.1 is rejected.
        assertTrue(run(a, DARCY, "22.2 1.5 212 0.0002 150").startsWith("Velocity"));
        assertEquals("Head loss outside normal range, please check input", run(a, DARCY, "16 39 60 0.0002 5000"));
        assertEquals("Velocity outside normal range, please check input", run(a, DARCY, "11 39 60 0.0002 5000"));
    }

    @Test
    public void hazenWilliamsLossInSiAndImperial() {
        Hazen a = App.open(Hazen.class, R.id.Pipe, R.id.HazenWilliams);
        // The temperature field and its label are hidden on the Hazen screen.
        assertEquals(View.GONE, a.findViewById(R.id.Temp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.TempInstruction).getVisibility());
        // The third label reads "Temperature" even though that row is hidden.
        assertEquals("Flow Rate l/s|Internal Dia mm|Temperature|Roughness factor|pipe Length m", labels(a));
        // Velocity = 0.0075 m³/s ÷ (π × 0.04² m²) ≈ 1.49 m/s.
        assertEquals("Velocity 1.49 m/s\nLoss 8.29074 m wg", run(a, HAZEN, "7.5 80 130 250"));

        App.units("1");
        a = App.open(Hazen.class, R.id.Pipe, R.id.HazenWilliams);
        assertEquals("Flow Rate gpm|Internal Dia in|Temperature|Roughness factor|pipe Length ft", labels(a));
        assertEquals("Velocity 4.68 ft/s\nLoss 6.44648 ft wg", run(a, HAZEN, "103 3 130 200"));
    }

    @Test
    public void hazenSubmitChecks() {
        Hazen a = App.open(Hazen.class, R.id.Pipe, R.id.HazenWilliams);
        submitChecks(a, HAZEN, "7.5 80 130 250");
    }

    @Test
    public void hazenRangeMessages() {
        Hazen a = App.open(Hazen.class, R.id.Pipe, R.id.HazenWilliams);
        String base = "7.5 80 130 250";
        ranges(a, HAZEN, base, "0 0.001 Flow rate", "0 500000 Flow rate", "1 2 Diameter",
                "1 10000 Diameter", "2 49 roughness factor", "2 151 roughness factor",
                "3 0.01 Length", "3 10000 Length");
        assertEquals("Head loss outside normal range, please check input", run(a, HAZEN, "1 1000 130 2000"));
        assertEquals("Velocity outside normal range, please check input", run(a, HAZEN, "0.7 1000 130 2000"));

        App.units("1");
        a = App.open(Hazen.class, R.id.Pipe, R.id.HazenWilliams);
        base = "103 3 130 200";
        ranges(a, HAZEN, base, "0 0.0158 Flow rate", "0 7925200 Flow rate", "1 0.0787 Diameter",
                "1 393.71 Diameter", "2 49 roughness factor", "2 151 roughness factor",
                "3 0.0328 Length", "3 32809 Length");
        assertEquals("Head loss outside normal range, please check input", run(a, HAZEN, "16 39 130 6000"));
        assertEquals("Velocity outside normal range, please check input", run(a, HAZEN, "11 39 130 6000"));
    }

    private static String inches(int i) {
        // The expected text of the first size has no space after "=", while every other size has
        // one.
        return "Pipe Diameter =" + (i == 0 ? "" : " ") + IN[i] + " inches";
    }

    private static void pick(PipeSizing a, double flow, String expected) {
        App.type(a, R.id.Attempt, String.valueOf(flow));
        App.submit(a);
        // The flow is the assertion message, so a failure names the input that broke.
        assertEquals(String.valueOf(flow), expected, App.text(a, R.id.summary));
    }

    private static String labels(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : LABELS) {
            s.append(s.length() == 0 ? "" : "|").append(App.text(a, id));
        }
        return s.toString();
    }

    /**
     * Values are taken by position from the split string, so it must hold at least fields.length
     * entries.
     */
    private static String run(Activity a, int[] fields, String values) {
        String[] v = values.split(" ");
        for (int i = 0; i < fields.length; i++) {
            App.type(a, fields[i], v[i]);
        }
        App.submit(a);
        return shown(a);
    }

    private static String shown(Activity a) {
        // A visible summaryText holds a single message, such as a range error, and is returned as
        // it is.
        if (a.findViewById(R.id.summaryText).getVisibility() == View.VISIBLE) {
            return App.text(a, R.id.summaryText);
        }
        StringBuilder s = new StringBuilder();
        if (a.findViewById(R.id.summary).getVisibility() == View.VISIBLE) {
            int[] rows = {R.id.Out1Text, R.id.Out1, R.id.Out2Text, R.id.Out2, R.id.Out3Text,
                    R.id.Out3, R.id.Out4Text, R.id.Out4};
            for (int i = 0; i < rows.length; i += 2) {
                // Only output rows with a non-empty label are joined, as "label value" lines; trim
                // drops the last newline. Nothing visible gives "".
                if (!App.text(a, rows[i]).isEmpty()) {
                    s.append(App.text(a, rows[i])).append(' ').append(App.text(a, rows[i + 1])).append('\n');
                }
            }
        }
        return s.toString().trim();
    }

    private static void ranges(Activity a, int[] fields, String base, String... cases) {
        for (String c : cases) {
            String[] v = base.split(" ");
            // The limit of 3 keeps a label with a space, such as "roughness factor", in one piece.
            String[] p = c.split(" ", 3);
            // Only one field differs from base, so the expected message must name that field.
            v[Integer.parseInt(p[0])] = p[1];
            assertEquals(c, "Invalid data input, check " + p[2], run(a, fields, String.join(" ", v)));
        }
    }

    private static void submitChecks(Activity a, int[] fields, String base) {
        assertFalse(App.canSubmit(a));
        // The base input must give a result first, so the clearing check on shown below means
        // something.
        assertFalse(run(a, fields, base).isEmpty());
        String[] v = base.split(" ");
        for (int i = 0; i < fields.length; i++) {
            for (String bad : new String[] {"", ".", "-1", "1,5"}) {
                App.type(a, fields[i], bad);
                assertFalse(i + bad, App.canSubmit(a));
                // A bad value in any field must also clear the result shown from the earlier
                // submit.
                assertEquals("", shown(a));
                // Putting the good value back must enable submit again before the next bad value
                // is tried.
                App.type(a, fields[i], v[i]);
                assertTrue(App.canSubmit(a));
            }
        }
        // A leading dot with digits after it is accepted, unlike a lone dot.
        App.type(a, fields[0], ".5");
        assertTrue(App.canSubmit(a));
    }
}
