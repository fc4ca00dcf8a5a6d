/*
 * Appends the Unity "-force-gles" launch argument on API 28 and older, or when any supported ABI
 * starts with x86; otherwise the command line passes through unchanged.
 */
package games.rivvy.eternalherorpg;

import android.os.Build;

import com.unity3d.player.UnityPlayerActivity;

public class EternalHeroActivity extends UnityPlayerActivity {
  private static String appendCommandLineArgument(String commandLine, String argument) {
    if (argument == null || argument.isEmpty()) return commandLine;
    if (commandLine == null || commandLine.isEmpty()) return argument;
    return commandLine + " " + argument;
  }

  private static boolean isEmulatorAbi() {
    String[] abis = Build.SUPPORTED_ABIS;
    if (abis == null) return false;

    for (String abi : abis) {
      if (abi != null && abi.startsWith("x86")) return true;
    }

    return false;
  }

  @Override
  protected String updateUnityCommandLineArguments(String cmdLine) {
    // Example: API 30 with only arm64 ABIs returns cmdLine as is, while API 28 with a null or
    // empty cmdLine returns just "-force-gles".
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !isEmulatorAbi()) return cmdLine;
    return appendCommandLineArgument(cmdLine, "-force-gles");
  }
}
