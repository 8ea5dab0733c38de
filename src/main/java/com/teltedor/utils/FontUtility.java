/*
 * Loads four typefaces from the app's assets into a map once, then applies them to views by their
 * String tags. The first getInstance call must pass a non-null context, because the constructor's
 * loadFonts reads the static aContext. updateFont walks the children of a ViewGroup, gives each
 * tagged TextView or Button its font, and recurses into nested ViewGroups.
 */
package com.teltedor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtility {
	
	private static FontUtility fontUtility;
	/**
	 * Keeps the last non-null context passed to getInstance; loadFonts uses it when the single
	 * instance is built.
	 */
	private static Context aContext;
	
	private Map<String, Typeface> fontMap;

	/**
	 * Public, but calling it before any getInstance call with a context throws a
	 * NullPointerException, because aContext is still null.
	 */
	public FontUtility() {
		fontMap = new HashMap<String, Typeface>();
		loadFonts();
	}

	/**
	 * A null context keeps the earlier one, so only a null on the very first call fails.
	 */
	public static FontUtility getInstance(Context context) {
		if (context != null)
			aContext = context;
		if (fontUtility == null)
			fontUtility = new FontUtility();
		return fontUtility;
	}


	/**
	 * createFromAsset throws a RuntimeException if a font file is missing, and the singleton is
	 * then not created.
	 */
	private void loadFonts() {
		Typeface lightTF = Typeface.createFromAsset(aContext.getAssets(),  "fonts/proximanovalight.otf");
		fontMap.put(AppConstants.FONT_LIGHT, lightTF);

		Typeface boldTF = Typeface.createFromAsset(aContext.getAssets(),  "fonts/proximanovabold.otf");
		fontMap.put(AppConstants.FONT_BOLD, boldTF);


		Typeface regularTF = Typeface.createFromAsset(aContext.getAssets(),  "fonts/proximanovaregular.otf");
		fontMap.put(AppConstants.FONT_REGULAR, regularTF);

		Typeface semiboldTF = Typeface.createFromAsset(aContext.getAssets(),  "fonts/proximanovasemibold.otf");
		fontMap.put(AppConstants.FONT_SEMI_BOLD, semiboldTF);

	}

	/**
	 * Returns null for any name not loaded in loadFonts.
	 */
	public Typeface getFont(String fontName) {
		if (fontMap.containsKey(fontName)){
			return fontMap.get(fontName);
		}
		return null;
	}
	/**
	 * Tags are compared case-insensitively: "Bold", "REGULAR", "light" and "semibold" all match,
	 * and any other tag leaves the view as it is.
	 */
	public void updateFont(ViewGroup vg, Context context){

		if (vg == null)
			return;

		int vgCount = vg.getChildCount();
		for (int i=0; i<vgCount; i++) {
			final View v = vg.getChildAt(i);
			// Button extends TextView, so a tagged Button passes this block and the next one and
			// gets the same font both times.
			if( v instanceof TextView  ) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof String){
					String fontName = (String)tag;
					if(fontName.equalsIgnoreCase("bold"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_BOLD));
					else if(fontName.equalsIgnoreCase("regular"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_REGULAR));
					else if(fontName.equalsIgnoreCase("light"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_LIGHT));
					else if(fontName.equalsIgnoreCase("SemiBold"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_SEMI_BOLD));
				}

			} if( v instanceof Button  ) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof String){
					String fontName = (String)tag;
					if(fontName.equalsIgnoreCase("bold"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_BOLD));
					else if(fontName.equalsIgnoreCase("regular"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_REGULAR));
					else if(fontName.equalsIgnoreCase("light"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_LIGHT));
					else if(fontName.equalsIgnoreCase("SemiBold"))
						((TextView)v).setTypeface(FontUtility.getInstance(context).getFont(AppConstants.FONT_SEMI_BOLD));
				}

			}else if (v instanceof LinearLayout){
				// The LinearLayout, RelativeLayout and general ViewGroup branches all recurse the
				// same way, passing the stored aContext instead of the context argument.
				updateFont((ViewGroup) v, aContext);
			}else if (v instanceof RelativeLayout) {
				updateFont((ViewGroup) v, aContext);
			} else if( v instanceof ViewGroup )
				updateFont((ViewGroup)v, aContext);

		}

	}
}
