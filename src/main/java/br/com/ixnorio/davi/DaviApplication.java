package br.com.ixnorio.davi;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects Parse to the app's server before any screen queries it.
 */
public class DaviApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
