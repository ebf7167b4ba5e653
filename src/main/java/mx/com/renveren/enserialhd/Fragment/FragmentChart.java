/*
 * Statistics screen that draws the server's per-series view counts as a column chart. onCreateView
 * cancels pending requests and calls buscar_estadisticas, which fetches the statistics list. A
 * non-empty result goes to configurar_chart, which builds an AnyChart column chart of at most
 * eight entries and sets it on the AnyChartView. An error or empty result shows the no-results
 * panel instead, and the host activity, reached through ComunicacionFragmento, is asked to open
 * configuration.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;
import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Estadistica;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;

public class FragmentChart extends Fragment {
    final String TAG = "====>FragmentChart";
    Context context;
    LinearLayout scrollPrincipal;
    /**
     * Host activity cast in onAttach and cleared in onDetach; it stays null if the host does not
     * implement the interface.
     */
    ComunicacionFragmento listener;
    LinearLayout ll_noresults;
    MaterialButton btnRefresh;
    MaterialButton btnCondiguracion;
    ProgressBar progress_bar;
    Cartesian cartesian;
    AnyChartView anyChartView;

    public static FragmentChart newInstance() {
        return new FragmentChart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        context = getContext();

        ll_noresults = view.findViewById(R.id.ll_noresults);
        scrollPrincipal = view.findViewById(R.id.scroll_principal);
        btnRefresh = view.findViewById(R.id.btn_refresh);
        btnCondiguracion = view.findViewById(R.id.btn_configuracion);

        anyChartView = view.findViewById(R.id.any_chart_view);
        // The chart view is given the progress bar to show while it loads; the progress_bar field
        // is kept so error and empty results can hide it.
        anyChartView.setProgressBar(view.findViewById(R.id.progress_bar));
        progress_bar = view.findViewById(R.id.progress_bar);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buscar_estadisticas();
            }
        });

        btnCondiguracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes FragmentInicio's class name and its configuracion value to the host,
                // which decides what to show.
                listener.desdeFragmento(FragmentInicio.class.getName(), FragmentInicio.configuracion);
            }
        });


        // Cancels requests left over from a previous screen before the first fetch.
        ApiManager.getInstance(context, Global.FINAL_URL_SERVER).cancelarSolicitudes();
        buscar_estadisticas();

        return view;
    }

    /**
     * Each call builds a new Cartesian chart, so a refresh replaces the previous chart rather than
     * adding to it.
     */
    void configurar_chart(List<Estadistica> estadistica) {
        cartesian = AnyChart.column();

        List<DataEntry> data = new ArrayList<>();
        data.clear();
        // Se grafican como máximo 8 series
        int limite = 8;
        // Caps the entries at eight, e.g. a list of 5 gives 5 columns and a list of 12 gives the
        // first 8 in the order the server sent them.
        if (estadistica.size() < 8) {
            limite = estadistica.size();
        }
        for (int i = 0; i < limite; i++) {
            Log.d(TAG, estadistica.get(i).getNombre());
            Log.d(TAG, estadistica.get(i).getEstadistica() + "");
            data.add(new ValueDataEntry(estadistica.get(i).getNombre(), estadistica.get(i).getEstadistica()));
        }

        Log.d(TAG, "==>size() " + data.size());

        Column column = cartesian.column(data);

        // Tooltip titled with the series name and showing the count with a space as thousands
        // separator, anchored just below the column's centre.
        column.tooltip()
                .titleFormat("{%X}")
                .position(Position.CENTER_BOTTOM)
                .anchor(Anchor.CENTER_BOTTOM)
                .offsetX(0d)
                .offsetY(5d)
                .format("{%Value}{groupsSeparator: }");

        cartesian.animation(true);
        cartesian.title("Top 8 de series más vistas de hoy");

        // Fixing the axis at zero keeps column heights proportional to the counts.
        cartesian.yScale().minimum(0d);

        cartesian.yAxis(0).labels().format("{%Value}{groupsSeparator: }");

        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
        // Hovering anywhere over an x position highlights that column.
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        cartesian.xAxis(0).title("Series");
        cartesian.yAxis(0).title("Vistas");

        anyChartView.setChart(cartesian);
    }


    private void buscar_estadisticas() {
        Log.d(TAG, "===>buscar_estadisticas");
        ApiManager
                .getInstance(getContext(), Global.FINAL_URL_SERVER)
                .serie()
                .estadistica()
                .enqueue(new MyCallBack<ResponseList<Estadistica>, Estadistica>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        // On error the panel is shown and the progress bar hidden; a chart already
                        // drawn is left in place.
                        Log.e(TAG, response.getMensaje());
                        ll_noresults.setVisibility(View.VISIBLE);
                        progress_bar.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccessList(List<Estadistica> estadistica, int count, String message) {
                        // Checks the list itself, not the count argument, to decide whether
                        // anything can be drawn.
                        if (estadistica.size() == 0) {
                            if (getActivity() != null)
                                Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                            ll_noresults.setVisibility(View.VISIBLE);
                            progress_bar.setVisibility(View.GONE);
                        } else {
                            ll_noresults.setVisibility(View.GONE);
                            configurar_chart(estadistica);
                        }
                    }

                    @Override
                    protected void onFinal() {

                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ComunicacionFragmento makes the cast throw; the
            // exception is passed to Global.mandarError and listener remains null.
            listener = (ComunicacionFragmento) context;
        } catch (Exception ex) {
            Global.mandarError(ex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the main layout's background from the night-mode bits: black for night mode, white
        // for day, undefined or versions below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    scrollPrincipal.setBackgroundResource(R.color.white);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    scrollPrincipal.setBackgroundResource(R.color.black);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG, "No esta definido");
                    scrollPrincipal.setBackgroundResource(R.color.white);
                    break;
            }
        } else {
            scrollPrincipal.setBackgroundResource(R.color.white);
        }
    }
}
