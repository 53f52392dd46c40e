/*
 * Shows each album record from Albums.txt as a card and sends taps either to download the album or
 * to open a viewer. onBindViewHolder splits one record per row and, on the UI thread, wires the
 * row's share, delete, image and label handlers. A download goes through popupForDeleteAndDownload
 * and downloadAlbumImages to MyTask, which fetches files on a background thread and then, on the
 * UI thread, marks the record downloaded. For flipbooks, getRatio then stores page margins in
 * preferences and in the record. The fields posAlbumClicked and _albumIdForUpdateLeftRightMargin
 * carry the tapped album from the click handlers to that later step, so a click must set them
 * before the download finishes.
 */
package com.calvevo.main.calvevo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevo.main.calvevo.AlbumFolderActivity;
import com.calvevo.main.calvevo.MainActivity;
import com.calvevo.main.calvevo.PhotoActivity;
import com.calvevo.main.calvevo.R;
import com.calvevo.main.calvevo.SelectionPhotoActivity;
import com.calvevo.main.calvevo.Utility;
import com.calvevo.main.calvevo.interfaces.callBackFromAdapter;
import com.calvevo.main.calvevo.pagecurl.CurlActivity;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Its set the Album's List
 */
public class AlbumsListAdapter extends
		RecyclerView.Adapter<AlbumsListAdapter.MyViewHolder> {
	/**
	 * Screen size in pixels, read once in the constructor; getRatio uses it to turn page size into
	 * margin fractions.
	 */
	int widthDevice;
	int heightDevice;
	/**
	 * Half the height and width of the measured left page bitmap, set by getRatio.
	 */
	int heightImage;
	int widthImage;
	/**
	 * Fractions of the device size, not pixels; getRatio sets one and leaves the other at 0.
	 */
	float topBottomMargin = 0, leftRightMargin = 0;
	
	/**
	 * Raw album records, one string per album with fields separated by "¦"; reloaded after a
	 * delete or a finished download.
	 */
	String[] _albumArray;
	Activity _activity;
	/**
	 * The hosting activity seen through the callback interface; told when the last album has been
	 * deleted.
	 */
	callBackFromAdapter _callBackFromAdapter;
	/**
	 * Page records and the local data folder of the last downloaded flipbook, set in
	 * MyTask.onPostExecute.
	 */
	String[] strArrayPhoto;
	String imageBaseUrl;
	/**
	 * Position of the last tapped row; onPostExecute reads it to find which record to mark as
	 * downloaded.
	 */
	int posAlbumClicked=0;
	/**
	 * Id (field 0) of the album whose download was last confirmed; getRatio writes the computed
	 * margins into fields 11 and 12 of this record.
	 */
	String _albumIdForUpdateLeftRightMargin="";

	/**
	 * Its initialize View
	 * 
	 * @param view
	 *            the row view
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView txtName, txtTotalPhotos,txtByName,txtDownload,imgDelete,tvShare;
		RelativeLayout rlImage;
		ImageView imgMain;

		public MyViewHolder(View view) {
			super(view);
			this.txtName = (TextView) view.findViewById(R.id.txtName);
			this.txtTotalPhotos = (TextView) view
					.findViewById(R.id.txtTotalPhotos);
			this.txtByName = (TextView) view.findViewById(R.id.txtByName);
			this.txtDownload = (TextView) view.findViewById(R.id.txtDownload);
			rlImage = (RelativeLayout) view
					.findViewById(R.id.rlImage);
			this.imgDelete = (TextView) view.findViewById(R.id.imgDelete);
			this.tvShare = (TextView) view.findViewById(R.id.tvShare);
			this.imgMain = (ImageView) view.findViewById(R.id.imgMain);
		}
	}

	/**
	 * Constructor of Class
	 * 
	 * @param _act
	 *            the hosting activity, which also receives the adapter callback
	 */
	public AlbumsListAdapter(Activity _act) {
		// Must be set before getHeightAndWeidth, which reads the display through this activity.
		_activity = _act;
		getHeightAndWeidth();
		this._albumArray = Utility.getDataFromFilePath("Albums.txt");
		// The activity has to implement callBackFromAdapter, otherwise this cast throws
		// ClassCastException.
		_callBackFromAdapter=(callBackFromAdapter) _act;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_albums, parent, false);
		// The whole-row listener has an empty onClick, so only the inner views react to taps.
		itemView.setOnClickListener(new MyOnClickListener());
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
			throws ArrayIndexOutOfBoundsException {
		// A limit of -1 keeps trailing empty fields, so indices up to 14 exist even when the last
		// fields are blank. Field 0 is the numeric id, fields 3, 1 and 14 form the folder name, 2
		// is the title, 4 the author, 7 the cover file, 8 the remote base, 9 the downloaded flag,
		// 10 the selection flag, 11 and 12 the margins and 13 the sound URL.
		final String[] _data = _albumArray[position].split("¦", -1);
		// Local folder layout is <external storage>/Android/data/com.calvevo.android.<second
		// dot-separated part of the string>/<field3>_<field1>_<field14>/data/.
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/com.calvevo.android."
				+ "com.acmephoto.calvevo".split("\\.")[1] + "/"
				+ _data[3] + "_" + _data[1] + "_" + _data[14] + "/data/");
		// The cover is looked up locally first; the remote path field8/field7 is only used if the
		// local load fails.
		setImageWithDimension(holder.imgMain, holder.rlImage, dir + "/"
				+ _data[7], _data[8]+"/"+_data[7]);
		holder.txtName.setText("" + _data[2]);
		holder.txtTotalPhotos.setVisibility(View.INVISIBLE);
		holder.txtByName.setText("by " + _data[4]);

		// Shares plain text that includes field 1 as the album code and field 14 as the password,
		// through the system chooser.
		holder.tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"\"An album reminds thousand stories..\"\n\n Relive our wedding story,\n Simply download '"
										+ _activity.getResources()
												.getString(R.string.app_name)
										+ "' \n application and import - \n\n Album Code : "
										+ _data[1] + " \n Password : "
										+ _data[14]
										+ " \n\n Be a Part !! \n\n\n  https://play.google.com/store/apps/details?id=com.acmephoto.calvevo");
				_activity.startActivity(Intent.createChooser(sharingIntent,
						"Share using"));
			}
		});
		// The number of entries in the album's pages.txt decides the type: more than two entries
		// means a flipbook.
		final String[] strArrayPages = Utility.getDataFromFilePath(_data[3]
				+ "_" + _data[1] + "_" + _data[14] + "/pages.txt");
		System.out.println("Size is-----" + strArrayPages.length);
		// Field 9 equal to "false" means not downloaded yet; the label then offers a download of a
		// flipbook or an album.
		if (_data[9].equalsIgnoreCase("false")) {
			if (strArrayPages.length > 2) {
				holder.txtDownload.setText("  DOWNLOAD FLIPBOOK  ");
			} else {
				holder.txtDownload.setText("  DOWNLOAD ALBUM  ");
			}
		} else {
			// For a downloaded album, field 10 chooses between selection and plain viewing. A
			// flipbook then overrides both labels with VIEW FLIPBOOK.
			if (_data[10].equalsIgnoreCase("true")) {
				holder.txtDownload.setText("  SELECT FROM ALBUM  ");
				holder.txtDownload.setTextColor(ContextCompat.getColor(
						_activity, R.color.okColor));
			} else {
				holder.txtDownload.setText("  VIEW ALBUM  ");
				holder.txtDownload.setTextColor(ContextCompat.getColor(
						_activity, R.color.okColor));
			}

			if (strArrayPages.length > 2) {
				holder.txtDownload.setText("  VIEW FLIPBOOK  ");
				holder.txtDownload.setTextColor(ContextCompat.getColor(
						_activity, R.color.okColor));
			}
		}
		holder.imgMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Recorded before the popup so onPostExecute can later find this row's record
				// again.
				posAlbumClicked=position;
				if (_data[9].equalsIgnoreCase("false")) {
					if (Utility.getUtilityInstance().getConnectivityStatus(
							_activity)) {
						// Passed as a string and compared case-insensitively with "true" in
						// downloadAlbumImages, which picks the page list or the file list from it.
						String isPages = "false";
						if (strArrayPages.length > 2) {
							isPages = "true";
						}
						// Remembers which record receives the margins that getRatio computes after
						// this download.
						_albumIdForUpdateLeftRightMargin=_data[0];
						popupForDeleteAndDownload(isPages,"Are you sure you want to Download Album?",
								Long.parseLong(_data[0]), "Download", _data[3]
										+ "_" + _data[1] + "_" + _data[14]
										+ "/", _data[8], "",_data[13]);
					} else {
						Toast.makeText(_activity,
								"Please check internet connection.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (_data[10].equalsIgnoreCase("true")) {
						holder.txtDownload.setText("  SELECT FROM ALBUM  ");
						holder.txtDownload.setTextColor(ContextCompat.getColor(
								_activity, R.color.okColor));
					} else {
						holder.txtDownload.setText("  VIEW ALBUM  ");
						holder.txtDownload.setTextColor(ContextCompat.getColor(
								_activity, R.color.okColor));
					}
					System.out.println("Page size is-----"
							+ strArrayPages.length);
					// Before CurlActivity starts, the stored margins go into the "L" and "T"
					// preferences. For example a field 11 of "0.0982" is stored as 0.0982f, and
					// "0.0" as 0.0f.
					if (strArrayPages.length > 2) {
						if(_data[11].equalsIgnoreCase("0.0")){
							Utility.setFloatPreferences(_activity, "L", 0.0f);
						}else{
							// Float.parseFloat throws on a blank or non-numeric field, which would
							// end this click handler.
							Utility.setFloatPreferences(_activity, "L", Float.parseFloat(_data[11]));
						}
						if(_data[12].equalsIgnoreCase("0.0")){
							Utility.setFloatPreferences(_activity, "T", 0.0f);
						}else{
							Utility.setFloatPreferences(_activity, "T", Float.parseFloat(_data[12]));
						}
						System.out.println("444444444444444");
						holder.txtDownload.setText("  VIEW FLIPBOOK  ");
						holder.txtDownload.setTextColor(ContextCompat.getColor(
								_activity, R.color.okColor));
						Bundle bundle = new Bundle();
						String albumFolder = _data[3] + "_" + _data[1] + "_"
								+ _data[14];
						bundle.putString("AlbumId", albumFolder);
						bundle.putString("AlbumIDActual", _data[0]);
						Utility.doStartActivityWithoutFinishBundle(_activity,
								CurlActivity.class, bundle, "right");
					} else {
						String albumFolder = _data[3] + "_" + _data[1] + "_"
								+ _data[14];
						String[] strArrayAlbumFolder = Utility
								.getDataFromFilePath(albumFolder + "/folders.txt");
						System.out.println("How Many folder have-----"
								+ strArrayAlbumFolder.length);
						// With exactly two entries in folders.txt, the first entry's leading field
						// names the folder to open directly.
						if (strArrayAlbumFolder.length == 2) {
							if (_data[10].equalsIgnoreCase("false")) {
								System.out.println("33333333333333");
								String[] innerArrayFile = strArrayAlbumFolder[0]
										.split("¦");
								Bundle bundle = new Bundle();
								bundle.putString("FolderName",
										innerArrayFile[0]);
								bundle.putString("AlbumId", albumFolder);
								bundle.putString("AlbumIDActual", _data[0]);
								Utility.doStartActivityWithoutFinishBundle(
										_activity, PhotoActivity.class, bundle,
										"right");
							} else {
								System.out.println("22222222222");
								String[] innerArrayFile = strArrayAlbumFolder[0]
										.split("¦");
								Bundle bundle = new Bundle();
								bundle.putString("FolderName",
										innerArrayFile[0]);
								bundle.putString("AlbumId", albumFolder);
								bundle.putString("AlbumIDActual", _data[0]);
								Utility.doStartActivityWithoutFinishBundle(
										_activity,
										SelectionPhotoActivity.class, bundle,
										"right");
							}
						} else {
							// Several folders open the folder list, which gets field 10 as
							// "isForSelection" to pick the mode itself.
							System.out.println("111111111111");
							Bundle bundle = new Bundle();
							bundle.putString("AlbumId", albumFolder);
							bundle.putString("AlbumIDActual", _data[0]);
							bundle.putString("isForSelection", _data[10]);
							Utility.doStartActivityWithoutFinishBundle(
									_activity, AlbumFolderActivity.class,
									bundle, "right");
						}
					}
				}
			}
		});
		holder.txtDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This handler does the same as the image handler: download when field 9 is
				// "false", otherwise open the flipbook, a single folder or the folder list.
				posAlbumClicked=position;
				if (_data[9].equalsIgnoreCase("false")) {
					if (Utility.getUtilityInstance().getConnectivityStatus(
							_activity)) {
						String isPages = "false";
						if (strArrayPages.length > 2) {
							isPages = "true";
						}
						_albumIdForUpdateLeftRightMargin=_data[0];
						popupForDeleteAndDownload(isPages,"Are you sure you want to Download Album?",
								Long.parseLong(_data[0]), "Download", _data[3]
										+ "_" + _data[1] + "_" + _data[14]
										+ "/", _data[8], "",_data[13]);
					} else {
						Toast.makeText(_activity,
								"Please check internet connection.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (_data[10].equalsIgnoreCase("true")) {
						holder.txtDownload.setText("  SELECT FROM ALBUM  ");
						holder.txtDownload.setTextColor(ContextCompat.getColor(
								_activity, R.color.okColor));
					} else {
						holder.txtDownload.setText("  VIEW ALBUM  ");
						holder.txtDownload.setTextColor(ContextCompat.getColor(
								_activity, R.color.okColor));
					}
					System.out.println("Page size is-----"
							+ strArrayPages.length);
					if (strArrayPages.length > 2) {
						if(_data[11].equalsIgnoreCase("0.0")){
							Utility.setFloatPreferences(_activity, "L", 0.0f);
						}else{
							Utility.setFloatPreferences(_activity, "L", Float.parseFloat(_data[11]));
						}
						if(_data[12].equalsIgnoreCase("0.0")){
							Utility.setFloatPreferences(_activity, "T", 0.0f);
						}else{
							Utility.setFloatPreferences(_activity, "T", Float.parseFloat(_data[12]));
						}
						holder.txtDownload.setText("  VIEW FLIPBOOK  ");
						holder.txtDownload.setTextColor(ContextCompat.getColor(
								_activity, R.color.okColor));
						Bundle bundle = new Bundle();
						String albumFolder = _data[3] + "_" + _data[1] + "_"
								+ _data[14];
						bundle.putString("AlbumId", albumFolder);
						bundle.putString("AlbumIDActual", _data[0]);
						Utility.doStartActivityWithoutFinishBundle(_activity,
								CurlActivity.class, bundle, "right");
					} else {
						String albumFolder = _data[3] + "_" + _data[1] + "_"
								+ _data[14];
						String[] strArrayAlbumFolder = Utility
								.getDataFromFilePath(albumFolder + "/folders.txt");
						System.out.println("How Many folder have-----"
								+ strArrayAlbumFolder.length);
						// As with the image click, a single folder opens directly; field 10
						// chooses between plain viewing and selection.
						if (strArrayAlbumFolder.length == 2) {
							String[] innerArrayFile = strArrayAlbumFolder[0]
									.split("¦");
							Bundle bundle = new Bundle();
							bundle.putString("FolderName", innerArrayFile[0]);
							bundle.putString("AlbumId", albumFolder);
							bundle.putString("AlbumIDActual", _data[0]);
							Utility.doStartActivityWithoutFinishBundle(
									_activity, _data[10].equalsIgnoreCase("true")
											? SelectionPhotoActivity.class : PhotoActivity.class, bundle,
									"right");
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("AlbumId", albumFolder);
							bundle.putString("AlbumIDActual", _data[0]);
							bundle.putString("isForSelection", _data[10]);
							Utility.doStartActivityWithoutFinishBundle(
									_activity, AlbumFolderActivity.class,
									bundle, "right");
						}
					}
				}
			}
		});
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("Delete 1------"
						+ Long.parseLong(_data[0]));
				System.out.println("Delete 2------" + _data[3]
						+ "_" + _data[1] + "_" + _data[14]);
				// Only the message, the id, the type "Delete" and the folder name matter here; the
				// download arguments stay empty.
				popupForDeleteAndDownload("","Are you sure you want to Delete Album?",Long.parseLong(_data[0]),"Delete","","",_data[3]
						+ "_" + _data[1] + "_" + _data[14],"");
			}
		});
	}

	/**
	 * Its shows popup for Deleting and downloading album
	 */

	public void popupForDeleteAndDownload(final String isPage,String message,final Long id,
			final String type,final String folder,final String photoBaseUrl,
			final String AlbumFolderName,final String soundUrl) {
		// One popup serves both actions: type "Download" starts downloadAlbumImages, any other
		// type deletes the album.
		final Dialog dialogMapMain = new Dialog(
				_activity);
		dialogMapMain.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogMapMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogMapMain.setContentView(R.layout.popup_delete);
		dialogMapMain.getWindow().setGravity(Gravity.CENTER);
		dialogMapMain.setCancelable(true);
		dialogMapMain.getWindow().setDimAmount(0.5f);
		// The dialog is shown before its views are looked up; show() installs the content view, so
		// the lookups below find their views.
		dialogMapMain.show();

		TextView txtmessgae = (TextView) dialogMapMain
				.findViewById(R.id.txtmessgae);
		txtmessgae.setText("" + message);
		dialogMapMain.findViewById(R.id.txtCancelBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogMapMain.dismiss();
					}
				});
		dialogMapMain.findViewById(R.id.txtOkBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogMapMain.dismiss();
						if(type.equalsIgnoreCase("Download")){
							downloadAlbumImages(isPage, folder, photoBaseUrl, id,soundUrl);
						}else {
							System.out.println("Delete id is-----=-"+AlbumFolderName);
							// The record is removed first, then the list is reloaded and refreshed
							// through the static list in MainActivity, and only then are the files
							// removed.
							Utility.deleteAlbumByID(AlbumFolderName);
							_albumArray=Utility.getDataFromFilePath("Albums.txt");
							MainActivity.llAlbumsList.getAdapter().notifyDataSetChanged();
							// A length of 1 means getItemCount is 0, so no rows remain and the
							// activity is told through the callback.
							if(_albumArray.length==1){
								_callBackFromAdapter.setCallBack();
							}
							// The folder name is built with the same base path used when binding
							// and downloading.
							File dir = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.calvevo.android."+"com.acmephoto.calvevo".split("\\.")[1]+"/"+AlbumFolderName); 
							DeleteRecursive(dir);
						}
					}
				});
	}
	/**
	 * Deletes children depth first, because File.delete only removes a directory once it is empty;
	 * failed deletions are ignored.
	 */
	void DeleteRecursive(File dir)
	{
	    if (dir.isDirectory())
	    {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++)
	        {
	            File temp = new File(dir, children[i]);
	            if (temp.isDirectory())
	            {
	                DeleteRecursive(temp);
	            }
	            else
	            {
	                temp.delete();
	            }
	        }
	    }
	    dir.delete();
	}
	/**
	 * Download the image from server
	 * 
	 * @param isPages
	 *            ,Boolean variable for pages
	 * @param FOLDER
	 *            , the Folder Name
	 * @param BASE_URL
	 *            , the Base Url
	 * @param album_id
	 *            , the album ID
	 * @param soundURL
	 *            , the sound Url
	 */
	private void downloadAlbumImages(String isPages, String FOLDER,
			String BASE_URL, Long album_id,String soundURL) {
		String[] strArrayFile;
		// "true" takes the list from the page records, anything else from the plain file records;
		// MyTask downloads one or three files per entry accordingly.
		if (isPages.equalsIgnoreCase("true")) {
			strArrayFile = Utility.getPagesFromAlbum(FOLDER);
		} else {
			strArrayFile = Utility.getFileFromAlbum(FOLDER);
		}
		// The album id is not passed on. MyTask finds the record through posAlbumClicked instead.
		MyTask task = new MyTask(BASE_URL, strArrayFile, FOLDER, isPages,soundURL);
		task.execute();
	}
	@SuppressWarnings("deprecation")
	private void getRatio(Drawable dd) {
		// Calculate the height and width of single page images and the
		// resulting margins
		BitmapDrawable bd = (BitmapDrawable) dd;
		// The measured image is taken as a double page, so half its height and half its width are
		// kept as one page's size.
		heightImage = bd.getBitmap().getHeight() / 2;
		widthImage = bd.getBitmap().getWidth() / 2;
		float deviceRatio = (float) heightDevice / (float) widthDevice;
		float pageRatio = (float) (widthImage * 2) / heightImage;
		// The margins are fractions of the device size on each side. Only one of the two margins
		// is computed here; the other is 0 for this album.
		leftRightMargin = 0;
		topBottomMargin = 0;
		// Example: on a 1080x1920 screen with a 2000x1400 bitmap, heightImage=700 and
		// widthImage=1000. The device ratio is 1.778 and the page ratio 2000/700=2.857, so the
		// else branch runs: topBottomMargin=(1080-(1920/2000)*700)/1080/2=0.189. With a 1000x1400
		// bitmap the page ratio is 1.429, and leftRightMargin=(1920-(1080/700)*1000)/1920/2=0.098.
		if (deviceRatio >= pageRatio) {
			leftRightMargin = (heightDevice - ((float) widthDevice / heightImage)
					* (widthImage * 2.0f))
					/ heightDevice / 2;
		} else {
			topBottomMargin = (widthDevice - (heightDevice / (widthImage * 2.0f))
					* heightImage)
					/ widthDevice / 2;
		}
		// The "L" and "T" preferences get the fresh values at once, the same keys the flipbook
		// click fills from fields 11 and 12.
		if(leftRightMargin==0.0){
			Utility.setFloatPreferences(_activity, "L", 0.0f);
		}else{
			Utility.setFloatPreferences(_activity, "L", leftRightMargin);
		}
		if(topBottomMargin==0.0){
			Utility.setFloatPreferences(_activity, "T", 0.0f);
		}else{
			Utility.setFloatPreferences(_activity, "T", topBottomMargin);
		}
		// Persists the margins in fields 11 and 12 of the album record, so later flipbook opens
		// read them without measuring again.
		Utility.changeValueInFile("", "Albums", _albumIdForUpdateLeftRightMargin, 11, ""+leftRightMargin);
		Utility.changeValueInFile("", "Albums", _albumIdForUpdateLeftRightMargin, 12, ""+topBottomMargin);
	}

	/**
	 * setImageWithDimension is used for getting image dimension
	 * 
	 * @param imgAlbum
	 *            ,its main image
	 * @param rlImage
	 *            ,the its main image layout
	 * @param imgURL
	 *            ,image file
	 * @param urlPicasso
	 *            ,the image url
	 */
	private void setImageWithDimension(final ImageView imgAlbum,
			final RelativeLayout rlImage, String imgURL, final String urlPicasso) {
		// The file set as tag lets each UI step check that the holder, possibly rebound to another
		// row, still shows this album before it applies the result.
		final File imageFile = new File(imgURL);
		System.out.println("Image url is---" + imageFile);
		// Picasso's get() blocks, so the measuring runs off the UI thread; the sizes and the
		// bitmap are set on the UI thread, and only while the view still shows this album.
		imgAlbum.setTag(imageFile);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					Display mDisplay;
					mDisplay = _activity.getWindowManager().getDefaultDisplay();
					final int displayWidth = mDisplay.getWidth();
					Bitmap image = Picasso
							.with(_activity)
							.load("file://" + imageFile.getAbsolutePath()).get();
					float widthimg = image.getWidth();
					float heightimg = image.getHeight();
					// The height is scaled to the full display width, keeping the aspect ratio:
					// with a 1080 px display and an 800x600 cover, 1080/800*600 gives 810 px.
					float first = displayWidth / widthimg;
					final float finalValue = first * heightimg;
					_activity.runOnUiThread(new Runnable() {
						public void run() {
							if (!imageFile.equals(imgAlbum.getTag())) {
								return;
							}
							imgAlbum.getLayoutParams().height = (int) finalValue;
							rlImage.getLayoutParams().height = (int) finalValue;
							rlImage.requestLayout();
							// The bitmap is decoded a second time from the file for display, apart
							// from the one Picasso measured.
							imgAlbum.setImageBitmap(BitmapFactory
									.decodeFile(imageFile.getAbsolutePath()));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// The cover is not stored yet, so the remote one is measured and shown
						Display mDisplay;
						mDisplay = _activity.getWindowManager()
								.getDefaultDisplay();
						final int displayWidth = mDisplay.getWidth();
						Bitmap image = Picasso
								.with(_activity)
								.load(urlPicasso)
								.get();
						float widthimg = image.getWidth();
						float heightimg = image.getHeight();
						float first = displayWidth / widthimg;
						final float finalValue = first * heightimg;
						_activity.runOnUiThread(new Runnable() {
							public void run() {
								if (!imageFile.equals(imgAlbum.getTag())) {
									return;
								}
								// Here only the image height is changed; Picasso loads the remote
								// cover into the view on its own.
								imgAlbum.getLayoutParams().height = (int) finalValue;
								imgAlbum.requestLayout();
								Picasso.with(_activity).load(urlPicasso)
										.into(imgAlbum);
							}
						});
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Class for handling image downloading progress
	 * 
	 */
	class MyTask extends AsyncTask<Void, Integer, Void> {

		String urlpath;

		ProgressBar progressBar;
		TextView tvLoading;
		Dialog dialog;
		String[] mainArray;
		String folderAlbum;
		String isPages;
		String soundURL;
		// Set when a file could not be fetched, so the album is not reported ready
		boolean isFailed = false;

		/**
		 * Constructor of class
		 * 
		 * @param _urlpath
		 *            , The Url
		 * @param strMainArray
		 *            , the main array
		 * @param _folderAlbum
		 *            , the Album Folder
		 * @param isPagess
		 *            , is page or not
		 * @param sound
		 *            , the sound Url
		 */
		MyTask(String _urlpath, String[] strMainArray, String _folderAlbum,
				String isPagess,String sound) {
			urlpath = _urlpath;
			mainArray = strMainArray;
			folderAlbum = _folderAlbum;
			isPages = isPagess;
			soundURL=sound;
		}

		/**
		 * Shows the progress dialog before the download starts
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			dialog = new Dialog(_activity);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_download_image);
			progressBar = (ProgressBar) dialog
					.findViewById(R.id.pbHeaderProgress);
			tvLoading = (TextView) dialog.findViewById(R.id.filestatus);
			dialog.show();
		}

		/**
		 * Downloads the images and creates the directory if not present
		 */
		@Override
		protected Void doInBackground(Void... params) {
			System.out.println("Folder NAme is----" + folderAlbum);
			// Created if absent so the per-file writes below have a folder; FOLDER already ends in
			// "/".
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/com.calvevo.android."
					+ "com.acmephoto.calvevo".split("\\.")[1] + "/"
					+ folderAlbum + "/data");
			System.out.println("Directory path is------" + dir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				// The sound track is fetched only when pages.txt has more than one entry; any
				// failure here is printed and the download goes on.
				String[] arr = Utility.getDataFromFilePath(folderAlbum
						+ "/pages.txt");
				if (arr.length > 1) {
					downloadSongs(folderAlbum,soundURL);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			System.out.println("size is -----" + mainArray.length);
			// The last entry of the list is skipped, matching the "n - 1" total shown in the
			// progress text.
			for (int i = 0; i < mainArray.length - 1; i++) {
				String[] innerArrayFile = mainArray[i].split("¦");
				try {
					if (isPages.equalsIgnoreCase("true")) {
						// Each page entry gives three files: a left image, a right image and one
						// with field 5 as its extension.
						for (int j = 0; j < 3; j++) {
							File firstFile;
							String str;
							if (j == 0) {
								// The remote URL joins fields 1, 3 and 2 with the suffix; the
								// local name drops the first character of field 2. For example
								// field 2 "x12" is saved as "12_L.jpg".
								str = innerArrayFile[1] + innerArrayFile[3]
										+ innerArrayFile[2] + "_L.jpg";
								System.out
										.println("11111111aaa-----" + str);
								firstFile = new File(
										dir
												+ "/"
												+ new StringBuffer(
														innerArrayFile[2])
														.deleteCharAt(0)
														.toString() + "_L.jpg");
							} else if (j == 1) {
								str = innerArrayFile[1] + innerArrayFile[3]
										+ innerArrayFile[2] + "_R.jpg";
								System.out.println("11111111bbbb-----"
										+ str);
								firstFile = new File(
										dir
												+ "/"
												+ new StringBuffer(
														innerArrayFile[2])
														.deleteCharAt(0)
														.toString() + "_R.jpg");
							} else {
								str = innerArrayFile[1] + innerArrayFile[3]
										+ innerArrayFile[2] + "_p."
										+ innerArrayFile[5];
								System.out.println("11111111bbbb-----"
										+ str);
								firstFile = new File(
										dir
												+ "/"
												+ new StringBuffer(
														innerArrayFile[2])
														.deleteCharAt(0)
														.toString() + "_p."
														+ innerArrayFile[5]);
							}
							// A file is fetched only if it doesn't exist yet and its canonical
							// path lies under dir; a name that resolves outside, for example
							// through "../", is skipped.
							if (isInsideDirectory(dir, firstFile)
									&& !firstFile.exists()) {
								HttpClient httpClient = new DefaultHttpClient();
								HttpGet httpGet;
								if (isPages.equalsIgnoreCase("true")) {
									httpGet = new HttpGet(str);
								} else {
									System.out.println("Image path is2---"
											+ urlpath);
									httpGet = new HttpGet(urlpath + "/"
											+ innerArrayFile[2]);
								}
								HttpResponse resp = httpClient.execute(httpGet);
								System.out.println("Status Code--"
										+ resp.getStatusLine().getStatusCode());
								// Only a 200 response is written to disk; any other status writes
								// nothing for that file.
								if (resp.getStatusLine().getStatusCode() == 200) {
									HttpEntity entity = resp.getEntity();
									InputStream is = entity.getContent();
									Boolean isWillSuccedToCache = firstFile
											.createNewFile();
									FileOutputStream foutS = new FileOutputStream(
											firstFile);
									int read = 0;
									byte[] buffer = new byte[1024];
									long total = 0;
									try {
										while ((read = is.read(buffer)) != -1) {
											total += read;
											foutS.write(buffer, 0, read);
										}
									} catch (IOException e) {
										// A partly written file is removed, so the next
										// download fetches it again
										firstFile.delete();
										throw e;
									} finally {
										foutS.close();
										is.close();
									}
								}

								// Progress is published once per file fetched, with the entry
								// index i, so it can repeat up to three times per page entry.
								publishProgress(i);
							}else{
								System.out.println("11111111OUT");
							}
						}
					} else {
						// Plain albums have one file per entry: field 2, fetched from the base URL
						// and stored under that same name.
						File firstFile = new File(dir + "/"
								+ innerArrayFile[2]);
						if (isInsideDirectory(dir, firstFile)
								&& !firstFile.exists()) {
							HttpClient httpClient = new DefaultHttpClient();
							System.out.println("Image path is2---" + urlpath);
							HttpGet httpGet = new HttpGet(urlpath + "/"
									+ innerArrayFile[2]);
							HttpResponse resp = httpClient.execute(httpGet);
							System.out.println("Status Code--"
									+ resp.getStatusLine().getStatusCode());
							if (resp.getStatusLine().getStatusCode() == 200) {
								HttpEntity entity = resp.getEntity();
								InputStream is = entity.getContent();
								Boolean isWillSuccedToCache = firstFile
										.createNewFile();
								FileOutputStream foutS = new FileOutputStream(
										firstFile);
								int read = 0;
								byte[] buffer = new byte[1024];
								long total = 0;
								try {
									while ((read = is.read(buffer)) != -1) {
										total += read;
										foutS.write(buffer, 0, read);
									}
								} catch (IOException e) {
									firstFile.delete();
									throw e;
								} finally {
									foutS.close();
									is.close();
								}
							}

							publishProgress(i);
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					isFailed = true;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					isFailed = true;
				} catch (IOException e) {
					e.printStackTrace();
					isFailed = true;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Example: with 11 entries the text runs from "0 / 10" up to "9 / 10".
			tvLoading.setText(values[0] + " / " + (mainArray.length - 1));
		}

		/**
		 * After completing background task dismisses the progress dialog,
		 * marks the album as downloaded and refreshes the list
		 **/
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A failed download stays undownloaded; the files already fetched are kept and the
			// next download fetches the rest.
			if (isFailed) {
				Utility.showMessage("Please try again!", _activity);
				return;
			}
			// After a flipbook download, the left image of the third page record is measured to
			// set the margins; any error there is swallowed, so the success alert still appears.
			if (isPages.equalsIgnoreCase("true")) {
				strArrayPhoto = Utility.getDataFromFilePath(folderAlbum + "/pages.txt");
				imageBaseUrl = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/com.calvevo.android."
						+ "com.acmephoto.calvevo".split("\\.")[1]
						+ "/"
						+ folderAlbum + "/data/";
				try {
					// Index 2 of pages.txt is used to locate the left image that sets the margins;
					// the local name has its first character dropped and the suffix is "_L.jpg",
					// as written by the download.
					String[] innerPhotoArray = strArrayPhoto[2]
							.split("¦");
					File leftImageFile = new File(
							imageBaseUrl
									+ new StringBuffer(innerPhotoArray[2])
											.deleteCharAt(0).toString()
									+ "_L.jpg");
					// The BitmapDrawable is decoded from the file path; getRatio casts the
					// drawable back to read its bitmap size.
					getRatio(new BitmapDrawable(_activity.getResources(), leftImageFile
							.getAbsolutePath()));
					
				} catch (Exception e) {

				}
			}
			AlertDialog alert = new AlertDialog.Builder(_activity).create();
			alert.setTitle("Done");
			alert.setMessage("This album is now ready for viewing.");
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();

			// The record is taken from posAlbumClicked, so a tap on another row before the
			// download finishes changes which record is marked.
			String[] inner=_albumArray[posAlbumClicked].split("¦");
			File filefolder=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+
					"/Android/data/com.calvevo.android."+"com.acmephoto.calvevo".split("\\.")[1]+"/");
			// Setting field 9 to "true" switches the row's labels and taps from download to view
			// after the reload below.
			Utility.changeValueInFile("", "Albums", inner[0], 9, "true");
			_albumArray=Utility.getDataFromFilePath("Albums.txt");
			try {
				notifyDataSetChanged();
				notifyDataSetChanged();
			} catch (Exception e) {
			}
			
		}
	}

	/**
	 * Tells whether the given file lies inside the given directory
	 */
	private static boolean isInsideDirectory(File base, File file)
			throws IOException {
		// The separator is added so a sibling folder whose name starts with the same text does not
		// pass; canonical paths resolve ".." and links first.
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * downloadSongs functionality is used for downloading the songs for a
	 * particular Album
	 */
	private void downloadSongs(String folderAlbum,String soundURL)
			throws Exception {
		try {
			// Writes the track as pp.mp3 in the album's data folder, replacing any earlier file.
			// Every error is caught and printed here, so the caller's catch gets nothing and
			// isFailed is not set.
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/com.calvevo.android."
					+ "com.acmephoto.calvevo".split("\\.")[1] + "/"
					+ folderAlbum + "/data");
			File dir1 = new File(dir, "pp.mp3");
			URL url = new URL(soundURL);
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(dir1);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			try {
				while ((count = input.read(data)) != -1) {
					// This counts chunks of up to 1024 bytes, not bytes, and logs each one.
					total++;
					Log.e("while", "A" + total);
					output.write(data, 0, count);
				}
				output.flush();
			} finally {
				output.close();
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the device height and width
	 */
	private void getHeightAndWeidth(){
		Display mDisplay;
		mDisplay = _activity.getWindowManager().getDefaultDisplay();
		// Read once, so a later rotation does not change the values used by getRatio.
		widthDevice = mDisplay.getWidth();
		heightDevice = mDisplay.getHeight();
	}
	
	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	@Override
	public int getItemCount() {
		// The last element of the record array never becomes a row; one element means an empty
		// list.
		return _albumArray.length - 1;
	}
}
