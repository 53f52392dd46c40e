package com.calvevo.main.calvevo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvevo.main.calvevo.R;
import com.calvevo.main.calvevo.Utility;
import com.calvevo.main.calvevo.pagecurl.CurlActivity;

import java.io.File;

/**
 * Adapter for the list of page thumbnails
 */
public class ThumbListAdapter extends
		RecyclerView.Adapter<ThumbListAdapter.MyViewHolder> {

	String imageBaseUrl;
	String[] strArrayPhoto;
	// Activity closed when a thumbnail is picked
	Activity _activity;
	int displayWidth = 0;
	int displayHeight = 0;

	// Constructor
	/**
	 * It will initilize values
	 * 
	 * @param activity
	 *            - To access Activity
	 * @param albumId
	 *            - Album whose pages are shown
	 */
	public ThumbListAdapter(Activity activity, String albumId) {
		this._activity = activity;
		// The same pages.txt layout as the pager adapter is used: fields split on "¦", with the
		// last two lines skipped.
		strArrayPhoto = Utility.getDataFromFilePath(albumId + "/pages.txt");
		imageBaseUrl = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/com.calvevo.android."
				+ "com.acmephoto.calvevo".split("\\.")[1]
				+ "/"
				+ albumId
				+ "/data/";

		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		displayWidth = mDisplay.getWidth();
		displayHeight = mDisplay.getHeight();

	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView awardImage;

		public MyViewHolder(View view) {
			super(view);
			awardImage = (ImageView) view.findViewById(R.id.awardImage);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.inner_horizental_view, parent, false);
		// This listener has an empty body. Taps are handled by the listener set on the image in
		// onBindViewHolder.
		itemView.setOnClickListener(new MyOnClickListener());
		return new MyViewHolder(itemView);
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
			throws ArrayIndexOutOfBoundsException {

		// get position wise layout Array
		final String[] innerPhotoArray = strArrayPhoto[position].split("¦");

		// This reads six fields, so any line with fewer than six throws
		// ArrayIndexOutOfBoundsException before the file path is built.
		System.out.println(innerPhotoArray[0]);
		System.out.println(innerPhotoArray[1]);
		System.out.println(innerPhotoArray[2]);
		System.out.println(innerPhotoArray[3]);
		System.out.println(innerPhotoArray[4]);
		System.out.println(innerPhotoArray[5]);
		System.out.println("------------------------");

		// Create Bitmap Url to Access
		File imageFilePreview = new File(imageBaseUrl
				+ new StringBuffer(innerPhotoArray[2]).deleteCharAt(0)
						.toString() + "_p." + innerPhotoArray[5]);

		// make a thumb url if image file preview is not found
		if (!imageFilePreview.exists())
			imageFilePreview = new File(imageBaseUrl
					+ new StringBuffer(innerPhotoArray[2]).deleteCharAt(0)
							.toString() + "_thumb.jpg");

		final Bitmap image = BitmapFactory.decodeFile(imageFilePreview
				.getAbsolutePath());

		if (image != null) {

			// scale to half the device width, keeping the aspect ratio
			float widthimg = image.getWidth();
			float heightimg = image.getHeight();
			// The image is scaled to the screen width and then halved. For example, an 800x600
			// image on a 1080-pixel screen gives 1080/800 = 1.35, then 1.35 * 600 = 810, halved to
			// 405x540.
			float first = displayWidth / widthimg;
			float finalValue = first * heightimg;
			// The size is only set when the bitmap decodes. Otherwise a recycled holder keeps the
			// previous row's size, and its image is cleared below.
			holder.awardImage.getLayoutParams().height = (int) finalValue / 2;
			holder.awardImage.getLayoutParams().width = displayWidth / 2;

			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					holder.awardImage
							.setImageBitmap(image);
				}
			});
		} else {
			System.out.println("Null image aaye hai");
			holder.awardImage.setImageBitmap(null);
		}
		holder.awardImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen page goes through a static field on CurlActivity, which reads it
				// after this activity finishes.
				CurlActivity.pos=position;
				_activity.finish();
			}
		});

	}

	@Override
	public int getItemCount() {
		// This must match HingeImageAutoPlayAdapter.getCount so both lists cover the same pages.
		return strArrayPhoto.length - 2;
	}

}
