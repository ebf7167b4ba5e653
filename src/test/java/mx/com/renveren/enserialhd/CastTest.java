/*
 * Robolectric tests of casting a chapter: a series is opened, the first option dialog grants cast
 * points, and its buttons start the direct cast screen, the page-loading cast screen or an outside
 * app. Each test checks the media URL handed to the shared CastContext's remote media client and,
 * where a cast happens, that one point is taken from the count kept through Sesion.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionAdapter;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.InfoCast;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * Reads the media info of the current cast session's remote client, which is where each
     * screen's cast ends up.
     */
    private static MediaInfo enviado() {
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager()
                .getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
    }

    /** The first option dialog grants the 5 cast points and can spend them at once. */
    private static DialogSeleccionAdapter conPuntos(MainActivity a) {
        DialogSeleccionAdapter dialog = OpcionesTest.opciones(a, 0, 5);
        assertEquals(5, Sesion.buscarInformacionCast(a).getPuntos());
        return dialog;
    }

    /**
     * Returns the next activity the main screen asked to start after the cast tap, so the test can
     * build that screen from the same Intent.
     */
    private static Intent castear(MainActivity a) {
        DialogSeleccionAdapter dialog = conPuntos(a);
        assertEquals("Puntos disponibles: 5", ((TextView) dialog.getDialog().findViewById(R.id.tv_puntos)).getText().toString());
        View cast = dialog.getDialog().findViewById(R.id.cv_cast);
        assertEquals(View.VISIBLE, cast.getVisibility());
        cast.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void directCastSendsTheSendvidMediaAndSpendsAPoint() {
        // The first chapter's first option goes straight to ActivityCastDirect; the test builds it
        // itself because Robolectric only records the start.
        MainActivity a = SerieTest.abrirSerie();
        Intent intent = castear(a);
        assertEquals(ActivityCastDirect.class.getName(), intent.getComponent().getClassName());
        ActivityCastDirect cast = Robolectric.buildActivity(ActivityCastDirect.class, intent).setup().get();
        Espera.hasta(cast::isFinishing);
        assertEquals("https://media.stub.example/videos/cap1.mp4", enviado().getContentId());
        // Five points were granted and one cast leaves 4.
        assertEquals(4, Sesion.buscarInformacionCast(a).getPuntos());
    }

    @Test
    public void castScreenSendsTheMediaItsPageLoads() throws Exception {
        MainActivity a = SerieTest.abrirSerie();
        // Choosing spinner item 1 loads a list of two chapters, and the chapter picked then goes
        // to ActividadCast rather than the direct screen.
        a.findViewById(R.id.spn_my_spinner).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recyclerview)) == 2);
        Intent intent = castear(a);
        assertEquals(ActividadCast.class.getName(), intent.getComponent().getClassName());
        ActividadCast cast = Robolectric.buildActivity(ActividadCast.class, intent).setup().get();
        WebView web = cast.findViewById(R.id.webview);
        assertEquals("https://feurl.stub.example/v/cap24", shadowOf(web).getLastLoadedUrl());
        // the WebView's part: the page's own resources pass through onLoadResource
        WebViewClient client = shadowOf(web).getWebViewClient();
        String pagina = "https://mega.stub.example/embed/cap24";
        // Each src in the page is fed to onLoadResource in order, as the WebView would while
        // loading; the video file among them is what sends the cast and closes the screen.
        for (Element recurso : Jsoup.connect(pagina).get().select("[src]")) {
            client.onLoadResource(web, recurso.absUrl("src"));
        }
        assertTrue(cast.isFinishing());
        assertEquals("https://media.stub.example/videos/cap24.mp4", enviado().getContentId());
    }

    @Test
    public void castScreenWithoutAVideoStaysOpen() {
        // A titled Intent with no video URL, and one with no extras at all, both leave the screen
        // open instead of finishing.
        Intent sinVideo = new Intent(RuntimeEnvironment.getApplication(), ActividadCast.class).putExtra("titulo", "Capítulo 1");
        assertFalse(Robolectric.buildActivity(ActividadCast.class, sinVideo).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(ActividadCast.class).setup().get().isFinishing());
    }

    @Test
    public void feurlPageIsCastWithTheFileItsSourceAnswerNames() {
        // Five points are stored first because no option dialog runs in this test to grant them.
        Sesion.nuevaInfoCast(RuntimeEnvironment.getApplication(), new InfoCast("2024-01-01", 5, true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCastDirect.class)
                .putExtra("video_1", "https://feurl.stub.example/v/cap7").putExtra("titulo", "Capítulo 7")
                .putExtra("descripcion", "").putExtra("imagen", "https://media.stub.example/img/cap7.png");
        ActivityCastDirect cast = Robolectric.buildActivity(ActivityCastDirect.class, intent).setup().get();
        WebView web = cast.findViewById(R.id.webview);
        Espera.hasta(() -> "https://feurl.stub.example/v/cap7".equals(shadowOf(web).getLastLoadedUrl()));
        // the page posts to its /api/source/ address, which the screen repeats to read the files
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                OpcionesTest.pedido("https://feurl.stub.example/api/source/cap7", "POST"));
        // The file sent is the 720p entry of the source answer, and the screen closes once it is
        // sent.
        Espera.hasta(cast::isFinishing);
        assertEquals("https://media.stub.example/videos/cap7-720p.mp4", enviado().getContentId());
    }

    @Test
    public void webVideoCastGetsTheFirstOptionForAPoint() {
        MainActivity a = SerieTest.abrirSerie();
        // The web cast button hands the first option's page to an outside video cast app, chosen
        // by package, and that also costs a point.
        conPuntos(a).getDialog().findViewById(R.id.cv_web_cast).performClick();
        Intent externo = shadowOf(a).getNextStartedActivity();
        assertEquals("com.instantbits.cast.webvideo", externo.getPackage());
        assertEquals("https://drive.stub.example/file/cap1/preview", externo.getDataString());
        assertEquals(4, Sesion.buscarInformacionCast(a).getPuntos());
    }

    @Test
    public void noPointsLeftMeansNoCast() {
        // With zero points stored, the cast tap starts nothing and only shows the toast asking for
        // more points.
        Sesion.nuevaInfoCast(RuntimeEnvironment.getApplication(), new InfoCast("2024-01-01", 0, true));
        MainActivity a = SerieTest.abrirSerie();
        View cast = OpcionesTest.opciones(a, 0, 5).getDialog().findViewById(R.id.cv_cast);
        cast.performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("No cuentas con puntos disponibles para transmitir, da click en el botón (+1)",
                ShadowToast.getTextOfLatestToast());
    }
}
