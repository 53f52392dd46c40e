/*
 * Builds a booking form at runtime from field descriptions passed in the launching intent, then
 * sends the user's answers to a remote procedure. Setup reads the website ID and the serialized
 * field list, inflates one row per supported field type into the container, and stores each input
 * widget on its form object in _arrAllDynamicView. The send button walks that list in the same
 * order to build matching "|"-joined ID and value strings, and mCallApiForSubmitForm posts them
 * through Retrofit; a "200" reply closes the screen. IDs and Values are shared fields, so the send
 * handler must fill them before the request is built.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevo.main.calvevo.apicaller.ApiCaller;
import com.calvevo.main.calvevo.models.BookingForm;
import com.calvevo.main.calvevo.models.KeyValueObject;
import com.calvevo.main.calvevo.models.RequestArgument;
import com.calvevo.main.calvevo.models.Res;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class CreateBookingFormActivity extends AppCompatActivity {

    private static final String TAG = "CreateBookingFormActivi";
    /**
     * The activity itself, used as the Context for toasts, dialogs, adapters and Utility calls.
     */
    Activity _activityLogin = this;
    private ArrayList<BookingForm> _arrBookingFormData;
    private LinearLayout llContainer;
    private LayoutInflater inflater;
    /**
     * Forms that received a widget, in the order their rows were added; the send handler reads
     * values back from this list.
     */
    private ArrayList<BookingForm> _arrAllDynamicView;
    /**
     * Set to today's date each time the date picker opens, and used as both its starting date and
     * its minimum.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * Both hold a trailing "|" until mCallApiForSubmitForm strips it.
     */
    private String IDs = "";
    private String Values = "";
    private String websiteID = "";
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_form);
        mFetchDataFromPreviousPage();
    }

    private void mFetchDataFromPreviousPage() {

        // The launching intent must carry extras with "WebsiteID" and "Data", the latter a
        // serialized list of BookingForm objects.
        websiteID = getIntent().getExtras().getString("WebsiteID");
        _arrAllDynamicView = new ArrayList<>();
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        // The row builders inflate with this, so it must be set before mCreateDynamicFields runs.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _arrBookingFormData = (ArrayList<BookingForm>) getIntent().getExtras().getSerializable("Data");
        try {
            // A missing or empty list leaves the container empty, and a later send posts empty IDs
            // and Values.
            if (_arrBookingFormData != null && _arrBookingFormData.size() != 0) {
                mCreateDynamicFields();
            } else {
                Log.d(TAG, "mFetchDataFromPreviousPage: Data not found");
            }
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }

        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // IDs and values are sent as "|"-separated lists
                IDs = "";
                Values = "";

                // Each supported field adds its SNo and its value at the same position, so the two
                // lists stay aligned; e.g. a textbox with SNo 3 holding " hi " and a dropdown with
                // SNo 7 set to "Small" give IDs "3|7|" and Values "hi|Small|".
                for (int i = 0; i < _arrAllDynamicView.size(); i++) {
                    BookingForm _form = _arrAllDynamicView.get(i);

                    if (_form.getFieldType().equalsIgnoreCase("textarea")) {
                        IDs = IDs + _form.getSNo() + "|";
                        EditText txt = (EditText) _form.getView();
                        Values = Values + txt.getText().toString().trim() + "|";
                    } else if (_form.getFieldType().equalsIgnoreCase("textbox")) {
                        IDs = IDs + _form.getSNo() + "|";
                        EditText txt = (EditText) _form.getView();
                        Values = Values + txt.getText().toString().trim() + "|";
                    } else if (_form.getFieldType().equalsIgnoreCase("number")) {
                        IDs = IDs + _form.getSNo() + "|";
                        EditText txt = (EditText) _form.getView();
                        Values = Values + txt.getText().toString().trim() + "|";
                    } else if (_form.getFieldType().equalsIgnoreCase("date")) {
                        IDs = IDs + _form.getSNo() + "|";
                        TextView txt = (TextView) _form.getView();
                        Values = Values + txt.getText().toString().trim() + "|";
                    } else if (_form.getFieldType().equalsIgnoreCase("dropdown")) {
                        IDs = IDs + _form.getSNo() + "|";
                        Spinner txt = (Spinner) _form.getView();
                        Values = Values + txt.getSelectedItem() + "|";
                    }
                }

                System.out.println("IDs:" + IDs);
                System.out.println("Values:" + Values);

                // The request is only made when the connectivity check passes; otherwise a toast
                // is shown and nothing is sent.
                if (Utility.getUtilityInstance().getConnectivityStatus(_activityLogin)) {
                    mCallApiForSubmitForm();
                } else {
                    Toast.makeText(_activityLogin, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


        findViewById(R.id.txtBackFromFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Only these five types get a row; any other type gets no widget, is never added to
     * _arrAllDynamicView, and is left out of the submission as well.
     */
    private void mCreateDynamicFields() {
        for (int i = 0; i < _arrBookingFormData.size(); i++) {

            BookingForm _form = _arrBookingFormData.get(i);

            if (_form.getFieldType().equalsIgnoreCase("textarea")) {
                llContainer.addView(mGetEditTextArea(_form));
            } else if (_form.getFieldType().equalsIgnoreCase("textbox")) {
                llContainer.addView(mGetEditTextText(_form));
            } else if (_form.getFieldType().equalsIgnoreCase("number")) {
                llContainer.addView(mGetEditTextNumber(_form));
            } else if (_form.getFieldType().equalsIgnoreCase("date")) {
                llContainer.addView(mGetEditTextDate(_form));
            } else if (_form.getFieldType().equalsIgnoreCase("dropdown")) {
                llContainer.addView(mGetSpinner(_form));
            }

        }
    }

    private View mGetSpinner(BookingForm _form) {
        // Inflating with a null parent means the row's root layout parameters from XML are not
        // applied; the container supplies defaults when the row is added.
        View myView = inflater.inflate(R.layout.row_spinner, null);
        TextView txtTitleSpinner = (TextView) myView.findViewById(R.id.txtTitleSpinner);
        txtTitleSpinner.setText(_form.getFieldName());
        // Options arrive as one "|"-separated string; the pipe is escaped because split takes a
        // regex, so "A|B|C" yields three entries.
        String[] strCity = _form.getFieldOptions().split("\\|");
        Spinner spCity = (Spinner) myView.findViewById(R.id.spCity);
        spCity.setAdapter(new ArrayAdapter(_activityLogin, android.R.layout.simple_dropdown_item_1line, strCity));
        // Attaching the widget to its form and recording the form is what lets the send handler
        // find this value later.
        _form.setView(spCity);
        _arrAllDynamicView.add(_form);
        return myView;
    }

    private View mGetEditTextDate(BookingForm _form) {
        View myView = inflater.inflate(R.layout.row_edittext_textview, null);
        TextView txtLabel = (TextView) myView.findViewById(R.id.tvLabel);
        txtLabel.setText(_form.getFieldName());
        // The date field is a TextView opened by tap rather than typed into, so its text only
        // changes through the picker.
        final TextView txtDate = (TextView) myView.findViewById(R.id.edValue);
        txtDate.setHint("Select " + _form.getFieldName().toLowerCase());
        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupForDate(txtDate);
            }
        });
        _form.setView(txtDate);
        _arrAllDynamicView.add(_form);
        return myView;
    }

    /**
     * Opens a date picker starting at today and writes the chosen date into the given TextView.
     */
    public void popupForDate(final TextView txtDate) {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(_activityLogin,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String strMonth, strDay;
                        // monthOfYear is zero-based, so one is added before padding; e.g.
                        // monthOfYear 2 and dayOfMonth 5 produce "05-03-" followed by the year.
                        strMonth = "" + ((monthOfYear + 1) < 10 ? "0" : "") + (monthOfYear + 1);
                        strDay = "" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                        txtDate.setText(strDay + "-" + strMonth + "-" + year);

                    }
                }, mYear, mMonth, mDay);
        // The minimum is built from today's date fields, so earlier days cannot be picked.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.DATE, mDay);
        minDate.set(Calendar.MONTH, mMonth);
        minDate.set(Calendar.YEAR, mYear);
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * The three text builders differ only in the row layout they inflate.
     */
    private View mGetEditTextText(BookingForm _form) {
        View myView = inflater.inflate(R.layout.row_edittext_text, null);
        TextView txtLabel = (TextView) myView.findViewById(R.id.tvLabel);
        txtLabel.setText(_form.getFieldName());
        EditText edValue = (EditText) myView.findViewById(R.id.edValue);
        edValue.setHint("Enter " + _form.getFieldName().toLowerCase());
        _form.setView(edValue);
        _arrAllDynamicView.add(_form);
        return myView;
    }

    private View mGetEditTextArea(BookingForm _form) {
        View myView = inflater.inflate(R.layout.row_edittext_area, null);
        TextView txtLabel = (TextView) myView.findViewById(R.id.tvLabel);
        txtLabel.setText(_form.getFieldName());
        EditText edValue = (EditText) myView.findViewById(R.id.edValue);
        edValue.setHint("Enter " + _form.getFieldName().toLowerCase());
        _form.setView(edValue);
        _arrAllDynamicView.add(_form);
        return myView;
    }


    private View mGetEditTextNumber(BookingForm _form) {
        View myView = inflater.inflate(R.layout.row_edittext_number, null);
        TextView txtLabel = (TextView) myView.findViewById(R.id.tvLabel);
        txtLabel.setText(_form.getFieldName());
        EditText edValue = (EditText) myView.findViewById(R.id.edValue);
        edValue.setHint("Enter " + _form.getFieldName().toLowerCase());
        _form.setView(edValue);
        _arrAllDynamicView.add(_form);
        return myView;
    }

    /**
     * Builds the "SubmitBookingForm" call with the photographer ID from resources, the website ID,
     * and the collected IDs and Values.
     */
    private void mCallApiForSubmitForm() {
        RequestArgument requestList = new RequestArgument();
        requestList.setProc("SubmitBookingForm");
        ArrayList<KeyValueObject> args = new ArrayList<>();

        KeyValueObject kvObject5 = new KeyValueObject();
        kvObject5.setKey("PhotographerID");
        kvObject5.setValue(getResources().getString(R.string.PhotographerID));
        args.add(kvObject5);

        KeyValueObject kvObject6 = new KeyValueObject();
        kvObject6.setKey("WebsiteID");
        kvObject6.setValue(websiteID);
        args.add(kvObject6);

        KeyValueObject kvObject7 = new KeyValueObject();
        kvObject7.setKey("IDs");
        // Drops the trailing "|", so "3|7|" becomes "3|7"; the empty check avoids calling
        // substring with a negative end index.
        kvObject7.setValue(IDs.isEmpty() ? "" : IDs.substring(0, IDs.length() - 1));
        args.add(kvObject7);

        KeyValueObject kvObject8 = new KeyValueObject();
        kvObject8.setKey("Values");
        kvObject8.setValue(Values.isEmpty() ? "" : Values.substring(0, Values.length() - 1));
        args.add(kvObject8);

        KeyValueObject kvObject9 = new KeyValueObject();
        kvObject9.setKey("APIKey");
        kvObject9.setValue("");
        args.add(kvObject9);

        requestList.setArgs(args);
        // A fresh client is created for each submission, with 60-second read and connect timeouts.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Utility.BASE_URL_Booking_form)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.getRequirements(requestList, new retrofit.Callback<Res>() {
            @Override
            public void failure(final RetrofitError error) {
                // On failure the form stays open, so the user can press send again.
                Utility.showMessage("Please try again!", _activityLogin);

                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(Res result, Response response) {
                try {

                    // The code is compared as a string; any other code shows the server's message
                    // and keeps the form. An exception here, such as a null code, is caught and
                    // only printed.
                    if (result.getCode().equalsIgnoreCase("200")) {
                        Toast.makeText(_activityLogin, "Your inquiry has been sent successfully", Toast.LENGTH_SHORT).show();
                        // Reuses the back handling below to animate and close the screen after a
                        // successful send.
                        onBackPressed();
                    } else {
                        Toast.makeText(_activityLogin, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The parent handling runs first, then the transition animation, then finish ends the
        // activity.
        super.onBackPressed();
        Utility.doAnim(_activityLogin, "left");
        finish();
    }


}
