/*
 * Shows a fading logo, then after five seconds asks for storage and camera permissions on Android
 * M and up before preparing sample albums and opening MainActivity. When online, it fetches app
 * details at once and fetches app assets after the delay. The assets reply gives contact and about
 * texts, saved as preferences, and the codes of a sample album and a sample flipbook. Samples not
 * yet in Albums.txt are fetched one after another by callServiceForGetAlbumsList, which appends
 * the album record, writes its lists under a per-album folder and starts MyTask to download the
 * cover. The two calls pass the flipbook credentials through secondAlbumCode and
 * secondAlbumPassword.
 */
package com.calvevo.main.calvevo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvevo.main.calvevo.apicaller.ApiCaller;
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
 * Registers itself as the listener of its own fade-in animation, although the splash timing comes
 * from Handler delays, not from animation callbacks.
 */
public class SplashActivity extends Activity implements Animation.AnimationListener {

    private Animation animFadein;
    private ImageView splashCenterImgLogo;
    /**
     * Flipbook code and password kept while the sample album request runs with "sound2", then read
     * by the chained second request; only that branch of callServiceForGetSampleAlbumsList sets
     * them.
     */
    private String secondAlbumCode, secondAlbumPassword;
    private Activity _activitySplash;
    /**
     * Order matters: onRequestPermissionsResult reads only grantResults[0], which belongs to
     * WRITE_EXTERNAL_STORAGE.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because Android throws once content has
        // been added to the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        setBodyUI();
    }

    private void setBodyUI() {
        _activitySplash = this;
        splashCenterImgLogo = (ImageView) findViewById(R.id.imgLogoSplash);
        animFadein = AnimationUtils.loadAnimation(_activitySplash, R.anim.fade_in);
        animFadein.setAnimationListener(this);
        splashCenterImgLogo.startAnimation(animFadein);
        // The Handler is created on the main thread, so the runnable runs on the UI thread 5000 ms
        // later, whether or not the fade has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // From Android M, runtime permissions apply, so the connectivity check moves to
                // onRequestPermissionsResult and happens only after the user answers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    if (Utility.getUtilityInstance().getConnectivityStatus(_activitySplash)) {
                        callServiceForGetSampleAlbumsList();
                    } else {
                        Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
                    }
                }
            }
        }, 5000);

        // Runs right away, in parallel with the 5 s delay; when offline at this moment, app
        // details are not requested again.
        if (Utility.getUtilityInstance().getConnectivityStatus(_activitySplash)) {
            callServiceForGetAppDetails();
        }
    }

    /**
     * checkSelfPermission returns 0 for PERMISSION_GRANTED. Each branch calls requestPermission,
     * so the request dialog flow starts whatever permissions are already held.
     */
    private void checkPermission() {
        int resultCamera = ContextCompat.checkSelfPermission(_activitySplash, Manifest.permission.CAMERA);
        int resultStorageWrite = ContextCompat.checkSelfPermission(_activitySplash, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resultStorageRead = ContextCompat.checkSelfPermission(_activitySplash, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (resultCamera == 0) {
            requestPermission();
        } else if (resultStorageWrite != 0) {
            requestPermission();
        } else if (resultStorageRead != 0) {
            requestPermission();
        } else {
            requestPermission();
        }
    }

    /**
     * Both branches make the same call with all three permissions and code 23; the user's answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(_activitySplash, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(_activitySplash, PERMISSIONS, STORAGE_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(_activitySplash, PERMISSIONS, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continuing needs only the first permission. For example, grantResults {0, -1, -1} goes
        // on to the network check, while {-1, 0, 0} calls finish() and MainActivity is not opened.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Utility.getUtilityInstance().getConnectivityStatus(_activitySplash)) {
                    callServiceForGetSampleAlbumsList();
                } else {
                    Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Empty implementations required by Animation.AnimationListener; no stage of the fade triggers
     * any work.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    //============Call service for app assets and sample albums====================
    private void callServiceForGetSampleAlbumsList() {
        // Both callbacks below stop this dialog before anything else runs, so a chained request
        // starts with no dialog open.
        Utility.runProgressDialog(_activitySplash);
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        // Retrofit adapter over OkHttp with 60 s read and connect timeouts; the FULL level sends
        // request and response headers and bodies of this call to Log.i.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                }).setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.getAppAssets(getResources().getString(R.string.PhotographerID), new Callback<AlbumsListModel>() {
            @Override
            public void failure(RetrofitError error) {
                Utility.showMessage("Please try again!", _activitySplash);
                Utility.stopProgressDialog();
                System.out.println("failure " + error.toString());
                // The app goes on to the album list without the samples, as it does offline
                Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                Utility.stopProgressDialog();
                // An ERROR reply shows the server's message and still opens MainActivity, so the
                // samples are skipped and the contact and about preferences are left unchanged.
                if (result.getResult().equalsIgnoreCase("ERROR")) {
                    Toast.makeText(_activitySplash, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                    Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
                } else {
                    // These preferences are saved before the sample check, so they remain even if
                    // a sample request later fails.
                    Utility.SetPreferences(_activitySplash, "ContactContent", result.getData().getContactUsText());
                    Utility.SetPreferences(_activitySplash, "AboutContent", result.getData().getAboutUsText());
                    Utility.SetPreferences(_activitySplash, "AboutContentImage", result.getData().getAboutUsHeaderIMG());
                    Utility.SetPreferences(_activitySplash, "ContactsContentImage", result.getData().getContactUsHeaderIMG());
                    Utility.SetPreferences(_activitySplash, "ContactEmail", result.getData().getEmail());

                    // Four cases, with A the sample album and F the sample flipbook: both recorded
                    // opens MainActivity; A recorded, F not fetches F as "1"; neither recorded
                    // stores F, fetches A as "sound2", which then fetches F; F recorded, A not
                    // fetches A as "1".
                    if (isAlreadyExistAlbum(result.getData().getSampleAlbumCode(), result.getData().getSampleAlbumPassword())) {
                        if (isAlreadyExistAlbum(result.getData().getSampleFlipbookCode(), result.getData().getSampleFlipbookPassword())) {
                            Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
                        } else
                            callServiceForGetAlbumsList(result.getData().getSampleFlipbookCode(), result.getData().getSampleFlipbookPassword(), "1");
                    } else if (!isAlreadyExistAlbum(result.getData().getSampleFlipbookCode(), result.getData().getSampleFlipbookPassword())) {
                        secondAlbumCode = result.getData().getSampleFlipbookCode();
                        secondAlbumPassword = result.getData().getSampleFlipbookPassword();
                        callServiceForGetAlbumsList(result.getData().getSampleAlbumCode(), result.getData().getSampleAlbumPassword(), "sound2");
                    } else
                        callServiceForGetAlbumsList(result.getData().getSampleAlbumCode(), result.getData().getSampleAlbumPassword(), "1");

                }
            }
        });
    }

    //============Check is Album already exist or not====================
    private boolean isAlreadyExistAlbum(String code, String pwd) {
        // Reads the album index; each entry is a ¦-separated record laid out as in
        // callServiceForGetAlbumsList, where index 1 is the code and index 14 the password.
        String[] strArrayAlbum = Utility.getDataFromFilePath("Albums.txt");
        // The loop stops before the last array element, so that entry is never compared. Each
        // compared record needs at least 15 fields, or indexing throws.
        for (int i = 0; i < strArrayAlbum.length - 1; i++) {
            String str = strArrayAlbum[i];
            // Limit -1 keeps trailing empty fields, so field positions stay fixed when the last
            // values are empty.
            String[] innerArrayFile = str.split("¦", -1);
            // Code and password must both match, ignoring case; the same code with another
            // password counts as a different album.
            if (innerArrayFile[1].equalsIgnoreCase(code) && innerArrayFile[14].equalsIgnoreCase(pwd)) {
                return true;
            }
        }

        return false;
    }

    //============Call service for show AlbumList====================
    private void callServiceForGetAlbumsList(final String code, final String pwd, final String sampleAlbumQty) {
        // "1" marks the last request of a chain and opens its own dialog; "sound2" marks a request
        // that fetches secondAlbumCode next, and it runs without a dialog.
        if (sampleAlbumQty.equalsIgnoreCase("1")) {
            Utility.runProgressDialog(_activitySplash);
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        // The request carries the album password, so it is not logged
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Utility.BASE_URL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("Res Location List----", msg);
                    }
                }).setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.getAlbumsList("" + code, "" + pwd, getResources().getString(R.string.PhotographerID), new Callback<AlbumsListModel>() {
            @Override
            public void failure(RetrofitError error) {
                Utility.showMessage("Please try again!", _activitySplash);
                Utility.stopProgressDialog();
                System.out.println("failure " + error.toString());
                // The app goes on to the album list without the samples, as it does offline
                Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                // On an ERROR reply, "1" still waits 15 s before opening MainActivity, and
                // "sound2" goes straight on to the flipbook, so one failed sample does not block
                // the other.
                if (result.getResult().equalsIgnoreCase("ERROR")) {
                    Utility.stopProgressDialog();
                    if (sampleAlbumQty.equalsIgnoreCase("1")) {
                        setAdapterAfter10Sec();
                    } else if (sampleAlbumQty.equalsIgnoreCase("sound2")) {
                        callServiceForGetAlbumsList(secondAlbumCode, secondAlbumPassword, "1");
                    }
                } else {
                    //=========Album Details===========
                    String albumData = result.getData().getID() + "¦" + result.getData().getCode() + "¦" + result.getData().getName()
                            + "¦" + result.getData().getPhotographerID() + "¦" + result.getData().getPhotographerName() + "¦" + result.getData().getNoOfPhotos()
                            + "¦" + result.getData().getCoverPath() + "¦" + result.getData().getCoverImg() + "¦" + result.getData().getPhotoPath()
                            + "¦" + result.getData().isDownloaded() + "¦" + result.getData().isForSelection() + "¦" + result.getData().getLeftRightMargin()
                            + "¦" + result.getData().getTopBottomMargin() + "¦" + result.getData().getDMMusic() + "¦" + pwd
                            + "¦" + result.getData().getFlipCoverImg();

                    // albumData above holds 16 ¦-separated fields, ID at index 0 through flip
                    // cover image at 15, with the typed password at 14 so isAlreadyExistAlbum can
                    // match it later. A record already present only raises an alert; the chain
                    // does not continue from this branch.
                    if (isAlreadyExistAlbum(code, pwd)) {
                        Utility.stopProgressDialog();
                        Utility.getUtilityInstance().showAlertTMOK(_activitySplash, "", getString(R.string.already_album_exist));
                    } else {
                        // The record is appended before the folder files are written, so the index
                        // lists the album even while its cover is still downloading.
                        Utility.addAlbumByID(albumData);
                        // Joins photographer ID, album code and password with underscores: IDs 12,
                        // "A7" and "x9" give "12_A7_x9/". MyTask checks that this stays inside its
                        // base directory.
                        String FOLDER = result.getData().getPhotographerID() + "_" + result.getData().getCode() + "_" + pwd + "/";
                        MyTask task = new MyTask(FOLDER, result.getData().getCoverPath(), result.getData().getCoverImg());
                        // execute runs the cover download on a background thread; this callback
                        // goes on writing files without waiting for it.
                        task.execute();

                        // Store Sizes
                        String[] arrSizes = new String[result.getData().getSizes().size()];
                        // Each size becomes "ID¦Name"; the array has the list's length, so every
                        // slot is filled and an empty list writes an empty array.
                        for (int i = 0; i < result.getData().getSizes().size(); i++) {
                            SizeModel _dataSize = result.getData().getSizes().get(i);
                            arrSizes[i] = _dataSize.getID() + "¦" + _dataSize.getName();

                        }
                        Utility.writeOnSdcard(FOLDER, "sizes", arrSizes);

                        // Store Pages
                        String[] arrPages = new String[result.getData().getPages().size()];
                        for (int i = 0; i < result.getData().getPages().size(); i++) {
                            PagesModel _dataPage = result.getData().getPages().get(i);
                            // Six fields per page, with the like flag written from isLike() as
                            // "true" or "false".
                            arrPages[i] = _dataPage.getID() + "¦" + _dataPage.getPath() + "¦" + _dataPage.getImg() + "¦" + _dataPage.getDMID()
                                    + "¦" + _dataPage.isLike() + "¦" + _dataPage.getExt();
                        }
                        Utility.writeOnSdcard(FOLDER, "pages", arrPages);

                        // Store Finish
                        String[] arrFinish = new String[result.getData().getFinish().size()];
                        for (int i = 0; i < result.getData().getFinish().size(); i++) {
                            FinishModel _dataFinish = result.getData().getFinish().get(i);
                            arrFinish[i] = _dataFinish.getID() + "¦" + _dataFinish.getName();
                        }
                        Utility.writeOnSdcard(FOLDER, "finish", arrFinish);

                        // Store Folder
                        String[] arrFolders = new String[result.getData().getFolders().size()];
                        for (int i = 0; i < result.getData().getFolders().size(); i++) {
                            FolderModel _dataFolder = result.getData().getFolders().get(i);
                            arrFolders[i] = _dataFolder.getName() + "¦" + _dataFolder.getImg();
                        }
                        System.out.println("Size of folder is----" + arrFolders.length);
                        Utility.writeOnSdcard(FOLDER, "folders", arrFolders);

                        // Store Files
                        String[] arrFiles = new String[result.getData().getFiles().size()];
                        for (int i = 0; i < result.getData().getFiles().size(); i++) {
                            FilesModel _dataFile = result.getData().getFiles().get(i);
                            // Every file record gets two trailing fields fixed to "false" and "0",
                            // e.g. "5¦Ceremony¦img1.jpg¦false¦0", whatever the server sent.
                            arrFiles[i] = _dataFile.getID() + "¦" + _dataFile.getFolder() + "¦" + _dataFile.getImg() + "¦" + "false" + "¦0";
                        }
                        Utility.writeOnSdcard(FOLDER, "files", arrFiles);

                        // Only one of these two branches can match, since sampleAlbumQty is either
                        // "1" or "sound2" here.
                        if (sampleAlbumQty.equalsIgnoreCase("1")) {
                            setAdapterAfter10Sec();
                        }
                        if (sampleAlbumQty.equalsIgnoreCase("sound2")) {
                            // The second request runs with "1", so a chain is at most two requests
                            // deep and ends in setAdapterAfter10Sec or the failure path.
                            callServiceForGetAlbumsList(secondAlbumCode, secondAlbumPassword, "1");
                        }
                    }
                }
            }
        });
    }

    //================Open MainActivity after 15 seconds====================
    private void setAdapterAfter10Sec() {
        // The delay is 15000 ms and the dialog stays up the whole time; MyTask is not awaited, so
        // MainActivity can open before a cover file exists.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The new activity starts first and the dialog is stopped afterwards, so the
                // dialog stays up until MainActivity has been started.
                Utility.doStartActivityWithFinish(_activitySplash, MainActivity.class, "right");
                Utility.stopProgressDialog();
            }
        }, 15000);
    }

    //    .................Download the album cover into the folder of photographer ID, code and pwd......................
    class MyTask extends AsyncTask<Void, Integer, Void> {
        Dialog dialog;
        /**
         * coverPath is rewritten in doInBackground when it lacks "http", so this field changes
         * over the life of the task.
         */
        String coverPath;
        String imageName;
        String folderAlbum;

        MyTask(String _folderAlbum, String coverPath, String imageName) {
            this.coverPath = coverPath;
            this.imageName = imageName;
            this.folderAlbum = _folderAlbum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            // Base directory under external storage, named with the second dot-separated segment
            // of the literal package string; every album folder must resolve inside it.
            File baseDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.calvevo.android." + "com.acmephoto.calvevo".split("\\.")[1]);
            File dir = new File(baseDir + "/" + folderAlbum + "/data");
            // folderAlbum comes from server values and the typed password, so a value such as
            // "../" could point elsewhere; the download is skipped unless the canonical path stays
            // under baseDir.
            if (!isInsideFolder(baseDir, dir)) {
                return null;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                InputStream is = null;
                File firstFile = new File(dir + "/" + imageName);
                // The image name also comes from the server, so the target file must resolve
                // inside the album's data folder.
                if (!isInsideFolder(dir, firstFile)) {
                    return null;
                }
                // An existing cover file is never downloaded again. A partial file left by a
                // failed copy is removed, so the next run fetches it again.
                if (!firstFile.exists()) {

                    HttpClient httpClient = new DefaultHttpClient();
                    System.out.println("Image path is2---" + coverPath);
                    if (!coverPath.contains("http")) {
                        coverPath = "http://" + coverPath;
                    }
                    HttpGet httpGet = new HttpGet(coverPath + "/" + imageName);
                    HttpResponse resp = httpClient.execute(httpGet);
                    System.out.println("Status Code--" + resp.getStatusLine().getStatusCode());
                    // Only status 200 writes a file; any other code leaves none, so a later run
                    // with the same album tries the download again.
                    if (resp.getStatusLine().getStatusCode() == 200) {
                        long total = 0;
                        HttpEntity entity = resp.getEntity();
                        is = entity.getContent();   // download here
                        Boolean isCreated = firstFile.createNewFile();
                        FileOutputStream foutS = new FileOutputStream(firstFile);

                        // Copies in 1024-byte chunks; total counts the bytes written.
                        byte[] buffer = new byte[1024];
                        int count;

                        try {
                            while ((count = is.read(buffer)) != -1) {
                                total += count;
                                foutS.write(buffer, 0, count);

                            }
                        } catch (IOException e) {
                            firstFile.delete();
                            throw e;
                        } finally {
                            // finally closes both streams whether the copy succeeds or throws.
                            foutS.close();
                            is.close();
                        }
                    }
                } else {
                    System.out.println("11111111OUT");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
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

        /**
         * Containment check on canonical paths, which resolve "..", ".", and symbolic links before
         * comparing.
         */
        private boolean isInsideFolder(File base, File file) {
            try {
                // A trailing separator is added so that a sibling such as "base2" is not taken as
                // inside "base".
                String basePath = base.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(basePath);
            } catch (IOException e) {
                // A path that cannot be resolved counts as outside, so the caller skips the
                // download.
                return false;
            }
        }
    }

    //============Call service for app details====================
    private void callServiceForGetAppDetails() {
        // Unlike the other requests, this one shows no progress dialog, as it runs during the
        // splash delay.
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
                }).setLogLevel(RestAdapter.LogLevel.FULL)
                .build();


        ApiCaller git = restAdapter.create(ApiCaller.class);
        git.GetAppDetails(getResources().getString(R.string.PhotographerID), new Callback<AlbumsListModel>() {
            @Override
            public void failure(RetrofitError error) {
                // Shows a message only; navigation is left to the delayed runnable set up in
                // setBodyUI.
                Utility.showMessage("Please try again!", _activitySplash);
                System.out.println("failure " + error.toString());
            }

            @Override
            public void success(AlbumsListModel result, Response response) {
                // The catch also covers a missing data object or result string, so a malformed
                // reply leaves the earlier preferences as they were.
                try {
                    if (result.getResult().equalsIgnoreCase("OK")) {
                        Utility.SetPreferences(_activitySplash, "WebsiteURL", result.getData().getWebsiteURL());
                        Utility.SetPreferences(_activitySplash, "FacebookURL", result.getData().getFacebookURL());
                        Utility.SetPreferences(_activitySplash, "InstagramURL", result.getData().getInstagramURL());
                        Utility.SetPreferences(_activitySplash, "PhoneNo", result.getData().getPhoneNo());
                        Utility.SetPreferences(_activitySplash, "Address", result.getData().getAddress());
                    } else {
                        System.out.println("Error found in api");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
