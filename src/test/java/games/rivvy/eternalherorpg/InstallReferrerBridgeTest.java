/*
 * Tests fetch against a Play Store faked with Start.playStore. The bridge keeps its result in
 * static state, read through getStatus, getReferrer and the timestamp getters. Status moves from
 * STATUS_PENDING to STATUS_OK or STATUS_UNAVAILABLE.
 */
package games.rivvy.eternalherorpg;

import static games.rivvy.eternalherorpg.InstallReferrerBridge.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerBridgeTest {
  @Before
  public void pending() {
    // Status is static, so each test resets it to pending before running.
    ReflectionHelpers.setStaticField(InstallReferrerBridge.class, "status", STATUS_PENDING);
  }

  @Test
  public void fetchReadsReferrerFromPlayStore() {
    Start.playStore("utm_source=store", 1700000000, 1700000100);
    fetch(getApplication());
    // The referrer reply reaches the bridge only once the main looper runs its queued work.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(STATUS_OK, getStatus());
    assertEquals("utm_source=store", getReferrer());
    assertEquals(1700000000, getClickTimestamp());
    assertEquals(1700000100, getInstallTimestamp());
  }

  @Test
  public void noPlayStoreIsUnavailable() {
    fetch(getApplication());
    // With no store installed, the status is settled during fetch without idling the looper.
    assertEquals(STATUS_UNAVAILABLE, getStatus());
  }

  @Test
  public void disconnectFailsOnlyAPendingRequest() {
    Start.playStore("utm_source=store", 1, 2);
    fetch(getApplication());
    // The bridge's bind is the first recorded connection.
    ServiceConnection connection = shadowOf(getApplication()).getBoundServiceConnections().get(0);
    // Dropping it while the reply is still queued marks the pending request unavailable.
    connection.onServiceDisconnected(null);
    assertEquals(STATUS_UNAVAILABLE, getStatus());
    shadowOf(Looper.getMainLooper()).idle();
    // Once the looper has delivered the reply, a second drop leaves the status OK with the
    // referrer kept.
    connection.onServiceDisconnected(null);
    assertEquals(STATUS_OK, getStatus());
    assertEquals("utm_source=store", getReferrer());
  }
}
