/*
 * onCreate starts the Google sign-in asynchronously and keeps the resulting DriveServiceHelper in
 * a static field. Both buttons refuse to act until that field is set. Upload sends the app's
 * database file to Drive under a new name. The list button asks Drive for the stored files and
 * passes them to ListActivity as an intent extra.
 */
package com.calridex.bookbillmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.Fragment.FragmentBackups;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;
import com.calridex.bookbillmanager.drivelink.DriveServiceHelper;
import com.calridex.bookbillmanager.drivelink.ListActivity;

import java.util.ArrayList;

/**
 * Google Drive backup: signs in, uploads a copy of the database to the Drive and lists the backups
 * there in ListActivity, which downloads and deletes them through mDriveServiceHelper.
 */
public class Activity_Drive extends AppCompatActivity {
    /**
     * Static, so it outlives this screen and is shared with ListActivity. A helper from an earlier
     * successful sign-in stays set even if a later one fails.
     */
    public static DriveServiceHelper mDriveServiceHelper;
    private LinearLayout llBack;
    private TextView txt_Header;
    private Button btn_Upload, btn_DriveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);
        llBack = findViewById(R.id.llBack);
        txt_Header = findViewById(R.id.txt_Header);
        btn_Upload = findViewById(R.id.btn_Upload);
        btn_DriveList = findViewById(R.id.btn_DriveList);
        txt_Header.setText("Google Drive");

        // Sign-in finishes later, so a button pressed before that sees null and shows the "not
        // completed" toast.
        DriveServiceHelper.signIn(this)
                .addOnSuccessListener(helper -> mDriveServiceHelper = helper)
                .addOnFailureListener(e -> Uttils.showToast(Activity_Drive.this, "Google sign in failed!"));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes with finish, with no transition override, unlike the screens that play a
                // slide animation.
                finish();
            }
        });
        btn_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDriveServiceHelper == null) {
                    Uttils.showToast(Activity_Drive.this, "Google sign in not completed!");
                    return;
                }
                // The name carries the time stamp from FragmentBackups.getCurrentTimeStamp and
                // ends in ".db".
                String name = "Invoice Maker " + FragmentBackups.getCurrentTimeStamp() + ".db";
                // The file uploaded is the live database file that getDatabasePath resolves for
                // Database.DATABASE_NAME.
                mDriveServiceHelper.uploadFile(getDatabasePath(Database.DATABASE_NAME), name)
                        .addOnSuccessListener(file -> Uttils.showToast(Activity_Drive.this, "Backup uploaded to Drive!"))
                        .addOnFailureListener(e -> Uttils.showToast(Activity_Drive.this, "Backup failed!"));
            }
        });
        btn_DriveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDriveServiceHelper == null) {
                    Uttils.showToast(Activity_Drive.this, "Google sign in not completed!");
                    return;
                }
                mDriveServiceHelper.queryFiles()
                        .addOnSuccessListener(files -> {
                            Intent intent = new Intent(Activity_Drive.this, ListActivity.class);
                            // The results are copied into an ArrayList because
                            // putParcelableArrayListExtra takes that type; the elements must be
                            // Parcelable to travel in the intent.
                            intent.putParcelableArrayListExtra("fileList", new ArrayList<>(files));
                            startActivity(intent);
                        })
                        .addOnFailureListener(e -> Uttils.showToast(Activity_Drive.this, "No Backup Found!"));
            }
        });
    }
}
