/*
 * Lets the user pick a bill template. onCreate reads the saved index, marks that template's view
 * as selected, and gives each view a click handler that saves its own index and closes the screen.
 * The back row closes the screen without saving.
 */
package com.calridex.bookbillmanager.tempslection;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;

/**
 * Shows the seven bill templates and stores the chosen index (0..6) as "idName" in the
 * "temlatepnumber" preferences, which the bill starters read.
 */
public class SelectTamplateactivity extends AppCompatActivity {

    /**
     * A view's position in this array is the index that gets saved, so reordering it changes which
     * template each saved number means.
     */
    private static final int[] TEMPLATES = {R.id.template0, R.id.template1, R.id.template2, R.id.template3,
            R.id.template4, R.id.template5, R.id.template6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_template);

        final SharedPreferences prefs = getSharedPreferences(Constant.MY_billPREFS_NAME, MODE_PRIVATE);
        // Index 0 is preselected when nothing has been saved yet.
        int selected = prefs.getInt("idName", 0);
        for (int i = 0; i < TEMPLATES.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int idName = i;
            View template = findViewById(TEMPLATES[i]);
            template.setSelected(i == selected);
            template.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new value, so finishing right away still leaves it readable
                    // by the next screen.
                    prefs.edit().putInt("idName", idName).apply();
                    Toast.makeText(SelectTamplateactivity.this, "Template selected", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
