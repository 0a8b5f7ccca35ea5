/*
 * Runs the end-of-stage sequence: the constructor grants the stage rewards once, myRun advances a
 * three-phase timeline on mCount, and myPaint draws what the current phase needs. Phase 0 plays
 * the clear jingle, shrinks a rotating square window over the stage and stacks title copies. Phase
 * 1 fades in the reward list, and phase 2 fades to black and hands control back to the manager.
 * The reward fields are written only in the constructor and only read by myPaint.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMPolygon;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.PlayerTank;

public final class StageEndEvent extends EventBase
{
  /**
   * Stops and resets the music player so the clear jingle does not run on after the event.
   */
  @Override
  public final void finish()
  {
    super.finish();
    MainView mainView = (MainView)SKM.getManager();
    mainView.getBgmPlayer().stopAll();
    mainView.getBgmPlayer().reset();
  }

  private final SKMFont titleFont;
  private final SKMFont bodyFont;

  private String normalTitle;
  private String clearTitle;
  private String upgradedText;
  private String trophyLabel;
  private String energyUpText;
  private String laserText;

  /**
   * Never painted; its colour, advanced by move() in myPaint, tints the final-stage banner.
   */
  private SKMFlowString titleText;
  /**
   * Filled from slot 29 down to slot 0; slot 0 is the copy kept for phases 1 and 2.
   */
  private SKMFlowString[] messageTexts;
  /**
   * Centre-to-corner distance of the rotating square window.
   */
  private double wipeRadius;
  private int phaseTime;

  private boolean laserAvailable;
  private boolean upgraded;
  private String weaponName;
  private int energyGained;

  public StageEndEvent()
  {
    titleFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 28);
    bodyFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22);

    titleText = new SKMFlowString();
    titleText.rainbowOK(true);
    titleText.setRGBGrad(4,4,4);

    String[] keys = {"StageEndEvent.title", "StageEndEvent.clear",
                     "StageEndEvent.upgraded", "StageEndEvent.trophy",
                     "StageEndEvent.energyMaxUp", "StageEndEvent.raserAvailable"};
    String[] strs = new String[keys.length];
    for (int i = strs.length - 1; i >= 0; i--)
    {
      strs[i] = SKM.getI18N().getString(keys[i]);
    }
    normalTitle = strs[0];
    clearTitle = strs[1];
    upgradedText = strs[2];
    trophyLabel = strs[3];
    energyUpText = strs[4];
    laserText = strs[5];

    MainView mainView = (MainView)SKM.getManager();
    int stage = mainView.getStage();
    PlayerTank tank = (PlayerTank)mainView.getMine();

    // Only stages 0 to 4 carry a weapon reward (stage 1 maps to weapon 4, for example), and it is
    // applied only if the current tank is the one findByWeapon returns for that weapon.
    if (stage < 5)
    {
      int[] weaponByStage = {2, 4, 0, 3, 1};
      int weaponNo = weaponByStage[stage];
      if (tank == PlayerTank.findByWeapon(weaponNo))
      {
        upgraded = tank.upgradeWeapon(true);
        if (upgraded)
        {
          weaponName = PlayerTank.getWeaponName(weaponNo);
          // Checked only after a successful upgrade, so the laser line never shows without the
          // upgrade line.
          if (PlayerTank.isLaserAvailable())
          {
            laserAvailable = true;
          }
        }
      }
    }

    mainView.markStageCleared(stage);

    if (!MainView.isFinalStage(stage))
    {
      energyGained = tank.increaseMaxEnergy();
    }
    tank.onStageCleared();

    messageTexts = new SKMFlowString[30];

    init();
    setPhase(0);
  }

  @Override
  protected final void myRun()
  {
    // Copies start moving after frame 150 of phase 0 and move every frame in later phases.
    if ((150 < mCount) || (mPhase != 0))
    {
      for (int i = 0; i < messageTexts.length; i++)
      {
        if (messageTexts[i] != null)
        {
          messageTexts[i].move();
        }
      }
    }
    MainView mainView = (MainView)SKM.getManager();
    if (mPhase == 0)
    {
      if (mCount == 1)
      {
        mainView.getBgmPlayer().stopAll();
        mainView.getBgmPlayer().play("clear", false);
      }
      // Frames 150 to 179 fill one slot each, counting down: mCount 150 gives index 29 at x 536,
      // and mCount 179 gives index 0 at x 304.
      if ((150 <= mCount) && (mCount < 150 + messageTexts.length))
      {
        String text;
        if (MainView.isFinalStage(mainView.getStage()))
        {
          text = clearTitle;
        }
        else
        {
          text = normalTitle;
        }
        int index = 150 + messageTexts.length - mCount - 1;
        messageTexts[index] = new SKMFlowString(
          new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 58), text, true, 304 + (index << 3), 202);
        messageTexts[index].setRGB(255, 255, 255, 255);
        // Only slot 0 gets the blue shadow; the rest get a colour limit with zero alpha.
        if (index == 0)
        {
          messageTexts[index].shadeOK(true);
          messageTexts[index].setShadeColor(SKMColor.BLUE.brighter());
          messageTexts[index].setShadeLocation(3, 3);
        }
        else
        {
          messageTexts[index].setRGBLim(255, 255, 255, 0);
        }
      }
      // 456 - mCount*7/4 in integer steps. It reaches 0 at mCount 261, after slot 0 exists (frame
      // 179), so messageTexts[0] below is never null.
      wipeRadius = SKMUtil.toInt(304 * 1.5) - mCount * 7 / 4;
      // Once the window has closed, slot 0 starts rising and phase 1 begins; the return skips the
      // rest of the frame.
      if (wipeRadius <= 0)
      {
        messageTexts[0].setSpeedXY(0.0, -3.0, 20);
        setPhase(1);
        return;
      }
    }
    else if (mPhase == 1)
    {
      // mPhase is set directly, so phaseTime starts at 1 and carries the count on through phase 2.
      if (500 < mCount)
      {
        phaseTime = mCount - 500;
        mPhase = 2;
        return;
      }
    }
    else if (mPhase == 2)
    {
      phaseTime++;
      // After 200 frames the manager goes to phase 4 following the final stage, otherwise to phase
      // 1.
      if (200 < phaseTime)
      {
        if (MainView.isFinalStage(mainView.getStage()))
        {
          SKM.getManager().setPhase(4);
        }
        else
        {
          SKM.getManager().setPhase(1);
        }
        finish();
      }
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g)
  {
    MainView mainView = (MainView)SKM.getManager();
    if (mPhase == 0)
    {
      if (mCount <= 1)
      {
        SKM.getManager().getMap().paint(g, mCount);
        mainView.getMine().paint(g);
      }
      else
      {
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, 608, 608);

        // rotating square that shrinks over the stage view
        int[] xs = new int[4];
        int[] ys = new int[4];
        for (int i = 0; i < 4; i++)
        {
          // Corners sit at 45, 135, 225 and 315 degrees plus one degree per frame, wipeRadius from
          // (304, 304); at mCount 100 that radius is 281.
          double angle = Math.PI / 4 + Math.PI * i / 2 + mCount * (Math.PI / 180);
          xs[i] = SKMUtil.toInt(wipeRadius * Math.cos(angle)) + 304;
          ys[i] = SKMUtil.toInt(wipeRadius * Math.sin(angle)) + 304;
        }
        g.clip(new SKMPolygon(xs, ys));

        mainView.getMap().paint(g, mCount);
        mainView.getMine().paint(g);

        g.clearClip();
        // Painted from slot 29 down so slot 0 ends on top.
        for (int i = messageTexts.length - 1; i >= 0; i--)
        {
          if (messageTexts[i] != null)
          {
            messageTexts[i].paint(g);
          }
        }
      }
    }
    else if ((mPhase == 1) || (mPhase == 2))
    {
      // Alpha rises 2 per frame and caps at 255 from mCount 128; mCount 40 gives 80.
      int a = 255 < (mCount << 1) ? 255 : (mCount << 1);
      if ((mPhase == 1) && (a < 255))
      {
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, 608, 608);
      }
      messageTexts[0].paint(g);
      SKMColor messageColor = new SKMColor(255, 255, 255, a);
      SKMColor lineColor = new SKMColor(150, 150, 150, a);

      int y = 260;

      // On the final stage the banner appears from frame 55 of phase 1.
      if (MainView.isFinalStage(mainView.getStage()) && ((mPhase == 2) || (54 < mCount)))
      {
        g.setColor(titleText.getColor());
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 48));
        g.drawCenteringString("Mission Complete!!", 304, 260);
      }

      // Rows stack 44 px apart from y 260: with energy and an upgrade, the heading is at 260,
      // energy at 304, the weapon at 348 and the laser line at 392.
      if ((energyGained > 0) || upgraded)
      {
        String text = trophyLabel;
        g.setFont(titleFont);
        g.drawShadowString(text, 90, y, messageColor, lineColor, 2);
        int w = g.stringWidth(text);
        g.setColor(lineColor);
        g.drawLine(90, y + 3, w + 90, y + 3);
        y += 44;
      }
      if (energyGained > 0)
      {
        g.setFont(bodyFont);
        String text = energyUpText;
        g.setColor(messageColor);
        g.drawString(text, 190, y);
        y += 44;
      }
      if (upgraded)
      {
        g.setFont(bodyFont);
        String text = "\"" + weaponName + "\" " + upgradedText;
        g.setColor(messageColor);
        g.drawString(text, 190, y);
        y += 44;
      }
      if (laserAvailable)
      {
        g.setFont(bodyFont);
        String text = laserText;
        g.setColor(messageColor);
        g.drawString(text, 190, y);
      }

      if (mPhase == 2)
      {
        // Opaque from phaseTime 128, well before the hand-off at 201.
        a = 255 < (phaseTime << 1) ? 255 : (phaseTime << 1);
        g.setColor(new SKMColor(0, 0, 0, a));
        g.fillRect(0, 0, 608, 608);
      }
    }
    titleText.move();
  }
}
