/*
 * Drives a backup screen for the app's SQLite database. It copies the live database file into a
 * folder under public Downloads, lists those .db copies in a dialog where each can be shared,
 * deleted or restored, and restores by copying a chosen copy over the live file. A second path
 * builds an .xls sheet of dailydata rows for a period picked from a popup menu, stores it in a
 * subfolder, lists matching sheets and shares them through a send chooser. Fields carry the shared
 * state: the open database handle, the last dialog built, the listed file names and the chosen
 * period, which the sheet task reads later. onCreateView must bind the views before setAction
 * wires their clicks.
 */
package com.calridex.bookbillmanager.Fragment;

import static android.content.Intent.EXTRA_STREAM;
import static android.os.Environment.DIRECTORY_DOWNLOADS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Drive;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import timber.log.Timber;

public class FragmentBackups extends Fragment {
    FloatingActionButton fab;

    RelativeLayout rl_contentView;
    RelativeLayout rl_HeaderOption;
    RelativeLayout rl_MainHeader, rl_TotalBalance;
    LinearLayout rl_Search, llBar;
    TextView txt_OptionHeader, txtGoogleDriveAutomated, txtBackup, txtExportEmail, txtExcelToEmail, txtxl;
    /**
     * Opened once in onCreateView. importDB closes the helper and reassigns this handle, and the
     * sheet task queries it from its background thread, so code holding an earlier reference after
     * a restore would hold the closed connection.
     */
    SQLiteDatabase database;
    SessionManager sessionManager;
    Database helper;
    Calendar cal;
    /**
     * Day, month abbreviation and year at the moment the view was created, filled by
     * getCurrentDate. The Monthly and Daily sheet queries compare them as text with the mYear,
     * mMonth and mDate columns.
     */
    String str_CurrentMonth, str_CurrentDate, str_CurrentYear;
    /**
     * Holds whichever dialog was built last, either the .db list or the .xls list. exportDB, the
     * sheet delete, the sheet view and share items and the sheet task's finish all dismiss this
     * one field, so it must be set before any of them runs.
     */
    Dialog dialoug_Backup;
    ListView listView;
    /**
     * Each list is handed to its adapter by reference, so positions used by the restore alert and
     * the sheet menu index the same list objects the rows display.
     */
    ArrayList<String> list_Backup, list_exelBackup;
    LinearLayout llGoogleDrive, llBackupDevice, llExportEmail, llExportExcelEmail, getxl;
    private String query;
    /**
     * Period chosen in the sheet menu, one of Daily, Monthly, Yearly or All. It selects the query,
     * prefixes the sheet file name and filters which sheets are listed.
     */
    private String strtimeframe;
    /**
     * Evaluated once when the fragment object is constructed. The all-tables export in setAction
     * creates this folder on demand and writes into it.
     */
    String directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "BillBookManager/ExcelDataForPc";
    /**
     * Opens the database and session before findById so later handlers find them set.
     * getCurrentDate fills the date parts the sheet queries need, and setAction runs last because
     * it attaches listeners to views that findById looked up.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backups, container, false);
        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());
        findById(view);

        getCurrentDate();

        setAction();

        return view;
    }

        /**
         * Collects the names of .xls files in the sheet subfolder whose names start with the
         * chosen period, then shows the list dialog. Sheets written by GetYearlyBackupExcelSheet
         * are named period, then Backup, then a stamp, so a Monthly sheet passes both the prefix
         * and the suffix check here.
         */
        private void getexcelFileData(String timeframe) {

            // A fresh list on each call, so a second visit does not append to the previous
            // listing. The adapter built afterwards holds this new list.
            list_exelBackup = new ArrayList<>();
            String path = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME + File.separator + Constant.MonthlyDir;
            File file_directory = new File(path);

            if (file_directory.isDirectory()) {

                // listFiles returns the folder's entries in no guaranteed order, and the dialog
                // later reverses whatever order this gives.
                File[] mFiles = new File(path).listFiles();
                for (int i = 0; i < mFiles.length; i++) {
                    if (mFiles[i].getName().endsWith(".xls") && mFiles[i].getName().startsWith(timeframe)) {
                        list_exelBackup.add(mFiles[i].getName());
                    }

                }
                // Returning here keeps the dialog from opening twice. The call below runs only
                // when the folder is missing, so that case still opens the dialog, with a toast
                // and an empty list.
                showexcelFileDialoug();
                return;

            } else
                Uttils.showToast(getActivity(), "No Backup Found!");
            showexcelFileDialoug();
        }

    /**
     * Builds a full-screen untitled dialog over list_exelBackup and stores it in dialoug_Backup so
     * menu actions can dismiss it. Its button starts the sheet task for whatever period
     * strtimeframe already holds.
     */
    private void showexcelFileDialoug() {
        dialoug_Backup = new Dialog(getActivity());
        dialoug_Backup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoug_Backup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialoug_Backup.getWindow().setGravity(Gravity.CENTER);
        dialoug_Backup.setCanceledOnTouchOutside(false);
        dialoug_Backup.setContentView(R.layout.dialoug_excelbackup);
        // Set on the window attributes before show so the style's enter and exit animations apply
        // when the dialog opens.
        dialoug_Backup.getWindow().getAttributes().windowAnimations = R.style.animationName;

        ImageView iv_Back = dialoug_Backup.findViewById(R.id.iv_Back);
        Button btn_Backups = dialoug_Backup.findViewById(R.id.btn_Backups);
        btn_Backups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task instance on each click, because an AsyncTask can execute only once.
                // The task reads strtimeframe and the date fields when it runs.
                new GetYearlyBackupExcelSheet().execute();
            }
        });

        TextView txt_Header = dialoug_Backup.findViewById(R.id.txt_Header);
        txt_Header.setText("Backups");

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug_Backup.dismiss();
            }
        });

        LinearLayout ll_Main = dialoug_Backup.findViewById(R.id.ll_Main);
        listView = dialoug_Backup.findViewById(R.id.lv_Backups);
        RelativeLayout rl_Top = dialoug_Backup.findViewById(R.id.rl_Top);

        // Reversed in place before the adapter is attached, so the first row shows the last name
        // listFiles returned. showexcelPopupMenu's positions index this reversed list.
        Collections.reverse(list_exelBackup);
        listView.setAdapter(new AdapterExcelBackups(getActivity(), list_exelBackup));

        // The listener removes itself on its first call so the resize happens once, then stretches
        // the dialog window to the display's full pixel width and height. Before Jelly Bean only
        // the older removeGlobalOnLayoutListener name exists, hence the version check.
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                dialoug_Backup.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        });

        dialoug_Backup.show();
    }

    /**
     * Collects the .db file names in the backup folder and opens the backup dialog. As with the
     * sheet list, a missing folder gives a toast and an empty dialog rather than skipping it.
     */
    private void getFileData() {
        list_Backup = new ArrayList<>();
        String path = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
        File file_directory = new File(path);

        if (file_directory.isDirectory()) {
            File[] mFiles = new File(path).listFiles();
            for (int i = 0; i < mFiles.length; i++) {
                if (mFiles[i].getName().endsWith(".db"))
                    list_Backup.add(mFiles[i].getName());
            }
            showBackupFileDialoug();
            return;

        } else
            Uttils.showToast(getActivity(), "No Backup Found!");
        showBackupFileDialoug();
    }

    /**
     * Same full-screen dialog setup as the sheet list but with the backup layout, whose button
     * makes a new database copy through exportDB instead of building a sheet.
     */
    private void showBackupFileDialoug() {
        dialoug_Backup = new Dialog(getActivity());
        dialoug_Backup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoug_Backup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialoug_Backup.getWindow().setGravity(Gravity.CENTER);
        dialoug_Backup.setCanceledOnTouchOutside(false);
        dialoug_Backup.setContentView(R.layout.dialoug_backup);
        dialoug_Backup.getWindow().getAttributes().windowAnimations = R.style.animationName;

        LinearLayout backupll = dialoug_Backup.findViewById(R.id.backupll);
        backupll.setVisibility(View.VISIBLE);

        ImageView iv_Back = dialoug_Backup.findViewById(R.id.iv_Back);
        Button btn_Backups = dialoug_Backup.findViewById(R.id.btn_Backups);
        TextView txt_Header = dialoug_Backup.findViewById(R.id.txt_Header);
        txt_Header.setText("Backups");

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug_Backup.dismiss();
            }
        });


        LinearLayout ll_Main = dialoug_Backup.findViewById(R.id.ll_Main);
        ListView listView = dialoug_Backup.findViewById(R.id.lv_Backups);
        RelativeLayout rl_Top = dialoug_Backup.findViewById(R.id.rl_Top);

        btn_Backups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // exportDB copies the database and dismisses this dialog on success, so the user
                // reopens the list to see the new copy.
                exportDB();
            }
        });

        listView.setAdapter(new AdapterBackups(getActivity(), list_Backup));
        // The adapter keeps this same list object, so reversing it after setAdapter still changes
        // the order shown, because the list is not drawn until the dialog is shown.
        // showRestoreAlert reads positions from this reversed list too.
        Collections.reverse(list_Backup);

        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                dialoug_Backup.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        });

        dialoug_Backup.show();
    }

    /**
     * Asks for confirmation before a restore. YES passes the file name at position in list_Backup
     * to importDB, so position must index the list AdapterBackups currently displays. The close
     * text and the cancel icon both just close the alert.
     */
    public void showRestoreAlert(final int position) {
        final Dialog dialoug_Alert;
        dialoug_Alert = new Dialog(getActivity());
        dialoug_Alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoug_Alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialoug_Alert.getWindow().setGravity(Gravity.CENTER);
        dialoug_Alert.setCanceledOnTouchOutside(false);
        dialoug_Alert.setContentView(R.layout.dialoug_alert);
        dialoug_Alert.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;

        TextView txt_Alert = dialoug_Alert.findViewById(R.id.txt_Alert);
        ImageView cancleres = dialoug_Alert.findViewById(R.id.canclerestore);
        cancleres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug_Alert.cancel();
            }
        });
        TextView txt_Add = dialoug_Alert.findViewById(R.id.txt_Add);
        TextView txt_Close = dialoug_Alert.findViewById(R.id.txt_Close);

        RelativeLayout ll_Main = dialoug_Alert.findViewById(R.id.ll_Main);
        txt_Add.setText("YES");


        txt_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug_Alert.dismiss();
            }
        });

        txt_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The restore runs on the UI thread before the alert closes. importDB shows its
                // own toast on success or on an I/O failure.
                importDB(list_Backup.get(position));
                dialoug_Alert.dismiss();
            }
        });
        // Same one-shot full-screen resize as the list dialogs, applied to the alert window.
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                dialoug_Alert.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        });

        dialoug_Alert.show();
    }

    /**
     * Deletes a sheet by name from the sheet subfolder and closes the list dialog instead of
     * refreshing it, so the next menu pick rebuilds the list. The parameter holds a file name, not
     * a position.
     */
    private void exelfildelete(String position) {
        String path = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME + File.separator + Constant.MonthlyDir;
        File file = new File(path, position);

        file.delete();
        dialoug_Backup.dismiss();

    }

    /**
     * Restores by staging. The chosen copy is written to a .restore file beside the live database,
     * rows of seven tables are deleted, the helper is closed, and the staged file is renamed over
     * the live one. The helper is reopened in the finally block, so the database field gets a
     * fresh connection whether or not the rename worked. When Downloads is not writable or either
     * file is missing, nothing is changed and no toast appears.
     */
    private void importDB(String position) {
        String path = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
        try {
            File sd = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS);
            if (sd.canWrite()) {
                File currentDB = getActivity().getDatabasePath(Database.DATABASE_NAME);
                File backupDB = new File(path, position);

                if (currentDB.exists() && backupDB.exists()) {
                    // Copying to a staging file first leaves the live file untouched until the
                    // copy has finished. A copy failure throws here, before any row is deleted.
                    File restoreDB = new File(currentDB.getPath() + ".restore");
                    copyFile(backupDB, restoreDB);
                    // These deletes commit on the still-open connection. The rename that follows
                    // then replaces the whole file at the database path.
                    database.delete("account", null, null);
                    database.delete("category", null, null);
                    database.delete("dailydata", null, null);
                    database.delete("currency", null, null);
                    database.delete("companydata", null, null);
                    database.delete("productdata", null, null);
                    database.delete("customerdata", null, null);
                    // Closing the helper before the rename keeps the open connection off the file
                    // being replaced. getWritableDatabase in the finally block then opens whatever
                    // file sits at the path.
                    helper.close();
                    try {
                        if (!restoreDB.renameTo(currentDB)) {
                            // renameTo reports failure only through its return value, so the false
                            // result is turned into an IOException to reach the restore-failed
                            // toast below.
                            throw new IOException("Could not replace database file");
                        }
                    } finally {
                        database = helper.getWritableDatabase();
                    }
                    Toast.makeText(getActivity(), "Database Restored successfully", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Toast.makeText(getActivity(), "Database restore failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(getActivity(), "Database restore failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lists backup .db names with a one-based number, a color swatch and a per-row popup for
     * share, delete, restore and cancel. It keeps the caller's list object rather than a copy, so
     * when it is built with list_Backup, as showBackupFileDialoug does, its own delete refill also
     * changes list_Backup.
     */
    public class AdapterBackups extends BaseAdapter {
        ArrayList<String> data = new ArrayList<>();
        Context context;

        public AdapterBackups(Context context, ArrayList<String> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position. Rows have no other stable id.
            return position;
        }

        /**
         * Reuses a recycled row's holder from its tag, then binds the name, a one-based number
         * (position 0 shows 1) and a swatch. The cast requires the context to be an Activity,
         * which holds when the fragment passes getActivity().
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            RecordHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(R.layout.list_backups, parent, false);
                holder = new RecordHolder();

                holder.txt_Category = row.findViewById(R.id.txt_Category);
                holder.option = row.findViewById(R.id.option);
                holder.number = row.findViewById(R.id.number);
                holder.roundiv = row.findViewById(R.id.roundiv);

                Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");
                row.setTag(holder);
            } else {
                holder = (RecordHolder) row.getTag();
            }
            // Set on every bind so recycled rows act on their current position
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdatabasePopupMenu(v, position);
                }
            });


            holder.txt_Category.setText(data.get(position));
            holder.number.setText(String.valueOf(position + 1));

            // A new random opaque color on each bind, with each channel drawn from 0 to 255. A
            // row's swatch therefore changes whenever it is rebound, for example after scrolling
            // or notifyDataSetChanged.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            ColorDrawable roundIv = new ColorDrawable(color);
            holder.roundiv.setImageDrawable(roundIv);

            return row;
        }

        /**
         * Captures the file name when the menu is built, so each item acts on the file the row
         * showed when tapped, even if the list changes while the menu is open.
         */
        private void showdatabasePopupMenu(View v, final int pos) {
            PopupMenu popup = new PopupMenu(context, v);
            final String posname = data.get(pos);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.share:
                            try {

                                // Builds a send intent whose stream is a FileProvider content URI
                                // for the backup file in the Downloads backup folder.
                                // getUriForFile throws IllegalArgumentException if the authority
                                // string does not match a registered provider or the file lies
                                // outside its configured paths, and the catch below rewraps that
                                // exception.
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                // the mail subject
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Book Manager Backup");
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "If you try to restore data from Android device,\n1. Please download the BillBookManager.db file from your email.\n\n2. Bill Book Manager - Setting - Backup/Restore - Device - Select the file or you can select the BillBookManager.db file in the /BillBookManager folder.");
                                // the attachment
                                Uri file_uri = FileProvider.getUriForFile(context, "com.calridex.bookbillmanager.provider", new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME + File.separator + posname));
                                emailIntent.putExtra(EXTRA_STREAM, file_uri);

                                // message/rfc822 steers the chooser toward mail apps.
                                emailIntent.setType("message/rfc822");
                                context.startActivity(Intent.createChooser(emailIntent, "Send Data File"));
                            } catch (OutOfMemoryError e) {
                                // Each catch here rethrows its error wrapped in a
                                // RuntimeException, so a failure still propagates out of the menu
                                // handler rather than being swallowed.
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            break;
                        case R.id.delete:
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                            alertDialogBuilder.setMessage("Do you want to delete ?");
                            alertDialogBuilder.setTitle("Alert !");
                            alertDialogBuilder
                                    .setCancelable(false)
                                    .setPositiveButton("Yes",
                                            (dialog, id) -> {

                                                // This call resolves to the adapter's own
                                                // exelfildelete, which shadows the fragment's method
                                                // of the same name. It deletes from the .db folder
                                                // and refreshes the list instead of closing the
                                                // dialog.
                                                exelfildelete(posname);

                                                dialog.cancel();

                                            });

                            alertDialogBuilder.setNegativeButton("No",
                                    (dialog, id) -> dialog.cancel());
                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();
                            break;
                        case R.id.restore:
                            // Passes the adapter position. showRestoreAlert looks it up in
                            // list_Backup, which gives the right file only because this adapter
                            // holds that same list object.
                            showRestoreAlert(pos);
                            break;
                        case R.id.cancle:

                            break;
                        default:
                            // Unknown items return false so other handlers may process them.
                            // Handled items, including cancel, return true.
                            return false;
                    }
                    return true;
                }
            });
            popup.inflate(R.menu.menu_restore);
            popup.show();
        }

        /**
         * Deletes the named .db file, then empties data and refills it by rescanning the folder.
         * After a delete the rows therefore come back in listFiles order, not in the reversed
         * order first shown. notifyDataSetChanged runs in both branches so the list redraws even
         * when the folder is gone.
         */
        private void exelfildelete(String position) {
            String path = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
            File file = new File(path, position);

            file.delete();
            data.clear();
            String path_file = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
            File file_directory = new File(path_file);

            if (file_directory.isDirectory()) {
                File[] mFiles = new File(path_file).listFiles();
                for (int i = 0; i < mFiles.length; i++) {
                    if (mFiles[i].getName().endsWith(".db"))
                        data.add(mFiles[i].getName());
                }
                notifyDataSetChanged();
                return;

            } else
                Uttils.showToast(getContext(), "No backup found!");
            notifyDataSetChanged();

        }

        /**
         * Holds the looked-up child views so recycled rows skip findViewById.
         */
        class RecordHolder {
            TextView txt_Category;
            TextView number;
            ImageView roundiv;
            ImageView option;

        }
    }

    /**
     * Formats the current time as dd-MMM-yyyy and splits on the hyphens. items[0] is the two-digit
     * day, items[1] the month abbreviation in the default locale, and items[2] the four-digit
     * year. The values are fixed when the view is created, so a screen left open past midnight
     * keeps the earlier day.
     */
    private void getCurrentDate() {
        cal = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = simpleDateFormat.format(cal.getTime());
        String[] items = strDate.split("-");
        str_CurrentDate = items[0];
        str_CurrentMonth = items[1];
        str_CurrentYear = items[2];
    }

    /**
     * Sets strtimeframe before calling getexcelFileData, so the list filter, the sheet task's
     * query and its file name all see the same period. Cancel returns true without opening
     * anything.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.daily:
                        strtimeframe = "Daily";
                        getexcelFileData(strtimeframe);
                        break;
                    case R.id.monthly:
                        strtimeframe = "Monthly";
                        getexcelFileData(strtimeframe);
                        break;
                    case R.id.yearly:
                        strtimeframe = "Yearly";
                        getexcelFileData(strtimeframe);
                        break;
                    case R.id.all:
                        strtimeframe = "All";
                        getexcelFileData(strtimeframe);
                        break;
                    case R.id.cancle:
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        popup.inflate(R.menu.menu_backuptime);
        popup.show();
    }


    /**
     * Same row binding as AdapterBackups without the color swatch. Its popup is handled by the
     * fragment's showexcelPopupMenu, which looks names up in list_exelBackup rather than in this
     * adapter's data.
     */
    public class AdapterExcelBackups extends BaseAdapter {
        ArrayList<String> data = new ArrayList<>();
        Context context;

        public AdapterExcelBackups(Context context, ArrayList<String> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the name and a one-based number. The option icon opens the sheet menu for this
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            RecordHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(R.layout.list_backups, parent, false);
                holder = new RecordHolder();

                holder.txt_Category = row.findViewById(R.id.txt_Category);
                holder.number = row.findViewById(R.id.number);
                holder.option = row.findViewById(R.id.option);

                Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");
                row.setTag(holder);
            } else {
                holder = (RecordHolder) row.getTag();
            }
            // Set on every bind so recycled rows act on their current position
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showexcelPopupMenu(v, position);
                }
            });


            holder.txt_Category.setText(data.get(position));
            holder.number.setText(String.valueOf(position + 1));

            return row;
        }

        /**
         * Caches the row's child views in the row tag.
         */
        public class RecordHolder {
            TextView txt_Category;
            TextView number;
            ImageView option;

            RecordHolder() {
            }
        }
    }

    /**
     * Takes the name from list_exelBackup at pos, which matches the row because the adapter was
     * built on that list after it was reversed. View opens the file through a provider URI built
     * from the package name; share sends it through the fixed authority; delete asks first, then
     * removes the file and closes the list dialog.
     */
    private void showexcelPopupMenu(View v, final int pos) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        final String posname = list_exelBackup.get(pos);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.view:
                        String path = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME + File.separator + Constant.MonthlyDir;
                        File file = new File(path, posname);
                        // getUriForFile throws IllegalArgumentException when the authority is
                        // unknown or the file lies outside the provider's configured paths.
                        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
                        openExcel(uri);
                        dialoug_Backup.dismiss();
                        break;
                    case R.id.share:
                        try {
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            // the mail subject
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, posname + "Expenses Sheet");
                            // The sheet's file name fills both the subject and the body text.
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Greeting from Bill Book Manager,\n\nPlease find " + posname + " Expenses sheet from  Attachment");
                            // the attachment
                            Uri file_uri = FileProvider.getUriForFile(getActivity(), "com.calridex.bookbillmanager.provider",
                                    new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME + File.separator + Constant.MonthlyDir + File.separator + posname));
                            emailIntent.putExtra(EXTRA_STREAM, file_uri);

                            emailIntent.setType("message/rfc822");
                            startActivity(Intent.createChooser(emailIntent, "Send Excel File"));
                        } catch (NullPointerException e) {
                            throw new RuntimeException(e);
                        } catch (OutOfMemoryError e) {
                            throw new RuntimeException(e);
                        } catch (IllegalArgumentException e) {
                            throw new RuntimeException(e);
                        } catch (RuntimeException e) {
                            throw new RuntimeException(e);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        // Reached only after the chooser has started, because every failure above
                        // rethrows.
                        dialoug_Backup.dismiss();
                        break;
                    case R.id.delete:
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setMessage("Do you want to delete ?");
                        alertDialogBuilder.setTitle("Alert !");
                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        (dialog, id) -> {

                                            // Here the call resolves to the fragment's
                                            // exelfildelete, which deletes from the sheet
                                            // subfolder and closes the list dialog.
                                            exelfildelete(posname);

                                            dialog.cancel();

                                        });

                        alertDialogBuilder.setNegativeButton("No",
                                (dialog, id) -> dialog.cancel());
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                        break;
                    case R.id.cancle:

                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        popup.inflate(R.menu.menu_exelcreation);
        popup.show();
    }

    /**
     * Wires the five entry points of the screen. Each listener uses views looked up by findById,
     * so this must run after it.
     */
    private void setAction() {

        getxl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creates the export folder, including missing parents, on first use.
                    File file = new File(directory_path);
                    if (!file.exists())
                        file.mkdirs();
                    // Export SQLite DB as EXCEL FILE
                    SQLiteToExcel sqliteToExcel = new SQLiteToExcel(getContext(), "BillBookManager.db", directory_path);
                    // SQLiteToExcel reads the database file named in the literal above and writes
                    // every table into one workbook named AllDataExcel plus getCurrentTimeStamp
                    // plus .xls. The outcome comes back through onCompleted or onError.
                    sqliteToExcel.exportAllTables("AllDataExcel" + getCurrentTimeStamp() + ".xls", new SQLiteToExcel.ExportListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onCompleted(String content) {
                            // Two toasts: a short label, then the folder path rather than the file
                            // name.
                            Toast.makeText(getContext(), " Excel file created at: ", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getContext(), directory_path, Toast.LENGTH_LONG).show();

                        }
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
        });
        llExportExcelEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the period menu. The sheet list appears only after a period is picked.
                showPopupMenu(view);
            }
        });

        llBackupDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans the backup folder and opens the .db list dialog.
                getFileData();
            }
        });

        llGoogleDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // CLEAR_TOP brings an existing Activity_Drive instance forward by finishing
                    // activities above it in the task, and NO_ANIMATION suppresses the transition.
                    Intent cat = new Intent(getActivity(), Activity_Drive.class);

                    cat.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    cat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(cat);
                } catch (OutOfMemoryError e) {
                    throw new RuntimeException(e);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                } catch (RuntimeException e) {
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        llExportEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // exportDBEmail returns null after a failed copy or when Downloads is not
                // writable, so nothing is sent in either case.
                File backupDB = exportDBEmail();
                if (backupDB == null) {
                    return;
                }
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // the mail subject
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Book Manager Backup");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "If you try to restore data from Android device,\n1. Please download the BillBookManager.db file from your email.\n\n2. Bill Book Manager - Setting - Backup/Restore - Device - Select the file or you can select the BillBookManager.db file in the /BillBookManager folder.");
                // the attachment
                Uri file_uri = FileProvider.getUriForFile(getActivity(), "com.calridex.bookbillmanager.provider", backupDB);
                // The attachment is passed as a FileProvider content URI rather than a file path.
                emailIntent.putExtra(EXTRA_STREAM, file_uri);
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send Backup File"));
            }
        });

    }


    /**
     * Copies the live database into the backup folder under a fixed title prefix plus
     * getCurrentTimeStamp and .db, then closes the backup dialog. A folder that cannot be created
     * only shows a toast; the copy then fails and lands in the catch, which reports Backup
     * failed!. When Downloads is not writable, nothing happens and no toast appears.
     */
    public void exportDB() {

        try {
            File sd = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS);
            if (!sd.exists()) {
                sd.mkdirs();
            }

            if (sd.canWrite()) {
                String backupDBPath = String.valueOf(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME);
                File dir = new File(backupDBPath);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Toast.makeText(getActivity(), "Oops! failed create " + "directory ", Toast.LENGTH_SHORT).show();
                    }
                }

                String strPDFTitle = "Invoice Maker " + getCurrentTimeStamp();
                String FileTitle = strPDFTitle + ".db";
                File currentDB = getActivity().getDatabasePath(Database.DATABASE_NAME);
                File backupDB = new File(dir, FileTitle);

                copyFile(currentDB, backupDB);
                Toast.makeText(getActivity(), "Backup successful!", Toast.LENGTH_SHORT).show();
                // Dismisses whatever dialoug_Backup holds. Here that is the .db list, whose button
                // is the only caller shown.
                dialoug_Backup.dismiss();

            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Backup failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats now as dd-MM-yy_hh-mm-ss in the default locale, where hh is the 12-hour hour and
     * there is no AM/PM field. Hyphens and an underscore stand in for slashes and colons, so the
     * result can sit inside file names.
     */
    public static String getCurrentTimeStamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy_hh-mm-ss");
        String strDate = formatter.format(new Date());
        return strDate;
    }

    /**
     * Copies the whole file with one transferFrom call from position 0 for src.size() bytes, after
     * FileOutputStream creates or truncates the target. The nested finally closes the destination
     * even if closing the source throws. A missing source surfaces as FileNotFoundException from
     * the input stream.
     */
    private static void copyFile(File from, File to) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(from).getChannel();
            dst = new FileOutputStream(to).getChannel();
            dst.transferFrom(src, 0, src.size());
        } finally {
            try {
                if (src != null) src.close();
            } finally {
                if (dst != null) dst.close();
            }
        }
    }

    /** Copies the database into the backup folder and gives the copy, or null when the copy failed. */
    private File exportDBEmail() {
        // Builds the same dd-MM-yy_hh-mm-ss stamp as getCurrentTimeStamp, so the emailed copy is
        // named like a device backup and shows up in the .db list afterwards.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy_hh-mm-ss");
        String SavedPath = sdf.format(cal.getTime());
        String saveName = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        try {
            File sd = Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS);
            if (!sd.exists()) {
                sd.mkdirs();
            }
            // When Downloads is not writable, the copy is skipped and the method falls through to
            // return null with no toast.
            if (sd.canWrite()) {
                String backupDBPath = String.valueOf(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME);
                File dir = new File(backupDBPath);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Toast.makeText(getActivity(), "Oops! Failed create " + "directory ", Toast.LENGTH_SHORT).show();
                    }
                }

                String strPDFTitle = "Invoice Maker " + SavedPath;
                String FileTitle = strPDFTitle + ".db";
                File currentDB = getActivity().getDatabasePath(Database.DATABASE_NAME);
                File backupDB = new File(dir, FileTitle);
                copyFile(currentDB, backupDB);
                return backupDB;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Backup failed!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up this fragment's rows, then reaches into the host activity's layout to hide its main
     * header, search bar, totals, bar and floating button and to show the option header titled
     * Backup. Each getActivity().findViewById result is used without a null check, so the host
     * layout must contain every one of these ids.
     */
    private void findById(View llView) {
        txtGoogleDriveAutomated = llView.findViewById(R.id.txt_GoogleDriveAutomated);
        txtBackup = llView.findViewById(R.id.txt_Backup);
        txtExportEmail = llView.findViewById(R.id.txt_ExportEmail);
        txtExcelToEmail = llView.findViewById(R.id.txt_ExcelToEmail);
        txtxl = llView.findViewById(R.id.txtxl);
        getxl = llView.findViewById(R.id.getxl);
        llGoogleDrive = llView.findViewById(R.id.llGoogleDrive);
        llBackupDevice = llView.findViewById(R.id.llBackupDevice);
        llExportEmail = llView.findViewById(R.id.llExportEmail);
        llExportExcelEmail = llView.findViewById(R.id.llExportExcelEmail);
        rl_MainHeader = getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = getActivity().findViewById(R.id.ll_Top);
        llBar = getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.GONE);

        txt_OptionHeader = getActivity().findViewById(R.id.txt_HeaderOption);
        fab = getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        rl_HeaderOption.setVisibility(View.VISIBLE);
        rl_MainHeader.setVisibility(View.GONE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.GONE);
        txt_OptionHeader.setText("Backup");

        Uttils.setupFont(getActivity(), txtGoogleDriveAutomated, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtBackup, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtExportEmail, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtExcelToEmail, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtxl, "Roboto-Regular.ttf");

        rl_contentView = getActivity().findViewById(R.id.rltv_contentView);
        // Clears the host content view's margins. The cast requires that view's parent to be a
        // RelativeLayout, or a ClassCastException is thrown.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl_contentView.getLayoutParams();
        rlp.setMargins(0, 0, 0, 0);
        rl_contentView.setLayoutParams(rlp);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the period sheet off the UI thread and shares it when done. onPreExecute shows the
     * progress dialog, doInBackground writes the .xls into the sheet subfolder, and onPostExecute
     * dismisses the progress and opens the send chooser. file2 carries the result between the
     * threads and is left null after a failure.
     */
    public class GetYearlyBackupExcelSheet extends AsyncTask<Void, Void, Void> {
        File file2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Uttils.showProgressDialoug(getActivity());
        }

        /**
         * Reads strtimeframe, the date fields, sessionManager and the shared database handle, all
         * set on the UI thread before execute.
         */
        @Override
        public Void doInBackground(final Void... unused) {

            WritableFont writableFont2;
            WritableSheet createSheet;
            WritableWorkbook createWorkbook = null;
            try {
                // The parent folder is created with mkdirs so the single-level mkdir below has a
                // parent to create its subfolder in.
                String dir = String.valueOf(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME);
                File directory = new File(dir);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // The name starts with the period, for example Monthly Backup followed by the
                // stamp and .xls, which is what lets getexcelFileData list it under that same
                // period.
                String strPDFTitle = strtimeframe + " Backup " + getCurrentTimeStamp();
                String FileTitle = strPDFTitle + ".xls";
                File file = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME + File.separator + Constant.MonthlyDir);

                if (!file.isDirectory()) {
                    file.mkdir();
                }
                file2 = new File(file, FileTitle);
                WorkbookSettings workbookSettings = new WorkbookSettings();
                // A fixed English locale for the workbook settings, independent of the device
                // locale.
                workbookSettings.setLocale(new Locale("en", "EN"));
                createWorkbook = Workbook.createWorkbook(file2, workbookSettings);
                // Bold centred cells format the header row, and the plain centred format below is
                // used for every data cell.
                writableFont2 = new WritableFont(WritableFont.TIMES, 10);
                writableFont2.setBoldStyle(WritableFont.BOLD);
                WritableCellFormat writableCellFormat = new WritableCellFormat(writableFont2);
                writableCellFormat.setAlignment(Alignment.CENTRE);
                WritableCellFormat writableCellFormat31 = new WritableCellFormat(writableFont2);
                writableCellFormat31.setAlignment(Alignment.LEFT);
                WritableFont writableFont32 = new WritableFont(WritableFont.TIMES, 10);
                WritableCellFormat writableCellFormat32 = new WritableCellFormat(writableFont32);
                writableCellFormat32.setAlignment(Alignment.CENTRE);
                String sheetname = "Data";
                new CellView();
                createSheet = createWorkbook.createSheet(sheetname, 1);
                int i = 0;
                // The loop autosizes columns 0 through 23, 24 in all. Once i reaches 24 the else
                // branch writes the whole sheet and returns, so the loop never comes round again
                // after it.
                while (true) {
                    if (i <= 23) {
                        CellView cellView = createSheet.getColumnView(i);
                        cellView.setAutosize(true);
                        createSheet.setColumnView(i, cellView);
                        i++;
                    } else {
                        // Header row 0 has 22 labels in columns 0 to 21. Column 4 takes the
                        // session's selected currency as its heading instead of a fixed word.
                        createSheet.addCell(new Label(0, 0, "Date", writableCellFormat));
                        createSheet.addCell(new Label(1, 0, "mAccount", writableCellFormat));
                        createSheet.addCell(new Label(2, 0, "mCategory", writableCellFormat));
                        createSheet.addCell(new Label(3, 0, "Send To", writableCellFormat));
                        createSheet.addCell(new Label(4, 0, sessionManager.getKEY_SelectedCountryCurrency(), writableCellFormat));
                        createSheet.addCell(new Label(5, 0, "Income/Expense", writableCellFormat));
                        createSheet.addCell(new Label(6, 0, "Memo", writableCellFormat));
                        createSheet.addCell(new Label(7, 0, "mAmount", writableCellFormat));
                        createSheet.addCell(new Label(8, 0, "Currency", writableCellFormat));
                        createSheet.addCell(new Label(9, 0, "mAddress", writableCellFormat));
                        createSheet.addCell(new Label(10, 0, "mNumber", writableCellFormat));
                        createSheet.addCell(new Label(11, 0, "mCity", writableCellFormat));
                        createSheet.addCell(new Label(12, 0, "mState", writableCellFormat));
                        createSheet.addCell(new Label(13, 0, "mGstno", writableCellFormat));
                        createSheet.addCell(new Label(14, 0, "ProductName", writableCellFormat));
                        createSheet.addCell(new Label(15, 0, "ProductCode", writableCellFormat));
                        createSheet.addCell(new Label(16, 0, "ProductQty", writableCellFormat));
                        createSheet.addCell(new Label(17, 0, "ProductRate", writableCellFormat));
                        createSheet.addCell(new Label(18, 0, "ProductGST", writableCellFormat));
                        createSheet.addCell(new Label(19, 0, "ProductTotal", writableCellFormat));
                        createSheet.addCell(new Label(20, 0, "Tax", writableCellFormat));
                        createSheet.addCell(new Label(21, 0, "TotalPayableAmount", writableCellFormat));


                        // Picks rows by comparing stored text columns with the parts from
                        // getCurrentDate: Yearly matches mYear, Monthly adds mMonth, Daily adds
                        // mDate, and All takes every row. If strtimeframe matches none of these,
                        // query keeps whatever value the field held before.
                        if (strtimeframe.equals("Yearly")) {
                            String currentyear = str_CurrentYear;
                            query = "SELECT * FROM dailydata WHERE mYear = '" + currentyear + "'";
                        } else if (strtimeframe.equals("Monthly")) {
                            String currentyear = str_CurrentYear;
                            String currentmonth = str_CurrentMonth;
                            query = "SELECT * FROM dailydata WHERE mYear = '" + currentyear + "' AND mMonth = '" + currentmonth + "'";
                        } else if (strtimeframe.equals("Daily")) {
                            String currentyear = str_CurrentYear;
                            String currentmonth = str_CurrentMonth;
                            String currentdate = str_CurrentDate;
                            query = "SELECT * FROM dailydata WHERE mYear = '" + currentyear + "' AND mMonth = '" + currentmonth + "' AND mDate = '" + currentdate + "'";

                        } else if (strtimeframe.equals("All")) {
                            query = "SELECT * FROM " + "dailydata";

                        }

                        // Logs the final SQL at error level under the QueryData tag.
                        Timber.tag("QueryData").e(query);

                        try {
                            Cursor rawQuery = database.rawQuery(query, null);
                            try {
                                // An empty result leaves only the header row in the workbook,
                                // which is still written and shared.
                                if (rawQuery.getCount() > 0) {
                                    rawQuery.moveToFirst();
                                    rawQuery.moveToFirst();
                                    // Walks the rows from the first. A row at cursor position p
                                    // goes to sheet row p + 1 so data sits below the header; for
                                    // example the third row, at position 2, lands on sheet row 3.
                                    while (!rawQuery.isAfterLast()) {
                                        // Columns 0, 5, 11 and 12 are read and discarded, and 13,
                                        // 19 and 20 are not read. The sheet mapping relies on
                                        // dailydata keeping the column order these indexes were
                                        // written against.
                                        rawQuery.getString(0);
                                        // Index 1 fills the Income/Expense column, and the date
                                        // cell joins indexes 2, 3 and 4 as day-month-year.
                                        String mDateType2 = rawQuery.getString(1);
                                        String mDate2 = rawQuery.getString(2);
                                        String mMonth2 = rawQuery.getString(3);
                                        String mYear2 = rawQuery.getString(4);
                                        rawQuery.getString(5);
                                        String mAccount2 = rawQuery.getString(6);
                                        String mCategory2 = rawQuery.getString(7);
                                        String mAmount2 = rawQuery.getString(8);
                                        String mSendto2 = rawQuery.getString(9);
                                        String mMemo2 = rawQuery.getString(10);
                                        rawQuery.getString(11);
                                        rawQuery.getBlob(12);
                                        String mAddress2 = rawQuery.getString(14);
                                        String mNumber2 = rawQuery.getString(15);
                                        String mCity2 = rawQuery.getString(16);
                                        String mState2 = rawQuery.getString(17);
                                        String mGstnumber2 = rawQuery.getString(18);
                                        String mProductName2 = rawQuery.getString(21);
                                        String mProductCode2 = rawQuery.getString(22);
                                        String mProductQty2 = rawQuery.getString(23);
                                        String mProductRate2 = rawQuery.getString(24);
                                        String mProductGST2 = rawQuery.getString(25);
                                        String mProductTotal2 = rawQuery.getString(26);
                                        String mTax2 = rawQuery.getString(27);
                                        String mTotalPayableAmount2 = rawQuery.getString(28);
                                        Timber.tag("cursor_position").e(String.valueOf(rawQuery.getPosition()));

                                        createSheet.addCell(new Label(0, rawQuery.getPosition() + 1, mDate2 + "-" + mMonth2 + "-" + mYear2, writableCellFormat32));
                                        createSheet.addCell(new Label(1, rawQuery.getPosition() + 1, mAccount2, writableCellFormat32));
                                        createSheet.addCell(new Label(2, rawQuery.getPosition() + 1, mCategory2, writableCellFormat32));
                                        createSheet.addCell(new Label(3, rawQuery.getPosition() + 1, mSendto2, writableCellFormat32));
                                        // Columns 4 and 8 both repeat the session's selected
                                        // currency on every row rather than a stored value.
                                        createSheet.addCell(new Label(4, rawQuery.getPosition() + 1, sessionManager.getKEY_SelectedCountryCurrency(), writableCellFormat32));
                                        createSheet.addCell(new Label(5, rawQuery.getPosition() + 1, mDateType2, writableCellFormat32));
                                        createSheet.addCell(new Label(6, rawQuery.getPosition() + 1, mMemo2, writableCellFormat32));
                                        createSheet.addCell(new Label(7, rawQuery.getPosition() + 1, mAmount2, writableCellFormat32));
                                        createSheet.addCell(new Label(8, rawQuery.getPosition() + 1, sessionManager.getKEY_SelectedCountryCurrency(), writableCellFormat32));
                                        createSheet.addCell(new Label(9, rawQuery.getPosition() + 1, mAddress2, writableCellFormat32));
                                        createSheet.addCell(new Label(10, rawQuery.getPosition() + 1, mNumber2, writableCellFormat32));
                                        createSheet.addCell(new Label(11, rawQuery.getPosition() + 1, mCity2, writableCellFormat32));
                                        createSheet.addCell(new Label(12, rawQuery.getPosition() + 1, mState2, writableCellFormat32));
                                        createSheet.addCell(new Label(13, rawQuery.getPosition() + 1, mGstnumber2, writableCellFormat32));
                                        createSheet.addCell(new Label(14, rawQuery.getPosition() + 1, mProductName2, writableCellFormat32));
                                        createSheet.addCell(new Label(15, rawQuery.getPosition() + 1, mProductCode2, writableCellFormat32));
                                        createSheet.addCell(new Label(16, rawQuery.getPosition() + 1, mProductQty2, writableCellFormat32));
                                        createSheet.addCell(new Label(17, rawQuery.getPosition() + 1, mProductRate2, writableCellFormat32));
                                        createSheet.addCell(new Label(18, rawQuery.getPosition() + 1, mProductGST2, writableCellFormat32));
                                        createSheet.addCell(new Label(19, rawQuery.getPosition() + 1, mProductTotal2, writableCellFormat32));
                                        createSheet.addCell(new Label(20, rawQuery.getPosition() + 1, mTax2, writableCellFormat32));
                                        createSheet.addCell(new Label(21, rawQuery.getPosition() + 1, mTotalPayableAmount2, writableCellFormat32));

                                        // Advancing last keeps getPosition in step with the sheet
                                        // row written above.
                                        rawQuery.moveToNext();
                                    }

                                    rawQuery.close();

                                } else {
                                    // Logs NoData when the period has no rows.
                                    Timber.tag("Database").e("NoData");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                rawQuery.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // The workbook is written even when the query or a row failed
                        try {
                            createWorkbook.write();
                            // close releases the file after write has produced the workbook
                            // contents.
                            createWorkbook.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returning inside the else ends the loop, so the trailing return null is
                        // reached only after the outer catch.
                        return null;
                    }
                }

            } catch (Exception e) {
                // A failure outside the inner query block, such as creating the workbook or a
                // header cell, closes the workbook if it exists and deletes the partial file. It
                // also clears file2 so onPostExecute reports failure instead of sharing.
                e.printStackTrace();
                if (createWorkbook != null) {
                    try {
                        createWorkbook.close();
                    } catch (Exception ignored) {
                    }
                }
                if (file2 != null) {
                    file2.delete();
                }
                file2 = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // A fresh timestamp taken here labels the subject and body. It is separate from the
            // stamp inside file2's name.
            String time = getCurrentTimeStamp();
            super.onPostExecute(unused);
            Uttils.dismissDialoug();
            // file2 is null after a failed build, so the chooser is skipped and a failure toast is
            // shown.
            if (file2 == null) {
                Toast.makeText(getActivity(), "Backup failed!", Toast.LENGTH_SHORT).show();
                return;
            }

            final String timeframe = strtimeframe;
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, time + "Expenses Sheet");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Greeting from Bill Book Manager,\n\nPlease find " + time + " Expenses sheet from  Attachment");
            // Attaches the new sheet through the same fixed provider authority the other share
            // paths use.
            emailIntent.putExtra(EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.calridex.bookbillmanager.provider", file2));
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Send Excel File"));

            // Closes the sheet list dialog whose button started this task.
            dialoug_Backup.dismiss();

        }

    }

    /**
     * Asks another app to display the sheet through ACTION_VIEW with the legacy Excel MIME type.
     * startActivity throws ActivityNotFoundException when no installed app handles that type. The
     * catch then asks whether to open a store listing for a spreadsheet viewer: Yes launches it as
     * a view intent, and No just closes the prompt.
     */
    void openExcel(Uri uri) {
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setDataAndType(uri, "application/vnd.ms-excel");
        try {
            startActivity(objIntent);
        } catch (Exception e) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

            alertDialogBuilder.setMessage("Excel file not support any application can you install WPS application to view reports ?");
            alertDialogBuilder.setTitle("Alert !");
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            (dialog, id) -> {

                                Toast.makeText(getContext(), "Please Install WPS  Application To View Reports", Toast.LENGTH_LONG).show();
                                final String appPackageName = "cn.wps.moffice_eng";
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=" + "en"));
                                getContext().startActivity(intent);

                                dialog.dismiss();

                            });

            alertDialogBuilder.setNegativeButton("No",
                    (dialog, id) -> dialog.cancel());
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();

        }
    }

}
