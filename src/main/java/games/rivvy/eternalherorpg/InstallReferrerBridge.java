/*
 * Queries the Play install referrer service and publishes the outcome through volatile static
 * fields that any thread can poll. The setup callback writes the referrer and both timestamps
 * before it writes status, so a reader that sees STATUS_OK also sees those values. Every failure
 * path, whether a bad response code, a thrown exception or a disconnect before any reply, ends in
 * STATUS_UNAVAILABLE.
 */
package games.rivvy.eternalherorpg;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Мост к Google Play Install Referrer API. Запрос параметров источника
 * установки.
 *
 * fetch() запускает асинхронный запрос; getStatus() возвращает
 * STATUS_PENDING, пока ответ ещё не пришёл, и STATUS_OK/STATUS_UNAVAILABLE
 * после ответа. Результат кэшируется в статических полях.
 */
public final class InstallReferrerBridge {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_UNAVAILABLE = 2;

    /**
     * Only fetch's callbacks and its catch block change this value; nothing resets it to PENDING,
     * so a repeated fetch leaves the earlier result visible until a new reply overwrites it.
     */
    private static volatile int status = STATUS_PENDING;
    private static volatile String referrer = "";
    private static volatile long clickTimestamp;
    private static volatile long installTimestamp;

    private InstallReferrerBridge() {}

    public static void fetch(Context context) {
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            ReferrerDetails details = client.getInstallReferrer();
                            String url = details.getInstallReferrer();
                            // A null URL from the API is stored as an empty string.
                            referrer = url != null ? url : "";
                            clickTimestamp = details.getReferrerClickTimestampSeconds();
                            installTimestamp = details.getInstallBeginTimestampSeconds();
                            status = STATUS_OK;
                        } else {
                            status = STATUS_UNAVAILABLE;
                        }
                    } catch (RemoteException | RuntimeException ignored) {
                        // Failure while reading the details also ends the pending state, so
                        // pollers never wait on a request that has already failed.
                        status = STATUS_UNAVAILABLE;
                    } finally {
                        // The connection is closed after every setup reply, whether it succeeded
                        // or failed; an exception while closing is swallowed so it cannot replace
                        // the status already set.
                        try {
                            client.endConnection();
                        } catch (RuntimeException ignored) {
                        }
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect counts as failure only while no reply has arrived; a result
                    // already recorded is kept.
                    if (status == STATUS_PENDING) {
                        status = STATUS_UNAVAILABLE;
                    }
                }
            });
        } catch (RuntimeException ignored) {
            // startConnection threw before any callback ran, so status must leave PENDING here.
            status = STATUS_UNAVAILABLE;
        }
    }

    public static int getStatus() {
        return status;
    }

    public static String getReferrer() {
        String value = referrer;
        return value != null ? value : "";
    }

    public static long getClickTimestamp() {
        return clickTimestamp;
    }

    public static long getInstallTimestamp() {
        return installTimestamp;
    }
}
