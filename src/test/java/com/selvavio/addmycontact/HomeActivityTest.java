/*
 * Drives the Home screen against the test server with other users registered first. The list shows
 * ten users per page with a load-more control, the gender and country spinners each request a
 * filtered list, refresh resets both, logout depends on the server accepting the stored token, the
 * chat and video buttons open Skype links or the store, and every tenth counted action shows an
 * interstitial. Most checks wait for isLoadData to turn false, which marks the end of the list
 * request in flight.
 */
package com.selvavio.addmycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvavio.addmycontact.adapter.DataAdapter;
import com.selvavio.addmycontact.config.CommonFunctions;
import com.selvavio.addmycontact.config.Constants;
import com.selvavio.addmycontact.config.GlobalVariable;
import com.selvavio.addmycontact.model.SkypeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeActivityTest extends AppTestBase {

    /**
     * anna.k (female, India) and bob.m (male, France) register before this device logs in as
     * my.self; the tests below find them as rows 0, 1 and 2 in that order.
     */
    private HomeActivity homeWithOthers() throws Exception {
        seedUser("device-a", "anna.k", "female", "India");
        seedUser("device-b", "bob.m", "male", "France");
        return loginToHome("device-me", "my.self");
    }

    private static void select(HomeActivity home, Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        awaitList(home);
    }

    /** Lets the spinners lay out and call back, then waits for the list request they start. */
    private static void awaitList(HomeActivity home) throws Exception {
        // 100 ms of looper time lets the spinner's selection callback fire, which starts the
        // request that isLoadData then tracks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> !home.isLoadData);
    }

    private static String ids(HomeActivity home) {
        List<String> ids = new ArrayList<>();
        for (SkypeData.Data row : home.dataList) {
            ids.add(row.skype_id);
        }
        return String.join(",", ids);
    }

    private static DataAdapter.MyViewHolder row(HomeActivity home, int position) {
        // Idling lets the RecyclerView lay out first; a position with no bound view would give
        // null.
        ShadowLooper.idleMainLooper();
        return (DataAdapter.MyViewHolder) home.rv_skypedata.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheUsersOnlineTenAPageAndLoadsTheRest() throws Exception {
        // Eleven seeded users plus my.self make 12: the first page shows 10 with load-more
        // visible, and the second page brings the count to 12\12 and hides it.
        for (int i = 1; i <= 11; i++) {
            seedUser("device-" + i, "user" + i, "male", "India");
        }
        final HomeActivity home = loginToHome("device-me", "my.self");
        assertEquals("my.self", home.getSupportActionBar().getTitle());
        assertEquals("10\\12 Users online", home.tv_numberofuser.getText().toString());
        // user1 is row 0 and shows the age 30 that seedUser sends.
        assertEquals("user1 30", row(home, 0).tv_skypeid.getText() + " " + row(home, 0).tv_age.getText());
        assertEquals(View.VISIBLE, home.tv_loadmore.getVisibility());
        home.tv_loadmore.performClick();
        await(() -> !home.isLoadData);
        assertEquals("12\\12 Users online", home.tv_numberofuser.getText().toString());
        // my.self, registered last, ends up at index 11, the last row of the second page.
        assertEquals("my.self", home.dataList.get(11).skype_id);
        assertEquals(View.GONE, home.tv_loadmore.getVisibility());
    }

    @Test
    public void countryFilterSendsTheCountryAndAnyReloadsAll() throws Exception {
        HomeActivity home = homeWithOthers();
        // countries is searched by name, so the test does not depend on the list's order.
        select(home, home.sp_country, home.countries.indexOf("France"));
        assertEquals("bob.m", ids(home));
        select(home, home.sp_country, home.countries.indexOf("Japan"));
        // Japan matches nobody: a toast is shown and the load-more row is hidden.
        assertEquals("No record found.....", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.ll_loadmore.getVisibility());
        // The last entry is the one the test name calls Any; picking it lists all three users
        // again.
        select(home, home.sp_country, home.countries.size() - 1);
        assertEquals("anna.k,bob.m,my.self", ids(home));
    }

    @Test
    public void loadMoreKeepsTheLastFilterPicked() throws Exception {
        for (int i = 1; i <= 11; i++) {
            seedUser("device-" + i, "user" + i, "male", "France");
        }
        final HomeActivity home = loginToHome("device-me", "my.self");
        // Gender position 2 is female, as the gender test shows; all eleven seeded users are male
        // and in France.
        select(home, home.sp_genger, 2);
        select(home, home.sp_country, home.countries.indexOf("France"));
        home.tv_loadmore.performClick();
        await(() -> !home.isLoadData);
        // 11\11 counts exactly the eleven France users, so load more used the country filter
        // alone: the female filter would have left none, and my.self keeps the default United
        // States.
        assertEquals("11\\11 Users online", home.tv_numberofuser.getText().toString());
    }

    @Test
    public void filterPickedWhileTheListLoadsGetsOnlyItsRows() throws Exception {
        HomeActivity home = homeWithOthers();
        // The refresh and the France pick are both made while the server object's monitor is held;
        // the assertion below then requires the list to hold only the France row, not the reply to
        // the unfiltered refresh.
        synchronized (server) {
            shadowOf(home).clickMenuItem(R.id.refresh);
            home.sp_country.setSelection(home.countries.indexOf("France"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        awaitList(home);
        assertEquals("bob.m", ids(home));
    }

    @Test
    public void genderFilterSendsTheGenderAndAnyReloadsAll() throws Exception {
        HomeActivity home = homeWithOthers();
        // Position 2 keeps only anna.k, and position 0 lists everyone again.
        select(home, home.sp_genger, 2);
        assertEquals("anna.k", ids(home));
        select(home, home.sp_genger, 0);
        assertEquals("anna.k,bob.m,my.self", ids(home));
    }

    @Test
    public void refreshClearsBothFiltersAndReloadsAll() throws Exception {
        final HomeActivity home = homeWithOthers();
        // Position 1 keeps the two male users, bob.m and my.self.
        select(home, home.sp_genger, 1);
        assertEquals("bob.m,my.self", ids(home));
        shadowOf(home).clickMenuItem(R.id.refresh);
        awaitList(home);
        // Besides reloading, refresh puts gender back to position 0 and country back to Any.
        assertEquals(0, home.sp_genger.getSelectedItemPosition());
        assertEquals("Any", home.sp_country.getSelectedItem());
        assertEquals("anna.k,bob.m,my.self", ids(home));
    }

    @Test
    public void logoutClearsTheLoginOnlyWhenTheServerAgrees() throws Exception {
        final HomeActivity home = loginToHome("device-me", "my.self");
        String userDetail = CommonFunctions.getPreference(home, Constants.userdetail, "");
        // A wrong access token makes the server reject the logout: the server error toast shows
        // and autologin stays on.
        CommonFunctions.setPreference(home, Constants.userdetail, "{\"data\":{\"access_token\":\"wrong\"}}");
        shadowOf(home).clickMenuItem(R.id.logout);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertTrue(CommonFunctions.getPreference(home, Constants.autologin, false));

        // With the real token restored, logout opens Login, turns autologin off and stores an
        // empty Skype detail, and the server's GetList for this device then counts zero users, so
        // my.self is no longer listed.
        CommonFunctions.setPreference(home, Constants.userdetail, userDetail);
        shadowOf(home).clickMenuItem(R.id.logout);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CommonFunctions.getPreference(home, Constants.autologin, true));
        assertEquals("", CommonFunctions.getPreference(home, Constants.skypeLoginDetail, null));
        assertTrue(post("action=GetList&unique_id=device-me&access_token="
                + CommonFunctions.getUserDetail(home).data.access_token).contains("\"totalcount\":0"));
    }

    @Test
    public void chatOpensSkypeOrElseTheStore() throws Exception {
        HomeActivity home = homeWithOthers();
        // Row 0 is anna.k; with no Skype package installed the tap shows a toast and opens the
        // store page instead.
        row(home, 0).iv_chat.performClick();
        assertEquals("First install skype", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.skype.raider", shadowOf(home).getNextStartedActivity().getDataString());
        installSkype(home);
        row(home, 0).iv_chat.performClick();
        assertEquals("skype:anna.k?chat", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoCallOpensSkypeOrElseTheStore() throws Exception {
        HomeActivity home = homeWithOthers();
        row(home, 1).iv_video.performClick();
        assertEquals("market://details?id=com.skype.raider", shadowOf(home).getNextStartedActivity().getDataString());
        installSkype(home);
        row(home, 1).iv_video.performClick();
        assertEquals("skype:bob.m?call&video=true", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static void installSkype(HomeActivity home) {
        PackageInfo skype = new PackageInfo();
        // Installing com.skype.m2 is enough for the buttons to build skype: links.
        skype.packageName = "com.skype.m2";
        shadowOf(home.getPackageManager()).installPackage(skype);
    }

    @Test
    public void interstitialShowsOnTheTenthCountedActionThenCountingRestarts() throws Exception {
        loginToHome("device-me", "my.self");
        // 9 is set before this second Home screen opens; later the counter is set to 8 so the next
        // two refreshes are the ninth and tenth actions.
        GlobalVariable.totalClick = 9;
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> !home.isLoadData);
        assertEquals("my.self", ids(home));
        assertTrue(home.adviewtop instanceof AdView);
        InterstitialAd interstitial = ReflectionHelpers.getField(home, "mInterstitialAd");
        GlobalVariable.totalClick = 8;
        shadowOf(home).clickMenuItem(R.id.refresh);
        await(() -> !home.isLoadData);
        // After the ninth action the interstitial has loaded and no dialog is showing.
        assertTrue(interstitial.isLoaded());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(home).clickMenuItem(R.id.refresh);
        // The tenth action shows a dialog and uses up the loaded interstitial; once the list
        // returns the counter is back at 0.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(interstitial.isLoaded());
        await(() -> !home.isLoadData);
        assertEquals(0, GlobalVariable.totalClick);
    }
}
