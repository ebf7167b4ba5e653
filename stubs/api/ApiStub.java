/*
 * Stand-in for the app's REST API server (https://api-one.example/public/movil and
 * https://api-two.example/movil), which can't be had here, and for the hosts its data points at:
 * images and media (media.stub.example) and the video pages that the players and the cast screens
 * read (sendvid, blogger, googleusercontent, drive, mega, feurl and a plain player host, all under
 * stub.example). JDK HttpsServer plus Gson; every answer is worked out from datos.json, and
 * comments and series reports sent to it are kept while it runs.
 *
 * Usage: java -cp gson.jar ApiStub.java <dir with server.p12> <datos.json> [port]
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStub {
    private final JsonObject datos;
    private final List<JsonObject> comentarios;
    private final List<JsonObject> reportes = new ArrayList<>();

    ApiStub(JsonObject datos) {
        this.datos = datos;
        this.comentarios = objetos(datos.getAsJsonArray("comentarios"));
    }

    public static void main(String[] args) throws Exception {
        JsonObject datos = JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject();
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        new ApiStub(datos).start(Path.of(args[0]), port);
        System.out.println("stub listening on " + port);
    }

    void start(Path dir, int port) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric Conscrypt is provider #1 and breaks SunJSSE's first initialisation.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            tls.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ex -> {
            try {
                atender(ex);
            } catch (Exception e) {
                e.printStackTrace();
                enviar(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    // ---------------------------------------------------------------- routing

    private void atender(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String metodo = ex.getRequestMethod();
        if (host.startsWith("api-one.") || host.startsWith("api-two.")) {
            int i = path.indexOf("/movil/");
            if (i < 0) {
                enviar(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject respuesta = api(metodo, path.substring(i + "/movil/".length()), q, body);
            if (respuesta == null) enviar(ex, 404, "text/plain", new byte[0]);
            else enviar(ex, 200, "application/json; charset=utf-8", respuesta.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png")) {
            enviar(ex, 200, "image/png", png(path));
        } else if (path.endsWith(".mp4")) {
            enviar(ex, 200, "video/mp4", ("stub video " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            String pagina = paginaVideo(host, path, metodo);
            if (pagina == null) enviar(ex, 404, "text/plain", new byte[0]);
            else enviar(ex, 200, pagina.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8",
                    pagina.getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject api(String metodo, String ruta, Map<String, String> q, String body) {
        if (metodo.equals("POST")) {
            switch (ruta) {
                case "comentario": return nuevoComentario(JsonParser.parseString(body).getAsJsonObject());
                case "serie-reporte": return nuevoReporte(JsonParser.parseString(body).getAsJsonObject());
                default: return null;
            }
        }
        if (ruta.startsWith("resumen-capitulo/")) return resumenCapitulo(entero(ruta.substring("resumen-capitulo/".length()), 0));
        switch (ruta) {
            case "serie-home": return home();
            case "serie": return series(q);
            case "nuevas_series": return ok(arreglo(ultimas()));
            case "resumen-serie": return resumenSerie(entero(q.get("serie_id"), 0));
            case "temporada": return temporadas(entero(q.get("serie_id"), 0));
            case "capitulo": return capitulos(q);
            case "busqueda": return busqueda(q);
            case "categoria": return ok(arreglo(filtrar("categorias", c -> contiene(c, "nombre", q.get("term")))));
            case "mas-vistas": return masVistas();
            case "comentario": return pagina(ordenados(comentarios, "created_at"), q);
            case "notificacion": return pagina(ordenados(objetos(datos.getAsJsonArray("notificaciones")), "created_at"), q);
            case "total-notificaciones": return ok(new Gson().toJsonTree(datos.getAsJsonArray("notificaciones").size()));
            case "configuracion-app": return ok(datos.get("configuracion"));
            case "mi-publicidad": return ok(datos.getAsJsonObject("configuracion").get("MiPublicidad"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject home() {
        JsonObject home = new JsonObject();
        List<JsonObject> series = objetos(datos.getAsJsonArray("series"));
        series.sort(Comparator.comparingInt((JsonObject s) -> s.get("vistas").getAsInt()).reversed());
        home.add("lista_mas_vistos", arreglo(series.subList(0, Math.min(8, series.size())).stream().map(this::serie).collect(Collectors.toList())));
        home.add("lista_ultimos", arreglo(ultimas()));
        home.add("lista_animes", arreglo(seriesDeTipo("anime")));
        home.add("lista_clasicos", arreglo(seriesDeTipo("clasic")));
        return ok(home);
    }

    private List<JsonObject> ultimas() {
        List<JsonObject> series = objetos(datos.getAsJsonArray("series"));
        series.sort(Comparator.comparing((JsonObject s) -> s.get("creado").getAsString()).reversed());
        return series.subList(0, Math.min(5, series.size())).stream().map(this::serie).collect(Collectors.toList());
    }

    private List<JsonObject> seriesDeTipo(String tipo) {
        return objetos(datos.getAsJsonArray("series")).stream()
                .filter(s -> tipo.equals("todos") || s.get("tipo").getAsString().equals(tipo))
                .map(this::serie).collect(Collectors.toList());
    }

    private JsonObject series(Map<String, String> q) {
        String tipo = q.getOrDefault("tipo", "todos");
        List<JsonObject> lista = seriesDeTipo(tipo).stream().filter(s -> contiene(s, "nombre", q.get("term")))
                .collect(Collectors.toList());
        return pagina(lista, q);
    }

    private JsonObject resumenSerie(int id) {
        JsonObject serie = buscar("series", id);
        if (serie == null) return error("Serie no encontrada");
        JsonObject resumen = serie(serie);
        resumen.add("Temporadas", arreglo(filtrar("temporadas", t -> t.get("serie_id").getAsInt() == id)));
        return ok(resumen);
    }

    private JsonObject temporadas(int serieId) {
        if (buscar("series", serieId) == null) return error("Serie no encontrada");
        return ok(arreglo(filtrar("temporadas", t -> t.get("serie_id").getAsInt() == serieId)));
    }

    private JsonObject capitulos(Map<String, String> q) {
        int temporada = entero(q.get("temporada_id"), 0);
        if (buscar("temporadas", temporada) == null) return error("Temporada no encontrada");
        List<JsonObject> lista = filtrar("capitulos", c -> c.get("temporada_id").getAsInt() == temporada
                && contiene(c, "nombre", q.get("term")));
        return pagina(lista, q);
    }

    private JsonObject resumenCapitulo(int id) {
        JsonObject capitulo = buscar("capitulos", id);
        return capitulo == null ? error("Capítulo no encontrado") : ok(capitulo);
    }

    private JsonObject busqueda(Map<String, String> q) {
        int categoria = entero(q.get("categoria_id"), 0);
        List<JsonObject> resultados = new ArrayList<>();
        for (JsonObject s : objetos(datos.getAsJsonArray("series"))) {
            if (categoria != 0 && !enCategoria(s, categoria)) continue;
            if (contiene(s, "nombre", q.get("term"))) resultados.add(resultado(s, s.get("id").getAsInt(), 0, "serie"));
        }
        for (JsonObject c : objetos(datos.getAsJsonArray("capitulos"))) {
            JsonObject s = buscar("series", c.get("serie_id").getAsInt());
            if (categoria != 0 && !enCategoria(s, categoria)) continue;
            String nombre = s.get("nombre").getAsString() + " " + c.get("nombre").getAsString();
            String term = q.get("term");
            if (term == null || nombre.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) {
                JsonObject r = resultado(c, s.get("id").getAsInt(), c.get("temporada_id").getAsInt(), "capitulo");
                r.addProperty("nombre", nombre);
                resultados.add(r);
            }
        }
        return pagina(resultados, q);
    }

    private JsonObject resultado(JsonObject origen, int serieId, int temporadaId, String tipo) {
        JsonObject r = new JsonObject();
        r.add("id", origen.get("id"));
        r.addProperty("serie_id", serieId);
        r.addProperty("temporada_id", temporadaId);
        for (String campo : new String[]{"nombre", "descripcion", "video", "video_2", "video_3", "video_raw", "portada", "portada_url"}) {
            r.add(campo, origen.has(campo) ? origen.get(campo) : JsonNull.INSTANCE);
        }
        r.addProperty("tipo", tipo);
        return r;
    }

    private JsonObject masVistas() {
        List<JsonObject> series = objetos(datos.getAsJsonArray("series"));
        series.sort(Comparator.comparingInt((JsonObject s) -> s.get("vistas").getAsInt()).reversed());
        JsonArray estadisticas = new JsonArray();
        for (JsonObject s : series) {
            JsonObject e = new JsonObject();
            e.addProperty("id", estadisticas.size() + 1);
            e.add("serie_id", s.get("id"));
            e.add("estadistica", s.get("vistas"));
            e.add("nombre", s.get("nombre"));
            e.addProperty("fecha_estadistica", Instant.now().toString().substring(0, 10));
            estadisticas.add(e);
        }
        return ok(estadisticas);
    }

    synchronized JsonObject nuevoComentario(JsonObject c) {
        if (vacio(c, "comentario")) return error("El comentario no puede estar vacío");
        c.addProperty("id", comentarios.stream().mapToInt(x -> x.get("id").getAsInt()).max().orElse(0) + 1);
        c.addProperty("created_at", Instant.now().toString());
        comentarios.add(c);
        return ok(c, "Gracias, tu comentario fue enviado");
    }

    synchronized JsonObject nuevoReporte(JsonObject r) {
        if (vacio(r, "observacion")) return error("Describe el problema para enviar el reporte");
        if (buscar("series", entero(String.valueOf(r.get("serie_id")), 0)) == null) return error("Serie no encontrada");
        r.addProperty("id", reportes.size() + 1);
        reportes.add(r);
        return ok(r, "Reporte enviado, lo revisaremos pronto");
    }

    // ---------------------------------------------------------------- video pages

    private String paginaVideo(String host, String path, String metodo) {
        String clave = path.replaceAll(".*/(cap\\d+).*", "$1");
        JsonElement media = datos.getAsJsonObject("paginas").get(clave);
        if (media == null) return null;
        String url = media.getAsString();
        if (host.startsWith("feurl.") && path.startsWith("/api/source/") && metodo.equals("POST")) {
            JsonObject data = new JsonObject();
            JsonArray archivos = new JsonArray();
            for (String calidad : new String[]{"480p", "720p"}) {
                JsonObject archivo = new JsonObject();
                archivo.addProperty("file", url.replace(".mp4", "-" + calidad + ".mp4"));
                archivo.addProperty("label", calidad);
                archivo.addProperty("type", "mp4");
                archivos.add(archivo);
            }
            data.addProperty("conteo", archivos.size());
            data.add("data", archivos);
            return ok(data).toString();
        }
        String cuerpo;
        if (host.startsWith("sendvid.")) {
            cuerpo = "<video id=\"video_source\" src=\"" + url + "\" controls></video>";
        } else if (host.startsWith("blogger.")) {
            cuerpo = "<script>var VIDEO_CONFIG = {\"streams\":[{\"play_url\":\"" + url.replace("=", "\\u003d")
                    + "\",\"format_id\":18}]};</script>";
        } else if (host.startsWith("feurl.")) {
            cuerpo = "<script>fetch('/api/source/" + clave + "', {method: 'POST'});</script>";
        } else {
            // drive, mega and the plain player: the video, and an ad from another host.
            cuerpo = "<video src=\"" + url + "\" controls></video><script src=\"https://ads.stub.example/ad.js\"></script>";
        }
        return "<html><head><title>" + clave + "</title></head><body>" + cuerpo + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(JsonElement data) {
        return ok(data, "OK");
    }

    private static JsonObject ok(JsonElement data, String mensaje) {
        return sobre(true, mensaje, data);
    }

    private static JsonObject error(String mensaje) {
        return sobre(false, mensaje, JsonNull.INSTANCE);
    }

    private static JsonObject sobre(boolean success, String mensaje, JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("success", success);
        meta.addProperty("message", mensaje);
        JsonObject r = new JsonObject();
        r.add("meta", meta);
        r.add("data", data);
        return r;
    }

    /** A 1-based page of count rows, with the total. */
    private static JsonObject pagina(List<JsonObject> lista, Map<String, String> q) {
        int page = Math.max(1, entero(q.get("page"), 1));
        int count = Math.max(1, entero(q.get("count"), 10));
        int desde = Math.min(lista.size(), (page - 1) * count);
        JsonObject data = new JsonObject();
        data.addProperty("count", lista.size());
        data.add("rows", arreglo(lista.subList(desde, Math.min(lista.size(), desde + count))));
        return ok(data);
    }

    /** A series as the app reads it: without the stand-in's own fields. */
    private JsonObject serie(JsonObject s) {
        JsonObject copia = s.deepCopy();
        copia.remove("tipo");
        copia.remove("vistas");
        copia.remove("categorias");
        copia.remove("creado");
        return copia;
    }

    private JsonObject buscar(String tabla, int id) {
        for (JsonObject o : objetos(datos.getAsJsonArray(tabla))) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    private List<JsonObject> filtrar(String tabla, Predicate<JsonObject> condicion) {
        return objetos(datos.getAsJsonArray(tabla)).stream().filter(condicion).collect(Collectors.toList());
    }

    private static List<JsonObject> ordenados(List<JsonObject> lista, String campo) {
        List<JsonObject> copia = new ArrayList<>(lista);
        copia.sort(Comparator.comparing((JsonObject o) -> o.get(campo).getAsString()).reversed());
        return copia;
    }

    private static boolean enCategoria(JsonObject serie, int categoria) {
        for (JsonElement c : serie.getAsJsonArray("categorias")) if (c.getAsInt() == categoria) return true;
        return false;
    }

    private static boolean contiene(JsonObject o, String campo, String term) {
        return term == null || o.get(campo).getAsString().toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    private static boolean vacio(JsonObject o, String campo) {
        return !o.has(campo) || o.get(campo).isJsonNull() || o.get(campo).getAsString().trim().isEmpty();
    }

    private static List<JsonObject> objetos(JsonArray arreglo) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : arreglo) lista.add(e.getAsJsonObject());
        return lista;
    }

    private static JsonArray arreglo(List<JsonObject> lista) {
        JsonArray a = new JsonArray();
        lista.forEach(a::add);
        return a;
    }

    private static int entero(String s, int porDefecto) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return porDefecto;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String par : raw.split("&")) {
            String[] kv = par.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** A small solid picture whose colour follows its name, so different images look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 24, BufferedImage.TYPE_INT_RGB);
        int color = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int i = 0; i < 16 * 24; i++) img.setRGB(i % 16, i / 16, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void enviar(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
