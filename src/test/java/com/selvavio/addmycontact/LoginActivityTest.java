package com.selvavio.addmycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void offersAgesFrom18To80AndTheCountries() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(63, login.sp_age.getCount());
        assertEquals("18", login.sp_age.getSelectedItem());
        assertEquals("80", login.sp_age.getItemAtPosition(62));
        assertTrue(login.sp_country.getCount() > 100);
        assertEquals("United States", login.sp_country.getSelectedItem());
    }
}
