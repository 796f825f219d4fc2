/*
 * Collects a Skype ID, age, country and gender on a sign-in screen and posts them, with the stored
 * unique ID and access token, to the server at ApiConfig.baseUrl. onCreate binds the views and
 * fills the age and country spinners, then starts a banner ad, an interstitial ad, an update
 * prompt and a rating dialog. The shared counter GlobalVariable.totalClick is raised by each
 * resume, login tap, update tap and rating submission. Each raise is followed by loadAds, which
 * shows the interstitial when the count is exactly 10. A successful server reply is saved with the
 * autologin flag, and the screen then moves to HomeActivity.
 */
package com.selvavio.addmycontact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidmads.updatehandler.app.UpdateHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvavio.addmycontact.config.ApiConfig;
import com.selvavio.addmycontact.config.CommonFunctions;
import com.selvavio.addmycontact.config.Constants;
import com.selvavio.addmycontact.config.GlobalVariable;
import com.selvavio.addmycontact.config.Logger;
import com.selvavio.addmycontact.config.WebService;
import com.selvavio.addmycontact.model.SkypeLoginResponse;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.sp_age)
    Spinner sp_age;
    @BindView(R.id.sp_country)
    Spinner sp_country;
    @BindView(R.id.tv_skypeid)
    AutoCompleteTextView tv_skypeid;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.radioSex)
    RadioGroup radioSex;
    /**
     * Not bound by ButterKnife; setTopAdview looks it up itself with findViewById.
     */
    AdView adviewtop;

    /**
     * Stays null until setupInstrutrialAd runs in onCreate. loadAds dereferences it once the
     * counter reaches 10, so that setup must come before any loadAds call; onCreate runs before
     * onResume, so the order holds.
     */
    private InterstitialAd  mInterstitialAd = null;
    String deviceCountry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initcompnets();
        setTopAdview();
        setupInstrutrialAd();
        updateApp();
        rateus();


    }

    private void initcompnets() {
        try{
            // Binding has to come first, because setAgeAdapter and setCountryAdapter use the bound
            // spinners. If any step throws, the rest of this block is skipped and the error is
            // only printed.
            ButterKnife.bind(this);
            getSupportActionBar().setTitle(R.string.title_activity_login);
            setAgeAdapter();
            setCountryAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume counts as a click, so coming back to this screen also moves the counter
        // toward the interstitial.
        GlobalVariable.totalClick ++;
        loadAds();    }

    //Top adview
    private void setTopAdview() {
        try {
            adviewtop=findViewById(R.id.adviewtop);
            // The SDK is initialised with the app ID from resources before the first banner
            // request is built.
            MobileAds.initialize(this, getString(R.string.appid));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adviewtop.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setupInstrutrialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_unit_intructrial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mInterstitialAd.loadAd(adRequestBuilder.build());
        // The listener is attached after loadAd is called. Each finished load, including the
        // reload that loadAds requests, calls loadAds again. loadAds has already set the counter
        // to 0 at that point, so a reload never shows a second ad at once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadAds();
            }
        });
    }

    /**
     * Called after each counter increment and after each interstitial load; it reads and resets
     * the counter but never raises it.
     */
    public void loadAds(){


        // Only an exact count of 10 triggers this. The counter then resets to 0, an ad that is
        // already loaded is shown, and a fresh one is requested. If none is ready, this round
        // shows nothing and counting starts again.
        if(GlobalVariable.totalClick==10){
            GlobalVariable.totalClick=0;
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }
            // This reload's onAdLoaded callback calls loadAds again with the counter at 0, so it
            // only refills the ad for the next tenth click.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }

    //Ask update
    private void updateApp(){
        try{
            // Sets up the UpdateHandler dialog with fixed English texts. Only the update and
            // cancel buttons have behaviour here, because the update-found callback is empty.
            new UpdateHandler.Builder(this)
                    .setContent("New Version Found")
                    .setTitle("Update Found")
                    .setUpdateText("Yes")
                    .setCancelText("No")
                    .showDefaultAlert(true)
                    .showWhatsNew(true)
                    .setCheckerCount(2)
                    .setOnUpdateFoundLister(new UpdateHandler.Builder.UpdateListener() {
                        @Override
                        public void onUpdateFound(boolean UpdateFound, String message) {
                        }
                    })
                    .setOnUpdateClickLister(new UpdateHandler.Builder.UpdateClickListener() {
                        @Override
                        public void onUpdateClick(boolean isUpdate, String url) {
                            Log.v("onUpdateClick", String.valueOf(isUpdate));
                            Log.v("onUpdateClick", url);
                            final String appPackageName = getPackageName();
                            try {
                                // The update tap is counted, and may show the interstitial, before
                                // the store is opened.
                                GlobalVariable.totalClick ++;
                                loadAds();
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                // The market: URI needs an app that can handle it. When none
                                // exists, the same package's page is opened as a web link instead.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    })
                    .setOnCancelClickLister(new UpdateHandler.Builder.UpdateCancelListener() {
                        @Override
                        public void onCancelClick() {
                            Log.v("onCancelClick", "Cancelled");

                        }
                    }).build();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void rateus() {
        try
        {
            // The threshold and session values go to RatingDialog unchanged, and show() is called
            // on every onCreate. The only callback handled is form submission, which counts as a
            // click.
            RatingDialog ratingDialog = new RatingDialog.Builder(this)
                    .threshold(3)
                    .session(7)
                    .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                        @Override
                        public void onFormSubmitted(String feedback) {

                            GlobalVariable.totalClick ++;
                            loadAds();

                        }
                    }).build();
            ratingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Load Ages
    private void setAgeAdapter(){
        try {
            List<String> age =new ArrayList<>();
            // Ages 18 to 80 inclusive, 63 strings in all. Index 0 is "18", so the spinner starts
            // on 18.
            for (int i = 18; i <=80;i++) {
                age.add(Integer.toString(i));
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, age);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_age);
            sp_age.setAdapter(spinnerArrayAdapter);
            // Tints the spinner background white with SRC_ATOP so the drawable keeps its shape.
            sp_age.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Load Countries
    public void setCountryAdapter() {
        try {
            Locale[] locale = Locale.getAvailableLocales();
            // Holds the display name of the configured locale's country, such as a localized name,
            // not an ISO code. This name is the spinner's first selection.
            deviceCountry = getApplicationContext().getResources().getConfiguration().locale.getDisplayCountry();
            ArrayList<String> countries = new ArrayList<String>();
            String country;
            int pos = 0,count=0;
            // Many locales share a country, and language-only locales have none. Blank names are
            // skipped and repeats dropped: en_US and es_US both give the same name in the device
            // language, so only the first one is kept.
            for (Locale loc : locale) {
                country = loc.getDisplayCountry();
                if (country.length() > 0 && !countries.contains(country)) {
                    countries.add(country);

                    if(deviceCountry.equalsIgnoreCase(country)){
                        pos=count;

                    }
                    count++;
                }
            }
            // Sorting reorders the list after the loop, so the entry to select is searched for
            // again with indexOf below.
            Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countries);
            sp_country.setAdapter(adapter);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_country.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            // If the device locale's country name is not in the list, the first sorted entry is
            // selected. For example, a locale with no country gives an empty name, blanks were
            // skipped, so indexOf returns -1 and index 0 is used.
            sp_country.setSelection(countries.indexOf(deviceCountry)!=-1? countries.indexOf(deviceCountry) :0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Login button click
    @OnClick(R.id.btn_login)
    public void login(){
        try{
            // The tap is counted before the input is checked, so a rejected tap also moves the
            // interstitial counter.
            GlobalVariable.totalClick ++;
            loadAds();
            // A trimmed ID shorter than 5 characters is rejected, and an empty one falls under
            // that too. For example, "  abc " trims to 3 characters, shows the error and puts
            // focus back on the field.
            if(tv_skypeid.getText().toString().trim().length()==0 || tv_skypeid.getText().toString().trim().length()<5){
                Toast.makeText(this, R.string.error_invalid_skype,Toast.LENGTH_SHORT).show();
                tv_skypeid.requestFocus();
            }else {
                loginToServer();
            }
        }catch (Exception e){
            Logger.debugE(e.toString());
        }
    }

    //Add detail and login to server
    private void loginToServer(){

        try{
            // When checkConnection returns false, nothing is sent and no message is shown.
            if(CommonFunctions.checkConnection(this)){
                String   appDetail="DeviceMenufacture : "+CommonFunctions.getDeviceMenufacture()+
                        "DeviceModel : "+ CommonFunctions.getDeviceModel()+
                        "DeviceOSVersion : "+ CommonFunctions.getDeviceOSVersion()+
                        "DeviceOEMBuildNumber : "+ CommonFunctions.getDeviceOEMBuildNumber()+
                        "DeviceSerialNumber : "+ CommonFunctions.getDeviceSerialNumber()+
                        "DeviceType : "+ CommonFunctions.getDeviceType()+
                        "AppVer : "+ CommonFunctions.ApplicationVersion(this);

                // Any exception while building or sending the request is caught at the end of this
                // method and printed, and nothing is shown to the user.
                JSONObject inputData = new JSONObject();
                inputData.put(Constants.unique_id, CommonFunctions.getPreference(LoginActivity.this, Constants.uniqId, ""));
                inputData.put(Constants.access_token,CommonFunctions.getUserDetail(LoginActivity.this).data.access_token);
                inputData.put(Constants.skype_id,tv_skypeid.getText().toString().trim());
                inputData.put(Constants.age,sp_age.getSelectedItem().toString());
                // The country sent is the spinner selection, by default the device locale's country.
                inputData.put(Constants.country,sp_country.getSelectedItem().toString());
                inputData.put(Constants.gender,getGender());
                inputData.put(Constants.action, Constants.SkpeDetail);
                inputData.put(Constants.callback, "");
                // The base URL is the one SplashActivity read from Firebase into ApiConfig.baseUrl
                // before this screen opened.
                WebService webService = new WebService(ApiConfig.baseUrl,inputData,true,this);
                webService.getData(new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject data) {

                        // The whole reply is parsed into SkypeLoginResponse. A false result gets
                        // the same toast as a network failure.
                        SkypeLoginResponse skypeLoginResponse=new Gson().fromJson(data.toString(), SkypeLoginResponse.class);
                        if(skypeLoginResponse.result){
                            // Saving the reply and setting autologin to true makes SplashActivity
                            // go straight to HomeActivity on the next launch.
                            CommonFunctions.setPreference(LoginActivity.this,Constants.skypeLoginDetail,new Gson().toJson(skypeLoginResponse));
                            CommonFunctions.setPreference(LoginActivity.this,Constants.autologin,true);
                            CommonFunctions.changeactivity(LoginActivity.this,HomeActivity.class);
                        }else{
                            Toast.makeText(LoginActivity.this,R.string.msg_server_error,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnFail(String error) {
                        Toast.makeText(LoginActivity.this,R.string.msg_server_error,Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Any checked button other than radioMale, or no button checked, gives "female". The default
     * also covers an exception thrown while reading radioSex.
     */
    public String getGender(){
        String gender="female";

        try{
            gender=radioSex.getCheckedRadioButtonId()==R.id.radioMale? "male" : "female";
        }catch (Exception e){
            e.printStackTrace();
        }
        return gender;
    }

}
