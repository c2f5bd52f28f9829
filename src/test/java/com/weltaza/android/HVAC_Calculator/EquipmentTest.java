/*
 * Drives the fan, pump, heater and humidifier power screens under Robolectric, first in SI and
 * then in Imperial. Each test opens a screen through the Equipment Power group with screen and
 * checks its field labels and default efficiency. It then enters pairs of inputs and compares the
 * text shown for each pair. Motor sizes are checked in pairs of inputs that fall just under and
 * just over a product threshold. Screens are reopened after App.units("1"), because Imperial
 * labels and results are only asserted on screens opened after that call.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {
    /**
     * Shared text of every rejected-input result across the four screens.
     */
    private static final String BAD = "Invalid data input";

    @Test
    public void fanPowerInSiAndImperial() {
        FansKw si = screen(FansKw.class, R.id.FansKW);
        assertEquals("Flow rate in L/S", App.text(si, R.id.FanFlowInstruction));
        assertEquals("Total SP in pa", App.text(si, R.id.FanStaticInstruction));
        assertEquals("60", App.selected(si, R.id.FanEFF));
        // 0.75 kW is reached at 455294 Pa*L/s with 60 %
        App.shows(si, R.id.FanFlow, "1000", R.id.FanStatic, "455", "Fan Power = 0.75 kW");
        // 1000 × 456 = 456000 is over the threshold, so the result moves up one standard size to
        // 1.1 kW.
        App.shows(si, R.id.FanFlow, "1000", R.id.FanStatic, "456", "Fan Power = 1.1 kW");
        // "1" is the Imperial value of the units preference (HomeTest reads "2" as SI), so screens
        // opened after this show CFM, inch WC and hp.
        App.units("1");
        FansKw ip = screen(FansKw.class, R.id.FansKW);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.FanFlowInstruction));
        assertEquals("Total SP inch WC", App.text(ip, R.id.FanStaticInstruction));
        App.select(ip, R.id.FanEFF, "75");
        // 0.5 hp is reached at 2393.7 CFM*inWC with 75 %
        App.shows(ip, R.id.FanFlow, "2393", R.id.FanStatic, "1", "Fan Power = 0.5 hp");
        App.shows(ip, R.id.FanFlow, "2394", R.id.FanStatic, "1", "Fan Power = 0.75 hp");
    }

    @Test
    public void fanRejectsBadInputAndRemembersEfficiency() {
        FansKw si = screen(FansKw.class, R.id.FansKW);
        App.gate(si, R.id.FanFlow, R.id.FanStatic);
        // 75 % is chosen before an input that yields a result message rather than BAD, and 80 %
        // only before rejected inputs.
        App.select(si, R.id.FanEFF, "75");
        App.shows(si, R.id.FanFlow, "1000000", R.id.FanStatic, "10000",
                "Too much kw check input\nor use non-standard motors");
        App.select(si, R.id.FanEFF, "80");
        App.shows(si, R.id.FanFlow, "5", R.id.FanStatic, "500", BAD);
        App.shows(si, R.id.FanFlow, "1000", R.id.FanStatic, "5", BAD);
        // A reopened screen shows 75, not 80, so the efficiency kept is the one used in the last
        // accepted calculation, not the last one picked.
        assertEquals("75", App.selected(screen(FansKw.class, R.id.FansKW), R.id.FanEFF));
        App.units("1");
        FansKw ip = screen(FansKw.class, R.id.FansKW);
        // The kept efficiency also survives the switch to Imperial units.
        assertEquals("75", App.selected(ip, R.id.FanEFF));
        App.shows(ip, R.id.FanFlow, "10", R.id.FanStatic, "1", BAD);
        App.shows(ip, R.id.FanFlow, "2000", R.id.FanStatic, "0.02", BAD);
    }

    @Test
    public void pumpPowerInSiAndImperial() {
        PumpsKw si = screen(PumpsKw.class, R.id.PumpsKW);
        assertEquals("Head in mt water", App.text(si, R.id.PumpHeadInstruction));
        assertEquals("60", App.selected(si, R.id.PumpEFF));
        // 3.7 kW is reached at 229.1 L/s*m with 60 %
        App.shows(si, R.id.PumpFlow, "10", R.id.PumpHead, "22.9", "Pump Power = 3.7 kW");
        App.shows(si, R.id.PumpFlow, "10", R.id.PumpHead, "23", "Pump Power = 5.5 kW");
        App.units("1");
        PumpsKw ip = screen(PumpsKw.class, R.id.PumpsKW);
        assertEquals("Flow rate in GPM", App.text(ip, R.id.PumpFlowInstruction));
        assertEquals("Head in ft water", App.text(ip, R.id.PumpHeadInstruction));
        App.select(ip, R.id.PumpEFF, "75");
        // 2 hp is reached at 5962.9 GPM*ft with 75 %
        App.shows(ip, R.id.PumpFlow, "100", R.id.PumpHead, "59.6", "Pump Power = 2 hp");
        App.shows(ip, R.id.PumpFlow, "100", R.id.PumpHead, "59.7", "Pump Power = 3 hp");
    }

    @Test
    public void pumpRejectsBadInputAndRemembersEfficiency() {
        PumpsKw si = screen(PumpsKw.class, R.id.PumpsKW);
        App.gate(si, R.id.PumpFlow, R.id.PumpHead);
        App.select(si, R.id.PumpEFF, "85");
        // An accepted result with 85 % selected, which makes 85 the efficiency that later reopened
        // screens must show.
        App.shows(si, R.id.PumpFlow, "0.3", R.id.PumpHead, "1", "Pump Power = 0.06 kW");
        App.select(si, R.id.PumpEFF, "50");
        // Each of the two rejected pairs is too small in one field only, so either field alone can
        // reject the input.
        App.shows(si, R.id.PumpFlow, "0.25", R.id.PumpHead, "10", BAD);
        App.shows(si, R.id.PumpFlow, "10", R.id.PumpHead, "0.25", BAD);
        assertEquals("85", App.selected(screen(PumpsKw.class, R.id.PumpsKW), R.id.PumpEFF));
        App.units("1");
        PumpsKw ip = screen(PumpsKw.class, R.id.PumpsKW);
        assertEquals("85", App.selected(ip, R.id.PumpEFF));
        App.shows(ip, R.id.PumpFlow, "4", R.id.PumpHead, "10", BAD);
        App.shows(ip, R.id.PumpFlow, "100", R.id.PumpHead, "0.5", BAD);
        App.shows(ip, R.id.PumpFlow, "10000", R.id.PumpHead, "1000",
                "Too much hp check input\nor use non-standard motors");
    }

    @Test
    public void heaterPowerInSiAndImperial() {
        HeaterKw si = screen(HeaterKw.class, R.id.Heater);
        assertEquals("\u2206T in C", App.text(si, R.id.DiffVelocityInstruction));
        App.shows(si, R.id.DiffFlow, "1234", R.id.DiffVelocity, "15.5", "Heater Power =23.13 kW");
        App.units("1");
        HeaterKw ip = screen(HeaterKw.class, R.id.Heater);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.DiffFlowInstruction));
        assertEquals("\u2206T in F", App.text(ip, R.id.DiffVelocityInstruction));
        App.shows(ip, R.id.DiffFlow, "2000", R.id.DiffVelocity, "18", "Heater Power =15.31 hp");
    }

    @Test
    public void heaterRejectsBadInput() {
        ranges(R.id.Heater);
    }

    @Test
    public void humidifierPowerInSiAndImperial() {
        HumidifierKw si = screen(HumidifierKw.class, R.id.Electric_steam_humidifier);
        assertEquals("\u2206W kg.H2O/kg.DA", App.text(si, R.id.DiffVelocityInstruction));
        App.shows(si, R.id.DiffFlow, "1000", R.id.DiffVelocity, "0.005",
                "Humidifier Power= 16.72 kW\nSteam Capacity= 21.99 kg/hr");
        App.units("1");
        HumidifierKw ip = screen(HumidifierKw.class, R.id.Electric_steam_humidifier);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.DiffFlowInstruction));
        assertEquals("\u2206W lb.H2O/lb.DA", App.text(ip, R.id.DiffVelocityInstruction));
        App.shows(ip, R.id.DiffFlow, "2000", R.id.DiffVelocity, "0.004",
                "Humidifier Power= 16.93 hp\nSteam Capacity= 36.61 lbs/hr");
    }

    @Test
    public void humidifierRejectsBadInput() {
        ranges(R.id.Electric_steam_humidifier);
    }

    /**
     * Heater and humidifier share the DiffFlow and DiffVelocity fields and the same limits, so one
     * routine checks a value below and above each field's range in both unit systems.
     */
    private static void ranges(int row) {
        // Opened as plain Activity so the same code serves both screen classes; row picks which
        // one.
        Activity si = screen(Activity.class, row);
        App.gate(si, R.id.DiffFlow, R.id.DiffVelocity);
        App.shows(si, R.id.DiffFlow, "4", R.id.DiffVelocity, "10", BAD);
        App.shows(si, R.id.DiffFlow, "500000", R.id.DiffVelocity, "10", BAD);
        // A zero difference is rejected as well as an oversized one.
        App.shows(si, R.id.DiffFlow, "1000", R.id.DiffVelocity, "0", BAD);
        App.shows(si, R.id.DiffFlow, "1000", R.id.DiffVelocity, "550", BAD);
        App.units("1");
        Activity ip = screen(Activity.class, row);
        App.shows(ip, R.id.DiffFlow, "4", R.id.DiffVelocity, "10", BAD);
        // The Imperial flow case uses 1000000, not the 500000 used for SI, because the flow is
        // entered in CFM.
        App.shows(ip, R.id.DiffFlow, "1000000", R.id.DiffVelocity, "10", BAD);
        App.shows(ip, R.id.DiffFlow, "1000", R.id.DiffVelocity, "0", BAD);
        App.shows(ip, R.id.DiffFlow, "1000", R.id.DiffVelocity, "1000", BAD);
    }

    /**
     * Every equipment screen is reached by clicking the EquipmentKw row on the home screen and
     * then the given row on the group screen.
     */
    private static <T extends Activity> T screen(Class<T> screen, int row) {
        return App.open(screen, R.id.EquipmentKw, row);
    }
}
