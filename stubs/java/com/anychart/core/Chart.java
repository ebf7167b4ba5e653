/*
 * Stand-in for AnyChart-Android's Chart (com.anychart), which no registry here serves: a chart
 * keeps its settings by name (title, axis titles, formats) so that what was set can be read.
 */
package com.anychart.core;

import java.util.HashMap;
import java.util.Map;

public abstract class Chart {
    protected final Map<String, Object> settings = new HashMap<>();

    public Object getSetting(String name) {
        return settings.get(name);
    }
}
