/*
 * On each timer tick, unless the level is complete, asks the canvas handler for a repaint.
 */
package com.tordarel.fruitmatcher;

import java.util.TimerTask;

class AnimationTimer extends TimerTask {
	CanvasView canvasView;
	
	public AnimationTimer(CanvasView canvasView)
	{
		this.canvasView = canvasView;
	}
	
	public void run() 
	{
		if(!canvasView.isLevelComplet)
			canvasView.wHandler.obtainMessage(3, 0, 0, "Repaint").sendToTarget();
	}
}
