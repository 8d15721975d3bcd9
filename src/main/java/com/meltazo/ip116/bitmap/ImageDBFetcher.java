package com.meltazo.ip116.bitmap;

import android.content.Context;

import java.io.OutputStream;

/**
 * The base of the fetchers: a subclass writes the bytes of an image to a stream.
 */
public abstract class ImageDBFetcher {

	public ImageDBFetcher(Context context, int imageSize, boolean fadeIn) {
	}

	public ImageDBFetcher(Context context, int imageWidth, int imageHeight) {
	}

	public abstract boolean queryAndWriteToStream(String filePath, OutputStream outStream);
}
