/*
 * Keeps favourite episodes and favourite series in a local SQLite database and hands out cursors
 * over them. The file name comes from the caller's name argument. SQLiteOpenHelper calls onCreate
 * on first open and onUpgrade when the stored version is below Constantes.version_bd, and both
 * paths end with a serie_favorito table. The insert, query and delete methods open the database
 * lazily through getWritableDatabase or getReadableDatabase. Closing the returned cursors is left
 * to the caller.
 */
package mx.com.renveren.enserialhd.Servicios;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Model.Favorito;
import mx.com.renveren.enserialhd.Model.SerieFavorito;

public class DbHelper extends SQLiteOpenHelper {
   public String TAG =  "===>DbHelper";
    public static final String DATABASE_NAME = "bd_enserial.db";

    /**
     * The version handed to SQLiteOpenHelper is always Constantes.version_bd, not the
     * DATABASE_VERSION argument, so raising the schema version means changing that constant.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int DATABASE_VERSION){
        super(context, name, factory, Constantes.version_bd);
    }

    @Override
    public void onCreate(SQLiteDatabase bd){
        Log.w(TAG,"DbHelper onCreate");

        // UNIQUE (id) makes a second row with the same id fail; SQLiteDatabase.insert then returns
        // -1 instead of throwing, which is how guardarFavorito reports a duplicate.
        bd.execSQL("CREATE TABLE favorito ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id int NOT NULL," +
                "serie_id TEXT,"+
                "temporada_id TEXT,"+
                "nombre TEXT,"+
                "descripcion TEXT,"+
                "video_1 TEXT,"+
                "video_2 TEXT,"+
                "video_3 TEXT,"+
                "video_raw REAL,"+
                "portada REAL," +
                "portada_url TEXT," +
                "UNIQUE (id) )");

        // IF NOT EXISTS keeps this statement identical to the one in onUpgrade, so a fresh install
        // and an upgraded one end with the same serie_favorito schema.
        bd.execSQL("CREATE TABLE IF NOT EXISTS serie_favorito ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id int NOT NULL," +
                "nombre TEXT,"+
                "descripcion TEXT,"+
                "observacion TEXT,"+
                "portada REAL," +
                "portada_url TEXT," +
                "UNIQUE (id) )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion){
        Log.w(TAG,"DbHelper onUpgrade");
        Log.d(TAG,"oldVersion: "+oldVersion);
        Log.d(TAG,"newVersion: "+newVersion);

        // Every upgrade, from any old version, only adds serie_favorito; the favorito table and
        // its rows are left untouched, and IF NOT EXISTS makes a repeat run harmless.
        if(oldVersion < newVersion){
            dataBase.execSQL("CREATE TABLE  IF NOT EXISTS serie_favorito ("+
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id int NOT NULL," +
                    "nombre TEXT,"+
                    "descripcion TEXT,"+
                    "observacion TEXT,"+
                    "portada REAL," +
                    "portada_url TEXT," +
                    "UNIQUE (id) )");
        }
    }

    public long guardarFavorito(Favorito capitulo){
        Log.w(TAG, "guardarPerfil");
        Log.w(TAG, "ID: "+ capitulo.getId());
        // The result is the new row's _id, or -1 when the row could not be stored, for example
        // when its id already exists.
        return getWritableDatabase().insert("favorito", null, capitulo.toContentValues());
    }
    public Cursor getFavoritoById(String id)  {
        Log.w(TAG, "===>getCapituloById<===");
        Log.i(TAG, id);
        // id is matched with LIKE against the given text, so "12" finds the row whose id is 12;
        // the cursor holds every column of the matching rows.
        return (getReadableDatabase().query("favorito", null, "id LIKE ?", new String[]{String.valueOf(id)}, null, null, null));
    }
    public Cursor buscarFavoritos(){
        Log.w(TAG, "buscar favoritos");
        Log.w(TAG, "favorito" );
        return getReadableDatabase().query("favorito", null, null, null, null, null, null);
    }
    /**
     * A null where clause removes every favourite episode; the return is the number of rows
     * deleted, 0 on an empty table.
     */
    public int eliminarCapitulo(){
        return getWritableDatabase().delete("favorito", null, null );
    }

    public int deleteCapitulo(String id){

        String whereClause = "id LIKE ?";
        String[] whereArgs = { id };
        // Removes only rows whose id matches and returns how many went, 0 when none matched.
        return getWritableDatabase().delete("favorito", whereClause , whereArgs );
    }

    public long guardarSerieFavorito(SerieFavorito capitulo){
        Log.w(TAG, "guardarSerieFavorito");
        Log.w(TAG, "ID: "+ capitulo.getId());
        // Same contract as guardarFavorito: the new _id, or -1 on failure or a duplicate id.
        return getWritableDatabase().insert("serie_favorito", null, capitulo.toContentValues());
    }

    public Cursor buscarSerieFavoritos(){
        Log.w(TAG, "buscar series favoritas");
        Log.w(TAG, "serie_favorito" );
        return getReadableDatabase().query("serie_favorito", null, null, null, null, null, null);
    }

    public int deleteSerieFavorito(String id){
        String whereClause = "id LIKE ?";
        String[] whereArgs = { id };
        // Returns the number of series rows removed, 0 if the id was not stored.
        return getWritableDatabase().delete("serie_favorito", whereClause , whereArgs );
    }

    /**
     * Exposes the database for queries the methods above do not cover.
     */
    public SQLiteDatabase bd() {        return getReadableDatabase();    }


}
