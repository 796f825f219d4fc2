/*
 * Base for the Robolectric tests of the app. Before each test it starts a fresh AppServer, writes
 * a JSON file whose AppCongif entry holds that server's address and points the firebase.database
 * property at it, and resets the static click counter and the store.version property. Its helpers
 * go from launching the Splash screen, to the Login screen, to a logged-in Home screen, each
 * waiting on the main looper while request threads answer; seedUser and post talk to the server
 * directly.
 */
package com.selvavio.addmycontact;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import appserver.AppServer;
import com.selvavio.addmycontact.config.GlobalVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Starts a fresh server stand-in for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and every URL is built from port(), so each test uses the port its own
        // server reports.
        server = new AppServer(0);
        server.start();
        pointFirebaseAt("http://localhost:" + server.port() + "/");
        // totalClick is static and outlives activities, so without this reset one test's counted
        // actions would carry into the next.
        GlobalVariable.totalClick = 0;
        // LoginActivityTest sets store.version; clearing it keeps the update prompt out of other
        // tests.
        System.clearProperty("store.version");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void pointFirebaseAt(String baseUrl) throws Exception {
        File tree = File.createTempFile("firebase", ".json");
        tree.deleteOnExit();
        Files.write(tree.toPath(), ("{\"AppCongif\":\"" + baseUrl + "\"}").getBytes("UTF-8"));
        System.setProperty("firebase.database", tree.getPath());
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time; each pass advances the main looper's clock by 20 ms to
        // run posted callbacks, then sleeps 5 ms of real time so worker threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Starts the launcher as the device would and returns the screen it asks for. */
    static Intent launch(String deviceId) throws InterruptedException {
        // Sets the ANDROID_ID that the Splash screen reads as the device id, before the screen is
        // created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static LoginActivity openLogin(String deviceId) throws InterruptedException {
        // Builds Login from the Intent that Splash started, so Splash must route to Login, which
        // it does when autologin is off.
        return Robolectric.buildActivity(LoginActivity.class, launch(deviceId)).setup().get();
    }

    /** Logs in from the Login screen and opens the Home screen that it asks for. */
    static HomeActivity loginToHome(String deviceId, String skypeId) throws InterruptedException {
        final LoginActivity login = openLogin(deviceId);
        login.tv_skypeid.setText(skypeId);
        login.btn_login.performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        await(() -> !home.isLoadData);
        return home;
    }

    /** Another user: registers a device and logs in with a profile on the server. */
    String seedUser(String deviceId, String skypeId, String gender, String country) throws Exception {
        // Cuts the token out of the raw reply text: a reply containing "access_token":"abc" yields
        // abc, and a reply without that key makes [1] throw ArrayIndexOutOfBoundsException.
        String token = post("action=UpdateUserDetail&unique_id=" + deviceId).split("\"access_token\":\"")[1].split("\"")[0];
        // Age is fixed at 30, which HomeActivityTest then sees in the list rows.
        return post("action=SkpeDetail&age=30&unique_id=" + deviceId + "&access_token=" + token
                + "&skype_id=" + skypeId + "&gender=" + gender + "&country=" + country);
    }

    String post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
