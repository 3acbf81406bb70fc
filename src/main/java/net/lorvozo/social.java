package net.lorvozo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import net.lorvozo.tazer.GV;

public class social {

	// App name shown in the rate dialog
	private static final String APP_TITLE = GV.appName;

	// Set the number of days and launches that must occur before prompting for review
	private static final int DAYS_UNTIL_PROMPT = 0;
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	// opens an email client to send a feedback / tech support email
	public static void emailUs(Context mContext) {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Help" + " for " + GV.appName);
		// setData clears the type set above, so the mailto: URI alone decides which apps can
		// handle the intent.
		emailIntent.setData(Uri.parse("mailto:" + GV.supportEmail ));

		// NEW_TASK lets a non-Activity context start the email app.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}

	}

	public static void likefb(Context mContext) {
		
		//browser to fb page
		Intent myint = new Intent(Intent.ACTION_VIEW, Uri.parse(GV.fbURL));

		// There is no catch here, so ActivityNotFoundException reaches the caller if nothing can
		// open the URL.
		mContext.startActivity(myint);
	}
	// browser to twitter 
	public static void likeTwit(Context mContext) {

		Intent myint = new Intent(Intent.ACTION_VIEW, Uri.parse(GV.twitURL));

		mContext.startActivity(myint);
	}

	public static void shareAp(Context mContext) {

		//share method

		Intent myint1 = new Intent(android.content.Intent.ACTION_SEND);
		myint1.setType("text/plain");
		myint1.putExtra(android.content.Intent.EXTRA_SUBJECT, GV.shareText );
		String sAux = "";
		if (GV.isAmazon)
		{
			sAux = sAux + "\n http://www.amazon.com/gp/mas/dl/android?p=" + GV.packageN;
		}
		else
			sAux = sAux + "\n https://play.google.com/store/apps/details?id=" + GV.packageN;
		myint1.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
		mContext.startActivity(Intent.createChooser(myint1, "Share"));
	}
	//make sure you use developer name as it is listed in the play store. Method handles the intent
	public static void showGames(Context mContext) {
		// The market: scheme needs a store app. Without one, the fallback opens the same page over
		// https, and that call is not guarded.
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://developer?id=Sample+Studio")));
		} catch (android.content.ActivityNotFoundException anfe) {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));//param same as above
		}
	}

	//simple rate function.Method takes care of everything
	public static void rate (Context mContext) {

		Toast.makeText(mContext, "Please share this app with your friends, thanks!", Toast.LENGTH_LONG).show();
		//intent with link to rate this app on google play store
		try 
		{
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GV.packageN)));
		} 
		catch (android.content.ActivityNotFoundException anfe)
		{
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GV.packageN)));
		}
	}

	//the app_launched method is taking care of all the user rate stuff.
	public static void app_launched(Context mContext) {


		//this basically makes a nag / rate pop up disappear after you remind it first time and then stay away for a while.
		// set the preferences 
		SharedPreferences prefs = mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// get the state.. if done previously ever then return and exit 
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		// Increment launch counter
		SharedPreferences.Editor editor = prefs.edit();
		// A stored value below zero delays the next prompt. After "Remind me later" stores -10,
		// launches count -9, -8 and so on, so the prompt returns on the 15th launch after. The -20
		// from the email button gives 25 launches.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 means no first-launch time was ever saved, so the first run records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// DAYS_UNTIL_PROMPT is 0, so this time check always passes and only the launch count
			// decides when the prompt appears.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				// The dialog gets this same editor, so its buttons can overwrite the launch_count
				// put above and commit it again.
				showRateDialog(mContext, editor);
			}
		}

		// This commits the incremented count at once, before any button in the dialog is pressed.
		editor.commit();
	}

	// creating a pop up or dialog this way is very simple, then you override methods as needed
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Rate " + APP_TITLE);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText("If you enjoy playing " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
		// setWidth takes raw pixels, so the text width does not scale with screen density.
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(mContext);
		b1.setText("Love Your App");
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate( mContext );
				// Once dontshowagain is true, app_launched returns at its first check and never
				// counts or prompts again.
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				dialog.dismiss();
			}
		});        
		ll.addView(b1);

		Button b6 = new Button(mContext);
		b6.setText("Email us, for help or give feedback:");
		b6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emailUs(mContext);
				editor.putLong("launch_count", -20);
				editor.commit();
				dialog.dismiss();
			}
		});        
		ll.addView(b6);

		Button b2 = new Button(mContext);
		b2.setText("Remind me later");
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putLong("launch_count", -10);
				editor.commit();
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(mContext);
		b3.setText("No, thanks");
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		// Exceptions from show, such as a context that is not a live Activity, are swallowed. No
		// dialog appears, but the launch count has already been saved.
		try{
			dialog.setContentView(ll);
			dialog.show();  
		}catch(Exception e){
		}
	}

	public static void shareImage ( Context mContext, String filePath )
	{
		// sharing the image that you screenshotted
		// takes care of every thing

		if (mContext == null || filePath == null )
			return;

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

		sharingIntent.setType("image/*");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, GV.shareImageSubject);

		String sAux = GV.shareImageExtra;

		if (GV.isAmazon)
		{
			sAux = sAux + GV.amazonShareLink;
		}
		else
			sAux = sAux + GV.gpShareLink;

		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);

		// convert file path to a content uri that the receiving app is allowed to read
		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(mContext, "net.lorvozo.fileprovider", new File(filePath)));
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));

	}
	//method to throw pop up when needed generally
	public static void generalToast(Context mContext, String s, boolean isLong) {
		Toast.makeText(mContext, s, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}




}
