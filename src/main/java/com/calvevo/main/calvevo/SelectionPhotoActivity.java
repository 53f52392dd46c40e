/*
 * Lists the photos of one folder of an album with a checkbox each, and keeps the album's selection
 * counts in a per-album text file. onCreate reads the album id, folder name and actual album id
 * from the intent extras. onResume parses every row of the album file, shows the rows of this
 * folder through PhotosAdapter, and keeps the other rows aside. Ticking a checkbox updates the
 * row's quantity and the shared running total. onPause writes both groups of rows back. The static
 * isOnResumeCall flag lets a return from the full-screen photo view skip the reload once.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevo.main.calvevo.models.FilesModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SelectionPhotoActivity extends AppCompatActivity {

    Activity _activityLogin = this;
    Toolbar mToolbar;
    private String[] strArrayPhoto;
    ArrayList<FilesModel> arrPhoto = new ArrayList<FilesModel>();
    /**
     * Rows from other folders of the same album are never shown, but they are kept so that onPause
     * writes them back and the file does not lose them.
     */
    ArrayList<FilesModel> arrPhotoPending = new ArrayList<FilesModel>();
    public ListView llReviewCartList;
    public TextView imgCart;
    /**
     * Sums cart quantities over every row in the album file, not only this folder, and each tick
     * or untick then moves it by exactly one.
     */
    public long totalCountCart = 0;
    PhotosAdapter _adapter;
    /**
     * Static, so it is shared by every instance; it is cleared when a photo opens full screen and
     * set back to true by the next onResume that skips the reload.
     */
    public static boolean isOnResumeCall = true;
    private String FOLDER_NAME;

    private String imageBaseUrl;

    private String albumId = "";
    private String AlbumIDActual = "";

    @Override
    protected void onResume() {
        super.onResume();

        if (isOnResumeCall == true) {
            totalCountCart = 0;
            strArrayPhoto = null;

            // Both lists are cleared before parsing because they are fields, so a repeated resume
            // would otherwise append every row again.
            arrPhoto.clear();
            arrPhotoPending.clear();
            strArrayPhoto = Utility.getDataFromFilePath(albumId + "/files.txt");
            // Image names from the rows are appended to this directory; for example, album id "7"
            // and image "a.jpg" resolve to ".../7/data/a.jpg".
            imageBaseUrl = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/data/"
                    + "com.calvevo.android" + "."
                    + ("com.acmephoto.calvevo".split("\\."))[1] + "/"
                    + albumId + "/data/";

            // Each row: id, folder, image name, downloaded flag, cart quantity
            for (int i = 0; i < strArrayPhoto.length - 1; i++) {
                // A row with fewer than five fields throws ArrayIndexOutOfBoundsException, and a
                // non-numeric id or quantity throws NumberFormatException; neither is caught here.
                String[] innerPhotoArray = strArrayPhoto[i].split("\u00a6");

                // The folder match ignores case, and both branches build the same model, differing
                // only in the list it joins.
                if (innerPhotoArray[1].equalsIgnoreCase(FOLDER_NAME)) {
                    FilesModel fmodel = new FilesModel();
                    fmodel.setID(Long.parseLong(innerPhotoArray[0]));
                    fmodel.setFolder(innerPhotoArray[1]);
                    fmodel.setImg(innerPhotoArray[2]);
                    fmodel.setDownloaded(Boolean.parseBoolean(innerPhotoArray[3]));
                    fmodel.setCartQty(Long.parseLong(innerPhotoArray[4]));
                    arrPhoto.add(fmodel);
                    // The quantity counts toward the total whichever list the row joins, so rows
                    // with quantities 1, 0 and 1 in any folders give "2 Selected".
                    totalCountCart = totalCountCart + Long.parseLong(innerPhotoArray[4]);
                } else {
                    FilesModel fmodel = new FilesModel();
                    fmodel.setID(Long.parseLong(innerPhotoArray[0]));
                    fmodel.setFolder(innerPhotoArray[1]);
                    fmodel.setImg(innerPhotoArray[2]);
                    fmodel.setDownloaded(Boolean.parseBoolean(innerPhotoArray[3]));
                    fmodel.setCartQty(Long.parseLong(innerPhotoArray[4]));
                    arrPhotoPending.add(fmodel);
                    totalCountCart = totalCountCart + Long.parseLong(innerPhotoArray[4]);
                }

            }

            // Runs only after both lists are filled, because the new adapter reads arrPhoto
            // directly.
            setBodyUI();

        } else
            isOnResumeCall = true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and shows the window blank in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_photo_selection);
        toolbarManage();

        Bundle b = getIntent().getExtras();
        // The extras must be present, since a null Bundle here throws; the album id prefixes both
        // the data file path and the image directory.
        albumId = b.getString("AlbumId");

        FOLDER_NAME = getIntent().getExtras().getString("FolderName");
        AlbumIDActual = getIntent().getExtras().getString("AlbumIDActual");
    }

    private void toolbarManage() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        mToolbar.findViewById(R.id.txtBackFromPhoto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }

                });
        mToolbar.findViewById(R.id.imgCart)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("AlbumId", albumId);
                        bundle.putString("FolderName", FOLDER_NAME);
                        bundle.putString("AlbumIDActual", AlbumIDActual);

                        // The same three values are forwarded so the cart screen opens the same
                        // album and folder. onPause of this activity completes before the new one
                        // is created, so the file it reads already holds the current ticks.
                        Utility.doStartActivityWithoutFinishBundle(
                                SelectionPhotoActivity.this,
                                SelectionReviewCartActivity.class, bundle,
                                "right");
                    }

                });

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

    }

    private void setBodyUI() {
        llReviewCartList = (ListView) findViewById(R.id.llReviewCartList);
        imgCart = (TextView) findViewById(R.id.imgCart);
        // Shows the album-wide total, for example "3 Selected".
        imgCart.setText(totalCountCart + " Selected");

        // A fresh adapter is set on every reload so the list reflects the newly parsed arrPhoto.
        _adapter = new PhotosAdapter();
        llReviewCartList.setAdapter(_adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This folder's rows are written before the other folders' rows, so the file order can
        // differ from the order it was read in.
        ArrayList<FilesModel> arrTemp = new ArrayList<FilesModel>();
        arrTemp.addAll(arrPhoto);
        arrTemp.addAll(arrPhotoPending);

        String[] finalUpdatedArray = new String[arrTemp.size()];
        for (int i = 0; i < arrTemp.size(); i++) {
            // Mirrors the parse in onResume: five fields joined by U+00A6, with the flag written
            // as "true" or "false" and the quantity as a plain number.
            String strRow = arrTemp.get(i).getID() + "\u00a6"
                    + arrTemp.get(i).getFolder() + "\u00a6"
                    + arrTemp.get(i).getImg() + "\u00a6"
                    + arrTemp.get(i).isDownloaded() + "\u00a6"
                    + arrTemp.get(i).getCartQty();
            finalUpdatedArray[i] = strRow;
        }
        // Runs on every pause, including when the full-screen photo or the cart screen opens, so
        // those screens see the current selections.
        Utility.writeOnSdcard(albumId + "/", "files", finalUpdatedArray);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies the "left" transition after the default back handling has started finishing the
        // activity.
        Utility.doAnim(_activityLogin, "left");
        finish();
    }

    public class PhotosAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only this folder's photos are counted; getItem and getItemId return fixed values,
            // and rows are always looked up by position.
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

        class ViewHolder {
            ImageView imgMain;
            ImageView imgDelete;
            CheckBox checkBox1;
        }

        ;

        /**
         * One field shared by all rows; it holds only the value from the latest bind or tick.
         */
        int cartValue;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) _activityLogin.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View vi = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.row_photo_selection, null);

                holder.checkBox1 = (CheckBox) vi.findViewById(R.id.checkBox1);
                holder.imgMain = (ImageView) vi.findViewById(R.id.imgMain);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            setImageWithDimension(holder.imgMain, arrPhoto.get(position).getImg());

            // The long quantity is turned into an int through its string form; only the value 1
            // shows ticked, while 0 or 2 both show unticked.
            cartValue = Integer.parseInt("" + arrPhoto.get(position).getCartQty());
            // The listener left from a recycled row is removed first, so restoring this row's
            // state leaves the earlier row's photo and the total alone.
            holder.checkBox1.setOnCheckedChangeListener(null);
            if (cartValue == 1) {
                holder.checkBox1.setChecked(true);
            } else {
                holder.checkBox1.setChecked(false);
            }

            final ViewHolder holderRef = holder;
            holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0,
                                             boolean isTicked) {
                    // Only react to changes on a visible checkbox
                    if (isTicked) {
                        // isShown is true only when the box and all its ancestors are visible and
                        // attached to a window.
                        if (holderRef.checkBox1.isShown()) {
                            cartValue = 1;
                            arrPhoto.get(position).setCartQty(
                                    cartValue);
                            // The box already holds this state, so CompoundButton sends no second
                            // callback and this does not recurse.
                            holderRef.checkBox1
                                    .setChecked(true);
                            // Example: with "2 Selected", unticking one photo sets the label to "1
                            // Selected" and that row's quantity to 0.
                            totalCountCart = totalCountCart + 1;
                            imgCart.setText(totalCountCart + " Selected");
                        }

                    } else {
                        if (holderRef.checkBox1.isShown()) {
                            cartValue = 0;

                            arrPhoto.get(position).setCartQty(
                                    cartValue);
                            holderRef.checkBox1
                                    .setChecked(false);
                            totalCountCart = totalCountCart - 1;
                            imgCart.setText(totalCountCart + " Selected");
                        }
                    }

                }
            });

            holder.imgMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BASE_URL", imageBaseUrl);
                    bundle.putString("IMG_NAME", arrPhoto.get(position).getImg());
                    Intent intent = new Intent();
                    intent.setClass(_activityLogin, PhotoImageTouchActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);

                    Utility.doAnim(_activityLogin, "right");

                    // This makes the next onResume keep the current lists instead of rereading the
                    // file.
                    isOnResumeCall = false;
                }
            });

            return vi;
        }


        /**
         * Loads on a new thread each time a row is bound; the view is tagged with its file, so a
         * late load for a view already reused for another row is dropped.
         */
        private void setImageWithDimension(final ImageView imgAlbum, String imgURL) {

            // The base path ends with "/", so the name is joined directly.
            final File imageFile = new File(imageBaseUrl + imgURL);
            System.out.println("Image url is---" + imageFile);
            // The File is the tag, and the later equals check compares paths, so a reused view
            // that now shows another file ignores this load.
            imgAlbum.setTag(imageFile);
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        System.out.println("111111111111");
                        Display mDisplay = _activityLogin.getWindowManager().getDefaultDisplay();
                        int displayWidth = mDisplay.getWidth();

                        System.out.println("22222222222222");
                        // Picasso's get() loads synchronously and must not run on the main thread,
                        // which is why this code runs on its own thread; a missing or unreadable
                        // file throws and reaches the catch below.
                        Bitmap image = Picasso.with(_activityLogin).load("file://" + imageFile.getAbsolutePath()).get();
                        System.out.println("333333333");


                        // Scale the view height to keep the image's aspect ratio at screen width
                        float widthimg = image.getWidth();
                        float heightimg = image.getHeight();
                        float first = displayWidth / widthimg;
                        // Example: a 1080-pixel-wide display and a 2000x1500 image give 0.54 ×
                        // 1500, so the view's height is set to 810.
                        final float finalValue = (first * heightimg);
                        System.out.println("44444444444");

                        _activityLogin.runOnUiThread(new Runnable() {
                            public void run() {
                                System.out.println("6666666666666");
                                if (!imageFile.equals(imgAlbum.getTag())) {
                                    return;
                                }
                                // The height and the bitmap are set on the UI thread. The bitmap
                                // is decoded a second time from the file, at full size, rather
                                // than reusing the one Picasso returned.
                                imgAlbum.getLayoutParams().height = (int) finalValue;
                                imgAlbum.requestLayout();
                                imgAlbum.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                            }
                        });
                        System.out.println("66666666666662222");

                    } catch (Exception e) {
                        // On any failure the row keeps whatever bitmap and height its view already
                        // had.
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

        }
    }


}
