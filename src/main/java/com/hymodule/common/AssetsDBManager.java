/*
 * Copies a database bundled in assets into the app's database folder and opens it read-only.
 * initAssertDB sets the status flag only after the copy finishes, so isDBInstalled is true only
 * when a full copy was made and the file is still there.
 */
package com.hymodule.common;

import android.database.sqlite.SQLiteDatabase;

import com.hymodule.common.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AssetsDBManager {
    private static final AssetsDBManager sManager = new AssetsDBManager();

    public static AssetsDBManager getManager() {
        return sManager;
    }

    public boolean isDBInstalled(String dbName, String statusKey) {
        return SaveData.getBoolean(statusKey, false) && dbFile(dbName).exists();
    }

    public void initAssertDB(String dbName, String statusKey) throws IOException {
        File file = dbFile(dbName);
        // Creates the database folder, which may not exist yet on a fresh install.
        file.getParentFile().mkdirs();
        try (InputStream in = BaseApplication.getInstance().getAssets().open(dbName)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SaveData.putBoolean(statusKey, true);
    }

    public SQLiteDatabase openDB(String dbName) {
        return SQLiteDatabase.openDatabase(dbFile(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private File dbFile(String dbName) {
        return BaseApplication.getInstance().getDatabasePath(dbName);
    }
}
