package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The start host's stand-in for the device's MediaStore (authority "media"): one in-memory SQLite
 * table of the device's media files, which the Files, Images, Video and Audio URIs of any volume
 * query (the latter three limited to their media_type), with real selection, sort and projection;
 * an item's URI (content://media/external/video/media/ID) opens its file. {@link #add} puts a real
 * file into the gallery as a camera would: copied to DCIM/Camera of the app's external storage,
 * with the width, height and duration that the device's decoder ({@link Decoder}) reads from it.
 */
public class Gallery extends ContentProvider {
    static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0,"
                + " duration INTEGER, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** Copies the file into DCIM/Camera and adds it to the gallery; answers its row's URI. */
    public static Uri add(File file) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File copy = new File(dir, file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String mime = Files.probeContentType(copy.toPath());
        if (mime == null) mime = "application/octet-stream";
        ContentValues v = new ContentValues();
        v.put("_data", copy.getPath());
        v.put("_display_name", copy.getName());
        v.put("title", copy.getName().replaceFirst("\\.[^.]*$", ""));
        v.put("bucket_id", dir.getPath().toLowerCase().hashCode());
        v.put("bucket_display_name", dir.getName());
        v.put("relative_path", Environment.DIRECTORY_DCIM + "/Camera/");
        v.put("mime_type", mime);
        v.put("_size", copy.length());
        long now = System.currentTimeMillis();
        v.put("datetaken", now);
        v.put("date_added", now / 1000);
        v.put("date_modified", now / 1000);
        // Measured by the device's decoder (Decoder: ffprobe), as the media scanner does.
        MediaMetadataRetriever probe = new MediaMetadataRetriever();
        probe.setDataSource(copy.getPath());
        v.put("width", probe.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        v.put("height", probe.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        if (!mime.startsWith("image/")) v.put("duration", probe.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        probe.release();
        Uri base = mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mime.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        v.put("media_type", Math.max(0, mediaType(base)));
        return ContentUris.withAppendedId(base, db.insert("files", null, v));
    }

    /** The media_type a URI stands for (-1: all, the Files table), from content://media/VOLUME/TYPE/media[/ID]. */
    static int mediaType(Uri uri) {
        List<String> s = uri.getPathSegments();
        String type = s.size() > 1 ? s.get(1) : "";
        return type.equals("images") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : type.equals("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : type.equals("audio") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : -1;
    }

    /** The row id a URI names, or -1 for a whole table. */
    static long id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    /** The caller's selection, limited to the URI's media type and row ({@link #args} gives their values). */
    static String where(Uri uri, String selection) {
        String w = selection;
        if (mediaType(uri) >= 0) w = DatabaseUtils.concatenateWhere(w, "media_type=?");
        if (id(uri) >= 0) w = DatabaseUtils.concatenateWhere(w, "_id=?");
        return w;
    }

    static String[] args(Uri uri, String[] args) {
        List<String> more = new ArrayList<>();
        if (mediaType(uri) >= 0) more.add(String.valueOf(mediaType(uri)));
        if (id(uri) >= 0) more.add(String.valueOf(id(uri)));
        return DatabaseUtils.appendSelectionArgs(args, more.toArray(new String[0]));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // No thumbnails are made ahead here: those asking (Glide) decode the media themselves.
        if (uri.getPathSegments().contains("thumbnails")) return new MatrixCursor(projection == null ? new String[]{"_id", "_data"} : projection);
        Cursor c = db.query("files", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        if (id(uri) < 0) return null;
        try (Cursor c = db.query("files", new String[]{"mime_type"}, where(uri, null), args(uri, null), null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A new row; a file the app saves without a path of its own goes under DCIM/Camera by its display name. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        if (mediaType(uri) >= 0) v.put("media_type", mediaType(uri));
        if (!v.containsKey("_data")) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            v.put("_data", new File(dir, String.valueOf(v.getAsString("_display_name"))).getPath());
        }
        Uri row = ContentUris.withAppendedId(uri, db.insert("files", null, v));
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update("files", values, where(uri, selection), args(uri, args));
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("files", where(uri, selection), args(uri, args));
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, null), args(uri, null), null, null, null)) {
            if (id(uri) < 0 || !c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
