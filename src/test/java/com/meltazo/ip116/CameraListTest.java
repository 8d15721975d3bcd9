/*
 * Robolectric tests over the list that CameraTestBase.start launches from stored cameras: the
 * names, play-icon colours and thumbnails of the rows, how updateDeviceList and clearList follow
 * the stored JSON, and how ImageFetcher copies the bytes of a local file or an HTTP URL and
 * returns false for a missing file.
 */
package com.meltazo.ip116;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.bitmap.ImageFetcher;
import com.meltazo.ip116.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

public class CameraListTest extends CameraTestBase {

	private int playIconColor(int position) {
		// Reads the pixel at (32, 32) of the play button's background, which must be a
		// BitmapDrawable at least 33 pixels wide and high.
		return ((BitmapDrawable) view(position, R.id.btn_play).getBackground()).getBitmap().getPixel(32, 32);
	}

	@Test
	public void listShowsEachStoredCameraWithItsIconAndThumbnail() {
		Camera online = camera("888888", false);
		FileUtils.saveDeviceThumb("IP116_Meltazo", online, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		// Only the first camera has a saved thumbnail; the second, id "SHORT1", has none, so the
		// rows must differ in icon colour, 0xFF81C784 against 0xFF9E9E9E, and in whether a bitmap
		// is shown.
		start(online, new Camera("SHORT1", "garage", "888888", false));

		assertEquals(online.getDeviceName(), ((TextView) view(0, R.id.tv_device_name)).getText().toString());
		assertEquals("garage", ((TextView) view(1, R.id.tv_device_name)).getText().toString());
		assertEquals(0xFF81C784, playIconColor(0));
		assertEquals(0xFF9E9E9E, playIconColor(1));
		assertNotNull(((BitmapDrawable) ((ImageView) view(0, R.id.iv_device_thumb)).getDrawable()).getBitmap());
		assertNull(((BitmapDrawable) ((ImageView) view(1, R.id.iv_device_thumb)).getDrawable()).getBitmap());
	}

	@Test
	public void updateDeviceListReadsTheStoreAndClearListEmptiesTheRows() {
		Camera camera = camera("888888", false);
		start(camera);
		DeviceListAdapter adapter = adapter();
		// With the file gone, updateDeviceList keeps the one row, so a missing store leaves the
		// list as it was.
		new File(Meltazo.getInstance().getFilesDir(), "camera_list.json").delete();
		adapter.updateDeviceList();
		assertEquals(1, adapter.getCount());

		adapter.clearList();
		adapter.notifyDataSetChanged();
		// The child count includes the header and the footer, so 2 means no camera rows and 3
		// means one.
		waitFor(() -> list.getChildCount() == 2);

		// The same id under the new name "porch" shows in the row, proving the rows are rebuilt
		// from the store.
		FileUtils.saveCameraList(Arrays.asList(new Camera(camera.getDeviceId(), "porch", "888888", false)));
		adapter.updateDeviceList();
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("porch", ((TextView) view(0, R.id.tv_device_name)).getText().toString());

		// An empty stored list, "[]", does empty the rows, unlike the missing file above.
		FileUtils.saveCameraList(new LinkedList<Camera>());
		adapter.updateDeviceList();
		waitFor(() -> list.getChildCount() == 2);
	}

	@Test
	public void fetcherCopiesFilesAndUrlsAndRefusesAMissingFile() throws Exception {
		ImageFetcher fetcher = new ImageFetcher(Meltazo.getInstance(), 100);
		File file = File.createTempFile("picture", ".png");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(fetcher.queryAndWriteToStream(file.getPath(), out));
		assertEquals(3, out.size());

		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/p", exchange -> {
			// The declared length of 4 matches the four bytes written, so out.size() should be
			// exactly 4.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write(new byte[] { 9, 8, 7, 6 });
			exchange.close();
		});
		server.start();
		try {
			out.reset();
			assertTrue(fetcher.queryAndWriteToStream("http://127.0.0.1:" + server.getAddress().getPort() + "/p", out));
			assertEquals(4, out.size());
		} finally {
			server.stop(0);
		}
		// out is not reset here; only the false return for the missing file is checked.
		assertFalse(fetcher.queryAndWriteToStream(file.getPath() + ".gone", out));
	}
}
