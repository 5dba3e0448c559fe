/*
 * Launcher that starts MainActivity at once and shows no layout.
 */
package com.pelrifen.tvserialvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrifen.tvserialvideostatus.category.MainActivity;

/**
 * The launcher: opens the main screen and closes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps it out of the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
