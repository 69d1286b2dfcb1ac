/*
 * Serves media rows backed by files in a temporary folder that onCreate makes. insert picks the
 * next id and creates an empty file for it. It also registers input and output stream suppliers on
 * Robolectric's resolver, so reads and writes through the row's URI reach that file. query answers
 * the path and name, openFile opens a descriptor, and delete forgets the row. The id-to-file map
 * is the only row state, shared by all these methods.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part: the device's media store (authority "media"), which Robolectric lacks. Each
 * inserted row is backed by a file; a row answers its file path in the DATA column and opens
 * its file, as the camera app, the gallery and a document viewer would use it.
 */
public class AlmacenMedios extends ContentProvider {

    /**
     * Maps row id to its backing file; a row exists only while it has an entry here.
     */
    private final Map<Long, File> archivos = new HashMap<>();
    private File carpeta;

    @Override
    public boolean onCreate() {
        try {
            // A new temporary folder for each provider instance.
            carpeta = Files.createTempDirectory("medios").toFile();
            return true;
        } catch (IOException e) {
            // Failing to make the folder aborts creation instead of returning false.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids follow the map's size: the first insert gets 1, the next 2.
        long id = archivos.size() + 1;
        // The caller's display name is used if given, else a generated one; the file name gets the
        // id as a prefix, so id 3 with foto.jpg gives 3-foto.jpg.
        String nombre = values != null && values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) != null
                ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : "Yaigo-" + id + ".jpg";
        File archivo = new File(carpeta, id + "-" + nombre);
        try {
            // createNewFile leaves an existing file as is; on an IO error insert returns null and
            // registers nothing.
            archivo.createNewFile();
        } catch (IOException e) {
            return null;
        }
        archivos.put(id, archivo);
        Uri fila = ContentUris.withAppendedId(uri, id);
        // Streams of the row go straight to its file (Robolectric's ParcelFileDescriptor needs
        // java.io opened to it on Java 17).
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        // Each request opens a new stream on the file; the resolver's suppliers cannot throw
        // checked exceptions, so abrir rethrows IOException unchecked.
        resolver.registerInputStreamSupplier(fila, () -> abrir(() -> new FileInputStream(archivo)));
        resolver.registerOutputStreamSupplier(fila, () -> abrir(() -> new FileOutputStream(archivo)));
        return fila;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always the two columns DATA and DISPLAY_NAME, whatever projection is asked.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
        File archivo = archivos.get(ContentUris.parseId(uri));
        // An unknown id yields an empty cursor, not null.
        if (archivo != null) {
            cursor.addRow(new Object[]{archivo.getAbsolutePath(), archivo.getName()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File archivo = archivos.get(ContentUris.parseId(uri));
        // Unknown ids fail as a missing file.
        if (archivo == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns the mode string, such as "r" or "rw", into open flags.
        return ParcelFileDescriptor.open(archivo, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * A supplier allowed to throw IOException, so file stream constructors fit as lambdas.
     */
    private interface Apertura<T> {
        T abrir() throws IOException;
    }

    private static <T> T abrir(Apertura<T> apertura) {
        try {
            return apertura.abrir();
        } catch (IOException e) {
            // The checked exception is wrapped so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any row.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports 1 if the row existed and 0 otherwise; only the map entry goes, the file stays on
        // disk.
        return archivos.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are never changed, so updates report zero rows.
        return 0;
    }
}
