package com.rennovel.hoverup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Checks the store listing for a newer version as soon as it is constructed and, if one exists,
 * shows an update dialog on the given activity.
 */
public class CheckVersionUpdate {
	/**
	 * Result of one check; packageName is carried along so the Update button can open the matching
	 * store page.
	 */
	public class ResultHandler {
		public boolean hasNewVersion;
		public String feature;
		public String versionName;
		public String packageName;

		public ResultHandler(boolean hasNewVersion, String feature, String versionName, String packageName) {
			this.hasNewVersion = hasNewVersion;
			this.feature = feature;
			this.versionName = versionName;
			this.packageName = packageName;
		}
	}
	
	
	/**
	 * When true the dialog has no Cancel button and cannot be dismissed, so the user can only
	 * choose Update.
	 */
	boolean forceUpdate;

	/**
	 * The store listing address, to which the package name is appended.
	 */
	public static String storeUrl = System.getProperty("hoverup.store.url",
			"https://play.google.com/store/apps/details?id=");

	/**
	 * Sample usage: new CheckVersionUpdate(this, false);
	 */
	public CheckVersionUpdate(Activity context, boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
		String packageName = context.getApplicationContext().getPackageName();
		// The package name is passed as the task argument; the network fetch runs off the UI
		// thread.
		new CheckNewVersion(context).execute(packageName);
	}

	private class CheckNewVersion extends AsyncTask<String, Integer, ResultHandler> {
		private Context context;

		public CheckNewVersion(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
					super.onPreExecute();
		}

		@Override
		protected ResultHandler doInBackground(String... packageNames) {
			// Only the first argument is used.
			return checkUpdate(context, packageNames[0]); 
		}

		@Override
		protected void onPostExecute(final ResultHandler result) {
			// A null result means the check failed; nothing is shown in that case, nor once the
			// activity is finishing, since its window can no longer take a dialog.
			if (result != null && result.hasNewVersion && !((Activity) context).isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Update New Version " + result.versionName);
				// Not cancelable so a forced update cannot be skipped with the back button.
				builder.setCancelable(false);
				final DialogInterface.OnClickListener update = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + result.packageName));
						context.startActivity(browserIntent);
					}
				};
				builder.setPositiveButton("Update", update);

				if (!forceUpdate) {
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
				}
				builder.setMessage("New Features: \n" + result.feature);

				final AlertDialog dialog = builder.create();
				dialog.show();
				if (forceUpdate) {
					// The button's own listener would dismiss the dialog after Update; this one keeps
					// it open, so a forced update cannot be skipped by coming back from the store.
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							update.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
						}
					});
				}
			}
		}
	}

	/**
	 * Returns null on any failure, including a missing version element on the page, a network
	 * error or a version part that is not a number.
	 */
	private ResultHandler checkUpdate(Context context, String packageName) {
		String curVersion;
		try {
			curVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
	        // Retrieve the page
			Document document = Jsoup.connect(storeUrl + packageName + "&hl=en").timeout(30000)
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();

			// Extract recent changes
			Elements elementFeatures = document.select("div[class=recent-change]");
			StringBuilder  stringBuilder = new StringBuilder();
			if (elementFeatures != null) {
				// One feature per line
				for (int i = 0; i < elementFeatures.size(); i++) {
					stringBuilder.append(elementFeatures.get(i).ownText());
					stringBuilder.append("\n");
				}
			}

			// first() returns null when no element matches, and the call on it then throws; the
			// catch turns that into a null result.
			String newVersion = document.select("div[itemprop=softwareVersion]").first().ownText();
			// Compares numerically rather than as strings, so 1.10 counts as newer than 1.9.
			boolean hasNewVersion = value(curVersion) < value(newVersion);
			return new ResultHandler(hasNewVersion, stringBuilder.toString(), newVersion, packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Turns a dotted version name into a number, two decimal digits per part
	private long value(String string) {
		string = string.trim();
		if (string.contains(".")) {
			final int index = string.lastIndexOf(".");
			return value(string.substring(0, index)) * 100
					+ value(string.substring(index + 1));
		} else {
			return Long.valueOf(string);
		}
	}

}
