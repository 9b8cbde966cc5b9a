/*
 * Launcher activity that passes every activity result to the SDK after Unity's own handling, which
 * also makes this activity the SDK's current one.
 */
package com.evdetix.fblx;

import android.content.Intent;

import brasaria.android.pay.Brasaria_Entry;

/**
 * The launcher activity. Pay results come back here and go on to the SDK's pay channels.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Brasaria_Entry.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
