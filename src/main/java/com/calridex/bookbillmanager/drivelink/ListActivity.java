/*
 * Lists Drive backup entries so each can be downloaded or deleted, and restores the local SQLite
 * database from .db files in a backup folder under the public Downloads directory. onCreate fills
 * a list from the parcelable "fileList" extra through FilesAdapter, whose row buttons call the
 * static drive helper on Activity_Drive and report each Task outcome with a toast. The restore
 * button scans the local backup folder into list_Backup and shows it in a full-screen dialog
 * through AdapterBackups, whose row menu leads to restore, share or delete. Restore confirms in
 * showRestoreAlert and then runs importDB, which clears the tables over the shared connection,
 * closes the helper, overwrites the database file and reopens the connection. The helper and
 * database fields are shared by onCreate, importDB and onDestroy, and the list_Backup object is
 * shared by the dialog adapter and showRestoreAlert.
 */
package com.calridex.bookbillmanager.drivelink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Drive;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

public class ListActivity extends AppCompatActivity {
    ListView filesListView;
    FilesAdapter filesAdapter;
    /**
     * Owns the SQLite connection; it is closed in importDB before the database file is
     * overwritten, and again in onDestroy.
     */
    Database helper;
    /**
     * Held as a field so the anonymous close listener can dismiss the current backup dialog; each
     * showBackupFileDialoug call replaces it with a new Dialog.
     */
    Dialog dialoug_Backup;
    /**
     * Bare file names of .db backups, rebuilt by getFileData; AdapterBackups keeps this same
     * object as its data, so a position from the dialog indexes this list.
     */
    ArrayList<String> list_Backup;
    private TextView txt_Header;
    private LinearLayout llBack;
    private Button btn_restorefile;
    /**
     * Writable connection used to clear tables in importDB; it is reopened at the end of importDB
     * because closing the helper ends it.
     */
    SQLiteDatabase database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        helper = new Database(ListActivity.this);
        // Opened once here and kept for the table deletes in importDB.
        database = helper.getWritableDatabase();
        // Drive entries handed over by the starting activity under the key "fileList";
        // FilesAdapter displays this list and removes entries from it after a Drive delete.
        ArrayList<GoogleDriveFileHolder> fileList = getIntent().getParcelableArrayListExtra("fileList");
        filesListView = (ListView) findViewById(R.id.id_file_list);
        llBack = findViewById(R.id.llBack);
        txt_Header = (TextView) findViewById(R.id.txt_Header);
        txt_Header.setText("Drive Data List");
        btn_restorefile=findViewById(R.id.btn_restorefile);
        // Any exception or OutOfMemoryError from building or attaching the adapter is wrapped in a
        // RuntimeException and propagates out of onCreate.
        try {
            filesAdapter = new FilesAdapter(getApplicationContext(), fileList);
            filesListView.setAdapter(filesAdapter);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_restorefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The backup folder is rescanned on every tap, so files added or removed since the
                // last tap are picked up.
                getFileData();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Closes whichever connection database holds, the one from onCreate or the one reopened by
        // importDB.
        helper.close();
        super.onDestroy();
    }

    /**
     * Rebuilds list_Backup from scratch, keeping only names that end in ".db". The dialog opens in
     * both branches; when the folder is absent a toast is shown first and the dialog lists
     * nothing, because list_Backup was just emptied.
     */
    private void getFileData() {
        list_Backup = new ArrayList<String>();
        // Downloads plus separator plus Constant.FILE_NAME; importDB, the share action and
        // exelfildelete resolve file names against this same folder.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator
                + Constant.FILE_NAME;
        if (new File(path).isDirectory()) {
            File[] list = new File(path).listFiles();
            for (int i = 0; i < list.length; i++) {
                if (list[i].getName().endsWith(".db")) {
                    list_Backup.add(list[i].getName());
                }
            }
            showBackupFileDialoug();
        } else {
            Uttils.showToast(ListActivity.this, "No Backup Found!");
            showBackupFileDialoug();
        }
    }

    /**
     * Builds a fresh dialog each time and binds a new AdapterBackups to list_Backup, so
     * list_Backup must already be set; getFileData always sets it before calling here.
     */
    private void showBackupFileDialoug() {
        dialoug_Backup = new Dialog(ListActivity.this);
        dialoug_Backup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoug_Backup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialoug_Backup.getWindow().setGravity(Gravity.CENTER);
        // Outside touches are ignored; the close icon dismisses the dialog.
        dialoug_Backup.setCanceledOnTouchOutside(false);
        dialoug_Backup.setContentView(R.layout.dialoug_restorefile);
        dialoug_Backup.getWindow().getAttributes().windowAnimations = R.style.animationName;
        ImageView close = dialoug_Backup.findViewById(R.id.iv_Back);
        TextView txt_Header = dialoug_Backup.findViewById(R.id.txt_Header);
        txt_Header.setText("Restore Data");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug_Backup.dismiss();
            }
        });
        ListView lv_Backups = dialoug_Backup.findViewById(R.id.lv_Backups);
        AdapterBackups adapterBackups = new AdapterBackups(this, list_Backup);
        final LinearLayout ll_Main = dialoug_Backup.findViewById(R.id.ll_Main);
        lv_Backups.setAdapter(adapterBackups);
        // Stretch the dialog over the whole screen once it has been laid out
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass so the window is resized
                // only once; below API 16 only the older removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int display_width = metrics.widthPixels;
                int display_height = metrics.heightPixels;
                // The window takes the full display size in pixels, for example 1080 by 2340 on
                // such a screen, while the transparent background leaves only the layout's own
                // drawing visible.
                dialoug_Backup.getWindow().setLayout(display_width, display_height);
            }
        });
        dialoug_Backup.show();
    }
    /**
     * Asks before restoring the backup at position in list_Backup; the close icon and Close just
     * dismiss, while YES passes the chosen file name to importDB and then dismisses.
     */
    public void showRestoreAlert(final int position) {
        final Dialog dialoug = new Dialog(ListActivity.this);
        dialoug.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        dialoug.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialoug.getWindow().setGravity(Gravity.CENTER);
        dialoug.setCanceledOnTouchOutside(false);
        dialoug.setContentView(R.layout.dialoug_alert);
        dialoug.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;
        TextView txt_Alert = dialoug.findViewById(R.id.txt_Alert);
        ImageView canclerestore = dialoug.findViewById(R.id.canclerestore);
        canclerestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug.dismiss();
            }
        });
        TextView txt_Add = dialoug.findViewById(R.id.txt_Add);
        TextView txt_Close = dialoug.findViewById(R.id.txt_Close);
        final RelativeLayout ll_Main = dialoug.findViewById(R.id.ll_Main);
        txt_Add.setText("YES");
        txt_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoug.dismiss();
            }
        });
        txt_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is looked up at the moment YES is tapped, in the same list object the
                // backup dialog shows.
                importDB(list_Backup.get(position));
                dialoug.dismiss();
            }
        });
        // Same one-shot full-screen resize as in the backup dialog.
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
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int display_width = metrics.widthPixels;
                int display_height = metrics.heightPixels;
                dialoug.getWindow().setLayout(display_width, display_height);
            }
        });
        dialoug.show();
    }
    // Copies the chosen backup file over the app's database file
    private void importDB(String files) {
        // Backup folder; files is a bare file name resolved against it.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator
                + Constant.FILE_NAME;
        try {
            // The writability check is made on the Downloads directory itself, not on the backup
            // subfolder.
            File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The seven tables are cleared and the copy runs only when the public Downloads folder
            // is writable and both the app's database file and the backup exist. Otherwise nothing
            // is touched and no toast is shown.
            if (sd.canWrite()) {
                File currentDB = getDatabasePath(Database.DATABASE_NAME);
                File backupDB = new File(path, files);
                if (currentDB.exists() && backupDB.exists()) {
                    // The source channel is opened before any table is cleared, so a
                    // FileNotFoundException here leaves the data untouched.
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    // Tables are emptied through the open connection before it is closed; if the
                    // copy below then throws an IOException, the tables remain empty and the
                    // failure toast is shown.
                    database.delete("account", null, null);
                    database.delete("category", null, null);
                    database.delete("dailydata", null, null);
                    database.delete("currency", null, null);
                    database.delete("companydata", null, null);
                    database.delete("productdata", null, null);
                    database.delete("customerdata", null, null);
                    // Closing the helper releases the connection to the file that is about to be
                    // replaced; database is unusable until it is reopened at the end of this
                    // method.
                    helper.close();
                    // FileOutputStream without append truncates currentDB, and transferFrom writes
                    // from position 0, so the file becomes a byte copy of the backup.
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    Toast.makeText(ListActivity.this, "Database Restored successfully", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ListActivity.this, "Database restore failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ListActivity.this, "Database restore failed", Toast.LENGTH_SHORT).show();
        }
        // Runs after success, failure and the silent skip alike, so later calls find database open
        // again; after a successful copy it opens the restored file.
        database = helper.getWritableDatabase();
    }
    /**
     * Adapter for backup file names in the restore dialog; because its data is list_Backup itself,
     * clearing and refilling it here also changes what showRestoreAlert indexes.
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
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids shift when exelfildelete rescans.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Rows are recycled through RecordHolder; the font is applied only on first inflation,
            // while text, number, color and the menu listener are rebound on every call.
            RecordHolder holder = null;
            if (view == null) {
                // context is cast to Activity for its inflater; the dialog passes ListActivity
                // itself, and a non-Activity context would throw ClassCastException.
                view = ((Activity) context).getLayoutInflater().inflate(R.layout.list_backups, parent, false);
                holder = new RecordHolder();
                holder.txt_Category = (TextView) view.findViewById(R.id.txt_Category);
                holder.option = (ImageView) view.findViewById(R.id.option);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.roundiv = (ImageView) view.findViewById(R.id.roundiv);
                Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");
                view.setTag(holder);
            } else {
                holder = (RecordHolder) view.getTag();
            }
            // The listener is replaced on each bind so a recycled row's menu acts on its current
            // position.
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showdatabasePopupMenu(view, position);
                }
            });
            holder.txt_Category.setText(data.get(position));
            // Numbers are one-based, so position 0 shows "1".
            holder.number.setText(String .valueOf(position + 1));
            Random random = new Random();
            // Each channel is nextInt(256), from 0 to 255, with alpha fixed at 255, so every
            // rebind, such as scrolling a row back into view, gives the row a new opaque color.
            int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            ColorDrawable colorDrawable = new ColorDrawable(color);
            holder.roundiv.setImageDrawable(colorDrawable);
            return view;
        }

        /**
         * posname is captured when the menu opens, so share and delete act on that name; unknown
         * item ids return false and stay unhandled, and cancle only closes the menu.
         */
        private void showdatabasePopupMenu(View onClick, int position) {
            PopupMenu popup = new PopupMenu(context, onClick);
            String posname=data.get(position);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.restore:
                            // Restore passes the position, not the captured name; showRestoreAlert
                            // looks the name up again in list_Backup.
                            showRestoreAlert(position);
                            break;
                        case R.id.share:
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Bill Book Manager Backup");
                            intent.putExtra(Intent.EXTRA_TEXT, "If you try to restore data from Android device,\n" +
                                    "1. Please download the BillBookManager.db file from your email.\n" +
                                    "\n" + "2. Bill Book Manager - Setting - Backup/Restore - Device - Select the file " +
                                    "or you can select the BillBookManager.db file in the /BillBookManager folder.");
                            // Full path of the chosen backup in the same folder the list was
                            // scanned from.
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator
                                    + Constant.FILE_NAME+File.separator+posname;
                            // FileProvider throws IllegalArgumentException if this path is outside
                            // the locations the provider with this authority is configured to
                            // serve.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                    "com.calridex.bookbillmanager.provider", new File(path)));
                            // The message/rfc822 type makes the chooser offer apps that handle
                            // email-style messages.
                            intent.setType("message/rfc822");
                            context.startActivity(Intent.createChooser(intent, "Send Data File"));
                            break;
                        case R.id.delete:
                            // Confirmation dialog built like the one in showRestoreAlert; only YES
                            // deletes.
                            final Dialog dialoug = new Dialog(ListActivity.this);
                            dialoug.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
                            dialoug.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialoug.getWindow().setGravity(Gravity.CENTER);
                            dialoug.setCanceledOnTouchOutside(false);
                            dialoug.setContentView(R.layout.dialoug_alert);
                            dialoug.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;
                            TextView txt_Alert = dialoug.findViewById(R.id.txt_Alert);
                            TextView txt_Add = dialoug.findViewById(R.id.txt_Add);
                            TextView txt_Close = dialoug.findViewById(R.id.txt_Close);
                            ImageView canclerestore = dialoug.findViewById(R.id.canclerestore);
                            canclerestore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialoug.dismiss();
                                }
                            });
                            final RelativeLayout ll_Main = dialoug.findViewById(R.id.ll_Main);
                            txt_Add.setText("YES");
                            txt_Close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialoug.dismiss();
                                }
                            });
                            txt_Add.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Deletes by the name captured when the menu opened.
                                    exelfildelete(posname);
                                    dialoug.dismiss();
                                }
                            });
                            // One-shot full-screen resize, as in the other dialogs.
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
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    int display_width = metrics.widthPixels;
                                    int display_height = metrics.heightPixels;
                                    dialoug.getWindow().setLayout(display_width, display_height);
                                }
                            });
                            dialoug.show();
                            break;
                        case R.id.cancle:
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
            popup.inflate(R.menu.menu_restore);
            popup.show();
        }
        // Deletes the backup file and reloads the list of remaining .db backups
        private void exelfildelete(String posname1) {
            // Backup folder path, built the same way as in getFileData.
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            sb.append(File.separator);
            sb.append(Constant.FILE_NAME);
            String folder_main = sb.toString();

            File f = new File(folder_main, posname1);
            // The rescan below lists what is actually on disk, whether or not this delete
            // succeeded.
            f.delete();
            // Clearing data also clears list_Backup, since they are one object; it is refilled
            // with the remaining .db names.
            data.clear();
            StringBuilder sb1 = new StringBuilder();
            sb1.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            sb1.append(File.separator);
            sb1.append(Constant.FILE_NAME);
            String path = sb1.toString();
            // If the folder no longer exists, data stays empty, a toast is shown and the list is
            // redrawn empty.
            if (new File(path).isDirectory()) {
                File[] list = new File(path).listFiles();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].getName().endsWith(".db")) {
                        data.add(list[i].getName());
                    }
                }
                notifyDataSetChanged();
            } else {
                Uttils.showToast(ListActivity.this, "No backup found!");
                notifyDataSetChanged();
            }
        }

        /**
         * Cached views of one backup row, stored in the row's tag.
         */
        class RecordHolder {
            TextView number, txt_Category;
            ImageView option, roundiv;
        }
    }

    /**
     * Adapter over Drive entries; filesList is the same list handed to the ArrayAdapter
     * superclass, so removing from it changes what the adapter reports.
     */
    class FilesAdapter extends ArrayAdapter<GoogleDriveFileHolder> {
        Context context;
        Activity activity;
        private ArrayList<GoogleDriveFileHolder> filesList;
        /**
         * Fixed absolute folder created at construction; downloads in getView are written to the
         * Downloads backup folder instead.
         */
        private static final String STORAGE_FOLDER_PATH = "/storage/emulated/0/Example_Download";

        public FilesAdapter(Context context, ArrayList<GoogleDriveFileHolder> filesList) {
            super(context, R.layout.file_list_layout, filesList);
            this.filesList = filesList;
            this.context = context;
            // Building the adapter creates that folder when it is missing.
            isFolderExits();
        }

        private void isFolderExits() {
            File downloadFolderPath = new File(STORAGE_FOLDER_PATH);
            if (!downloadFolderPath.exists()) {
                // mkdir creates only the final folder, so nothing is created when its parent is
                // missing.
                downloadFolderPath.mkdir();
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View viewItem = convertView;
            final GoogleDriveFileHolder fileInfo = getItem(position);

            ViewHolder viewHolder;
            if (viewItem == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                viewItem = layoutInflater.inflate(R.layout.file_list_layout, parent, false);
                viewHolder.fileName = viewItem.findViewById(R.id.id_file_name);
                viewHolder.downloadFile = viewItem.findViewById(R.id.id_file_download);
                viewHolder.deleteFile = viewItem.findViewById(R.id.id_file_delete);
                viewItem.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.fileName.setText(fileInfo.getName());
            viewHolder.downloadFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + File.separator
                            + Constant.FILE_NAME;
                    // The local target is the Drive entry's name inside the backup folder that
                    // getFileData scans for .db files.
                    java.io.File filePath = new java.io.File(path, fileInfo.getName());
                    // Names that leave the folder are refused: with base /x/F, a name "../a.db"
                    // resolves to /x/a.db, which lacks the prefix "/x/F/", so nothing is
                    // downloaded.
                    if (!isInsideFolder(new java.io.File(path), filePath)) {
                        showMessage("Not able to downloaded file ...!!");
                        return;
                    }

                    // Uses the static helper held by Activity_Drive; its Task reports a Boolean
                    // result or an exception, handled by the two listeners below.
                    Activity_Drive.mDriveServiceHelper.downloadFile(filePath, fileInfo.getId())
                            .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean status) {
                                    // A Task that completes with false gets its own message, apart
                                    // from a failed Task, which is also logged.
                                    if (status) {
                                        showMessage("Successfully downloaded file ...!!");
                                    } else {
                                        showMessage("Not able to downloaded file ...!!");
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Log.e("TAG", "onFailure: error: " + e.getMessage());
                                    showMessage("Got error while downloading file.");
                                }
                            });

                }
            });

            viewHolder.deleteFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes on Drive by file id; the local list changes only when the Task
                    // succeeds with true.
                    Activity_Drive.mDriveServiceHelper.deleteFolderFile(fileInfo.getId())
                            .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean status) {
                                    if (status) {
                                        // The entry this row was bound with is removed itself.
                                        // notifyDataSetChanged re-binds the visible rows, so the
                                        // remaining rows pick up their new indices.
                                        filesList.remove(fileInfo);
                                        notifyDataSetChanged();
                                        showMessage("Successfully deleted file ...!!");
                                    } else {
                                        showMessage("Not able to delete file ...!!");
                                    }
                                }
                            })
                            .addOnFailureListener(e -> showMessage("Got error while deleting file."));
                }
            });

            return viewItem;
        }

        public void showMessage(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Compares canonical paths, in which "." and ".." segments are resolved. The separator
         * appended to base keeps a sibling such as /x/Fold from matching folder /x/F, and an
         * IOException while resolving counts as outside, so the download is refused.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Cached views of one Drive row, stored in the row's tag.
         */
        private class ViewHolder {
            TextView fileName;
            ImageButton downloadFile, deleteFile;
        }
    }
}
