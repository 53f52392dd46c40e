/*
 * Shows the photos of one locally stored album whose stored cart quantity is above zero as a grid
 * of switches, lets the user turn each one on or off, and submits the photos left on to the
 * server. onCreate reads the intent extras, and getData parses the album's files.txt into two
 * lists: the selected list arrPhoto and the remaining list arrPhotoPending. setBodyUI then shows
 * either the grid or an empty view. Switch changes write straight into arrPhoto's models, and
 * saveDataOnText writes both lists back to files.txt on back press and on Finalize. Confirming the
 * Finalize dialog builds a finalOrderCart from arrPhoto and posts it through Retrofit.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevo.main.calvevo.apicaller.ApiCaller;
import com.calvevo.main.calvevo.models.AlbumsListModel;
import com.calvevo.main.calvevo.models.FilesModel;
import com.calvevo.main.calvevo.models.Item;
import com.calvevo.main.calvevo.models.finalOrderCart;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class SelectionReviewCartActivity extends AppCompatActivity
{
    Toolbar mToolbar;
    /**
     * _activityLogin is this activity itself; it serves as the Context for dialogs, inflaters,
     * Utility calls and runOnUiThread in both adapters.
     */
    Activity _activityLogin = this;
    private LinearLayout llNotFound;
    public GridView llReviewCartList;
    /**
     * albumId names the local album folder used for files.txt and image paths, while AlbumIDActual
     * is the id sent to the server.
     */
    private String albumId = "";
    ReviewCartAdapter _adapter;
    private String FOLDER_NAME, AlbumIDActual, imageBaseUrl;
    private TextView txtFinalize;
    private String[] strArrayPhoto;
    /**
     * arrPhoto holds rows whose stored quantity was above zero and backs the grid; arrPhotoPending
     * keeps every other row only so it can be written back to files.txt.
     */
    ArrayList<FilesModel> arrPhoto = new ArrayList<FilesModel>();
    ArrayList<FilesModel> arrPhotoPending = new ArrayList<FilesModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_review_cart_selection);
        toolbarManage();

        // getExtras() must be non-null; getData needs albumId set first, and setBodyUI needs the
        // lists getData fills, so these calls must stay in this order.
        albumId = getIntent().getExtras().getString("AlbumId");
        FOLDER_NAME = getIntent().getExtras().getString("FolderName");
        AlbumIDActual = getIntent().getExtras().getString("AlbumIDActual");
        getData();
        setBodyUI();
    }

    private void getData() {
        // Each files.txt row is id¦folder¦image¦downloaded¦quantity, split on the broken-bar
        // character.
        strArrayPhoto = Utility.getDataFromFilePath(albumId + "/files.txt");
        // Images are read from the album's data folder under the external storage directory, and
        // each row's image name is appended to this path.
        imageBaseUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.calvevo.android." + "com.acmephoto.calvevo".split("\\.")[1] + "/" + albumId + "/data/";

        // The loop stops one short of the array length, so the final element is never parsed.
        // Every row it does read needs five fields with numeric first and fifth fields, or parsing
        // throws and onCreate fails.
        for (int i = 0; i < strArrayPhoto.length - 1; i++) {
            String[] innerPhotoArray = strArrayPhoto[i].split("¦");
            // Rows are routed by quantity. For example, 42¦f¦a.jpg¦true¦1 goes to arrPhoto, while
            // 43¦f¦b.jpg¦false¦0 goes to arrPhotoPending.
            if(Integer.parseInt(innerPhotoArray[4])>0){
                int cartValue = Integer.parseInt(innerPhotoArray[4]);
                if (cartValue > 0) {
                    FilesModel fmodel = new FilesModel();
                    fmodel.setID(Long.parseLong(innerPhotoArray[0]));
                    fmodel.setFolder(innerPhotoArray[1]);
                    fmodel.setImg(innerPhotoArray[2]);
                    fmodel.setDownloaded(Boolean.parseBoolean(innerPhotoArray[3]));
                    fmodel.setCartQty(Long.parseLong(innerPhotoArray[4]));
                    arrPhoto.add(fmodel);
                }
            } else {
                FilesModel fmodel = new FilesModel();
                fmodel.setID(Long.parseLong(innerPhotoArray[0]));
                fmodel.setFolder(innerPhotoArray[1]);
                fmodel.setImg(innerPhotoArray[2]);
                fmodel.setDownloaded(Boolean.parseBoolean(innerPhotoArray[3]));
                fmodel.setCartQty(Long.parseLong(innerPhotoArray[4]));
                arrPhotoPending.add(fmodel);
            }

        }


    }

    private void toolbarManage() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = ((TextView) mToolbar.
                findViewById(R.id.toolbar_title));
        toolbar_title.setText("Review");
        mToolbar.findViewById(R.id.txtBackFromReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Hiding the default title and home icon leaves only the custom toolbar_title text and the
        // back control.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);


    }

    private void setBodyUI() {


        llNotFound = (LinearLayout) findViewById(R.id.llNotFound);
        llReviewCartList = (GridView) findViewById(R.id.llReviewCartList);
        txtFinalize = (TextView) findViewById(R.id.txtFinalize);
        // The current switch states are saved to files.txt before confirmation is asked, so they
        // are kept even if the user cancels the dialog.
        txtFinalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataOnText();
                popupForSelectionPlaceOrder();
            }
        });

        // With no selected photos, the grid and the Finalize button are hidden and the not-found
        // view appears instead.
        if (arrPhoto.size() > 0) {
            llReviewCartList.setVisibility(View.VISIBLE);
            txtFinalize.setVisibility(View.VISIBLE);
            llNotFound.setVisibility(View.GONE);
            _adapter = new ReviewCartAdapter();
            llReviewCartList.setAdapter(_adapter);
        } else {
            llReviewCartList.setVisibility(View.GONE);
            txtFinalize.setVisibility(View.GONE);
            llNotFound.setVisibility(View.VISIBLE);
        }


    }
//Cart Selection popup
    public void popupForSelectionPlaceOrder() {

        final Dialog dialogMapMain = new Dialog(_activityLogin);
        dialogMapMain.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialogMapMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The popup_delete layout is reused for this confirmation, and its message text is
        // replaced below.
        dialogMapMain.setContentView(R.layout.popup_delete);
        dialogMapMain.getWindow().setGravity(Gravity.CENTER);
        dialogMapMain.setCancelable(true);
        dialogMapMain.getWindow().setDimAmount(0.5f);
        dialogMapMain.show();
        TextView txtmessgae=(TextView)dialogMapMain.findViewById(R.id.txtmessgae);
        txtmessgae.setText("Are you sure you want to finalize your selections? This will overwrite any previous selections.");
        dialogMapMain.findViewById(R.id.txtCancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMapMain.dismiss();
            }
        });
        dialogMapMain.findViewById(R.id.txtOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMapMain.dismiss();
                // The request is sent only when Utility reports connectivity; otherwise nothing is
                // submitted and only a toast is shown.
                if (Utility.getUtilityInstance().getConnectivityStatus(_activityLogin)){
                    getDataForService();
                }else {
                    Toast.makeText(SelectionReviewCartActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //server call model
    private void getDataForService() {

        // The progress dialog shown here is closed in both the failure and the success callback.
        Utility.runProgressDialog(_activityLogin);

        finalOrderCart cart = new finalOrderCart();
        cart.setAlbumID(AlbumIDActual);
        // Every print, contact, address and payment field is sent as the string "0"; only the
        // album id and the items carry real data.
        cart.setSize("0");
        cart.setPrintFinish("0");
        cart.setNoOfPrints("0");
        cart.setName("0");
        cart.setPhone("0");
        cart.setEmail("0");
        cart.setAddressLine1("0");
        cart.setAddressLine2("0");
        cart.setCity("0");
        cart.setProvince("0");
        cart.setPostcode("0");
        cart.setRazorpayref("0");
        ArrayList<Item> arr = new ArrayList<>();
        // Only photos still switched on become items, each keyed by its id with value "1",
        // whatever the stored quantity. Example: arrPhoto ids 12 (qty 1) and 15 (qty 0) give a
        // single item with key "12".
        for (int i = 0; i < arrPhoto.size(); i++) {
            if (arrPhoto.get(i).getCartQty() > 0) {
                Item items = new Item();
                items.setKey(arrPhoto.get(i).getID() + "");
                items.setValue("1");
                arr.add(items);
            }

        }
        cart.setItems(arr);


        OkHttpClient okHttpClient = new OkHttpClient();
        // Both read and connect timeouts are 60 seconds, so a slow server keeps the progress
        // dialog up for up to a minute before failure runs.
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                }).setLogLevel(RestAdapter.LogLevel.FULL).build();
        ApiCaller git = restAdapter.create(ApiCaller.class);

        git.ConfirmSelections(cart, new retrofit.Callback<AlbumsListModel>() {
            @Override
            public void failure(RetrofitError error) {

                Utility.stopProgressDialog();
                Utility.showMessage("Please try again!", _activityLogin);
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(AlbumsListModel result, Response arg1) {
                // Success requires the result text to equal OK, ignoring case; any other reply
                // only shows a toast, and the progress dialog is closed afterwards in both cases.
                if(result.getResult().equalsIgnoreCase("OK")){
                    Utility.getUtilityInstance().showAlertTMOK(_activityLogin, "CALVEVO", "Selections submitted successfully.");
                } else {
                    Toast.makeText(SelectionReviewCartActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                }
                Utility.stopProgressDialog();
            }
        });

    }

    /**
     * Sums the quantities over arrPhoto, turning each long into an int through its decimal string;
     * for example, quantities 1, 0 and 1 give 2.
     */
    private int returnTotalCartQty(){
        int cartQty=0;
        for (int i = 0; i < arrPhoto.size(); i++) {
                int cart =Integer.parseInt(arrPhoto.get(i).getCartQty()+"");
System.out.println("zzzzzz---" + cart);
                cartQty=cartQty+cart;
        }
        System.out.println("zzzzssssszz---" + cartQty);
        return cartQty;
    }
    /**
     * Rebuilds files.txt from arrPhoto followed by arrPhotoPending, so selected rows move ahead of
     * the others. For example, stored rows A (qty 0) then B (qty 1) are written back as B then A,
     * with any quantity changed by a switch saved.
     */
    private void saveDataOnText() {
        ArrayList<FilesModel> arrTemp = new  ArrayList<FilesModel>();
        arrTemp.addAll(arrPhoto);
        arrTemp.addAll(arrPhotoPending);
        String[] finalUpdatedArray = new String[arrTemp.size()];
        String strRow = "";
        for (int i = 0; i < arrTemp.size(); i++) {
            strRow = arrTemp.get(i).getID() + "¦" + arrTemp.get(i).getFolder() + "¦" +
                    arrTemp.get(i).getImg() + "¦" + arrTemp.get(i).isDownloaded()
                    + "¦" + arrTemp.get(i).getCartQty();
            finalUpdatedArray[i] = strRow;

        }
        Utility.writeOnSdcard(albumId + "/", "files", finalUpdatedArray);
    }

    //Manual back press
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the transition animation, then the save of
        // the switch states, then finish().
        super.onBackPressed();
        Utility.doAnim(_activityLogin,"left");
        saveDataOnText();
        finish();

    }

    /**
     * A grid adapter over arrPhoto that shows one square image per cell; getItem and getItemId
     * return 0 for every position.
     */
    public class ImageAdapter extends BaseAdapter {
        private DisplayMetrics dm;
        private Context mContext;
        /**
         * holder is a single field shared by all getView calls and is reassigned on each call.
         */
        ViewHolder holder = null;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return arrPhoto.size();

        }


        public Object getItem(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return 0;

        }



        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.grid_view_item, null);
                holder = new ViewHolder();
                holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            dm = Utility.getUtilityInstance().getDeviceDimension(_activityLogin);

            // Each cell is a square one third of the screen width; for example, a 1080 px wide
            // screen gives 360 px cells.
            holder.img_photo.getLayoutParams().height = dm.widthPixels / 3;
            holder.img_photo.getLayoutParams().width = dm.widthPixels / 3;

            setImageWithDimension(holder.img_photo, arrPhoto.get(position).getImg());






            return convertView;
        }



        private class ViewHolder {
            ImageView img_photo;
        }


        private void setImageWithDimension(final ImageView imgAlbum, String imgURL) {
            final File imageFile = new File(imageBaseUrl + imgURL);
            System.out.println("Image url is---" + imageFile);

            // Posts the bitmap loading to the UI thread
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        _activityLogin.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("6666666666666");
                                // Decoding happens inside the posted Runnable, so BitmapFactory
                                // runs on the UI thread, not on the worker thread.
                                imgAlbum.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));

                            }
                        });




                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();
        }
    }
    /**
     * The adapter behind the review grid: each row shows a photo and a switch bound to that
     * photo's cart quantity in arrPhoto.
     */
    public class ReviewCartAdapter extends BaseAdapter {
        /**
         * cartValue is one field shared by every row; getView and each switch change reassign it,
         * so it holds only the latest value.
         */
        int cartValue;

        @Override
        public int getCount() {
            return arrPhoto.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) _activityLogin
                    .getSystemService(LAYOUT_INFLATER_SERVICE);

            // Rows are inflated only when no recycled view is passed in; otherwise the cached
            // ViewHolder is taken from the view's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_review_cart_selection, null);
                holder.switch1 = (Switch) view.findViewById(R.id.switch1);
                holder.imgMain = (ImageView) view.findViewById(R.id.imgMain);
                view.setTag(holder);

            } else {
                holder = (ReviewCartAdapter.ViewHolder) view.getTag();
            }
            final ViewHolder holderForListener = holder;
            setImageWithDimension(holder.imgMain, arrPhoto.get(position).getImg());
            cartValue = Integer.parseInt(arrPhoto.get(position).getCartQty() + "");
            // The listener left on a recycled view from an earlier position is removed first, and
            // the new one is attached after setChecked, so restoring this row's state triggers
            // neither.
            holder.switch1.setOnCheckedChangeListener(null);
            // Only a quantity of exactly 1 shows the switch as on; any other value, such as 2,
            // shows it as off.
            if (cartValue == 1) {
                holder.switch1.setChecked(true);
            } else {
                holder.switch1.setChecked(false);
            }
            holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isChecked is true if the switch is in the On position
                    if (isChecked) {
                        // Changes are stored only while the switch is shown on screen. Turning it
                        // on sets quantity 1, turning it off sets 0, and saveDataOnText writes the
                        // new value later.
                        if (holderForListener.switch1.isShown()) {
                            cartValue = 1;
                            arrPhoto.get(position).setCartQty(cartValue);
                            System.out.println("New Cart value is--" + arrPhoto.get(position).getCartQty());
                        }

                    } else {
                        if (holderForListener.switch1.isShown()) {

                            cartValue = 0;
                            arrPhoto.get(position).setCartQty(cartValue);
                            System.out.println("New Cart value is--" + arrPhoto.get(position).getCartQty());
                        }

                    }

                }
            });

            // Tapping the photo opens PhotoImageTouchActivity with the folder path and the image
            // name, and leaves this activity running.
            holder.imgMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BASE_URL", imageBaseUrl);
                    bundle.putString("IMG_NAME", arrPhoto.get(position).getImg());
                    Utility.doStartActivityWithoutFinishBundle(_activityLogin, PhotoImageTouchActivity.class, bundle, "right");
                }
            });


            return view;
        }


        private void setImageWithDimension(final ImageView imgAlbum, String imgURL) {
            final File imageFile = new File(imageBaseUrl + imgURL);
            System.out.println("Image url is---" + imageFile);
            // Tagging the view with its File lets the posted callback check that the view still
            // belongs to this photo.
            imgAlbum.setTag(imageFile);

            // Decodes on its own thread and posts the bitmap to the UI thread, where a view
            // reused for another photo meanwhile keeps that photo
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        _activityLogin.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("6666666666666");
                                // Example: a view tagged a.jpg that is recycled and re-tagged
                                // b.jpg before a.jpg finishes decoding ignores the late a.jpg
                                // bitmap.
                                if (imageFile.equals(imgAlbum.getTag())) {
                                    imgAlbum.setImageBitmap(bitmap);
                                }
                            }
                        });
                        System.out.println("66666666666662222");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();
        }

        /**
         * ViewHolder caches the switch and image views looked up once when a row is first
         * inflated.
         */
        class ViewHolder {
            Switch switch1;

            ImageView imgMain, imgDelete;

        }


    }
}
