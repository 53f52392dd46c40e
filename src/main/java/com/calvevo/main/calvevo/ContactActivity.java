/*
 * Shows contact text and an image from stored preferences and offers three actions: opening the
 * dialer with the photographer's number, sharing a plain-text recommendation through the system
 * chooser, and fetching a booking form. The booking action first checks connectivity. It then
 * posts a "GetBookingForm" request through a Retrofit RestAdapter to Utility.BASE_URL_Booking_form
 * and parses the JSON reply into BookingForm rows. Those rows go to CreateBookingFormActivity
 * together with the form title and website id.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevo.main.calvevo.apicaller.ApiCaller;
import com.calvevo.main.calvevo.models.BookingForm;
import com.calvevo.main.calvevo.models.KeyValueObject;
import com.calvevo.main.calvevo.models.RequestArgument;
import com.calvevo.main.calvevo.models.Res;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class ContactActivity extends AppCompatActivity {

    Toolbar mToolbar;
    Activity _activityLogin = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        toolbarManage();

        TextView tvContact = (TextView) findViewById(R.id.tvContact);

        // Exceptions from reading the preferences or loading the image are swallowed, leaving the
        // layout's defaults in place.
        try {
            tvContact.setText(Utility.getPreferences(_activityLogin, "ContactContent"));
            ImageView imgContactPhoto = (ImageView) findViewById(R.id.imgContactPhoto);
            Picasso.with(_activityLogin).load(Utility.getPreferences(_activityLogin, "ContactsContentImage")).into(imgContactPhoto);
        }catch (Exception ignored){}




        // If any of the three views is missing, the exception stops the wiring at that point and
        // the buttons after it stay without listeners.
        try {
            findViewById(R.id.tvSendInquiry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+getResources().getString(R.string.PhotographerPhone)));
                    startActivity(callIntent);
                }
            });

            findViewById(R.id.shareContact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone number and website are read from preferences at tap time, so the
                    // text reflects whatever was stored last. The dialer above uses the string
                    // resource instead.
                    final String shareBody = "Glad to connect you with " +getResources().getString(R.string.app_name)+ ", we are very happy with their services ! You can call them at " +Utility.getPreferences(_activityLogin, "PhoneNo")+ ", or visit them at "+Utility.getPreferences(_activityLogin, "WebsiteURL")+"\n\n Regards" ;

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share"));
                }
            });

            findViewById(R.id.txtBookPhotographer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility _utility = Utility.getUtilityInstance();
                    // The request is sent only when Utility reports a connection; otherwise a
                    // short toast explains why nothing happens.
                    if (_utility.getConnectivityStatus(_activityLogin))
                        callServiceForGetFeedbackForm();
                    else
                        Toast.makeText(_activityLogin, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ignored){}

    }

    private void toolbarManage() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.findViewById(R.id.txtBackFromPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Builds the request as a procedure name plus key/value arguments, then creates a fresh OkHttp
     * client and RestAdapter on every call. Results arrive in the callback below, and nothing is
     * returned.
     */
    private void callServiceForGetFeedbackForm() {
        RequestArgument requestList = new RequestArgument();
        requestList.setProc("GetBookingForm");
        ArrayList<KeyValueObject> args = new ArrayList<KeyValueObject>();

        KeyValueObject keyvalueobj5 = new KeyValueObject();
        keyvalueobj5.setKey("PhotographerID");
        keyvalueobj5.setValue("5");
        args.add(keyvalueobj5);

        KeyValueObject keyvalueobj6 = new KeyValueObject();
        keyvalueobj6.setKey("APIKey");
        keyvalueobj6.setValue("");
        args.add(keyvalueobj6);

        requestList.setArgs(args);

        // Read and connect timeouts are each raised to 60 seconds, so a slow server is waited on
        // that long before failure runs.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder().
                setClient(new OkClient(okHttpClient)).
                setEndpoint(Utility.BASE_URL_Booking_form).
                setLog(new RestAdapter.Log() {
                    // The FULL log level sends the headers and bodies of both request and reply to
                    // logcat under this tag.
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----",msg);
                    }
                }).
                setLogLevel(RestAdapter.LogLevel.FULL).
                build();

        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.getRequirements(requestList, new Callback<Res>() {

            @Override
            public void failure(RetrofitError error) {
                // Any transport or HTTP error ends here with a retry message, and nothing is
                // retried automatically.
                Utility.showMessage("Please try again!",ContactActivity.this);
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(Res result, Response arg1) {

                try {
                    // The status is compared as a string, and any other code shows the server's
                    // message in a toast.
                    if(result.getCode().equalsIgnoreCase("200")){
                        ArrayList<BookingForm> _arrBookingForm = new ArrayList<>();

                        // Data is a JSON string holding an array of two arrays. Index 0 lists the
                        // form fields, and index 1 holds one object with FormTitle and WebsiteID.
                        // For example, [[{"FieldName":"Name",...}],[{"FormTitle":"Book",...}]]
                        // yields one BookingForm and the title "Book".
                        JSONArray jsonMain = new JSONArray(result.getData());
                        JSONArray jsonBookingForm = jsonMain.getJSONArray(0);
                        JSONArray jsonBookingForm1 = jsonMain.getJSONArray(1);

                        // With an empty field list no screen opens and no message is shown.
                        if (jsonBookingForm.length() > 0) {
                            for (int i = 0; i < jsonBookingForm.length(); i++) {
                                JSONObject _object = jsonBookingForm.getJSONObject(i);
                                BookingForm _form = new BookingForm();
                                _form.setFieldName(_object.getString("FieldName"));
                                _form.setFieldType(_object.getString("FieldType"));
                                _form.setFieldOptions(_object.getString("FieldOptions"));
                                _form.setSNo(_object.getString("SNo"));

                                _arrBookingForm.add(_form);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Data", _arrBookingForm);
                            bundle.putString("FormTitle", jsonBookingForm1.getJSONObject(0).getString("FormTitle"));
                            bundle.putString("WebsiteID", jsonBookingForm1.getJSONObject(0).getString("WebsiteID"));
                            Utility.doStartActivityWithoutFinishBundle(_activityLogin, CreateBookingFormActivity.class, bundle, "right");
                        }
                    }else {
                        Toast.makeText(_activityLogin, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or missing keys are only printed, and the user gets no
                    // feedback.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar back view and the system back key end here, so each exit gets the
        // "left" transition.
        super.onBackPressed();
        Utility.doAnim(_activityLogin, "left");
        finish();
    }
}
