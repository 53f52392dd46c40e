// Stand-in for the page-curl library's CurlView (an OpenGL page-curl renderer, not rebuilt here):
// a plain View that asks the provider for the current spread and draws it, back texture on the
// left and front texture on the right, within the margins. No curl animation.
package com.calvevo.main.calvevo.pagecurl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CurlView extends View {

	public static final int SHOW_ONE_PAGE = 1;
	public static final int SHOW_TWO_PAGES = 2;

	public interface PageProvider {
		int getPageCount();

		void updatePage(CurlPage page, int width, int height, int index);
	}

	public interface SizeChangedObserver {
		void onSizeChanged(int width, int height);
	}

	public interface IMyEventListener {
		void onEventAccured(int pos);
	}

	private PageProvider pageProvider;
	private SizeChangedObserver sizeChangedObserver;
	private IMyEventListener eventListener;
	private int currentIndex = 0;
	private int viewMode = SHOW_ONE_PAGE;
	private float marginLeft, marginTop, marginRight, marginBottom;
	final CurlPage page = new CurlPage();

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageProvider(PageProvider pageProvider) {
		this.pageProvider = pageProvider;
		setCurrentIndex(currentIndex);
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		sizeChangedObserver = observer;
	}

	public void setEventListener(IMyEventListener listener) {
		eventListener = listener;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		invalidate();
	}

	/** Margins are fractions of the view's width and height. */
	public void setMargins(float left, float top, float right, float bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		invalidate();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Moves to the spread, kept within 0 .. page count - 1, and asks the provider for it. */
	public void setCurrentIndex(int index) {
		int count = pageProvider == null ? 0 : pageProvider.getPageCount();
		currentIndex = Math.max(0, Math.min(index, count - 1));
		if (count > 0) {
			int width = Math.max(1, viewMode == SHOW_TWO_PAGES ? getWidth() / 2 : getWidth());
			pageProvider.updatePage(page, width, Math.max(1, getHeight()), currentIndex);
			if (eventListener != null) {
				eventListener.onEventAccured(currentIndex);
			}
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedObserver != null) {
			sizeChangedObserver.onSizeChanged(w, h);
		}
		setCurrentIndex(currentIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = (int) (getWidth() * marginLeft);
		int top = (int) (getHeight() * marginTop);
		int right = getWidth() - (int) (getWidth() * marginRight);
		int bottom = getHeight() - (int) (getHeight() * marginBottom);
		if (viewMode == SHOW_TWO_PAGES) {
			int middle = (left + right) / 2;
			draw(canvas, page.back, new Rect(left, top, middle, bottom));
			draw(canvas, page.front, new Rect(middle, top, right, bottom));
		} else {
			draw(canvas, page.front, new Rect(left, top, right, bottom));
		}
	}

	private void draw(Canvas canvas, Bitmap bitmap, Rect target) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, target, null);
		}
	}
}
