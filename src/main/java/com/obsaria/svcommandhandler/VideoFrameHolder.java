/*
 * Public mutable fields group one image's size, raw bytes, Bitmap and pts value, with no methods
 * or checks.
 */
package com.obsaria.svcommandhandler;

import android.graphics.Bitmap;

public class VideoFrameHolder
{
	public int height;
	public int width;
	public byte[] imgData;
	public Bitmap image;
	public int pts;
}
