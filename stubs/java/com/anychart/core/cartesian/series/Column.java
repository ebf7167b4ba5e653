/*
 * Stand-in for AnyChart-Android's column series (com.anychart), which no registry here serves:
 * the series' data entries and its tooltip settings.
 */
package com.anychart.core.cartesian.series;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.enums.Anchor;
import com.anychart.enums.Position;

import java.util.List;

public class Column {
    private final List<DataEntry> data;
    private final Tooltip tooltip = new Tooltip();

    public Column(List<DataEntry> data) {
        this.data = data;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    /**
     * Unlike the real series tooltip, every setter here ignores its argument and only returns
     * this.
     */
    public static class Tooltip {
        public Tooltip titleFormat(String format) { return this; }
        public Tooltip position(Position position) { return this; }
        public Tooltip anchor(Anchor anchor) { return this; }
        public Tooltip offsetX(Number offset) { return this; }
        public Tooltip offsetY(Number offset) { return this; }
        public Tooltip format(String format) { return this; }
    }
}
