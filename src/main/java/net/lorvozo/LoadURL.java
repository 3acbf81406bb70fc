/*
 * Downloads three promo bitmaps and an HTML table page, picks one of the table's first three rows
 * to advertise, and publishes that pick through fields of GV.CrossPromote. doInBackground runs off
 * the main thread: it fetches the images, joins the page into one string, parses rows 1 to 3 into
 * parallel arrays at indexes 0 to 2, chooses a row by priority and by whether its package is
 * installed, and builds a doubly encoded referrer string. onPostExecute then queues a texture
 * upload of that row's bitmap on the libGDX render thread and uses shared preferences to decide
 * whether the promo shows. mContext must be set before execute, since the install checks and the
 * preferences both use it.
 */
package net.lorvozo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import net.lorvozo.tazer.GV;

public class LoadURL extends AsyncTask<String, Void, String> {

	URL url;
	/**
	 * Copy of the "timesshown" preference: how many times a promo for the same package went from
	 * shown to hidden; once it reaches 4 the promo stays hidden.
	 */
	int timesShown;

	/**
	 * Row names at indexes 0 to 2; index 3 is never written, so the generic row 3 reads null here
	 * instead of running past the end.
	 */
	String[] text = new String[4];
	String[] apppackage = new String[5];

	/**
	 * Per-row numeric settings; only indexes 0 to 3 are read, and index 3, the generic row, is
	 * never written so it keeps the 0 from allocation, as apppackage[3] keeps null.
	 */
	int[] prior;
	int[] flash;
	int[] moving;
	int[] reset_campaign;
	int[] type;
	int[] txt_speed;
	Bitmap image1, image2, generic_image;
	public Context mContext;
	boolean image1_loaded, image2_loaded, genericimage_loaded;
	Boolean done;

	/**
	 * Serves both the table page and the three PNGs under /images.
	 */
	static final String AdBaseURL = "http://www.promo-apps.example/apps/electricstungun";
	static String campaignTerm;
	static String campaignContent;
	static final String campaignSource = "Electric Stun Gun";
	static final String campaignMedium = "App";

	@Override
	protected void onPreExecute() {
		// Do Nothing
	}

	@Override
	protected String doInBackground(String... params) {

		done = false;
		prior = new int[10];
		flash = new int[10];
		this.moving = new int[10];
		this.type = new int[10];
		this.txt_speed = new int[10];
		this.reset_campaign = new int[10];

		// Starts true and is cleared by any failure to build, open or read the page URL; the table
		// is parsed only while it is still true.
		GV.CrossPromote.loaded1 = true;
		flash[0] = 1;
		flash[1] = 2;
		flash[2] = 3;

		prior[0] = 1;
		prior[1] = 2;
		prior[2] = 3;

		moving[0] = 1;
		moving[1] = 1;
		moving[2] = 1;

		type[0] = 3;
		type[1] = 3;
		type[2] = 3;

		txt_speed[0] = 5;
		txt_speed[1] = 5;
		txt_speed[2] = 5;

		// Each flag starts true and is cleared only by its own failed download, or by content that
		// decodes to no bitmap, so onPostExecute knows which bitmaps exist.
		image1_loaded = true;
		image2_loaded = true;
		genericimage_loaded = true;

		GV.CrossPromote.row = 0;

		// Load 1st Image
		try (InputStream stream = new URL(
				AdBaseURL + "/images/image1.png")
				.openStream()) {
			image1 = BitmapFactory.decodeStream(stream);
			image1_loaded = image1 != null;
		} catch (Exception e) {
			image1_loaded = false;
		}

		// Load 2nd Image
		try (InputStream stream = new URL(
				AdBaseURL + "/images/image2.png")
				.openStream()) {
			image2 = BitmapFactory.decodeStream(stream);
			image2_loaded = image2 != null;
		} catch (Exception e) {
			image2_loaded = false;
		}

		// Load Generic Image
		try (InputStream stream = new URL(
				AdBaseURL + "/images/generic_image.png")
				.openStream()) {
			generic_image = BitmapFactory.decodeStream(stream);
			genericimage_loaded = generic_image != null;
		} catch (Exception e) {
			genericimage_loaded = false;
		}

		// Create url
		URL url;
		try {
			url = new URL(AdBaseURL);
		} catch (Exception e) {
			url = null;
			GV.CrossPromote.loaded1 = false;
			e.printStackTrace();
		}

		// Process URL
		StringBuilder page = new StringBuilder();
		// Stays null when url could not be built, in which case the finally block clears loaded1.
		BufferedReader reader = null;
		try {
			if (url != null)
				reader = new BufferedReader(new InputStreamReader(
						url.openStream(), "UTF-8"));

			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				page.append(line);
			}
		} catch (UnsupportedEncodingException e) {
			GV.CrossPromote.loaded1 = false;
			e.printStackTrace();
		} catch (IOException e) {
			GV.CrossPromote.loaded1 = false;
			e.printStackTrace();
		} finally {
			try {
				// Closing here releases the connection whether reading succeeded or threw; a
				// reader that was never opened marks the page as not loaded.
				if (reader != null)
					reader.close();
				else
					GV.CrossPromote.loaded1 = false;
			} catch (IOException e) {
			}
		}

		// Lines were trimmed and joined with no separator, so each marker must appear exactly as
		// written with no whitespace inside. All three rows, with every cell read below, are
		// checked before parsing starts.
		if (GV.CrossPromote.loaded1
				&& hasRow(page, 1) && hasRow(page, 2) && hasRow(page, 3)) {
			// 17 is the length of the row-1 marker, so linedata starts at the first cell's text.
			// Example: for <tr id = "1"><td>Foo</td><td>3</td>... the name is Foo, and cutting 9
			// characters past the first </td><td> leaves 3</td>... for typeText.
			String linedata = page.substring(page.indexOf("<tr id = \"1\"><td>")
					+ 17);

			// Cells come in a fixed order: name, type, package, priority, flash, moving, speed,
			// reset; each step takes text up to the next </td>, then skips past the next
			// </td><td>.
			String name = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String typeText = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			this.apppackage[0] = linedata.substring(0,
					linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String priorText = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String flashText = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String movingText = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String speedText = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String resetText = linedata.substring(0, linedata.indexOf("</td>"));

			this.text[0] = name;

			// Start Line 2
			linedata = page.substring(page.indexOf("<tr id = \"2\"><td>") + 17);

			String name2 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String typeText2 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			this.apppackage[1] = linedata.substring(0,
					linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String priorText2 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String flashText2 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String movingText2 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String speedText2 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String resetText2 = linedata.substring(0, linedata.indexOf("</td>"));

			this.text[1] = name2;

			// Start Line 3
			linedata = page.substring(page.indexOf("<tr id = \"3\"><td>") + 17);

			String name3 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String typeText3 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			this.apppackage[2] = linedata.substring(0,
					linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String priorText3 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String flashText3 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String movingText3 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String speedText3 = linedata.substring(0, linedata.indexOf("</td>"));
			linedata = linedata.substring(linedata.indexOf("</td><td>") + 9);

			String resetText3 = linedata.substring(0, linedata.indexOf("</td>"));

			this.text[2] = name3;

			// Set Flash Values
			try {
				// A numeric cell that is not an integer falls back to a fixed value per field:
				// flash 1, prior 0, moving 0, type 1, txt_speed 3, reset_campaign 1. A priority of
				// 0 matches none of the levels tested below, so that row can't be chosen.
				flash[0] = Integer.parseInt(flashText);
			} catch (NumberFormatException e) {
				flash[0] = 1;
			}

			// Set Prior Values
			try {
				prior[0] = Integer.parseInt(priorText);
			} catch (NumberFormatException e) {
				prior[0] = 0;
			}

			// Set moving Values
			try {
				this.moving[0] = Integer.parseInt(movingText);
			} catch (NumberFormatException e) {
				this.moving[0] = 0;
			}

			// Set type Values
			try {
				this.type[0] = Integer.parseInt(typeText);
			} catch (NumberFormatException e) {
				this.type[0] = 1;
			}

			// Set txt_speed Values
			try {
				this.txt_speed[0] = Integer.parseInt(speedText);
			} catch (NumberFormatException e) {
				this.txt_speed[0] = 3;
			}

			// Set reset_campaign Values
			try {
				this.reset_campaign[0] = Integer.parseInt(resetText);
			} catch (NumberFormatException e) {
				this.reset_campaign[0] = 1;
			}

			// Set Prior Values
			try {
				prior[1] = Integer.parseInt(priorText2);
			} catch (NumberFormatException e) {
				prior[1] = 0;
			}

			// Set moving Values
			try {
				this.moving[1] = Integer.parseInt(movingText2);
			} catch (NumberFormatException e) {
				this.moving[1] = 0;
			}

			// Set type Values
			try {
				this.type[1] = Integer.parseInt(typeText2);
			} catch (NumberFormatException e) {
				this.type[1] = 1;
			}

			// Set txt_speed Values
			try {
				this.txt_speed[1] = Integer.parseInt(speedText2);
			} catch (NumberFormatException e) {
				this.txt_speed[1] = 3;
			}

			// Set Flash Values
			try {
				flash[1] = Integer.parseInt(flashText2);
			} catch (NumberFormatException e) {
				flash[1] = 1;
			}

			// Set reset_campaign Values
			try {
				this.reset_campaign[1] = Integer.parseInt(resetText2);
			} catch (NumberFormatException e) {
				this.reset_campaign[1] = 1;
			}

			// Set Prior Values
			try {
				prior[2] = Integer.parseInt(priorText3);
			} catch (NumberFormatException e) {
				prior[2] = 0;
			}

			// Set moving Values
			try {
				this.moving[2] = Integer.parseInt(movingText3);
			} catch (NumberFormatException e) {
				this.moving[2] = 0;
			}

			// Set type Values
			try {
				this.type[2] = Integer.parseInt(typeText3);
			} catch (NumberFormatException e) {
				this.type[2] = 1;
			}

			// Set txt_speed Values
			try {
				this.txt_speed[2] = Integer.parseInt(speedText3);
			} catch (NumberFormatException e) {
				this.txt_speed[2] = 3;
			}

			// Set Flash Values
			try {
				flash[2] = Integer.parseInt(flashText3);
			} catch (NumberFormatException e) {
				flash[2] = 1;
			}

			// Set reset_campaign Values
			try {
				this.reset_campaign[2] = Integer.parseInt(resetText3);
			} catch (NumberFormatException e) {
				this.reset_campaign[2] = 1;
			}

			// Determine Row Priorities

			GV.CrossPromote.row = 3;
			// Levels are tried in order 1, 2, 3, and within a level the lowest row wins; levels 1
			// to 3 skip a row whose package is already installed, while level 5 takes the row
			// regardless. With no match, row 3 stands for the generic promo. Example: prior {2, 1,
			// 3} with index 1's package installed: level 1 skips index 1, level 2 picks index 0.
			if (prior[0] == 1
					&& !appInstalledOrNot(this.apppackage[0]))
				GV.CrossPromote.row = 0;
			else if (prior[1] == 1
					&& !appInstalledOrNot(this.apppackage[1]))
				GV.CrossPromote.row = 1;
			else if (prior[2] == 1
					&& !appInstalledOrNot(this.apppackage[2]))
				GV.CrossPromote.row = 2;
			else if (prior[0] == 2
					&& !appInstalledOrNot(this.apppackage[0]))
				GV.CrossPromote.row = 0;
			else if (prior[1] == 2
					&& !appInstalledOrNot(this.apppackage[1]))
				GV.CrossPromote.row = 1;
			else if (prior[2] == 2
					&& !appInstalledOrNot(this.apppackage[2]))
				GV.CrossPromote.row = 2;
			else if (prior[0] == 3
					&& !appInstalledOrNot(this.apppackage[0]))
				GV.CrossPromote.row = 0;
			else if (prior[1] == 3
					&& !appInstalledOrNot(this.apppackage[1]))
				GV.CrossPromote.row = 1;
			else if (prior[2] == 3
					&& !appInstalledOrNot(this.apppackage[2]))
				GV.CrossPromote.row = 2;
			else if (prior[0] == 5)
				GV.CrossPromote.row = 0;
			else if (prior[1] == 5)
				GV.CrossPromote.row = 1;
			else if (prior[2] == 5)
				GV.CrossPromote.row = 2;
			else
				GV.CrossPromote.row = 3;

			// assign row to crosspromote

			GV.CrossPromote.appPackage1 = this.apppackage[GV.CrossPromote.row];
			// For row 3 these read index 3 of each array, so resetCampaign, prior1 and flash1 are
			// 0 here and appPackage1 above is null.
			GV.CrossPromote.resetCampaign = this.reset_campaign[GV.CrossPromote.row];
			GV.CrossPromote.prior1 = this.prior[GV.CrossPromote.row];
			GV.CrossPromote.flash1 = this.flash[GV.CrossPromote.row];
			GV.CrossPromote.type1 = this.type[GV.CrossPromote.row];
			GV.CrossPromote.txt_speed1 = this.txt_speed[GV.CrossPromote.row];
			GV.CrossPromote.moving1 = this.moving[GV.CrossPromote.row];

			// Parsed names are never null, so a chosen row 0 to 2 takes its own name, while row 3
			// gets the generic text, type, moving and speed below.
			if (GV.CrossPromote.row < 3
					&& this.text[GV.CrossPromote.row] != null) {
				GV.CrossPromote.text1 = this.text[GV.CrossPromote.row];
			} else {
				if (GV.CrossPromote.prior1 == 5 && this.text[GV.CrossPromote.row] != null) {
					GV.CrossPromote.text1 = this.text[GV.CrossPromote.row];
					this.apppackage[0] = " ";
				}
				else {
					// Generic promo values, also used when the page is missing or lacks a row or a cell.
					GV.CrossPromote.text1 = "Other Cool Apps!";
					this.apppackage[0] = " ";
					GV.CrossPromote.type1 = 3;
					GV.CrossPromote.moving1 = 1;
					GV.CrossPromote.txt_speed1 = 3;
				}
			}
		} else {
			// Reached when the page failed to load or any row lacks a cell; row 3 makes
			// onPostExecute use only the generic image and hide the promo.
			this.text[0] = "Other Cool Apps!";
			this.apppackage[0] = " ";
			GV.CrossPromote.row = 3;
			GV.CrossPromote.type1 = 3;
			GV.CrossPromote.moving1 = 1;
			GV.CrossPromote.text1 = "Other Cool Apps!";
			GV.CrossPromote.txt_speed1 = 3;
		}

        // Each space becomes %252B, a plus sign percent-encoded twice, one level deeper than the
        // %3D and %26 separators of the referrer below; other characters are copied unchanged.
        // Example: Other Cool Apps! becomes Other%252BCool%252BApps!.
        StringBuilder term = new StringBuilder();
        for(int i = 0; i < GV.CrossPromote.text1.length(); i++)
            if (GV.CrossPromote.text1.substring(i, i + 1).equals(" ")) {
                term.append("%252B");
            } else {
                term.append(GV.CrossPromote.text1.charAt(i));
            }

		campaignTerm = term.toString();

        // Content is a type prefix, a moving value, then an empty colorScheme entry, with %253D a
        // doubly encoded equals sign; values outside the tested ones add nothing. Example: type 3,
        // moving 1 give text%252Bgraphic%252Bmoving%253Dleft%252BcolorScheme%253D.
        StringBuilder content = new StringBuilder();
        if (GV.CrossPromote.type1 == 1)
            content.append("text%252B");

        else if (GV.CrossPromote.type1 == 2)
            content.append("graphic%252B");

        else if (GV.CrossPromote.type1 == 3)
            content.append("text%252Bgraphic%252B");

        if (GV.CrossPromote.moving1 == 0)
            content.append("moving%253Dno%252BcolorScheme%253D");
        else if (GV.CrossPromote.moving1 == 1)
            content.append("moving%253Dleft%252BcolorScheme%253D");
        else if (GV.CrossPromote.moving1 == 2)
            content.append("moving%253Dright%252BcolorScheme%253D");

		campaignContent = content.toString();

        StringBuilder referrer = new StringBuilder();
        // The utm pairs use once-encoded = and & so they all sit inside one referrer parameter;
        // campaignSource goes in with its spaces unencoded.
        referrer.append("&referrer=utm_source%3D" + campaignSource + "%26utm_medium%3D"
                        + campaignMedium + "%26utm_term%3D" + campaignTerm
                        + "%26utm_content%3D" + campaignContent);
		GV.CrossPromote.referringString = referrer.toString();

		// onPostExecute ignores this result and reads everything from GV.CrossPromote.
		return "Executed";
	}

	@Override
	protected void onPostExecute(String result) {
		// Set before the upload is queued and cleared only when the row has no bitmap, so true
		// means a texture is coming, not that GV.CrossPromote.image is ready yet.
		GV.CrossPromote.image_loaded = true;

		// Row 0 uses image1 and row 1 image2, each falling back to the generic image; rows 2 and 3
		// use only the generic image.
		if (GV.CrossPromote.row == 0) {
			if (image1_loaded)
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// onPostExecute runs on the Android main thread, not the GL thread, so the
						// upload is posted to the render thread. The Texture is allocated at the
						// bitmap's size, texImage2D replaces its level-0 storage from the bitmap,
						// and the unbind keeps later GL calls off this texture. Recycling frees
						// the pixels, so a bitmap can be uploaded only once.
						GV.CrossPromote.image = new Texture(
								image1.getWidth(), image1.getHeight(),
								Pixmap.Format.RGBA8888);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
								GV.CrossPromote.image.getTextureObjectHandle());
						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image1, 0);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
						image1.recycle();
					}
				});
			else if (genericimage_loaded)
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						GV.CrossPromote.image = new Texture(
								generic_image.getWidth(),
								generic_image.getHeight(),
								Pixmap.Format.RGBA8888);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
								GV.CrossPromote.image.getTextureObjectHandle());
						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
								generic_image, 0);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
						generic_image.recycle();
					}
				});
			else
				GV.CrossPromote.image_loaded = false;

		} else if (GV.CrossPromote.row == 1) {
			if (image2_loaded)
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						GV.CrossPromote.image = new Texture(
								image2.getWidth(), image2.getHeight(),
								Pixmap.Format.RGBA8888);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
								GV.CrossPromote.image.getTextureObjectHandle());
						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image2, 0);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
						image2.recycle();
					}
				});
			else if (genericimage_loaded)
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						GV.CrossPromote.image = new Texture(
								generic_image.getWidth(),
								generic_image.getHeight(),
								Pixmap.Format.RGBA8888);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
								GV.CrossPromote.image.getTextureObjectHandle());
						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
								generic_image, 0);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
						generic_image.recycle();
					}
				});
			else
				GV.CrossPromote.image_loaded = false;
		} else if (GV.CrossPromote.row > 1) {
			if (genericimage_loaded)
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						GV.CrossPromote.image = new Texture(
								generic_image.getWidth(),
								generic_image.getHeight(),
								Pixmap.Format.RGBA8888);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
								GV.CrossPromote.image.getTextureObjectHandle());
						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
								generic_image, 0);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
						generic_image.recycle();
					}
				});
			else
				GV.CrossPromote.image_loaded = false;
		}

		// Preferences keep the last promoted package, a cycle count and the last showAd value. For
		// the same package with reset_campaign 0 and fewer than 4 cycles, showAd alternates each
		// run and each shown-to-hidden step adds a cycle; a new package or reset_campaign 1
		// restarts shown at count 0. Example: a new package shows on run 1, hides on run 2 with
		// count 1, and so on until run 8 hides with count 4; from run 9 it stays hidden.
		if (GV.CrossPromote.row < 3) {
			SharedPreferences settings = mContext.getSharedPreferences("eGraffitiDetails",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
	
			String appPackageS = settings.getString("apppackage", " ");
			timesShown = settings.getInt("timesshown", 0);

			if (appPackageS.equals(GV.CrossPromote.appPackage1)
					&& GV.CrossPromote.resetCampaign == 0 && timesShown < 4) {
				if (settings.getBoolean("showAd", false)) {
					GV.CrossPromote.showAd = false;
					editor.putBoolean("showAd", false);
					timesShown++;
					editor.putInt("timesshown", timesShown);
				} else {
					GV.CrossPromote.showAd = true;
					editor.putBoolean("showAd", true);
				}
			} else {
				if (appPackageS.equals(GV.CrossPromote.appPackage1)
						&& GV.CrossPromote.resetCampaign != 1) {
					// With the package matching, reset_campaign neither 0 nor 1 and a count below
					// 4, showAd keeps whatever value it already held.
					if (timesShown >= 4)
						GV.CrossPromote.showAd = false;
				} else {
					editor.putString("apppackage", GV.CrossPromote.appPackage1);
					editor.putInt("timesshown", 0);
					editor.putBoolean("showAd", true);
					timesShown = 0;
					GV.CrossPromote.showAd = true;
				}
			}
			// commit writes synchronously, and all of this run's changes go in one write.
			editor.commit();
		} else
			GV.CrossPromote.showAd = false;

		// Set last, after showAd and image_loaded are final; the texture itself may still be
		// waiting on the render thread.
		GV.CrossPromote.doneLoadingMoreApps = true;

	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	/**
	 * True when the page holds the row's marker followed by the eight cells that doInBackground
	 * reads from it: seven cell ends each followed by a cell start, then one more cell end.
	 */
	private static boolean hasRow(StringBuilder page, int id) {
		int at = page.indexOf("<tr id = \"" + id + "\"><td>");
		// Each search starts 9 characters past the previous hit, just as the parser cuts past each
		// </td><td>, so the positions found here are the ones the parser uses and none of its
		// indexOf calls returns -1.
		for (int cell = 1; at != -1 && cell < 8; cell++)
			at = page.indexOf("</td><td>", at + 9);
		return at != -1 && page.indexOf("</td>", at + 9) != -1;
	}

	public boolean appInstalledOrNot(String packageName) {
		// getPackageInfo throws NameNotFoundException for a package not on the device, the only
		// case reported as false.
		PackageManager pm = mContext.getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
