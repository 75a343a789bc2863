/*
 * Builds a grid of app entries from two static arrays read in parallel: the drawable at index i
 * and the name at index i form one entry. They are bound through a SimpleAdapter, and each cell
 * shows the image and the name. Tapping a cell starts an ACTION_VIEW intent for a market search
 * URI built from that entry's name, so what opens depends on whichever app handles market links.
 */
package com.tordarel.fruitmatcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The publisher's apps, an icon and a name each; a tap opens the store's search for that name.
 */
public class RZoneActivity extends Activity{
	/**
	 * Read in parallel with names, and onCreate loops over this array's length, so names must be
	 * at least as long. Both arrays hold fifty entries, and the grid shows that many.
	 */
	static final int[] icons = {R.drawable.rz_aarti, R.drawable.rz_airtel, R.drawable.rz_amazingfacts,
			R.drawable.rz_appmyfried, R.drawable.rz_balloonbubbletap, R.drawable.rz_bluetoothchat,
			R.drawable.rz_canvasfingerpainting, R.drawable.rz_christmasblessing, R.drawable.rz_christmaslighting,
			R.drawable.rz_christmasparty, R.drawable.rz_dealslelo, R.drawable.rz_dilkeawaaz,
			R.drawable.rz_dumarket, R.drawable.rz_famousquotes, R.drawable.rz_fashiontips,
			R.drawable.rz_firstdate, R.drawable.rz_flipkart, R.drawable.rz_freeapplogo,
			R.drawable.rz_fruitmatcher, R.drawable.rz_gardeningtips, R.drawable.rz_girlmentality,
			R.drawable.rz_honeymoon, R.drawable.rz_impressthegirl, R.drawable.rz_knowyourbody,
			R.drawable.rz_knowyourkids, R.drawable.rz_medicalfacts, R.drawable.rz_mobogenie,
			R.drawable.rz_myquizicon, R.drawable.rz_newshunt, R.drawable.rz_onemobile,
			R.drawable.rz_onlinesecurity, R.drawable.rz_petstips, R.drawable.rz_picnicspotinindia,
			R.drawable.rz_pregnancytip, R.drawable.rz_quiz, R.drawable.rz_rockinballoonshoote,
			R.drawable.rz_safetytipsforgirls, R.drawable.rz_santagiftcart, R.drawable.rz_shoppingtips,
			R.drawable.rz_smartdiary, R.drawable.rz_stopwatch, R.drawable.rz_teargirl,
			R.drawable.rz_torchutility, R.drawable.rz_travelessential, R.drawable.rz_truthndare,
			R.drawable.rz_ucbrowser, R.drawable.rz_utilitycompas, R.drawable.rz_valentine_love_birds,
			R.drawable.rz_valentinelovebirds, R.drawable.rz_zerokaata};
	/**
	 * These strings are both the cell labels and the search text, and two entries are the same
	 * string.
	 */
	static final String[] names = {"Aarti", "Airtel", "Amazing Facts",
			"App My Fried", "Balloon Bubble Tap", "Bluetooth Chat",
			"Canvas Finger Painting", "Christmas Blessing", "Christmas Lighting",
			"Christmas Party", "Deals Lelo", "Dil Ke Awaaz",
			"Du Market", "Famous Quotes", "Fashion Tips",
			"First Date", "Flipkart", "Free App Logo",
			"Fruit Matcher", "Gardening Tips", "Girl Mentality",
			"Honeymoon", "Impress The Girl", "Know Your Body",
			"Know Your Kids", "Medical Facts", "Mobogenie",
			"My Quiz", "News Hunt", "One Mobile",
			"Online Security", "Pets Tips", "Picnic Spot In India",
			"Pregnancy Tip", "Quiz", "Rockin Balloon Shooter",
			"Safety Tips For Girls", "Santa Gift Cart", "Shopping Tips",
			"Smart Diary", "Stopwatch", "Tear Girl",
			"Torch Utility", "Travel Essential", "Truth N Dare",
			"UC Browser", "Utility Compass", "Valentine Love Birds",
			"Valentine Love Birds", "Zero Kaata"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rzone);

		// Each row map uses the keys listed in the adapter's from-array. An Integer under "icon"
		// is bound by SimpleAdapter as an image resource id.
		List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
		for(int i=0;i<icons.length;i++){
			Map<String, Object> app = new HashMap<String, Object>();
			app.put("icon", icons[i]);
			app.put("name", names[i]);
			apps.add(app);
		}
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		// The from and to arrays pair by position: "icon" goes to imageView1 and "name" to
		// textView1 in each gridview_row cell.
		gridView.setAdapter(new SimpleAdapter(this, apps, R.layout.gridview_row,
				new String[] {"icon", "name"}, new int[] {R.id.imageView1, R.id.textView1}));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes names directly because the list was built in array order.
				// Uri.encode turns a space into %20, so a name "a b" gives q=a%20b. startActivity
				// throws ActivityNotFoundException when no app handles market: URIs.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+Uri.encode(names[position]))));
			}
		});
	}
}
