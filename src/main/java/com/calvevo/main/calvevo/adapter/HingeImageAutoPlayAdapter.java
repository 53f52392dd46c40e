package com.calvevo.main.calvevo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvevo.main.calvevo.R;
import com.calvevo.main.calvevo.Utility;

import java.io.File;

/**
 * Pager Adapter showing the album pages
 */
public class HingeImageAutoPlayAdapter extends PagerAdapter {

	String imageBaseUrl;
	String[] strArrayPhoto;
	// Activity used to post on the UI thread
	Activity _activity;

	// Device width and height
	int displayWidth=0;
	int displayHeight=0;
	
	// Constructor
	/**
	 * It will initilize values
	 * 
	 * @param activity
	 *            - To access Activity
	 * @param albumId
	 *            - Album whose pages are shown
	 */
	public HingeImageAutoPlayAdapter(Activity activity, String albumId) {
		this._activity = activity;
		// pages.txt lines are split on "¦" in instantiateItem, and each line needs at least six
		// fields.
		strArrayPhoto = Utility.getDataFromFilePath(albumId + "/pages.txt");
		// This builds the same data folder path as AlbumFolderAdapter, ending in a slash, so page
		// file names can be appended directly.
		imageBaseUrl = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/com.calvevo.android."
				+ "com.acmephoto.calvevo".split("\\.")[1]
				+ "/"
				+ albumId + "/data/";
		
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		 // The width and height are stored but not read by this adapter.
		 displayWidth = mDisplay.getWidth();
		 displayHeight = mDisplay.getHeight();
	}

	@Override
	public int getCount() {
		// return the number of images
		return strArrayPhoto.length - 2;
	}

	@Override
	public boolean isViewFromObject(android.view.View view, Object object) {
		// The item object is the inflated view, so the root of inner_horizental_view must be a
		// LinearLayout or this cast fails.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View itemView = LayoutInflater.from(container.getContext()).inflate(
				R.layout.inner_horizental_view, container, false);
		
		final ImageView awardImage = (ImageView) itemView
				.findViewById(R.id.awardImage);

		// get position wise layout Array
		final String[] innerPhotoArray = strArrayPhoto[position].split("¦");

		// Create Bitmap Url to Access
		File imageFilePreview = new File(imageBaseUrl
				+ new StringBuffer(innerPhotoArray[2]).deleteCharAt(0)
						.toString() + "_p." + innerPhotoArray[5]);

		// make a thumb url if image file preview is not found
		if (!imageFilePreview.exists())
			imageFilePreview = new File(imageBaseUrl
					+ new StringBuffer(innerPhotoArray[2]).deleteCharAt(0)
							.toString() + "_thumb.jpg");

		// The bitmap is decoded synchronously on whatever thread calls instantiateItem. decodeFile
		// returns null when neither file can be read.
		final Bitmap image = BitmapFactory.decodeFile(imageFilePreview
				.getAbsolutePath());

		if (image != null) {
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					awardImage.setImageBitmap(image);
				}
			});
		}
		else
			{
			System.out.println("Null image aaye hai");
			}

		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The same LinearLayout cast as in isViewFromObject applies here.
		container.removeView((LinearLayout) object);
	}

}
