// Stand-in for the Unity player (the engine is not rebuilt): it passes the intent's "unity" extra,
// Unity's command line, through updateUnityCommandLineArguments and keeps the result there.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
  }
}
