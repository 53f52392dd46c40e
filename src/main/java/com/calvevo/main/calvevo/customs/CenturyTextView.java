package com.calvevo.main.calvevo.customs;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for views Font Face
 * 
 */
public class CenturyTextView extends TextView {

	/**
	 * It will take context
	 * 
	 * @param context
	 *            General Context
	 */
	public CenturyTextView(Context context) {
		super(context);
		// This constructor never applies the font. Call setTypFace after creating the view in
		// code.
		if (!isInEditMode()) {
		}
	}

	/**
	 * It will set the Custom font when inflating.
	 * 
	 * @param context
	 *            General Context
	 * @param attrs
	 *            Attribute Set
	 */
	public CenturyTextView(Context context, AttributeSet attrs) {
		// The font is skipped in the layout editor. Inflated views always get the asset font.
		super(context, attrs);
		if (!isInEditMode()) {
			setTypFace(context, attrs);
		}
	}

	/**
	 * It will set the Custom font when inflating.
	 * 
	 * @param context
	 *            General Context
	 * @param attrs
	 *            Attribute Set
	 * @param defStyle Default StYle
	 */
	public CenturyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			setTypFace(context, attrs);
		}
	}

    /**
     * The four-argument super constructor exists only from Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CenturyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

	/**
	 * Set Typeface from assets
	 * 
	 * @param context
	 *            -- Context
	 * @param attrs
	 *            -- Attribute set
	 */
	public void setTypFace(Context context, AttributeSet attrs) {

		// A new Typeface is created from assets on each call. If the asset is missing, the
		// exception stops inflation.
		if (!isInEditMode()) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/century_g.ttf");
			setTypeface(typeface);
		}
		
	}

}
