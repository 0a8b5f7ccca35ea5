/*
 * Keeps a selection cursor over a fixed-length list and draws a pulsing arrow beside the
 * highlighted row. cursorIndex is the absolute item and scrollOffset is the cursor's row inside
 * the visible window, so the first visible item is cursorIndex minus scrollOffset. moveUp and
 * moveDown step with wraparound, skip entries turned off through setEnabled, and keep scrollOffset
 * between 0 and visibleCount - 1. drawCursor positions the arrow from scrollOffset alone.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class SaveCursor {

	private final int arrowWidth = 22;
	private final int arrowHeight = 16;
	private int cursorIndex;
	private int itemCount;
	private int originX;
	private int originY;
	private int stepX;
	private int stepY;
	private boolean[] enabledFlags;
	private int visibleCount;
	private int scrollOffset;

	public SaveCursor(int count, int originX, int originY, int stepY) {
		this.visibleCount = count;
		this.itemCount = count;
		this.originX = originX;
		this.originY = originY;
		this.stepY = stepY;
		enabledFlags = new boolean[count];
		for (int i = count - 1; i >= 0; i--) {
			enabledFlags[i] = true;
		}
	}

	public final void setCursorIndex(int i) {
		cursorIndex = i;
		// Pins the window to the end of the list when the cursor is among the last visibleCount
		// items; with 99 items and 4 rows, index 97 gives offset 2, so rows 95 to 98 show.
		if (i <= itemCount - visibleCount) {
			scrollOffset = 0;
		} else {
			scrollOffset = i - (itemCount - visibleCount);
		}
	}

	public final int getCursorIndex() {
		return cursorIndex;
	}

	public final void moveDown() {
		int oldCursorIndex = cursorIndex;
		int oldScrollOffset = scrollOffset;
		for (int i = 0; i < itemCount; ++i) {
			if (++cursorIndex == itemCount) {
				cursorIndex = 0;
			}
			++scrollOffset;
			if (scrollOffset >= visibleCount) {
				// Wrapping to item 0 also jumps the window to the top; otherwise the cursor stays
				// on the bottom row and the window scrolls under it.
				if (cursorIndex == 0) {
					scrollOffset = 0;
				} else {
					scrollOffset = visibleCount - 1;
				}
			}
			if (enabledFlags[cursorIndex]) {
				break;
			}
		}
		// A full lap that finds no other enabled item lands back on the start, so the offset drift
		// from that lap is undone.
		if (cursorIndex == oldCursorIndex) {
			scrollOffset = oldScrollOffset;
		}
	}

	public final void moveUp() {
		int oldCursorIndex = cursorIndex;
		int oldScrollOffset = scrollOffset;
		for (int i = 0; i < itemCount; ++i) {
			if (--cursorIndex == -1) {
				cursorIndex = itemCount - 1;
			}
			--scrollOffset;
			if (scrollOffset < 0) {
				// Wrapping from the first item to the last shows the final window with the cursor
				// on its bottom row.
				if (cursorIndex == itemCount - 1) {
					scrollOffset = visibleCount - 1;
				} else {
					scrollOffset = 0;
				}
			}
			if (enabledFlags[cursorIndex]) {
				break;
			}
		}
		if (cursorIndex == oldCursorIndex) {
			scrollOffset = oldScrollOffset;
		}
	}

	public final void setEnabled(int index, boolean enabled) {
		if ((index < 0) || (index >= itemCount)) {
			return;
		}
		enabledFlags[index] = enabled;
	}

	// the visible row count is always four; the argument is ignored
	public final void setVisibleCount(int count) {
		count = 4;
		if( itemCount < count ){
			return;
		}
		visibleCount = count;
		if( visibleCount <= cursorIndex ){
			scrollOffset = 0;
		}
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	public final void drawCursor(SKMGraphics g, int count) {
		// Two triangles meeting along y = 0 make the arrow: the upper one rises 8 pixels above,
		// the lower one reaches 11 below, and each gets its own shade.
		int[][] upperHalf = { {
			0, arrowWidth, 10 }, {
			-arrowHeight / 2, 0, 0 } };
		int[][] lowerHalf = { {
			0, 10, arrowWidth }, {
			11, 0, 0 } };
		// brightness pulses back and forth over time
		count = ( count * 2 ) % 140;
		if( 70 <= count ){
			count = 140 - count;
		}
		// count now runs as a triangle wave between 0 and 70; for example count 50 doubles to 100,
		// folds to 40, giving l = 210 and h = 196, with blue 100 lower in each.
		int dec = count * 2 / 3;
		int h = 170 + SKMUtil.toInt(dec);
		int l = 170 + count;
		for( int i = 0; i < 3; i++ ){
			upperHalf[0][i] += originX + stepX * scrollOffset;
			upperHalf[1][i] += originY + stepY * scrollOffset;
			lowerHalf[0][i] += originX + stepX * scrollOffset;
			lowerHalf[1][i] += originY + stepY * scrollOffset;
		}
		g.setColor( new SKMColor(l, l, l - 100) );
		g.fillPolygon( upperHalf[0], upperHalf[1] );
		g.setColor( new SKMColor(h, h, h - 100) );
		g.fillPolygon( lowerHalf[0], lowerHalf[1] );
	}
}
