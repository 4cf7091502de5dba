package com.calridex.bookbillmanager.backups;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.Fragment.FragmentBackups;
import com.calridex.bookbillmanager.R;

/** Test-only host for FragmentBackups: Activity_Home's layout, until Activity_Home builds. */
public class BackupsHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportFragmentManager().beginTransaction().add(R.id.rltv_contentView, new FragmentBackups()).commitNow();
    }
}
