/* Stand-in for AnyChart-Android's ValueDataEntry (com.anychart): a category x and its value. */
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {
    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
