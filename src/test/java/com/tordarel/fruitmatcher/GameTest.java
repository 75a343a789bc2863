/*
 * Drives the game screen under Robolectric, opening it each time the way a player does: through
 * the menu's play button. Frames are made by idling the main looper and drawing the view into an
 * offscreen bitmap, and the view's board state moves forward only through these frames. Cells are
 * indices 0 to 47 on a six-wide, eight-row board, read and replaced by reflection on dimondArray.
 * Taps are turned into screen points from the view's cell size and top offset.
 */
package com.tordarel.fruitmatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private MainActivity game;
	private CanvasView view;

	@Before
	public void play() {
		Menu menu = Robolectric.setupActivity(Menu.class);
		menu.findViewById(R.id.play).performClick();
		Intent play = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		// The game is built from the intent the menu fired, so whatever the menu put in that
		// intent reaches MainActivity.
		game = Robolectric.buildActivity(MainActivity.class, play).setup().get();
		view = game.canvasView;
	}

	private void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		// Draws once into a bitmap of the view's laid-out size, which the tests count as one
		// frame.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	private void drop() {
		// Twenty frames are taken as enough for the board to finish dropping; the first test shows
		// initialY going from negative to positive.
		frames(20);
	}

	private void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		frame();
	}

	private void touch(int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
	}

	private void tap(int cell) {
		// The column is cell % 6, shifted three columns left of centre, and the row is cell / 6
		// below initialY. For cell 20 (column 2, row 3), x = w/2 - dimondWidth + dimondWidth/2 and
		// y = initialY + 3.5 * dimondHeight.
		touch(view.getWidth() / 2 + (cell % 6 - 3) * view.dimondWidth + view.dimondWidth / 2,
				view.initialY + (cell / 6) * view.dimondHeight + view.dimondHeight / 2);
	}

	private void tapNextOrReplay() {
		touch(view.getWidth() / 2 - 20, view.getHeight() / 2 + 5);
	}

	private void tapMenu() {
		touch(view.getWidth() / 2 + 60, view.getHeight() / 2 + 5);
	}

	private int[] cells() {
		return ReflectionHelpers.getField(view, "dimondArray");
	}

	/** Sets a board where cell i holds kind i % 8, so that no swap makes a run, then the changes. */
	private int[] setBoard(int... cellKindPairs) {
		// Kinds cycle 0 to 7, so down a column the kinds go k, k+6, k+4 mod 8 and along a row k,
		// k+1, k+2, and no three in a line match. The pairs are read two at a time as cell then
		// kind.
		int[] board = new int[48];
		for (int i = 0; i < 48; i++) {
			board[i] = i % 8;
		}
		for (int i = 0; i < cellKindPairs.length; i += 2) {
			board[cellKindPairs[i]] = cellKindPairs[i + 1];
		}
		ReflectionHelpers.setField(view, "dimondArray", board);
		return board;
	}

	private boolean hasRun() {
		int[] b = cells();
		for (int i = 0; i < 48; i++) {
			// i % 6 < 4 keeps the horizontal triple inside one row, and i < 36 keeps i+12 below
			// 48. The && operator binds tighter than ||.
			if (i % 6 < 4 && b[i] == b[i + 1] && b[i] == b[i + 2] || i < 36 && b[i] == b[i + 6] && b[i] == b[i + 12]) {
				return true;
			}
		}
		return false;
	}

	private String header() {
		return game.leveltxt.getText() + " " + game.scoretxt.getText() + " " + game.timelevel.getText();
	}

	@Test
	public void playDropsTheBoardThenStartsTheClock() {
		assertEquals("Collect 100 score for next level.", ShadowToast.getTextOfLatestToast());
		frame();
		assertTrue(view.initialY < 0);
		idle(Duration.ofSeconds(3));
		assertEquals("Level : 1 Score : 0 00:00", header());
		drop();
		assertTrue(view.initialY > 0);
		idle(Duration.ofSeconds(65));
		assertEquals("Level : 1 Score : 0 01:06", header());
	}

	@Test
	public void neighbourSwapsScoreByDirectionAndOtherCellsDoNotSwap() {
		drop();
		int[] board = setBoard();
		tap(20);
		tap(14);
		// Before the swap, cell 20 held 4 (20 % 8) and cell 14 held 6, so swapping with the cell
		// above exchanges them even without a run.
		assertEquals(6, board[20]);
		assertEquals(4, board[14]);
		tap(20);
		tap(26);
		tap(20);
		tap(19);
		tap(20);
		tap(21);
		frame();
		assertEquals("Score : 50", game.scoretxt.getText().toString());

		int[] before = board.clone();
		tap(20);
		// Cell 8 is two rows above 20, and 27 is not next to 8, so neither pair of taps swaps
		// anything.
		tap(8);
		tap(27);
		frame();
		assertArrayEquals(before, board);
		assertEquals("Score : 50", game.scoretxt.getText().toString());

		view.gameSet();
		drop();
		board = setBoard();
		before = board.clone();
		// Cell 23 ends row 3 and cell 24 starts row 4, so indices that sit next to each other
		// across a row edge do not swap.
		tap(23);
		tap(24);
		frame();
		assertArrayEquals(before, board);
	}

	@Test
	public void columnAndRowRunsAreShiftedOutAndRefilled() {
		drop();
		int[] board = setBoard(26, 7, 32, 7, 21, 7);
		tap(20);
		tap(21);
		frames(5);
		// Once the column 20, 26, 32 clears, it shifts down three rows: 26 takes cell 8's kind 0
		// and 32 takes cell 14's kind 6.
		assertEquals(0, board[26]);
		assertEquals(6, board[32]);
		assertFalse(hasRun());

		board = setBoard(6, 7, 18, 7, 13, 7, 24, 5);
		tap(13);
		tap(12);
		frames(5);
		// Swapping puts kind 7 in 12, which completes the column 6, 12, 18; cell 18 then takes
		// cell 0's kind, three rows up.
		assertEquals(0, board[18]);

		board = setBoard(22, 5, 14, 5);
		tap(14);
		tap(20);
		frames(5);
		// A row run drops each of its cells by one row: cells 20, 21 and 22 take cells 14, 15 and
		// 16, which hold 4 (just swapped up), 7 and 0.
		assertArrayEquals(new int[] {4, 7, 0}, new int[] {board[20], board[21], board[22]});
		assertFalse(hasRun());
	}

	@Test
	public void aRunMadeByAShiftCascades() {
		drop();
		// After the column shift, cell 32 takes kind 6 and lines up with 30 (30 % 8 = 6) and the
		// forced 31, making a row run that must clear too.
		setBoard(26, 7, 32, 7, 21, 7, 31, 6);
		tap(20);
		tap(21);
		frames(5);
		assertFalse(hasRun());
	}

	@Test
	public void columnRunThroughTopLeftCellOrBottomRowsIsMatched() {
		drop();
		// Cell 13's kind 7 moves into 12, which completes the column 0, 6, 12 through the top-left
		// cell.
		setBoard(0, 7, 6, 7, 13, 7);
		tap(12);
		tap(13);
		frames(5);
		assertFalse(hasRun());

		view.gameSet();
		drop();
		// Cell 31 already holds 7 (31 % 8), so swapping it into 30 completes the column 30, 36,
		// 42, which ends on the last row.
		setBoard(36, 7, 42, 7);
		tap(30);
		tap(31);
		frames(5);
		assertFalse(hasRun());
	}

	private void playToComplete() {
		drop();
		// Every swap of 20 and 21 scores, as the direction test shows, so the loop ends once the
		// view flags the level complete.
		while (!view.isLevelComplet) {
			tap(20);
			tap(21);
		}
	}

	@Test
	public void scoreOverLevelTimes100CompletesWhereNextRaisesLevelAndMenuLeaves() {
		playToComplete();
		frame();
		assertEquals("Score : 120", game.scoretxt.getText().toString());
		tapNextOrReplay();
		assertEquals("Collect 200 score for next level.", ShadowToast.getTextOfLatestToast());
		frame();
		assertEquals("Level : 2", game.leveltxt.getText().toString());
		assertFalse(view.isLevelComplet);
		drop();
		idle(Duration.ofSeconds(1));
		assertEquals("00:02", game.timelevel.getText().toString());

		playToComplete();
		tapMenu();
		assertTrue(game.isFinishing());
	}

	@Test
	public void fiveMinutesFailWhereReplayRebuildsTheLevelAndMenuLeaves() {
		drop();
		int[] board = cells();
		idle(Duration.ofMinutes(5));
		assertEquals(1, view.levelFail);
		tapNextOrReplay();
		assertEquals(0, view.levelFail);
		// Replay replaces the board array object itself, not just its contents.
		assertNotSame(board, cells());
		drop();
		assertEquals("Level : 1 Score : 0 00:01", header());

		idle(Duration.ofMinutes(5));
		tapMenu();
		assertTrue(game.isFinishing());
	}

	@Test
	public void fruitKindsGrowWithTheLevel() {
		// Each pair is a level and the number of kinds expected at that level; every cell must
		// then hold a kind below that number.
		int[][] levelKinds = {{1, 3}, {2, 3}, {3, 4}, {5, 4}, {6, 5}, {8, 5}, {9, 6}, {11, 6}, {12, 7}, {40, 7}};
		for (int[] levelKind : levelKinds) {
			view.set(levelKind[0]);
			assertEquals(levelKind[1], (int) ReflectionHelpers.getField(view, "levelRandom"));
			for (int kind : cells()) {
				assertTrue(kind < levelKind[1]);
			}
		}
	}

	@Test
	public void matchPassesFindRunsOfThreeWithinARowOrColumn() {
		setBoard(8, 2, 14, 2);
		// Cell 2 already holds kind 2, so cells 2, 8 and 14 form a column.
		assertTrue(view.isMatchFirst(8));
		setBoard(13, 1, 14, 1, 15, 1);
		assertTrue(view.isMatchFirst(14));
		setBoard(13, 6);
		// Cells 13 and 14 both hold 6, but 12 and 15 differ, so a pair alone is not a run.
		assertFalse(view.isMatchFirst(14));
		setBoard(4, 1, 5, 1, 6, 1);
		// Cells 4 and 5 end row 0 and cell 6 starts row 1, so the three do not count as a row.
		assertFalse(view.isMatchFirst(5));
	}

	@Test
	public void clockShowsMinutesAndSecondsAndFailsAtFive() {
		drop();
		// Writing count directly moves the clock; 299 is 4 * 60 + 59, one second before 300 fails
		// the level.
		view.count = 299;
		frame();
		assertEquals("04:59", game.timelevel.getText().toString());
		assertEquals(0, view.levelFail);
		view.count = 300;
		frame();
		assertEquals("05:00", game.timelevel.getText().toString());
		assertEquals(1, view.levelFail);
	}
}
