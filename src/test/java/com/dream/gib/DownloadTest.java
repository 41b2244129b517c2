/*
 * Checks the app's download helpers against a live in-process catalog server that serves the files
 * under stubs/server/data, and against an address with nothing behind it. Each test starts from
 * App.install, which wipes the app's folder and resets the shared URL lists, then App.server,
 * which points the app's base URLs at a new server; tearDown stops it. Success cases compare saved
 * bytes with the stub file; failure cases check that no file is left and that the URL is off its
 * in-progress list.
 */
package com.dream.gib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import catalog.CatalogServer;

import com.dream.gib.dataparse.JsonParseToString;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.Utils;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Loopback port 1, where the tests expect no listener, so every request here fails.
	 */
	private static final String DEAD = "http://127.0.0.1:1/media/";
	private CatalogServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		App.install();
		server = App.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadFileSavesIntoTheImagesFolder() throws Exception {
		DownloadThread.downloadFile(context, server.baseUrl() + "media/p1guide.pdf", "p1guide.pdf");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/p1guide.pdf").toPath()),
				Files.readAllBytes(new File(Utils.IMAGES_SAVE_PATH + "p1guide.pdf").toPath()));
	}

	@Test
	public void failedDownloadLeavesNoFileAndMayBeRetried() throws Exception {
		DownloadThread.downloadFile(context, DEAD + "p1guide.pdf", "p1guide.pdf");
		assertFalse(new File(Utils.IMAGES_SAVE_PATH + "p1guide.pdf").exists());
		assertFalse(DownloadThread.mListDownloadUrls.contains(DEAD + "p1guide.pdf"));
	}

	@Test
	public void pictureGetReturnsTheImageStream() throws Exception {
		InputStream picture = JsonParseToString.getPicuteWebServiceGet(null, server.baseUrl() + "media/wall.png");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/wall.png").toPath()), readAll(picture));
	}

	@Test
	public void formPostsSayWhatTheirBodyIs() throws Exception {
		// Answers with the content type it got, a line break and the body.
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		echo.start();
		// Port 0 let the system pick a free port, which is read back here.
		String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/upload";
		try {
			HashMap<String, byte[]> form = new HashMap<String, byte[]>();
			form.put("name", "Ann Lee".getBytes(StandardCharsets.UTF_8));
			assertEquals("application/x-www-form-urlencoded\nname=Ann+Lee", JsonParseToString.getStingWebServicePostForm(null, url, form));

			// getStingWebServicePostForm3 is expected to upload the picture at this fixed path, so
			// the test puts the stub image there first.
			File image = new File("/mnt/sdcard/letuimages/sina.png");
			image.getParentFile().mkdirs();
			Files.copy(new File("stubs/server/data/wall.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Limit 2 splits only at the echo's own line break, so the multipart body keeps its
			// line breaks intact.
			String[] upload = JsonParseToString.getStingWebServicePostForm3(null, url, form).split("\n", 2);
			assertTrue(upload[0], upload[0].startsWith("multipart/form-data; boundary="));
			// The regex lifts the boundary out of the header, e.g. "multipart/form-data;
			// boundary=XYZ" gives XYZ, and the body must open with "--XYZ" and CRLF.
			assertTrue(upload[1].startsWith("--" + upload[0].replaceAll(".*boundary=([^;]*).*", "$1") + "\r\n"));
			assertTrue(upload[1].contains("name=\"image\"; filename=\"sina.png\""));
		} finally {
			// In finally, so the echo server's port is released even when an assertion fails.
			echo.stop(0);
		}
	}

	/**
	 * Reads to end of stream in 1024-byte chunks and closes it; used for request bodies and for
	 * downloaded pictures.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int j; (j = in.read(b)) != -1;) {
			out.write(b, 0, j);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void imageLoaderReturnsThePictureItSaved() throws Exception {
		Bitmap bitmap = AsyncImageLoaderLocal.loadImageFromUrl(server.baseUrl() + "media/wall.png");
		assertNotNull(bitmap);
		assertEquals(64, bitmap.getWidth());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/wall.png").toPath()),
				Files.readAllBytes(new File(Utils.IMAGES_SAVE_PATH + "wall.png").toPath()));
	}

	@Test
	public void imageLoaderFailureLeavesNoFileAndMayBeRetried() throws Exception {
		// Marks the URL as in progress first, as a pending load would, so the test can see the
		// failure take it back off the list.
		AsyncImageLoaderLocal.mListAsyncImageUrls.add(DEAD + "wall.png");
		AsyncImageLoaderLocal.loadImageFromUrl(DEAD + "wall.png");
		assertFalse(new File(Utils.IMAGES_SAVE_PATH + "wall.png").exists());
		assertFalse(AsyncImageLoaderLocal.mListAsyncImageUrls.contains(DEAD + "wall.png"));
	}
}
