package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    @Test
    public void flowConvertsCfmToLitresPerSecond() {
        Flow flow = App.open(Flow.class, R.id.UnitConverter, R.id.Flow);
        App.select(flow, R.id.FirstUnit, "CFM");
        App.select(flow, R.id.SecondUnit, "l/s");
        App.type(flow, R.id.Amount, ".");
        assertFalse(App.canSubmit(flow));
        App.type(flow, R.id.Amount, "100");
        App.submit(flow);
        assertEquals("47.194751\nl/s", App.text(flow, R.id.summary));
    }
}
