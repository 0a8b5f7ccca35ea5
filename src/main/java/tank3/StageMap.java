/*
 * Builds and paints one room of a stage that is laid out as a grid of rooms. loadStage picks the
 * starting room and the stage's room table, in which each two-character entry names a block layout
 * and an enemy layout. scroll moves to a neighbouring room, spawns that room's blocks and enemies
 * into a 19x19 grid of 32-pixel cells, and renders a fresh 608x608 map image with the stage
 * background and the static tiles. Collision tests, painting, the warning slide and removeBlock
 * all walk the block list in mBlocks, so they expect scroll to have run first. Stage-dependent
 * drawing reads the stage from the manager, so that value must already match the stage passed to
 * loadStage.
 */
package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameMapBase;

public final class StageMap extends GameMapBase {
	
	/**
	 * Image of the current room, holding the background plus the static tiles; it is 608 pixels
	 * square to fit 19 cells of 32 pixels.
	 */
	private SKMImage mapImage;
	/**
	 * The room image that was current before the last scroll, exposed through getPrevMapImage;
	 * loadStage releases it and sets it to null, so a new stage starts without one.
	 */
	private SKMImage prevMapImage;
	/**
	 * Room table for the stage, indexed as layout[mapY][mapX]; each entry's first character
	 * selects a block layout and its second an enemy layout.
	 */
	private String[][] layout;
	
	/**
	 * Column of the current room within layout; mapY below is its row.
	 */
	private int mapX;
	private int mapY;

	/**
	 * Sets the starting room and the room table for the given stage, then builds that room; stages
	 * outside 0 to 9 start at (0, 0) with an empty table.
	 */
	public final void loadStage(int stage) {
		
		final int[] start;
		switch (stage) {
		case 0: start = new int[] { 1, 4 }; break;
		case 1: start = new int[] { 4, 1 }; break;
		case 2: start = new int[] { 2, 0 }; break;
		case 3: start = new int[] { 4, 0 }; break;
		case 4: start = new int[] { 1, 1 }; break;
		case 5: start = new int[] { 2, 0 }; break;
		case 6: start = new int[] { 0, 5 }; break;
		case 7: start = new int[] { 2, 4 }; break;
		case 8: start = new int[] { 0, 2 }; break;
		case 9: start = new int[] { 1, 6 }; break;
		default: start = new int[] { 0, 0 };
		}
		// start holds the column first and the row second; stage 1 starts at column 4 of row 1,
		// the entry "B0".
		mapX = start[0];
		mapY = start[1];
		
		// map layout
		//  first char: block layout
		//  second char: enemy layout
		//  x0: no enemies
		//  xF: fixed map
		
		switch (stage) {
			case 0:
				layout = new String[][] {
					{"20", "44", "DF", "DF", "30"},
					{"97", "BF", "9F", "AF", "B0"},
					{"1A", "5D", "1A", "C5", "66"},
					{"00", "9F", "DF", "80", "00"},
					{"00", "10", "17", "78", "39"},
				};
				break;
			case 1:
				layout = new String[][] {
				    {"00", "C8", "DF", "EF", "33", "00"},
				    {"00", "50", "7F", "E6", "B0", "00"},
				    {"00", "9C", "DF", "E0", "0F", "30"},
				    {"47", "6F", "7F", "E0", "AF", "30"},
				};
				break;
			case 2:
				layout = new String[][] {
					{"CF", "36", "27", "46", "BF"},
					{"90", "DF", "A6", "DF", "80"},
					{"1A", "5F", "22", "50", "1A"},
					{"00", "7F", "0F", "6D", "00"},
					{"00", "00", "10", "00", "00"},
				};
				break;
			case 3:
				layout = new String[][] {
					{"40", "DF", "3A", "00", "20"},
					{"20", "50", "00", "C0", "68"},
					{"5F", "75", "DF", "AF", "B5"},
					{"77", "DF", "0F", "DD", "8F"},
					{"44", "6F", "18", "10", "18"},
				};
				break;
			case 4:
				layout = new String[][] {
					{"00", "C0", "DB", "35", "00"},
					{"C0", "86", "5F", "22", "25"},
					{"1A", "5F", "10", "9F", "60"},
					{"00", "9F", "EF", "8F", "00"},
					{"00", "18", "00", "17", "00"},
				};
				break;
			case 5:
				layout = new String[][] {
					{"00", "00", "26", "00", "00"},
					{"00", "C0", "0F", "B0", "00"},
					{"48", "0F", "0E", "0F", "38"},
					{"00", "70", "0F", "60", "00"},
					{"00", "00", "1C", "00", "00"},
				};
				break;
			case 6:
				layout = new String[][] {
					{"CC", "DF", "E9", "EB", "E0", "B7"},
					{"50", "50", "00", "00", "00", "50"},
					{"58", "1D", "44", "BF", "00", "56"},
					{"75", "E0", "D9", "60", "00", "50"},
					{"46", "EF", "AF", "BB", "00", "56"},
					{"47", "E6", "E5", "AF", "E0", "67"},
				};
				break;
			case 7:
				layout = new String[][] {
					{"22", "00", "28", "25"},
					{"9F", "B0", "9F", "80"},
					{"78", "0F", "0F", "8C"},
					{"CF", "0F", "66", "59"},
					{"10", "70", "E7", "6B"},
				};
				break;
			case 8:
				layout = new String[][] {
					{"40", "D0", "EF", "E0", "20", "22"},
					{"90", "E0", "D0", "D0", "E0", "6F"},
					{"10", "10", "60", "40", "E0", "60"},
				};
				break;
			case 9:
				layout = new String[][] {
					{"00", "22", "00", "22"},
					{"46", "8F", "B5", "1F"},
					{"00", "5F", "50", "1F"},
					{"4A", "86", "5C", "1F"},
					
					{"46", "8F", "50", "1F"},
					{"00", "5F", "59", "1F"},
					{"00", "5F", "50", "1F"},
					{"00", "9F", "65", "1F"},
					
					{"00", "70", "4F", "1F"},
				};
				break;
			default:
				layout = new String[][] { };
		}
		
		// Direction -1 matches none of scroll's moves, so the room is built at the start
		// coordinates without moving; the image scroll hands over as prevMapImage is released
		// here.
		scroll(-1);
		if (prevMapImage != null) {
			prevMapImage.release();
			prevMapImage = null;
		}
	}

	/**
	 * Moves one room in the given direction (6 up, 2 down, 4 left, 0 right, any other value stays
	 * put), then rebuilds the room's blocks and map image.
	 */
	public final void scroll(int direction) {
		
		// The old image is kept as prevMapImage rather than released, and a new blank image is
		// created for the room being entered.
		prevMapImage = mapImage;
		mapImage = SKM.getManager().createSKMImage(608, 608);
		
		// update coordinate
		if (direction == 6) mapY--;
		else if (direction == 2) mapY++;
		else if (direction == 4) mapX--;
		else if (direction == 0) mapX++;
		
		// Each old block gets cleanUp before the list is dropped, so the old room's list is
		// emptied before the new room's blocks are spawned.
		if (mBlocks != null) {
			for (int i = mBlocks.size() - 1; 0 <= i; i--) {
				((Block) mBlocks.get(i)).cleanUp();
			}
			mBlocks = null;
		}
		
		final int stage = SKM.getManager().getStage();
		// blocks collects the new room's Block objects; it becomes mBlocks only at the end, after
		// boss blocks have been taken out of it.
		SKMArray blocks = new SKMArray();
		final int size = 19;
		// cellOwners records which object owns each occupied cell, so a multi-cell block shares one
		// owner.
		boolean[][] occupied = new boolean[size][size];
		BaseEnemy[][] cellOwners = new BaseEnemy[size][size];
		// The block layout is spawned first and the enemy layout over it. A second character of
		// 'F' asks Anchor for a layout tied to this stage and room, and '0' spawns no enemies.
		spawnBlocks(Anchor.getBlockLayout(layout[mapY][mapX].charAt(0)), blocks, occupied, cellOwners);
		if (layout[mapY][mapX].charAt(1) == 'F') {
			spawnBlocks(Anchor.getFixedLayout(stage, mapX, mapY), blocks, occupied, cellOwners);
		} else if (layout[mapY][mapX].charAt(1) != '0') {
			spawnBlocks(Anchor.getEnemyLayout(layout[mapY][mapX].charAt(1)), blocks, occupied, cellOwners);
		}
		
		// Everything drawn through g lands in mapImage until releaseDummyGraphics below.
		final SKMGraphics g = SKM.getManager().getDummyGraphics(mapImage);
		drawBackground(g, stage);
		final SKMImageLoader loader = SKMImageLoader.getInstance();   
		// The stage's tile sheet is cut into 32x32 frames, and its first row is the tile set that
		// edgeIndex picks from.
		final SKMImage[] blockImages = loader.loadImages(
			"block" + stage + ".png", 0, 0, 32, 32)[0];
		
		SKMImage bossImage = null;

		// Cells are visited one by one, so a block spanning several cells is drawn tile by tile,
		// each tile chosen from that cell's own neighbours. Column j and row i map to pixels by
		// shifting left 5, i.e. times 32, so column 3 of row 2 lands at (96, 64).
		for (int i = size - 1; 0 <= i; i--) {
			for (int j = size - 1; 0 <= j; j--) {
				if (occupied[i][j]) {
					SKMImage img;
					// Type 3 cells are painted with one boss image, loaded on first use and
					// released after the loop. Their owner is taken out of the list, so hitsBlock,
					// drawBlocks and drawWarnings never see it.
					if (cellOwners[i][j].getBlockType() == 3) {
						if (bossImage == null) {
							bossImage = new SKMImage("boss_block.png");
						}
						img = bossImage;
						// boss blocks are drawn into the map image and left out of the block list
						blocks.remove(cellOwners[i][j]);
					} else if (cellOwners[i][j].getBlockType() == 2) {
						((WallBlock) cellOwners[i][j]).loadBlockImage(stage,
								edgeIndex(occupied, j, i));
						// Walls and minions load their own tile for this cell and are painted by
						// paintBlockLayer or drawBlocks, so nothing is drawn into the map here;
						// the same holds for minions below.
						continue;
					} else if (cellOwners[i][j].getBlockType() == 5) {
						((Minion) cellOwners[i][j]).loadBlockImage(stage,
								edgeIndex(occupied, j, i));
						continue;
					} else if (cellOwners[i][j].getBlockType() == 4) {
						// Type 4 cells stay invisible in the map image but remain in the list,
						// where drawWarnings looks for them.
						continue;
					} else {
						// The remaining owners, type 1, use the sheet frame that matches their
						// neighbours.
						img = blockImages[edgeIndex(occupied, j, i)];
					}
					g.drawImage(img, j << 5, i << 5);
				}
			}
		}
		SKM.getManager().releaseDummyGraphics(g, mapImage);
		// The tile frames and the boss image are needed only while drawing, so they are released
		// once the map image is finished.
		for (int i = blockImages.length - 1; 0 <= i; i--) {
			blockImages[i].release();
		}
		if (bossImage != null) {
			bossImage.release();
		}
		mBlocks = blocks;
	}
	
	// picks the block tile index from the neighbouring blocks
	private static int edgeIndex(boolean[][] occupied, int x, int y) {
		// Stages 4, 5, 7 and 8 always use tile 0. Stages 1 and 2 pick a random tile regardless of
		// neighbours, so two calls for the same cell can differ.
		final int stage = SKM.getManager().getStage();
		if (stage == 4 || stage == 5 || stage == 7 || stage == 8) {
			return 0;
		}
		if (stage == 1) {
			return SKM.getRandom().nextInt(4);
		}
		if (stage == 2) {
			return SKM.getRandom().nextInt(3);
		}
		
		// A neighbour outside the 19x19 grid (row or column 0 or 18 at the edge) counts as empty,
		// which also keeps the lookups inside the arrays.
		boolean up = false;
		if (y != 0) {
			if (occupied[y - 1][x]) {
				up = true;
			}
		}
		boolean down = false;
		if (y != 18) {
			if (occupied[y + 1][x]) {
				down = true;
			}
		}
		boolean left = false;
		if (x != 0) {
			if (occupied[y][x - 1]) {
				left = true;
			}
		}
		boolean right = false;
		if (x != 18) {
			if (occupied[y][x + 1]) {
				right = true;
			}
		}
		
		// Each of the 16 neighbour combinations maps to one frame of the tile sheet. Neighbours
		// above and to the right only give 8, all four give 15, and a cell with none stays at 0.
		int index = 0;
		if (up) {
			if (down) {
				if (left) {
					if (right) {
						index = 15;
					} else {
						index = 14;
					}
				} else {
					if (right) {
						index = 12;
					} else {
						index = 10;
					}
				}
			} else {
				if (left) {
					if (right) {
						index = 13;
					} else {
						index = 7;
					}
				} else {
					if (right) {
						index = 8;
					} else {
						index = 4;
					}
				}
			}
		} else {
			if (down) {
				if (left) {
					if (right) {
						index = 11;
					} else {
						index = 9;
					}
				} else {
					if (right) {
						index = 5;
					} else {
						index = 2;
					}
				}
			} else {
				if (left) {
					if (right) {
						index = 6;
					} else {
						index = 3;
					}
				} else {
					if (right) {
						index = 1;
					}
				}
			}
		}
		return index;
	}
	
	/**
	 * Creates a block or enemy for each layout entry {type, x1, y1, x2, y2}, whose corners are
	 * inclusive cell coordinates. It adds the object to blockList and marks its cells in occupied
	 * and cellOwners.
	 */
	private static void spawnBlocks(int[][] blocks, SKMArray blockList, boolean[][] occupied, BaseEnemy[][] cellOwners) {
		final MainView mainView = (MainView) SKM.getManager();
		final GameCharacter mine = mainView.getMine();
		BaseEnemy blk;
		// Entries are processed from last to first, so where two entries overlap, the one earlier
		// in the array is written last and owns the cell.
		for (int i = blocks.length - 1; 0 <= i; i--) {
			final int type = blocks[i][0];
			int x1 = blocks[i][1];
			int y1 = blocks[i][2];
			int x2 = blocks[i][3];
			int y2 = blocks[i][4];
			// After the swaps, x1 and y1 hold the smaller corner and x2 and y2 the larger one.
			if (x2 < x1) {
				final int temp = x1;
				x1 = x2;
				x2 = temp;
			}
			if (y2 < y1) {
				final int temp = y1;
				y1 = y2;
				y2 = temp;
			}
			// gx and gy are the pixel centre of the covered rectangle, and the sizes span whole
			// cells. For x1 = 2 and x2 = 4, gx = 32 * (3 + 0.5) = 112 and the width is 96.
			final int gx = SKMUtil.toInt(32 * (((double) x2 + x1) / 2.0 + 0.5));
			final int gy = SKMUtil.toInt(32 * (((double) y2 + y1) / 2.0 + 0.5));
			final int blockSizeWidth = (x2 - x1 + 1) * 32;
			final int blockSizeHeight = (y2 - y1 + 1) * 32;
			switch (type) {
			case 5:
			case 2: {
				final int x = mine.getX();
				final int y = mine.getY();
				// skip enemies on the edge opposite to the player's position
				if ((x < 32 && 576 < gx) 
						|| (576 < x && gx < 32)
						|| (y < 32 && 576 < gy)
						|| (576 < y && gy < 32)) {
					// For example, with the player at x = 10, a minion centred at gx = 592 is
					// dropped here, and being skipped it marks no cells.
					continue;
				}
				final BaseEnemy b;
				if (type == 2) {
					// Walls (type 2) and minions (type 5) are also registered with the main view's
					// enemy list, unlike the plain types below.
					b = new WallBlock(type, gx, gy, blockSizeWidth, blockSizeHeight);
				} else {
					b = new Minion(type, gx, gy, blockSizeWidth, blockSizeHeight);
				}
				blockList.add(b);
				mainView.addEnemy(b);
				blk = b;
				} break;
			case 1:
			case 3:
			case 4:
				// Types 1, 3 and 4 are plain BaseEnemy objects that join only the block list.
				blk = new BaseEnemy(type, gx, gy, blockSizeWidth, blockSizeHeight);
				blockList.add(blk);
				break;
			default:
				// Unknown types create nothing and mark no cells.
				continue;
			}
			for (int y = y1; y <= y2; y++) {
				for (int x = x1; x <= x2; x++) {
					occupied[y][x] = true;
					cellOwners[y][x] = blk;
				}
			}
		}
	}

	/**
	 * Removes every entry identical to b from the block list; walking backwards keeps removeAt
	 * from shifting entries that are not yet checked. mBlocks must be set by scroll first.
	 */
	public final void removeBlock(BaseEnemy b) {
		for (int i = mBlocks.size() - 1; 0 <= i; i--) {
			if (mBlocks.get(i) == b) {
				mBlocks.removeAt(i);
			}
		}
	}
	
	public final int getMapX() {
		return mapX;
	}

	public final int getMapY() {
		return mapY;
	}

	/**
	 * Tests a pixel point against each listed block's rectangle, built from its centre and size
	 * with both edges inclusive; a block centred at x 112 with width 96 covers x 64 to 160. Null
	 * entries are skipped.
	 */
	public final boolean hitsBlock(int mx, int my) {
		for (int i = mBlocks.size() - 1; 0 <= i; i--) {
			final Block block = (Block) mBlocks.get(i);
			if (block != null) {
				final int x1 = block.getX() - block.getSizeW() / 2;
				final int y1 = block.getY() - block.getSizeH() / 2;
				final int x2 = x1 + block.getSizeW();
				final int y2 = y1 + block.getSizeH();
				if ((x1 <= mx && mx <= x2) && (y1 <= my && my <= y2)) {
					return true;
				}
			}
		}
		return false;
	}

	public final SKMImage getMapImage() {
		return mapImage;
	}

	public final SKMImage getPrevMapImage() {
		return prevMapImage;
	}

	@Override
	public final void paint(SKMGraphics rg, int shift) {
		// The prepared room image goes first, then walls and minions are drawn on top at no
		// offset.
		rg.drawImage(mapImage, 0, 0);
		drawBlocks(rg, 0, 0);
	}
	
	// draw background by each stage
	private final void drawBackground(SKMGraphics g, int stage) {
		final MainView mainView = (MainView) SKM.getManager();
		SKMImage img;
		int alpha;
		int n;
		// Stages without a case return at once and leave the image untouched.
		switch (stage) {
		default:
			return;
		// Two pink shades form a 2x2 checkerboard of 304-pixel quadrants, with 76-pixel squares of
		// the opposite shade set near the quadrants' outer corners.
		case 0:
			g.setColor(new SKMColor(255, 200, 200));
			g.fillRect(0, 0, 304, 304);
			g.fillRect(304, 304, 304, 304);
			g.setColor(new SKMColor(255, 220, 220));
			g.fillRect(304, 0, 304, 304);
			g.fillRect(0, 304, 304, 304);
			g.fillRect(76, 0, 76, 76);
			g.fillRect(0, 76, 76, 76);
			g.fillRect(456, 532, 76, 76);
			g.fillRect(532, 456, 76, 76);
			g.setColor(new SKMColor(255, 200, 200));
			g.fillRect(76, 532, 76, 76);
			g.fillRect(0, 456, 76, 76);
			g.fillRect(456, 0, 76, 76);
			g.fillRect(532, 76, 76, 76);
			return;
			
		case 1:
			img = new SKMImage("stage1_bg.jpg");
			g.drawImage(img, 0, 0);
			img.release();
			return;
			
		case 2:
			// The seed comes from the room coordinates, so room (2, 1) uses 21.
			final SKMRandomTool r = new SKMRandomTool(10 * mapX + mapY);
			// The width is split into 200-pixel strips, each with its own wave amplitude n. Each
			// pixel column p in a strip is split at q, one full sine period per strip around the
			// vertical middle 304, and each half is shaded by a radial gradient centred at the
			// split point.
			for (int i = 0; i < 608; i += 200) {
				n = r.nextInt(40, 100);
				for (int p = 0; p < 200; p++) {
					final int q = 304 + SKMUtil.toInt(n 
							* Math.sin(2.0 * Math.PI * p / 200.0));
					g.setGradient(new SKMRadialGradient(i + p, q, 150,
							new float[] { 0f, 1f }, 
							new SKMColor[] { 
								new SKMColor(160, 130, 160),
								new SKMColor(140, 90, 140) } ));
					g.drawWideLine(i + p, 0, i + p, q, 1.0);
					g.drawWideLine(i + p, q, i + p, 608, 1.0);
					g.setGradient(null);
				}
			}
			return;
			
		case 3:
			g.setGradient(new SKMRadialGradient(304, 304, 405,
				new float[] { 0.6f, 1f }, 
				new SKMColor[] { 
					new SKMColor(220, 100, 0),
					new SKMColor(180, 40, 0) } ));
			g.fillRect(0, 0, 608, 608);
			g.setGradient(null);
			
			// Diagonal bands are drawn at offsets 60, 180, ..., 660, each 36 lines thick. The
			// value in alpha, used for the first two colour components, climbs by 8 from 100 to
			// 244 across the first half of a band and falls back across the second.
			for (int i = 60; i <= 608 + 60; i += 120) {
				alpha = 100;
				for (int j = -18; j < 18; j++) {
					g.setColor(new SKMColor(alpha, alpha, 0, 60));
					g.drawLine(0, 608 - (i + j), 
						608 - (i + j), 0);
					g.drawLine(i + j, 0, 608, 608 - (i + j));
					g.drawLine(i + j, 608, 608, i + j);
					g.drawLine(0, i + j, 608 - (i + j), 608);
					if (j < 0) {
						alpha += 8;
					} else {
						alpha -= 8;
					}
				}
			}
			return;
			
		case 4:
			g.setGradient(new SKMRadialGradient(152, 152, 202,
				new float[] { 0f, 1f }, 
				new SKMColor[] { 
					new SKMColor(100, 115, 70),
					new SKMColor(85, 80, 40) } ));
			g.fillRect(0, 0, 608, 608);
			g.setGradient(new SKMRadialGradient(486, 364, 202,
				new float[] { 0f, 1f }, 
				new SKMColor[] { 
					new SKMColor(100, 115, 70, 140),
					new SKMColor(85, 80, 40, 140) } ));
			g.fillRect(0, 0, 608, 608);
			g.setGradient(null);
			// 800 small flat ovals seeded by the room add speckles; dl varies their height around
			// 2 pixels, and dx and dy vary their colour slightly.
			final SKMRandomTool rt = new SKMRandomTool(10 * mapX + mapY);
			for (int i = 0; i < 800; i++) {
				final int sx = rt.nextInt(20, 588);
				final int sy = rt.nextInt(20, 588);
				final int dx = rt.nextInt(-5, 5);
				final int dy = rt.nextInt(-5, 5);
				final int dl = rt.nextInt(-1, 1);
				g.setColor(new SKMColor(120 + dx, 115 + dy, 110 + dy, 80));
				g.fillOval(sx - 10, sy - 2, 20, dl + 2);
			}
			return;
			
		case 5:
			g.setGradient(new SKMLinearGradient(
				304, 304, 202, 152,
				new float[] { 0f, 1f }, 
				new SKMColor[] { 
					new SKMColor(200, 230, 250),
					new SKMColor(220, 250, 255) } ));
			
			g.fillRect(0, 0, 608, 608);
			g.setGradient(null);
			return;

		case 6:
			g.setColor(new SKMColor(220, 220, 130));
			g.fillRect(0, 0, 608, 608);
			
			// The grid of rounded squares is drawn in a frame rotated 45 degrees about the centre,
			// and the rotation is undone right after so later drawing is unrotated.
			g.rotate(Math.PI / 4.0, 304, 
				304);
			for (int y = -101; y < 608 + 101; y += 202) {
				for (int x = -101; x < 608 + 101; x += 202) {
					g.setColor(new SKMColor(240, 240, 150));
					g.fillRoundRect(x - 91, y - 91, 182, 182, 20, 20);
				}
			}
			g.rotate(-Math.PI / 4.0, 304, 
				304);
			
			final SKMImage[] imgs = SKMImageLoader.getInstance()
				.loadImages("back6.png", 0, 0, 42, 190)[0];
			imgs[0].setAlpha(70);
			imgs[1].setAlpha(70);
			// At each 202-pixel grid point the two back6.png frames are drawn turned -45 and +45
			// degrees about that point, each rotation reversed at once so the transform does not
			// build up.
			for (int x = -101; x < 608 + 101; x += 202) {
				for (int y = -101; y < 608 + 101; y += 202) {
					g.rotate(-Math.PI / 4.0, x, y);
					g.drawImage(imgs[1], x - 21, y - 95);
					g.rotate(Math.PI / 4.0, x, y);
					g.rotate(Math.PI / 4.0, x, y);
					g.drawImage(imgs[0], x - 21, y - 95);
					g.rotate(-Math.PI / 4.0, x, y);
				}
			}
			for (int i = 0; i < imgs.length; i++) {
				imgs[i].release();
			}
			return;

		case 7:
			g.setColor(new SKMColor(160, 40, 40));
			g.fillRect(0, 0, 608, 608);
			// Triangles follow a spiral: the angle runs from 360 to just under 4320 degrees in
			// 37-degree steps, and the radius is -5 times the angle in radians, so it grows as it
			// winds. For i = 360, a is about 6.28, the radius about -31.4 and alpha 10 + 18 = 28.
			for (int i = 360; i < 360 * 12; i += 37) {
				final double a = i * (Math.PI / 180.0);
				final double radius = a * -5.0;
				final double cx = 304.0 + radius * Math.cos(a);
				final double cy = 304.0 + radius * Math.sin(a);
				int[][] points = new int[][] {
					new int[] {40, -40, -40},
					new int[] {0, -30, 30}
				};
				// Each vertex of the template triangle (40, 0), (-40, -30), (-40, 30) is rotated
				// by a plus 30 degrees and moved to the spiral point; the rounded results
				// overwrite the template in place.
				for (int j = 0; j < points[0].length; j++) {
					final double sin = Math.sin(a + Math.PI / 6.0);
					final double cos = Math.cos(a + Math.PI / 6.0);
					final double rx = points[0][j] * cos - points[1][j] * sin;
					final double ry = points[0][j] * sin + points[1][j] * cos;
					points[0][j] = SKMUtil.toInt(cx + rx);
					points[1][j] = SKMUtil.toInt(cy + ry);
				}
				alpha = 10 + i / 20;
				if (255 < alpha) alpha = 255;
				g.setColor(new SKMColor(220, 50, 50, alpha));
				g.fillPolygon(points[0], points[1]);
			}
			return;
			
		case 8:
			// A 128-pixel tile of grey diagonal streaks is built once and stamped over the map on
			// a grid that starts at -16. Each copy gets random darkening, an outline and six
			// rivets.
			n = 16;
			int tileSize = n * 8;
			img = mainView.createSKMImage(tileSize, tileSize);
			SKMGraphics tileG = mainView.getDummyGraphics(img);
			final SKMRandomTool random = new SKMRandomTool(10 * mapX + mapY);
			// Lines run from (i, 0) to (0, i + 85), covering the tile with diagonal streaks whose
			// grey values start at 145.
			for (int i = 0; i < tileSize * 2; i++) {
				int red = 145 + random.nextInt(10);
				int green = 145 + random.nextInt(10);
				int blue = 145 + random.nextInt(10);
				if (255 < red) red = 255;
				else if (red < 0) red = 0;
				if (255 < green) green = 255;
				else if (green < 0) green = 0;
				if (255 < blue) blue = 255;
				else if (blue < 0) blue = 0;
				tileG.setColor(new SKMColor(red, green, blue));
				tileG.drawLine(i, 0, 0, i + tileSize * 2 / 3);
			}
			mainView.releaseDummyGraphics(tileG, img);
			for (int x = -n; x < 608; x += tileSize) {
				for (int y = -n; y < 608; y += tileSize) {
					g.drawImage(img, x, y);
					// The darkening alpha is drawn per tile from the same room-seeded generator,
					// after the streaks have used it.
					alpha = 20 + random.nextInt(30);
					g.setColor(new SKMColor(0, 0, 0, alpha));
					g.fillRect(x, y, tileSize, tileSize);
					g.drawRect(x, y, tileSize, tileSize);
					g.setColor(new SKMColor(120, 110, 110));
					g.fillOval(x + n / 2 - 3, y + n / 2 - 3, 6, 6);
					g.fillOval(x + n / 2 - 3, y + tileSize / 2 - 3, 6, 6);
					g.fillOval(x + n / 2 - 3, y + tileSize - n / 2 - 3, 6, 6);
					g.fillOval(x + tileSize - n / 2 - 3, y + n / 2 - 3, 6, 6);
					g.fillOval(x + tileSize - n / 2 - 3, y + tileSize / 2 - 3, 6, 6);
					g.fillOval(x + tileSize - n / 2 - 3, y + tileSize - n / 2 - 3, 6, 6);
				}
			}
			img.release();
			return;
			
		case 9:
			// back9.jpg is repeated to fill the map in steps of its own width and height.
			img = new SKMImage("back9.jpg");
			int dw = img.getWidth();
			int dh = img.getHeight();
			for (int x = 0; x < 608; x += dw) {
				for (int y = 0; y < 608 ; y += dh) {
					g.drawImage(img, x, y);
				}
			}
			img.release();
			// Room (1, 0) darkens its centre, lays a path of tiles along all four edges at 16 and
			// 592, and adds glow bands over them. Other rooms darken the edges and lay a cross of
			// tiles through the centre at 304.
			if (mapX == 1 && mapY == 0) {
				g.setGradient(new SKMRadialGradient(304, 304, 405,
					new float[] { 0f, 0.6f }, 
					new SKMColor[] { 
						new SKMColor(0, 0, 0, 130),
						new SKMColor(0, 0, 0, 0) } ));
				g.fillRect(0, 0, 608, 608);
				g.setGradient(null);
				for (int x = -32; x < 608 + 96; x += 96) {
					drawTile(g, x, 16, 96, 96, 2);
					drawTile(g, x, 592, 96, 96, 2);
				}
				for (int y = -32; y < 608 + 96; y += 96) {
					drawTile(g, 16, y, 96, 96, 2);
					drawTile(g, 592, y, 96, 96, 2);
				}
				g.setColor(new SKMColor(40, 50, 50));
				for (int x = -80; x < 608 + 96; x += 96) {
					for (int y = -80; y < 608 + 96; y += 96) {
						g.drawRect(x - 48, y - 48, 96, 96);
					}
				}
				// Each glow band is 192 pixels wide, transparent at both ends and brightest in the
				// middle; starting at -80 puts the middle at 16, on the edge tiles, and starting
				// at 496 puts it at 592.
				g.setGradient(new SKMLinearGradient(
					0f, -80f, 0, -80f + 96f * 2,
					new float[] { 0f, 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(255, 255, 140, 0),
						new SKMColor(255, 255, 150, 70),
						new SKMColor(255, 255, 140, 0) } ));
				g.fillRect(0, -80, 608, 96 * 2);
				g.setGradient(new SKMLinearGradient(
					0f, 496f, 0, 496f + 96f * 2,
					new float[] { 0f, 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(255, 255, 140, 0),
						new SKMColor(255, 255, 150, 70),
						new SKMColor(255, 255, 140, 0) } ));
				g.fillRect(0, 496, 608, 96 * 2);
				g.setGradient(new SKMLinearGradient(
					-80f, 0f, -80f + 96f * 2, 0,
					new float[] { 0f, 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(255, 255, 140, 0),
						new SKMColor(255, 255, 150, 70),
						new SKMColor(255, 255, 140, 0) } ));
				g.fillRect(-80, 0, 96 * 2, 608);
				g.setGradient(new SKMLinearGradient(
					496f, 0f, 496f + 96f * 2, 0,
					new float[] { 0f, 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(255, 255, 140, 0),
						new SKMColor(255, 255, 150, 70),
						new SKMColor(255, 255, 140, 0) } ));
				g.fillRect(496, 0, 96 * 2, 608);
				g.setGradient(null);
			} else {
				g.setGradient(new SKMRadialGradient(304, 304, 405,
					new float[] { 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(0, 0, 0, 0),
						new SKMColor(0, 0, 0, 150) } ));
				g.fillRect(0, 0, 608, 608);
				g.setGradient(null);
				for (int x = -32; x < 608 + 96; x += 96) {
					drawTile(g, x, 304, 96, 96, 2);
				}
				for (int y = -32; y < 608 + 96; y += 96) {
					drawTile(g, 304, y, 96, 96, 2);
				}
				g.setColor(new SKMColor(40, 50, 50));
				for (int x = -80; x < 608 + 96; x += 96) {
					for (int y = -80; y < 608 + 96; y += 96) {
						g.drawRect(x - 48, y - 48, 96, 96);
					}
				}
				// Here the bands start at 208, so their bright middle falls on 304, over the
				// central cross of tiles.
				g.setGradient(new SKMLinearGradient(
					0f, 208f, 0, 208f + 96f * 2,
					new float[] { 0f, 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(255, 255, 140, 0),
						new SKMColor(255, 255, 150, 70),
						new SKMColor(255, 255, 140, 0) } ));
				g.fillRect(0, 208, 608, 96 * 2);
				g.setGradient(new SKMLinearGradient(
					208f, 0f, 208f + 96f * 2, 0,
					new float[] { 0f, 0.5f, 1f }, 
					new SKMColor[] { 
						new SKMColor(255, 255, 140, 0),
						new SKMColor(255, 255, 150, 70),
						new SKMColor(255, 255, 140, 0) } ));
				g.fillRect(208, 0, 96 * 2, 608);
				g.setGradient(null);
			}
			return;
		}
	}
	
	/**
	 * Draws a square tile centred at (x, y) as four quadrants, each inset by tilesize on all
	 * sides, with vertical grooves every 2 * tilesize and horizontal ones every 11 pixels. With
	 * width 96 and tilesize 2, each quadrant is 44 pixels wide and the top-left one starts at x -
	 * 46.
	 */
	private static void drawTile(SKMGraphics g, int x, int y, int width, int height, int tilesize) {
		g.setColor(new SKMColor(200, 200, 100));
		g.fillRect(x - width / 2 + tilesize, y - height / 2 + tilesize,
			width / 2 - tilesize * 2, height / 2 - tilesize * 2);
		g.fillRect(x - width / 2 + tilesize, y + tilesize,
			width / 2 - tilesize * 2, height / 2 - tilesize * 2);
		g.fillRect(x + tilesize, y - height / 2 + tilesize,
			width / 2 - tilesize * 2, height / 2 - tilesize * 2);
		g.fillRect(x + tilesize, y + tilesize,
			width / 2 - tilesize * 2, height / 2 - tilesize * 2);
		g.setColor(new SKMColor(120, 120, 120));
		// Each groove is drawn in the left quadrants and again shifted by width / 2 into the right
		// ones; the horizontal loop below copies its lines downward by height / 2 the same way.
		for (int p = tilesize * 2; p < width / 2 - tilesize * 2; p += tilesize * 2) {
			int fx = x - width / 2 + tilesize + p;
			g.drawLine(fx, y - height / 2 + tilesize, fx, y - tilesize);
			g.drawLine(fx + width / 2, y - height / 2 + tilesize, fx + width / 2, y - tilesize);
			g.drawLine(fx, y + tilesize, fx, y + height / 2 - tilesize);
			g.drawLine(fx + width / 2, y + tilesize, fx + width / 2, y + height / 2 - tilesize);
		}
		for (int p = 11; p < height / 2 - tilesize * 2; p += 11) {
			int fy = y - height / 2 + tilesize + p;
			g.drawLine(x - width / 2 + tilesize, fy, x - tilesize, fy);
			g.drawLine(x + tilesize, fy, x + width / 2 - tilesize, fy);
			g.drawLine(x - width / 2 + tilesize, fy + height / 2, x - tilesize, fy + height / 2);
			g.drawLine(x + tilesize, fy + height / 2, x + width / 2 - tilesize, fy + height / 2);
		}
	}

	/**
	 * paint blocks on base map image
	 */
	public final void paintBlockLayer() {
		
		// Walls and minions are painted into mapImage itself, so they become part of the stored
		// room image; the list is left unchanged.
		final SKMGraphics g = SKM.getManager().getDummyGraphics(mapImage);
		for (int i = mBlocks.size() - 1; 0 <= i; i--) {
			final Block b = (Block) mBlocks.get(i);
			if (b != null && 
				(b.getBlockType() == 2 
					|| b.getBlockType() == 5)) {
				b.paint(g);
			}
		}
		SKM.getManager().releaseDummyGraphics(g, mapImage);
	}
	
	/**
	 * paint wall blocks and minions at the shifted position
	 */
	public final void drawBlocks(SKMGraphics g, int shiftX, int shiftY) {
		
		// A null mBlocks is allowed here, and only types 2 and 5 are drawn, through paintAt with
		// the given offset.
		if (mBlocks != null) {
			for (int i = mBlocks.size() - 1; 0 <= i; i--) {
				Block b = (Block) mBlocks.get(i);
				if (b.getBlockType() == 2) {
					((WallBlock) b).paintAt(g, shiftX, shiftY);
				} else if (b.getBlockType() == 5) {
					((Minion) b).paintAt(g, shiftX, shiftY);
				}
			}
		}
	}
	
	/**
	 * Advances the warning slide, where value = counter * 3 pixels. Nothing is drawn while value
	 * is 0 or less, and from counter 32 (value 96) on it reports the end.
	 */
	public final boolean slide(SKMGraphics g, int counter) {
		int value = SKMUtil.toInt(counter * 3.0);
		if (value <= 0) {
			return false;
		}
		boolean slideEnd = false;
		if (96 <= value) {
			slideEnd = true;
		}
		// Warnings are drawn on g on every call; on the final call they are also stamped into
		// mapImage so they remain after the slide.
		drawWarnings(g, value);
		if (slideEnd) {
			final SKMGraphics mapG = SKM.getManager().getDummyGraphics(mapImage);
			drawWarnings(mapG, value);
			SKM.getManager().releaseDummyGraphics(mapG, mapImage);
		}
		return slideEnd;
	}

	private final void drawWarnings(SKMGraphics g, int shift) {
		// draw warnings
		final int stage = SKM.getManager().getStage();
		final SKMImageLoader loader = SKMImageLoader.getInstance();
		for (int i = mBlocks.size() - 1; 0 <= i; i--) {
			final Block b = (Block) mBlocks.get(i);
			// Only type 4 blocks, which scroll leaves out of the map image, get warning tiles.
			if (b.getBlockType() == 4) {
				final int x2 = b.getX();
				final int y2 = b.getY();
				// A block outside the left and right edge columns slides horizontally: the three
				// copies sit at x - 80 + j * shift / 3, so at shift 96 their left edges are x -
				// 48, x - 16 and x + 16. A block in an edge column slides vertically the same way.
				if (32 <= x2 && x2 <= 576) { 
					// The sheet is loaded and released for every warning block on every call.
					// Frame 6 is used when the sheet has enough frames, otherwise frame 0.
					final SKMImage[] simgs = loader.loadImages(
						"block" + stage + ".png", 0, 0, 32, 32)[0];
					int tile = 0;
					if (6 < simgs.length) {
						tile = 6;
					}
					for (int j = 1; j <= 3; j++) {
						g.drawImage(simgs[tile], 
							x2 - 64 - 16 + j * shift / 3, 
							y2 - 16);
					}
					for (int j = 0; j < simgs.length; j++) {
						simgs[j].release();
					}
				} else {
					final SKMImage[] simgs = loader.loadImages(
						"block" + stage + ".png", 0, 0, 32, 32)[0];
					int tile = 0;
					// The vertical slide uses frame 10 under the same rule.
					if (10 < simgs.length) {
						tile = 10;
					}
					for (int j = 1; j <= 3; j++) {
						g.drawImage(simgs[tile], 
							x2 - 16, 
							y2 - 64 - 16 + j * shift / 3);
					}
					for (int j = 0; j < simgs.length; j++) {
						simgs[j].release();
					}
				}
			}
		}
	}

}
