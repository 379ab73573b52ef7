package com.talvavia.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.talvavia.ads.listeners.AdsController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

/** What the ad tests share: the stub ad server on a free port, background work, a clean start. */
public final class AdsTesting {
	static final File STUB_DATA = new File("stubs/adserver");

	private AdsTesting() {
	}

	static HttpServer serve(File folder) throws IOException {
		return AdServer.start(folder, 0);
	}

	/** Writes json as the folder's ads.json and serves the folder. */
	static HttpServer serveJson(File folder, String json) throws IOException {
		Files.write(new File(folder, "ads.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
		return serve(folder);
	}

	static String adsUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json";
	}

	/** Waits until the AsyncTasks started so far have run, then runs what they posted to the main thread. */
	public static void finishBackground() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ad singletons outlive a test: stop their tasks and empty the shared lists. */
	static void stopAds() {
		NuttyAds.getInstance().stopAdsServices();
		AdsController.getInstance().stopAdsServices();
	}

	public static void install(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	static int color(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}
}
