/*
 * An Android activity that starts the game and plugs itself and other objects into GameService's
 * static fields as the platform services, then starts the notification service and a version
 * check. It answers the game's exit request with a yes/no dialog, opens the store page to rate or
 * to share the link, and shares an image file. Tracking calls become ordered parameter maps that
 * one background thread sends as signed GET requests to the URL read at call time.
 */
package com.rennovel.hoverup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.mirotia.happykite.R;
import com.rennovel.hoverup.notification.GameNotificationService;
import com.rennovel.hoverup.stub.StandInAds;
import com.rennovel.hoverup.stub.StandInPlayService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.soldavio.http.SignedHttpClient;

/**
 * The start: runs the game and hands it the platform services, starts the reminders and checks
 * the store for a newer version.
 */
public class AndroidLauncher extends AndroidApplication implements GameInputHandler, GameMarket, GameSharing {

	/**
	 * The tracking address; events are sent to it as signed GET requests.
	 */
	public static String trackingUrl = System.getProperty("hoverup.tracking.url", "http://localhost:8765/track");

	/** One thread, off the UI and GL threads, sends the tracking events in order. */
	static final ExecutorService TRACKING = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The services are assigned before the game is handed to initialize, so they are in place
		// before the game is created.
		GameService.gameInputHandler = this;
		GameService.gameMarket = this;
		GameService.gameSharing = this;
		GameService.gameAds = new StandInAds(this);
		GameService.gamePlayService = new StandInPlayService(this);
		GameService.tracker = new GameTrackerAndroid(this);
		initialize(new HoverUpGame(), config);
		startService(new Intent(this, GameNotificationService.class));
		new CheckVersionUpdate(this, false);
	}

	@Override
	public void exit(final ExitState state) {
		// exit can be reached from the game's thread, and Android dialogs must be built on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle(R.string.app_name)
						.setMessage("Do you want to exit?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								state.agree();
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								state.dismiss();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Back or a touch outside cancels the dialog. That counts as No,
								// so a cancelled dialog still resolves the state.
								state.dismiss();
							}
						})
						.show();
			}
		});
	}

	private String storeLink() {
		// The package name is appended directly, so storeUrl must end exactly where the app id
		// begins.
		return CheckVersionUpdate.storeUrl + getPackageName();
	}

	@Override
	public void rateApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
	}

	@Override
	public void shareLink() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, storeLink());
		startActivity(Intent.createChooser(intent, "Share"));
	}

	@Override
	public void shareImage(FileHandle imageUrl, int redScore) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// The image is shared as a file URI built from the handle's file.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageUrl.file()));
		startActivity(Intent.createChooser(intent, "Share"));
	}

	public void sendTrackingAppBoosEvent(String category, String action, String label, Long value) {
		// LinkedHashMap keeps insertion order, so parameters reach the client in the order they
		// are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("category", category);
		params.put("action", action);
		params.put("label", label);
		// A null value stays in the map as a null entry and reaches addParam as null.
		params.put("value", value == null ? null : value.toString());
		track(params);
	}

	public void sendTrackingSoldavioEvent(String category, String action) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("category", category);
		params.put("action", action);
		track(params);
	}

	private void track(final Map<String, String> params) {
		// The URL is read on the caller's thread, so a later change to trackingUrl doesn't
		// redirect events that are already queued.
		final String url = trackingUrl;
		TRACKING.execute(new Runnable() {
			@Override
			public void run() {
				// Each event builds its own client with the URL captured above and adds its
				// parameters in map order before sending.
				SignedHttpClient client = new SignedHttpClient(url, true);
				for (Map.Entry<String, String> param : params.entrySet()) {
					client.addParam(param.getKey(), param.getValue());
				}
				client.get();
			}
		});
	}
}
