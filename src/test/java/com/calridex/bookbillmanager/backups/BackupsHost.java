package com.calridex.bookbillmanager.backups;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.Fragment.FragmentBackups;
import com.calridex.bookbillmanager.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Test-only host for FragmentBackups with the views of Activity_Home that it looks up, until Activity_Home builds. */
public class BackupsHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        View[] views = {new RelativeLayout(this), new RelativeLayout(this), new RelativeLayout(this), new LinearLayout(this),
                new LinearLayout(this), new TextView(this), new FloatingActionButton(this), new RelativeLayout(this)};
        int[] ids = {R.id.rl_MainHeader, R.id.rl_HeaderOther, R.id.ll_Top, R.id.rl_Search, R.id.llBar, R.id.txt_HeaderOption,
                R.id.fab, R.id.rltv_contentView};
        for (int i = 0; i < ids.length; i++) {
            views[i].setId(ids[i]);
            root.addView(views[i], new RelativeLayout.LayoutParams(-1, -2));
        }
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(R.id.rltv_contentView, new FragmentBackups()).commitNow();
    }
}
