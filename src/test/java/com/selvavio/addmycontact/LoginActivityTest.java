/*
 * Checks the Login screen: the age and country choices, the Skype id check made before any
 * request, the profile sent and stored on a good login, the server error on a rejected one, the
 * update prompt driven by the store.version property and the rate dialog on the seventh launch.
 * The update prompt's Yes and the rate dialog's submit each add one to the shared click counter.
 */
package com.selvavio.addmycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.selvavio.addmycontact.config.CommonFunctions;
import com.selvavio.addmycontact.config.Constants;
import com.selvavio.addmycontact.config.GlobalVariable;
import com.selvavio.addmycontact.model.SkypeLoginResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void offersAgesFrom18To80AndTheCountries() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ages 18 to 80 inclusive give 80 - 18 + 1 = 63 entries, with 18 selected first and 80 at
        // position 62.
        assertEquals(63, login.sp_age.getCount());
        assertEquals("18", login.sp_age.getSelectedItem());
        assertEquals("80", login.sp_age.getItemAtPosition(62));
        assertTrue(login.sp_country.getCount() > 100);
        // United States is the default country, which loginToHome in the other tests leaves
        // unchanged.
        assertEquals("United States", login.sp_country.getSelectedItem());
    }

    @Test
    public void shortIdsShowTheErrorAndSendNothing() throws Exception {
        LoginActivity login = openLogin("device-1");
        // Both the empty id and one that is abcd once trimmed are rejected; anna.k passes in the
        // next test.
        for (String id : new String[]{"", " abcd  "}) {
            // Clearing the toast and idling before each try makes the assertion see the toast from
            // this click, not the previous one.
            ShadowToast.reset();
            ShadowLooper.idleMainLooper();
            login.tv_skypeid.setText(id);
            login.btn_login.performClick();
            assertEquals(login.getString(R.string.error_invalid_skype), ShadowToast.getTextOfLatestToast());
        }
        // Waiting and idling gives any request that had started time to open a screen; the null
        // below shows none was started.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void validIdSendsTheProfileAndOpensHome() throws Exception {
        final LoginActivity login = openLogin("device-1");
        // The spaces are trimmed: the stored profile has anna.k with the default age 18, France
        // and female.
        login.tv_skypeid.setText(" anna.k ");
        login.radioSex.check(R.id.radioFemale);
        login.sp_country.setSelection(((ArrayAdapter<String>) login.sp_country.getAdapter()).getPosition("France"));
        login.btn_login.performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CommonFunctions.getPreference(login, Constants.autologin, false));
        SkypeLoginResponse.Data profile = CommonFunctions.getSkypeUserDetail(login).data;
        assertEquals("anna.k 18 France female", profile.skype_id + " " + profile.age + " " + profile.country + " " + profile.gender);
    }

    @Test
    public void falseResultShowsTheServerError() throws Exception {
        LoginActivity login = openLogin("device-1");
        // A wrong access token makes the server answer with a false result, so autologin stays
        // off.
        CommonFunctions.setPreference(login, Constants.userdetail, "{\"data\":{\"access_token\":\"wrong\"}}");
        login.tv_skypeid.setText("anna.k");
        login.btn_login.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(CommonFunctions.getPreference(login, Constants.autologin, false));
    }

    @Test
    public void updatePromptShowsOnlyForANewerStoreVersionAndYesOpensTheStore() {
        // At store version 1.0 two launches show no alert; at 1.1 the latest launch has the update
        // prompt.
        System.setProperty("store.version", "1.0");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        System.setProperty("store.version", "1.1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        int clicks = GlobalVariable.totalClick;
        // Yes counts one action and opens the app's own store page.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(clicks + 1, GlobalVariable.totalClick);
        assertEquals("market://details?id=com.selvavio.addmycontact", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogShowsOnTheSeventhSessionAndItsFormCountsAnAction() {
        // Launches one to six show no rating dialog; the seventh build shows it.
        for (int session = 1; session < 7; session++) {
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RatingDialog && rate.isShowing());
        ((RatingBar) rate.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(1);
        ((EditText) rate.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More users");
        // With a one-star rating and feedback text filled in, submitting the form counts one
        // action.
        int clicks = GlobalVariable.totalClick;
        rate.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        assertEquals(clicks + 1, GlobalVariable.totalClick);
    }
}
