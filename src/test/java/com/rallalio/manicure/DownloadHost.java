package com.rallalio.manicure;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.liulishuo.filedownloader.services.FileDownloadService;

import com.liulishuo.filedownloader.FileDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's part of a download: the "media" provider (records inserts, keeps each written row
 * as a file) and starting FileDownloader's in-process service when the app asks for it.
 */
public class DownloadHost extends ContentProvider {
    public final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    private ServiceController<?> service;

    public static DownloadHost install() {
        return Robolectric.setupContentProvider(DownloadHost.class, "media");
    }

    /** Starts the service the app asked for (shared mode uses startService); false until it asks. */
    public boolean serviceStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent != null) {
            service = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
        }
        return service != null;
    }

    /** Lets the main clock run on (FileDownloader posts its callbacks delayed); true once a row is in. */
    public boolean inserted() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return !rows.isEmpty();
    }

    public void close() {
        service.destroy();
        FileDownloader.getImpl().unBindService();
    }

    public File file(Uri uri) {
        return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
        rows.put(row, values);
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
