/*
 * Describes a favourite row for a local SQLite table. The nested FavoritoTabla holds the table and
 * column names, and toContentValues maps the object's fields onto those columns for an insert or
 * update. Numeric fields are Integer objects, so a null id or temporada_id is written as SQL NULL.
 */
package mx.com.renveren.enserialhd.Model;

import android.content.ContentValues;
import android.provider.BaseColumns;

public class Favorito{

    /**
     * Extending BaseColumns also brings in the standard _ID and _COUNT names; the table's own
     * identifier uses the separate ID column, named "id".
     */
    public static abstract class FavoritoTabla implements BaseColumns {
        public static final String TABLE_NAME = "favorito";
        public static final String ID = "id";
        public static final String SERIE_ID = "serie_id";
        public static final String TEMPORADA_ID = "temporada_id";
        public static final String NOMBRE = "nombre";
        public static final String DESCRIPCION = "descripcion";
        public static final String VIDEO_1 = "video_1";
        public static final String VIDEO_2 = "video_2";
        public static final String VIDEO_3 = "video_3";
        public static final String VIDEO_RAW = "video_raw";
        public static final String PORTADA = "portada";
        public static final String PORTADA_URL = "portada_url";
    }

    Integer id, serie_id, capitulo_id, temporada_id;
    String nombre, descripcion, video_1, video_2, video_3, video_raw, portada, portada_url;

    /**
     * The parameter order differs from FavoritoTabla's declaration only in having no capitulo_id;
     * arguments are positional, so swapping two String arguments goes unnoticed by the compiler.
     */
    public Favorito(Integer id, Integer serie_id, Integer temporada_id, String nombre, String descripcion, String video_1, String video_2, String video_3, String video_raw, String portada, String portada_url) {
        this.id = id;
        this.serie_id = serie_id;
        this.temporada_id = temporada_id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.video_1 = video_1;
        this.video_2 = video_2;
        this.video_3 = video_3;
        this.video_raw = video_raw;
        this.portada = portada;
        this.portada_url = portada_url;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSerie_id() {
        return serie_id;
    }

    public Integer getCapitulo_id() {
        return capitulo_id;
    }

    public Integer getTemporada_id() {
        return temporada_id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getVideo_1() {
        return video_1;
    }

    public String getVideo_2() {
        return video_2;
    }

    public String getVideo_3() {
        return video_3;
    }

    public String getVideo_raw() {
        return video_raw;
    }

    public String getPortada() {
        return portada;
    }

    public String getPortada_url() {
        return portada_url;
    }
    /**
     * Writes eleven columns, keyed by the FavoritoTabla constants, so renaming a column changes
     * the key here too. The field video_1 goes to column video_1, while Capitulo and the server
     * JSON use the key video, so copying an episode in means mapping that name by hand.
     */
    public ContentValues toContentValues(){
        ContentValues contentValues=new ContentValues();
        contentValues.put(FavoritoTabla.ID, id);
        contentValues.put(FavoritoTabla.SERIE_ID, serie_id);
        contentValues.put(FavoritoTabla.TEMPORADA_ID, temporada_id);
        contentValues.put(FavoritoTabla.NOMBRE, nombre);
        contentValues.put(FavoritoTabla.DESCRIPCION, descripcion);
        contentValues.put(FavoritoTabla.VIDEO_1, video_1);
        contentValues.put(FavoritoTabla.VIDEO_2, video_2);
        contentValues.put(FavoritoTabla.VIDEO_3, video_3);
        contentValues.put(FavoritoTabla.VIDEO_RAW, video_raw);
        contentValues.put(FavoritoTabla.PORTADA, portada);
        contentValues.put(FavoritoTabla.PORTADA_URL, portada_url);
        return contentValues;
    }
}
