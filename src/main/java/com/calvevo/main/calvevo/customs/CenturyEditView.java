package com.calvevo.main.calvevo.customs;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Custom EditText for views Font Face
 */
public class CenturyEditView extends EditText {

    /**
     * It will take context
     *
     * @param context General Context
     */
    public CenturyEditView(Context context) {
        super(context);
        // This constructor never applies the font, so views created in code keep the default
        // typeface unless setTypFace is called.
        if (!isInEditMode()) {
        }
    }

    /**
     * It will set the Custom font when inflating.
     *
     * @param context General Context
     * @param attrs   Attribute Set
     */
    public CenturyEditView(Context context, AttributeSet attrs) {
        // The font is skipped in the layout editor, where loading an asset font can fail.
        super(context, attrs);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

    /**
     * It will set the Custom font when inflating.
     *
     * @param context General Context
     * @param attrs   Attribute Set
     * @param defStyle Default Style
     */
    public CenturyEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

    /**
     * The four-argument super constructor exists only from Lollipop, so this constructor must not
     * be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CenturyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

    /**
     * Set Typeface from assets
     *
     * @param context -- Context
     * @param attrs   -- Attribute set
     */
    public void setTypFace(Context context, AttributeSet attrs) {

        // The font asset is loaded again for every view. A missing fonts/century_g.ttf makes
        // createFromAsset throw and the view fails to inflate.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/century_g.ttf");
            setTypeface(typeface);
        }

    }

}
