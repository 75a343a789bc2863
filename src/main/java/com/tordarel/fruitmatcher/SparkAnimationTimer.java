package com.tordarel.fruitmatcher;

import java.util.TimerTask;

class SparkAnimationTimer extends TimerTask {
	CanvasView canvasView;
	int count =0;
	public SparkAnimationTimer(CanvasView canvasView)
	{
		this.canvasView = canvasView;
	}
	
	public void run() 
	{
		// Nothing here resets count, so from the eighth tick on, every tick shifts.
		count++;
		// after eight ticks the board starts shifting rows or columns
		if(count>=8)
			canvasView.shiftRowOrColumn();
		if(!canvasView.isLevelComplet)
			canvasView.wHandler.obtainMessage(3, 0, 0, "Repaint").sendToTarget();
	}
}
