/*
 * Writes each table of database dbName, except android_metadata and sqlite_sequence, to one jxl
 * sheet, with column names on top and non-blob values as text below. The listener calls and the
 * whole export run on the caller's thread before exportAllTables returns.
 */
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Stand-in for the SQLiteToExcel library (not served by any reachable registry): only the members
 * the app calls. exportAllTables writes every table of the app's database as one sheet (column
 * names, then the rows as text) into an .xls workbook, with jxl.
 */
public class SQLiteToExcel {

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    private final Context context;
    private final String dbName;
    private final String exportPath;

    public SQLiteToExcel(Context context, String dbName, String exportPath) {
        this.context = context;
        this.dbName = dbName;
        this.exportPath = exportPath;
    }

    public void exportAllTables(String fileName, ExportListener listener) {
        listener.onStart();
        File file = new File(exportPath, fileName);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            WorkbookSettings settings = new WorkbookSettings();
            settings.setLocale(Locale.ENGLISH);
            WritableWorkbook workbook = Workbook.createWorkbook(file, settings);
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                WritableSheet sheet = workbook.createSheet(table, workbook.getNumberOfSheets());
                try (Cursor rows = db.query(table, null, null, null, null, null, null)) {
                    for (int c = 0; c < rows.getColumnCount(); c++) {
                        sheet.addCell(new Label(c, 0, rows.getColumnName(c)));
                    }
                    while (rows.moveToNext()) {
                        for (int c = 0; c < rows.getColumnCount(); c++) {
                            if (rows.getType(c) != Cursor.FIELD_TYPE_BLOB) {
                                sheet.addCell(new Label(c, rows.getPosition() + 1, rows.getString(c)));
                            }
                        }
                    }
                }
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onCompleted(file.getPath());
    }
}
