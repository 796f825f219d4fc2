/*
 * Shows a paged list of users from the web service in a one-column RecyclerView, with country and
 * gender spinners that restart the list under a filter, a load-more button, refresh and logout
 * menu items, a banner ad and an interstitial ad. getSkypeData sends every list request: it sets
 * isLoadData, posts the page and filter, and on success appends rows through updateData, which
 * sets the counter text and the load-more button. isGenderSort and isCountrySort record the active
 * filter, so load-more and late replies use the right sort code (2 gender, 3 country, 0 none).
 * Counted actions raise GlobalVariable.totalClick and call loadAds, which shows the interstitial
 * on the tenth.
 */
package com.selvavio.addmycontact;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvavio.addmycontact.adapter.DataAdapter;
import com.selvavio.addmycontact.config.ApiConfig;
import com.selvavio.addmycontact.config.CommonFunctions;
import com.selvavio.addmycontact.config.Constants;
import com.selvavio.addmycontact.config.GlobalVariable;
import com.selvavio.addmycontact.config.Logger;
import com.selvavio.addmycontact.config.WebService;
import com.selvavio.addmycontact.model.SkypeData;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * Each is true until its spinner's first onItemSelected callback, which only flips the flag
     * and is otherwise ignored; only later selections clear the rows and reload.
     */
    boolean isGender = true, isCountry = true;
    /**
     * True while a list request is pending. Every outcome of getSkypeData (success, failure, no
     * network, exception) resets it, and each caller shown checks it first, so at most one list
     * request runs at a time.
     */
    boolean isLoadData = false;

    /**
     * At most one of these is true. They choose the sort code used by load-more and by the reply
     * check in getSkypeData: gender 2, country 3, neither 0.
     */
    boolean isCountrySort;
    boolean isGenderSort;


    @BindView(R.id.rv_skypedata)
    RecyclerView rv_skypedata;
    @BindView(R.id.tv_numberofuser)
    TextView tv_numberofuser;
    @BindView(R.id.tv_loadmore)
    Button tv_loadmore;
    @BindView(R.id.sp_country)
    Spinner sp_country;
    @BindView(R.id.sp_genger)
    Spinner sp_genger;
    @BindView(R.id.ll_loadmore)
    LinearLayout ll_loadmore;


    /**
     * Rows shown so far. It is the list handed to DataAdapter, and its size sets both the next
     * page number and the counter text.
     */
    List<SkypeData.Data> dataList = new ArrayList<>();
    
    /**
     * Country names for sp_country, sorted, with "Any" as the last entry, so the last index means
     * no country filter.
     */
    ArrayList<String> countries;
    DataAdapter dataAdapter;
    AdView adviewtop;

    private InterstitialAd mInterstitialAd = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The interstitial is created first, because the first list request in initcoponets calls
        // loadAds, which dereferences mInterstitialAd without a null check.
        setupInstrutrialAd();
        initcoponets();
        setTopAdview();
    }


    /**
     * Each return to this screen counts toward the interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalVariable.totalClick++;
        loadAds();
    }
    /**
     * Initialises Mobile Ads with the app id and loads a banner. Any failure here is only printed,
     * so the screen still works without the banner.
     */
    private void setTopAdview() {

        try {
            adviewtop = findViewById(R.id.adviewtop);
            MobileAds.initialize(this, getString(R.string.appid));
            AdRequest adRequest = new AdRequest.Builder()   .build();
            adviewtop.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the interstitial and starts its first load. The listener runs the counter check in
     * loadAds again each time an ad finishes loading.
     */
    public void setupInstrutrialAd(){
        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_unit_intructrial_id));
        // Create ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Start loading the ad.
        mInterstitialAd.loadAd(adRequestBuilder.build());

        // Set AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadAds();
            }
        });
    }

    /**
     * Acts only when the counter is exactly 10. It resets the counter to 0, shows the interstitial
     * if one is ready, and always requests a fresh one. If the count reaches 10 while no ad is
     * loaded, it still resets, so that turn shows nothing.
     */
    public void loadAds(){
        if(GlobalVariable.totalClick == 10){
            GlobalVariable.totalClick = 0;
            // Show the current ad if it is already loaded, then request the next one.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            AdRequest adRequestIns = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequestIns);
        }

    }
    /**
     * Binds the views, sets the title to the stored Skype id, connects the adapter to dataList,
     * asks for page 1 with no filter, then fills the country spinner. Any exception stops the rest
     * of the setup and is only printed.
     */
    private void initcoponets() {
        try {
            ButterKnife.bind(this);
            getSupportActionBar().setTitle(CommonFunctions.getSkypeUserDetail(HomeActivity.this).data.skype_id);

            dataAdapter = new DataAdapter(this, dataList);
            // A one-column grid with 5dp spacing works as a vertical list. With span 1, every row
            // gets left, right and bottom space, and only the first row also gets top space.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            rv_skypedata.setLayoutManager(mLayoutManager);
            rv_skypedata.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(5), true));
            rv_skypedata.setItemAnimator(new DefaultItemAnimator());
            rv_skypedata.setAdapter(dataAdapter);

            isCountrySort = false;
            isGenderSort = false;

            if(!isLoadData){
                getSkypeData(1, 0, "", "", "","initcoponets");
            }

            setCountryAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Country names come from the display country of every available locale. Blank names and
     * duplicates are skipped, so locales that share a country add it once.
     */
    public void setCountryAdapter() {
        try {
            Locale[] locale = Locale.getAvailableLocales();
            countries = new ArrayList<String>();

            int count = 0;
            for (Locale loc : locale) {
                String country = loc.getDisplayCountry();
                if (country.length() > 0 && !countries.contains(country)) {
                    countries.add(country);
                    count++;
                }
            }
            // The sort ignores case. "Any" is appended after the sort so it stays last, and
            // selecting that last index makes it the default.
            Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
            countries.add("Any");


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_black, countries);
            sp_country.setAdapter(adapter);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_country.getBackground().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            sp_country.setSelection(countries.size() - 1);


            // Each later pick resets both filter flags, clears the rows and asks for page 1: sort
            // 0 for "Any", otherwise sort 3 with the lowercased country name. If a request is
            // already pending, the rows are still cleared but no request is sent here, and the
            // reply check in getSkypeData then asks for the new filter's page.
            sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    isCountrySort = false;
                    isGenderSort = false;
                    if (isCountry) {
                        isCountry = false;
                    } else {
                        if(countries.get(position).equalsIgnoreCase("Any")){
                            dataAdapter.clearData();
                            if(!isLoadData){
                                getSkypeData(1, 0, "", "", "","country sort  call");
                            }
                        } else {
                            dataAdapter.clearData();
                            isCountrySort = true;
                            if(!isLoadData){
                                getSkypeData(1, 3, "", "", sp_country.getSelectedItem().toString().toLowerCase(),"country sort by country name");
                            }
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Gender follows the same flow. Position 0 means any gender and sends sort 0; any
            // other position sends sort 2 with the lowercased item text.
            sp_genger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    isGenderSort = false;
                    isCountrySort = false;
                    if (isGender) {
                        isGender = false;

                    } else {
                        if(position == 0) {
                            dataAdapter.clearData();
                            if(!isLoadData){
                                getSkypeData(1, 0, "", "","","sort gender any");
                            }
                        } else {
                            dataAdapter.clearData();
                            isGenderSort = true;
                            if(!isLoadData){
                                getSkypeData(1, 2, "", sp_genger.getSelectedItem().toString().toLowerCase(), "","sort by genders pecifica");
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });




        } catch (Exception e) {

            e.printStackTrace();
        }

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Logout and refresh do nothing without a network. Refresh clears the rows, sets both spinners
     * back to no filter and asks for page 1. The home button counts a click, may show the
     * interstitial, and then goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean status = true;
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.logout:
                if (CommonFunctions.isNetworkAvailable(this)) {
                    logout();
                }
                break;
            case R.id.refresh:
                if (CommonFunctions.isNetworkAvailable(this)) {

                    dataAdapter.clearData();
                    sp_country.setSelection(countries.size() - 1);

                    isCountrySort = false;
                    isGenderSort = false;
                    sp_genger.setSelection(0);
                    if(!isLoadData){
                        getSkypeData(1, 0, "", "","","on refresh");
                    }
                }
                break;
            case android.R.id.home:
                GlobalVariable.totalClick++;
                loadAds();
                onBackPressed();
                break;
            default:
                status = super.onOptionsItemSelected(menuItem);
                break;
        }
        return status;
    }

    /**
     * Posts a logout action with the stored unique id, access token and Skype user id. Only a true
     * result flag clears auto-login and the stored Skype login and opens LoginActivity; any other
     * result leaves the user here with an error toast.
     */
    private void logout() {
        try {

            GlobalVariable.totalClick++;
            loadAds();

            JSONObject inputData = new JSONObject();
            inputData.put(Constants.unique_id, CommonFunctions.getPreference(this, Constants.uniqId, ""));
            inputData.put(Constants.access_token, CommonFunctions.getUserDetail(this).data.access_token);
            inputData.put(Constants.skype_id, CommonFunctions.getSkypeUserDetail(this).data.id);
            inputData.put(Constants.action, Constants.Logout);
            inputData.put(Constants.callback, "");
            WebService webService = new WebService(ApiConfig.baseUrl, inputData, true, this);
            webService.getData(new WebService.OnResult() {
                @Override
                public void OnSuccess(JSONObject result) {

                    try {
                        if (result.getBoolean(Constants.result)) {
                            CommonFunctions.setPreference(HomeActivity.this, Constants.autologin, false);
                            CommonFunctions.setPreference(HomeActivity.this, Constants.skypeLoginDetail, "");
                            CommonFunctions.changeactivity(HomeActivity.this, LoginActivity.class);

                        } else {
                            Toast.makeText(HomeActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void OnFail(String error) {
                    Toast.makeText(HomeActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homepage_menu, menu);
        return true;
    }


    /**
     * Sends one list request. pagenumber starts at 1, sortby is 0, 2 or 3, and age, gender and
     * country stay empty unless the sort uses them; callfrom is only logged. The ad counter rises
     * even with no network, in which case isLoadData is cleared and nothing is sent.
     */
    public void getSkypeData(int pagenumber, int sortby, String age, String gender, String country, String callfrom) {
        try {

            GlobalVariable.totalClick++;
            loadAds();
            isLoadData = true;
            Logger.debugE("call getskypedata from--------->", callfrom);

            if (CommonFunctions.isNetworkAvailable(this)) {

                JSONObject inputData = new JSONObject();
                inputData.put(Constants.unique_id, CommonFunctions.getPreference(this, Constants.uniqId, ""));
                inputData.put(Constants.access_token, CommonFunctions.getUserDetail(this).data.access_token);
                inputData.put(Constants.page, pagenumber);
                inputData.put(Constants.sorting, sortby);
                inputData.put(Constants.age, age);
                inputData.put(Constants.gender, gender);
                inputData.put(Constants.country, country);
                inputData.put(Constants.action, Constants.GetList);
                inputData.put(Constants.callback, "");
                WebService webService = new WebService(ApiConfig.baseUrl, inputData, this);
                webService.getData(new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject result) {

                        try {
                            // Cleared before the reply check so that setTv_loadmore, called from
                            // that check, can start its own request.
                            isLoadData = false;
                            // A filter picked while this request ran cleared the list and could
                            // not send its own: this reply is dropped and that filter's page asked.
                            if (sortby != (isGenderSort ? 2 : isCountrySort ? 3 : 0)
                                    || (sortby == 2 && !gender.equals(sp_genger.getSelectedItem().toString().toLowerCase()))
                                    || (sortby == 3 && !country.equals(sp_country.getSelectedItem().toString().toLowerCase()))) {
                                setTv_loadmore();
                                return;
                            }
                            // An empty page hides the load-more area and shows a toast. A
                            // non-empty page shows the area and appends the rows.
                            if (result.getBoolean(Constants.result)) {
                                Gson gson = new Gson();
                                SkypeData skypeData = gson.fromJson(result.toString(), SkypeData.class);
                                if(skypeData.data.size() > 0){
                                    ll_loadmore.setVisibility(View.VISIBLE);
                                    updateData(skypeData);
                                } else {
                                    ll_loadmore.setVisibility(View.GONE);
                                    Toast.makeText(HomeActivity.this, "No record found.....", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            isLoadData = false;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void OnFail(String error) {
                        isLoadData = false;
                        Toast.makeText(HomeActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                isLoadData = false;
            }

        } catch (Exception e) {
            isLoadData = false;
            e.printStackTrace();

        }
    }

    /**
     * Appends the page, then writes loaded and total counts separated by a single backslash. For
     * example, 20 loaded of 57 gives "20\57 Users online" and keeps load-more visible; once the
     * count reaches totalcount, the button is hidden.
     */
    private void updateData(SkypeData skypeData) {
        dataAdapter.updateData(skypeData.data);
        tv_numberofuser.setText(dataList.size() + "\\" + skypeData.totalcount + " Users online");
        if (dataList.size() < skypeData.totalcount) {
            tv_loadmore.setVisibility(View.VISIBLE);
        } else {
            tv_loadmore.setVisibility(View.GONE);
        }
    }

    /**
     * Runs both from the button and from the reply check in getSkypeData. The button is hidden
     * first so it cannot start a second request. The next page assumes ten rows per page: 20 rows
     * give page 3, and an emptied list gives page 1. The filter value is read again from the
     * spinner each time.
     */
    @OnClick(R.id.tv_loadmore)
    public void setTv_loadmore() {
        try {
            if (CommonFunctions.checkConnection(HomeActivity.this)) {
                tv_loadmore.setVisibility(View.GONE);
                if (isGenderSort) {
                    if(!isLoadData){
                        getSkypeData((dataList.size() / 10) + 1, 2, "", sp_genger.getSelectedItem().toString().toLowerCase(), "","loadmore gender sort");
                    }

                } else if (isCountrySort) {
                    if(!isLoadData){
                        getSkypeData((dataList.size() / 10) + 1, 3, "", "", sp_country.getSelectedItem().toString().toLowerCase(),"loadmore country sort");
                    }

                } else {
                    if(!isLoadData){
                        getSkypeData((dataList.size() / 10) + 1, 0, "", "", "","loadmore other sort");
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds spacing around grid cells. With includeEdge, the outer edges get full spacing and the
     * inner gaps are shared, so every column gets the same total. For spanCount 3 and spacing 12,
     * columns 0, 1 and 2 get left/right of 12/4, 8/8 and 4/12, and the first row also gets a top
     * gap.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get nothing. The same case gives 0/8, 4/4 and
                // 8/0, and only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts dp using the screen's density and rounds to whole pixels; for example, 5dp at
     * density 2.0 gives 10px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
