/*
 * Shows the home screen with three service tiles and a navigation drawer, all built from the
 * services response that the application object holds. onCreate sends the user back to
 * SplashActivity when that response is missing. Otherwise it fills the tile labels from the
 * response, builds the drawer and checks permissions, in that order. The tile names saved in
 * initServiceText are passed on as toolbar titles when a tile opens its service screen. Drawer
 * clicks are mapped by position to screens, a dial intent, web pages under the API base URL, or
 * logout.
 */
package com.cyvirex.neatbeans.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.interfaces.PermissionResult;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.SERVICES;
import com.cyvirex.neatbeans.utils.imagehandling.ImageUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to its own drawer's item clicks, because initDrawer registers this instance with
 * withOnDrawerItemClickListener(this).
 */
public class HomeScreenActivity extends BaseActivity
        implements Drawer.OnDrawerItemClickListener
{
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvLaundry)
    TextView tvLaundry;
    @BindView(R.id.llLaundry)
    LinearLayout llLaundry;
    @BindView(R.id.tvMaid)
    TextView tvMaid;
    @BindView(R.id.llCleaning)
    LinearLayout llCleaning;
    @BindView(R.id.tvHandyman)
    TextView tvHandyman;
    @BindView(R.id.llHandyman)
    LinearLayout llHandyman;

    /**
     * Built only on the path where a services response exists, so it stays null when onCreate
     * redirects to the splash screen; onBackPressed checks for that null.
     */
    private Drawer mDrawer;
    private ViewGroup nav_header_main;

    /**
     * Taken from the application's cached response and set only when onCreate does not redirect.
     */
    private List<Service> serviceList;
    /**
     * These three fields hold the server-supplied display names of the three services, kept so
     * that onClick can pass them as toolbar titles. Each stays null if the response has no service
     * with the matching ID.
     */
    private String strLaundry;
    private String strMaid;
    private String strHandyman;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.str_title_home);
        centerTitle(mToolbar);

        // Without a cached services response there is nothing to build the tiles from, so control
        // goes to SplashActivity. None of the init methods run on that path.
        if (null == getApp().getServicesResponse())
        {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // clear the existing task
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // close the activities above it in the stack
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // If the Activity is already running, receiving the new intent
            // instead of creating a new one
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
            // Ends this instance right after the redirect, so the half-built home screen is not
            // left running.
            finish();
        }
        else
        {
            // The tile labels are filled first; the drawer and the permission check do not read
            // the service list.
            serviceList = getApp().getServicesResponse().getServices();
            initServiceText();
            initDrawer();
            updatePermissions();
        }
    }

    /**
     * Matches each service by comparing its string ID with the enum number turned into text. For
     * example, if LAUNDRY_AND_DRYCLEANING.getNum() were 1, only a service whose ID is exactly "1"
     * would fill the laundry tile. Services with other IDs are ignored. A tile with no match keeps
     * its layout text, and its stored name stays null. If two services share an ID, the later one
     * in the list wins.
     */
    private void initServiceText()
    {
        for (Service service :
                serviceList)
        {
            if (service.getServiceID().equals(String.valueOf(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum())))
            {
                tvLaundry.setText(service.getServiceName());
                strLaundry = service.getServiceName();
            }
            else if (service.getServiceID().equals(String.valueOf(SERVICES.CLEANING_AND_MAID_SERVICE.getNum())))
            {
                tvMaid.setText(service.getServiceName());
                strMaid = service.getServiceName();
            }
            else if (service.getServiceID().equals(String.valueOf(SERVICES.HANDYMAN_SERVICE.getNum())))
            {
                tvHandyman.setText(service.getServiceName());
                strHandyman = service.getServiceName();
            }
        }
    }

    /**
     * Requests the whole group only when the check reports that not all seven are granted. When
     * permission is in place, either at once or through the grant callback, old local images are
     * deleted. If permission is denied, nothing happens and the images are kept.
     */
    private void updatePermissions()
    {
        boolean isGranted =isPermissionsGranted(
                this,
                new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }
        );

        if (!isGranted)
        {
            // The same seven permissions are requested again as one group; only the granted
            // callback goes on to deleteLocalImages.
            askCompactPermissions(
                    new String[]{
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    new PermissionResult()
                    {
                        @Override
                        public void permissionGranted()
                        {
                            deleteLocalImages();
                        }

                        // The denied and permanently denied callbacks both leave local images
                        // untouched and show nothing to the user.
                        @Override
                        public void permissionDenied()
                        {

                        }

                        @Override
                        public void permissionForeverDenied()
                        {

                        }
                    }
            );
        }
        else
            deleteLocalImages();
    }

    /**
     * Runs ImageUtil.deleteLocalImages on a new background thread so the file work stays off the
     * UI thread. The call returns at once, and nothing waits for the result or reports it. The
     * runnable holds the activity as the context for ImageUtil.
     */
    private void deleteLocalImages()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ImageUtil imageUtil = new ImageUtil(HomeScreenActivity.this);
                imageUtil.deleteLocalImages();
            }
        }).start();
    }

    private void initDrawer()
    {
        // Inflated without a parent; the view is then handed to the drawer builder as its header.
        nav_header_main = (ViewGroup) getLayoutInflater().inflate(R.layout.nav_header_main, null);

        // All eleven items share the same tint setup. Their order fixes the positions that
        // onItemClick switches on: the header is position 0 and the items run from 1 (track my
        // order) to 11 (logout). Adding, removing or reordering items here must be matched in
        // onItemClick.
        mDrawer =
                new DrawerBuilder()
                        .withActivity(this)
                        .withToolbar(mToolbar)
                        .withDisplayBelowStatusBar(true)
                        .withHeader(nav_header_main)
                        .withHeaderDivider(true)
                        .withSliderBackgroundColorRes(R.color.accent)
                        .withActionBarDrawerToggle(true)
                        .withActionBarDrawerToggleAnimated(true)
                        .withInnerShadow(false)
                        .addDrawerItems(
                                new PrimaryDrawerItem().withName(R.string.str_nav_track_my_order)
                                        .withIcon(R.drawable.ic_drawer_track_order)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_offers)
                                        .withIcon(R.drawable.ic_drawer_offer)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_rate_card)
                                        .withIcon(R.drawable.ic_drawer_rate)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_call_us)
                                        .withIcon(R.drawable.ic_drawer_call)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_chat_with_us)
                                        .withIcon(R.drawable.ic_drawer_chat)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_payment)
                                        .withIcon(R.drawable.ic_drawer_payment)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_my_address)
                                        .withIcon(R.drawable.ic_drawer_address)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_t_n_c)
                                        .withIcon(R.drawable.ic_drawer_terms)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_change_password)
                                        .withIcon(R.drawable.ic_drawer_change_pass)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_help)
                                        .withIcon(R.drawable.ic_drawer_help)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text),
                                new PrimaryDrawerItem().withName(R.string.str_nav_logout)
                                        .withIcon(R.drawable.ic_drawer_logout)
                                        .withIconTintingEnabled(true)
                                        .withIconColorRes(R.color.divider)
                                        .withSelectedIconColorRes(R.color.secondary_text)
                        )
                        .withOnDrawerItemClickListener(this)
                        .build();

        //set selection to none
        mDrawer.setSelection(-1L);
    }

    /**
     * Opens the screen for the tapped tile. It passes the SERVICES constant as the serializable
     * extra "service" and the server-supplied name as "toolbar_title". LaundryActivity reads both
     * keys to set its title and to find its child services.
     */
    @OnClick({R.id.llLaundry, R.id.llCleaning, R.id.llHandyman})
    public void onClick(View view)
    {
        Intent it = null;
        switch (view.getId())
        {
            case R.id.llLaundry:
                it = new Intent(this, LaundryActivity.class);
                it.putExtra("service", SERVICES.LAUNDRY_AND_DRYCLEANING);
                it.putExtra("toolbar_title", strLaundry);
                break;
            case R.id.llCleaning:
                it = new Intent(this, CleaningAndMaidActivity.class);
                it.putExtra("service", SERVICES.CLEANING_AND_MAID_SERVICE);
                it.putExtra("toolbar_title", strMaid);
                break;
            case R.id.llHandyman:
                it = new Intent(this, HandymanServiceActivity.class);
                it.putExtra("service", SERVICES.HANDYMAN_SERVICE);
                it.putExtra("toolbar_title", strHandyman);
                break;
        }
        startActivity(it);
    }

    /**
     * Subscribed to API error events with an empty body, so such events are received here and
     * dropped.
     */
    @Subscribe
    public void onEvent(ApiErrorWithMessageEvent event)
    {
    }

    /**
     * Positions count the header as 0, so case 1 is the first item. Web pages are built by
     * appending a fixed path to the API client's base URL; for example, a base of "X/" becomes
     * "X/offers" for the offers item.
     */
    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem)
    {
        Intent intent = new Intent();
        switch (position)
        {
            case 1:
                intent.setClass(this, TrackMyOrderActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", mApiClient.getBaseUrl() + "offers");
                startActivity(intent);
                break;
            case 3:
                intent.setClass(this, RateCardActivity.class);
                startActivity(intent);
                break;
            case 4:
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so it needs no call permission.
                intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.str_contact_number), null));
                startActivity(intent);
                break;
            case 5:
                intent.setClass(this, ChatActivity.class);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, AddressesActivity.class);
                startActivity(intent);
                break;
            case 8:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", mApiClient.getBaseUrl() + "terms");
                startActivity(intent);
                break;
            case 9:
                intent.setClass(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case 10:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", mApiClient.getBaseUrl() + "help");
                startActivity(intent);
                break;
            case 11:
                // logout() runs on its own thread while the login screen is started at once, so
                // navigation does not wait for logout to finish.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        logout();
                    }
                }).start();

                intent.setClass(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Closes the home screen once the login screen has been launched.
                finish();
                break;
        }

        // reset selected item to none
        mDrawer.setSelection(-1L, false);
        // After any click, the selection highlight is cleared without firing the listener again
        // (the false argument), and the drawer closes. Returning true tells the drawer library
        // that the click was handled.
        mDrawer.closeDrawer();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The null check covers the splash redirect path, where the drawer is never built. When
        // the drawer is open, back closes it instead of leaving the screen.
        if (null != mDrawer && mDrawer.isDrawerOpen())
            mDrawer.closeDrawer();
        else
            super.onBackPressed();
    }
}
