/*
 * Starts the game as a Unity player activity, adding nothing to its creation.
 */
package com.brarirel.games.fingervsknife;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
