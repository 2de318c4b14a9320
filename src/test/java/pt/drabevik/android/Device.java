/*
 * Static helpers that set Robolectric up like a device: network state, a files link and a local
 * portal server over a temporary copy of the test site. They also launch the app and run the main
 * looper until a condition holds. Tests call start or firstRun first, because portal() and
 * portalSite() return the state servePortal left.
 */
package pt.drabevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import pt.drabevik.android.activities.SplashActivity;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.Utils;

/**
 * Sets Robolectric up as the device the app runs on: the portal stand-in on this machine, the
 * network state, and the device files path linked to the app's files folder.
 */
public final class Device {
	/**
	 * Both are set by servePortal, and portal is cleared by stopPortal.
	 */
	private static PortalServer portal;
	private static Path site;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Serves a copy of the test site, which the caller may change; returns the copy. */
	public static Path servePortal() throws IOException {
		// Resolved against the working directory, so tests must run from the module folder.
		Path data = Paths.get("src/test/resources/portal");
		Path copy = Files.createTempDirectory("portal");
		try (Stream<Path> files = Files.walk(data)) {
			// Only regular files are copied, and each one's parent folders are made on the way.
			// Edits by one test therefore never reach the resources or another test's copy.
			for (Path file : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(file)) {
					Path target = copy.resolve(data.relativize(file).toString());
					Files.createDirectories(target.getParent());
					Files.copy(file, target);
				}
		}
		portal = new PortalServer(copy);
		return site = copy;
	}

	/** The folder that the portal stand-in serves. */
	public static Path portalSite() {
		return site;
	}

	public static PortalServer portal() {
		return portal;
	}

	public static void stopPortal() throws IOException {
		if (portal != null)
			portal.stop();
		portal = null;
	}

	public static void setConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as disconnected. Connected means an active Wi-Fi network in
		// the CONNECTED state.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Links the device path that downloads are written to with the app's files folder. */
	public static void linkFiles() throws IOException {
		// Any earlier file or link at the local_files_path resource is replaced, so files the app
		// writes under that path land in Robolectric's files folder.
		Path device = Paths.get(app().getString(R.string.local_files_path));
		Files.createDirectories(device.getParent());
		Files.deleteIfExists(device);
		Files.createSymbolicLink(device, app().getFilesDir().toPath());
	}

	/** Online (or not) against the portal stand-in, with the device files linked. */
	public static Path start(boolean online) throws IOException {
		// The files link and network are set before the server starts, and the served folder is
		// returned so the caller can edit it.
		linkFiles();
		setConnected(online);
		return servePortal();
	}

	/** Runs the main looper until done holds, for a minute at most. */
	public static void idleUntil(BooleanSupplier done) {
		// Checks the condition before each step and fails after 60 s. The 5 ms sleep lets
		// background threads progress between looper runs.
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs whatever the final step queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as its launcher does, and waits for its main screen. */
	public static myPlace launch() {
		// setup runs the splash through create, start and resume. The splash then starts myPlace,
		// which is waited for and brought up separately.
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next(myPlace.class);
	}

	/** A first run through the splash, until its background update has cached the contents. */
	public static myPlace firstRun() throws IOException {
		start(true);
		return updated(launch());
	}

	/** Waits for the first run's background update to end; its toasts are left behind. */
	public static myPlace updated(myPlace main) {
		// Done when the first-run flag is cleared and caching has stopped. Toasts are reset so
		// that later checks see only new ones.
		idleUntil(() -> !Utils.isFirstRun(main) && !CachingUtils.isUpdating());
		ShadowToast.reset();
		return main;
	}

	/** The main screen of a later start online, after a first run has cached the contents. */
	public static myPlace mainScreen() throws IOException {
		// The first run caches the contents, and the second launch is the later start.
		firstRun();
		return launch();
	}

	/** Runs what the main looper holds now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app starts an activity of this class, and brings that activity up. */
	public static <T extends Activity> T next(Class<T> type) {
		// An array is used so that the lambda can store the match. Every intent read is consumed,
		// so non-matching ones, including those without a component, are discarded.
		Intent[] started = new Intent[1];
		idleUntil(() -> {
			Intent intent = shadowOf(app()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
				started[0] = intent;
			return started[0] != null;
		});
		// Built with the started intent, so its extras and data reach the activity.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
