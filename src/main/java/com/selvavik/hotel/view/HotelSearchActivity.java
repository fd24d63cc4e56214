/*
 * Runs the hotel search screen: it builds a SearchOption from the launching intent, from saved
 * state, or from today's dates plus the last known location, and shows a map fragment and a funnel
 * (filter) fragment. When the option lacks usable coordinates, the activity registers with the
 * location manager and shows a locating dialog; onLocationReceived later fills in the place and
 * starts the search. Searches run as SearchTask jobs on TaskRunner, and refreshHotels filters the
 * hotels field by searchOption.funnels before drawing the result on the map. EventBus delivers
 * location, login and promotion events, and onActivityResult handles results from the city list
 * and other screens.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.hotel.SixForFive.FiveCoinDialog;
import com.selvavik.hotel.SixForFive.FirstPopupDialog;
import com.selvavik.hotel.SixForFive.SixForFiveEvent;
import com.selvavik.hotel.SixForFive.SixForFiveManager;
import com.selvavik.hotel.data.HotelCache;
import com.selvavik.hotel.data.HotelPreloader;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationListener;
import com.selvavik.hotel.log.PageLogger;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.InitTask;
import com.selvavik.hotel.task.LoginStateEvent;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.CouponUtils;
import com.selvavik.hotel.utility.DateUtils;
import com.selvavik.hotel.utility.DebugLog;
import com.selvavik.hotel.utility.FunnelFilter;
import com.selvavik.hotel.utility.UiUtils;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.widget.AlertDialogHelper;
import com.selvavik.hotel.widget.InnImageView;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.badge.BadgeDrawable;
import com.selvavik.kflq.view.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotel search screen hosting the HotelMapFragment and the funnel fragment.
 */
public class HotelSearchActivity extends InnBaseActivity
        implements View.OnClickListener, LocationListener, NoticeListener, FunnelActionListener, PickerListener {

    /**
     * Last search result. While it is null, refreshHotels clears the map and onFunnelsChanged runs
     * a new search instead of refiltering.
     */
    Hotels hotels;
    /**
     * The option shared by all searches started here; most handlers change its fields in place and
     * hand the same object to searchHotels.
     */
    SearchOption searchOption;

    /**
     * 1 while the map fragment is shown and 0 for the list, as set by syncViewMode; switchViewMode
     * also maps 0 to from "2" and 1 to from "1".
     */
    int viewMode;
    /**
     * Copied into every option that loadSearchOption reads from an intent; on restore it is
     * replaced by the saved option's own non-empty scene.
     */
    String scene = "appointment";

    View titleBar;
    InnImageView userCenterButton;
    InnImageView promotionButton;
    TextView cityText;
    View cityToolView;

    /**
     * Fragment shown in R.id.fragment_map. Many methods cast it to HotelMapFragment, the only type
     * this activity places there.
     */
    InnFragment currentFragment;
    /**
     * Fragment shown in R.id.fragment_content, created through FunnelActivity.newInstance with the
     * current option and this activity.
     */
    InnFragment contentFragment;

    protected String sortOrder;
    /**
     * Kept so that a new search can cancel the task still running. Plain searches and location
     * searches are tracked separately, so starting one kind does not cancel the other.
     */
    protected SearchTask searchTask;
    protected SearchTask locationSearchTask;
    // open city list
    private final int cityRequestCode = 81;
    /**
     * Map index of the hotel last opened through openHotelDetailAt, or -1 when it was opened
     * through openHotelDetail.
     */
    private int hotelIndex;

    /**
     * Receives the city name from setCityName as a message with what 0x31, so the title update
     * goes through the handler's queue.
     */
    private final CityNameHandler handler = new CityNameHandler(this);

    // keeps viewMode in step with the fragment currently shown
    static void syncViewMode(HotelSearchActivity activity) {
        // If the fragment is of neither type, viewMode keeps its previous value.
        if (activity.currentFragment instanceof HotelMapFragment) {
            activity.viewMode = 1;
        } else if (activity.currentFragment instanceof HotelListFragment) {
            activity.viewMode = 0;
        }
    }

    @Override
    protected final String getPageName() { return null; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the intent's option is read first and, when the activity is being
        // recreated, is replaced by the option saved in the bundle.
        super.onCreate(savedInstanceState);
        loadSearchOption(getIntent());
        // Stored sort order, or an empty string when none has been saved.
        sortOrder = UserManager.getString(this, "hotel_sort", "");

        //if "searchOption" has no location, use current location.
        if (searchOption == null) {
            // Default search: check-in today, check-out the next day, at the last known location,
            // which may itself be null.
            searchOption = new SearchOption();
            searchOption.in = DateUtils.today("yyyy-MM-dd");
            searchOption.out = DateUtils.nextDay(searchOption.in);
            searchOption.loc = InnmallApp.getInstance().locationManager.getLastLocation();
        }
        this.setContentView(R.layout.hotel_search_activity);
        // Hides the base class title bar, because this layout brings its own titlebar_frame.
        defaultTitleBar.setVisibility(View.GONE);

        titleBar = findViewById(R.id.titlebar_frame);
        cityToolView = titleBar.findViewById(R.id.ly_tool_city);
        // The city picker starts disabled, and onClick ignores it until enableCityTool turns it
        // on.
        cityToolView.setEnabled(false);
        cityText = (TextView) titleBar.findViewById(R.id.txt_tool_city);
        userCenterButton = (InnImageView) titleBar.findViewById(R.id.usercenter_rb);
        promotionButton = (InnImageView) titleBar.findViewById(R.id.promotion_rb);

        userCenterButton.setOnClickListener(this);
        cityToolView.setOnClickListener(this);
        //state is restored.
        //maybe the activity is killed in the background.
        if (savedInstanceState != null) {
            // Overrides whatever loadSearchOption read from the intent; onSaveInstanceState writes
            // the option under this same key.
            searchOption = (SearchOption) savedInstanceState.getSerializable("mSearchOption");
            if (searchOption != null && !TextUtils.isEmpty(searchOption.scene)) {
                scene = searchOption.scene;
            }

            // On restore, new fragment instances are created and shown; existing ones are not
            // looked up.
            currentFragment = HotelMapFragment.newInstance(this);
            showFragment(R.id.fragment_map, currentFragment);
            contentFragment = FunnelActivity.newInstance(searchOption, this);
            showFragment(R.id.fragment_content, contentFragment);

            // Coordinates at or below zero count as missing. For example, a location at latitude
            // 0.0 and longitude 121.5 fails the latitude test and starts locating.
            if (searchOption.loc == null || searchOption.loc.getLatitude() <= 0 || searchOption
                    .loc.getLongitude() <= 0) {
                // Registration makes the location manager call onLocationReceived, which also
                // dismisses the dialog shown below.
                InnmallApp.getInstance().locationManager.addListener(this);
                InnmallApp.getInstance().locationManager.startLocating();
                showLocatingDialog();
            }
        } else {
            // On first creation both fragment fields are still null, so new instances are made
            // here.
            if (currentFragment == null) {
                currentFragment = HotelMapFragment.newInstance(this);
            }
            showFragment(R.id.fragment_map, currentFragment);

            if (contentFragment == null) {
                contentFragment = FunnelActivity.newInstance(searchOption, this);
            }
            showFragment(R.id.fragment_content, contentFragment);

            if (searchOption.loc == null || searchOption.loc.getLatitude() <= 0 || searchOption
                    .loc.getLongitude() <= 0) {
                InnmallApp.getInstance().locationManager.addListener(this);
                InnmallApp.getInstance().locationManager.startLocating();
                showLocatingDialog();
            } else {
                // When coordinates are already known, the option gets resultcount "300" and is
                // handed to HotelPreloader; no SearchTask is started at this point.
                searchOption.resultcount = "300";
                HotelPreloader.preload(searchOption);
            }
        }
        new InitTask(this, false, false);
        ssfDialog = SixforfiveDialog.create(this);
        // Enables the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        SixForFiveManager.getInstance().loadInfo(this);

    }


    @Override
    protected final void onSetupViews() {
        super.onSetupViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, this never rebuilds the fragments. With usable coordinates it searches
        // immediately rather than preloading.
        super.onNewIntent(intent);

        // If the new intent carries no option, the current searchOption stays and is searched
        // again.
        loadSearchOption(intent);
        if (searchOption == null) {
            searchOption = new SearchOption();
            searchOption.in = DateUtils.today("yyyy-MM-dd");
            searchOption.out = DateUtils.nextDay(searchOption.in);
            searchOption.loc = InnmallApp.getInstance().locationManager.getLastLocation();
        }

        DebugLog.debug("map", "onNewIntent()");

        sortOrder = UserManager.getString(this, "hotel_sort", "");
        //search one more time
        if (searchOption.loc == null || searchOption.loc.getLatitude() <= 0 || searchOption
                .loc.getLongitude() <= 0) {
            InnmallApp.getInstance().locationManager.addListener(this);
            InnmallApp.getInstance().locationManager.startLocating();
            showLocatingDialog();
        } else {
            searchHotels(searchOption);
        }

    }

    private void loadSearchOption(Intent intent) {
        // Leaves searchOption untouched when the intent has no extra under "mSearchOption".
        Serializable serializable = intent.getSerializableExtra("mSearchOption");
        if (serializable != null) {
            searchOption = (SearchOption) serializable;
            // An option taken from an intent never shows the dialog and always takes this
            // activity's scene.
            searchOption.showDialog = false;
            searchOption.scene = scene;
            //not sure whether searchOption has geolocation or not
            if (searchOption.loc == null) {
                // Only a missing location is filled in; a location with non-positive coordinates
                // is kept and is caught later by the locating checks.
                searchOption.loc = InnmallApp.getInstance().locationManager.getLastLocation();
            }
        }
    }

    /**
     * Any mode other than 0 or 1 sets viewMode but leaves from unchanged. Exceptions from the
     * refresh steps are caught and printed, so they do not reach the caller.
     */
    public final void switchViewMode(int m) {
        try {
            viewMode = m;
            switch (m) {
                case 0:
                    searchOption.from = "2";
                    break;
                case 1:
                    searchOption.from = "1";
                    break;
                default:
                    break;
            }

            // Refilters the results already held, without the empty-result alert.
            refreshHotels(false);
            refreshCityName();
            logViewMode();
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }

    private void showLocatingDialog() {
        // The dialog is created once and reused, and its dismiss listener is attached only at
        // creation.
        if (locatingDialog == null) {
            locatingDialog = new LoadingDialog(this, "正在定位...", null);
            locatingDialog.setOnDismissListener(new LocatingDismissListener(this));
        }
        locatingDialog.show();
    }

    private LoadingDialog locatingDialog;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is written when there is no option, so onCreate reads null back under this key.
        if (searchOption != null) {
            outState.putSerializable("mSearchOption", searchOption);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private SixforfiveDialog ssfDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared hotel cache when this screen is destroyed, then stops EventBus
        // delivery registered in onCreate.
        HotelCache.getInstance(this).clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Location update.
     */
    public void onEventMainThread(InnLocation location) {
        // Locations missing a city or an address are ignored. Only an event equal to the current
        // search location, by InnLocation.equals, has its city, short address and address copied
        // in; the option keeps its own location object and coordinates.
        if (location == null || TextUtils.isEmpty(location.getCity())
                || TextUtils.isEmpty(location.getAddress())) {
            return;
        }
        if (location.equals(searchOption.loc)) {
            searchOption.loc.setCity(location.getCity());
            searchOption.loc.setShortAddress(location.getShortAddress());
            searchOption.loc.setAddress(location.getAddress());
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Delivered on the main thread after a login state change, so the user center icon is
        // redrawn.
        refreshUserCenterIcon();
    }

    private void refreshUserCenterIcon() {
        if (!TextUtils.isEmpty("")) {
            userCenterButton.setDecoration((BadgeDrawable.create(
                    userCenterButton, "",
                    0, UiUtils.dip2px(this, 3.0F))));
        } else {
            userCenterButton.setDecoration(null);
        }

    }

    /**
     * Filters the last results by the option's funnels and draws them on the map; with no results
     * yet, the map gets null. When showEmptyNotice is true and the filter yields null or nothing,
     * the map fragment records the current search location and an error alert appears. For
     * example, 12 hotels with none matching the chosen funnels leaves an empty map plus the
     * brand_noresult alert.
     */
    protected final void refreshHotels(boolean showEmptyNotice) {
        if (hotels != null) {
            ArrayList<Hotel> targets = FunnelFilter
                    .filter(hotels.getHotels(), searchOption.funnels);

            showHotelsOnMap(targets);
            if (showEmptyNotice) {
                if (targets == null || targets.size() <= 0) {
                    ((HotelMapFragment) currentFragment).lastSearchLocation = searchOption.loc;

                    AlertDialogHelper
                            .make(HotelSearchActivity.this,
                                    getString(R.string.brand_noresult),
                                    AlertDialogHelper.STYLE_ERROR).show();
                }
            }
        } else {
            showHotelsOnMap(null);
        }
    }

    protected final void refreshCityName() {
        // Does nothing without an option or a location. Otherwise it goes through setCityName,
        // which also writes the name back into loc.
        if (searchOption != null && searchOption.loc != null) {
            setCityName(searchOption.loc.getCity());
        }
    }

    private void showHotelsOnMap(ArrayList<Hotel> targets) {
        // Only the map fragment can draw hotels; for any other fragment the call is dropped.
        if (currentFragment != null && currentFragment instanceof HotelMapFragment) {
            ((HotelMapFragment) currentFragment).showHotels(targets, searchOption);
        }
    }

    @Override
    public final void onLocationReceived(InnLocation location) {
        if (location != null) {
            searchOption.loc = location;

            setCityName(searchOption.loc.getCity());

            if (currentFragment != null) {
                ((HotelMapFragment) currentFragment).setMyLocation(location);

                ((HotelMapFragment) currentFragment).moveTo(location);
            }

            // init Funnel
            if (contentFragment == null) {
                contentFragment = FunnelActivity.newInstance(searchOption, this);
                showFragment(R.id.fragment_content, contentFragment);
            }

            searchHotels(searchOption);
        } else {
            AlertDialogHelper.make(HotelSearchActivity.this,
                    "获取位置失败,请手动选择城市~",
                    AlertDialogHelper.STYLE_ERROR).show();
            // open city picker
            openCityList();

        }
        // Runs after both branches, so the locating dialog is closed whether or not a location
        // arrived.
        if (locatingDialog != null && locatingDialog.isShowing()) {
            locatingDialog.dismiss();
        }
    }

    protected final void openCityList() {
        // The chosen city comes back through onActivityResult under cityRequestCode.
        startActivityForResult(
                new Intent(HotelSearchActivity.this, CityListActivity.class),
                cityRequestCode);
    }

    @Override
    protected final void searchByLocation() {
        // Uses the same rule as onCreate: missing or non-positive coordinates start locating with
        // the dialog; otherwise the search runs at once.
        if (searchOption.loc == null || searchOption.loc.getLatitude() <= 0
                || searchOption.loc.getLongitude() <= 0) {
            InnmallApp.getInstance().locationManager.addListener(this);
            InnmallApp.getInstance().locationManager.startLocating();
            showLocatingDialog();
        } else {
            searchHotels(searchOption);
        }
    }

    public final void searchHotels(SearchOption searchOption) {
        // Cancels any running plain search first, so searchTask always refers to the newest one.
        // Results go to a SearchResultListener, and the task runs on TaskRunner.
        if (searchTask != null) {
            searchTask.cancel();
        }
        searchTask = new SearchTask(this, this, searchOption);
        searchTask.setResultListener(new SearchResultListener(this));
        TaskRunner.submit(searchTask);
    }

    private void applyLocation(LocationChoice locationChoice) {
        // Moves the search to a picked place and runs it as locationSearchTask with a
        // LocationSearchResultListener; a null choice is ignored.
        if (locationChoice == null) {
            return;
        }

        searchOption.from = "1";
        // A pick without a city borrows the current location's city. For example, if the current
        // location is in city A and the pick has an empty city, the pick becomes city A before it
        // replaces loc.
        if (TextUtils.isEmpty(locationChoice.location.getCity()) && searchOption.loc != null &&
                !TextUtils.isEmpty(searchOption.loc.getCity())) {
            locationChoice.location.setCity(searchOption.loc.getCity());
        }
        searchOption.loc = locationChoice.location;
        searchOption.showDialog = false;
        if (locationSearchTask != null) {
            locationSearchTask.cancel();
        }
        locationSearchTask = new SearchTask(this, this, searchOption);
        locationSearchTask.setResultListener(new LocationSearchResultListener(this));

        TaskRunner.submit(locationSearchTask);
    }

    /**
     * Search hotel by new location.
     */
    public final void resetSearchWithLocation(InnLocation location) {
        // Ignores null locations and non-positive coordinates. reset() also drops the filters, so
        // they are kept aside and put back; the dates and scene survive reset, from becomes empty
        // and the dialog is turned on.
        if (location != null) {
            if (location != null && location.getLatitude() > 0
                    && location.getLongitude() > 0) {
                HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = searchOption.funnels;
                searchOption.reset();
                searchOption.loc = location;
                searchOption.from = "";
                // use new location , show dialog
                searchOption.showDialog = true;
                if (funnels != null)
                    searchOption.funnels = funnels;
                searchHotels(searchOption);
            }
        }
    }

    @Override
    public final void openFunnel() {
        // Stores the current results in the app, keyed by FunnelActivity.class, then starts that
        // screen with the option.
        InnmallApp.getInstance().putData(hotels, FunnelActivity.class);
        FunnelActivity.start(this, searchOption);
    }

    @Override
    public final void onFunnelsChanged(Object results, int type) {
        HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = (HashMap<Integer, ArrayList<FunnelForm.FunnelItem>>) results;
        searchOption.funnels = funnels;
        searchOption.categoty = type;

        // Falls back to the last known location when the current one is missing or has negative
        // coordinates; a null fallback leaves loc as it was.
        if (searchOption.loc == null || searchOption.loc.getLatitude() < 0
                || searchOption.loc.getLongitude() < 0) {
            InnLocation lastKnownLocation = InnmallApp.getInstance().locationManager.getLastLocation();
            if (lastKnownLocation != null) {
                searchOption.loc = lastKnownLocation;
            }
        }

        if (currentFragment != null) {
            ((HotelMapFragment) currentFragment).haveZoomed = false;
            if (type == 2) {
                ((HotelMapFragment) currentFragment).setCategoryMode(true);
            } else {
                ((HotelMapFragment) currentFragment).setCategoryMode(false);
            }
            Log.i("Funnel ", "setHaveZoomed = false");
        }

        if (hotels != null) {
            refreshHotels(true);
        } else {
            searchHotels(searchOption);
        }
    }

    @Override
    public final void onLocationPicked(Object result) {
        if (result != null && result instanceof LocationChoice) {
            applyLocation((LocationChoice) result);

            viewMode = 1;

        }
    }

    protected final void showHotelsNearby() {
        // Gives the map null hotels with the current option; when the map fragment is absent, an
        // alert is shown instead.
        if (currentFragment != null && currentFragment instanceof HotelMapFragment) {
            ((HotelMapFragment) currentFragment).showHotels(null, searchOption);
        } else {
            AlertDialogHelper.make(HotelSearchActivity.this, "当前位置没有酒店~", AlertDialogHelper.STYLE_ERROR).show();
        }
    }


    @Override
    protected final void showMessage(String message,
                                     View.OnClickListener clickListener) {
        // Without a network connection, the given message is replaced by the network error text;
        // the click listener is passed on either way.
        if (CouponUtils.isNetworkAvailable(InnmallApp.getInstance())) {
            super.showMessage(message, clickListener);
        } else {
            super.showMessage(getString(R.string.error_network),
                    clickListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; anything else falls through to the base class call
        // alone.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case cityRequestCode:
                    if (data != null) {
                        // Local alias of the same option object, so the changes below land in the
                        // field.
                        SearchOption searchOption = this.searchOption;
                        City selectedCtiy = (City) data.getSerializableExtra("city");
                        InnLocation current = (InnLocation) data
                                .getSerializableExtra("currentCity");
                        // A city with both coordinate strings is searched from its centre as type
                        // 2 with from "2"; otherwise the "currentCity" location is used as type 1
                        // with from "1". If neither is present, no search runs, but the resets
                        // below still happen.
                        if (selectedCtiy != null && !TextUtils.isEmpty(selectedCtiy.latitude) &&
                                !TextUtils.isEmpty(selectedCtiy.longitude)) {
                            InnLocation cityCenter = new InnLocation();
                            // Coordinates arrive as strings and are parsed to doubles here.
                            cityCenter.setLatitude(Double.parseDouble(selectedCtiy.latitude));
                            cityCenter.setLongitude(Double.parseDouble(selectedCtiy.longitude));
                            cityCenter.setCity(selectedCtiy.cityName);
                            cityCenter.setAddress(selectedCtiy.cityName + "(市中心)");
                            cityCenter.setType(2);
                            cityText.setText(cityCenter.getCity());
                            searchOption.loc = cityCenter;
                            searchOption.from = "2";
                            searchOption.showDialog = true;
                            searchHotels(searchOption);
                        } else if (current != null) {
                            current.setType(1);
                            cityText.setText(current.getCity());
                            searchOption.loc = current;
                            searchOption.from = "1";
                            searchOption.showDialog = true;
                            searchHotels(searchOption);
                        }

                        ((HotelMapFragment) currentFragment).haveZoomed = false;
                        ((HotelMapFragment) currentFragment).setKeyword("");
                        if (contentFragment instanceof FunnelActivity) {
                            ((FunnelActivity) contentFragment).resetFunnel();
                        }

                    }
                    break;
                // Clears the hotel cache, then repeats the search with the current option, if one
                // exists.
                case 9:
                    if (this.searchOption != null) {
                        HotelCache.getInstance(this).clear();
                        searchHotels(this.searchOption);
                    }
                    break;
                case 1:// funnels changed
                    // Takes the filters from the result, refilters the held results with the empty
                    // alert, and then runs a location search centred on the current map centre.
                    if (data != null) {
                        HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = (HashMap<Integer, ArrayList<FunnelForm.FunnelItem>>) data
                                .getSerializableExtra("funnels");

                        this.searchOption.funnels = funnels;
                        refreshHotels(true);

                        if (currentFragment instanceof HotelMapFragment) {
                            LocationChoice choice = new LocationChoice();
                            choice.location = ((HotelMapFragment) currentFragment).mapCenter.getLocation();
                            choice.type = 1;
                            applyLocation(choice);
                        }

                    }
                    break;

                case 3:
                    if (data != null) {
                        InnLocation location = (InnLocation) data.getSerializableExtra("inLocation");
                        // Only a location with positive coordinates starts a new search; it is
                        // marked type 3, and resetSearchWithLocation keeps the filters.
                        if (location != null && location.getLatitude() > 0 && location
                                .getLongitude() > 0) {
                            location.setType(3);
                            resetSearchWithLocation(location);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public final void setCityName(String cityName) {
        // The title text is updated through the handler message, while the option's location
        // receives the name directly; with no option or location, only the message is sent.
        Message message = Message.obtain();
        message.what = 0x31;
        message.obj = cityName;
        handler.sendMessage(message);
        if (searchOption != null && searchOption.loc != null) {
            searchOption.loc.setCity(cityName);
        }
    }

    public void onEventMainThread(SixForFiveEvent event) {
        // Nothing happens unless the manager reports an activity. Then the promotion button is
        // shown and at most one popup path runs: while ssfDialog is showing, the event is handed
        // to its dismiss listener; otherwise the first popup is shown once, with its flag saved
        // before showing; otherwise FiveCoinDialog appears when duration is positive and the
        // dialog message is non-empty.
        if (SixForFiveManager.getInstance().hasActivity()) {
            promotionButton.setVisibility(View.VISIBLE);
            promotionButton.setOnClickListener(this);
            if (ssfDialog != null && ssfDialog.isShowing()) {
                ssfDialog.setOnDismissListener(new SsfDialogDismissListener(this, event));
            } else if (!UserManager.isFlagSet(
                    InnmallApp.getInstance(), "SSF_DIALOG_SHOWED")) {
                // shown only the first time
                UserManager.setFlag(InnmallApp.getInstance(),
                        "SSF_DIALOG_SHOWED");
                new FirstPopupDialog(this).show();
            } else if (event.duration > 0
                    && SixForFiveManager.getInstance().getInfo().dialog != null
                    && !TextUtils.isEmpty(SixForFiveManager.getInstance().getInfo().dialog.msg)) {
                FiveCoinDialog.show(this, SixForFiveManager.getInstance().getInfo().dialog);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The city tool opens the list only while enabled, and the promotion button does nothing
        // while the manager has no info.
        switch (v.getId()) {
            case R.id.usercenter_rb:
                UsersCenterActivity.start(HotelSearchActivity.this);
                ActivityTransitions.applyOpenTransition(this);
                break;
            case R.id.promotion_rb:
                if (SixForFiveManager.getInstance().getInfo() != null) {
                    WebViewActivity
                            .start(HotelSearchActivity.this,
                                    SixForFiveManager.getInstance().getInfo().activityurl);
                }
                break;
            case R.id.ly_tool_city:

                if (cityToolView.isEnabled()) {
                    startActivityForResult(new Intent(HotelSearchActivity.this,
                            CityListActivity.class), cityRequestCode);
                }
                break;

            default:
                break;
        }
    }

    public final String getSortOrder() {
        return sortOrder;
    }

    public final void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void openHotelDetail(Hotel hotel) {
        openHotelDetailAt(hotel, -1);
    }

    public final void openHotelDetailAt(Hotel hotel, int mapindex) {
        // Records the map index before opening the detail screen with the option's check-in and
        // check-out dates.
        this.hotelIndex = mapindex;
        HotelDetailWrapActivity.start(this, hotel, searchOption.in, searchOption.out);
    }


    public static Intent createIntent(Context context, SearchOption searchOption) {
        // The option travels as a Serializable extra under "mSearchOption", the key that
        // loadSearchOption and onCreate read.
        Intent intent = new Intent(context, HotelSearchActivity.class);
        intent.putExtra("mSearchOption", searchOption);
        return intent;
    }

    public static void start(Context context, SearchOption searchOption) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        intent.putExtra("mSearchOption", searchOption);
        context.startActivity(intent);
    }

    public static void startWithLocation(Context context, SearchOption searchOption,
                                         InnLocation loc) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        // Writes loc into the caller's own option object before packing it, and also adds the
        // location under "innLocation".
        searchOption.loc = loc;
        intent.putExtra("mSearchOption", searchOption);
        intent.putExtra("innLocation", loc);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the promotion button whenever the manager reports an activity; nothing here hides
        // it again.
        refreshUserCenterIcon();
        if (SixForFiveManager.getInstance().hasActivity()) {
            promotionButton.setVisibility(View.VISIBLE);
            promotionButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels all pending helper alerts when the screen leaves the foreground.
        AlertDialogHelper.cancelAll();
    }

    /**
     * Time in milliseconds of the last back press that did not exit.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms finishes the activity; otherwise the time is stored
        // and a hint is shown. For example, presses at 10000 and 11500 ms differ by 1500, which is
        // under 2000, so the activity finishes. Back is always consumed, and other keys go to the
        // base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    // Press back twice to exit, a single press shows a toast.
                    if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                        finish();
                    } else {
                        lastBackPressTime = System.currentTimeMillis();
                        AlertDialogHelper.make(HotelSearchActivity.this, "再按一次退出程序",
                                AlertDialogHelper.STYLE_INFO).show();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page name last reported to PageLogger as started.
     */
    private String lastMode;

    protected final void logViewMode() {
        // Logs only when both a fragment and results exist. The first report only starts a page; a
        // change ends the old page and starts the new one; the same mode logs nothing. For
        // example, lastMode "map" and now "list" gives onPageEnd("map") then onPageStart("list").
        if (currentFragment != null && hotels != null) {
            String mode = null;
            if (currentFragment instanceof HotelMapFragment) {
                mode = "map";
            } else if (currentFragment instanceof HotelListFragment) {
                mode = "list";
            }
            if (!TextUtils.isEmpty(mode)) {
                if (TextUtils.isEmpty(lastMode)) {
                    PageLogger.onPageStart(mode);
                } else {
                    if (!TextUtils.equals(mode, lastMode)) {
                        PageLogger.onPageEnd(lastMode);

                        PageLogger.onPageStart(mode);
                    }
                }
                lastMode = mode;
            }
        }
    }


    @Override
    public final void onFunnelNoticeAction(int action) {
        // Action 1 raises the location button's bottom margin only while it is tagged "bottom",
        // then retags it "top", so repeating the action changes nothing. Action 2 has the map
        // reset the button, and other actions are ignored.
        switch (action) {
            case 1:
                if (currentFragment != null) {
                    HotelMapFragment mapFragment = (HotelMapFragment) currentFragment;
                    // move the location button from its bottom position up to the top one
                    Object tag = mapFragment.locationButton.getTag(R.id.hotel_funnel_notice);
                    if (tag != null && TextUtils.equals((String) tag, "bottom")) {
                        Log.e("add notice ", "================= top");
                        Resources resources = mapFragment.getActivity().getResources();
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) mapFragment.locationButton.getLayoutParams();
                        layoutParams.bottomMargin = resources.getDimensionPixelSize(
                                R.dimen.inn_hotel_map_location_bottom_height_notice);
                        mapFragment.locationButton.setLayoutParams(layoutParams);
                        mapFragment.locationButton.setTag(R.id.hotel_funnel_notice, "top");
                    }
                }
                break;
            case 2:

                if (currentFragment != null) {
                    ((HotelMapFragment) currentFragment).resetLocateButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void enableCityTool() {
        // Turns on the city picker that onCreate disabled.
        cityToolView.setEnabled(true);
    }

    @Override
    public final void showFunnel() {
        // Creates and shows the funnel fragment if it is missing; otherwise an existing
        // FunnelActivity is reset.
        if (contentFragment == null) {
            contentFragment = FunnelActivity.newInstance(searchOption, this);
            showFragment(R.id.fragment_content, contentFragment);
        } else {
            if (contentFragment instanceof FunnelActivity)
                ((FunnelActivity) contentFragment).resetFunnel();
        }
    }

    @Override
    public final void onKeywordSelected(String text) {

        // -1 means the text matched no condition; empty text returns before any lookup.
        int categoryId = -1;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (contentFragment instanceof FunnelActivity) {
            FunnelActivity funnelActivity = (FunnelActivity) contentFragment;
            if (funnelActivity.funnelForm != null && funnelActivity.funnelForm.getContitions() != null &&
                    funnelActivity.funnelForm.getContitions().size() > 3) {
                ArrayList<FunnelForm.Condition> funnelConditions = new ArrayList<FunnelForm.Condition>(
                        funnelActivity.funnelForm.getContitions().size());
                funnelConditions.clear();
                funnelConditions.addAll(funnelActivity.funnelForm.getContitions().get(3));
                // the index of the condition holding the keyword becomes the category
                outer:
                for (int i = 0; i < funnelConditions.size(); i++) {
                    FunnelForm.Condition condition = funnelConditions.get(i);
                    ArrayList<FunnelForm.FunnelItem> items = condition.getCondition();
                    if (items != null && items.size() > 0) {
                        for (FunnelForm.FunnelItem item : items) {
                            if (TextUtils.equals(text, item.getValue())) {
                                categoryId = i;
                                break outer;
                            }
                        }
                    }
                }
            }

            if (currentFragment != null) {
                // Only index 2 turns category mode on, matching the type 2 rule in
                // onFunnelsChanged.
                if (categoryId == 2) {
                    ((HotelMapFragment) currentFragment).setCategoryMode(true);
                } else {
                    ((HotelMapFragment) currentFragment).setCategoryMode(false);
                }
            }

            ((FunnelActivity) contentFragment).selectCategory(categoryId);
        }

    }


    /** Dates, place, filters (by form group) and category of a search. */
    public static class SearchOption implements Serializable {
        /**
         * in and out are dates; when set by default here, they use the yyyy-MM-dd pattern. This
         * activity sets from to "1", "2" or the empty string.
         */
        public String in, out, from, scene, resultcount;
        public InnLocation loc;
        /**
         * False for options from an intent or a picked location; true after a city result and in
         * resetSearchWithLocation.
         */
        public boolean showDialog;
        /**
         * Chosen filter items keyed by form group; FunnelFilter applies them in refreshHotels.
         */
        public HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels;
        /**
         * Set from the funnel type in onFunnelsChanged and cleared to 0 by reset.
         */
        public int categoty;

        /** Forgets the place, the filters and the flags; the dates and the scene stay. */
        public void reset() {
            loc = null;
            from = null;
            resultcount = null;
            showDialog = false;
            funnels = null;
            categoty = 0;
        }
    }
}
