package br.com.ixnorio.davi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * Robolectric starts this in place of the app's Application: the device grants the manifest's
 * permissions at install, the host only when told, and Parse needs ACCESS_NETWORK_STATE.
 */
public class TestDaviApplication extends DaviApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
