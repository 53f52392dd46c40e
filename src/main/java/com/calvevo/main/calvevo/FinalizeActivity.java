/*
 * Shows the order summary for a cart of photo prints, lets the user choose a print size and
 * finish, collects delivery details and payment, then submits the order. Size and finish options
 * come from text files in the album folder. Each change asks the bill service again for the rate,
 * shipping and total, and the total is kept as the payment amount. PLACE ORDER opens a details
 * dialog; valid input is stored in fields and preferences and then starts a Razorpay checkout. The
 * payment callback sends the order with the payment reference, and an accepted order resets the
 * cart and returns to the main screen.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevo.main.calvevo.apicaller.ApiCaller;
import com.calvevo.main.calvevo.models.AlbumsListModel;
import com.calvevo.main.calvevo.models.FilesModel;
import com.calvevo.main.calvevo.models.Item;
import com.calvevo.main.calvevo.models.finalOrderCart;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Implements PaymentResultListener so that the checkout reports its outcome through
 * onPaymentSuccess and onPaymentError on this activity.
 */
public class FinalizeActivity extends AppCompatActivity implements PaymentResultListener {
    Activity _activityLogin=FinalizeActivity.this;
    TextView no_of_print,txtRatePerPrint,txtShopping,txtTotalAmount;
    Toolbar mToolbar;
    /**
     * arrSizeid and arrSizeValue are parallel lists, so index i holds the id and the label of the
     * same size entry; the finish lists follow the same rule.
     */
    private ArrayList<String> arrSizeValue=new ArrayList<String>();
    private ArrayList<String> arrSizeid=new ArrayList<String>();
    private ArrayList<String> arrFinishValue=new ArrayList<String>();
    private ArrayList<String> arrFinishid=new ArrayList<String>();
    /**
     * Raw lines of sizes.txt and finish.txt. The spinner listeners index these with the selected
     * position, which matches the lists because both are filled in file order.
     */
    private String strArraySize[];
    private String strArrayFinish[];
    private ArrayAdapter<String> _adapterSize,_adapterFinish;
    Spinner spSize,spFinish;
    /**
     * These are the size and finish ids sent to the service, and getData replaces their initial
     * values with the first entry of each file. totalAmount is the last total the bill service
     * returned and is the amount the checkout charges.
     */
    private String strSizeid="sound1",strFinishid="sound1",albumId,totalAmount;
    // Reference of a payment whose order the service has not taken yet; the next PLACE ORDER sends
    // the order again with it instead of paying twice
    private String paymentId;
    /**
     * Stays false until the user picks a non-first entry in either spinner. This keeps the
     * selection events fired when the adapters are first set from repeating the bill request
     * setBodyUI already makes. Once true, every later selection fetches the bill again.
     */
    boolean flag=false;
    /**
     * Chooses which Razorpay key startPayment passes to the checkout.
     */
    boolean isLivePayment=false;
    /**
     * Delivery details copied from the dialog on a valid OK and read by getDataWhichSendOnServer.
     * AlbumIDActual is the id sent to the service, while albumId names the local folder.
     */
    private String name="",pnumber="",email="",add1="",add2="",city="",province="",postCode="",AlbumIDActual;
    /**
     * Cart photos from the intent; only those with a positive cart quantity become order items.
     */
    private ArrayList<FilesModel> arrPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_finalize);
        toolbarManage();
        albumId = getIntent().getExtras().getString("Albumid");

        AlbumIDActual = getIntent().getExtras().getString("AlbumIDActual");
        arrPhoto = (ArrayList<FilesModel>) getIntent().getExtras().getSerializable("ArrayCart");

        // getData must run before setBodyUI, because the spinners are built from its lists and the
        // first bill request uses the default ids it sets.
        getData();
        setBodyUI();
    }

    private void getData() {
        // Each line is split on the ¦ character into an id and a display label.
        strArraySize= Utility.getDataFromFilePath(albumId+"/sizes.txt");
        strArrayFinish= Utility.getDataFromFilePath(albumId+"/finish.txt");
        // The first entry of each file is the default selection, matching position 0 in the
        // spinners.
        strSizeid=strArraySize[0].split("¦")[0];
        strFinishid=strArrayFinish[0].split("¦")[0];

        // Entries up to, but not including, the last line of each file fill the id and label
        // lists.
        for(int i=0;i<strArraySize.length-1;i++)
        {
            String[] innerArray = strArraySize[i].split("¦");
            arrSizeid.add(innerArray[0]);
            arrSizeValue.add(innerArray[1]);
        }
        for(int i=0;i<strArrayFinish.length-1;i++)
        {
            String[] innerArray = strArrayFinish[i].split("¦");
            arrFinishid.add(innerArray[0]);
            arrFinishValue.add(innerArray[1]);
        }


    }
    /**
     * The custom back text calls onBackPressed. The action bar's own title and home icon are
     * hidden so that only the toolbar's layout shows.
     */
    private void toolbarManage()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.findViewById(R.id.txtBackFromFinalize).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
    private void setBodyUI()
    {
        no_of_print=(TextView)findViewById(R.id.no_of_print);
        txtRatePerPrint=(TextView)findViewById(R.id.txtRatePerPrint);
        txtShopping=(TextView)findViewById(R.id.txtShopping);
        txtTotalAmount=(TextView)findViewById(R.id.txtTotalAmount);
        spSize=(Spinner)findViewById(R.id.spSize);
        spFinish=(Spinner)findViewById(R.id.spFinish);
        // The quantity arrives as a string extra and is shown as is; the same string goes to both
        // service calls.
        no_of_print.setText(""+getIntent().getExtras().getString("TotalCartQty"));
        spSize.setAdapter(new ArrayAdapter<String>(_activityLogin, android.R.layout.simple_dropdown_item_1line, arrSizeValue));
        spFinish.setAdapter(new ArrayAdapter<String>(_activityLogin, android.R.layout.simple_dropdown_item_1line, arrFinishValue));
        spSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                String[] innerArray = strArraySize[pos].split("¦");
                strSizeid=innerArray[0];
                if(pos!=0)
                    flag=true;
                if(flag==true)
                    callServiceForGetDetails();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spFinish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                String[] innerArray = strArrayFinish[pos].split("¦");
                strFinishid=innerArray[0];
                if(pos!=0)
                    flag=true;
                if(flag==true)
                    callServiceForGetDetails();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // This is the first bill request, made with the default ids. Without a connection only a
        // toast appears and totalAmount stays unset.
        if (Utility.getUtilityInstance().getConnectivityStatus(_activityLogin))
            callServiceForGetDetails();
        else
            Toast.makeText(FinalizeActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();

        // Each press opens a new details dialog.
        findViewById(R.id.txtPlaceOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupForInfo();
            }
        });

    }
    /**
     * Builds a Retrofit client with 60-second connect and read timeouts and full logging, then
     * calls GetBillDetails with the actual album id, the current size and finish ids and the print
     * count. The progress dialog opened here is closed in both callbacks.
     */
    private void callServiceForGetDetails() {
        Utility.runProgressDialog(_activityLogin);
        OkHttpClient ok = new OkHttpClient();
        ok.setReadTimeout(60, TimeUnit.SECONDS);
        ok.setConnectTimeout(60, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(ok))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                }).setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiCaller git = restAdapter.create(ApiCaller.class);

        git.GetBillDetails(""+getIntent().getExtras().getString("AlbumIDActual"),""+strSizeid,""+strFinishid,""+getIntent().getExtras().getString("TotalCartQty"), new Callback<AlbumsListModel>() {
            @Override
            public void failure(RetrofitError error) {
                // Showing Error Message
                Utility.showMessage("Please try again!",_activityLogin);
                Utility.stopProgressDialog();
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                Utility.stopProgressDialog();
                try
                {
                    txtRatePerPrint.setText("₹ " + result.getRate());
                    txtShopping.setText("₹ " + result.getShipping());
                    txtTotalAmount.setText("₹ " + result.getTotalAmount());
                    // Kept as the service's string; startPayment parses it for the charge amount.
                    totalAmount = result.getTotalAmount();
                }catch(Exception e)
                {
                    // Any exception while reading the result or filling the labels shows a retry
                    // message. If it happens before this assignment, totalAmount keeps its earlier
                    // value.
                    Utility.showMessage("Please try again!",_activityLogin);
                }

            }
        });


    }
    public void popupForInfo()
    {
        final  Dialog dialogMapMain = new Dialog(_activityLogin);
        dialogMapMain.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogMapMain.requestWindowFeature(dialogMapMain.getWindow().FEATURE_NO_TITLE);
        dialogMapMain.setContentView(R.layout.popup_finalize);
        dialogMapMain.getWindow().setGravity(Gravity.CENTER);
        dialogMapMain.setCancelable(true);
        dialogMapMain.getWindow().setDimAmount(0.5f);
        dialogMapMain.show();
        final EditText edName=(EditText)dialogMapMain.findViewById(R.id.edName);
        final EditText edPhone=(EditText)dialogMapMain.findViewById(R.id.edPhone);
        final EditText edEmail=(EditText)dialogMapMain.findViewById(R.id.edEmail);
        final EditText edAddress1=(EditText)dialogMapMain.findViewById(R.id.edAddress1);
        final EditText edAddress2=(EditText)dialogMapMain.findViewById(R.id.edAddress2);
        final EditText edCity=(EditText)dialogMapMain.findViewById(R.id.edCity);
        final EditText edProvince=(EditText)dialogMapMain.findViewById(R.id.edProvince);
        final EditText edPostcode=(EditText)dialogMapMain.findViewById(R.id.edPostcode);

        edName.setText(""+Utility.getPreferences(_activityLogin,"Name"));
        edPhone.setText(""+Utility.getPreferences(_activityLogin,"Phone"));
        edEmail.setText(""+Utility.getPreferences(_activityLogin,"Email"));
        edAddress1.setText(""+Utility.getPreferences(_activityLogin,"AddressLine1"));
        edAddress2.setText(""+Utility.getPreferences(_activityLogin,"AddressLine2"));
        edCity.setText(""+Utility.getPreferences(_activityLogin,"City"));
        edProvince.setText(""+Utility.getPreferences(_activityLogin,"Province"));
        edPostcode.setText(""+Utility.getPreferences(_activityLogin,"PostCode"));

        dialogMapMain.findViewById(R.id.txtCancelBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               dialogMapMain.dismiss();
            }
        });
        dialogMapMain.findViewById(R.id.txtOkBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(edName.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter Name.", Toast.LENGTH_SHORT).show();
                }
                else if(edPhone.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter Phone Number.", Toast.LENGTH_SHORT).show();
                }
                else if(edPhone.getText().toString().trim().length()!=10)
                {
                    Toast.makeText(_activityLogin, "Please enter valid Phone Number.", Toast.LENGTH_SHORT).show();
                }
                else if(edEmail.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter Email id.", Toast.LENGTH_SHORT).show();
                }
                else if(!Utility.isValidEmail(edEmail.getText().toString().trim()))
                {
                    Toast.makeText(_activityLogin, "Please enter valid Email id.", Toast.LENGTH_SHORT).show();
                }
                else if(edAddress1.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter Address Line 1.", Toast.LENGTH_SHORT).show();
                }
                else if(edCity.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter City.", Toast.LENGTH_SHORT).show();
                }
                else if(edProvince.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter Province.", Toast.LENGTH_SHORT).show();
                }
                else if(edPostcode.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(_activityLogin, "Please enter Postcode.", Toast.LENGTH_SHORT).show();
                }
                else
                {

                    // On valid input the dialog closes and the trimmed values go into the fields
                    // used to build the order. They are also saved so that the next dialog is
                    // pre-filled.
                    dialogMapMain.dismiss();
                    name=edName.getText().toString().trim();
                    pnumber=edPhone.getText().toString().trim();
                    email=edEmail.getText().toString().trim();
                    add1=edAddress1.getText().toString().trim();
                    add2=edAddress2.getText().toString().trim();
                    city=edCity.getText().toString().trim();
                    province=edProvince.getText().toString().trim();
                    postCode=edPostcode.getText().toString().trim();

                    Utility.SetPreferences(_activityLogin,"Name",name);
                    Utility.SetPreferences(_activityLogin,"Phone",pnumber);
                    Utility.SetPreferences(_activityLogin,"Email",email);
                    Utility.SetPreferences(_activityLogin,"AddressLine1",add1);
                    Utility.SetPreferences(_activityLogin,"AddressLine2",add2);
                    Utility.SetPreferences(_activityLogin,"City",city);
                    Utility.SetPreferences(_activityLogin,"Province",province);
                    Utility.SetPreferences(_activityLogin,"PostCode",postCode);

                    // A stored payment reference means a payment already succeeded but its order
                    // was not accepted, so only the order is sent again.
                    if(paymentId!=null)
                        callServiceForPlaceOrder(paymentId);
                    else
                        startPayment(edName.getText().toString().trim(),edEmail.getText().toString().trim(),edPhone.getText().toString().trim());

                }

            }
        });

    }

    /**
     * Builds the Razorpay checkout options and opens the payment screen on this activity; the
     * outcome arrives in onPaymentSuccess or onPaymentError.
     */
    public void startPayment(String name,String email,String contact) {
        /**
         * Instantiate Checkout
         */
        Checkout co = new Checkout();

        try {

            JSONObject options = new JSONObject();
            if(isLivePayment)
                options.put("key", "YOUR_RAZORPAY_LIVE_KEY"); //live
            else
                options.put("key", "YOUR_RAZORPAY_TEST_KEY");  //test

            // If no bill total has arrived, totalAmount is null and parseDouble throws, so the
            // catch below shows the error toast instead of opening checkout. Example: a total of
            // "249.50" parses to 249.5, and times 100 rounds to 24950.
            Double  totalValue= Double.parseDouble(totalAmount);
            System.out.println("ta---"+totalValue);
            // The amount goes in whole paise
            options.put("amount", Math.round(totalValue*100));

            options.put("name", "CALVEVO");

            options.put("description", "Photo Prints");

            options.put("currency", "INR");

            // Prefill fills the checkout form with the name, email and phone entered in the
            // dialog.
            JSONObject preFill = new JSONObject();
            preFill.put("name", name);
            preFill.put("email", email);
            preFill.put("contact", contact);
            options.put("prefill", preFill);

            co.open(this, options);

        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // s is the payment reference from the checkout. It is stored before the order call so that
        // a failed or rejected submission can be retried without paying again.
        paymentId=s;
        callServiceForPlaceOrder(s);
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Any exception from showing the toast is logged instead of escaping the checkout
        // callback.
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("CALVEVO", "Exception in onPaymentError", e);
        }
    }

    /**
     * Packs the chosen size and finish, the print count, the delivery fields and the payment
     * reference into the order body. Photos with a cart quantity of zero or less are left out. For
     * quantities 2, 0 and 1 the list holds two items, each keyed by photo id with its quantity as
     * text.
     */
    private finalOrderCart getDataWhichSendOnServer(String id)
    {
        finalOrderCart order=new finalOrderCart();
        order.setAlbumID(AlbumIDActual);
        order.setSize(strSizeid);
        order.setPrintFinish(strFinishid);
        order.setNoOfPrints(getIntent().getExtras().getString("TotalCartQty"));
        order.setName(name);
        order.setPhone(pnumber);
        order.setEmail(email);
        order.setAddressLine1(add1);
        order.setAddressLine2(add2);
        order.setCity(city);
        order.setProvince(province);
        order.setPostcode(postCode);
        order.setRazorpayref(id);

        ArrayList<Item> arr=new ArrayList<Item>();
        for(int i=0;i<arrPhoto.size();i++)
        {
            if(arrPhoto.get(i).getCartQty()>0)
            {
                Item items=new Item();
                items.setKey(""+arrPhoto.get(i).getID());
                items.setValue(""+arrPhoto.get(i).getCartQty());
                arr.add(items);
            }
        }

        order.setItems(arr);

        return order;
    }
    /**
     * Sends the order with the same client settings as the bill request, but without a progress
     * dialog. A network failure, or a result of ERROR in any letter case, only shows a retry
     * message and leaves the cart and paymentId in place for another try. Any other result
     * confirms the order and resets the cart.
     */
    private void callServiceForPlaceOrder(final String id) {

        OkHttpClient ok = new OkHttpClient();
        ok.setReadTimeout(60, TimeUnit.SECONDS);
        ok.setConnectTimeout(60, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(ok))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                }).setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.PlaceAlbumOrder(getDataWhichSendOnServer(id), new Callback<AlbumsListModel>() {
            @Override
            public void failure(RetrofitError error) {
                // Showing Error Message
                Utility.showMessage("Please try again!", _activityLogin);
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                if(result.getResult().equalsIgnoreCase("ERROR")) {
                    Utility.showMessage("Please try again!", _activityLogin);
                    return;
                }
                // The toast repeats the payment reference the order was sent with.
                Toast.makeText(_activityLogin, "Your payment has been successfully submitted and transaction code is "+id+".", Toast.LENGTH_LONG).show();

                // Reset Cart
                clearReviewCart();

            }
        });

    }
    /**
     * After the album's cart file is updated, MainActivity is started with NEW_TASK and CLEAR_TOP,
     * which closes any activities above it in its task. finish ends this screen, and then the left
     * transition plays.
     */
    private void clearReviewCart()
    {
        Utility.changeValueInFile(albumId,"files","**ALL**",4,"0");

        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(_activityLogin, MainActivity.class);
        startActivity(i);
        finish();
        Utility.doAnim(_activityLogin, "left");
    }


}
