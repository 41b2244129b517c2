package com.dream.gib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import catalog.CatalogServer;

import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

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
	public void imageLoaderReturnsThePictureItSaved() throws Exception {
		Bitmap bitmap = AsyncImageLoaderLocal.loadImageFromUrl(server.baseUrl() + "media/wall.png");
		assertNotNull(bitmap);
		assertEquals(64, bitmap.getWidth());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/wall.png").toPath()),
				Files.readAllBytes(new File(Utils.IMAGES_SAVE_PATH + "wall.png").toPath()));
	}

	@Test
	public void imageLoaderFailureLeavesNoFileAndMayBeRetried() throws Exception {
		AsyncImageLoaderLocal.mListAsyncImageUrls.add(DEAD + "wall.png");
		AsyncImageLoaderLocal.loadImageFromUrl(DEAD + "wall.png");
		assertFalse(new File(Utils.IMAGES_SAVE_PATH + "wall.png").exists());
		assertFalse(AsyncImageLoaderLocal.mListAsyncImageUrls.contains(DEAD + "wall.png"));
	}
}
