/*
 * Signs the user in with one GET built from the trimmed user name, the password and the device ID,
 * sent through HTTPAsynctask, whose reply arrives in reponseCallback. That reply passes two checks
 * in turn, transport then server status, and any failure ends in a toast that leaves the form as
 * it was. On success the user name, user type and keep-logged-in choice go to preferences, the
 * sites go to SitesUtil, and control passes to Home.
 */
package com.teltedor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teltedor.asynctask.HTTPAsynctask;
import com.teltedor.bo.HttpResponse;
import com.teltedor.bo.LoginResponse;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.mvp.BasePresenter;
import com.teltedor.mvp.MvpActivity;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

/**
 * The launcher. Signs the user in and opens Home with the LoginResponse under "data". A session
 * message left by the inactivity logout is shown once.
 */
public class LoginActivity extends MvpActivity<BasePresenter> implements IHTTPResponse {

    EditText editUserName, editPassword;
    CheckBox checkKeepMeLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editPassword = (EditText) findViewById(R.id.editPassword);
        checkKeepMeLoggedIn = (CheckBox) findViewById(R.id.checkKeepMeLoggedIn);
        FontUtility.getInstance(this).updateFont((ViewGroup) findViewById(R.id.rootElement), this);

        // The extra comes from JobSchedulerService, and the preference copy covers a launch
        // without it. Removing the preference after the toast stops the message from showing again
        // on the next launch.
        String sessionMessage = getIntent().getStringExtra("session_time_out");
        if (sessionMessage == null) {
            sessionMessage = Utils.getFromSharedPreference("session_time_out");
        }
        if (sessionMessage != null) {
            Utils.showToast(sessionMessage, this);
            Utils.removeSharedPrefs("session_time_out");
        }

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the request runs through HTTPAsynctask with this activity as its
        // IHTTPResponse.
        return null;
    }

    private void login() {
        String userName = editUserName.getText().toString().trim();
        // Only the user name is trimmed, so spaces around the password are sent as typed.
        String password = editPassword.getText().toString();
        // A user name of only spaces counts as empty after the trim.
        if (userName.length() == 0 || password.length() == 0) {
            Utils.showToast("Please enter username and password", this);
            return;
        }
        Utils.hideKeyboard(this, editPassword);
        String url = UrlUtility.getLoginUrl(userName, password, Utils.getDeviceID(this));
        new HTTPAsynctask(this, null, url, ACTION_LOGIN, true).execute();
    }

    @Override
    public void reponseCallback(Object result) {
        HttpResponse response = (HttpResponse) result;
        if (response == null || response.isError()) {
            // A null reply gets the generic text; otherwise the reply's own error text is shown.
            Utils.showToast(response == null ? "Login failed" : response.getErrorMessage(), this);
            return;
        }
        LoginResponse loginResponse = (LoginResponse) JsonUtil.getInstance()
                .fromJson(response.getResponseString(), LoginResponse.class);
        // The compare ignores case, so "success" passes; a parsed reply with a null status fails.
        if (loginResponse == null || !"SUCCESS".equalsIgnoreCase(loginResponse.getStatus())) {
            Utils.showToast(loginResponse == null ? "Login failed" : loginResponse.getMessage(), this);
            return;
        }
        // The name is read from the field again, not from the request. The box is saved as "true"
        // or "false", which is the value JobSchedulerService tests.
        Utils.saveToSharedPreference("userName", editUserName.getText().toString().trim());
        Utils.saveToSharedPreference("userType", loginResponse.getUserType());
        Utils.saveToSharedPreference("KeepMeLoggedIn", String.valueOf(checkKeepMeLoggedIn.isChecked()));
        SitesUtil.getInstance().setSiteList(loginResponse.getSites());

        Bundle extras = new Bundle();
        extras.putSerializable(DATA, loginResponse);
        launchActivity(Home.class, extras, IAnimations.LEFT_TO_RIGHT);
        // Finishing takes login off the back stack, so Back from Home does not return here.
        finish();
    }

    @Override
    public void reponseNotifyCallback(Object data) {
    }
}
