/*
 * Checks how the game's launch activity rewrites Unity's command line for a faked SDK level and
 * ABI list. On x86_64 it appends "-force-gles". On arm64 at API 29 it keeps the line. At API 28 an
 * empty or null line becomes the flag alone.
 */
package games.rivvy.eternalherorpg;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EternalHeroActivityTest {
  private static void device(int sdk, String... abis) {
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
  }

  private static String unity(String cmdLine) throws Exception {
    // Start.launch runs the activity through setup, so the extra read here is the value after
    // onCreate rewrote it.
    return Start.launch(cmdLine).getIntent().getStringExtra("unity");
  }

  @Test
  public void launchOnX86AppendsForceGles() throws Exception {
    device(35, "x86_64");
    assertEquals("-a -force-gles", unity("-a"));
  }

  @Test
  public void aboveApi28WithoutX86KeepsCommandLine() throws Exception {
    device(29, "arm64-v8a");
    assertEquals("-a", unity("-a"));
  }

  @Test
  public void api28OrLowerGivesForceGlesAlone() throws Exception {
    device(28, "arm64-v8a");
    assertEquals("-force-gles", unity(""));
    assertEquals("-force-gles", unity(null));
  }
}
