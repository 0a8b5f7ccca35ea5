/*
 * Plays the stage intro: two halves of a pre-rendered title panel slide shut over the screen as it
 * was at construction, hold, then part to reveal the new stage, and finish starts its music. The
 * constructor captures that screen, renders the panel and builds two title strings matching its
 * labels. myRun moves through the close, door, hold and split phases on mCount, and myPaint draws
 * from the same phase and count. cleanUp releases both images.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.PlayerTank;
import tank3.StageMap;

public final class StageStartEvent extends EventBase
{
  /**
   * Stage music starts only here, looping, and is named from stage + 1, so stage 0 plays "stage1".
   */
  @Override
  public final void finish()
  {
    super.finish();
    SKM.getBgmPlayer().play("stage" + (SKM.getManager().getStage() + 1), true);
  }

  private final int closePhase = 0;
  private final int doorPhase = 1;
  private final int holdPhase = 2;
  private final int splitPhase = 3;

  /**
   * Pre-rendered title panel whose top and bottom halves drawStageImage places separately.
   */
  private SKMImage curtainImage;
  /**
   * Backdrop painted first in every phase.
   */
  private SKMImage snapshotImage;

  private SKMFlowString[] titleTexts;
  private final SKMRandomTool random = new SKMRandomTool();

  public StageStartEvent()
  {
    if (curtainImage == null)
    {
      MainView mainView = (MainView)SKM.getManager();
      snapshotImage = mainView.createSKMImage(608, 608);
      snapshotImage.copyView((MainView)SKM.getManager());
      SKMImage image = mainView.createSKMImage(608, 608);
      SKMGraphics g = mainView.getDummyGraphics(image);
      int v, r, gr, b;

      // Anti-diagonals from (i, 0) to (0, i) fill the panel. Brightness is 255 on i = 304 and
      // falls to 103 toward both corners (i = 0 gives 255 - 152), and each channel gets its own
      // offset from nextInt(-10, 10), clamped to 0..255.
      for (int i = 0; i < 1216; i++)
      {
        int dist = Math.abs(304 - i);
        if (304 < dist)
        {
          dist = 304;
        }
        v = 255 - dist / 2;

        r = v + random.nextInt(-10, 10);
        gr = v + random.nextInt(-10, 10);
        b = v + random.nextInt(-10, 10);
        r = 255 < r ? 255 : (r < 0 ? 0 : r);
        gr = 255 < gr ? 255 : (gr < 0 ? 0 : gr);
        b = 255 < b ? 255 : (b < 0 ? 0 : b);

        g.setColor(new SKMColor(r, gr, b));
        g.drawLine(i, 0, 0, i);
      }

      SKMColor lineColor = new SKMColor(110, 110, 110);
      g.setColor(new SKMColor(150, 150, 150));
      g.fillRect(0, 304 - 20, 608, 5);
      g.setColor(lineColor);
      g.fillRect(0, 304 + 15, 608, 5);

      SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 80);
      SKMColor foreColor = SKMColor.DARK_GRAY;
      g.setFont(font);
      g.setColor(foreColor);
      String text = "\"" + SKM.getI18N().getString("stage" + ((MainView)SKM.getManager()).getStage()) + "\"";

      int w = g.stringWidth(text);
      // The name is centred on x 347; "Stage" is centred on x 260 and then shifted left by a third
      // of the width difference, so a longer name pushes it further left.
      int x = 347 - w / 2;
      int y = 405;
      g.drawString(text, x, y);

      String stageString = "Stage";
      int sw = g.stringWidth(stageString);
      x = (260 - sw / 2);
      y = 304 - 72;
      x = x - (w - sw) / 3;
      g.drawString(stageString, x, y);

      // Copies of both labels at the same positions, so they can later drift away from the copies
      // baked into the panel.
      titleTexts = new SKMFlowString[2];
      titleTexts[0] = new SKMFlowString(font, stageString, false, x, y);
      titleTexts[1] = new SKMFlowString(font, text, false, 347 - w / 2, 405);
      for (int i = titleTexts.length - 1; i >= 0; i--)
      {
        titleTexts[i].setRGBs(foreColor.getRed(), foreColor.getGreen(), foreColor.getBlue(), 230, 0, 0, 6, 6, 6);
      }

      mainView.releaseDummyGraphics(g, image);
      curtainImage = image;
    }

    MainView mainView = (MainView)SKM.getManager();
    ((PlayerTank)mainView.getMine()).onStageStart();
    mainView.stopAllSounds();
    mainView.getBgmPlayer().stopAll();
    mainView.getBgmPlayer().reset();

    init();
    setPhase(closePhase);
  }

  @Override
  protected final void myRun()
  {
    // Titles move only in the hold and split phases.
    if (1 < mPhase)
    {
      for (int i = titleTexts.length - 1; i >= 0; i--)
      {
        titleTexts[i].move();
      }
    }
    if (mPhase == closePhase)
    {
      // The halves meet at mCount 51, since 51*6 = 306; the titles then get their drift and the
      // door sound plays.
      if (304 < mCount * 6)
      {
        setPhase(doorPhase);
        for (int i = titleTexts.length - 1; i >= 0; i--)
        {
          titleTexts[i].setSpeedXY(-0.5, -0.5, 16);
        }
        SKM.getManager().playSound("close_door");
      }
    }
    else if (mPhase == doorPhase)
    {
      if (10 < mCount)
      {
        setPhase(holdPhase);
      }
    }
    else if (mPhase == holdPhase)
    {
      if (200 < mCount)
      {
        setPhase(splitPhase);
        // The upper title rises and the lower one sinks 5 px per frame as the halves part.
        titleTexts[0].setSpeedXY(0.0, -5.0);
        titleTexts[1].setSpeedXY(0.0, 5.0);
        for (int i = titleTexts.length - 1; i >= 0; i--)
        {
          titleTexts[i].setRGBGrad(0, 0, 0, 8);
          titleTexts[i].setRGBLim(230, 0, 0, 0);
        }
      }
    }
    else if (mPhase == splitPhase)
    {
      // The gap opens 5 px per frame each way and passes 304 at mCount 62, since 61*5 = 305.
      if (304 < (mCount - 1) * 5)
      {
        finish();
      }
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g)
  {
    g.drawImage(snapshotImage, 0, 0);

    int x, y;
    if (mPhase == closePhase)
    {
      // mCount*6*3/2 is exactly 9*mCount, so the lattice edge moves 9 px per frame and the halves
      // 6; at mCount 0, dy is -304 and both halves are clipped away.
      x = 608 - mCount * 6 * 3 / 2;
      y = -304 + mCount * 6;
      drawCurtain(g, x);
      drawStageImage(g, y);
    }
    else if ((mPhase == doorPhase) || (mPhase == holdPhase))
    {
      drawStageImage(g, 0);
    }
    else if (mPhase == splitPhase)
    {
      x = 202 + mCount * 6 * 3 / 2;
      y = mCount * 5;
      // A band 2y tall centred on 304 shows the new map and its blocks between the parting halves,
      // while the lattice edges retreat from x 202.
      g.clipRect(0, 304 - y, 608, y << 1);
      StageMap map = (StageMap)SKM.getManager().getMap();
      map.paint(g, 0);
      map.drawBlocks(g, 0, 0);
      g.clearClip();
      drawCurtain(g, x);
      drawStageImage(g, -y);
    }

    if (mPhase > 0)
    {
      for (int i = titleTexts.length - 1; i >= 0; i--)
      {
        titleTexts[i].paint(g);
      }
    }
  }


  /**
   * Draws a diagonal lattice (cells 50 by 30) from edgeX to the right edge and a mirrored one from
   * the left edge to 608 - edgeX. Each has a 20 px edge strip. The caller's stroke is restored
   * afterwards.
   */
  static private void drawCurtain(SKMGraphics g, int edgeX)
  {
    int h = 304 * 2;

    g.saveStroke();
    g.setStroke(3.0F);
    g.setColor(new SKMColor(60, 40, 40));
    // Each cell has four strokes meeting near its centre and a short stroke joining the two
    // meeting points.
    for (int lx = edgeX; lx < 608; lx += 50)
    {
      for (int ly = 0; ly < 608; ly += 30)
      {
        g.drawLine(lx, ly, lx + 25, ly + 15 - 2);
        g.drawLine(lx + 50, ly, lx + 25, ly + 15 - 2);
        g.drawLine(lx, ly + 30, lx + 25, ly + 15 + 2);
        g.drawLine(lx + 50, ly + 30, lx + 25, ly + 15 + 2);
        g.drawLine(lx + 25 - 1, ly + 15 - 2, lx + 25, ly + 15 + 2);
      }
    }

    g.setColor(new SKMColor(60, 60, 60));
    g.fillRect(edgeX, 0, 20, h);
    g.setColor(new SKMColor(80, 60, 60));
    // The mirrored lattice steps left from 50 px inside its edge until it passes the left border.
    int lx = 608 - edgeX;
    for (int x = lx - 50; -50 < x; x -= 50)
    {
      for (int ly = 0; ly < 608; ly += 30)
      {
        g.drawLine(x, ly, x + 25, ly + 15 - 2);
        g.drawLine(x + 50, ly, x + 25, ly + 15 - 2);
        g.drawLine(x, ly + 30, x + 25, ly + 15 + 2);
        g.drawLine(x + 50, ly + 30, x + 25, ly + 15 + 2);
        g.drawLine(x + 25 - 1, ly + 15 - 2, x + 25, ly + 15 + 2);
      }
    }
    g.setColor(new SKMColor(80, 80, 80));
    g.fillRect(lx - 20, 0, 20, h);
    g.restoreStroke();
  }

  private void drawStageImage(SKMGraphics g, int dy)
  {
    // With dy = -100 the top shows image rows 100..303 at screen 0..203 and the bottom shows rows
    // 304..507 at 404..607; dy = 0 shows the whole panel.
    g.clipRect(0, 0, 608, 304 + dy);
    g.drawImage(curtainImage, 0, dy);
    g.clearClip();
    g.clipRect(0, 304 - dy, 608, 304 + dy);
    g.drawImage(curtainImage, 0, -dy);
    g.clearClip();
  }

  @Override
  public final void cleanUp()
  {
    super.cleanUp();
    // Each image is released once and nulled, so a repeat cleanUp skips it.
    if (snapshotImage != null)
    {
      snapshotImage.release();
      snapshotImage = null;
    }
    if (curtainImage != null)
    {
      curtainImage.release();
      curtainImage = null;
    }
  }
}
