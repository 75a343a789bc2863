package com.tordarel.fruitmatcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends Activity {

	CanvasView canvasView;
	RelativeLayout relativeLayout;

	public TextView leveltxt,scoretxt,timelevel;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    getApplicationContext();
	    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		// The display size given here is overwritten by the display metrics read below.
		canvasView = new CanvasView(getApplicationContext(), this, display.getWidth(), display.getHeight());
		setContentView(R.layout.activity_main);
		
		
	
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		
	
		leveltxt=(TextView) findViewById(R.id.level);
		scoretxt= (TextView) findViewById(R.id.score);
		
		leveltxt.setText("Level : 1");
		scoretxt.setText("Score : ");
			
		timelevel=(TextView) findViewById(R.id.timelevel);
		timelevel.setText("00:00");
		
		 // heightPixels and widthPixels replace the sizes passed to the constructor, before the
		 // view is attached.
		 DisplayMetrics displaymetrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		    canvasView.height = displaymetrics.heightPixels;
		    canvasView.width = displaymetrics.widthPixels;
		
		// Added last, so the canvas draws above the layout's existing children, including the text
		// views.
		relativeLayout.addView(canvasView);
	
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the game stops the drop timer and the clock, which would otherwise run on.
		canvasView.stopAnimationTimer();
		canvasView.handler.removeCallbacks(canvasView.runnable);
	}
}
