/*
 * Describes one favourite series row and turns it into ContentValues for a SQLite insert or
 * update; the nested class only holds the column name constants and also inherits _ID and _COUNT
 * from BaseColumns.
 */
package mx.com.renveren.enserialhd.Model;

import android.content.ContentValues;
import android.provider.BaseColumns;

/**
 * Row model for the local serie_favorito table ("Mi lista").
 */
public class SerieFavorito {

    /**
     * The id column is named "id", a separate column from the "_id" name that BaseColumns
     * supplies.
     */
    public static abstract class SerieFavoritoTabla implements BaseColumns {
        public static final String ID = "id";
        public static final String NOMBRE = "nombre";
        public static final String DESCRIPCION = "descripcion";
        public static final String OBSERVACION = "observacion";
        public static final String PORTADA = "portada";
        public static final String PORTADA_URL = "portada_url";
    }

    Integer id;
    String nombre, descripcion, portada, portada_url, observacion;

    public SerieFavorito(Integer id, String nombre, String descripcion, String portada, String portada_url, String observacion) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.portada = portada;
        this.portada_url = portada_url;
        this.observacion = observacion;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Maps each field to its column; a null id is still put, as a null value, so that column gets
     * NULL rather than being left out of the row.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SerieFavoritoTabla.ID, id);
        contentValues.put(SerieFavoritoTabla.NOMBRE, nombre);
        contentValues.put(SerieFavoritoTabla.DESCRIPCION, descripcion);
        contentValues.put(SerieFavoritoTabla.OBSERVACION, observacion);
        contentValues.put(SerieFavoritoTabla.PORTADA, portada);
        contentValues.put(SerieFavoritoTabla.PORTADA_URL, portada_url);
        return contentValues;
    }
}
