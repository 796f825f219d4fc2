/*
 * Gson mapping for a login reply: a success flag, a message, and a nested Data object holding the
 * access token, device and FCM details, and identifiers. All fields are strings except result.
 */
package com.selvavio.addmycontact.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("data")
    public Data data;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public boolean result;
    public static class Data {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("device_info")
        public String device_info;
        @SerializedName("fcm_id")
        public String fcm_id;
        @SerializedName("id")
        public String id;
        @SerializedName("insert_time")
        public String insert_time;
        @SerializedName("unique_id")
        public String unique_id;
    }
}
