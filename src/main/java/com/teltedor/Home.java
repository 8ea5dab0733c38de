/*
 * Main tabbed screen shown after login. It puts the LoginResponse from the launching intent into
 * one bundle handed to all four tab fragments, and keeps the tab bar hidden until
 * updateTabHostVisibility is called. Tab icons are tinted through tabImageViewMap, with prevTab
 * remembering which icon to dim on the next switch. Each time the screen starts with a connection
 * it sends a version check and a notification-status request; reponseCallback may raise a
 * forced-update dialog and reponseNotifyCallback a store-download notice. Back presses walk nested
 * fragment stacks and tabs before offering to close.
 */
package com.teltedor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.teltedor.asynctask.HTTPAsynctask;
import com.teltedor.asynctask.HTTPNewAppNotifyAsynctask;
import com.teltedor.bo.HttpResponse;
import com.teltedor.bo.LoginResponse;
import com.teltedor.bo.VersionResponse;
import com.teltedor.fragments.InfoFragment;
import com.teltedor.fragments.MonitoringFragment;
import com.teltedor.fragments.SitesCamsFragment;
import com.teltedor.fragments.StatsFragment;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class Home extends BaseActivity implements IHTTPResponse {

    public FragmentTabHost mTabHost;
    /**
     * One bundle is shared by every tab, so each fragment gets the same LoginResponse, which is
     * null when the intent had no extras or no "data" entry.
     */
    Bundle b;
    LoginResponse loginResponseDAO;
    /**
     * Keyed by the exact tab label; filled in addTab and read whenever icons are tinted.
     */
    Map<String, ImageView> tabImageViewMap = new HashMap<String, ImageView>();
    ViewGroup rootView;
    /**
     * Label of the tab whose icon is currently tinted active; null until the first tab change.
     */
    private String prevTab;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // initView must run before setTabs, since tabs are added to the host only after its setup.
        initView();
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            loginResponseDAO = (LoginResponse) extras.getSerializable("data");

        }
        b = new Bundle();
        b.putSerializable("data", loginResponseDAO);
        setTabs();
        // Fonts are applied after setTabs so the inflated tab indicators inside mTabHost are
        // styled too.
        FontUtility.getInstance(this).updateFont(rootView, Home.this);
        FontUtility.getInstance(this).updateFont(mTabHost, Home.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so both requests repeat each time and the
        // update dialog can appear again; with no connection neither request is sent.
        if (Utils.isIntenetConnectionthere(Home.this)) {
            String url = UrlUtility.getVersionInfo();
            new HTTPAsynctask(Home.this, null, url, "CheckVersion",true).execute();

            String newAppNotifyUrl = UrlUtility.getNotificationStatus(Utils
                    .getFromSharedPreference("userName"));
            new HTTPNewAppNotifyAsynctask(Home.this, null, newAppNotifyUrl,"Notify",true)
                    .execute();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        rootView = (ViewGroup) findViewById(R.id.rootElement);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setVisibility(View.GONE);
        // Binds the host to the activity's fragment manager; each tab's fragment is placed in the
        // realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // The listener is set before any tab exists, so it also fires when the first added tab
        // becomes current, tinting that icon active.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                changeColor(tabId);
            }
        });
    }

    /**
     * Takes a View visibility constant; the bar starts GONE from initView.
     */
    public void updateTabHostVisibility(int visibility) {
        mTabHost.setVisibility(visibility);
    }

    /**
     * This order fixes the indices onBackPressed relies on: 0 Sites/Cams, 1 Stats, 2 Monitoring, 3
     * Info.
     */
    private void setTabs() {
        addTab("Sites/Cams", R.drawable.camera, SitesCamsFragment.class, b);
        addTab("Stats", R.drawable.stats, StatsFragment.class, b);
        addTab("Monitoring", R.drawable.monitoring, MonitoringFragment.class, b);
        addTab("Info", R.drawable.info, InfoFragment.class, b);
    }


    /**
     * The label serves as tab id and map key, so it must match the strings changeColor and
     * changePrevTabColor look up.
     */
    private void addTab(String labelId, int drawableId,
                        Class<?> activityClass, Bundle b) {
        TabHost.TabSpec spec = mTabHost.newTabSpec(labelId);
        View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(labelId);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        tabImageViewMap.put(labelId, icon);
        if (labelId.equalsIgnoreCase("info")) {
            icon.setPadding(0, 18, 0, 0);
        }
        // The inactive tint is set before addTab, so when the first tab is made current, the
        // active tint from the change listener is not overwritten.
        int color = getResources().getColor(R.color.tab_icon_inactive);
        icon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mTabHost.addTab(spec.setIndicator(tabIndicator), activityClass, b);
    }

    /**
     * Dims the old icon first, then tints the new one. For an unknown id it stops after dimming,
     * and prevTab keeps its old value. Example: moving from Stats to Info dims Stats, tints Info
     * and stores "Info".
     */
    public void changeColor(String tabName) {

        changePrevTabColor();

        ImageView image = tabImageViewMap.get(tabName);
        if (image == null) {
            return;
        }
        prevTab = tabName;
        int color = getResources().getColor(R.color.baseColor);
        image.getDrawable().setColorFilter(color,
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Every branch looks up the same prevTab key, so a listed label resolves to its icon when the
     * map holds it; any other label leaves image null and nothing is repainted.
     */
    private void changePrevTabColor() {
        ImageView image = null;
        int color = getResources().getColor(R.color.tab_icon_inactive);
        if (prevTab != null) {
            if (prevTab.equalsIgnoreCase("Sites/Cams")) {

                image = tabImageViewMap.get(prevTab);

            }
            if (prevTab.equalsIgnoreCase("Stats")) {

                image = tabImageViewMap.get(prevTab);

            }
            if (prevTab.equalsIgnoreCase("Monitoring")) {

                image = tabImageViewMap.get(prevTab);

            }
            if (prevTab.equalsIgnoreCase("Events")) {

                image = tabImageViewMap.get(prevTab);

            }

            if (prevTab.equalsIgnoreCase("Info")) {

                image = tabImageViewMap.get(prevTab);

            }
            if (image != null)
                image.getDrawable().setColorFilter(color,
                        PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * On tabs 0 and 3, the first visible fragment whose child manager has entries pops one, and
     * nothing else happens. Otherwise each press steps one tab left, 3 to 2 to 1 to 0, and tab 0
     * shows the exit dialog. super is never called, so back alone never closes the screen.
     */
    @Override
    public void onBackPressed() {
        int currentTab = mTabHost.getCurrentTab();
        if ((currentTab == 0) || (currentTab == 3)) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    FragmentManager childFragMan = fragment
                            .getChildFragmentManager();
                    if (childFragMan.getBackStackEntryCount() > 0) {
                        childFragMan.popBackStack();
                        return;
                    }
                }
            }

            if (currentTab != 0) {
                mTabHost.setCurrentTab(currentTab - 1);
            } else {
                showExitDialog();
            }
        } else {
            mTabHost.setCurrentTab(currentTab - 1);
        }
    }

    /**
     * Yes finishes Home and No only dismisses; back and outside touches cannot cancel the dialog.
     */
    public void showExitDialog() {
        android.app.AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to close?").setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        // The message view and buttons exist only after show(), so styling has to follow it.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface lightTypeface = FontUtility.getInstance(this).getFont("LIGHT");
        Typeface boldTypeface = FontUtility.getInstance(this).getFont("BOLD");
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(R.color.name_color));
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTypeface(boldTypeface);
        b.setTextColor(getResources().getColor(R.color.baseColor));
        Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setTypeface(boldTypeface);
        no.setTextColor(getResources().getColor(R.color.baseColor));
    }

    /**
     * The single button opens this app's own store listing, and the dialog cannot be cancelled, so
     * its only way out leads to the store.
     */
    public void showForceUpdateDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                String packageName = getPackageName();
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW);
                                    intent.setData(Uri
                                            .parse("https://play.google.com/store/apps/details?id="
                                                    + packageName));
                                    // Restricting the intent to the store app throws
                                    // ActivityNotFoundException when that app is missing; the
                                    // catch then opens the same page with any handler, such as a
                                    // browser.
                                    intent.setPackage("com.android.vending");
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException e) {
                                    Intent anfe = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + packageName));
                                    startActivity(anfe);
                                }
                            }
                        }).show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface lightTypeface = FontUtility.getInstance(this).getFont("LIGHT");
        Typeface boldTypeface = FontUtility.getInstance(this).getFont("BOLD");
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(R.color.name_color));
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTypeface(boldTypeface);
        b.setTextColor(getResources().getColor(R.color.baseColor));

    }

    @Override
    public void reponseCallback(Object o) {
        // A null response is ignored, and a server error is only logged.
        HttpResponse response = (HttpResponse) o;
        if (response != null) {

            try {
                if (response.isError()) {
                    //ignore error from server.
                    Log.d("Error", response.getErrorMessage());
                } else {
                    VersionResponse versionResponse = (VersionResponse) JsonUtil
                            .getInstance().fromJson(response.getResponseString(),
                                    VersionResponse.class);
                    if (versionResponse != null) {
                        // Stays "" if the package lookup fails, so any non-empty store version
                        // then shows the dialog.
                        String versionName = "";
                        try {
                            versionName = getPackageManager().getPackageInfo(
                                    getPackageName(), 0).versionName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String storeVersionName = "";
                        try {
                            storeVersionName = versionResponse
                                    .getAndroid();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Plain case-insensitive equality, not an ordering. "1.8.0" against
                        // "1.8.1" shows the dialog, and so does "1.9.0" against "1.8.1". A reply
                        // without a store version shows none.
                        if (storeVersionName != null && !versionName
                                .equalsIgnoreCase(storeVersionName)) {
                            // The dialog text is taken from the same reply through
                            // getFailureResponseString.
                            showForceUpdateDialog(versionResponse
                                    .getFailureResponseString());
                        }

                    }
                }
            } catch (Exception e) {
                // Malformed JSON or any other failure while handling the reply is printed, and no
                // dialog appears.
                e.printStackTrace();
            }

        }
    }

    /**
     * Built like the forced-update dialog but with a title and a No button; Yes opens a fixed
     * package id instead of this app's own.
     */
    public void showNewAppNotifyDialog(String msg) {
        android.app.AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Notification")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                String packageName = "com.provigil.vgs";
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW);
                                    intent.setData(Uri
                                            .parse("https://play.google.com/store/apps/details?id="
                                                    + packageName));
                                    intent.setPackage("com.android.vending");
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException e) {
                                    Intent anfe = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + packageName));
                                    startActivity(anfe);
                                }

                            }
                        })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface lightTypeface = FontUtility.getInstance(this).getFont("LIGHT");
        Typeface boldTypeface = FontUtility.getInstance(this).getFont("BOLD");
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(R.color.name_color));
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTypeface(boldTypeface);
        b.setTextColor(getResources().getColor(R.color.baseColor));
        Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setTypeface(boldTypeface);
        no.setTextColor(getResources().getColor(R.color.baseColor));

    }

    @Override
    public void reponseNotifyCallback(Object o) {
        // The response is not null-checked; a null one fails inside the try and is handled by the
        // catch below.
        HttpResponse response = (HttpResponse) o;
        try {
            String jsonString = response.getResponseString();
            // Drops a comma placed right before a closing brace, so {"status":"200",} is parsed as
            // {"status":"200"}.
            jsonString = jsonString.replace(",}", "}");
            JSONObject object = new JSONObject(jsonString);
            String userName = Utils
                    .getFromSharedPreference("userName");
            // && binds tighter than ||. Status "201" passes whatever the notification value, and
            // "notification" is then never read. Status "200" passes only with notification "F".
            // Any other status does nothing.
            if(object.getString("status").equalsIgnoreCase("201")||object.getString("status").equalsIgnoreCase("200")&&(object.getString("notification").equalsIgnoreCase("F"))){
                //implementation of new app notifcation dialog
                String url = UrlUtility.updateNotificationStatus(userName,"T",object.getString("status").equalsIgnoreCase("200")?object.getString("id"):"");
                // The shown flag is sent as "T" before the dialog appears, so the notice counts as
                // seen whatever the user picks. The id is sent only for status 200; for 201 an
                // empty string is passed.
                new HTTPNewAppNotifyAsynctask(Home.this, null, url,"Notify",true)
                        .execute();

                // DOWNLOAD opens the store page for the same fixed package as
                // showNewAppNotifyDialog and falls back to any viewer. CANCEL has no listener, so
                // it only closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("There is a new Sentinel App available \n on the Play Store. \n Note: The old App will be supported \n until September 15, 2020.")
                            .setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    String packageName = "com.provigil.vgs";
                                    try {
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW);
                                        intent.setData(Uri
                                                .parse("https://play.google.com/store/apps/details?id="
                                                        + packageName));
                                        intent.setPackage("com.android.vending");
                                        startActivity(intent);
                                    } catch (android.content.ActivityNotFoundException e) {
                                        Intent anfe = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                        + packageName));
                                        startActivity(anfe);
                                    }
                                }
                            }).setNegativeButton("CANCEL", null).setCancelable(false).create();
                // The message view exists only after show(). LinkMovementMethod makes any link
                // spans in it respond to taps; the text is centred and padded in pixels.
                dialog.show();
                ((TextView)dialog.findViewById(android.R.id.message)).setLinksClickable(true);
                ((TextView)dialog.findViewById(android.R.id.message)).setClickable(true);
                ((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                ((TextView)dialog.findViewById(android.R.id.message)).setPadding(15,25,15,15);
                ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Typeface boldTypeface = FontUtility.getInstance(this).getFont("BOLD");
                b.setTypeface(boldTypeface);
                b.setTextColor(getResources().getColor(R.color.baseColor));
                Button bNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                bNegative.setTypeface(boldTypeface);
                bNegative.setTextColor(getResources().getColor(R.color.baseColor));
            }



        } catch (Exception e1) {
            // A null response, bad JSON, or a missing key such as "id" for status 200 ends up here
            // before any request is sent or any dialog is shown.
            e1.printStackTrace();

        }

    }
}
