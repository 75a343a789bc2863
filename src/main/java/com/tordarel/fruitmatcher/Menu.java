/*
 * Full-screen main menu whose image buttons open the zone, help, about and game screens. The exit
 * button and the Back key both lead to the same confirmation dialog through showAlert. That
 * dialog's Yes button ends the whole process. The screen size is read here but only printed. A
 * banner ad view is set up and started once, at the end of onCreate.
 */
package com.tordarel.fruitmatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.adiquity.android.AdIquityAdView;

public class Menu extends Activity{
	private int screenWidth, screenHeight;
	ImageView rzone_un,help_un,about_un,exit_un,play_un;
	AdIquityAdView mAdView, mAdViewInt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main_menu);

		rzone_un=(ImageView) findViewById(R.id.rzone);
		help_un=(ImageView) findViewById(R.id.help);
		about_un=(ImageView) findViewById(R.id.aboutus);
		exit_un=(ImageView) findViewById(R.id.exit);
		play_un=(ImageView) findViewById(R.id.play);

		Display display = getWindowManager().getDefaultDisplay(); 
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		System.out.println("screenWidth"+screenWidth +"	screenHeight" +screenHeight);

		rzone_un.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
					Intent rzone = new Intent(getApplicationContext(), RZoneActivity.class);
					startActivity(rzone);
				
				}

		});

		help_un.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				Intent helpOpen = new Intent(getApplicationContext(), Help.class);
				startActivity(helpOpen);
			
			}

		});			

		about_un.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
					// Unlike the other buttons, this starts its screen by action string, so it
					// only resolves if some activity declares an intent filter for that action.
					Intent aboutOpen = new Intent("com.tordarel.fruitmatcher.About");
					startActivity(aboutOpen);
				
			}

		});

		play_un.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
					Intent playOpen = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(playOpen);
					// The level hint is shown as a toast right after the game screen is launched.
					Toast.makeText(getApplicationContext(), "Collect 100 score for next level.", Toast.LENGTH_SHORT).show();
				
			}

		});
		
		exit_un.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			
				showAlert("Do you want to exit.");
			}

		});
		
		mAdView = (AdIquityAdView)findViewById(R.id.mid_Add);
		mAdView.init("YOUR_ADIQUITY_APP_ID", this, AdIquityAdView.ADIQUITY_AD_UNIT_300_50);
		mAdView.setRefreshTime(25);
		mAdView.startAds();

	}
	public void showAlert(String msg){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(
				this);
		builder1.setTitle("Note");
		builder1.setMessage(msg);
		// Being cancelable lets Back dismiss the dialog, with the same effect as No.
		builder1.setCancelable(true);
		builder1.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						// Yes ends the whole process instead of finishing this activity, so any
						// screens still open go with it.
						dialog.cancel();

						System.runFinalizersOnExit(true);
						System.exit(0);
					}
				});

		builder1.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						// No only closes the dialog and leaves the menu running.
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * Only Back is handled here; any other key returns false and stays unconsumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed= false;

		if(keyCode ==KeyEvent.KEYCODE_BACK)
		{
			// Back opens the exit dialog instead of closing the menu, so Back never simply leaves
			// this screen.
			showAlert("Do you want to exit.");
			eventConsumed = true;
		}
		return eventConsumed;

	}

}
