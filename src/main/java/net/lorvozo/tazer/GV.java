package net.lorvozo.tazer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class GV
{
	public static boolean hasCameraPermission = false;

	// if firstMM is true then display the mute sound image, if false then show play sound image in menu
	public static boolean firstMM = false;

	public static float aspRatM, aspRatL, aspRatW, aspRatH, w, h, trueH;

	public static int whichGun;

	public static float topInset, bottomInset;

	public static boolean isAndroid, exit = false;
	public static long adTimer;
	public static final long adInterval = 180000;// 3 minutes
	public static boolean needLoadInterstitial = false;

	// This is if we are using amazon android store
	public static final boolean isAmazon = false;
	// share image subject / title
	public static final String shareImageSubject = "Electric Stun Gun";
	// extra text String info to go along with the gdx image to the share 
	public static final String shareImageExtra = "";
	// android .apk package
	public static final String packageN = "net.lorvozo";
	// android google play store link, for app to link out to
	public static final String gpShareLink = "\n https://play.google.com/store/apps/details?id=" + packageN;
	// amazon version of link
	public static final String amazonShareLink = "\n http://www.amazon.com/gp/mas/dl/android?p=" + packageN;
	public static int adSize;

	//if true update change menu stage items by the adheight 
	public static boolean updateAdHeight = false;

	/**
	 * social copies this into its APP_TITLE constant when that class loads, so changing it later
	 * does not change the rate dialog text.
	 */
	public static String appName = "Electric Stun Gun";
	//feedback
	public static String supportEmail = "support@stungun.example";
	//social 
	public static String fbURL = "http://www.facebook.com/Sample-Studio-100000000000000/";
	public static String twitURL = "https://twitter.com/intent/user?SampleStudio";

	//share text sent to friend
	public static String shareText = "";

	public static boolean updateAdH;

	public static float adH;

	public static final long[] vib =
	{ 10, 200, 100, 200, 100 };

	/**
	 * Gdx must be initialised before this runs, because Gdx.app and Gdx.graphics are read here.
	 */
	public static void doSizes()
	{

		isAndroid = Gdx.app.getType() == Application.ApplicationType.Android;
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		trueH = Gdx.graphics.getHeight();

			// The scales are measured against a 720x1280 layout. On 1080x2340, aspRatW is 1.5 and
			// aspRatH is 1.828, so aspRatL is 1.5 and aspRatM is 1.828.
			aspRatW = w / 720;
			aspRatH = h / 1280; 

		// aspRatL always holds the smaller scale and aspRatM the larger one.
		if (aspRatW < aspRatH)
		{
			aspRatL = aspRatW;
			aspRatM = aspRatH;
		}
		else
		{
			aspRatL = aspRatH;
			aspRatM = aspRatW;
		}

	}

	public static class CrossPromote 
	{

		//if set to true in main menu run crossPromotion
		public static boolean doneLoadingMoreApps = false;


		// cross app promotion or other messages

		public static boolean needsThread = false;

		public static boolean showAd;

		public static String referringString;

		//show once when you come to menu screen after exit last time
		static boolean done = false;


		static int opacity;
		static int red;
		static int green;
		static int blue;
		static int which_color = 0;
		static boolean up_down;
		//for cycling bright colors

		//for verified installs
		public static boolean image_loaded = false;
		public static int prior1 = 0;// 0 - 10 rank 0 to 10
		//urgency based priority
		static String priority1;

		public static int row = 0;

		public static int resetCampaign = 0;

		public static int type1 = 0;

		public static String text1;
		// game moves or just images with message text
		public static int moving1 = 0;
		public static String apppackage1;
		public static int flash1 = 0;
		public static boolean loaded1 = false;
		public static Texture image;

		public static int txt_speed1 = 0;
		static String message1;
		static float calctxt_speed = 0;
		public static boolean imageLoaded;
		public static String appPackage1;
		static int timesShown = 0;

	}


}
