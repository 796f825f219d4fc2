/*
 * Gson mapping for a list reply: entries in data, a message, a success flag and a totalcount. The
 * adapter reads skype_id and age from each Data entry.
 */
package com.selvavio.addmycontact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkypeData {
    @SerializedName("data")
    public List<Data> data;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public boolean result;
    @SerializedName("totalcount")
    public int totalcount;

    /**
     * Field names follow the JSON keys exactly, including the spelling "lastupadte_time"; changing
     * a key breaks the mapping.
     */
    public static class Data {
        @SerializedName("age")
        public String age;
        @SerializedName("country")
        public String country;
        @SerializedName("gender")
        public String gender;
        @SerializedName("id")
        public String id;
        @SerializedName("islogin")
        public String islogin;
        @SerializedName("lastupadte_time")
        public String lastupadte_time;
        @SerializedName("skype_id")
        public String skype_id;
        @SerializedName("unique_id")
        public String unique_id;
    }
}
