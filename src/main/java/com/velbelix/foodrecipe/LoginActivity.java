/*
 * Lets the user log in to or out of Facebook and, after a login, registers the Facebook account
 * with the app's server. onCreate wires the login button, which acts on whether a Facebook access
 * token exists, and registers a callback that CallbackManager can only deliver because
 * onActivityResult forwards results to it. A successful login starts sendRegis with the server
 * URL, Facebook id and name, but only when no server user id is saved yet; if the Profile is not
 * loaded yet, a one-shot ProfileTracker waits for it. sendRegis stores the returned user id, hands
 * it back as the activity result and closes the screen, while onResume sets the title, privacy
 * link and avatar from the token state.
 */
package com.velbelix.foodrecipe;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.fragments.LovedFragment;
import com.velbelix.foodrecipe.fragments.MoreFragment;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = FeedFragment.class.getSimpleName();
    private CallbackManager callbackManager;

    /**
     * This is a layout rather than a Button. Its label TvFacebook switches between login and
     * logout text depending on whether a token exists.
     */
    private RelativeLayout loginButton;
    /**
     * Holds the server user id. The code treats an empty saved value as not registered, both when
     * deciding whether to register and when filling in the profile.
     */
    public AppPreference appPreference;
    ImageView imgClose,imgUserProfile;
    TextView tvNameUser,tvTiTle,tvPrivacy;
    TextView TvFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        appPreference=new AppPreference(this);
        loginButton=(RelativeLayout)findViewById(R.id.btnFacebook);
        tvNameUser=(TextView)findViewById(R.id.tvNameUser);
        imgUserProfile=(ImageView)findViewById(R.id.imgUserProfile);
        tvTiTle=(TextView)findViewById(R.id.tvTiTleLoginF);
        TvFacebook=(TextView)findViewById(R.id.TvFacebook);
        imgClose=(ImageView)findViewById(R.id.imgCloseF);
        tvPrivacy=(TextView)findViewById(R.id.tvPrivacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentWebview=new Intent(LoginActivity.this,WebActivity.class);
                startActivity(intentWebview);
                overridePendingTransition(R.anim.slide_in_up,R.anim.fadeout);
            }
        });
        // Initialize the Facebook SDK
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        // Get callbackManager
        callbackManager = CallbackManager.Factory.create();
        // Get LoginManager
         loginManager = LoginManager.getInstance();
        // The label is chosen once, from the token at creation time, and onResume does not update
        // it.
        if (AccessToken.getCurrentAccessToken()==null){
            TvFacebook.setText(getResources().getString(R.string.text_facekbook_login));
        }
        else {
            TvFacebook.setText(getResources().getString(R.string.text_facekbook_logout));
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no token the button asks for login with the email and public_profile read
                // permissions. The result comes back through onActivityResult to the callback
                // registered below.
                if(AccessToken.getCurrentAccessToken()==null) {

                    List<String> permissionNeeds = new ArrayList<>();
                    permissionNeeds.add("email");
                    permissionNeeds.add("public_profile");
                    loginManager.logInWithReadPermissions(LoginActivity.this, permissionNeeds);
                }else {
                    // Logout clears the Facebook session and the saved server user id, calls the
                    // static hooks of LovedFragment and MoreFragment with this context, then
                    // closes without setting a result.
                    LoginManager.getInstance().logOut();
                    appPreference.saveID_USER("");
                   tvNameUser.setText(getString(R.string.text_name_no_login));
                    LovedFragment.setViewCheckLogin(LoginActivity.this);
                    MoreFragment.setImageUserMore(LoginActivity.this);
                    LoginActivity.this.finish();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        // Callback registration
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("Facebook Login", "onSuccess");
                AccessToken accessToken = loginResult.getAccessToken();
                // The current Profile can still be null right after login because the SDK loads it
                // separately, so the else branch waits for it.
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                   // Registration runs only when no server user id is saved. A login while an id
                   // is stored does nothing further here, and the screen stays open.
                   if (appPreference.getID_USER().equals("")){
                       new sendRegis().execute(Consts.url_feed_recipe_data,profile.getId(),profile.getName());
                   }
                } else {
                    // Wait for the profile to load before registering the user
                    ProfileTracker profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(
                                Profile oldProfile,
                                Profile currentProfile) {
                            // Stopping first makes the tracker fire only once, so later profile
                            // changes do not start another registration.
                            this.stopTracking();
                            Profile.setCurrentProfile(currentProfile);
                            if (appPreference.getID_USER().equals("")){

                                new sendRegis().execute(Consts.url_feed_recipe_data,currentProfile.getId().toString(),currentProfile.getName());
                            }

                        }
                    };
                    profileTracker.startTracking();
                }


            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in onCreate is never called,
        // since the Facebook login screen returns its result to this activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
        /**
         * Assigned in onCreate before any click handler or callback can read it.
         */
        com.facebook.login.LoginManager loginManager;
    /**
     * Registers the Facebook user with the server, taking the URL, the Facebook id and the display
     * name as its parameters in that order. doInBackground stores the raw reply in the response
     * field and returns null, so onPostExecute reads the field rather than its argument.
     */
    public class sendRegis extends AsyncTask<String, Void, String> {
        private String response = null;

        JSONObject jsonObject;
        JSONArray jsonArray;
        private String strName="";
        private String strID= "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hiding the button while the request runs keeps the user from starting a second login
            // or a logout. The finally block in onPostExecute shows it again on every outcome.
            loginButton.setVisibility(View.INVISIBLE);
        }
        @Override
        protected String doInBackground(String... f_url) {
            try {
                strName=f_url[2];
                strID=f_url[1];
                // The request body is built from the fixed values "user", "register" and
                // "Android", the device UDID from AppPreference and the Facebook id. The name is
                // kept only for the result intent.
                response = ApiCall.POST(f_url[0],
                    RequestBuilder.setRegister("user","register","Android",
                            appPreference.getUDID(),f_url[1]));
                Consts.myLog("response + regis", response);
            } catch (IOException e) {
                e.printStackTrace();
                // On an IOException, response stays null and the Facebook session is logged out.
                // onPostExecute then shows the no-connection toast, and the user has to log in
                // again.
                Log.e(TAG + "time out ", "time out 10 SECONDS");
                LoginManager.getInstance().logOut();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {

            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {

                        // getString throws JSONException when a key is missing, which reaches the
                        // catch below, logs out of Facebook and shows the toast.
                        String Status = jsonObject.getString("Status");
                        // Only the exact text True, after trimming, counts as success. Any other
                        // status logs out of Facebook and keeps the screen open.
                        if (Status.trim().equals("True")) {
                            String idUser=jsonObject.getString("user_id").trim();
                            appPreference.saveID_USER(idUser);
                            // Loads the large Graph API picture for the Facebook id into the
                            // avatar, using img_user both as the placeholder and on error.
                            Picasso.with( LoginActivity.this).load("https://graph.facebook.com/" + strID + "/picture?type=large")
                                    .placeholder(R.drawable.img_user)
                                    .error(R.drawable.img_user).into(imgUserProfile);
                            // The starting activity receives user_id, fackbook_id and name along
                            // with RESULT_OK, so these keys are the contract with whoever launched
                            // this screen.
                            Intent intent=new Intent();
                            intent.putExtra("user_id",idUser);
                            intent.putExtra("fackbook_id",strID);
                            intent.putExtra("name",strName);
                            LoginActivity.this.setResult(RESULT_OK, intent);
                            LoginActivity.this.finish();
                        }else {

                        LoginManager.getInstance().logOut();
                    }
                }

                } else {

                    Toast.makeText(LoginActivity.this, getString(R.string.no_cennect_to_sever), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                LoginManager.getInstance().logOut();
                Toast.makeText(LoginActivity.this, getString(R.string.no_cennect_to_sever), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                loginButton.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(file_url);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
            // With no token the avatar is hidden and the privacy link is shown. With a token, the
            // name and normal-size avatar are filled in only when a server user id is saved and
            // the Profile is loaded; otherwise the earlier text stays.
            if (AccessToken.getCurrentAccessToken()==null){
                imgUserProfile.setVisibility(View.INVISIBLE);
                tvPrivacy.setVisibility(View.VISIBLE);

                tvTiTle.setText(getString(R.string.text_title_no_Login));
            }  else {
                tvTiTle.setText(getString(R.string.text_title_Login));
                tvPrivacy.setVisibility(View.INVISIBLE);
                imgUserProfile.setVisibility(View.VISIBLE);
                if (!appPreference.getID_USER().equals("") && Profile.getCurrentProfile() != null) {
                    Profile profile = Profile.getCurrentProfile();
                    tvNameUser.setText(profile.getName());
                    Picasso.with(LoginActivity.this).load("https://graph.facebook.com/" + profile.getId() + "/picture?type=normal")
                            .placeholder(R.drawable.img_user)
                            .error(R.drawable.img_user).into(imgUserProfile);
                }
        }
    }

}
