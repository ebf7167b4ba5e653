/*
 * Stand-in for AnyChart-Android's Cartesian chart (com.anychart), which no registry here serves:
 * its column series and the settings the app gives it.
 */
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Chart;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.HoverMode;
import com.anychart.enums.TooltipPositionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The real chart turns its settings into script for its WebView, but this stub only stores them in
 * the inherited map under dotted keys. For example, xAxis(0).title("Day") stores "Day" under
 * "xAxis0.title". The stub's view draws from the series data alone.
 */
public class Cartesian extends Chart {
    private final List<Column> series = new ArrayList<>();

    public Column column(List<DataEntry> data) {
        Column column = new Column(data);
        series.add(column);
        return column;
    }

    public List<Column> getSeries() {
        return series;
    }

    public void animation(Boolean enabled) {
        settings.put("animation", enabled);
    }

    public void title(String title) {
        settings.put("title", title);
    }

    public Scale yScale() {
        return new Scale("yScale");
    }

    public Axis xAxis(Number index) {
        return new Axis("xAxis" + index);
    }

    public Axis yAxis(Number index) {
        return new Axis("yAxis" + index);
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }

    public Interactivity interactivity() {
        return new Interactivity();
    }

    public class Scale {
        private final String name;
        Scale(String name) { this.name = name; }
        public Scale minimum(Number minimum) { settings.put(name + ".minimum", minimum); return this; }
    }

    public class Axis {
        private final String name;
        Axis(String name) { this.name = name; }
        public Axis title(String title) { settings.put(name + ".title", title); return this; }
        public Labels labels() { return new Labels(name + ".labels"); }
    }

    public class Labels {
        private final String name;
        Labels(String name) { this.name = name; }
        public Labels format(String format) { settings.put(name + ".format", format); return this; }
    }

    public class Tooltip {
        public Tooltip positionMode(TooltipPositionMode mode) { settings.put("tooltip.positionMode", mode); return this; }
    }

    public class Interactivity {
        public Interactivity hoverMode(HoverMode mode) { settings.put("interactivity.hoverMode", mode); return this; }
    }
}
