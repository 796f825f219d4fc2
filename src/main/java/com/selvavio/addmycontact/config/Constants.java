/*
 * Holds string names shared across the app as keys and action values, so that each spelling is
 * defined once. Only the first six are final compile-time constants. The rest are public static
 * fields that any class can reassign at runtime, and a reassignment would change the value for
 * every reader.
 */
package com.selvavio.addmycontact.config;

public class Constants {
    public static final String PRO_ID = "PRO_ID";
    public static final String fcm_id = "fcm_id";
    public static final String access_token = "access_token";
    public static final String device_info = "device_info";
    /**
     * Two separate keys: "Device_Unique_ID" and "unique_id" are different strings and do not refer
     * to the same entry.
     */
    public static final String uniqId = "Device_Unique_ID";
    public static final String unique_id = "unique_id";
    /**
     * From here on, fields are not final, so their values are read at runtime rather than inlined
     * into callers.
     */
    public static String email = "email";
    public static String password = "password";
    public static String userid = "userid";
    public static String result = "result";
    public static String file_name="file_name";
    public static String AddProduct = "AddProduct";
    public static String EditProduct = "EditProduct";
    /**
     * The value is upper case, "FIRSTTIME", so readers must use this field rather than retyping
     * its name.
     */
    public static String firsttime="FIRSTTIME";
    public static String UpdateUserDetail = "UpdateUserDetail";
    public static String actionGetUserDetail = "GetUserDetail";
    public static String actionEditProfile = "EditProfile";
    public static String actionDeleteProduct = "DeleteProduct";
    public static String actionDeleteImage = "DeleteImage";
    public static String action = "action";
    public static String skype_id = "skype_id";
    public static String india = "india";
    public static String callback = "callback";
    public static String SkpeDetail = "SkpeDetail";
    public static String GetList = "GetList";
    public static String Logout = "Logout";
    public static String lastname="lastname";
    public static String companyname="companyname";
    public static String phone="phone";
    /**
     * The value is "IsLogin" with capitals, while the JSON field in SkypeData is "islogin"; the
     * two strings are not equal.
     */
    public static String islogin="IsLogin";
    public static String userdetail="UserDetail";
    public static String autologin="AutoLogin";
    public static String skypeLoginDetail="skypeLoginDetail";
    public static String productdetail="productdetail";
    public static String producttitle="producttitle";
    public static String price="price";
    public static String catid="catid";
    public static String age="age";
    public static String gender="gender";
    public static String weight="weight";
    public static String type="type";
    public static String byfabric="byfabric";
    public static String bystyle="bystyle";
    public static String bywork="bywork";
    public static String stiching="stiching";
    public static String washcare="washcare";
    public static String shipping="shipping";
    public static String shippingpatner="shippingpatner";
    public static String moq="moq";
    public static String size="size";
    public static String stitchtype="stitchtype";
    public static String insertdatetime="insertdatetime";
    public static String Image="Image";
    public static String desc="desc";
    public static String design_no="design_no";
    public static String address1="address1";
    public static String address2="address2";
    public static String otherphone="otherphone";
    public static String companylogo="companylogo";
    public static String website="website";
    public static String country="country";
    public static String state="state";
    public static String city="city";
    public static String page="page";
    public static String sorting="sorting";
    public static String proid="proid";
    public static String gal_id="gal_id";
    public static String product_gallery="Product_Gallery";
    /**
     * Like the action fields above, the value differs from the field name, e.g.
     * action_product_list holds "GetProductList".
     */
    public static String action_product_list="GetProductList";
    public static String action_product_detail="GetProductDetail";




}
