/*
 * Stand-in for AnyChart-Android's AnyChartView (com.anychart), which no registry here serves.
 * The real view renders in a WebView; this one keeps the chart it is given and draws each column
 * series as plain bars scaled to the highest value, then hides the progress bar.
 */
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.Chart;

import java.util.List;

public class AnyChartView extends View {
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View progressBar;
    private Chart chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar.setColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        invalidate();
    }

    public Chart getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(chart instanceof Cartesian) || ((Cartesian) chart).getSeries().isEmpty()) return;
        List<DataEntry> data = ((Cartesian) chart).getSeries().get(0).getData();
        double max = 0;
        for (DataEntry e : data) max = Math.max(max, ((Number) e.getValue("value")).doubleValue());
        if (data.isEmpty() || max <= 0) return;
        float width = getWidth() / (float) data.size();
        for (int i = 0; i < data.size(); i++) {
            float height = (float) (((Number) data.get(i).getValue("value")).doubleValue() / max * getHeight());
            canvas.drawRect(i * width + width * 0.1f, getHeight() - height, (i + 1) * width - width * 0.1f, getHeight(), bar);
        }
    }
}
