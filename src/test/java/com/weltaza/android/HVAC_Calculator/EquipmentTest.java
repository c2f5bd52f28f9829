package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {
    private static final String BAD = "Invalid data input";

    @Test
    public void fanPowerInSiAndImperial() {
        FansKw si = screen(FansKw.class, R.id.FansKW);
        assertEquals("Flow rate in L/S", App.text(si, R.id.FanFlowInstruction));
        assertEquals("Total SP in pa", App.text(si, R.id.FanStaticInstruction));
        assertEquals("60", selected(si, R.id.FanEFF));
        // 0.75 kW is reached at 455294 Pa*L/s with 60 %
        shows(si, R.id.FanFlow, "1000", R.id.FanStatic, "455", "Fan Power = 0.75 kW");
        shows(si, R.id.FanFlow, "1000", R.id.FanStatic, "456", "Fan Power = 1.1 kW");
        App.units("1");
        FansKw ip = screen(FansKw.class, R.id.FansKW);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.FanFlowInstruction));
        assertEquals("Total SP inch WC", App.text(ip, R.id.FanStaticInstruction));
        App.select(ip, R.id.FanEFF, "75");
        // 0.5 hp is reached at 2393.7 CFM*inWC with 75 %
        shows(ip, R.id.FanFlow, "2393", R.id.FanStatic, "1", "Fan Power = 0.5 hp");
        shows(ip, R.id.FanFlow, "2394", R.id.FanStatic, "1", "Fan Power = 0.75 hp");
    }

    @Test
    public void fanRejectsBadInputAndRemembersEfficiency() {
        FansKw si = screen(FansKw.class, R.id.FansKW);
        gate(si, R.id.FanFlow, R.id.FanStatic);
        App.select(si, R.id.FanEFF, "75");
        shows(si, R.id.FanFlow, "1000000", R.id.FanStatic, "10000",
                "Too much kw check input\nor use non-standard motors");
        App.select(si, R.id.FanEFF, "80");
        shows(si, R.id.FanFlow, "5", R.id.FanStatic, "500", BAD);
        shows(si, R.id.FanFlow, "1000", R.id.FanStatic, "5", BAD);
        assertEquals("75", selected(screen(FansKw.class, R.id.FansKW), R.id.FanEFF));
        App.units("1");
        FansKw ip = screen(FansKw.class, R.id.FansKW);
        assertEquals("75", selected(ip, R.id.FanEFF));
        shows(ip, R.id.FanFlow, "10", R.id.FanStatic, "1", BAD);
        shows(ip, R.id.FanFlow, "2000", R.id.FanStatic, "0.02", BAD);
    }

    @Test
    public void pumpPowerInSiAndImperial() {
        PumpsKw si = screen(PumpsKw.class, R.id.PumpsKW);
        assertEquals("Head in mt water", App.text(si, R.id.PumpHeadInstruction));
        assertEquals("60", selected(si, R.id.PumpEFF));
        // 3.7 kW is reached at 229.1 L/s*m with 60 %
        shows(si, R.id.PumpFlow, "10", R.id.PumpHead, "22.9", "Pump Power = 3.7 kW");
        shows(si, R.id.PumpFlow, "10", R.id.PumpHead, "23", "Pump Power = 5.5 kW");
        App.units("1");
        PumpsKw ip = screen(PumpsKw.class, R.id.PumpsKW);
        assertEquals("Flow rate in GPM", App.text(ip, R.id.PumpFlowInstruction));
        assertEquals("Head in ft water", App.text(ip, R.id.PumpHeadInstruction));
        App.select(ip, R.id.PumpEFF, "75");
        // 2 hp is reached at 5962.9 GPM*ft with 75 %
        shows(ip, R.id.PumpFlow, "100", R.id.PumpHead, "59.6", "Pump Power = 2 hp");
        shows(ip, R.id.PumpFlow, "100", R.id.PumpHead, "59.7", "Pump Power = 3 hp");
    }

    @Test
    public void pumpRejectsBadInputAndRemembersEfficiency() {
        PumpsKw si = screen(PumpsKw.class, R.id.PumpsKW);
        gate(si, R.id.PumpFlow, R.id.PumpHead);
        App.select(si, R.id.PumpEFF, "85");
        shows(si, R.id.PumpFlow, "0.3", R.id.PumpHead, "1", "Pump Power = 0.06 kW");
        App.select(si, R.id.PumpEFF, "50");
        shows(si, R.id.PumpFlow, "0.25", R.id.PumpHead, "10", BAD);
        shows(si, R.id.PumpFlow, "10", R.id.PumpHead, "0.25", BAD);
        assertEquals("85", selected(screen(PumpsKw.class, R.id.PumpsKW), R.id.PumpEFF));
        App.units("1");
        PumpsKw ip = screen(PumpsKw.class, R.id.PumpsKW);
        assertEquals("85", selected(ip, R.id.PumpEFF));
        shows(ip, R.id.PumpFlow, "4", R.id.PumpHead, "10", BAD);
        shows(ip, R.id.PumpFlow, "100", R.id.PumpHead, "0.5", BAD);
        shows(ip, R.id.PumpFlow, "10000", R.id.PumpHead, "1000",
                "Too much hp check input\nor use non-standard motors");
    }

    @Test
    public void heaterPowerInSiAndImperial() {
        HeaterKw si = screen(HeaterKw.class, R.id.Heater);
        assertEquals("\u2206T in C", App.text(si, R.id.DiffVelocityInstruction));
        shows(si, R.id.DiffFlow, "1234", R.id.DiffVelocity, "15.5", "Heater Power =23.13 kW");
        App.units("1");
        HeaterKw ip = screen(HeaterKw.class, R.id.Heater);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.DiffFlowInstruction));
        assertEquals("\u2206T in F", App.text(ip, R.id.DiffVelocityInstruction));
        shows(ip, R.id.DiffFlow, "2000", R.id.DiffVelocity, "18", "Heater Power =15.31 hp");
    }

    @Test
    public void heaterRejectsBadInput() {
        ranges(R.id.Heater);
    }

    @Test
    public void humidifierPowerInSiAndImperial() {
        HumidifierKw si = screen(HumidifierKw.class, R.id.Electric_steam_humidifier);
        assertEquals("\u2206W kg.H2O/kg.DA", App.text(si, R.id.DiffVelocityInstruction));
        shows(si, R.id.DiffFlow, "1000", R.id.DiffVelocity, "0.005",
                "Humidifier Power= 16.72 kW\nSteam Capacity= 21.99 kg/hr");
        App.units("1");
        HumidifierKw ip = screen(HumidifierKw.class, R.id.Electric_steam_humidifier);
        assertEquals("Flow rate in CFM", App.text(ip, R.id.DiffFlowInstruction));
        assertEquals("\u2206W lb.H2O/lb.DA", App.text(ip, R.id.DiffVelocityInstruction));
        shows(ip, R.id.DiffFlow, "2000", R.id.DiffVelocity, "0.004",
                "Humidifier Power= 16.93 hp\nSteam Capacity= 36.61 lbs/hr");
    }

    @Test
    public void humidifierRejectsBadInput() {
        ranges(R.id.Electric_steam_humidifier);
    }

    private static void ranges(int row) {
        Activity si = screen(Activity.class, row);
        gate(si, R.id.DiffFlow, R.id.DiffVelocity);
        shows(si, R.id.DiffFlow, "4", R.id.DiffVelocity, "10", BAD);
        shows(si, R.id.DiffFlow, "500000", R.id.DiffVelocity, "10", BAD);
        shows(si, R.id.DiffFlow, "1000", R.id.DiffVelocity, "0", BAD);
        shows(si, R.id.DiffFlow, "1000", R.id.DiffVelocity, "550", BAD);
        App.units("1");
        Activity ip = screen(Activity.class, row);
        shows(ip, R.id.DiffFlow, "4", R.id.DiffVelocity, "10", BAD);
        shows(ip, R.id.DiffFlow, "1000000", R.id.DiffVelocity, "10", BAD);
        shows(ip, R.id.DiffFlow, "1000", R.id.DiffVelocity, "0", BAD);
        shows(ip, R.id.DiffFlow, "1000", R.id.DiffVelocity, "1000", BAD);
    }

    private static <T extends Activity> T screen(Class<T> screen, int row) {
        return App.open(screen, R.id.EquipmentKw, row);
    }

    private static void gate(Activity a, int flow, int other) {
        App.type(a, flow, "100");
        App.type(a, other, "");
        assertFalse(App.canSubmit(a));
        App.type(a, other, ".");
        assertFalse(App.canSubmit(a));
        App.type(a, other, "0.005");
        assertTrue(App.canSubmit(a));
        for (String bad : new String[] {"", ".", "-5", "1.2.3"}) {
            App.type(a, flow, bad);
            assertFalse(bad, App.canSubmit(a));
        }
        App.type(a, flow, ".5");
        assertTrue(App.canSubmit(a));
    }

    private static void shows(Activity a, int f1, String v1, int f2, String v2, String expected) {
        App.type(a, f1, v1);
        App.type(a, f2, v2);
        App.submit(a);
        assertEquals(expected, App.text(a, R.id.summary));
    }

    private static String selected(Activity a, int spinner) {
        return String.valueOf(((Spinner) a.findViewById(spinner)).getSelectedItem());
    }
}
