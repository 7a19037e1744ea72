package garvira.mediaplayer.hdvideoplayer.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import garvira.mediaplayer.hdvideoplayer.R;

/**
 * TextView that supports custom font attribute.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        applyCustomFont(null);
    }

    /**
     * Reads the font asset path from the fontPath attribute; with no attrs or no value the default
     * typeface stays.
     */
    private void applyCustomFont(AttributeSet attrs) {
        // Load custom font path from xml.
        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.CustomTextView);

            String fontName = attributeArray.getString(R.styleable.CustomTextView_fontPath);
            if (fontName != null) {
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(customFont);
            }

            // The TypedArray is recycled whether or not a font was set.
            attributeArray.recycle();
        }
    }

}
