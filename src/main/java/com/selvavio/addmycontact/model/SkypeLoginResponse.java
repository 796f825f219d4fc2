/*
 * Gson mapping for a reply carrying a single profile object, with age, country, gender and
 * identifiers stored as strings, plus a message and a success flag.
 */
package com.selvavio.addmycontact.model;

import com.google.gson.annotations.SerializedName;

public class SkypeLoginResponse {
    @SerializedName("data")
    public Data data;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public boolean result;
    public static class Data {
        @SerializedName("age")
        public String age;
        @SerializedName("country")
        public String country;
        @SerializedName("gender")
        public String gender;
        @SerializedName("id")
        public String id;
        @SerializedName("skype_id")
        public String skype_id;
        @SerializedName("unique_id")
        public String unique_id;
    }
}
