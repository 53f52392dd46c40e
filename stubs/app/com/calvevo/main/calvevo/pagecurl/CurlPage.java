// Stand-in for the page-curl library's CurlPage (the OpenGL page renderer is not rebuilt here):
// holds the two bitmaps of one page.
package com.calvevo.main.calvevo.pagecurl;

import android.graphics.Bitmap;

public class CurlPage {

	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;

	Bitmap front, back;

	public void setTexture(Bitmap texture, int side) {
		// Unlike the library's CurlPage, this has no SIDE_BOTH: any side other than front sets
		// back only.
		if (side == SIDE_FRONT) {
			front = texture;
		} else {
			back = texture;
		}
	}
}
