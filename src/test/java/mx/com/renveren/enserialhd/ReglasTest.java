/*
 * Unit tests for the rules beneath the screens: how MyCallBack sorts server answers into its
 * hooks, the seen-chapter history and cast info kept by Sesion, the duration text from Fecha, and
 * the chapter favourites stored by DbHelper. The network tests enqueue calls built by ApiManager,
 * with a Registro as the callback, and compare the recorded events with the expected sequence. One
 * test instead passes hand-made Retrofit responses straight to the callback. The Sesion and
 * DbHelper tests write through the application Context that Robolectric supplies, then read back
 * through the same Context.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Fecha;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Model.Favorito;
import mx.com.renveren.enserialhd.Model.InfoCast;
import mx.com.renveren.enserialhd.Model.ResponseHome;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

/**
 * Robolectric runs these tests on the JVM, so Context, Cursor and the SQLite database behind
 * DbHelper work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {
    /**
     * The application object Robolectric creates for each test; every Sesion and DbHelper call
     * here shares it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what MyCallBack hands on. */
    static class Registro<T, W> extends MyCallBack<T, W> {
        /**
         * Holds events in the order the hooks fire, so an assertion checks both which hooks ran
         * and their order.
         */
        final List<String> eventos = new ArrayList<>();

        @Override
        protected void onSuccess(W data, String mensaje) {
            eventos.add("exito");
        }

        @Override
        protected void onSuccessList(List<W> data, int count, String mensaje) {
            // The first number is the rows delivered and the second is the total count the answer
            // reports.
            eventos.add("lista " + data.size() + " de " + count);
        }

        @Override
        protected void onError(ErrorResponse e) {
            // Keeps only the message from the ErrorResponse, so the expected strings are
            // MyCallBack's message text.
            eventos.add("error " + e.getMensaje());
        }

        @Override
        protected void onFinal() {
            eventos.add("final");
        }
    }

    /**
     * Every test goes through this to reach ApiManager, always with the same Context and server
     * URL.
     */
    private ApiManager api() {
        return ApiManager.getInstance(context, Global.FINAL_URL_SERVER);
    }

    @Test
    public void callbackAnswersFromTheServer() {
        Registro<ResponseCountAndList<Capitulo>, Capitulo> pagina = new Registro<>();
        api().capitulo().get(2, 20, 11, "").enqueue(pagina);
        // The wait ends on "final", the last event expected, so the assertion sees the full
        // sequence.
        Espera.hasta(() -> pagina.eventos.contains("final"));
        // Expects a page of 3 rows out of 23 in all, which is what a second page of 20 leaves:
        // rows 21 to 23.
        assertEquals(List.of("lista 3 de 23", "final"), pagina.eventos);

        Registro<ResponseObject<Capitulo>, Capitulo> noExiste = new Registro<>();
        api().capitulo().resumen(999).enqueue(noExiste);
        Espera.hasta(() -> noExiste.eventos.contains("final"));
        // A chapter the server doesn't know is expected to reach onError with the server's own
        // message, followed by onFinal.
        assertEquals(List.of("error Capítulo no encontrado", "final"), noExiste.eventos);

        Registro<ResponseObject<Serie>, Serie> ruta = new Registro<>();
        api().serie().post(new Serie(0, "Nueva", "", null, null, null, 0, null)).enqueue(ruta);
        Espera.hasta(() -> ruta.eventos.contains("final"));
        // The server has no route for posting a series, so only the first event is checked:
        // MyCallBack's generic text with the 404 code appended.
        assertEquals("error Error al procesar tu solicitud. código 404 retornado", ruta.eventos.get(0));
    }

    @Test
    public void callbackAnswersForExpiredSessionBusyServerAndUnknownBody() {
        // The Call is only passed to the hooks and never enqueued, so nothing in this test goes
        // over the network.
        Call<ResponseObject<ResponseHome>> call = api().serie().getHome();
        // A single JSON body shared by both error responses.
        ResponseBody vacio = ResponseBody.create(MediaType.get("application/json"), "{}");
        Registro<ResponseObject<ResponseHome>, ResponseHome> r = new Registro<>();
        r.onResponse(call, Response.error(401, vacio));
        r.onResponse(call, Response.error(503, vacio));
        // A successful response with no body is expected to count as an unknown format, not as
        // success.
        r.onResponse(call, Response.success(null));
        // On a transport failure, the exception message, "timeout", is appended to the generic
        // retry text.
        r.onFailure(call, new java.io.IOException("timeout"));
        // Every outcome, the failure included, is expected to be followed by exactly one "final".
        assertEquals(List.of("error Sesion expirada. Codigo 401", "final",
                "error El servidor alcanzo el maximo de usuarios concurrentes, intente con el otro servidor. código 503 retornado", "final",
                "error La respuesta no tiene un formato conocido", "final",
                "error Ha ocurrido un error. Intenta nuevamente por favor. timeout", "final"), r.eventos);
    }

    @Test
    public void seenHistoryAddsAndRemovesChapters() {
        // un-marking with no history stored leaves the chapter unseen
        Sesion.eliminarHistorico(context, 7);
        assertFalse(Sesion.buscarHistorico(context).getLista_capitulos().contains(7));
        Sesion.nuevoHistorico(context, 7);
        Sesion.nuevoHistorico(context, 8);
        // Chapters come back in the order they were added.
        assertEquals(List.of(7, 8), Sesion.buscarHistorico(context).getLista_capitulos());
        Sesion.eliminarHistorico(context, 7);
        assertEquals(List.of(8), Sesion.buscarHistorico(context).getLista_capitulos());
        // Removing an id that isn't in the history is expected to return false.
        assertFalse(Sesion.eliminarHistorico(context, 0));
    }

    @Test
    public void fourteenMonthsReadAsOneYearAndTwoMonths() {
        // The input is 14 × 30 × 86400 = 36,288,000 seconds, which is 420 days, or fourteen 30-day
        // months; the expected text reads that as one year and two months.
        assertEquals("1 años, 2 meses", Fecha.duracionFormalDesdeSegundos(14L * 30 * 86400, false));
    }

    @Test
    public void castPointsAreKept() {
        Sesion.nuevaInfoCast(context, new InfoCast("2024-01-01", 3, true));
        // The points given when the cast info is saved, 3, are expected back unchanged.
        assertEquals(3, Sesion.buscarInformacionCast(context).getPuntos());
    }

    @Test
    public void favouriteTablesRefuseDuplicatesAndDeleteById() {
        // Uses the same database name and version as SerieTest.
        DbHelper db = new DbHelper(context, "bd_enserial", null, Constantes.version_bd);
        Favorito favorito = new Favorito(5, 1, 11, "Capítulo 5", "", "v1", "v2", "v3", "raw", "cap5.png", "url");
        assertTrue(db.guardarFavorito(favorito) > 0);
        // Saving the same favourite a second time is expected to return -1 instead of a new row
        // id.
        assertEquals(-1, db.guardarFavorito(favorito));
        // A favourite whose video and image fields are null is still expected to be stored.
        assertTrue(db.guardarFavorito(new Favorito(6, 1, 11, "Capítulo 6", "", null, null, null, null, null, null)) > 0);
        // The chapter id is passed as text, and the result is expected to be the one row deleted.
        assertEquals(1, db.deleteCapitulo("5"));
        Cursor c = db.buscarFavoritos();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Column 1 of the cursor is expected to hold the remaining favourite's chapter id, 6.
        assertEquals(6, c.getInt(1));
    }
}
