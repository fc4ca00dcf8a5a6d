// Stand-in for the Play Store's install referrer service (the store is not rebuilt): the binder the
// Install Referrer library binds to, answering with the referrer and times it was given.
package com.android.vending;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public class InstallReferrerService extends IGetInstallReferrerService.Stub {
  private final Bundle reply = new Bundle();

  public InstallReferrerService(String referrer, long clickSeconds, long installSeconds) {
    reply.putString("install_referrer", referrer);
    reply.putLong("referrer_click_timestamp_seconds", clickSeconds);
    reply.putLong("install_begin_timestamp_seconds", installSeconds);
  }

  @Override
  public Bundle c(Bundle request) {
    return reply;
  }
}
