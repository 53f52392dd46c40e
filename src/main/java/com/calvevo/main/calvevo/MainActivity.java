/*
 * Runs the home screen of a photo album viewer: it asks for storage write permission, lists saved
 * albums from Albums.txt or shows an add-album prompt when that file holds none, and offers a
 * floating menu of links and screens. An album is added by code and password, typed in a dialog or
 * read from a QR scan, and fetched through a Retrofit service. The reply becomes one ¦-separated
 * line in Albums.txt, several per-album list files, and a cover image downloaded on a background
 * task. On the first permission grant, with a network and no saved album, app texts and one or two
 * sample albums are fetched instead, chained through the sampleAlbumQty mode string. The
 * isSampleAPIRun preference, the static album list view and the second-album fields are state
 * shared across these calls.
 */
package com.calvevo.main.calvevo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.calvevo.main.calvevo.adapter.AlbumsListAdapter;
import com.calvevo.main.calvevo.apicaller.ApiCaller;
import com.calvevo.main.calvevo.interfaces.callBackFromAdapter;
import com.calvevo.main.calvevo.models.AlbumsListModel;
import com.calvevo.main.calvevo.models.FilesModel;
import com.calvevo.main.calvevo.models.FinishModel;
import com.calvevo.main.calvevo.models.FolderModel;
import com.calvevo.main.calvevo.models.PagesModel;
import com.calvevo.main.calvevo.models.SizeModel;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Implements callBackFromAdapter, whose setCallBack hook switches the screen back to the add-album
 * prompt.
 */
public class MainActivity extends AppCompatActivity implements callBackFromAdapter {

    /**
     * ---------------------------------------
     * ----------- Class Members -------------
     * ---------------------------------------
     **/
    Activity _activityLogin = MainActivity.this;
    /**
     * Prompt shown in place of the list when no album is saved; every place in this class that
     * sets its visibility sets llAlbumsList to the opposite.
     */
    private LinearLayout llAddAlbum;
    /**
     * Static, so it is shared beyond this instance; setBodyUI looks it up again on every resume.
     */
    public static RecyclerView llAlbumsList;
    AlbumsListAdapter _adapter;
    private ImageView imgClickAddAlbum, imgMain;
    // Permissions requested at start
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code sent with the storage request; onRequestPermissionsResult matches it both as
     * the literal 23 and against this field.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    Toolbar mToolbar;
    FloatingActionMenu menuRed;
    FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab0;
    /**
     * Created in onCreate; both dialogs start scans with it, and the scan result comes back
     * through onActivityResult.
     */
    private IntentIntegrator qrScan;
    private Bitmap mUserBitmap;
    private ImageOperationUtil imageUtil = null;
    /**
     * Flipbook sample album stored by callServiceForGetSampleAlbumsList and fetched only after the
     * first sample album succeeds in the "sound2" mode.
     */
    private String secondAlbumCode, secondAlbumPassword;
    /**
     * OPEN_MEDIA_PICKER and INTENT_REQUEST_GET_IMAGES route picker results in onActivityResult;
     * any other request code is handed to the QR result parser.
     */
    static final int OPEN_MEDIA_PICKER = 1;
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    private final int RESULT_CAMERA = 100;
    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);
        imageUtil = new ImageOperationUtil(_activityLogin);
        // The request does not block, so onResume still runs setBodyUI straight away and the grant
        // or denial arrives later in onRequestPermissionsResult.
        checkPermission();
        toolbarManage();
        qrScan = new IntentIntegrator(this);
    }

    private void checkPermission() {
        // The storage grant is tested, the one permission that the request below asks for.
        int result = ContextCompat.checkSelfPermission(_activityLogin, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing is requested when the permission is already held, so in that case the first-run
        // sample setup in onRequestPermissionsResult is not reached from this path.
        if (result != PackageManager.PERMISSION_GRANTED) {
            requestPermission(); // Code for permission
        }
    }

    private void requestPermission() {
        // Both branches send the same request; the rationale branch only shows a toast before it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(_activityLogin, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission.", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(_activityLogin, PERMISSIONS, STORAGE_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(_activityLogin, PERMISSIONS, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 23: {
                if (requestCode == STORAGE_PERMISSION_CODE) {
                    // An empty grantResults array counts as denied and closes the screen, the same
                    // as a refusal.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //Code for Granted Permission
                        onResume();

                        // The direct onResume call above rebuilds the list now that storage can be
                        // written. The sample setup below runs only while isSampleAPIRun is not
                        // "1", and only with a network connection.
                        if (!Utility.getPreferences(_activityLogin, "isSampleAPIRun").equalsIgnoreCase("1")) {
                            if (Utility.getUtilityInstance().getConnectivityStatus(_activityLogin)) {
                                // The adapter is only rebuilt here when Albums.txt already holds
                                // albums. The flag is set only then; with an empty file the sample
                                // albums are fetched.
                                if (Utility.getDataFromFilePath("Albums.txt").length != 1) {
                                    // Marks the first-run step as done, so later grants skip the
                                    // whole branch.
                                    Utility.SetPreferences(_activityLogin, "isSampleAPIRun", "1");
                                    _adapter = new AlbumsListAdapter(_activityLogin);
                                    llAlbumsList.setAdapter(_adapter);
                                    llAlbumsList.setVisibility(View.VISIBLE);
                                    llAddAlbum.setVisibility(View.GONE);
                                } else {
                                    // Fetches app texts and sample albums; isSampleAPIRun is set
                                    // only after a sample album has been stored.
                                    callServiceForGetSampleAlbumsList();
                                }
                            } else {
                                Toast.makeText(_activityLogin, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        finish(); // Permission denied, close the screen
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because setBodyUI runs on every resume, returning from another screen rereads Albums.txt
        // and rebuilds the adapter.
        setBodyUI();
    }

    //------------ Manage to set header tool bar  --------------//
    private void toolbarManage() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageView addAlbum = (ImageView) mToolbar.findViewById(R.id.addAlbum);
        addAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding an album needs a server call, so the popup opens only when connectivity
                // is reported.
                if (Utility.getUtilityInstance().getConnectivityStatus(_activityLogin)) {
                    popupForAddAlbum();
                } else {
                    Toast.makeText(MainActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        menuRed = (FloatingActionMenu) findViewById(R.id.menu_red);
        fab0 = (FloatingActionButton) findViewById(R.id.fab0);
        fab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuRed.close(true);
                popupForEvent();
            }
        });
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuRed.close(true);
                // The link comes from the InstagramURL preference; the button is hidden further
                // down when that value is empty or "0".
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utility.getPreferences(_activityLogin, "InstagramURL")));
                startActivity(browserIntent);
            }
        });

        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuRed.close(true);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utility.getPreferences(_activityLogin, "FacebookURL")));
                startActivity(browserIntent);
            }
        });

        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuRed.close(true);
                Utility.doStartActivityWithoutFinish(_activityLogin, ContactActivity.class, "right");
            }
        });
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuRed.close(true);
                Utility.doStartActivityWithoutFinish(_activityLogin, AboutActivity.class, "right");
            }
        });
        fab5 = (FloatingActionButton) findViewById(R.id.fab5);
        fab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuRed.close(true);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utility.getPreferences(_activityLogin, "WebsiteURL")));
                startActivity(browserIntent);
            }
        });

        // Each link button is shown only when its preference is neither empty nor "0". These
        // values are read once, here in onCreate, so a value stored later by the sample call shows
        // up only the next time the activity is created.
        if (Utility.getPreferences(_activityLogin, "WebsiteURL").equalsIgnoreCase("") || Utility.getPreferences(_activityLogin, "WebsiteURL").equalsIgnoreCase("0")) {
            fab5.setVisibility(View.GONE);
        } else {
            fab5.setVisibility(View.VISIBLE);
        }
        if (Utility.getPreferences(_activityLogin, "InstagramURL").equalsIgnoreCase("") || Utility.getPreferences(_activityLogin, "InstagramURL").equalsIgnoreCase("0")) {
            fab1.setVisibility(View.GONE);
        } else {
            fab1.setVisibility(View.VISIBLE);
        }
        if (Utility.getPreferences(_activityLogin, "FacebookURL").equalsIgnoreCase("") || Utility.getPreferences(_activityLogin, "FacebookURL").equalsIgnoreCase("0")) {
            fab2.setVisibility(View.GONE);
        } else {
            fab2.setVisibility(View.VISIBLE);
        }
        menuRed.setClosedOnTouchOutside(true);
    }

    //------------ Function for set body --------------//
    private void setBodyUI() {
        llAlbumsList = (RecyclerView) findViewById(R.id.llAlbumsList);
        llAddAlbum = (LinearLayout) findViewById(R.id.llAddAlbum);
        // A fresh vertical layout manager is installed each time, since this method runs on every
        // resume.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(_activityLogin, LinearLayoutManager.VERTICAL, false);
        llAlbumsList.setLayoutManager(mLayoutManager);
        llAlbumsList.setItemAnimator(new DefaultItemAnimator());
        // Check album array length as per that hide and show album list and add album
        System.out.println("Length album data is---" + Utility.getDataFromFilePath("Albums.txt").length);
        // An Albums.txt array of length 1 is treated as no saved albums, the same test used in
        // onRequestPermissionsResult and setAdapterAfter10Sec; any other length shows the list.
        if (Utility.getDataFromFilePath("Albums.txt").length == 1) {
            llAddAlbum.setVisibility(View.VISIBLE);
            llAlbumsList.setVisibility(View.GONE);
        } else {
            _adapter = new AlbumsListAdapter(_activityLogin);
            llAlbumsList.setAdapter(_adapter);
            llAlbumsList.setVisibility(View.VISIBLE);
            llAddAlbum.setVisibility(View.GONE);
        }
        //--- initialize all view ----//
        imgClickAddAlbum = (ImageView) findViewById(R.id.imgClickAddAlbum);
        imgMain = (ImageView) findViewById(R.id.imgMain);
        // Same connectivity guard as the toolbar's add button, so both entry points behave alike.
        imgClickAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getUtilityInstance().getConnectivityStatus(_activityLogin)) {
                    popupForAddAlbum();
                } else {
                    Toast.makeText(MainActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //------------ Function to handle the webservice call of get list of albums from particular code --------------//
    private void callServiceForGetAlbumsList(final String code, final String pwd, final String sampleAlbumQty) {
        // sampleAlbumQty selects the mode. "1" shows a progress dialog here and, on success,
        // schedules the list refresh and sets isSampleAPIRun. "sound2" shows no dialog and, on
        // success, fetches the saved second album in mode "1". Albums added by the user also pass
        // "1", so their success sets isSampleAPIRun as well.
        if (sampleAlbumQty.equalsIgnoreCase("1")) {
            Utility.runProgressDialog(_activityLogin);
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        // Read and connect timeouts are both 60 seconds, so a stalled server holds the progress
        // dialog for up to a minute before failure runs.
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                })
                // The request carries the album password, so it is not logged
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Code and password are joined with "", so a null value is sent as the text "null"; the
        // photographer ID comes from a string resource.
        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.getAlbumsList(code + "", pwd + "", getResources().getString(R.string.PhotographerID), new Callback<AlbumsListModel>() {

            @Override
            public void failure(RetrofitError error) {
                // On failure nothing is written; in the "sound2" chain the second album is then
                // never requested.
                Utility.showMessage("Please try again!", _activityLogin);
                Utility.stopProgressDialog();
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                // An ERROR result stops the dialog and shows the server's message; no album line
                // or file is written.
                if (result.getResult().equalsIgnoreCase("ERROR")) {
                    Utility.stopProgressDialog();
                    Toast.makeText(MainActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    //---- Add all data in one line seprated by \u00a6 --------//
                    String albumData = result.getData().getID() + "\u00a6" + result.getData().getCode() + "\u00a6"
                            + result.getData().getName() + "\u00a6" + result.getData().getPhotographerID() + "\u00a6"
                            + result.getData().getPhotographerName() + "\u00a6" + result.getData().getNoOfPhotos() + "\u00a6"
                            + result.getData().getCoverPath() + "\u00a6" + result.getData().getCoverImg() + "\u00a6"
                            + result.getData().getPhotoPath() + "\u00a6" + result.getData().isDownloaded() + "\u00a6"
                            + result.getData().isForSelection() + "\u00a6" + result.getData().getLeftRightMargin() + "\u00a6"
                            + result.getData().getTopBottomMargin() + "\u00a6" + result.getData().getDMMusic() + "\u00a6"
                            + pwd + "\u00a6" + result.getData().getFlipCoverImg();

                    // Check if alrady exist album or not
                    if (isAlreadyExistAlbum(code, pwd)) {
                        // A duplicate is found only after the server replies. Nothing is
                        // rewritten, isSampleAPIRun is not set, and in the "sound2" chain the
                        // second album is not fetched.
                        Utility.stopProgressDialog();
                        Utility.getUtilityInstance().showAlertTMOK(_activityLogin, "", getString(R.string.already_album_exist));
                    } else {
                        // Appends the ¦-joined album line built above to Albums.txt before any of
                        // its folder files are written.
                        Utility.addAlbumByID(albumData);
                        // Download cover if exits and set all data
                        String FOLDER = result.getData().getPhotographerID() + "_" + result.getData().getCode() + "_" + pwd + "/";
                        // The cover download runs on a background task and is not awaited; the
                        // list files below are written while it runs.
                        MyTask task = new MyTask(FOLDER, result.getData().getCoverPath(), result.getData().getCoverImg());
                        task.execute();
                        // Each list file gets one ¦-joined line per item; a size line is its ID
                        // and name.
                        String[] arrSizes = new String[(result.getData().getSizes().size())];
                        for (int i = 0; i < result.getData().getSizes().size(); i++) {
                            SizeModel _dataSize = result.getData().getSizes().get(i);
                            arrSizes[i] = _dataSize.getID() + "\u00a6" + _dataSize.getName();
                        }
                        Utility.writeOnSdcard(FOLDER, "sizes", arrSizes);
                        //------- write all page in file -----//
                        String[] arrPages = new String[(result.getData().getPages().size())];
                        for (int i = 0; i < result.getData().getPages().size(); i++) {
                            PagesModel _dataPage = result.getData().getPages().get(i);
                            System.out.println("Ext data is:" + _dataPage.getExt());
                            // A page line holds six fields: ID, path, image, DMID, like flag and
                            // extension.
                            arrPages[i] = _dataPage.getID() + "\u00a6" + _dataPage.getPath() + "\u00a6" + _dataPage.getImg() + "\u00a6" + _dataPage.getDMID() + "\u00a6" + _dataPage.isLike() + "\u00a6" + _dataPage.getExt();
                        }
                        Utility.writeOnSdcard(FOLDER, "pages", arrPages);
                        //------- write all finish in file -----//
                        String[] arrFinish = new String[(result.getData().getFinish().size())];
                        for (int i = 0; i < result.getData().getFinish().size(); i++) {
                            FinishModel _dataFinish = result.getData().getFinish().get(i);
                            arrFinish[i] = _dataFinish.getID() + "\u00a6" + _dataFinish.getName();
                        }
                        Utility.writeOnSdcard(FOLDER, "finish", arrFinish);
                        //------- write all items of folder in file -----//
                        String[] arrFolders = new String[(result.getData().getFolders().size())];
                        for (int i = 0; i < result.getData().getFolders().size(); i++) {
                            FolderModel _dataFolder = result.getData().getFolders().get(i);
                            arrFolders[i] = _dataFolder.getName() + "\u00a6" + _dataFolder.getImg();
                        }
                        System.out.println("Size of folder is----" + arrFolders.length);
                        Utility.writeOnSdcard(FOLDER, "folders", arrFolders);
                        //------- write all files in file -----//
                        String[] arrFiles = new String[(result.getData().getFiles().size())];
                        for (int i = 0; i < result.getData().getFiles().size(); i++) {
                            FilesModel _dataFile = result.getData().getFiles().get(i);
                            // A file line holds ID, folder and image, then "false" and "0" as
                            // fixed starting values for its last two fields.
                            arrFiles[i] = _dataFile.getID() + "\u00a6" + _dataFile.getFolder() + "\u00a6" + _dataFile.getImg() + "\u00a6" + "false" + "\u00a6" + "0";
                        }
                        Utility.writeOnSdcard(FOLDER, "files", arrFiles);
                        if (sampleAlbumQty.equalsIgnoreCase("1")) {
                            // Only the "1" mode refreshes the list and marks sample setup done, so
                            // in the "sound2" chain this happens once, after the second album.
                            setAdapterAfter10Sec();
                            Utility.SetPreferences(_activityLogin, "isSampleAPIRun", "1");
                        }
                        if (sampleAlbumQty.equalsIgnoreCase("sound2")) {
                            // Uses the fields stored by callServiceForGetSampleAlbumsList with
                            // mode "1", which ends the chain after this second album.
                            callServiceForGetAlbumsList(secondAlbumCode, secondAlbumPassword, "1");
                        }
                    }
                }
            }
        });
    }

    private void setAdapterAfter10Sec() {
        // Retrofit 1 delivers callbacks on the Android main thread, so this Handler and its
        // delayed runnable run there too.
        Handler handler = new Handler();
        // The adapter is rebuilt after a fixed 15000 ms whether or not the cover task has
        // finished, and the progress dialog stays up until then.
        handler.postDelayed(new Runnable() {
            public void run() {
                //----- after a 15 second delay, reload the album list -----------//
                _adapter = new AlbumsListAdapter(_activityLogin);
                llAlbumsList.setAdapter(_adapter);
                Utility.stopProgressDialog();
            }
        }, 15000);

        // Visibility is set at once from Albums.txt, which already holds the new line, so the list
        // view shows before the delayed rebuild.
        if (Utility.getDataFromFilePath("Albums.txt").length == 1) {
            llAddAlbum.setVisibility(View.VISIBLE);
            llAlbumsList.setVisibility(View.GONE);
        } else {
            llAlbumsList.setVisibility(View.VISIBLE);
            llAddAlbum.setVisibility(View.GONE);
        }
    }

    //------------ Function for check already album add or not class --------------//
    private boolean isAlreadyExistAlbum(String code, String pwd) {
        boolean isAlreadyExist = false;
        String[] strArrayAlbum = Utility.getDataFromFilePath("Albums.txt");
        // The loop stops one short of the array length, so the final array entry is never
        // compared, in line with the length-1 empty test used elsewhere.
        for (int i = 0; i < strArrayAlbum.length - 1; i++) {
            // The -1 limit keeps trailing empty fields, so index 14 still exists when the fields
            // after it are empty.
            String[] innerArrayFile = strArrayAlbum[i].split("\u00a6", -1);
            // Index 1 is the album code and index 14 the password in the line built by
            // callServiceForGetAlbumsList (ID at 0, Name at 2, FlipCoverImg at 15). Both
            // comparisons ignore case, so codes "abc" and "ABC" with the same password count as
            // one album.
            if (innerArrayFile[1].equalsIgnoreCase(code) && innerArrayFile[14].equalsIgnoreCase(pwd)) {
                isAlreadyExist = true;
                break;
            }
        }
        return isAlreadyExist;
    }

    //------------ Function for add album --------------//
    public void popupForAddAlbum() {
        final Dialog dialogMapMain = new Dialog(_activityLogin);
        dialogMapMain.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // A window feature has to be requested before setContentView, so this call must stay ahead
        // of the next line.
        dialogMapMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMapMain.setContentView(R.layout.popup_album_password);
        dialogMapMain.getWindow().setGravity(Gravity.CENTER);
        dialogMapMain.setCancelable(true);
        dialogMapMain.getWindow().setDimAmount(0.5f);
        dialogMapMain.show();
        final EditText edCode = (EditText) dialogMapMain.findViewById(R.id.edCode);
        final EditText edPassword = (EditText) dialogMapMain.findViewById(R.id.edPassword);
        dialogMapMain.findViewById(R.id.txtForQREvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMapMain.dismiss();
                // The scan result comes back through onActivityResult, which expects text of the
                // form photographer-code-password.
                qrScan.initiateScan();
            }
        });
        dialogMapMain.findViewById(R.id.txtCancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMapMain.dismiss();
            }
        });
        dialogMapMain.findViewById(R.id.txtOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is required; the password is trimmed and sent even when empty.
                if (edCode.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(_activityLogin, "Please enter Album Code.", Toast.LENGTH_SHORT).show();
                } else {
                    dialogMapMain.dismiss();
                    // Mode "1" shows the progress dialog and refreshes the list after the album is
                    // stored.
                    callServiceForGetAlbumsList(edCode.getText().toString().trim(), edPassword.getText().toString().trim(), "1");
                }
            }
        });
    }

    //------------ Function for add event opint picture --------------//
    public void popupForEvent() {
        // Built with the same dialog steps as popupForAddAlbum, but with a single code field.
        final Dialog dialogMapMain = new Dialog(_activityLogin);
        dialogMapMain.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialogMapMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMapMain.setContentView(R.layout.popup_contribute_event_code);
        dialogMapMain.getWindow().setGravity(Gravity.CENTER);
        dialogMapMain.setCancelable(true);
        dialogMapMain.getWindow().setDimAmount(0.5f);
        dialogMapMain.show();
        final EditText edCode = (EditText) dialogMapMain.findViewById(R.id.edCode);
        dialogMapMain.findViewById(R.id.txtForQREvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMapMain.dismiss();
                // This scan is parsed in onActivityResult as an album QR code, in the same way as
                // one started from the add-album dialog.
                qrScan.initiateScan();
            }
        });
        dialogMapMain.findViewById(R.id.txtCancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMapMain.dismiss();
            }
        });
        dialogMapMain.findViewById(R.id.txtOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edCode.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(_activityLogin, "Please enter Event Code.", Toast.LENGTH_SHORT).show();
                } else {
                    // The event code only has to be non-empty; the picker's result returns under
                    // INTENT_REQUEST_GET_IMAGES.
                    Intent intent = new Intent(MainActivity.this, ImagePickerActivity.class);
                    startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
                    dialogMapMain.dismiss();
                }
            }
        });
    }

    //--------------- This class downloads the album cover image and stores it in the album folder -------------//
    class MyTask extends AsyncTask<Void, Integer, Void> {
        Dialog dialog;
        String imageName, coverPath, folderAlbum;


        /**
         * Takes the album folder with its trailing slash, the cover's base path and the cover file
         * name.
         */
        MyTask(String _folderAlbum, String _path, String _imageName) {
            this.coverPath = _path;
            this.imageName = _imageName;
            this.folderAlbum = _folderAlbum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The app directory is a fixed prefix on external storage plus the second
            // dot-separated part of a constant string.
            File appDir = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/com.calvevo.android." + "com.acmephoto.calvevo".split("\\.")[1]);
            // For folder "12_AB34_pw/" this gives appDir + "/12_AB34_pw//data"; java.io.File
            // collapses the doubled separator.
            File dir = new File(appDir + "/" + folderAlbum + "/data");
            try {
                // The folder name is built from server and user values, so one that resolves
                // outside appDir, for example through "..", ends the task before any directory is
                // created.
                if (!isInside(appDir, dir)) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                File firstFile = new File(dir + "/" + imageName);
                // The same containment test is applied to the image name, so a cover name cannot
                // place the file outside the album's data directory.
                if (!isInside(dir, firstFile)) {
                    return null;
                }
                // A cover that already exists is never downloaded again. A partly written file
                // left by a failed copy is removed, so the next run fetches it again.
                if (!firstFile.exists()) {
                    HttpClient httpClient = new DefaultHttpClient();

                    System.out.println("Image path is2---" + coverPath);

                    if (!coverPath.contains("http")) {
                        coverPath = "http://" + coverPath;
                    }

                    HttpGet httpGet = new HttpGet(coverPath + "/" + imageName);

                    HttpResponse resp = httpClient.execute(httpGet);
                    System.out.println("Status Code--" + resp.getStatusLine().getStatusCode());
                    // Any status other than 200 writes nothing, so the exists check fails on the
                    // next run and the cover is requested again.
                    if (resp.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = resp.getEntity();

                        InputStream is = entity.getContent();

                        firstFile.createNewFile();

                        FileOutputStream foutS = new FileOutputStream(firstFile);

                        // The body is copied in 1024-byte chunks; total only accumulates the byte
                        // count.
                        byte[] buffer = new byte[1024];
                        long total = 0;
                        int count = 0;
                        try {
                            while ((count = is.read(buffer)) != -1) {
                                total += count;
                                foutS.write(buffer, 0, count);
                            }
                        } catch (IOException e) {
                            // The partial file is deleted and the error rethrown, and the outer
                            // catch then only prints it.
                            firstFile.delete();
                            throw e;
                        } finally {
                            // The finally block closes both streams on success and on failure.
                            foutS.close();
                            is.close();
                        }
                    }
                } else {
                    System.out.println("11111111OUT");
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        private boolean isInside(File base, File file) throws IOException {
            // The separator is appended so that a sibling such as "calvevo2" does not count as
            // inside "calvevo". The base directory itself is never counted as inside either.
            String basePath = base.getCanonicalPath() + File.separator;
            // With base "/x/calvevo", "/x/calvevo/a/data" starts with "/x/calvevo/" and is inside,
            // while "/x/calvevo/../other" canonicalizes to "/x/other" and is not.
            return file.getCanonicalPath().startsWith(basePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_MEDIA_PICKER) {
            // -1 is Activity.RESULT_OK; the returned selection is only logged.
            if (resultCode == -1 && data != null) {
                ArrayList<String> selectionResult = data.getStringArrayListExtra("result");
                System.out.println("Size is:" + selectionResult.size());
            }
        } else if (requestCode == INTENT_REQUEST_GET_IMAGES && resultCode == Activity.RESULT_OK) {
            // The picked image URIs are only logged; a cancelled pick falls through to the QR
            // branch below.
            ArrayList<Uri> image_uris = data.getParcelableArrayListExtra("image_uris");
            System.out.println("Selected Image size is:" + image_uris.size());
        } else {
            //---------------------- For QR scan --------------------//
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents means no code was read, for example when the scan was cancelled.
                if (result.getContents() == null) {
                    Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The text must split on "-" into exactly three parts: "12-AB34-pw" gives
                        // photographer 12, code AB34 and password pw. A hyphen inside the code or
                        // password yields more parts and is rejected.
                        String[] strContent = result.getContents().split("-");
                        if (strContent.length == 3) {
                            // The photographer part must match this build's PhotographerID
                            // resource, ignoring case, before the album is requested in mode "1".
                            if (getResources().getString(R.string.PhotographerID).equalsIgnoreCase(strContent[0])) {
                                callServiceForGetAlbumsList(strContent[1], strContent[2].trim(), "1");
                            } else {
                                Toast.makeText(_activityLogin, "Invalid QR code", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(_activityLogin, "Invalid QR code", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while parsing shows the raw scanned text in a toast.
                        Toast.makeText(this, "Catch" + result.getContents(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //--------------- After delete all album, then show add album and hide album list -------------//
    @Override
    public void setCallBack() {
        // Shows the add-album prompt and hides the list, the same state setBodyUI picks for an
        // empty Albums.txt.
        llAddAlbum.setVisibility(View.VISIBLE);
        llAlbumsList.setVisibility(View.GONE);
    }

    private void callServiceForGetSampleAlbumsList() {
        // The dialog is always shown here and is stopped on success before any album call, which
        // may then show its own dialog.
        Utility.runProgressDialog(_activityLogin);

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        ApiCaller git = restAdapter.create(ApiCaller.class);
        // Requests the app assets for this build's photographer ID; the reply reuses
        // AlbumsListModel.
        git.getAppAssets(getResources().getString(R.string.PhotographerID), new Callback<AlbumsListModel>() {

            @Override
            public void failure(RetrofitError error) {
                Utility.showMessage("Please try again!", _activityLogin);
                Utility.stopProgressDialog();
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                // Stopping the dialog first keeps it from staying up when no sample album follows.
                Utility.stopProgressDialog();
                if (result.getResult().equalsIgnoreCase("ERROR")) {
                    Toast.makeText(MainActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the server's contact and about texts, header images and email under
                    // these preference keys.
                    Utility.SetPreferences(_activityLogin, "ContactContent", result.getData().getContactUsText());
                    Utility.SetPreferences(_activityLogin, "AboutContent", result.getData().getAboutUsText());
                    Utility.SetPreferences(_activityLogin, "AboutContentImage", result.getData().getAboutUsHeaderIMG());
                    Utility.SetPreferences(_activityLogin, "ContactsContentImage", result.getData().getContactUsHeaderIMG());
                    // Albums are fetched only when the sample password is non-empty; otherwise
                    // isSampleAPIRun stays unset, and the next grant with network and no saved
                    // albums runs this call again.
                    Utility.SetPreferences(_activityLogin, "ContactEmail", result.getData().getEmail());
                    // With a flipbook sample the "sound2" branch chains it after the sample album;
                    // without one the "1" branch fetches the sample album alone.
                    if (!result.getData().getSampleAlbumPassword().equalsIgnoreCase("")) {
                        // Case For Sound Album
                        if (result.getData().getSampleFlipbookCode() != null
                                && !result.getData().getSampleFlipbookCode().equalsIgnoreCase("")) {
                            // Saved for the "sound2" step, which requests this album only after
                            // the first sample album has been stored.
                            secondAlbumCode = result.getData().getSampleFlipbookCode();
                            secondAlbumPassword = result.getData().getSampleFlipbookPassword();
                            callServiceForGetAlbumsList(result.getData().getSampleAlbumCode(), result.getData().getSampleAlbumPassword(), "sound2");
                        } else {
                            // Without a flipbook code the sample album alone is fetched in mode
                            // "1", which refreshes the list and sets isSampleAPIRun.
                            callServiceForGetAlbumsList(result.getData().getSampleAlbumCode(), result.getData().getSampleAlbumPassword(), "1");
                        }
                    }
                }
            }
        });
    }

}
