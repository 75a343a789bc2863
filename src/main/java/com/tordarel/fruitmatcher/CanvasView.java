/*
 * Runs a tile-matching game on a 6-column, 8-row board kept as 48 sprite indices in row-major
 * order, where index = row*6 + column. gameSet fills the board so that no cell repeats its left or
 * upper neighbour, then starts a drop-in animation; when the drop stops, a one-second clock
 * begins. onTouchEvent only records where the board was pressed and requests a redraw. onDraw maps
 * that point to a cell, swaps it with an adjacent second tap, then looks for runs of three or more
 * through the swapped cells and shifts them out with refills. A score above level*100 shows the
 * level-complete overlay and five minutes on the clock shows the fail overlay; onTouchEvent
 * handles both overlays' buttons.
 */
package com.tordarel.fruitmatcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

public class CanvasView extends View {
	
	Paint paint;
	Paint paint1;
	/**
	 * Current level; set derives the number of sprite kinds (levelRandom) from it, and the
	 * completion threshold is level*100.
	 */
	private int level=1;
	/**
	 * Neighbour indices of the first chosen cell, filled when it is tapped: top and bottom are i-6
	 * and i+6 and can fall outside 0..47 on the edge rows, while left and right are -1 at a row
	 * edge; swap compares the second tapped cell against them.
	 */
	private int top=-1;
	private int bottom=-1;
	private int left=-1;
	private int right=-1;
	/**
	 * XX and YY hold the last press inside the board, or -100 when there is none; onDraw turns
	 * them into a cell.
	 */
	private int X,XX;
	private boolean isFirstClick;
	private int Y,YY;
	/**
	 * selectedItem is the second cell of a completed swap and current is the first; both are -1
	 * between swaps.
	 */
	private int selectedItem;
	private int current=-1;
	private boolean isTop=false;
	private boolean isAnim=false;
	private boolean isSpark=false;
	public boolean isLevelComplet=false;
	private int selectedGameCompleteItem=-1;
	private int prevSelectedGameCompleteItem=-1;
	int resolutionHeight=0;
	int resolutioWidth=0;
	int dimondHeight=0;
	int dimondWidth=0;
	/**
	 * Seconds on the clock for the current level, raised by runnable; at 300 seconds onDraw sets
	 * levelFail.
	 */
	int count=0;
	int levelFail=0;
	
	/**
	 * Values handed out by randomNumber since it was last cleared, stored as strings so that
	 * refills avoid repeats.
	 */
	private Vector<String> vRandom;
	private int score;
	private int gameScreenHeight;
	private int gameScreenWidth;
	private Bitmap[] dimondSpriteImage;
	/**
	 * The board: each value is an index into dimondSpriteImage, in 0..levelRandom-1.
	 */
	private int[] dimondArray;
	private int[] dimondArray1;
	private Timer animationTimer;
	private Timer sparkTimer;
	private int levelMeter;
	/**
	 * Number of sprite kinds in play, 3 to 7; random values are drawn from 0..levelRandom-1.
	 */
	private int levelRandom=3;
	/**
	 * Set by every shift; it makes onDraw rescan the whole board for runs created by the refill.
	 */
	private boolean isShiftMatched=false;
	/**
	 * isMatchFirst leaves the run's length here and the run's cell indices in the first entries of
	 * matcheObjectArray, which shiftRowOrColumn then reads.
	 */
	private int noOfMatchedObject=0;
	private int[] matcheObjectArray=new int[6]; 
	
	public MainActivity mainActivity;
	
	
	Bitmap dimondImage;
	Bitmap dimondBackground1;
	Bitmap dimondBackground2;
	Bitmap transbg;
	Bitmap LevelCompletBg;
	Bitmap levelfail;
	Bitmap levelCompleteText;
	Bitmap scoreImg;
	Bitmap menuImg;
	Bitmap nextImg;
	Bitmap replay;
	
	private int startX;
	private int startY;
	public int differanceX;
	public int differanceY;
	public int initialX;
	/**
	 * Current top edge of the drawn board; it moves toward differanceY during the drop.
	 */
	public int initialY;
	private int XX1,YY1;
	public int height,width;
	float pointerX = -100,pointerY = -100;
	
	public CanvasView(Context context, MainActivity mainActivity, int screenWidth, int screenHeight){
		super(context);
		this.mainActivity=mainActivity;
		paint = new Paint();
		paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		vRandom = new Vector<String>();
		level = 1;
		score = 0;
		// Eight sprites, indices 0 to 7; levelRandom tops out at 7, so board values stay inside
		// this array.
		this.dimondSpriteImage = new Bitmap[8];
		System.out.println("------------------1--------------tester-----------");
		dimondImage=BitmapFactory.decodeResource(getResources(),R.drawable.g3);
		dimondSpriteImage[0]=BitmapFactory.decodeResource(getResources(),R.drawable.g1);
		dimondSpriteImage[1]=BitmapFactory.decodeResource(getResources(),R.drawable.g2);
		dimondSpriteImage[2]=BitmapFactory.decodeResource(getResources(),R.drawable.g3);
		dimondSpriteImage[3]=BitmapFactory.decodeResource(getResources(),R.drawable.g4);
		dimondSpriteImage[4]=BitmapFactory.decodeResource(getResources(),R.drawable.g5);
		dimondSpriteImage[5]=BitmapFactory.decodeResource(getResources(),R.drawable.g6);
		dimondSpriteImage[6]=BitmapFactory.decodeResource(getResources(),R.drawable.g7);
		dimondSpriteImage[7]=BitmapFactory.decodeResource(getResources(),R.drawable.g8);
		dimondBackground1=BitmapFactory.decodeResource(getResources(),R.drawable.griddark);
		dimondBackground2=BitmapFactory.decodeResource(getResources(),R.drawable.gridblack);
		transbg=BitmapFactory.decodeResource(getResources(),R.drawable.transbg);
		System.out.println("------------------2--------------tester-----------");
		LevelCompletBg=BitmapFactory.decodeResource(getResources(),R.drawable.levelcom);
		levelfail=BitmapFactory.decodeResource(getResources(),R.drawable.levelfail);
		levelCompleteText=BitmapFactory.decodeResource(getResources(),R.drawable.bglevel);
		scoreImg=BitmapFactory.decodeResource(getResources(),R.drawable.score);
		menuImg=BitmapFactory.decodeResource(getResources(),R.drawable.menu2);
		nextImg=BitmapFactory.decodeResource(getResources(),R.drawable.next);
		replay=BitmapFactory.decodeResource(getResources(),R.drawable.replayysel);
		System.out.println("------------------3--------------tester-----------");
		this.resolutioWidth=screenWidth;
		this.resolutionHeight=screenHeight;
		// Cell size comes from one sprite bitmap; the board size in gameSet and every cell
		// rectangle derive from it.
		dimondWidth=dimondImage.getWidth();
		dimondHeight=dimondImage.getHeight();
		
		
		gameSet();
		
	}
	/**
	 * Removes the run left by a successful isMatchFirst. The first two entries of
	 * matcheObjectArray are adjacent cells, so their difference gives the direction: ±6 for a
	 * column run, ±1 for a row run.
	 */
	public void shiftRowOrColumn(){
		
		isShiftMatched=true;
		// Example: a row run found from cell 14 with 13 and 15 is stored as [14,13,15], so sub is
		// -1; a column run found from 14 going down only is [14,20,26], so sub is 6.
		int sub=matcheObjectArray[1]-matcheObjectArray[0];
		if(sub==6||sub==-6){
			//Columns
			System.out.println(" Columns Shifting ");
			int n=1;
			// Column match: the run is sorted so that entry 0 is its top cell, even when the swapped
			// cell lies inside it. The run's cells are refilled from the cells n rows above entry 0.
			// Once that leaves the board a new value is drawn, and the second loop then rerolls
			// every cell above entry 0.
			Arrays.sort(matcheObjectArray, 0, noOfMatchedObject);
			// Example: a run in cells 20, 26 and 32 gives n=1: 32 takes 14; n=2: 26 takes 8; n=3:
			// 20 takes 2. The second loop then rerolls 14, 8 and 2.
			for(int i=noOfMatchedObject-1;i>-1;i--){
				if((matcheObjectArray[0]-n*6)>=0){
					System.out.println(" Deleted Index "+(matcheObjectArray[0]-n*6));
					dimondArray[matcheObjectArray[i]]=dimondArray[matcheObjectArray[0]-n*6];
				}
				else{
					dimondArray[matcheObjectArray[i]]=randomNumber(levelRandom);
				}
				n++;
			}
			for(int i=matcheObjectArray[0]-6;i>-1;i=i-6){
				dimondArray[i]=randomNumber(levelRandom);
			}
			// Clearing vRandom lets the next shift's refills start a fresh non-repeating sequence.
			vRandom.removeAllElements();
		}
		else if(sub==1||sub==-1){
			//Rows
			System.out.println(" Rows Shifting ");
			int n=1;
			// Each pass moves every matched column down one row, starting at the run's row, so the
			// loop runs once for each row from there up to row 0, and the top row gets random
			// values. Example: a run in 13, 14, 15 (row 2) takes three passes: 13..15 take 7..9,
			// then 7..9 take 1..3, then 1..3 are rerolled.
			for(int t=0;t<=matcheObjectArray[0]/6;t++){
				for(int i=0;i<noOfMatchedObject;i++){
					if((matcheObjectArray[i]-n*6)>=0){
						dimondArray[matcheObjectArray[i]-(n-1)*6]=dimondArray[matcheObjectArray[i]-n*6];
						
					}
					else{
						dimondArray[matcheObjectArray[i]-(n-1)*6]=randomNumber(levelRandom);
					}
				}
				n++;
			}
			vRandom.removeAllElements();
			
			
		}
		
		
		
		// The caller starts the spark timer just before this call; it is stopped here at the end
		// of the same shift, and isSpark is cleared, so the next frame draws the board normally.
		stopSparkAnimationTimer();
		isSpark=false;
	}
	
	/**
	 * Swaps cell i with cell current when i is one of the four recorded neighbours, and adds a
	 * score by direction: 5 up, 10 down, 15 left, 20 right. For any other cell, including current
	 * itself, it returns false and leaves the board untouched; since i is always 0..47, an
	 * out-of-board top or bottom never matches.
	 */
	public boolean swap(int top,int bottom,int left,int right,int selectedItem,int i){
		boolean isSwap=false;
		if(i==top){
			score=score+5;
			int tempNo=dimondArray[i];
			dimondArray[i]=dimondArray[current];
			dimondArray[current]=tempNo;
			isSwap=true;
		}
		else if(i==bottom){
			score=score+10;
			int tempNo=dimondArray[i];
			dimondArray[i]=dimondArray[current];
			dimondArray[current]=tempNo;
			isSwap=true;
					
		}
		else if(i==left){
			score=score+15;
			int tempNo=dimondArray[i];
			dimondArray[i]=dimondArray[current];
			dimondArray[current]=tempNo;
			isSwap=true;
					
		}
		else if(i==right){
			score=score+20;
			int tempNo=dimondArray[i];
			dimondArray[i]=dimondArray[current];
			dimondArray[current]=tempNo;
			isSwap=true;
					
		}
		
		return isSwap;
	}
	/**
	 * Resets play for the current level: it allocates fresh arrays, clears selection and flags,
	 * fills the cells through set, starts the drop animation and zeros the clock. Called by the
	 * constructor and by clickOnNextLevel.
	 */
	public void gameSet(){

		
		gameScreenWidth=dimondWidth*6;
		gameScreenHeight=dimondHeight*8;
		dimondArray = new int[48];
		dimondArray1 = new int[48];
		isFirstClick=false;
		selectedItem=-1;
		initialX=0;
		differanceX=0;
		X = -100;
		Y = -100;
		// The board starts one cell above a full board height, so its bottom edge is above the
		// screen when the drop begins.
		initialY=-gameScreenHeight-dimondHeight;
		// Resting top edge that centres the board in resolutionHeight. onDraw places the board at
		// resolutionHeight/2-(gameScreenHeight/2)+initialY-differanceY, which equals initialY, so
		// the board's top is drawn exactly at initialY.
		differanceY = resolutionHeight/2 - (gameScreenHeight/2);
		isShiftMatched=false;
		levelMeter=0;
		isTop=true;
		isLevelComplet=false;
		selectedGameCompleteItem=-1;
		prevSelectedGameCompleteItem=-1;
		isSpark=false;
		set(level);
		// Message 0 makes wHandler start the animation timer.
		wHandler.obtainMessage(0,0,0,"Start Animation").sendToTarget();
		count=0;
		
	}
	
	public int getRandomNumber(int limit){
		Random aRandom = new Random();
		int randomNum = aRandom.nextInt(limit);
		return randomNum;
	}
	
	/**
	 * Maps the level to the number of sprite kinds: levels 1-2 use 3, 3-5 use 4, 6-8 use 5, 9-11
	 * use 6, and all others, including anything below 1, use 7. It then fills the board.
	 */
	public void set(int levelSet){
		if(levelSet >= 1 && levelSet <3){
			levelRandom=3;
			drawGame();
		}else if(levelSet >= 3 && levelSet <6){
			levelRandom=4;
			drawGame();
		}else if(levelSet >= 6 && levelSet <9){
			levelRandom=5;
			drawGame();
		}else if(levelSet >= 9 && levelSet <12){
			levelRandom=6;
			drawGame();
		}
		else{
			levelRandom=7;
			drawGame();
		}
	}

	/**
	 * Fills all 48 cells with fresh random values, then rerolls cells that repeat a neighbour, so
	 * a new board does not start with ready-made pairs.
	 */
	public void drawGame(){
	for(int i=0;i<48;i++){
		dimondArray[i] = getRandomNumber(levelRandom);
	}
	levelMeter=0;
	// re-roll cells that equal their left or upper neighbour
	for(int i=1;i<47;i++){
		// Index i-1 is the previous cell in row-major order; for the first cell of a row, that is
		// the last cell of the row above.
		if(dimondArray[i-1]==dimondArray[i]){
			dimondArray[i] = getRandomNumber(levelRandom);
			// Decrementing i offsets the loop's increment, so the rerolled index is checked again
			// on the next pass.
			i--;
		}
		if((i>5)){
			if(dimondArray[i-6]==dimondArray[i]){
				dimondArray[i] = getRandomNumber(levelRandom);
				i--;
			}
		}
		
	}
	
	}
	/**
	 * Moves the board one step on each draw while isAnim is set. When dropping, initialY grows by
	 * a whole cell until it is within one cell of differanceY, then takes one last 8-pixel step
	 * and posts message 1 to stop the timer. Example: cell height 60, differanceY 160, start -540:
	 * the steps reach 60, then 120, which is not below 100, so the board ends at 128. When rising,
	 * it shrinks by a cell until it is no longer above differanceY.
	 */
	public void drawTop(boolean isTop){
		if(isTop){
			if(initialY<(differanceY-dimondHeight+0)){
				initialY=initialY+dimondHeight;
				System.out.println(initialY+" initialY "+differanceY);
			}
			else{
				initialY=initialY+8;
				System.out.println(initialY+" Stop initialY "+differanceY);
				wHandler.obtainMessage(1,0,0,"Stop Animation").sendToTarget();
			}
		}
		else{
			if(initialY>(differanceY)){
				initialY=initialY-dimondHeight;
			}
			else{
				wHandler.obtainMessage(1,0,0,"Stop Animation").sendToTarget();
			}
		}
		
		
	}
	/**
	 * Draws a value in 0..limit-1 that differs from every value in vRandom; vRandom is emptied
	 * first once it holds levelRandom values, that is, once every kind has been used. Example with
	 * levelRandom 3: three successive calls yield some order of 0, 1 and 2, and the fourth call
	 * starts over.
	 */
	public int randomNumber(int limit){
		System.gc();
		Random aRandom = new Random();
		int randomNum = aRandom.nextInt(limit);
		
		if(vRandom.size()==levelRandom){
			vRandom.removeAllElements();
		}
		for(int s=0;s<vRandom.size();s++){
			if(vRandom.elementAt(s).equals(randomNum+"")){
				randomNum = aRandom.nextInt(limit);
				// Setting s to -1 restarts the scan at 0 after the increment, so the new value is
				// checked against every stored entry.
				s=-1;
			}
		}
		
		vRandom.addElement(randomNum+"");
		
		return randomNum;
	}
	
	/**
	 * Looks for a straight run of three or more equal cells that contains swapedItem, first along
	 * its column and then along its row. On success noOfMatchedObject holds the run length, and
	 * matcheObjectArray starts with swapedItem, followed by the cells on one side and then the
	 * other. On failure it returns false and leaves those fields with the last attempt's partial
	 * data.
	 */
	public boolean isMatchFirst(int swapedItem){
		int startPoint = 0;
		int endPoint = 0;
		int i=0;
		boolean isMatched=false;
		
			for(i=0;i<6;i++){
				matcheObjectArray[i]=0;
			}
		if(!isMatched){	
			noOfMatchedObject=0;
			startPoint = swapedItem;
			endPoint  = swapedItem; 
			// Pass 1 walks up and down the column through swapedItem, over all eight rows. Entry 0
			// is swapedItem itself, because a cell always equals itself.
			for(i=swapedItem;i>=0;i=i-6){
				// dimondArray[startPoint] always holds the run's value, so the walk stops at the
				// first cell that differs.
				if(dimondArray[i]==dimondArray[startPoint]){
					startPoint = i;
					matcheObjectArray[noOfMatchedObject]=startPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			// Continues downward from the cell below swapedItem; stepping by 6 keeps the walk
			// inside one column.
			for(i=(swapedItem+6);i<48;i=i+6){
				if(dimondArray[i]==dimondArray[endPoint]){
					endPoint = i;
					matcheObjectArray[noOfMatchedObject]=endPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			// Example: with cells 8, 14 and 20 equal and swapedItem 14, the array holds [14,8,20]
			// and the count is 3.
			if(noOfMatchedObject>2){
				isMatched=true;
			}
			
		}
		
		if(!isMatched){
			noOfMatchedObject=0;
			startPoint = swapedItem;
			endPoint = swapedItem;
			
			// (swapedItem/6)*6 is the first index of swapedItem's row, so the walk left never
			// leaves the row; for cell 14 the bound is 12.
			for(i=swapedItem;i>=(swapedItem/6)*6;i--){
				if(dimondArray[i]==dimondArray[startPoint]){
					startPoint = i;
					matcheObjectArray[noOfMatchedObject]=startPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			
			// (swapedItem/6+1)*6 is one past the row's last index: 18 for cell 14.
			for(i=(swapedItem+1);i<((swapedItem/6+1)*6);i++){
				if(dimondArray[i]==dimondArray[endPoint]){
					endPoint = i;
					matcheObjectArray[noOfMatchedObject]=endPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			if(noOfMatchedObject>2){
				isMatched=true;
			}
		}
		
		// Passes 3 to 6 each walk from swapedItem in a single direction: up, left, down, then
		// right.
		if(!isMatched){
			noOfMatchedObject=0;
			startPoint = swapedItem;
			endPoint  = swapedItem;
			
			for(i=startPoint;i>=0;i=i-6){
				if(dimondArray[i]==dimondArray[startPoint]){
					startPoint = i;
					matcheObjectArray[noOfMatchedObject]=startPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			if(noOfMatchedObject>2){
				isMatched=true;
			}
		}
		if(!isMatched){
			noOfMatchedObject=0;
			startPoint = swapedItem;
			endPoint = swapedItem;
			for(i=endPoint;i>=(endPoint/6)*6;i--){
				if(dimondArray[i]==dimondArray[startPoint]){
					startPoint = i;
					matcheObjectArray[noOfMatchedObject]=startPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			if(noOfMatchedObject>2){
				isMatched=true;
			}
		}
		if(!isMatched){
			noOfMatchedObject=0;
			endPoint  = swapedItem;
			startPoint = swapedItem;
			for(i=startPoint;i<48;i=i+6){
				if(dimondArray[i]==dimondArray[endPoint]){
					
					endPoint = i;
					matcheObjectArray[noOfMatchedObject]=endPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			if(noOfMatchedObject>2){
				isMatched=true;
			}
		}
		if(!isMatched){
			noOfMatchedObject=0;
			endPoint = swapedItem;
			startPoint = swapedItem;
			for(i=startPoint;i<((startPoint/6+1)*6);i++){
				if(dimondArray[i]==dimondArray[endPoint]){
					endPoint = i;
					matcheObjectArray[noOfMatchedObject]=endPoint;
					noOfMatchedObject++;
				}
				else{
					break;
				}
			}
			if(noOfMatchedObject>2){
				isMatched=true;
			}
			return isMatched;
		}
		else {
			return isMatched;
		}
		
	}
	
	/**
	 * Besides drawing, it advances the drop animation, updates the score, level and clock labels,
	 * turns the pending tap into a selection or a swap, checks the end conditions, and resolves
	 * matches after a swap or refill. The board is drawn in two passes over the 48 cells,
	 * backgrounds first and then sprites; startX steps across a row, and after every sixth cell
	 * drawing moves to the next row.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		if(isAnim)
		drawTop(isTop);
		int selectedImage=0;
		
		boolean isSwapped =false;
		int selectedImageNo=0;
		mainActivity.scoretxt.setText("Score : "+score);
		mainActivity.leveltxt.setText("Level : "+level);
		// Example: count 125 gives minute 2 and sec 5, shown as "02:05".
		int minute=count/60;
		String mins="";
		if(minute>9){
			mins=minute+"";
		}else{
			mins="0"+minute;
		}
		int sec=count%60;
		String secS="";
		if(sec>9){
			secS=sec+"";
		}else{
			secS="0"+sec;
		}
		mainActivity.timelevel.setText(mins+":"+secS);
		paint.setColor(Color.RED);
		if(minute>=5){
			levelFail=1;
		}
		
		int count1=0;
		for(int i=0;i<48;i++){
			if(i==0){
				startX=getWidth()/2-(gameScreenWidth)/2;
				startY=resolutionHeight/2-(gameScreenHeight/2)+initialY-differanceY;
			}
			if(i==(-1)){
				if(dimondArray[selectedItem]!=9){
					selectedImageNo=dimondArray[selectedItem];
				}
			}
			else{
				if(dimondArray[i]!=9){
					selectedImageNo=dimondArray[i];
				}
			}
			
			paint.setColor(Color.RED);
		    Rect rec = new Rect(startX, startY , (startX+dimondWidth), (startY+dimondHeight));
		    // i%2 equals column parity because a row has an even number of cells, and count1
		    // counts finished rows, so the two background bitmaps form a checkerboard: cell 0 gets
		    // dimondBackground1, and cell 6, the start of row 1, gets dimondBackground2.
		    if(i%2==0){
		    	if(count1%2==0){
		    		canvas.drawBitmap(dimondBackground1, null,rec, paint);
		    	}else{
		    		canvas.drawBitmap(dimondBackground2, null,rec, paint);
		    	}
		    }else{
		    	if(count1%2==0){
		    		canvas.drawBitmap(dimondBackground2, null,rec, paint);
		    	}else{
		    		canvas.drawBitmap(dimondBackground1, null,rec, paint);
		    	}
		    	
		    }
		    
		    if((i+1)%6==0){
				startX=getWidth()/2-(gameScreenWidth)/2;
				startY+=dimondHeight;
				count1++;
			}
			else{
				startX+=dimondWidth;
			}
		}
		paint1.setColor(Color.BLACK);
		 // Black stroked outline 2 pixels outside the board on each side, with corner radius 15.
		 canvas.drawRoundRect(new RectF(getWidth()/2-(gameScreenWidth)/2-2, resolutionHeight/2-(gameScreenHeight/2)+initialY-differanceY-2, getWidth()/2+(gameScreenWidth)/2+2, resolutionHeight/2-(gameScreenHeight/2)+initialY-differanceY+2+gameScreenHeight) ,15,15, paint1);	
		if(!isSpark){
		for(int i=0;i<48;i++){
			
			selectedImage=0;
			if(i==0){
				startX=getWidth()/2-(gameScreenWidth)/2;
				startY=resolutionHeight/2-(gameScreenHeight/2)+initialY-differanceY;
			}
			
			
			// A press selects the cell whose rectangle strictly contains it. XX and YY stay set
			// after a first tap, so later redraws reach the else branch with i equal to current;
			// there swap returns false and the selection holds.
			if(XX>startX&& XX<(startX+dimondWidth)&& YY>startY && YY<(startY+dimondHeight)){
				
				//Objet Selected
				if(!isFirstClick){
					X = startX;
					Y = startY;
					top=i-6;
					bottom=i+6;
					// Left and right neighbours stay in the tapped cell's row; -1 is none.
					left=(i%6==0)?-1:i-1;
					right=(i%6==5)?-1:i+1;
					current=i;
					isFirstClick=true;
					// A red rounded rectangle marks the first cell; this cell's sprite is drawn
					// over it later in the same iteration.
					canvas.drawRoundRect(new RectF(startX, startY , (startX+dimondWidth), (startY+dimondHeight)) ,15,15, paint);	
				}
				else{
					// A second tap on a cell that is not a neighbour returns false and keeps the
					// first selection, so a later tap on a neighbour can still swap.
					isSwapped=swap(top, bottom, left, right, current,i);
					if(isSwapped){
						selectedItem=i;
						top=-1;
						bottom=-1;
						left=-1;
						right=-1;
						XX=-100;
						YY=-100;
						// Setting i to -1 draws the tapped cell once more below. The loop's
						// increment then brings i to 0, whose branch resets startX and startY, so
						// the whole pass restarts and cells drawn before the swap are redrawn with
						// the swapped values.
						i=-1;
						X=-100;
						Y=-100;
						isFirstClick=false;
						
					}
					
				}
				
			}
						
			if(i==(-1)){
				if(dimondArray[selectedItem]!=9){
					selectedImage=dimondArray[selectedItem];
				}
			}
			else{
				if(dimondArray[i]!=9){
					selectedImage=dimondArray[i];
				}
			}
			paint.setColor(Color.RED);
		    Rect rec = new Rect(startX, startY , (startX+dimondWidth), (startY+dimondHeight));
		    canvas.drawBitmap(dimondSpriteImage[selectedImage], null,rec, paint);
		    
			if((i+1)%6==0){
				startX=getWidth()/2-(gameScreenWidth)/2;
				startY+=dimondHeight;
			}
			else{
				startX+=dimondWidth;
			}
			
		}
		}
		else{
			// Spark frame: it draws dimondArray1 instead of the board, 10 pixels lower, with
			// bitmaps at their own size rather than scaled into cells.
			for(int i=0;i<48;i++){
				
				if(i==0){
					startX=getWidth()/2-(gameScreenWidth)/2;
					startY=(resolutionHeight/2-(gameScreenHeight/2)+initialY-differanceY)+10;
				}
				
				selectedImage=dimondArray1[i];
				canvas.drawBitmap(dimondSpriteImage[selectedImage], startX,startY, paint);
			    
				if((i+1)%6==0){
					startX=getWidth()/2-(gameScreenWidth)/2;
					startY+=dimondHeight;
				}
				else{
					startX+=dimondWidth;
				}
			}	
			
		}
		// The score must exceed level*100: level 2 needs 201 or more.
		if(score>(level*100)){
			isLevelComplet=true;
		}
		if(isLevelComplet){
			canvas.drawBitmap(LevelCompletBg, 0, 0, paint);
			canvas.drawBitmap(scoreImg, getWidth()/2-scoreImg.getWidth(), getHeight()/2-80, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(24);
			paint.setTypeface(Typeface.SANS_SERIF);
			paint.setFakeBoldText(true);
			canvas.drawText(score+"",getWidth()/2+55 ,getHeight()/2-55, paint);
			canvas.drawBitmap(nextImg, getWidth()/2-(nextImg.getWidth())-10, getHeight()/2, paint);
			canvas.drawBitmap(menuImg, getWidth()/2+40, getHeight()/2, paint);
			// Message 3 makes wHandler call invalidate, so this overlay keeps requesting redraws
			// while it is shown.
			wHandler.obtainMessage(3,0,0,"Stop Animation Timer").sendToTarget();
		}
		if(levelFail==1){
			System.out.println("------------tester level fail-----------");
			canvas.drawBitmap(transbg, getWidth()/2-transbg.getWidth()/2,getHeight()/2-transbg.getHeight()/2, paint);
			
			canvas.drawBitmap(levelfail, getWidth()/2-LevelCompletBg.getWidth()/2,getHeight()/2-LevelCompletBg.getHeight()/2, paint);
			canvas.drawBitmap(scoreImg, getWidth()/2-scoreImg.getWidth(), getHeight()/2-80, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(24);
			paint.setTypeface(Typeface.SANS_SERIF);
			paint.setFakeBoldText(true);
			canvas.drawText(score+"",getWidth()/2+55 ,getHeight()/2-55, paint);
			canvas.drawBitmap(replay, getWidth()/2-(nextImg.getWidth())-10, getHeight()/2, paint);
			canvas.drawBitmap(menuImg, getWidth()/2+40, getHeight()/2, paint);
			wHandler.obtainMessage(3,0,0,"Stop Animation Timer").sendToTarget();
		}
		
		if(isSwapped){
			// Both swapped cells are checked. Each run found is shifted at once, so the second
			// check sees the board after the first shift.
			boolean isMat=isMatchFirst(current);
			if(isMat){
				startSparkAnimationTimer();
				isSpark=true;
				shiftRowOrColumn();
				
			}
			isMat=isMatchFirst(selectedItem);
			if(isMat){
				startSparkAnimationTimer();
				isSpark=true;
				shiftRowOrColumn();
			}
			current=-1;
			selectedItem=-1;
			
		}
		// Only the first run found is removed per frame. The shift sets isShiftMatched again, so
		// later draws keep rescanning until gameSet clears it.
		if(isShiftMatched&&!isLevelComplet){
			
			for(int i=0;i<48;i++){
				boolean isMat=isMatchFirst(i);
				if(isMat){
					startSparkAnimationTimer();
					isSpark=true;
					isShiftMatched=false;
					shiftRowOrColumn();
					break;
				}
			}
			
		}
		
		
	}
	
	/**
	 * Handles only presses and releases and always consumes the event. During play, a press inside
	 * the board only records XX and YY and requests a redraw, leaving selection and swapping to
	 * onDraw; on an overlay, a press is tested against the two buttons drawn at the centre.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pointerX = event.getX();
    	pointerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		
			if(levelFail==0){
				if(!isLevelComplet){
					if(!isAnim){
						// Presses are ignored while the board is dropping. The horizontal bounds
						// match the drawn board; the vertical bounds use getHeight and extend one
						// cell plus 2 pixels above it.
						if(pointerX>getWidth()/2-(gameScreenWidth)/2 && pointerX< getWidth()/2+(gameScreenWidth)/2
								&&pointerY>getHeight()/2-(gameScreenHeight/2)-2-dimondHeight&&pointerY<getHeight()/2+(gameScreenHeight/2)){
							XX = (int) event.getX();
							YY = (int) event.getY();
						}
					}
				}
				else{
					
					XX1=(int) event.getX();
					YY1=(int) event.getY();
	    			// Next button, left of centre where nextImg is drawn. The toast shows
	    			// (level+1)*100 because clickOnNextLevel has not yet raised the level.
	    			if(XX1>=(getWidth()/2-(nextImg.getWidth())-10)&& XX1<=(getWidth()/2-(10))&&YY1>=getHeight()/2&&YY1<=getHeight()/2+nextImg.getHeight()-10){
	    				isLevelComplet=false;
	    				Toast.makeText(mainActivity, "Collect "+(((level+1)*100))+" score for next level.", Toast.LENGTH_SHORT).show();
	    				clickOnNextLevel();
	    			}
	    			else if(XX1>=(getWidth()/2+40)&& XX1<=(getWidth()/2+40+menuImg.getWidth())&&YY1>=getHeight()/2&&YY1<=getHeight()/2+nextImg.getHeight()-10){
	    				// Menu button, right of centre: it resets the score and leaves through the
	    				// activity's back handling.
	    				score=0;
	    				isLevelComplet=false;
	    				mainActivity.onBackPressed();
	    			}
				}
			}
			else{
				XX1=(int) event.getX();
				YY1=(int) event.getY();
    			// After a fail the left button shows the replay image. clickOnNextLevel then
    			// clears levelFail instead of advancing the level.
    			if(XX1>=(getWidth()/2-(nextImg.getWidth())-10)&& XX1<=(getWidth()/2-(10))&&YY1>=getHeight()/2&&YY1<=getHeight()/2+nextImg.getHeight()-10){
    				isLevelComplet=false;
    				clickOnNextLevel();
    			}
    			else if(XX1>=(getWidth()/2+40)&& XX1<=(getWidth()/2+40+menuImg.getWidth())&&YY1>=getHeight()/2&&YY1<=getHeight()/2+nextImg.getHeight()-10){
    				score=0;
    				isLevelComplet=false;
    				mainActivity.onBackPressed();
    			}
			}
			
			// Overlays are redrawn through message 3 instead, so invalidating here is limited to
			// play.
			if(!isLevelComplet&&levelFail==0){
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if(levelFail==0){
				if(isLevelComplet){
					// On the completion overlay, a release acts on selectedGameCompleteItem unless
					// it equals the item already handled, then clears the selection.
					if(selectedGameCompleteItem>=0&&prevSelectedGameCompleteItem!=selectedGameCompleteItem){
						handleOkCompletGame(selectedGameCompleteItem);
					}
					XX1 = -100;
					YY1 = -100;
					selectedGameCompleteItem = -1;
					prevSelectedGameCompleteItem = -1;
					if(isLevelComplet){
						invalidate();
					}
				}
			}
			
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * Item 1 returns to level 1 with score 0, item 2 advances a level, and item 0 only records
	 * itself; prevSelectedGameCompleteItem remembers which item was handled.
	 */
	public void handleOkCompletGame(int selectedGameCompleteItem){
		if(selectedGameCompleteItem==0){
    		prevSelectedGameCompleteItem=0;
    	}else if(selectedGameCompleteItem==1){
    		gotoMainMenu();
    		prevSelectedGameCompleteItem=1;
    	}else if(selectedGameCompleteItem==2){
    		clickOnNextLevel();
    		prevSelectedGameCompleteItem=2;
    	}
	}
	/**
	 * After a success it raises the level; after a fail it only clears levelFail, so the same
	 * level is replayed. The score is kept in both cases, and gameSet builds a fresh board.
	 */
	public void clickOnNextLevel(){
		if(levelFail==0){
			level=level+1;
		}
		else{
			levelFail=0;
		}
		Toast.makeText(mainActivity, "Collect "+((level)*100)+" score for next level.", Toast.LENGTH_SHORT).show();
		gameSet();
	}
	/**
	 * Resets only score and level; the board stays until the next gameSet.
	 */
	public void gotoMainMenu(){
		score=0;
		level=1;
		
	}
	/**
	 * A handler built with no looper runs its messages on the thread that created the view: 0
	 * starts the drop timer, 1 stops it, 3 requests a redraw, and other codes do nothing.
	 */
	public final Handler wHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startAnimationTimer();
				break;
			case 1:
				stopAnimationTimer();
				break;
			case 3:
				invalidate();
				break;
			}
			
		}
		
	};
	/**
	 * Does nothing while a timer exists. isAnim lets onDraw call drawTop; the task first runs
	 * after 100 ms and then every 100 ms.
	 */
	public void startAnimationTimer(){
		
		if(animationTimer==null){
			isAnim=true;
			animationTimer = new Timer();
			animationTimer.schedule(new AnimationTimer(this), 100,100);
		}
		
	}
	public void stopAnimationTimer(){

		// Repeated stop messages are ignored once the timer is gone, and a clock runnable still
		// pending from the last level is removed, so one clock runs per drop.
		if(animationTimer!=null){
			animationTimer.cancel();
			animationTimer=null;
			isAnim=false;
			handler.removeCallbacks(runnable);
			handler.post(runnable);
			
		}
		
	}
	/**
	 * Only one spark timer runs at a time; its task starts at once and repeats every 100 ms until
	 * stopSparkAnimationTimer cancels it.
	 */
	public void startSparkAnimationTimer(){

		if(sparkTimer==null){
			sparkTimer=new Timer();
			sparkTimer.schedule(new SparkAnimationTimer(this), 0, 100);	
		}
		
	}
	public void stopSparkAnimationTimer(){

		if(sparkTimer!=null){
			sparkTimer.cancel();
			sparkTimer=null;
		}
		
	}
	Handler handler = new Handler ();
	Runnable runnable = new Runnable() {
	        // Ticks once a second and stops rescheduling itself once the level is failed or
	        // complete, which freezes count.
	        @Override
	        public void run() {
	        	if(levelFail==0&&!isLevelComplet){
		            count++;
		            handler.postDelayed(this, 1000);
	        	}
	        }
	    };
	}
