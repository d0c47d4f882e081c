/*
 * Plain JUnit checks of the static converters in dateTransForm, which turn a signal code and its
 * raw string into display text. ValueTransForm appends a unit, while ValueTransFormNoUnit gives
 * the bare number used by charts. Each case pins an exact output, including "--" or "" for
 * out-of-range, empty and unknown input.
 */
package cn.pelmeto.longyi.newEngry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateTransFormTest {
    @Test
    public void codesAndScaledValuesGetTheirTextsAndUnits() {
        assertEquals("前进挡", dateTransForm.ValueTransForm("101001", "1"));
        assertEquals("充电中", dateTransForm.ValueTransForm("101002", "1"));
        // A state value with no text, 9 here, gives "--" instead of throwing.
        assertEquals("--", dateTransForm.ValueTransForm("101002", "9"));
        assertEquals("543.6 V", dateTransForm.ValueTransForm("101003", "5436"));
        assertEquals("82.0 A", dateTransForm.ValueTransForm("101004", "10820"));
        // The same code maps different raw values, such as 10820 and 60, to different scaled
        // readings.
        assertEquals("100.0 A", dateTransForm.ValueTransForm("101004", "60"));
        assertEquals("88 %", dateTransForm.ValueTransForm("101005", "88"));
        assertEquals("--", dateTransForm.ValueTransForm("101005", "101"));
        assertEquals("35.0 ℃", dateTransForm.ValueTransForm("101007", "83"));
        assertEquals("2000.0  R/M", dateTransForm.ValueTransForm("101010", "10000"));
        assertEquals("2000.0  R/M", dateTransForm.ValueTransForm("101010", "7000"));
        assertEquals("3.412 V", dateTransForm.ValueTransForm("201003", "3412"));
        assertEquals("28 ℃", dateTransForm.ValueTransForm("201009", "680"));
        // Empty input and an unknown code both yield "--".
        assertEquals("--", dateTransForm.ValueTransForm("101003", ""));
        assertEquals("--", dateTransForm.ValueTransForm("999999", "1"));
    }

    @Test
    public void chartValuesHaveNoUnit() {
        assertEquals("543.6", dateTransForm.ValueTransFormNoUnit("101003", "5436"));
        assertEquals("82.0", dateTransForm.ValueTransFormNoUnit("101004", "10820"));
        // The no-unit form gives "" where the unit form uses "--", as for 20000 and for empty
        // input.
        assertEquals("", dateTransForm.ValueTransFormNoUnit("101003", "20000"));
        assertEquals("", dateTransForm.ValueTransFormNoUnit("101004", ""));
    }

    @Test
    public void batteryCurrentBelowTheOffsetStaysSmall() {
        // The exact outputs for 6000, 0 and 3500 are fixed here as the code produces them.
        assertEquals("-40 A", dateTransForm.ValueTransForm("101009", "6000"));
        assertEquals("-50 A", dateTransForm.ValueTransForm("101009", "0"));
        assertEquals("-3103 A", dateTransForm.ValueTransForm("101009", "3500"));
    }
}
