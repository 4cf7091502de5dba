/*
 * Hosts the PDF export options: it inflates the screen layout, tints the status bar through
 * Uttils, sends the header arrow to the normal back action, and puts FragmentPdfOption into
 * rltv_contentView.
 */
package com.calridex.bookbillmanager.datetodatepdf;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;

/**
 * The drawer's "Generate PDF" screen: a header with a back arrow over FragmentPdfOption, which
 * holds the four statement exports.
 */
public class Pdfstartenddate extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfstartenddate);
        Uttils.changeStatusbar(this);

        ImageView iv_header_left = findViewById(R.id.iv_header_left);
        iv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away that restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rltv_contentView, new FragmentPdfOption()).commit();
        }
    }
}
