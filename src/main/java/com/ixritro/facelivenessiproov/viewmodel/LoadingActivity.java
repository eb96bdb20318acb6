package com.ixritro.facelivenessiproov.viewmodel;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixritro.facelivenessiproov.databinding.ActivityLoadingBinding;

import io.michaelrocks.paranoid.Deobfuscator$FaceLivenessIProov$Release;

/**
 * The loading screen that FaceLivenessController starts in place of onLoading and onLoaded: it
 * shows while its state extra is true and closes when it is started with false. It is single-task
 * (manifest), so each start reaches the one that is open.
 */
public class LoadingActivity extends AppCompatActivity {
    /** The extra's key, read under the same id as FaceLivenessController writes it. */
    private static final String STATE = Deobfuscator$FaceLivenessIProov$Release.getString(5437814933591068926L);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityLoadingBinding.inflate(getLayoutInflater()).getRoot());
        applyState(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyState(intent);
    }

    private void applyState(Intent intent) {
        if (!intent.getBooleanExtra(STATE, false)) {
            finish();
        }
    }
}
