package com.calvevo.main.calvevo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevo.main.calvevo.R;

import java.io.File;

/**
 * Adapter showing album folders with a cover image and a title
 * 
 */
public class AlbumFolderAdapter extends ArrayAdapter<String> {

	// List for Data Storage
	String[] strArrayAlbumFolder;
	// Activity which is showing the List
	Activity activity;
	// Int to for Resource Layout
	int resource;
	//For get AlbumID
	String albumID;

	// Constructor
	/**
	 * It will initilize values
	 * 
	 * @param activity
	 *            - To access Activity
	 * @param resource
	 *            - To Access Layout for list
	 * @param objects
	 *            Album folder entries for Data Storage
	 * @param alID
	 *            - Album ID
	 */
	public AlbumFolderAdapter(Activity activity, int resource,
			String[] objects,String alID) {
		// The array is kept as well as passed up, so getView reads entries directly by position.
		super(activity, resource, objects);
		this.activity = activity;
		this.resource = resource;
		this.strArrayAlbumFolder = objects;
		this.albumID = alID;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View row = convertView;

		DealHolder holder;

		// check if Row is Null or Equal
		// no need to take Resource again
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// get layout from Adapter Resource
			row = inflater.inflate(resource, parent, false);
			// It will holds the values of list
			holder = new DealHolder();
			// Title image
			holder.image = (ImageView) row.findViewById(R.id.image);
			//Text For Album Name
			holder.title=(TextView) row.findViewById(R.id.title);

			// setding Object to Tag of Row == It will help to keep the all UI
			// element
			row.setTag(holder);
		} else
			// get Holder from Tag
			holder = (DealHolder) row.getTag();

		// get Data from Array
		String[] innerArrayFile = strArrayAlbumFolder[position].split("¦");
		
		// image height is half of the device width
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		// Display.getWidth is the raw screen width in pixels, so a 1080-pixel-wide screen gives a
		// 540-pixel-tall image.
		int widthDevice = mDisplay.getWidth();
		
		holder.image.getLayoutParams().height=widthDevice/2;
		// Each entry must hold at least two parts split on "¦": index 0 is the title and index 1
		// is the image file name. An entry without a separator throws here.
		setImageWithDimension(holder.image, innerArrayFile[1]);
		//Set Name of album
		holder.title.setText(innerArrayFile[0]);
		
		return row;
	}

	
	// It will set the image from the album's data folder
	private void setImageWithDimension(final ImageView imgAlbum,
			final String imgURL) {

		// "com.acmephoto.calvevo".split("\\.")[1] is always "acmephoto", so the folder is
		// <external storage>/Android/data/com.calvevo.android.acmephoto/<albumID>/data/<imgURL>.
		final File imageFile = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Android/data/com.calvevo.android."
						+ "com.acmephoto.calvevo".split("\\.")[1] + "/"
						+ albumID + "/data/" + imgURL);
		// The file is decoded on the new thread and only the bitmap is posted back to the UI
		// thread. The view is tagged with its file, so a late bitmap meant for an earlier position
		// is dropped on a recycled row.
		imgAlbum.setTag(imageFile);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try
				{
					final Bitmap bitmap = BitmapFactory
							.decodeFile(imageFile.getAbsolutePath());
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (imageFile.equals(imgAlbum.getTag())) {
								imgAlbum.setImageBitmap(bitmap);
							}
						}
					});
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	/**
	 * Holder for the row views
	 *
	 */
	static class DealHolder {
		ImageView image;
		/**
		 * Only image and title are assigned, and description stays null.
		 */
		TextView title, description;
	}

}
