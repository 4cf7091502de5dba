package com.calridex.bookbillmanager.stats;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.R;

/** Test host for Home's drawer fragments until Activity_Home compiles: Home's layout, nothing else. */
public class HomeHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
