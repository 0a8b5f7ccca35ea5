/*
 * Runs the save-slot screen as a phase machine driven by mPhase and mCount from EventBase: fade
 * in, load existing saves, let the player pick a slot, then fade out and finish. myRun advances
 * phases, keyPressed acts only in the select phase, and myPaint draws the slot list under a black
 * overlay whose alpha follows the phase. A SaveCursor over 99 slots with four visible rows decides
 * which slots are drawn and highlighted. A failed save shows the store's error text before fading
 * out.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.SaveState;

public final class SaveEvent extends EventBase {

	private final int phaseFadeIn = 0;
	private final int phaseLoad = 1;
	private final int phaseSelect = 2;
	private final int phaseFadeOut = 4;
	private final int phaseFadeEnd = 5;
	private final int phaseMessage = 7;
	private final int cursorStepX = 15;
	private final int cursorStepY = 15;
	private final int visibleRows = 4;
	private final SKMFont titleFont = new SKMFont( SKMFont.MONOSPACED, SKMFont.PLAIN, 16 );
	private final SKMFont slotFont  = new SKMFont( SKMFont.MONOSPACED, SKMFont.PLAIN, 12 );
	private SaveCursor cursor;
	/**
	 * Indexed by slot number; null marks an empty slot, drawn with a dashed date and no stage
	 * icons.
	 */
	private SaveEntry[] slots;
	private String message;
	private SKMImage[] stageImages;
	private String titleText;
	private String slotLabelPrefix;
	private String easyText;
	private String normalText;
	private String specialText;
	private String saveText;
	private String backText;

	public SaveEvent() {
		String[] keys = {
				"SaveEvent.title",
				"SaveEvent.data",
				"SaveEvent.save",
				"SaveEvent.back",
				"OpeningEvent.easy",
				"OpeningEvent.normal",
				"OpeningEvent.special" };
		String[] texts;
		texts = new String[keys.length];
		for( int i = keys.length - 1; i >= 0; i-- ){
			texts[i] = SKM.getI18N().getString(keys[i]);
		}
		this.titleText = texts[0];
		this.slotLabelPrefix = texts[1];
		this.saveText = texts[2];
		this.backText = texts[3];
		this.easyText = texts[4];
		this.normalText = texts[5];
		this.specialText = texts[6];
		// This screen never calls drawCursor; the highlight comes from the frames drawn in
		// drawScreen, so origin and step here do not affect drawing.
		cursor = new SaveCursor(99,
				0, 0, 1);
		cursor.setVisibleCount(visibleRows);
		slots = new SaveEntry[99];
		// Keeps the first image group from the stage sheet and scales each to 40x40, the size
		// drawScreen lays out at 40-pixel steps.
		stageImages = SKMImageLoader.getInstance().loadImages("stage.png", 0, 0, 80, 80)[0];
		for( int i = 0; i < stageImages.length; i++ ){
			stageImages[i].resize(40, 40);
		}
		init();
		setPhase(phaseFadeIn);
	}

	protected final void myRun() {
		if( mPhase == phaseFadeIn ){
			// 255 < mCount * 15 first holds at mCount 18, the tick where the 15-per-tick alpha
			// ramp in myPaint reaches full.
			if( 255 < mCount * 15 ){
				setPhase(phaseLoad);
			}
		} else if( mPhase == phaseLoad ){
			if( 255 < mCount * 15 ){
				boolean loaded = true;
				SaveDataLoader loader = new SaveDataLoader(SKM.getManager().getServer(),
						SKM.getManager().isApplication());
				loaded = loader.load();
				if( loaded ){
					slots = loader.getSaves();
					int index = loader.getProgress();
					// fall back to the first used slot
					if( index < 0 || slots[index] == null ){
						for( int i = 0; i < slots.length; i++ ){
							if( slots[i] != null ){
								index = i;
								break;
							}
						}
					}
					// SaveStore also writes this static after a local save of an entry.
					SaveHeader.lastSlot = index;
					cursor.setCursorIndex(index);
				}
				if( loaded ){
					setPhase(phaseSelect);
				} else {
					// A failed load skips the select phase and fades straight out.
					setPhase(phaseFadeOut);
				}
			}
		} else if( mPhase == phaseFadeOut ){
			if( 255 < mCount * 15 ){
				setPhase(phaseFadeEnd);
			}
		} else if( mPhase == phaseFadeEnd ){
			if( 255 < mCount * 15 ){
				finish();
			}
		} else if( mPhase == phaseMessage ){
			// The error message stays up for 80 ticks before the fade-out.
			if( 80 < mCount ){
				setPhase(phaseFadeOut);
			}
		}
	}

	@Override
	public final boolean keyPressed(int key, boolean up, boolean down, boolean left) {
		// Outside the select phase keys are consumed but ignored, so input during fades or the
		// message has no effect.
		if( mPhase != phaseSelect ){
			return true;
		}
		MainView pManager = (MainView)SKM.getManager();
		if( pManager.isDecideKey(key) ){
			boolean saved = false;
			SaveStore store = new SaveStore( SKM.getManager().getServer(),
					SKM.getManager().isApplication() );
			MainView view = (MainView)SKM.getManager();
			SaveState state = view.saveState();
			// Snapshots the current game state and writes it to the slot under the cursor.
			SaveEntry entry = new SaveEntry(state, 0);
			saved = store.save( entry, cursor.getCursorIndex());
			if( ! saved ){
				message = store.getLastError();
			} else {
				// Only a successful save updates the in-memory slot, so the list redraws with the
				// new entry.
				slots[cursor.getCursorIndex()] = entry;
			}
			if( saved ){
				pManager.playSound("decide");
			} else {
				pManager.playSound("beep");
				setPhase(phaseMessage);
			}
		} else if( pManager.isCancelKey(key) ){
			setPhase(phaseFadeOut);
		} else if( pManager.isUpKey(key) ){
			pManager.playSound("select");
			cursor.moveUp();
		} else if( pManager.isDownKey(key) ){
			pManager.playSound("select");
			cursor.moveDown();
		}
		return true;
	}

	protected final void myPaint(SKMGraphics g) {
		int alpha;
		if( mPhase == phaseFadeIn ){
			if( 255 < mCount * 15 ){
				alpha = 255;
			} else {
				alpha = mCount * 15;
			}
			g.setColor( new SKMColor(0, 0, 0, alpha) );
			// Alpha rises 15 per tick, for example mCount 10 gives 150, and holds at 255 from
			// mCount 18.
			g.fillRect( 0, 0, 608, 608 );
		} else if( mPhase == phaseLoad ){
			// The slot screen appears under an overlay fading from opaque to clear.
			drawScreen( g, mCount );
			alpha = 255 - mCount * 15;
			if( alpha < 0 ){
				alpha = 0;
			}
			g.setColor( new SKMColor(0, 0, 0, alpha) );
			g.fillRect( 0, 0, 608, 608 );
		} else if( mPhase == phaseSelect ){
			drawScreen( g, mCount );
		} else if( mPhase == phaseMessage ){
			drawScreen(g, mCount);
			if( message != null ){
				drawMessage(g, message);
			}
		} else if( mPhase == phaseFadeOut ){
			drawScreen( g, mCount );
			if( 255 < mCount * 15 ){
				alpha = 255;
			} else {
				alpha = mCount * 15;
			}
			g.setColor( new SKMColor(0, 0, 0, alpha) );
			g.fillRect( 0, 0, 608, 608 );
		} else if( mPhase == phaseFadeEnd ){
			// Only the overlay is drawn here, its alpha falling from 255, so the slot screen is no
			// longer painted.
			alpha = 255 - mCount * 15;
			if( alpha < 0 ){
				alpha = 0;
			}
			g.setColor( new SKMColor(0, 0, 0, alpha) );
			g.fillRect( 0, 0, 608, 608 );
		}
	}

	private final void drawMessage( SKMGraphics g, String text ){
		g.setColor( new SKMColor(0, 0, 0, 100) );
		g.fillRect( 0, 0, 608, 608 );
		g.setFont(titleFont);
		// The box pads the text by 16 on each side and is centred on the 608-pixel screen at (608
		// - width) / 2.
		int width = g.stringWidth(text) + 16 + 16;
		int height = g.stringHeight() + 16 + 16;
		int x = (608 - width) / 2;
		int y = (608 - height) / 2;
		// 12-pixel bands inset by 8 fill the box with the same green gradient drawScreen uses.
		for( int dy = 0; dy < height - 16; dy += 12 ){
			int intensity = 110 - dy / 12 / 2;
			intensity = (255 < intensity)? 255: intensity;
			g.setColor( new SKMColor(intensity / 2, intensity, intensity / 2) );
			g.fillRect( x + 8, y + 8 + dy, width - 16, 12 );
		}
		g.drawFrame(x, y, width, height, 8, true, false, false);
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(text, 304, 304);
	}

	private final void drawScreen( SKMGraphics g, int count ){
		// Bands 12 pixels tall darken one step every two bands: y 0 gives intensity 110, y 600
		// gives 85, with red and blue at half the green.
		for( int y = 0; y < 608; y += 12 ){
			int intensity = 110 - y / 12 / 2;
			intensity = (255 < intensity)? 255: intensity;
			g.setColor( new SKMColor(intensity / 2, intensity, intensity / 2) );
			g.fillRect( 0, y, 608, 12 );
		}
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 30));
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(titleText,
				304, 26);
		int width;
		int x;
		int y = 40;
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 15));
		width = Math.max( g.stringWidth(saveText),
				g.stringWidth(backText) );
		// Key hints sit 40 pixels from the right edge, placed by the wider label so the ": Z" and
		// ": X" suffixes line up.
		x = 608 - width - 40;

		g.drawString(saveText, x, y);
		y += 20;
		g.drawString(backText, x, y);
		y -= 20;
		g.drawString(" : Z", x + width, y);
		y += 20;
		g.drawString(" : X", x + width, y);
		int slotHeight = 128 - SaveEntry.getSize();
		// firstSlot is the slot in row 0; cursor 97 with offset 2 shows slots 95 to 98.
		int firstSlot = cursor.getCursorIndex() - cursor.getScrollOffset();
		for( int i = 0; i < visibleRows; i++ ){
			int slotNumber = firstSlot + i;
			SaveEntry slotEntry = slots[slotNumber];
			// Each row owns a 128-pixel band starting at y 70; the slot frame sits at the bottom
			// of its band, leaving the top for the label tab.
			int top = 70 + 128 * i + (128 - slotHeight);
			String dateString = "----/--/-- --:--";
			if( slotEntry != null ){
				g.setColor( cursor.getCursorIndex() == slotNumber? SKMColor.WHITE: SKMColor.GRAY );
				SaveState state = slotEntry.getState();
				g.setFont(slotFont);
				String diffString = specialText;
				// Tank level 0 is easy, 1 normal, and any other value keeps the special text.
				switch(state.getTankLevel()){
					case 0:
						diffString = easyText;
						break;
					case 1:
						diffString = normalText;
						break;
				}
				// Icons start after the width of the special label whatever label is drawn, so
				// icons line up across rows.
				int graphLeft = 14 + g.stringWidth(specialText);
				int graphTop = top + slotHeight / 2 - 20;
				g.drawString(diffString, 14, top + slotHeight / 2 + g.getAscent() / 2);
				boolean[] cleared = state.getStageCleared();
				boolean hasNormal = false;
				for( int j = 0; j < 5; j++ ){
					if( cleared[j] ){
						hasNormal = true;
						break;
					}
				}
				boolean hasSpecial = false;
				for( int j = 5; j < 9; j++ ){
					if( cleared[j] ){
						hasSpecial = true;
						break;
					}
				}
				g.setColor(new SKMColor(0, 0, 0, 180));
				for( int j = 0; j < cleared.length; j++ ){
					// Stages 0 to 4 always show; 5 to 8 appear once any of 0 to 4 is cleared and
					// stage 9 once any of 5 to 8 is cleared; later indices never show. Cleared
					// stages get the dark overlay.
					if( j < 5 || ( j < 9 && hasNormal ) || ( j == 9 && hasSpecial ) ){
						g.drawImage(stageImages[j], graphLeft + 40 * j, graphTop);
						if( cleared[j] ){
							g.fillRect(graphLeft + 40 * j, graphTop, 40, 40);
						}
					}
				}
				dateString = slotEntry.getSavedDateText();
			}
			drawRowText(g, slotNumber, top, slotHeight, dateString);
			g.drawFrame(0, top, 608, slotHeight, 8, cursor.getCursorIndex() == slotNumber, false, false);
			drawSlotLabel(g, i, slotNumber, top, 8);
		}
		// scroll arrows
		int w = 20;
		int tranX[] = {5, 5 + w / 2, 5 + w};
		int tranY1[] = {70, 62, 70};
		int tranY2[] = {593, 601, 593};
		// Arrows light up when slots exist above or below the window; with four rows, firstSlot 95
		// is the last window.
		boolean top_active = firstSlot != 0;
		boolean bottom_active = firstSlot < 99 - visibleRows;
		// Alpha pulses between 55 and 255 with a period of 80 ticks; count 40 gives |sin(pi/2)| =
		// 1 and the full 255.
		int c = 55 + SKMUtil.toInt(200 * Math.abs(Math.sin(count * Math.PI / 80)));
		SKMColor activeColor = new SKMColor(255, 255, 255, c);
		SKMColor inActiveColor = new SKMColor(255, 255, 255, 30);
		g.setColor( (top_active)? activeColor: inActiveColor);
		g.fillPolygon( tranX, tranY1 );
		g.fillRect(tranX[0], tranY1[0] + 2, w, 2);
		g.setColor( (bottom_active)? activeColor: inActiveColor);
		g.fillPolygon( tranX, tranY2 );
		g.fillRect(tranX[0], tranY2[0] - 4, w, 2);
	}

	private final void drawRowText(SKMGraphics g, int index, int top, int height, String dateText) {
		g.setFont(slotFont);
		// The date is right-aligned 10 pixels from the edge and centred vertically in the slot
		// frame.
		int x = 608 - g.stringWidth(dateText) - 10;
		int y = top + height / 2 - g.stringHeight() / 2 + g.getAscent();

		g.setColor(cursor.getCursorIndex() == index
				? SKMColor.WHITE
				: SKMColor.GRAY);
		g.drawString(dateText, x, y);
	}
	
	private final void drawSlotLabel(SKMGraphics g, int paintIndex, int index, int top, int pad) {
		g.setFont(titleFont);
		// Labels are one-based; paintIndex only sets the tab colour, intensity 105 on the top row
		// down to 90 on the fourth.
		String label = slotLabelPrefix + (index + 1);
		int textX = 30;
		int textY = top + pad + 6 - g.stringHeight() + g.getAscent();
		int labelY = top;
		int labelWidth = g.stringWidth(label);
		int labelX = 25;
		int labelHeight = 12;
		int intensity = 110 - (paintIndex + 1) * 5;
		g.setColor( new SKMColor(intensity / 2, intensity, intensity / 2) );
		g.fillRect(labelX, labelY, labelWidth + 10, labelHeight);
		g.setColor(cursor.getCursorIndex() == index
				? SKMColor.WHITE
				: SKMColor.GRAY);
		g.drawString(label, textX, textY);
	}

	@Override
	public final void cleanUp() {
		// Releases the scaled stage icons after the base clean-up.
		super.cleanUp();
		for( int i = 0; i < stageImages.length; i++ ){
			stageImages[i].release();
		}
	}
}
