/*
 * Tests the air-outlet screens reached through MainActivity's AirOutletsSizing row: linear slot
 * diffuser, square and round diffusers, linear bar grille and air grille. Each test first works in
 * SI, the units used when no setting is stored, then stores imperial with App.units and opens
 * fresh screens. Sizing is checked through the summary text, and memory by reopening a screen
 * after a submit. Inputs outside each screen's flow and velocity limits must show only the BAD
 * message.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirOutletsTest {
    private static final String BAD = "Invalid data input";

    @Test
    public void linearDiffuserSizesAndRemembersInputs() {
        // With nothing stored, the slot screen starts at a 25 mm width, 3 slots and 2 m/s.
        LinearDiffuser si = slot(LinearDiffuser.class, R.id.LinearSlot);
        assertEquals("Max Neck V in m/s", App.text(si, R.id.SlotVelocityInstruction));
        assertEquals("Slot width in mm", App.text(si, R.id.SlotWidthInstruction));
        spinners(si, R.id.SlotWidth, "25", R.id.SlotNo, "3");
        assertEquals("2", App.text(si, R.id.SlotVelocity));
        App.select(si, R.id.SlotWidth, "37.5");
        App.select(si, R.id.SlotNo, "2");
        // 565 L/s needs 10.04 sections of 0.3 m, so 11 are shown
        App.shows(si, R.id.SlotFlow, "565", R.id.SlotVelocity, "2.5", "Slot Length is 3.3 m @ V 2.28 m/s");
        // 30 m/s is over the velocity limit, so this run shows BAD and, as the reopened screen
        // proves, does not replace the stored 2.5.
        App.shows(si, R.id.SlotFlow, "250", R.id.SlotVelocity, "30", BAD);
        // Reopening runs onCreate again, so these checks read stored values, not the old screen's
        // fields.
        si = slot(LinearDiffuser.class, R.id.LinearSlot);
        assertEquals("2.5", App.text(si, R.id.SlotVelocity));
        spinners(si, R.id.SlotWidth, "37.5", R.id.SlotNo, "2");

        App.units("1");
        LinearDiffuser ip = slot(LinearDiffuser.class, R.id.LinearSlot);
        assertEquals("Max Neck V in fpm", App.text(ip, R.id.SlotVelocityInstruction));
        assertEquals("Slot width in inches", App.text(ip, R.id.SlotWidthInstruction));
        assertEquals("400", App.text(ip, R.id.SlotVelocity));
        // Imperial defaults are a 1 in width, 2 slots and 400 fpm, independent of the SI choices
        // above.
        spinners(ip, R.id.SlotWidth, "1", R.id.SlotNo, "2");
        App.select(ip, R.id.SlotWidth, "1.5");
        App.select(ip, R.id.SlotNo, "4");
        App.shows(ip, R.id.SlotFlow, "2430", R.id.SlotVelocity, "500", "Slot Length is 11 ft @ V 456 fpm");
        ip = slot(LinearDiffuser.class, R.id.LinearSlot);
        assertEquals("500", App.text(ip, R.id.SlotVelocity));
        spinners(ip, R.id.SlotWidth, "1.5", R.id.SlotNo, "4");
        App.units("2");
        // Back in SI, width and velocity are the SI ones stored earlier, but the slot count is the
        // 4 chosen in imperial, so that setting is shared by both unit systems.
        si = slot(LinearDiffuser.class, R.id.LinearSlot);
        assertEquals("2.5", App.text(si, R.id.SlotVelocity));
        spinners(si, R.id.SlotWidth, "37.5", R.id.SlotNo, "4");
    }

    @Test
    public void linearDiffuserRejectsBadInput() {
        LinearDiffuser si = slot(LinearDiffuser.class, R.id.LinearSlot);
        App.gate(si, R.id.SlotFlow, R.id.SlotVelocity);
        // BAD comes from a low flow of 4 L/s, a low velocity of 0.12 m/s and a high one of 30 m/s;
        // the imperial runs repeat this in CFM and fpm.
        App.shows(si, R.id.SlotFlow, "4", R.id.SlotVelocity, "2", BAD);
        App.shows(si, R.id.SlotFlow, "100", R.id.SlotVelocity, "0.12", BAD);
        App.shows(si, R.id.SlotFlow, "100", R.id.SlotVelocity, "30", BAD);
        App.units("1");
        LinearDiffuser ip = slot(LinearDiffuser.class, R.id.LinearSlot);
        App.shows(ip, R.id.SlotFlow, "4", R.id.SlotVelocity, "400", BAD);
        App.shows(ip, R.id.SlotFlow, "100", R.id.SlotVelocity, "20", BAD);
        App.shows(ip, R.id.SlotFlow, "100", R.id.SlotVelocity, "5000", BAD);
    }

    @Test
    public void squareDiffuserCountsAndRemembersVelocity() {
        SqDiffuser si = slot(SqDiffuser.class, R.id.SquareDiffuser);
        assertEquals("Max Neck V in m/s", App.text(si, R.id.DiffVelocityInstruction));
        assertEquals("2", App.text(si, R.id.DiffVelocity));
        // flows chosen so every count is within 3 % of a whole number
        App.shows(si, R.id.DiffFlow, "7843", R.id.DiffVelocity, "2.5", "140 Nos. 150X150 @ V 2.49 m/s\n"
                + "62 Nos. 225X225 @ V 2.5 m/s\n35 Nos. 300X300 @ V 2.49 m/s\n"
                + "23 Nos. 375X375 @ V 2.42 m/s\n16 Nos. 450X450 @ V 2.42 m/s\n");
        // Rejected at 30 m/s, so the remembered velocity stays the 2.5 from the good run above.
        App.shows(si, R.id.DiffFlow, "300", R.id.DiffVelocity, "30", BAD);
        assertEquals("2.5", App.text(slot(SqDiffuser.class, R.id.SquareDiffuser), R.id.DiffVelocity));

        App.units("1");
        SqDiffuser ip = slot(SqDiffuser.class, R.id.SquareDiffuser);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.DiffFlowInstruction));
        assertEquals("400", App.text(ip, R.id.DiffVelocity));
        App.shows(ip, R.id.DiffFlow, "15195", R.id.DiffVelocity, "450", "140 Nos. 6\"X6\" @ V 448 fpm\n"
                + "62 Nos. 9\"X9\" @ V 449 fpm\n35 Nos. 12\"X12\" @ V 448 fpm\n"
                + "23 Nos. 15\"X15\" @ V 436 fpm\n16 Nos. 18\"X18\" @ V 435 fpm\n");
        assertEquals("450", App.text(slot(SqDiffuser.class, R.id.SquareDiffuser), R.id.DiffVelocity));
    }

    @Test
    public void squareDiffuserRejectsBadInput() {
        diffuserRanges(R.id.SquareDiffuser);
    }

    @Test
    public void roundDiffuserCountsAndRemembersVelocity() {
        RoDiffuser si = slot(RoDiffuser.class, R.id.RoundDiffuser);
        assertEquals("Flow rate in L/S", App.text(si, R.id.DiffFlowInstruction));
        assertEquals("2", App.text(si, R.id.DiffVelocity));
        // Only flow is typed, so the default 2 m/s is used: for 150 mm, 0.1 / 2 = 0.05 m² over
        // 0.01767 m² per outlet is 2.83, so 3 outlets at 0.1 / (3 · 0.01767) = 1.89 m/s.
        App.type(si, R.id.DiffFlow, "100");
        App.submit(si);
        assertEquals("3 Nos. 150 Dia. @ V 1.89 m/s", App.text(si, R.id.summary).split("\n")[0]);
        // Each size is rounded up on its own, so large sizes show 1 outlet at well under 2 m/s,
        // such as 0.8 at 400 mm, printed without a trailing zero.
        assertEquals("3 Nos. 150 Dia. @ V 1.89 m/s\n2 Nos. 200 Dia. @ V 1.59 m/s\n"
                + "2 Nos. 250 Dia. @ V 1.02 m/s\n1 Nos. 300 Dia. @ V 1.41 m/s\n"
                + "1 Nos. 350 Dia. @ V 1.04 m/s\n1 Nos. 400 Dia. @ V 0.8 m/s\n"
                + "1 Nos. 450 Dia. @ V 0.63 m/s\n", App.text(si, R.id.summary));
        // 7.743 m³/s at 2.5 m/s over 0.01767 m² gives 175.3, so 176 outlets at 2.49 m/s.
        App.shows(si, R.id.DiffFlow, "7743", R.id.DiffVelocity, "2.5", "176 Nos. 150 Dia. @ V 2.49 m/s\n"
                + "99 Nos. 200 Dia. @ V 2.49 m/s\n64 Nos. 250 Dia. @ V 2.46 m/s\n"
                + "44 Nos. 300 Dia. @ V 2.49 m/s\n33 Nos. 350 Dia. @ V 2.44 m/s\n"
                + "25 Nos. 400 Dia. @ V 2.46 m/s\n20 Nos. 450 Dia. @ V 2.43 m/s\n");
        App.shows(si, R.id.DiffFlow, "600", R.id.DiffVelocity, "0.12", BAD);
        assertEquals("2.5", App.text(slot(RoDiffuser.class, R.id.RoundDiffuser), R.id.DiffVelocity));

        App.units("1");
        RoDiffuser ip = slot(RoDiffuser.class, R.id.RoundDiffuser);
        assertEquals("Max Neck V in fpm", App.text(ip, R.id.DiffVelocityInstruction));
        assertEquals("400", App.text(ip, R.id.DiffVelocity));
        App.shows(ip, R.id.DiffFlow, "15003", R.id.DiffVelocity, "450", "176 Nos. 6\" Dia. @ V 448 fpm\n"
                + "99 Nos. 8\" Dia. @ V 448 fpm\n64 Nos. 10\" Dia. @ V 443 fpm\n"
                + "44 Nos. 12\" Dia. @ V 448 fpm\n33 Nos. 14\" Dia. @ V 439 fpm\n"
                + "25 Nos. 16\" Dia. @ V 443 fpm\n20 Nos. 18\" Dia. @ V 438 fpm\n");
        assertEquals("450", App.text(slot(RoDiffuser.class, R.id.RoundDiffuser), R.id.DiffVelocity));
    }

    @Test
    public void roundDiffuserRejectsBadInput() {
        diffuserRanges(R.id.RoundDiffuser);
    }

    @Test
    public void linearBarGrilleSizesAndRemembersInputs() {
        LinearBarGrilles si = slot(LinearBarGrilles.class, R.id.LinearBarGrille);
        assertEquals("Grille width in mm", App.text(si, R.id.FanEFFInstruction));
        assertEquals("2", App.text(si, R.id.FanStatic));
        // The bar grille has one width spinner, defaulting to 100 mm; its flow, velocity and width
        // use the FanFlow, FanStatic and FanEFF ids.
        assertEquals("100", App.selected(si, R.id.FanEFF));
        App.select(si, R.id.FanEFF, "75");
        // 566 L/s at 2.5 m/s over a 75 mm grille needs 0.2264 / 0.075 = 3.02 m, rounded up to 11
        // pieces of 0.3 m, and 0.566 / (3.3 · 0.075) = 2.29 m/s.
        App.shows(si, R.id.FanFlow, "566", R.id.FanStatic, "2.5", "Grille Length is 3.3 m @ V 2.29 m/s");
        App.shows(si, R.id.FanFlow, "4", R.id.FanStatic, "3", BAD);
        si = slot(LinearBarGrilles.class, R.id.LinearBarGrille);
        assertEquals("2.5", App.text(si, R.id.FanStatic));
        assertEquals("75", App.selected(si, R.id.FanEFF));

        App.units("1");
        LinearBarGrilles ip = slot(LinearBarGrilles.class, R.id.LinearBarGrille);
        assertEquals("Max Neck V in fpm", App.text(ip, R.id.FanStaticInstruction));
        assertEquals("Grille width in inches", App.text(ip, R.id.FanEFFInstruction));
        assertEquals("400", App.text(ip, R.id.FanStatic));
        // The imperial width default is 4 in, stored apart from the SI 75 chosen above.
        assertEquals("4", App.selected(ip, R.id.FanEFF));
        App.select(ip, R.id.FanEFF, "3");
        App.shows(ip, R.id.FanFlow, "1095", R.id.FanStatic, "450", "Grille Length is 11 ft @ V 411 fpm");
        ip = slot(LinearBarGrilles.class, R.id.LinearBarGrille);
        assertEquals("450", App.text(ip, R.id.FanStatic));
        assertEquals("3", App.selected(ip, R.id.FanEFF));
    }

    @Test
    public void linearBarGrilleRejectsBadInput() {
        LinearBarGrilles si = slot(LinearBarGrilles.class, R.id.LinearBarGrille);
        App.gate(si, R.id.FanFlow, R.id.FanStatic);
        App.shows(si, R.id.FanFlow, "4", R.id.FanStatic, "2", BAD);
        App.shows(si, R.id.FanFlow, "100", R.id.FanStatic, "0.12", BAD);
        App.shows(si, R.id.FanFlow, "100", R.id.FanStatic, "30", BAD);
        App.units("1");
        LinearBarGrilles ip = slot(LinearBarGrilles.class, R.id.LinearBarGrille);
        App.shows(ip, R.id.FanFlow, "4", R.id.FanStatic, "400", BAD);
        App.shows(ip, R.id.FanFlow, "100", R.id.FanStatic, "20", BAD);
        App.shows(ip, R.id.FanFlow, "100", R.id.FanStatic, "5000", BAD);
    }

    @Test
    public void airGrilleCountsAndRemembersInputs() {
        AirGrille si = slot(AirGrille.class, R.id.AirGrille);
        assertEquals("Width in mm", App.text(si, R.id.SlotWidthInstruction));
        assertEquals("Length in mm", App.text(si, R.id.SlotNoInstruction));
        assertEquals("2", App.text(si, R.id.SlotVelocity));
        // The air grille has width and length spinners, both defaulting to 300 mm.
        spinners(si, R.id.SlotWidth, "300", R.id.SlotNo, "300");
        App.select(si, R.id.SlotNo, "600");
        // A 300 × 600 mm grille is 0.18 m²: 0.5 / 2 / 0.18 = 1.39, so 2 grilles at 0.5 / 0.36 =
        // 1.389 m/s, shown to three decimals.
        App.shows(si, R.id.SlotFlow, "500", R.id.SlotVelocity, "2", "2 Nos. @ V 1.389 m/s");
        App.select(si, R.id.SlotWidth, "200");
        // Choosing a width moves the length spinner to the same value, so the length must be
        // chosen after the width.
        assertEquals("200", App.selected(si, R.id.SlotNo));
        App.select(si, R.id.SlotNo, "450");
        // 200 × 450 mm is 0.09 m²; 0.7 / 2.5 / 0.09 = 3.11 rounds up to 4, at 0.7 / 0.36 = 1.944
        // m/s.
        App.shows(si, R.id.SlotFlow, "700", R.id.SlotVelocity, "2.5", "4 Nos. @ V 1.944 m/s");
        si = slot(AirGrille.class, R.id.AirGrille);
        assertEquals("2.5", App.text(si, R.id.SlotVelocity));
        // The 450 length is not kept: after reopening, the length matches the remembered 200 mm
        // width again.
        spinners(si, R.id.SlotWidth, "200", R.id.SlotNo, "200");

        App.units("1");
        AirGrille ip = slot(AirGrille.class, R.id.AirGrille);
        assertEquals("Flow rate CFM", App.text(ip, R.id.SlotFlowInstruction));
        assertEquals("Width in inches", App.text(ip, R.id.SlotWidthInstruction));
        assertEquals("400", App.text(ip, R.id.SlotVelocity));
        spinners(ip, R.id.SlotWidth, "12", R.id.SlotNo, "12");
        App.select(ip, R.id.SlotNo, "24");
        App.shows(ip, R.id.SlotFlow, "1000", R.id.SlotVelocity, "400", "2 Nos. @ V 258.06 fpm");
        App.select(ip, R.id.SlotWidth, "8");
        App.type(ip, R.id.SlotFlow, "1000");
        App.type(ip, R.id.SlotVelocity, "380");
        App.submit(ip);
        // Only that this input is accepted is checked, not the figure shown.
        assertNotEquals(BAD, App.text(ip, R.id.summary));
        ip = slot(AirGrille.class, R.id.AirGrille);
        assertEquals("380", App.text(ip, R.id.SlotVelocity));
        // The velocity and width of this last accepted run are what the reopened screen shows.
        assertEquals("8", App.selected(ip, R.id.SlotWidth));
    }

    @Test
    public void airGrilleRejectsBadInput() {
        AirGrille si = slot(AirGrille.class, R.id.AirGrille);
        App.gate(si, R.id.SlotFlow, R.id.SlotVelocity);
        App.shows(si, R.id.SlotFlow, "4", R.id.SlotVelocity, "2", BAD);
        App.shows(si, R.id.SlotFlow, "100", R.id.SlotVelocity, "0.12", BAD);
        App.shows(si, R.id.SlotFlow, "100", R.id.SlotVelocity, "30", BAD);
        App.units("1");
        AirGrille ip = slot(AirGrille.class, R.id.AirGrille);
        App.shows(ip, R.id.SlotFlow, "4", R.id.SlotVelocity, "400", BAD);
        App.shows(ip, R.id.SlotFlow, "100", R.id.SlotVelocity, "20", BAD);
        App.shows(ip, R.id.SlotFlow, "100", R.id.SlotVelocity, "5000", BAD);
    }

    /**
     * Shared by the square and round diffusers, which use the same field ids, so the screen is
     * only needed as an Activity; these are the only checks of a too-high flow, 500000 L/s and
     * 1000000 CFM.
     */
    private static void diffuserRanges(int row) {
        Activity si = slot(Activity.class, row);
        App.gate(si, R.id.DiffFlow, R.id.DiffVelocity);
        App.shows(si, R.id.DiffFlow, "4", R.id.DiffVelocity, "2", BAD);
        App.shows(si, R.id.DiffFlow, "500000", R.id.DiffVelocity, "2", BAD);
        App.shows(si, R.id.DiffFlow, "100", R.id.DiffVelocity, "0.12", BAD);
        App.shows(si, R.id.DiffFlow, "100", R.id.DiffVelocity, "30", BAD);
        App.units("1");
        Activity ip = slot(Activity.class, row);
        App.shows(ip, R.id.DiffFlow, "4", R.id.DiffVelocity, "400", BAD);
        App.shows(ip, R.id.DiffFlow, "1000000", R.id.DiffVelocity, "400", BAD);
        App.shows(ip, R.id.DiffFlow, "100", R.id.DiffVelocity, "20", BAD);
        App.shows(ip, R.id.DiffFlow, "100", R.id.DiffVelocity, "5000", BAD);
    }

    /**
     * Each call starts from a new MainActivity, so the opened screen reads only what the
     * preferences hold at that moment.
     */
    private static <T extends Activity> T slot(Class<T> screen, int row) {
        return App.open(screen, R.id.AirOutletsSizing, row);
    }



    /**
     * Compares both spinners' selected items as strings.
     */
    private static void spinners(Activity a, int s1, String v1, int s2, String v2) {
        assertEquals(v1, App.selected(a, s1));
        assertEquals(v2, App.selected(a, s2));
    }
}
