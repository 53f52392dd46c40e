/*
 * Shows the photos of one album folder as a list with per-photo cart quantities, and keeps those
 * quantities in the album's files.txt. onCreate reads the album and folder from the intent extras.
 * Each onResume re-reads files.txt into two lists: rows of this folder, which are shown, and rows
 * of other folders, which are only carried along. The list rows change quantities in memory and
 * the toolbar total. onPause writes both lists back, so another screen that reads the file, such
 * as the cart review, sees the latest counts.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevo.main.calvevo.models.FilesModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * The static isOnResumeCall flag is shared with the row click handlers: a tap on a photo clears
 * it, so the next onResume skips the reload once and sets it again.
 */
public class PhotoActivity extends AppCompatActivity {
    Activity _activityLogin = this;
    private String albumId = "";
    Toolbar mToolbar;
    PhotosAdapter _adapter;
    public ListView llReviewCartList;
    public TextView txtCart;
    public static boolean isOnResumeCall = true;
    /**
     * Rows whose folder field matches FOLDER_NAME; these are the only rows the adapter shows and
     * edits.
     */
    ArrayList<FilesModel> arrPhoto = new ArrayList<>();
    /**
     * Rows of every other folder, kept unchanged so that onPause can write the whole album back
     * and not just this folder.
     */
    ArrayList<FilesModel> arrPhotoPending = new ArrayList<>();
    private String[] strArrayPhoto;
    /**
     * Sum of the cart quantities over both lists, so the toolbar badge counts the whole album and
     * not just this folder.
     */
    public long totalCountCart = 0;
    private String imageBaseUrl;
    private String FOLDER_NAME;
    private String AlbumIDActual = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not in onCreate, makes changes saved by the review screen show up
        // when the user comes back to this one.
        if (isOnResumeCall) {
            totalCountCart = 0;
            strArrayPhoto = null;
            arrPhoto.clear();
            arrPhotoPending.clear();
            // Each element is one pipe-like "¦"-separated row: id, folder, image file name,
            // downloaded flag, cart quantity.
            strArrayPhoto = Utility.getDataFromFilePath(albumId + "/files.txt");
            // Image files sit under external storage in a data folder of the album; the package
            // segment is the second dot-separated part of a fixed string.
            imageBaseUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.calvevo.android." + "com.acmephoto.calvevo".split("\\.")[1] + "/" + albumId + "/data/";
            // The loop stops one short of the array's length, so the final element is never
            // parsed.
            for (int i = 0; i < strArrayPhoto.length - 1; i++) {
                String[] innerPhotoArray = strArrayPhoto[i].split("¦");
                // The folder match ignores case, so "Wedding" and "wedding" count as the same
                // folder.
                if (innerPhotoArray[1].equalsIgnoreCase(FOLDER_NAME)) {
                    FilesModel fmodel = new FilesModel();
                    fmodel.setID(Long.parseLong(innerPhotoArray[0]));
                    fmodel.setFolder(innerPhotoArray[1]);
                    fmodel.setImg(innerPhotoArray[2]);
                    fmodel.setDownloaded(Boolean.parseBoolean(innerPhotoArray[3]));
                    fmodel.setCartQty(Long.parseLong(innerPhotoArray[4]));
                    arrPhoto.add(fmodel);
                    // For example, rows with quantities 2 here and 3 in another folder give a
                    // badge of 5.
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
            // A new adapter is set on every reload, so the list always reflects the freshly parsed
            // rows.
            setBodyUI();
        } else {
            // A skipped reload re-arms the flag, so only the single return from the full-screen
            // viewer keeps the in-memory state.
            isOnResumeCall = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_photo);
        toolbarManage();
        // onResume builds the file path from albumId and runs after onCreate, so these extras must
        // be set here first.
        albumId = this.getIntent().getExtras().getString("AlbumId");
        FOLDER_NAME = this.getIntent().getExtras().getString("FolderName");
        AlbumIDActual = this.getIntent().getExtras().getString("AlbumIDActual");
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
        // Starting ReviewCartActivity pauses this activity first, and onPause writes files.txt, so
        // the review screen reads the current quantities.
        mToolbar.findViewById(R.id.imgCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("AlbumId", albumId);
                bundle.putString("FolderName", FOLDER_NAME);
                bundle.putString("AlbumIDActual", AlbumIDActual);
                Utility.doStartActivityWithoutFinishBundle(_activityLogin, ReviewCartActivity.class, bundle, "right");
            }
        });


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void setBodyUI() {
        llReviewCartList = (ListView) findViewById(R.id.llReviewCartList);
        txtCart = (TextView) findViewById(R.id.txtCart);
        // Shows the album-wide total computed during the reload.
        txtCart.setText("" + totalCountCart);
        _adapter = new PhotosAdapter();
        llReviewCartList.setAdapter(_adapter);
    }

    /**
     * Adapter over arrPhoto only; its click handlers change arrPhoto entries and the activity's
     * totalCountCart directly.
     */
    public class PhotosAdapter extends BaseAdapter {

        class ViewHolder {
            TextView txtMinus, txtValue, txtPlus;
            ImageView imgMain, imgDownloadInGallery;
        }

        @Override
        public int getCount() {
            return arrPhoto.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * One field shared by every row; each click handler re-reads the quantity from its own
         * row's text, so a stale value from another row does no harm.
         */
        int cartValue;

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final PhotosAdapter.ViewHolder holder;
            LayoutInflater vi = (LayoutInflater) _activityLogin.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new PhotosAdapter.ViewHolder();
                convertView = vi.inflate(R.layout.row_photo, null);
                holder.txtMinus = (TextView) convertView.findViewById(R.id.txtMinus);
                holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
                holder.txtPlus = (TextView) convertView.findViewById(R.id.txtPlus);
                holder.imgMain = (ImageView) convertView.findViewById(R.id.imgMain);
                holder.imgDownloadInGallery = (ImageView) convertView.findViewById(R.id.imgDownloadInGallery);
                convertView.setTag(holder);
            } else {
                holder = (PhotosAdapter.ViewHolder) convertView.getTag();
            }
            // Rebinding a recycled view sets the text from the model first, since the click
            // handlers below read the quantity back from this text.
            holder.txtValue.setText("" + arrPhoto.get(position).getCartQty());
            setImageWithDimension(holder.imgMain, arrPhoto.get(position).getImg());
            cartValue = Integer.parseInt("" + arrPhoto.get(position).getCartQty());

            // Handlers are attached again on every bind, so a recycled view always acts on the
            // current position.
            final ViewHolder holderCopy = holder;
            holder.txtMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is the source of the current quantity, e.g. "3" becomes 2 after a
                    // minus tap.
                    cartValue = Integer.parseInt(holderCopy.txtValue.getText().toString().trim());
                    // Quantities never go below zero; a minus tap at 0 changes neither the row nor
                    // the total.
                    if (cartValue != 0) {
                        cartValue -= 1;
                        holderCopy.txtValue.setText("" + cartValue);
                        totalCountCart -= 1;
                        txtCart.setText("" + totalCountCart);
                        arrPhoto.get(position).setCartQty(cartValue);
                    }
                }
            });
            holder.txtPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartValue = Integer.parseInt(holderCopy.txtValue.getText().toString().trim());
                    cartValue += 1;
                    // Plus has no upper bound, and the total moves by one in step with the row.
                    totalCountCart += 1;
                    txtCart.setText("" + totalCountCart);
                    holderCopy.txtValue.setText("" + cartValue);
                    arrPhoto.get(position).setCartQty(cartValue);
                }
            });
            holder.imgMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BASE_URL", imageBaseUrl);
                    bundle.putString("IMG_NAME", arrPhoto.get(position).getImg());
                    Intent in = new Intent();
                    in.setClass(_activityLogin, PhotoImageTouchActivity.class);
                    in.putExtras(bundle);
                    startActivityForResult(in, 1);
                    Utility.doAnim(_activityLogin, "right");
                    // Keep the current list state when returning from the full-screen view
                    isOnResumeCall = false;
                }
            });
            holder.imgDownloadInGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy goes straight into the DCIM folder under the photo's own file name;
                    // FileOutputStream replaces any file of that name.
                    File direct = new File(Environment.getExternalStorageDirectory() + "/DCIM/"+ arrPhoto.get(position).getImg());
                    File imageFile = new File(imageBaseUrl + arrPhoto.get(position).getImg());
                    copyFile(imageFile,direct);
                }
            });
            return convertView;
        }

        private void copyFile(File sourceFilePath, File destinationFilePath) {
            FileChannel source = null;
            FileChannel destination = null;
            boolean isCopied = false;
            try {
                // Returning here still runs the finally block, so a missing source shows the
                // "Download failed." toast.
                if (!sourceFilePath.exists()) {
                    return;
                }
                source = new FileInputStream(sourceFilePath).getChannel();
                destination = new FileOutputStream(destinationFilePath).getChannel();
                if (destination != null && source != null) {
                    // Copies the whole source, from position 0 to its size, through the file
                    // channels in one call.
                    destination.transferFrom(source, 0, source.size());
                    isCopied = true;
                }
            } catch (Exception ex){
                ex.printStackTrace();
            } finally {
                // The channels are closed whether or not the copy went through, and the toast
                // tells which.
                try {
                    if (source != null) {
                        source.close();
                    }
                    if (destination != null) {
                        destination.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Toast.makeText(_activityLogin,isCopied ? "Download successfully." : "Download failed.",Toast.LENGTH_SHORT).show();
            }
        }

        private void setImageWithDimension(final ImageView imgAlbum, final String imgURL) {
            // The path is the album data folder plus the stored image name, the same path the
            // full-screen viewer gets.
            final File imageFile = new File(imageBaseUrl + imgURL);
            System.out.println("Image url is---" + imageFile);
            // The view is tagged with its file, so a late load for a view already reused for
            // another row is dropped
            imgAlbum.setTag(imageFile);
            // Picasso's get() loads synchronously, so it runs on a worker thread and only the view
            // changes go back to the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Display mDisplay = _activityLogin.getWindowManager().getDefaultDisplay();
                        int screenWidth = mDisplay.getWidth();
                        Bitmap image = Picasso.with(_activityLogin).load("file://" + imageFile.getAbsolutePath()).get();
                        float widthimg = image.getWidth();
                        float heightimg = image.getHeight();
                        // The height is scaled to fill the screen width and keep the aspect ratio:
                        // a 540×720 image on a 1080-wide screen gives 2.0 × 720 = 1440.
                        float first = screenWidth / widthimg;
                        final float finalValue = first * heightimg;
                        _activityLogin.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!imageFile.equals(imgAlbum.getTag())) {
                                    return;
                                }
                                // The height and the bitmap are set on the UI thread. The file is
                                // decoded a second time at full size, separately from the Picasso
                                // bitmap used for measuring.
                                imgAlbum.getLayoutParams().height = (int) finalValue;
                                imgAlbum.requestLayout();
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
     * Runs before a started activity is created and whenever the user leaves, so files.txt is
     * rewritten with the in-memory quantities at each of these points.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ArrayList<FilesModel> arrTemp = new ArrayList<>();
        // This folder's rows are written first, then the rest, so the order of rows in the file
        // can change after each save.
        arrTemp.addAll(arrPhoto);
        arrTemp.addAll(arrPhotoPending);
        String[] finalUpdatedArray = new String[arrTemp.size()];
        for (int i = 0; i < arrTemp.size(); i++) {
            String strRow = arrTemp.get(i).getID() + "¦" + arrTemp.get(i).getFolder() + "¦" + arrTemp.get(i).getImg() + "¦" + arrTemp.get(i).isDownloaded() + "¦" + arrTemp.get(i).getCartQty();
            finalUpdatedArray[i] = strRow;
        }
        // Writes under the album folder with the base name "files", which onResume reads back as
        // files.txt.
        Utility.writeOnSdcard(albumId + "/", "files", finalUpdatedArray);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-left animation is applied after the back press has begun finishing the
        // activity.
        Utility.doAnim(_activityLogin, "left");
        finish();
    }
}
