/*
 * Shared helpers for the other tests, plus a run test driven by system properties. launch opens
 * the package's manifest launch activity with a given "unity" extra. playStore installs a
 * com.android.vending package exposing the referrer service and binds that component to an
 * InstallReferrerService answering with the given referrer and seconds. run optionally fakes the
 * ABI, launches and prints the rewritten command line. It then optionally installs the store,
 * fetches, and idles the main looper until the status leaves pending before printing the results.
 */
package games.rivvy.eternalherorpg;

import static games.rivvy.eternalherorpg.InstallReferrerBridge.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Looper;

import com.android.vending.InstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The start: the host's and the game scripts' part, under Robolectric (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {
  static Activity launch(String unity) throws Exception {
    Intent intent = getApplication().getPackageManager()
        .getLaunchIntentForPackage(getApplication().getPackageName());
    intent.putExtra("unity", unity);
    // The launch intent names the activity class; asSubclass throws if that class is not an
    // Activity.
    Class<? extends Activity> activity =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup takes the activity through create, start and resume, so onCreate has rewritten the
    // extra when it returns.
    return Robolectric.buildActivity(activity, intent).setup().get();
  }

  /** A Play Store of a version the referrer library accepts, serving this install's referrer. */
  static void playStore(String referrer, long click, long install) {
    ComponentName name = new ComponentName("com.android.vending",
        "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    PackageInfo store = new PackageInfo();
    store.packageName = name.getPackageName();
    store.setLongVersionCode(80837300);
    ServiceInfo service = new ServiceInfo();
    service.packageName = store.packageName;
    service.name = name.getClassName();
    store.services = new ServiceInfo[] {service};
    shadowOf(getApplication().getPackageManager()).installPackage(store);
    // Binding to exactly this component name returns the given binder.
    shadowOf(getApplication()).setComponentNameAndServiceForBindService(name,
        new InstallReferrerService(referrer, click, install));
  }

  @Test
  public void run() throws Exception {
    String abi = System.getProperty("abi");
    // Only the ABI list is faked; SDK_INT keeps Robolectric's configured level.
    if (abi != null) ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {abi});
    Activity game = launch(System.getProperty("unity"));
    System.out.println("unity: " + game.getIntent().getStringExtra("unity"));
    String referrer = System.getProperty("referrer");
    // Without a referrer property no store is installed; click and install default to 0 when
    // absent.
    if (referrer != null) playStore(referrer, Long.getLong("click", 0), Long.getLong("install", 0));
    fetch(game);
    while (getStatus() == STATUS_PENDING) shadowOf(Looper.getMainLooper()).idle();
    System.out.printf("status: %d%nreferrer: %s%nclick: %d%ninstall: %d%n", getStatus(),
        getReferrer(), getClickTimestamp(), getInstallTimestamp());
  }
}
