/* Stand-in for AnyChart-Android's chart factory (com.anychart), which no registry here serves. */
package com.anychart;

import com.anychart.charts.Cartesian;

public final class AnyChart {
    private AnyChart() {
    }

    public static Cartesian column() {
        return new Cartesian();
    }
}
