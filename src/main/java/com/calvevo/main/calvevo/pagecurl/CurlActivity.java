/*
 * Shows a downloaded photo album as a two-page curling flipbook, with background music, a like
 * icon and a horizontal thumbnail strip. onCreate reads the album's pages.txt lines, parses each
 * into a PagesModel, and hands CurlView a PageProvider that turns each index into front and back
 * textures from _R and _L image files. A do-nothing AsyncTask shows a loading dialog, then starts
 * the looping pp.mp3 track and attaches the thumbnail adapter. The static pos carries the current
 * page across zoom and share trips and is applied in onResume. onPause writes each page's like
 * flag back to the pages file.
 */
package com.calvevo.main.calvevo.pagecurl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevo.main.calvevo.FlipbookAutoPlayActivity;
import com.calvevo.main.calvevo.FlipbookThumbListActivity;
import com.calvevo.main.calvevo.R;
import com.calvevo.main.calvevo.Utility;
import com.calvevo.main.calvevo.ZoomFlipbookImageActivity;
import com.calvevo.main.calvevo.interfaces.callBackPositionFromCurlView;
import com.calvevo.main.calvevo.models.BitmapImage;
import com.calvevo.main.calvevo.models.PagesModel;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("ResourceType")
public class CurlActivity extends Activity implements callBackPositionFromCurlView {
	Activity _act;
	private CurlView mCurlView;
	private TextView txtBack, txtNext, tvSound;
	private RelativeLayout imgSound, rlOpenMenu, hidethumb;
	private LinearLayout llMenus;
	String[] strArrayPhoto;
	/**
	 * Static, so one value is shared by every instance and outlives a finished screen: zoom and
	 * share store the current index here, onResume jumps back to it, and onBackPressed resets it
	 * to 0.
	 */
	public static int pos = 0;
	CurlView viewForPos;
	MediaPlayer player;
	private ImageView like_button;
	/**
	 * albumId is both the folder that holds pages.txt and a segment of imageBaseUrl.
	 */
	private String albumId = "", AlbumIDActual = "";
	ArrayList<Drawable> _arrDrawble;
	/**
	 * Margins stored as fractions of the device size; onCreate loads them from the "T" and "L"
	 * float preferences, and getRatio can overwrite them.
	 */
	float topBottomMargin = 0, leftRightMargin = 0;
	int heightImage, widthImage, heightDevice, widthDevice;
	/**
	 * isSoundOn must stay in step with the tvSound icon and the player state, which the sound
	 * button, onPause and onResume each update together.
	 */
	private boolean isSoundOn = true, isThumbVisible = true;
	/**
	 * One entry per pages.txt line except the last, so arrPages index i matches line i and curl
	 * index i.
	 */
	ArrayList<PagesModel> arrPages = new ArrayList<>();
	private RecyclerView recycler_view;
	public BitmapImage bitmap;
	public ArrayList<BitmapImage> arrThumb;
	public RelativeLayout rlThumb;
	private String imageBaseUrl;
	private int startIndex = 0, endIndex = 5;
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// pos is 0 on a fresh start, or the page saved by the zoom or share button before
			// another screen opened.
			mCurlView.setCurrentIndex(pos);
			likestatusChangeWhenButtonClick(pos);
			if (isSoundOn) {
				if (player != null) {
					player.start();
				}
				tvSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_on, 0, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resetting the static index here makes the next album open at its first spread rather
		// than where this one was left.
		pos = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SECURE marks the window content as secure, so the system blocks screenshots of the
		// album pages.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.ddddd);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before the CurlView gets its provider, because getPageCount and updatePage read
		// strArrayPhoto and imageBaseUrl filled here.
		getDataOfAlbum();
		getHeightAndWeidth();
		topBottomMargin = Utility.getFloatPreferences(this, "T");
		leftRightMargin = Utility.getFloatPreferences(this, "L");

		if (getLastNonConfigurationInstance() != null) {
			((Integer) getLastNonConfigurationInstance()).intValue();
		}

		// These views are found before setBodyUI because it sets a listener directly on rlOpenMenu
		// and its handlers use the others.
		tvSound = (TextView) findViewById(R.id.tvSound);
		llMenus = (LinearLayout) findViewById(R.id.llMenus);
		rlOpenMenu = (RelativeLayout) findViewById(R.id.rlOpenMenu);
		like_button = (ImageView) findViewById(R.id.like_button);

		setBodyUI();
		mCurlView = (CurlView) findViewById(R.id.curl);
		mCurlView.setPageProvider(new PageProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setCurrentIndex(0);
		mCurlView.setBackgroundColor(0xFF202830);
		mCurlView.setEventListener(new CurlView.IMyEventListener() {
			@Override
			public void onEventAccured(int pos) {
			}
		});
		// The task does no background work; it only shows the loading dialog until onPostExecute
		// starts the music and the thumbnail strip.
		new GetImagesForCurlView().execute();
	}

	private void setBodyUI() {
		rlOpenMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlOpenMenu.setVisibility(View.GONE);
				llMenus.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.rlClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llMenus.setVisibility(View.GONE);
				rlOpenMenu.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.zoom_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = mCurlView.getCurrentIndex();
				// Each line is split on the broken-bar character (U+00A6); field 2 carries the
				// image name with a leading character to strip.
				String[] strPhoto = strArrayPhoto[mCurlView.getCurrentIndex()].split("\u00a6");
				String path = "";
				// The first spread opens its _R image, any other page opens its _p image; a field
				// of "/abc" on page 3 gives imageBaseUrl + "abc_p.jpg".
				if (mCurlView.getCurrentIndex() == 0) {
					path = imageBaseUrl + new StringBuffer(strPhoto[2]).deleteCharAt(0).toString() + "_R.jpg";
				}else {
					path = imageBaseUrl + new StringBuffer(strPhoto[2]).deleteCharAt(0).toString() + "_p.jpg";
				}

				Bundle b = new Bundle();
				b.putString("Path", path);
				Utility.doStartActivityWithoutFinishBundle(CurlActivity.this, ZoomFlipbookImageActivity.class, b, "no");
			}
		});
		findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = mCurlView.getCurrentIndex();
				String[] strPhoto = strArrayPhoto[mCurlView.getCurrentIndex()].split("\u00a6");
				String pathr = "";
				if (mCurlView.getCurrentIndex() == 0) {
					pathr = imageBaseUrl + new StringBuffer(strPhoto[2]).deleteCharAt(0).toString() + "_R.jpg";
				}else {
					pathr = imageBaseUrl + new StringBuffer(strPhoto[2]).deleteCharAt(0).toString() + "_p.jpg";
				}

				File file = new File(pathr);
				Uri imageUri = Uri.parse("file://" + file.getAbsolutePath());
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				shareIntent.setType("image/*");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				v.getContext().startActivity(Intent.createChooser(shareIntent, "Share image File"));
			}
		});
		imgSound = (RelativeLayout) findViewById(R.id.heart_button);
		imgSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pausing rather than stopping keeps the player prepared, so start can resume it
				// from the same spot.
				if (isSoundOn) {
					player.pause();
					tvSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_off, 0, 0, 0);
					isSoundOn = false;
				} else {
					tvSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_on, 0, 0, 0);
					player.start();
					isSoundOn = true;
				}
			}
		});

		hidethumb=(RelativeLayout)findViewById(R.id.hidethumb);
		hidethumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle b = new Bundle();
				// Both the thumbnail-list and autoplay screens get the same album id, but under
				// different keys, "AlbumId" and "ID".
				b.putString("AlbumId", getIntent().getExtras().getString("AlbumId"));
				Utility.doStartActivityWithoutFinishBundle(CurlActivity.this, FlipbookThumbListActivity.class, b, "right");
			}
		});

		//autoplay
		findViewById(R.id.autoplay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle b = new Bundle();
				b.putString("ID", getIntent().getExtras().getString("AlbumId"));
				Utility.doStartActivityWithoutFinishBundle(CurlActivity.this, FlipbookAutoPlayActivity.class, b, "right");
			}
		});

		txtBack = (TextView) findViewById(R.id.txtBack);
		txtNext = (TextView) findViewById(R.id.txtNext);

		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		// horizontal RecyclerView
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recycler_view.setLayoutManager(mLayoutManager);
		recycler_view.setItemAnimator(new DefaultItemAnimator());

		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This local pos shadows the static field, so paging by these buttons does not
				// update the saved index.
				int pos = mCurlView.getCurrentIndex();
				mCurlView.setCurrentIndex(pos - 1);
				// At the first or last page, pos - 1 or pos + 1 may fall outside arrPages;
				// likestatusChangeWhenButtonClick then fails quietly and leaves the icon as it
				// was.
				likestatusChangeWhenButtonClick(pos - 1);
			}
		});
		txtNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int pos = mCurlView.getCurrentIndex();
				mCurlView.setCurrentIndex(pos + 1);
				likestatusChangeWhenButtonClick(pos + 1);
			}
		});
	}

	/**
	 * Any failure here, including an index outside arrPages, is swallowed,
	 * and the icon is left unchanged.
	 */
	public void likestatusChangeWhenButtonClick(int pos) {
		try {
			if (arrPages.get(pos).isLike()) {
				like_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
			} else {
				like_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.dislike));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * get data from previous activity
	 */
	private void getDataOfAlbum() {
		albumId = getIntent().getExtras().getString("AlbumId");
		AlbumIDActual = getIntent().getExtras().getString("AlbumIDActual");

		_arrDrawble=new ArrayList<>();

		// Each line is expected to hold six broken-bar fields: id, path, image, DMID, like flag
		// and extension.
		strArrayPhoto = Utility.getDataFromFilePath(albumId + "/pages.txt");

		// The album's data folder on external storage; the package segment is the second
		// dot-separated part of a fixed string, and the same folder is used for the music file.
		imageBaseUrl=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.calvevo.android."+ "com.acmephoto.calvevo".split("\\.")[1]+"/"+albumId+"/data/";
		// The final line is skipped, so a file of 7 lines yields 6 PagesModel entries; a shorter
		// row throws ArrayIndexOutOfBoundsException and a non-numeric id throws
		// NumberFormatException, and neither is caught here.
		for (int i = 0; i < strArrayPhoto.length - 1; i++) {
			String[] innerPhotoArray = strArrayPhoto[i].split("\u00a6");
			System.out.println("DatafromAlbum method :" + innerPhotoArray.length);
			System.out.println("DatafromAlbum method :" + innerPhotoArray[0]);
			System.out.println("DatafromAlbum method :" + innerPhotoArray[1]);
			System.out.println("DatafromAlbum method :" + innerPhotoArray[2]);
			System.out.println("DatafromAlbum method :" + innerPhotoArray[3]);
			System.out.println("DatafromAlbum method :" + innerPhotoArray[4]);
			System.out.println("DatafromAlbum method :" + innerPhotoArray[5]);
			PagesModel fmodel = new PagesModel();
			fmodel.setID(Long.parseLong(innerPhotoArray[0]));
			fmodel.setPath(innerPhotoArray[1]);
			fmodel.setImg(innerPhotoArray[2]);
			fmodel.setDMID(innerPhotoArray[3]);
			// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
			// text reads as not liked.
			fmodel.setLike(Boolean.parseBoolean(innerPhotoArray[4]));
			fmodel.setExt(innerPhotoArray[5]);
			arrPages.add(fmodel);
		}
	}

	/**
	 * Bitmap provider.
	 */
	private class PageProvider implements CurlView.PageProvider {

		@Override
		public int getPageCount() {
			System.out.println("Size=--" + strArrayPhoto.length);
			return strArrayPhoto.length - 2;
		}

		private Bitmap loadBitmap(int width, int height, Drawable mDrawable) {
			// The fixed 1000x500 RGB_565 bitmap is filled grey first, so if the drawable throws
			// while drawing, a plain grey page is still returned.
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			try {
				b.eraseColor(0xFFFFFFFF);
				Canvas c = new Canvas(b);
				Rect r = new Rect(0, 0, width, height);
				Paint p = new Paint();
				p.setColor(0xFFC0C0C0);
				c.drawRect(r, p);
				mDrawable.setBounds(r);
				mDrawable.draw(c);
			} catch (Exception e) {
			}
			return b;
		}

		@Override
		public void updatePage(CurlPage page, int width, int height, int index) {
			String[] innerPhotoArray = strArrayPhoto[0].split("\u00a6");
			File strRightPhotoImage = new File(imageBaseUrl + new StringBuffer(innerPhotoArray[2]).deleteCharAt(0).toString() + "_R.jpg");
			String[] innerPhotoArray1 = strArrayPhoto[1].split("\u00a6");
			File strLeftPhotoImage = new File(imageBaseUrl + new StringBuffer(innerPhotoArray1[2]).deleteCharAt(0).toString() + "_L.jpg");
			System.out.println("Index is----" + index);
			if (index == 0) {
				Bitmap front = loadBitmap(1000, 500, new BitmapDrawable(getResources(), strRightPhotoImage.getAbsolutePath()));
				Bitmap back = loadBitmap(1000, 500, new BitmapDrawable(getResources(), strLeftPhotoImage.getAbsolutePath()));
				page.setTexture(front, CurlPage.SIDE_FRONT);
				page.setTexture(back, CurlPage.SIDE_BACK);
			} else {
				// The front shows the _R image of line index and the back shows the _L image of
				// line index + 1; with 7 lines the highest index is 4, so index + 1 is at most 5
				// and stays in range.
				String[] innerPhotoArray2 = strArrayPhoto[index].split("\u00a6");
				File strRightPhotoImage1 = new File(imageBaseUrl + new StringBuffer(innerPhotoArray2[2]).deleteCharAt(0).toString() + "_R.jpg");
				String[] innerPhotoArray3 = strArrayPhoto[index + 1].split("\u00a6");
				File strLeftPhotoImage1 = new File(imageBaseUrl + new StringBuffer(innerPhotoArray3[2]).deleteCharAt(0).toString() + "_L.jpg");

				Bitmap front = loadBitmap(1000, 500, new BitmapDrawable(getResources(), strRightPhotoImage1.getAbsolutePath()));
				Bitmap back = loadBitmap(1000, 500, new BitmapDrawable(getResources(), strLeftPhotoImage1.getAbsolutePath()));
				page.setTexture(front, CurlPage.SIDE_FRONT);
				page.setTexture(back, CurlPage.SIDE_BACK);
			}
		}
	}

	/**
	 * Bitmap size observer.
	 */
	private class SizeChangedObserver implements CurlView.SizeChangedObserver {

		@Override
		public void onSizeChanged(int w, int h) {
			// Two-page mode is set again on every size change, with the same margins each time.
			mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);

			// Arguments go in left, top, right, bottom order, and the float to string to float
			// round trip gives back the same values.
			mCurlView.setMargins(Float.parseFloat(leftRightMargin + ""), Float.parseFloat(topBottomMargin + ""), Float.parseFloat(leftRightMargin + ""), Float.parseFloat(topBottomMargin + ""));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// player is null until the loading task finishes, and that NullPointerException is
			// caught here.
			player.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_off, 0, 0, 0);
		// The icon shows sound off while paused, but isSoundOn is set to true so that onResume
		// restarts the music and restores the sound-on icon.
		isSoundOn = true;
		// Rebuilds each row with the same six-field broken-bar layout that getDataOfAlbum parses,
		// so like changes made in this screen reach the next read of the file.
		String finalUpdatedArray[] = new String[arrPages.size()];
		for (int i = 0; i < arrPages.size(); i++) {
			String strRow = arrPages.get(i).getID() + "\u00a6" +
					arrPages.get(i).getPath() + "\u00a6" +
					arrPages.get(i).getImg() + "\u00a6" +
					arrPages.get(i).getDMID() + "\u00a6" +
					arrPages.get(i).isLike() + "\u00a6" +
					arrPages.get(i).getExt();
			finalUpdatedArray[i] = strRow;
		}
		Utility.writeOnSdcard(albumId + "/", "pages", finalUpdatedArray);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The music player is released with the screen
		if (player != null) {
			player.release();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Only the current index is kept across a configuration change.
		return mCurlView.getCurrentIndex();
	}

	@Override
	public void getCurlViewPosition(int pos) {
	}

	/**
	 * Shows a loading dialog, then starts the album music and fills the thumbnail strip.
	 */
	class GetImagesForCurlView extends AsyncTask<Void, Integer, Void> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(CurlActivity.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_download_image);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// startIndex is never changed in this class, so this branch always runs.
			if (startIndex == 0) {
				// check if also have pp.mp3 then play music
				try {
					player = new MediaPlayer();
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// Missing or unreadable pp.mp3 ends in the catch below; the album still opens,
					// only without music.
					player.setDataSource(Environment.getExternalStorageDirectory() +
							"/Android/data/com.calvevo.android." + "com.acmephoto.calvevo".split("\\.")[1] + "/" +
							getIntent().getExtras().getString("AlbumId") + "/data/"+"pp.mp3");
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The adapter is attached only now, after the dialog is gone, so thumbnails are
				// decoded from strArrayPhoto once the screen is showing.
				recycler_view.setAdapter(new HorizentalAdapter());
			}
		}
	}

	/**
	 * Works out which side has the empty gap when a spread of two half-images is fitted to the
	 * screen. Example: a 2000x1000 bitmap gives heightImage 500 and widthImage 1000, so pageRatio
	 * is 2000/500 = 4; on a 1920x1080 screen the ratio is 1.78, so the else branch gives gapHeight
	 * = 1080 − (1920/2000)·500 = 600 and topBottomMargin = 600/1080/2 ≈ 0.278.
	 */
	private void getRatio(Drawable dd) {
		BitmapDrawable bd = (BitmapDrawable)dd;
		heightImage = bd.getBitmap().getHeight()/2;
		widthImage = bd.getBitmap().getWidth()/2;
		float deviceRatio = (float) widthDevice / (float) heightDevice;
		float pageRatio=(widthImage*2f) / (float)heightImage;

		if ( deviceRatio >= pageRatio) {
			// If the two ratio is not same need to calculate the gap
			float gapwidth = (widthDevice - (((float) heightDevice / (float) heightImage) * (widthImage*2)));
			leftRightMargin = ((gapwidth) / (float) widthDevice / 2f);

		} else {
			float gapHeight = (heightDevice - (((float) widthDevice / (float) (widthImage*2)) * heightImage));
			topBottomMargin = ((gapHeight) / (float) heightDevice / 2f) ;
		}
	}

	private void getHeightAndWeidth()
	{
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// These are raw pixel sizes of the default display, and getRatio needs them before it
		// runs.
		widthDevice = mDisplay.getWidth();
		heightDevice = mDisplay.getHeight();
	}



	public void popupForSettingSoundFiles() {
		final Dialog dialogMapMain = new Dialog(CurlActivity.this);
		// A transparent window background lets the layout's own shape show over the 50% dim.
		dialogMapMain.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogMapMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogMapMain.setContentView(R.layout.popup_setting);
		dialogMapMain.getWindow().setGravity(Gravity.CENTER);
		dialogMapMain.setCancelable(true);
		dialogMapMain.getWindow().setDimAmount(0.5f);
		dialogMapMain.show();
		dialogMapMain.findViewById(R.id.txtCancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMapMain.dismiss();
			}
		});
		dialogMapMain.findViewById(R.id.txtOkBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMapMain.dismiss();
			}
		});
	}

	public class HorizentalAdapter extends RecyclerView.Adapter<HorizentalAdapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_horizental_view, parent, false);
			itemView.setOnClickListener(new MyOnClickListener());
			return new MyViewHolder(itemView);
		}

		class MyOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// The layout position equals the curl index because both lists count the same
				// pages.txt lines from 0.
				int itemPosition = recycler_view.getChildLayoutPosition(v);
				try{
					mCurlView.setCurrentIndex(itemPosition);
					likestatusChangeWhenButtonClick(itemPosition);
				}catch (Exception e){}
			}
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			// Thumbnails use the _p image of line position, decoded at full size on the UI thread
			// each time a row is bound.
			String[] innerPhotoArray = strArrayPhoto[position].split("\u00a6");
			File strLeftPhotoImage = new File(imageBaseUrl + new StringBuffer(innerPhotoArray[2]).deleteCharAt(0).toString() + "_p.jpg");

			holder.awardImage.setImageBitmap(BitmapFactory.decodeFile(strLeftPhotoImage.getAbsolutePath()));
		}

		@Override
		public int getItemCount() {
			// The count matches getPageCount, so every thumbnail maps to one curl spread.
			return (strArrayPhoto.length - 2);
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {

			private ImageView awardImage;

			public MyViewHolder(View view) {
				super(view);
				awardImage = (ImageView) view.findViewById(R.id.awardImage);
			}
		}
	}
}
