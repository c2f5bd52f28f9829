/*
 * Tests the rectangular and round duct-sizing screens reached through MainActivity's DuctSizing
 * row. run picks a mode in the SecondStatusSelection spinner, fills flow (Level), depth (DryBulb,
 * rectangular only) and the mode's value (SecondStatus), submits and flattens what is visible into
 * one string, so each test compares a single text that is either an error line or label-value
 * rows. The tests cover results in each mode and unit system, which entries enable Submit, the
 * limit messages, and which mode a reopened screen selects.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuctTest {
    private static final String FLOW = "Invalid data input, check Flow rate";
    private static final String DEPTH = "Invalid data input, check Depth";
    private static final String WIDTH = "Invalid data input, check Width";
    private static final String DIA = "Invalid data input, check Diameter";
    private static final String LOSS = "Invalid data input, check Loss";
    private static final String VEL = "Invalid data input, check Velocity";
    private static final String RATIO = "Invalid data input, Aspect ratio is too high";
    private static final String ASPECT = "Aspect ratio is more than 15, please check your input";
    private static final String V_RANGE = "Velocity outside normal range, please check input";
    private static final String L_RANGE = "Pressure loss outside normal range, please check input";
    private static final String BIG = "Diameter will be more than 10000 mm, please check your input";
    /**
     * LABELS and VALUES are paired by index; each shown row is read as label, space, value.
     */
    private static final int[] LABELS = {R.id.Out1Text, R.id.Out2Text, R.id.Out3Text, R.id.Out4Text,
            R.id.Out5Text, R.id.Out6Text, R.id.Out7Text, R.id.Out8Text};
    private static final int[] VALUES = {R.id.Out1, R.id.Out2, R.id.Out3, R.id.Out4, R.id.Out5,
            R.id.Out6, R.id.Out7, R.id.Out8};

    /**
     * Both helpers open a new MainActivity on each call, which is what lets remembers use them as
     * suppliers.
     */
    private static DuctSizing rect() {
        return App.open(DuctSizing.class, R.id.DuctSizing, R.id.RecDuct);
    }

    private static RoDuctSizing round() {
        return App.open(RoDuctSizing.class, R.id.DuctSizing, R.id.RoDuct);
    }

    private static String mode(Activity screen) {
        return App.selected(screen, R.id.SecondStatusSelection);
    }

    private static boolean shown(Activity screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    /** Enters the inputs (depth null on the round screen), submits, and returns all shown output. */
    private static String run(Activity screen, String mode, String flow, String depth, String second) {
        App.select(screen, R.id.SecondStatusSelection, mode);
        App.type(screen, R.id.Level, flow);
        if (depth != null) {
            App.type(screen, R.id.DryBulb, depth);
        }
        App.type(screen, R.id.SecondStatus, second);
        App.submit(screen);
        StringBuilder out = new StringBuilder();
        // On a rejected input only summaryText is visible, so the result is just its message.
        if (shown(screen, R.id.summaryText)) {
            out.append(App.text(screen, R.id.summaryText)).append('\n');
        }
        // Rows with an empty label are skipped, so a mode with fewer outputs yields fewer lines;
        // trim drops the final newline.
        for (int i = 0; shown(screen, R.id.summary) && i < LABELS.length; i++) {
            if (!App.text(screen, LABELS[i]).isEmpty()) {
                out.append(App.text(screen, LABELS[i])).append(' ').append(App.text(screen, VALUES[i])).append('\n');
            }
        }
        return out.toString().trim();
    }

    /**
     * Each case is mode, flow, depth, value and expected text; depth is passed only on the
     * rectangular screen.
     */
    private static void messages(Activity screen, boolean depth, String[][] cases) {
        for (String[] c : cases) {
            assertEquals(String.join(" ", c), c[4],
                    run(screen, c[0], c[1], depth ? c[2] : null, c[3]));
        }
    }

    /**
     * The mode is read from a second, newly opened screen after the run, so it reflects what the
     * run stored.
     */
    private static void remembers(Supplier<Activity> open, boolean depth, String[][] cases) {
        for (String[] c : cases) {
            run(open.get(), c[0], c[1], depth ? c[2] : null, c[3]);
            assertEquals(c[0], mode(open.get()));
        }
    }

    @Test
    public void rectangularDuctSizesByWidthLossAndVelocity() {
        DuctSizing si = rect();
        assertEquals("Flow Rate l/s", App.text(si, R.id.LevelInstruction));
        assertEquals("Depth mm", App.text(si, R.id.DryBulbInstruction));
        // 327.9 is 1.3·(300·300)^0.625/(300+300)^0.25, and 1 m³/s through a circle of that
        // diameter is 11.84 m/s, not the 11.11 of the 0.09 m² section.
        assertEquals("Eq. diameter- mm 327.9\nVelocity- m/s 11.84\nReynolds number 257792\n"
                + "friction factor 0.01891\nLoss- pa/m 4.91294",
                run(si, "Width mm", "1000", "300", "300"));
        // Width 300 gave 4.91 pa/m above, over the 4.5 target, while 325 mm gives 4.01, so the
        // reported width is one whose loss does not exceed the target.
        assertEquals("Eq. diameter- mm 341.3\nVelocity- m/s 10.93\nReynolds number 247729\n"
                + "friction factor 0.01884\nLoss- pa/m 4.0108\nWidth- mm 325",
                run(si, "Loss pa/m", "1000", "300", "4.5"));
        // friction estimate 0.01515 < 0.018: 0.0028 + 0.85 * f'
        assertEquals("Eq. diameter- mm 1033.3\nVelocity- m/s 5.96\nReynolds number 409095\n"
                + "friction factor 0.01568\nLoss- pa/m 0.3279\nWidth- mm 1575",
                run(si, "Velocity m/s", "5000", "600", "6"));

        App.units("1");
        DuctSizing imperial = rect();
        assertEquals("Flow Rate CFM", App.text(imperial, R.id.LevelInstruction));
        assertEquals("Depth inch", App.text(imperial, R.id.DryBulbInstruction));
        // 16.8 in is 1.3·(12·20)^0.625/(12+20)^0.25, and 2000 CFM through its circle moves at
        // about 1299 fpm.
        assertEquals("Eq. diameter- in 16.8\nVelocity- fpm 1299.35\nReynolds number 187016\n"
                + "friction factor 0.01868\nLoss- in.WC/100ft 0.14205",
                run(imperial, "Width inch", "2000", "12", "20"));
        // In loss and velocity modes the chosen width is listed last, with a loss or velocity at
        // or below the target value.
        assertEquals("Eq. diameter- in 21.65\nVelocity- fpm 782.35\nReynolds number 145117\n"
                + "friction factor 0.01868\nLoss- in.WC/100ft 0.03996\nWidth- in 35",
                run(imperial, "in.WC/100ft", "2000", "12", "0.04257"));
        assertEquals("Eq. diameter- in 19.29\nVelocity- fpm 985.75\nReynolds number 162892\n"
                + "friction factor 0.01865\nLoss- in.WC/100ft 0.07107\nWidth- in 27",
                run(imperial, "Velocity fpm", "2000", "12", "1020.03"));
    }

    @Test
    public void roundDuctSizesByDiameterLossAndVelocity() {
        RoDuctSizing si = round();
        assertEquals("Flow Rate l/s", App.text(si, R.id.LevelInstruction));
        // The round screen hides the depth field and its label, so run is given a null depth.
        assertFalse(shown(si, R.id.DryBulb) || shown(si, R.id.DryBulbInstruction));
        // 0.1 / (pi * 0.15^2) = 1.4147 m/s
        assertEquals("Velocity- m/s 1.41\nReynolds number 28181\nfriction factor 0.02591\nLoss- pa/m 0.10509",
                run(si, "Dia. mm", "100", null, "300"));
        // 225 mm gives 0.43 pa/m, under the 0.75 target; round results list the diameter last
        // instead of a width.
        assertEquals("Velocity- m/s 2.52\nReynolds number 37574\nfriction factor 0.02507\n"
                + "Loss- pa/m 0.42847\nDiameter- mm 225",
                run(si, "Loss pa/m", "100", null, "0.75"));
        // friction estimate 0.01515 < 0.018: 0.0028 + 0.85 * f'
        assertEquals("Velocity- m/s 5.77\nReynolds number 402586\nfriction factor 0.01567\n"
                + "Loss- pa/m 0.30256\nDiameter- mm 1050",
                run(si, "Velocity m/s", "5000", null, "6"));

        App.units("1");
        RoDuctSizing imperial = round();
        assertEquals("Flow Rate CFM", App.text(imperial, R.id.LevelInstruction));
        // 500 CFM through a 10 in circle of 0.5454 ft² moves at 916.7 fpm.
        assertEquals("Velocity- fpm 916.73\nReynolds number 78543\nfriction factor 0.02218\n"
                + "Loss- in.WC/100ft 0.14102",
                run(imperial, "Dia. inch", "500", null, "10"));
        // The 0.08775 in.WC/100ft target returns 12 in at 0.05703, under the target.
        assertEquals("Velocity- fpm 636.62\nReynolds number 65452\nfriction factor 0.02232\n"
                + "Loss- in.WC/100ft 0.05703\nDiameter- in 12",
                run(imperial, "in.WC/100ft", "500", null, "0.08775"));
        // 20000 CFM over the 25.22 ft² of a 68 in circle is 793 fpm, under the 816.87 target.
        assertEquals("Velocity- fpm 793.02\nReynolds number 462018\nfriction factor 0.01471\n"
                + "Loss- in.WC/100ft 0.01029\nDiameter- in 68",
                run(imperial, "Velocity fpm", "20000", null, "816.87"));
    }

    @Test
    public void submitNeedsANumberInEveryField() {
        DuctSizing rect = rect();
        // Every field is refilled before each bad value, so only the field under test is wrong.
        for (int field : new int[] {R.id.Level, R.id.DryBulb, R.id.SecondStatus}) {
            for (String bad : new String[] {"", ".", "-", "-.", "1.2.3", "1-2"}) {
                App.type(rect, R.id.Level, "1000");
                App.type(rect, R.id.DryBulb, "300");
                App.type(rect, R.id.SecondStatus, "300");
                App.type(rect, field, bad);
                assertFalse(bad, App.canSubmit(rect));
            }
            // Unlike the air-outlet and converter screens, a sign and a leading or trailing point
            // enable Submit; negative values are caught after submit, as the -5 flow case shows.
            for (String good : new String[] {"0.005", "-5", "5.", ".5", "-.5"}) {
                App.type(rect, field, good);
                assertTrue(good, App.canSubmit(rect));
            }
        }
        RoDuctSizing round = round();
        // A freshly opened round screen has empty fields, so Submit starts disabled.
        assertFalse(App.canSubmit(round));
        for (int field : new int[] {R.id.Level, R.id.SecondStatus}) {
            for (String bad : new String[] {"", ".", "-", "-.", "1.2.3", "1-2"}) {
                App.type(round, R.id.Level, "100");
                App.type(round, R.id.SecondStatus, "300");
                App.type(round, field, bad);
                assertFalse(bad, App.canSubmit(round));
            }
            for (String good : new String[] {"0.005", "-5", "5.", ".5", "-.5"}) {
                App.type(round, field, good);
                assertTrue(good, App.canSubmit(round));
            }
        }
    }

    @Test
    public void rectangularDuctRejectsInputOutsideItsLimits() {
        // Flows of 1 and 500000 L/s and depths or widths of 24 and 10000 mm are each rejected, and
        // 400 / 25 = 16 is already too high a ratio in Width mode; Loss and Velocity modes report
        // ASPECT instead, both for 2 L/s at 500 mm depth and for 50 L/s at 25 mm depth.
        messages(rect(), true, new String[][] {
                {"Width mm", "1", "300", "300", FLOW},
                {"Width mm", "500000", "300", "300", FLOW},
                {"Width mm", "-5", "300", "300", FLOW},
                {"Width mm", "1000", "24", "300", DEPTH},
                {"Width mm", "1000", "10000", "300", DEPTH},
                {"Width mm", "1000", "300", "24", WIDTH},
                {"Width mm", "1000", "300", "10000", WIDTH},
                {"Width mm", "1000", "25", "400", RATIO},
                {"Width mm", "1000", "500", "25.5", RATIO},
                {"Width mm", "499999", "25", "25", V_RANGE},
                {"Loss pa/m", "1000", "300", "0.001", LOSS},
                {"Loss pa/m", "1000", "300", "500", LOSS},
                {"Loss pa/m", "2", "500", "400", ASPECT},
                {"Loss pa/m", "50", "25", "1", ASPECT},
                {"Loss pa/m", "499999", "25", "1", V_RANGE},
                {"Velocity m/s", "1000", "300", "0.001", VEL},
                {"Velocity m/s", "1000", "300", "100", VEL},
                {"Velocity m/s", "50", "25", "1", ASPECT},
                {"Velocity m/s", "499999", "25", "50", L_RANGE}});
        App.units("1");
        // These imperial inputs convert to just under or over rejected SI values: 2.1 CFM is 0.99
        // L/s, 0.94 in is 23.9 mm and 393.71 in is 10000.2 mm.
        messages(rect(), true, new String[][] {
                {"Width inch", "2.1", "12", "20", FLOW},
                {"Width inch", "2000", "0.94", "20", DEPTH},
                {"Width inch", "2000", "12", "393.71", WIDTH},
                {"Width inch", "2000", "1", "16", RATIO},
                {"Width inch", "1000000", "1", "1", V_RANGE},
                {"in.WC/100ft", "2000", "12", "0.0001", LOSS},
                {"in.WC/100ft", "5", "20", "40", ASPECT},
                {"in.WC/100ft", "100", "1", "0.2", ASPECT},
                {"in.WC/100ft", "1000000", "1", "0.2", V_RANGE},
                {"Velocity fpm", "2000", "12", "0.19", VEL},
                {"Velocity fpm", "100", "1", "200", ASPECT},
                {"Velocity fpm", "1000000", "1", "10000", L_RANGE}});
    }

    @Test
    public void roundDuctRejectsInputOutsideItsLimits() {
        // 499999 L/s passes the flow check while 500000 fails, which lets these cases reach the
        // later V_RANGE and BIG checks; 20 and 24 mm are both too small a diameter.
        messages(round(), false, new String[][] {
                {"Dia. mm", "1", "", "300", FLOW},
                {"Dia. mm", "500000", "", "300", FLOW},
                {"Dia. mm", "-5", "", "300", FLOW},
                {"Dia. mm", "100", "", "20", DIA},
                {"Dia. mm", "100", "", "24", DIA},
                {"Dia. mm", "100", "", "10000", DIA},
                {"Dia. mm", "499999", "", "25", V_RANGE},
                {"Loss pa/m", "100", "", "0.001", LOSS},
                {"Loss pa/m", "100", "", "500", LOSS},
                {"Loss pa/m", "499999", "", "100", V_RANGE},
                {"Loss pa/m", "499999", "", "0.002", BIG},
                {"Velocity m/s", "100", "", "0.001", VEL},
                {"Velocity m/s", "100", "", "100", VEL},
                {"Velocity m/s", "1.01", "", "0.0011", L_RANGE},
                {"Velocity m/s", "499999", "", "1", BIG}});
        App.units("1");
        // 0.94 in is 23.9 mm, rejected like 24 mm above; 1000000 CFM at 0.0003 in.WC/100ft needs
        // too large a diameter and shows BIG.
        messages(round(), false, new String[][] {
                {"Dia. inch", "2.1", "", "10", FLOW},
                {"Dia. inch", "500", "", "0.94", DIA},
                {"Dia. inch", "1000000", "", "1", V_RANGE},
                {"in.WC/100ft", "500", "", "0.0001", LOSS},
                {"in.WC/100ft", "1000000", "", "12", V_RANGE},
                {"in.WC/100ft", "1000000", "", "0.0003", BIG},
                {"Velocity fpm", "500", "", "0.19", VEL},
                {"Velocity fpm", "2.2", "", "0.22", L_RANGE},
                {"Velocity fpm", "1000000", "", "200", BIG}});
    }

    @Test
    public void rectangularDuctRemembersTheLastModeThatGaveAResult() {
        DuctSizing si = rect();
        // With nothing stored, the rectangular screen starts in Loss pa/m mode.
        assertEquals("Loss pa/m", mode(si));
        run(si, "Width mm", "1000", "300", "10000");
        // The rejected 10000 mm width run did not store Width mm, so a new screen still opens in
        // Loss mode.
        assertEquals("Loss pa/m", mode(rect()));
        remembers(DuctTest::rect, true, new String[][] {{"Width mm", "1000", "300", "300"},
                {"Loss pa/m", "1000", "300", "4.5"}, {"Velocity m/s", "5000", "600", "6"}});
        App.units("1");
        // Imperial has its own stored mode, starting at in.WC/100ft.
        assertEquals("in.WC/100ft", mode(rect()));
        remembers(DuctTest::rect, true, new String[][] {{"Velocity fpm", "2000", "12", "1000"},
                {"Width inch", "2000", "12", "20"}, {"in.WC/100ft", "2000", "12", "0.04"}});
        App.units("2");
        // SI returns to Velocity m/s, the last SI mode that gave a result, untouched by the
        // imperial runs.
        assertEquals("Velocity m/s", mode(rect()));
    }

    @Test
    public void roundDuctRemembersTheLastModeThatGaveAResult() {
        RoDuctSizing si = round();
        assertEquals("Loss pa/m", mode(si));
        run(si, "Dia. mm", "100", null, "20");
        // The rejected 20 mm diameter run stores nothing.
        assertEquals("Loss pa/m", mode(round()));
        remembers(DuctTest::round, false, new String[][] {{"Dia. mm", "100", "", "300"},
                {"Loss pa/m", "100", "", "0.75"}, {"Velocity m/s", "5000", "", "6"}});
        App.units("1");
        assertEquals("in.WC/100ft", mode(round()));
        remembers(DuctTest::round, false, new String[][] {{"Velocity fpm", "20000", "", "800"},
                {"Dia. inch", "500", "", "10"}, {"in.WC/100ft", "500", "", "0.08"}});
        App.units("2");
        // As on the rectangular screen, each unit system keeps its own last mode.
        assertEquals("Velocity m/s", mode(round()));
    }
}
