/*
 * An example activity that lets EasyActivity do its setup, then shows a long toast each time the
 * activity is created.
 */
package com.example.javacode;

import android.os.Bundle;
import android.widget.Toast;

import com.norteren.ab.easy.EasyActivity;

public class MainActivity extends EasyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Hello from Java", Toast.LENGTH_LONG).show();
    }
}
