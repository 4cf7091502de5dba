package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for MaterialEditText (com.rengwuxian.materialedittext:library:2.1.4). The served library
 * extends the old support library's AppCompatEditText, whose resources clash with androidx's in
 * aapt. UpdatePaymentActivity uses only the EditText members (getText, setText, setError,
 * requestFocus), so this is a plain androidx edit text that layouts can inflate.
 */
public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
