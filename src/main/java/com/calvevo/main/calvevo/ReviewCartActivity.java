/*
 * Lists every photo of an album with a cart quantity above zero, across all folders, lets the user
 * change or zero the quantities, and hands the cart to the finalize step. onCreate reads the album
 * from the extras, parses files.txt once into cart rows and the remaining rows, then builds either
 * the list or the empty-cart view. Changes live in memory until saveDataOnText writes both lists
 * back, on Finalize or on back. No onResume reload exists, so changes made on other screens while
 * this one is open are not picked up.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevo.main.calvevo.models.FilesModel;

import java.io.File;
import java.util.ArrayList;

public class ReviewCartActivity extends AppCompatActivity {
    Activity _activityLogin = this;
    private String albumId = "";
    Toolbar mToolbar;
    ReviewCartAdapter _adapter;
    public ListView llReviewCartList;
    /**
     * Rows with a quantity above zero when the screen opened; the list shows and edits these, and
     * they are what Finalize passes on.
     */
    ArrayList<FilesModel> arrPhoto = new ArrayList<>();
    /**
     * Rows with quantity zero, carried only so that the saved file keeps every photo of the album.
     */
    ArrayList<FilesModel> arrPhotoPending = new ArrayList<>();
    private String[] strArrayPhoto;
    private String imageBaseUrl;
    private LinearLayout llNotFound;
    private TextView txtFinalize;
    private String FOLDER_NAME;
    private String AlbumIDActual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_review_cart);
        toolbarManage();
        albumId = this.getIntent().getExtras().getString("AlbumId");
        FOLDER_NAME = this.getIntent().getExtras().getString("FolderName");
        AlbumIDActual = this.getIntent().getExtras().getString("AlbumIDActual");
        // getData must run first, because setBodyUI picks between the list and the empty view from
        // arrPhoto's size.
        getData();
        setBodyUI();
    }

    private void getData() {
        // Same row format as the photo screen: id, folder, image name, downloaded flag, quantity,
        // separated by "¦".
        strArrayPhoto = Utility.getDataFromFilePath(albumId + "/files.txt");
        imageBaseUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.calvevo.android." + "com.acmephoto.calvevo".split("\\.")[1] + "/" + albumId + "/data/";
        // As on the photo screen, the loop stops one short of the array's length, so the final
        // element is never parsed.
        for (int i = 0; i < strArrayPhoto.length - 1; i++) {
            String[] innerPhotoArray = strArrayPhoto[i].split("¦");
            // Only the quantity decides membership here; the folder field is ignored, so the cart
            // spans the whole album.
            if (Integer.parseInt(innerPhotoArray[4]) > 0) {
                FilesModel fmodel = new FilesModel();
                fmodel.setID(Long.parseLong(innerPhotoArray[0]));
                fmodel.setFolder(innerPhotoArray[1]);
                fmodel.setImg(innerPhotoArray[2]);
                fmodel.setDownloaded(Boolean.parseBoolean(innerPhotoArray[3]));
                fmodel.setCartQty(Long.parseLong(innerPhotoArray[4]));
                arrPhoto.add(fmodel);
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
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.findViewById(R.id.txtBackFromReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void setBodyUI() {
        llNotFound = (LinearLayout) findViewById(R.id.llNotFound);
        llReviewCartList = (ListView) findViewById(R.id.llReviewCartList);
        txtFinalize = (TextView) findViewById(R.id.txtFinalize);
        _adapter = new ReviewCartAdapter();
        txtFinalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is written before moving on, so the finalize screen and later reads see
                // the edited quantities.
                saveDataOnText();
                // Computed after any edits, e.g. quantities 2, 0 and 3 give "5".
                int i = returnTotalCartQty();
                Bundle bundle = new Bundle();
                bundle.putString("Albumid", albumId);
                bundle.putString("TotalCartQty", "" + i);
                bundle.putString("AlbumIDActual", AlbumIDActual);
                // The whole list is passed, so rows the user set to zero here are still in it with
                // quantity 0.
                bundle.putSerializable("ArrayCart", arrPhoto);
                Utility.doStartActivityWithoutFinishBundle(_activityLogin, FinalizeActivity.class, bundle, "right");
            }
        });
        // The empty check runs once at creation; zeroing every row later does not switch to the
        // empty view.
        if (arrPhoto.size() > 0) {
            llReviewCartList.setVisibility(View.VISIBLE);
            txtFinalize.setVisibility(View.VISIBLE);
            llNotFound.setVisibility(View.GONE);
            llReviewCartList.setAdapter(_adapter);
        } else {
            llReviewCartList.setVisibility(View.GONE);
            txtFinalize.setVisibility(View.GONE);
            llNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds up the quantities of the listed rows; rows at zero add nothing, so deleted rows do not
     * change the total.
     */
    private int returnTotalCartQty() {
        int cartQty = 0;
        for (int i = 0; i < arrPhoto.size(); i++) {
            // The long quantity is turned into an int by parsing its text form.
            int cart = Integer.parseInt("" + arrPhoto.get(i).getCartQty());
            cartQty += cart;
        }
        return cartQty;
    }

    /**
     * Rebuilds the file from the cart rows followed by the zero rows, in the same row format that
     * getData parses.
     */
    private void saveDataOnText() {
        ArrayList<FilesModel> arrTemp = new ArrayList<>();
        arrTemp.addAll(arrPhoto);
        arrTemp.addAll(arrPhotoPending);
        String[] finalUpdatedArray = new String[arrTemp.size()];
        for (int i = 0; i < arrTemp.size(); i++) {
            String strRow = arrTemp.get(i).getID() + "¦" + arrTemp.get(i).getFolder() + "¦" + arrTemp.get(i).getImg() + "¦" + arrTemp.get(i).isDownloaded() + "¦" + arrTemp.get(i).getCartQty();
            finalUpdatedArray[i] = strRow;
        }
        // Written to the same album path that getData read from.
        Utility.writeOnSdcard(albumId + "/", "files", finalUpdatedArray);
    }

    public class ReviewCartAdapter extends BaseAdapter {

        class ViewHolder {
            TextView txtMinus, txtValue, txtPlus;
            ImageView imgDelete, imgMain;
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
         * Shared by all rows; each handler re-reads its own row's text before using it.
         */
        int cartValue;

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final ReviewCartAdapter.ViewHolder holder;
            LayoutInflater vi = (LayoutInflater) _activityLogin.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ReviewCartAdapter.ViewHolder();
                convertView = vi.inflate(R.layout.row_review_cart, null);
                holder.txtMinus = (TextView) convertView.findViewById(R.id.txtMinus);
                holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
                holder.txtPlus = (TextView) convertView.findViewById(R.id.txtPlus);
                holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
                holder.imgMain = (ImageView) convertView.findViewById(R.id.imgMain);
                convertView.setTag(holder);
            } else {
                holder = (ReviewCartAdapter.ViewHolder) convertView.getTag();
            }
            // The row text is set from the model on every bind, since the handlers read the
            // quantity back from it.
            holder.txtValue.setText("" + arrPhoto.get(position).getCartQty());
            setImageWithDimension(holder.imgMain, arrPhoto.get(position).getImg());
            cartValue = Integer.parseInt("" + arrPhoto.get(position).getCartQty());

            final ViewHolder holderCopy = holder;
            holder.txtMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartValue = Integer.parseInt(holderCopy.txtValue.getText().toString().trim());
                    // Quantities stop at zero; unlike the photo screen, no running total is kept
                    // here, and returnTotalCartQty sums the rows when needed.
                    if (cartValue != 0) {
                        cartValue -= 1;
                        holderCopy.txtValue.setText("" + cartValue);
                        arrPhoto.get(position).setCartQty(cartValue);
                    }
                }
            });
            holder.txtPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartValue = Integer.parseInt(holderCopy.txtValue.getText().toString().trim());
                    cartValue += 1;
                    holderCopy.txtValue.setText("" + cartValue);
                    arrPhoto.get(position).setCartQty(cartValue);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartValue = Integer.parseInt(holderCopy.txtValue.getText().toString().trim());
                    // Delete only sets the quantity to zero; the row stays listed until the screen
                    // is opened again, when getData moves it to the zero rows.
                    cartValue = 0;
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
                    // Opens the viewer with the same base path and name as the photo screen; this
                    // screen has no reload on return, so its edits stay in memory.
                    Utility.doStartActivityWithoutFinishBundle(_activityLogin, PhotoImageTouchActivity.class, bundle, "right");
                }
            });
            return convertView;
        }

        private void setImageWithDimension(final ImageView imgAlbum, final String imgURL) {
            final File imageFile = new File(imageBaseUrl + imgURL);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The worker thread only posts to the UI thread, so the file is decoded at
                        // full size on the UI thread.
                        _activityLogin.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(_activityLogin, "left");
        // Saving here writes the edits before the photo screen resumes and reloads files.txt, so
        // its counts and badge match this screen.
        saveDataOnText();
        finish();
    }
}
