/*
 * Checks the Splash screen's routing. A first launch reads the server address from the database
 * file, stores the device id and a 36-character access token and opens Login; autologin opens
 * Home; an unreachable server or an unreadable database file shows an error toast; and with no
 * network the screen finishes.
 */
package com.selvavio.addmycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selvavio.addmycontact.config.ApiConfig;
import com.selvavio.addmycontact.config.CommonFunctions;
import com.selvavio.addmycontact.config.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStoresTheDeviceIdRegistersAndOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch("device-1").getComponent().getClassName());
        assertEquals("http://localhost:" + server.port() + "/", ApiConfig.baseUrl);
        assertEquals(36, CommonFunctions.getUserDetail(app).data.access_token.length());
        // A second launch with a different ANDROID_ID keeps the id stored on the first.
        launch("device-2");
        assertEquals("device-1", CommonFunctions.getPreference(app, Constants.uniqId, ""));
    }

    @Test
    public void autologinOpensHome() throws Exception {
        CommonFunctions.setPreference(app, Constants.autologin, true);
        assertEquals(HomeActivity.class.getName(), launch("device-1").getComponent().getClassName());
    }

    @Test
    public void failedRequestShowsTheServerError() throws Exception {
        // Nothing is expected to answer on localhost port 1, so the registration request fails and
        // the server error toast appears.
        pointFirebaseAt("http://localhost:1/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledReadShowsTheError() throws Exception {
        // A path to no file makes the database read fail, which surfaces as a toast starting with
        // DatabaseError.
        System.setProperty("firebase.database", "missing.json");
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("DatabaseError"));
    }

    @Test
    public void withoutNetworkItFinishes() {
        // A null active network is what isNetworkAvailable reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }
}
