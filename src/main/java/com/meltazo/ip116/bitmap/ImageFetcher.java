/*
 * Writes image bytes for a path into a caller's output stream for the ImageDBFetcher base class.
 * Paths starting with "http" are read from the URL, and other local files are copied as they are.
 * The single-size constructor passes false as the base class's third argument.
 */
package com.meltazo.ip116.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.meltazo.ip116.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageFetcher extends ImageDBFetcher {
	public static final String PHOTO_CACHE_DIR = "photo_thumbs";

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize, false);
	}

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	@Override
	public boolean queryAndWriteToStream(String filePath, OutputStream outStream) {
		InputStream fis = null;
		if(filePath != null) {
			try {
				// The prefix test also matches "https" paths.
				if(filePath.startsWith("http")) {
					LogUtil.d("http", "---------> " + filePath);
					URL url = new URL(filePath);
					fis = url.openStream();
				} else {
					// A path ending in "mp4", in any case, is not copied. A MINI_KIND thumbnail is
					// written as PNG and then recycled.
					if(filePath.toLowerCase().endsWith("mp4")) {
						// video 时候
						Bitmap bm = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
						bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
						bm.recycle();
						return true;
					} else {
						fis = new FileInputStream(filePath);
					}
				}
				int read;
				// Copies in 1024-byte chunks until read returns -1; outStream is not closed here,
				// only the input stream is, in the finally block.
				byte[] bytes = new byte[1024];
				while((read = fis.read(bytes)) != -1) {
					outStream.write(bytes, 0, read);
				}
				return true;
			} catch(final FileNotFoundException e) {
				e.printStackTrace();
				LogUtil.d("LoadImage", "Exception query image : FileNotFoundException");
			} catch(final IOException e) {
				e.printStackTrace();
				LogUtil.d("LoadImage", "Exception query image : IOException");
			} catch(final Exception e) {
				e.printStackTrace();
				LogUtil.d("LoadImage", "Exception query image : Exception");
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
			return false;
		} else {
			LogUtil.d("LoadImage", "file path is null!");
			// A null path writes nothing and still reports success.
			return true;
		}
	}
}
