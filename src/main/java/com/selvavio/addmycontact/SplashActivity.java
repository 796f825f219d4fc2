/*
 * Runs at launch to find the server address and register the device, then picks the first screen.
 * On the first run it stores the ANDROID_ID as the unique ID; with no network it just closes.
 * Otherwise it reads the base URL once from the Firebase node "AppCongif" into ApiConfig.baseUrl.
 * It then posts device details, the unique ID and the FCM ID to that URL and saves the parsed
 * reply as the user detail. Finally, the autologin flag that LoginActivity sets after a successful
 * login decides between HomeActivity and LoginActivity.
 */
package com.selvavio.addmycontact;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selvavio.addmycontact.config.ApiConfig;
import com.selvavio.addmycontact.config.CommonFunctions;
import com.selvavio.addmycontact.config.Constants;
import com.selvavio.addmycontact.config.Logger;
import com.selvavio.addmycontact.config.WebService;
import com.selvavio.addmycontact.model.LoginResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept only for the single read made in getAppCongig.
     */
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);
        initcomponets();
    }
    private void initcomponets(){
        try{
            getSupportActionBar().hide();
            ButterKnife.bind(this);
            // The firsttime flag means the ID is written only once, so later runs reuse the stored
            // uniqId that both server calls send.
            if(!CommonFunctions.getPreference(this, Constants.firsttime,false)){
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                CommonFunctions.setPreference(this,Constants.uniqId,android_id);
                CommonFunctions.setPreference(this,Constants.firsttime,true);
            }
            if(CommonFunctions.isNetworkAvailable(this))
            {
                getAppCongig();
            }
            else
            {
                // With no network the app closes with no message.
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // on load app then get app config from firebase
    private void getAppCongig(){
        try{
                // Firebase is initialised here, before FirebaseDatabase.getInstance is asked for
                // the database.
                FirebaseApp.initializeApp(this);
                mFirebaseInstance = FirebaseDatabase.getInstance();
                mFirebaseDatabase = mFirebaseInstance.getReference("AppCongif");
                // Read once: a later change must not rerun registration and navigation from this
                // finished screen.
                mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Get the base url from our datasnapshot
                        ApiConfig.baseUrl=snapshot.getValue().toString();
                        // Registration must wait for the URL, since its WebService is built from
                        // ApiConfig.baseUrl.
                        updateUserInfo();

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a cancelled read the error text is shown and the splash screen stays
                        // open with no navigation.
                        Toast.makeText(SplashActivity.this,databaseError.toString(),Toast.LENGTH_SHORT).show();
                    }
                });

        }catch (Exception e){
            Logger.debugE(e.toString());
        }
    }

    // send device info to server and get user detail
    private void updateUserInfo(){
        try{
            String  appDetail="DeviceMenufacture : "+CommonFunctions.getDeviceMenufacture()+
                    "DeviceModel : "+ CommonFunctions.getDeviceModel()+
                    "DeviceOSVersion : "+ CommonFunctions.getDeviceOSVersion()+
                    "DeviceOEMBuildNumber : "+ CommonFunctions.getDeviceOEMBuildNumber()+
                    "DeviceSerialNumber : "+ CommonFunctions.getDeviceSerialNumber()+
                    "DeviceType : "+ CommonFunctions.getDeviceType()+
                    "AppVer : "+ CommonFunctions.ApplicationVersion(this);
            JSONObject inputData = new JSONObject();
            inputData.put(Constants.unique_id, CommonFunctions.getPreference(this, Constants.uniqId, ""));
            // The FCM ID is sent as stored in preferences; the given default is sent when none has
            // been saved.
            inputData.put(Constants.fcm_id, CommonFunctions.getPreference(this, Constants.fcm_id,""));
            inputData.put(Constants.device_info, appDetail);
            inputData.put(Constants.action, Constants.UpdateUserDetail);
            inputData.put(Constants.callback, "");
            WebService webService = new WebService(ApiConfig.baseUrl,inputData,true,this);
            webService.getData(1,new WebService.OnResult() {
                @Override
                public void OnSuccess(JSONObject data) {
                    Logger.debugE("on error set adapter home page", data.toString());
                    try{
                        LoginResponse loginResponse=new Gson().fromJson(data.toString(), LoginResponse.class);
                        // The reply is saved before navigating, so it is already in preferences
                        // when the next screen starts.
                        CommonFunctions.setPreference(SplashActivity.this,Constants.userdetail,new Gson().toJson(loginResponse));
                        // autologin stays false until LoginActivity gets a successful result, so
                        // the first launch always opens LoginActivity.
                        if(CommonFunctions.getPreference(SplashActivity.this,Constants.autologin,false))
                        {
                            CommonFunctions.changeactivity(SplashActivity.this,HomeActivity.class);
                        }
                        else{
                            CommonFunctions.changeactivity(SplashActivity.this,LoginActivity.class);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnFail(String error) {
                    // On failure the splash screen stays open; nothing retries the call.
                    Toast.makeText(SplashActivity.this,R.string.msg_server_error,Toast.LENGTH_SHORT).show();
                    Logger.debugE("on error set adapter home page", error);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
