/*
 * Runs a two-step menu: the player turns a ring of stages for one of three levels, then picks a
 * machine shown over a darkened snapshot of that ring. The constructor loads strings and images
 * and starts a fade-in. Each myRun call moves the phase on once mCount reaches a phase's limit.
 * keyPressed only acts in the two selecting phases and routes to decide, cancel or moveCursor.
 * myPaint draws the machine screen or the ring screen depending on the phase. Level, machine and
 * ring angles are static, so they carry over to the next instance until resetSelection clears
 * them.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.PlayerTank;

public final class StageSelectScene extends EventBase {

  private SKMFont m_font;

  private String modeLabel;

  /**
   * Phase flow: fade-in leads to stage select, which goes to rotate or level fade-out and back.
   * Decide leads to machine select, which goes to machine move and back. Quit returns to stage
   * select.
   */
  private final int PHASE_FADEIN = 0;
  private final int PHASE_SELECTSTAGE = 1;
  private final int PHASE_ROTATE = 2;
  private final int PHASE_FADEOUT = 3;
  private final int PHASE_DECIDE = 4;
  private final int PHASE_SELECTMACHINE = 5;
  private final int PHASE_MOVEMACHINE = 6;
  private final int PHASE_QUIT = 7;

  private final int DIFFICULTY_EASY = 0;
  private final int DIFFICULTY_NORMAL = 1;
  private final int DIFFICULTY_HARD = 2;

  /**
   * Static, so the chosen level and machine survive this scene being rebuilt; 0 to 2 and 0 to 5.
   */
  private static int m_difficultyIndex = 0;
  private static int m_machineIndex = 0;

  private final int SCROLL_LIMIT = 15;
  /**
   * Ring angles in degrees, one per level, each kept within 0 to 360 by the rotate phase.
   */
  private static double m_angle0 = 0.0D;
  private static double m_angle1 = 0.0D;
  private static double m_angle2 = 0.0D;

  private SKMImage[] m_stageImages;
  private SKMImage m_machineImages[];
  private SKMImage[] m_backImage;
  private int m_previousDifficultyIndex;
  private int m_previousMachineIndex;
  /**
   * True after the left key; in the rotate phase the current level's angle grows while this is
   * true and shrinks while it is false.
   */
  private boolean m_bForward;
  /**
   * True after the right key, so the new machine slides in from the right and the old one leaves
   * to the left.
   */
  private boolean m_bRight;
  private SKMFlowString m_rainbowString;
  private String m_title;
  private String m_select;
  private String m_save;
  private String m_selectTitle;
  private String m_select2;
  private String m_back2;
  private String m_mineName;
  private String m_energyName;
  private String m_speedName;
  private String m_chargeName;
  private String m_boosterName;
  private String m_weaponName;
  private String m_stage[];
  private String m_weaponNames[];
  private final int FADE_IN_TIME = 10;
  private final int FADE_OUT_TIME = 10;
  private final int PHASE_TIME = 10;
  private final int ROTATE_TIME = 10;
  /**
   * Set once the stage BGM has started; later fade-ins then run twice as fast.
   */
  private boolean m_flgBgm;
  /**
   * Darkened snapshot of the stage screen, taken in decide() and drawn behind every machine-screen
   * phase.
   */
  private SKMImage m_decideImage;


  /**
   * Returns the static selection to easy, first machine and all ring angles at zero; creating a
   * new scene alone keeps the old values.
   */
  public static void resetSelection() {
    m_difficultyIndex = 0;
    m_machineIndex = 0;
    m_angle0 = 0.0D;
    m_angle1 = 0.0D;
    m_angle2 = 0.0D;
  }


  public StageSelectScene() {
    m_rainbowString = new SKMFlowString();
    m_rainbowString.rainbowOK(true);
    m_rainbowString.setRGBGrad(8, 8, 8);
    m_font = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 40);
    String s[] = {
        "StageSelectEvent.stage_select", "StageSelectEvent.decide_stage",
        "StageSelectEvent.machine_select",
        "StageSelectEvent.decide_machine",
        "StageSelectEvent.back_to_stage_select",
        "StageSelectEvent.save", "StageSelectEvent.machine_name",
        "StageSelectEvent.energy", "StageSelectEvent.speed",
        "StageSelectEvent.charge", "StageSelectEvent.booster",
        "StageSelectEvent.weapon", "OpeningEvent.easy",
        "OpeningEvent.normal", "OpeningEvent.hard",
        "OpeningEvent.special", "openBracket", "closeBracket",
        "OpeningEvent.mode"
    };
    SKMI18N i18n = SKM.getI18N();
    String bunAry[] = new String[s.length];
    // The loop fills bunAry with the localized text for the key at the same index in s, so the
    // indices read below follow the order of s.
    for (int i = bunAry.length - 1; i >= 0; i--)
      bunAry[i] = i18n.getString(s[i]);

    m_title = bunAry[0];
    m_select = bunAry[1];
    m_selectTitle = bunAry[2];
    m_select2 = bunAry[3];
    m_back2 = bunAry[4];
    m_save = bunAry[5];
    m_mineName = bunAry[6];
    m_energyName = bunAry[7];
    m_speedName = bunAry[8];
    m_chargeName = bunAry[9];
    m_boosterName = bunAry[10];
    m_weaponName = bunAry[11];
    // Level 0 uses the easy text (12), level 1 the normal text (13), level 2 the special text
    // (15), each wrapped in the bracket texts around the mode word.
    switch(((MainView)SKM.getManager()).getTankLevel()) {
    case 0:
      modeLabel = bunAry[16] + bunAry[12] + bunAry[18] + bunAry[17];
      break;
    case 1:
      modeLabel = bunAry[16] + bunAry[13] + bunAry[18] + bunAry[17];
      break;
    case 2:
      modeLabel = bunAry[16] + bunAry[15] + bunAry[18] + bunAry[17];
    }
    m_stage = new String[10];
    for (int j = 0; j < m_stage.length; j++)
      m_stage[j] = i18n.getString("stage" + j);

    // two weapon names per machine; the last machine has only one
    m_weaponNames = new String[11];
    for (int k = 0; k < 6; k++) {
      m_weaponNames[k << 1] = i18n.getString("mine" + k + ".weapon0");
      if(k < 5)
        m_weaponNames[(k << 1) + 1] = i18n.getString("mine" + k + ".weapon1");
    }

    // -1 means no level is fading out, so drawLevelLabel gives no label the fading-out alpha.
    m_previousDifficultyIndex = -1;
    SKMImageLoader iml = SKMImageLoader.getInstance();
    // Indexed by stage number 0 to 9 when the ring is painted.
    m_stageImages = iml.loadImages("stage.png", 0, 0, 80, 80)[0];
    m_machineImages = new SKMImage[6];
    for (int l = 0; l < m_machineImages.length; l++)
      m_machineImages[l] = new SKMImage("cg_mine" + l + ".png");

    // Three copies of the floor image; 1 and 2 are shrunk so higher levels, drawn higher up, look
    // farther away.
    m_backImage = new SKMImage[3];
    for (int l = 0; l < 3; l++)
      m_backImage[l] = new SKMImage("stage_select_floor.png");

    m_backImage[1].resize(400, 246);
    m_backImage[2].resize(280, 172);
    init();
    setPhase(PHASE_FADEIN);
  }

  protected final void myRun() {
    if (mPhase == PHASE_FADEIN) {
      // The first fade-in ends once mCount * 8 passes 254, that is, at mCount 32. After the BGM
      // has started the factor is 16, so it ends at mCount 16.
      if ((mCount << 3) * (m_flgBgm ? 2 : 1) > 254) {
        setPhase(PHASE_SELECTSTAGE);
        if (!m_flgBgm) {
          SKM.getBgmPlayer().play("select_stage", true);
          m_flgBgm = true;
        }
      }
    } else if (mPhase == PHASE_FADEOUT) {
      // Ends the level cross-fade after mCount passes 15; clearing the previous index stops the
      // old label from being drawn faded.
      if (mCount > SCROLL_LIMIT) {
        m_previousDifficultyIndex = -1;
        setPhase(PHASE_SELECTSTAGE);
      }
    } else if (mPhase == PHASE_ROTATE) {
      // Each step is one tenth of a stage slot, in step with ROTATE_TIME: 7.2 of 72 on easy (5
      // stages), 9 of 90 on normal (4 stages), 36 of 360 on hard (1 stage). Angles are wrapped
      // into 0-360; exactly 360 is kept and folded back by the modulo in selectedStageIndex().
      if(m_difficultyIndex == DIFFICULTY_EASY) {
        if(m_bForward) {
          m_angle0 += 7.2D;
          if(m_angle0 > 360.0D)
            m_angle0 -= 360.0D;
        } else {
          m_angle0 -= 7.2D;
          if(m_angle0 < 0.0D)
            m_angle0 += 360.0D;
        }
      } else if(m_difficultyIndex == DIFFICULTY_NORMAL) {
        if(m_bForward) {
          m_angle1 += 9.0D;
          if(m_angle1 > 360.0D)
            m_angle1 -= 360.0D;
        } else {
          m_angle1 -= 9.0D;
          if(m_angle1 < 0.0D)
            m_angle1 += 360.0D;
        }
      } else if(m_difficultyIndex == DIFFICULTY_HARD) {
        if(m_bForward) {
          m_angle2 += 36.0D;
          if(m_angle2 > 360.0D)
            m_angle2 -= 360.0D;
        } else {
          m_angle2 -= 36.0D;
          if(m_angle2 < 0.0D)
            m_angle2 += 360.0D;
        }
      }
      if (mCount == ROTATE_TIME - 1)
        setPhase(PHASE_SELECTSTAGE);
    } else if (mPhase == PHASE_DECIDE) {
      if (mCount == PHASE_TIME)
        setPhase(PHASE_SELECTMACHINE);
    } else if (mPhase == PHASE_MOVEMACHINE) {
      if (mCount == PHASE_TIME)
        setPhase(PHASE_SELECTMACHINE);
    } else if (mPhase == PHASE_QUIT) {
      if (mCount == PHASE_TIME)
        setPhase(PHASE_SELECTSTAGE);
    }
    m_rainbowString.move();
  }

  /**
   * Returns true only for keys handled in a selecting phase; during animations every key is
   * refused.
   */
  public final boolean keyPressed(int keyCode, boolean isDecide, boolean isArrow, boolean isShift) {
    if (mPhase == PHASE_SELECTSTAGE || mPhase == PHASE_SELECTMACHINE) {
      MainView manager = (MainView)SKM.getManager();
      if (manager.isDecideKey(keyCode)) {
        decide();
      } else if (manager.isCancelKey(keyCode)) {
        cancel();
      } else if (manager.isUpKey(keyCode)) {
        moveCursor(6);
      } else if (manager.isDownKey(keyCode)) {
        moveCursor(2);
      } else if (manager.isLeftKey(keyCode)) {
        moveCursor(4);
      } else if (manager.isRightKey(keyCode)) {
        moveCursor(0);
      } else {
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

  // dir: 0 = right, 2 = down, 4 = left, 6 = up
  private void moveCursor(final int dir) {
    MainView manager = (MainView)SKM.getManager();
    if (mPhase == PHASE_SELECTSTAGE) {
        switch (dir) {
        case 0:
          m_bForward = false;
          setPhase(PHASE_ROTATE);
          manager.playSound("select");
          break;
        case 4:
          m_bForward = true;
          setPhase(PHASE_ROTATE);
          manager.playSound("select");
          break;
        case 6:
          // Up moves to a harder level only once isLevelOpen() allows it; down is always allowed
          // above easy.
          if (m_difficultyIndex != DIFFICULTY_HARD) {
            if (isLevelOpen(m_difficultyIndex + 1)) {
              m_previousDifficultyIndex = m_difficultyIndex;
              m_difficultyIndex++;
              setPhase(PHASE_FADEOUT);
              manager.playSound("select");
            } else
              manager.playSound("beep");
          } else
            manager.playSound("beep");
          break;
        case 2:
          if (m_difficultyIndex != DIFFICULTY_EASY) {
            m_previousDifficultyIndex = m_difficultyIndex;
            m_difficultyIndex--;
            setPhase(PHASE_FADEOUT);
            manager.playSound("select");
          } else {
            manager.playSound("beep");
          }
          break;
        }
    } else if(mPhase == PHASE_SELECTMACHINE){
      // The last selectable machine is 5 once the extra machine is unlocked, otherwise 4.
      int lastIndex = 6 - (PlayerTank.isExtraMachineUnlocked() ? 1 : 2);
      switch (dir) {
      case 0:
        // The old index is kept so the slide animation can draw both machines. Example: locked,
        // index 4, right gives 5 > 4, so it wraps to 0.
        m_previousMachineIndex = m_machineIndex;
        m_machineIndex++;
        if(m_machineIndex > lastIndex)
          m_machineIndex = 0;
        m_bRight = true;
        setPhase(PHASE_MOVEMACHINE);
        manager.playSound("select");
        break;
      case 4:
        m_previousMachineIndex = m_machineIndex;
        m_machineIndex--;
        if(m_machineIndex < 0)
          m_machineIndex = lastIndex;
        m_bRight = false;
        setPhase(PHASE_MOVEMACHINE);
        manager.playSound("select");
        break;
      }
    }
  }

  private void decide() {
    MainView manager = (MainView)SKM.getManager();
    if (mPhase == PHASE_SELECTSTAGE) {
      // Releases the image from an earlier decision before a new one is made.
      if (m_decideImage != null) {
        m_decideImage.release();
        m_decideImage = null;
      }
      // keep a darkened snapshot of the stage screen as the machine screen background
      m_decideImage = manager.createSKMImage(608, 608);
      // Paints the current stage screen into the manager's graphics, darkens it with alpha 180,
      // then copies the view into the image. The order matters: copying first would keep an
      // undarkened frame.
      SKMGraphics g2 = manager.getSKMGraphics();
      myPaint(g2);
      g2.setColor(new SKMColor(0, 0, 0, 180));
      g2.fillRect(0, 0, 608, 608);
      m_decideImage.copyView(manager);
      setPhase(PHASE_DECIDE);
      manager.playSound("decide");
    } else if(mPhase == PHASE_SELECTMACHINE) {
      // The stage number comes from the ring angle through selectedStageIndex().
      manager.setPlayer(m_machineIndex);
      manager.setStage(selectedStageIndex());
      finish();
    }
  }

  private void cancel() {
    if(mPhase == PHASE_SELECTMACHINE) {
      setPhase(PHASE_QUIT);
    } else if(mPhase == PHASE_SELECTSTAGE) {
      MainView manager = (MainView)SKM.getManager();
      // Outside an application, cancel on the stage screen does nothing. In an application the
      // save event is pushed and the fade-in restarts, shortened if the BGM already runs.
      if(manager.isApplication()) {
        SKM.getManager().getEventManager().setEvent(new SaveEvent());
        setPhase(PHASE_FADEIN);
      }
    }
  }

  protected final void myPaint(SKMGraphics g) {
    if (mPhase == PHASE_SELECTMACHINE || mPhase == PHASE_DECIDE
        || mPhase == PHASE_MOVEMACHINE || mPhase == PHASE_QUIT) {
      g.drawImage(m_decideImage, 0, 0);
      g.setColor(new SKMColor(0, 0, 0, 160));
      g.fillRect(0, 0, 608, 608);
      // Height of the light band around y 304. In the decide phase, i = mCount - 10 gives 500 -
      // 5*i*i: 0 at mCount 0, 375 at 5 and 500 at 10. In quit, integer math gives 500 at 0, 250 at
      // 5 and 0 at 10.
      int bandwidth = 500;
      if (mPhase == PHASE_DECIDE) {
        int i = mCount - PHASE_TIME;
        bandwidth -= 5 * i * i;
      } else if (mPhase == PHASE_QUIT) {
        bandwidth -= SKMUtil.toInt(bandwidth * mCount / PHASE_TIME);
      }
      // With a zero band only the darkened snapshot is shown.
      if (bandwidth == 0)
        return;
      float []af = {0.8F, 0.95F, 1.0F};
      SKMColor []csca = {
          new SKMColor(0, 0, 0, 120), new SKMColor(255, 255, 255, 120),
          new SKMColor(255, 255, 255, 180)
      };
      // Each half runs from the centre line to its edge, so with stops at 0.8, 0.95 and 1.0 the
      // band is dark in the middle and light at its top and bottom.
      g.setGradient(new SKMLinearGradient(304.0F, 304.0F, 304.0F, -bandwidth / 2 + 304, af, csca));
      g.fillRect(0, -bandwidth / 2 + 304, 608, bandwidth / 2);
      g.setGradient(new SKMLinearGradient(304.0F, 304.0F, 304.0F, bandwidth / 2 + 304, af, csca));
      g.fillRect(0, 304, 608, bandwidth / 2);

      g.setGradient(null);
      if (mPhase == PHASE_DECIDE || mPhase == PHASE_QUIT)
        return;
      g.setFont(m_font);
      g.setColor(SKMColor.RED.darker());
      // Drawn first in dark red 4 px right and down, then in white, to make a shadow 70 px below
      // the band's top.
      g.drawCenteringString(m_selectTitle, 308, -bandwidth / 2 + 304 + 70 + 4);
      g.setColor(SKMColor.WHITE);
      g.drawCenteringString(m_selectTitle, 304, -bandwidth / 2 + 304 + 70);

      int wid = m_machineImages[m_machineIndex].getWidth() / 2;
      int hei = m_machineImages[m_machineIndex].getHeight() / 2;
      if (mPhase == PHASE_MOVEMACHINE) {
        // 414 / 10 gives 41 px per count. The new machine starts 410 px off its rest point and
        // reaches it at mCount 10, while the old one moves off by the same amount.
        int w = m_bRight ? -1 : 1;
        w *= 414 / PHASE_TIME;
        int m = mCount;
        int wid0 = m_machineImages[m_previousMachineIndex].getWidth() / 2;
        int hei0 = m_machineImages[m_previousMachineIndex].getHeight() / 2;
        g.drawImage(m_machineImages[m_machineIndex], 194 - wid - w * PHASE_TIME + w * m, 339 - hei);
        g.drawImage(m_machineImages[m_previousMachineIndex], 194 - wid0 + w * m, 339 - hei0);
      } else {
        g.drawImage(m_machineImages[m_machineIndex], 194 - wid, 339 - hei);
      }

      String info[] = {
          m_mineName, m_energyName, m_speedName,
          m_chargeName, m_boosterName, m_weaponName
      };
      PlayerTank p = PlayerTank.getTank(m_machineIndex);
      // The energy entry is empty because row 1 is drawn apart below. The weapon index is machine
      // * 2, plus 1 with a second weapon; machine 2 with one gives 5.
      String data[] = {
          PlayerTank.getMachineName(m_machineIndex), "", p.getSpeed() + "",
          p.getCharge() + "", p.getBooster() + "",
          m_weaponNames[(m_machineIndex << 1) + (p.hasSecondWeapon() ? 1 : 0)]
      };
      // values drawn in rainbow colors
      boolean rainbow[] = {
          false, false, p.getSpeed() == 3.0D,
          p.getCharge() == 2.0D, p.getBooster() == 3.0D,
          m_machineIndex == 5 || p.hasSecondWeapon()
      };

      int x = 0;
      g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 14));
      for (int k = 0; k < info.length; k++) {
        if (x < g.stringWidth(info[k]))
          x = g.stringWidth(info[k]);
      }

      // Rows sit 26 px apart from y 260, so row 1 (energy) is at 286, matching energyY. Values are
      // right-aligned at x 568.
      for (int l = 0; l < info.length; l++) {
        int labelX = 364;
        int rowY = 260 + l * 26;
        g.setColor(SKMColor.WHITE);
        g.drawString(info[l], labelX, rowY);
        if (l != 1) {
          if (rainbow[l])
            g.setColor(m_rainbowString.getColor());
          g.drawString(data[l], 568 - g.stringWidth(data[l]), rowY);
        }
      }

      String energy_s[] = {
          p.getMaxEnergy() + "", " / ", p.getEnergy() + ""
      };
      // Right-aligned at 568 as "current / max".
      int maxX = 568 - g.stringWidth(energy_s[0]);
      int currentX = (maxX - g.stringWidth(energy_s[1])) - g.stringWidth(energy_s[2]);
      int energyY = 286;
      // Current energy turns red at 10% or less and yellow at 30% or less. Example: 50 of 600 is
      // about 0.083, so red.
      double ratio = (double)p.getEnergy() / p.getMaxEnergy();
      if (ratio <= 0.1D)
        g.setColor(SKMColor.RED);
      else if (ratio <= 0.3D)
        g.setColor(SKMColor.YELLOW);
      else
        g.setColor(SKMColor.WHITE);
      g.drawString(energy_s[2], currentX, energyY);
      g.setColor(SKMColor.WHITE);
      g.drawString(energy_s[1], (maxX - g.stringWidth(energy_s[1])), energyY);
      if (p.getMaxEnergy() == 600)
        g.setColor(m_rainbowString.getColor());
      else
        g.setColor(SKMColor.WHITE);
      g.drawString(energy_s[0], maxX, energyY);

      g.setColor(SKMColor.WHITE);
      g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
      // With the full band, y0 is 514. The key letters line up after the wider of the two labels.
      int x0 = 6, y0 = 304 + bandwidth / 2 - 40;
      int wd = Math.max(g.stringWidth(m_select2), g.stringWidth(m_back2));
      g.drawString((m_select2), x0, (y0 - 16) - 8 - 2);
      g.drawString(": Z", wd + x0 + 2, (y0 - 16) - 8 - 2);
      g.drawString(m_back2, x0, y0 - 8);
      g.drawString(": X", wd + x0 + 2, y0 - 8);

      // Triangle with its tip 16 px out and a half-height of bandwidth / 8 (62 px for a 500 band).
      // It is placed at x 588 pointing right and mirrored at x 20, each with a bar as tall as the
      // triangle.
      int[][] polygon = {
          {16, 0, 0}, {0, bandwidth / 8, -bandwidth / 8}
      };
      // Alpha falls from 255 by 3 per count and starts again every 50 counts, giving the blink.
      int a = 255 - mCount % 50 * 3;
      g.setColor(new SKMColor(245, 80, 0, a));
      int[][] point = new int[polygon.length][polygon[0].length];
      for (int i = 0; i < polygon[0].length; i++) {
        point[0][i] = 588 + polygon[0][i];
        point[1][i] = 304 + polygon[1][i];
      }
      g.fillPolygon(point[0], point[1]);
      g.fillRect(point[0][2] - 4, point[1][2], 2, bandwidth / 4);
      point = new int[polygon.length][polygon[0].length];
      for (int i = 0; i < polygon[0].length; i++) {
        point[0][i] = 20 - polygon[0][i];
        point[1][i] = 304 + polygon[1][i];
      }
      g.fillPolygon(point[0], point[1]);
      g.fillRect(point[0][2] + 4, point[1][2], 2, bandwidth / 4);

    } else {

      g.setColor(SKMColor.BLACK);
      g.fillRect(0, 0, 608, 608);

      int centerX = 304;

      int s = 15;

      // All three angles are summed, so the wheel turns whichever level is rotating.
      double ringAngle = (m_angle0 + m_angle1 + m_angle2) * (Math.PI / 180);
      SKMColor ringColor = new SKMColor(30, 30, 25);
      g.setColor(ringColor);
      g.fillOval(44, 44, 520, 520);
      g.setColor(SKMColor.BLACK);
      // Six black 60-degree sectors of a 380 px circle, each pushed 15 px out along its own
      // direction, leave ring-coloured spokes between them; all turn with the summed angle.
      for (int k = 0; k < 6; k++) {
        int deg = SKMUtil.toInt((k * 60 + 30D) + (m_angle0 + m_angle1 + m_angle2));
        double rad = deg * (Math.PI / 180);
        int dx = SKMUtil.toInt(s * Math.cos(rad));
        int dy = SKMUtil.toInt(s * Math.sin(rad));
        int arcW = 380, arcH = 380;
        g.fillArc(centerX + dx - arcW / 2, centerX + dy - arcW / 2, arcW, arcH,
                  -deg -30, 60);
      }

      g.setColor(ringColor);
      g.fillOval(284, 284, 40, 40);
      g.setColor(SKMColor.BLACK);
      g.fillOval(294, 294, 20, 20);

      // gear teeth around the ring
      for (int i = 27; i >= 0; i--) {
        int point[][] = {
            {263, 263, 234, 234},
            {-10, 10, 10, -10}
        };
        double a = (i * 12.857142857142858D) * (Math.PI / 180) + ringAngle;
        for (int j = point[0].length - 1; j >= 0; j--) {
          double x2 = point[0][j], y2 = point[1][j];
          int px = SKMUtil.toInt(centerX + x2 * Math.cos(a) + y2 * Math.sin(a));
          int py = SKMUtil.toInt(centerX + x2 * Math.sin(a) - y2 * Math.cos(a));
          point[0][j] = px;
          point[1][j] = py;
        }

        g.fillPolygon(point[0], point[1]);
      }

      g.setFont(m_font);

      g.drawCenteringShadowString(m_title, 304, 40, SKMColor.WHITE,
                       SKMColor.RED.darker(), 4);

      drawLevelLabel(g, 0, mPhase, mCount);
      drawLevelLabel(g, 1, mPhase, mCount);
      drawLevelLabel(g, 2, mPhase, mCount);

      int w = 0;
      double levelAngle = 0;

      // level always equals the current level here, so only that level's stages are drawn. w is
      // the slot spacing: 72 for 5 stages, 90 for 4, 360 for 1.
      int level = m_difficultyIndex;
      int y = getLevelY(level);
      int len = 0;

      if (level == 0) {
        levelAngle = m_angle0;
        len = 400;
        w = 72;
      } else if (level == 1) {
        levelAngle = m_angle1;
        len = 330;
        w = 90;
      } else {
        levelAngle = m_angle2;
        len = 220;
        w = 360;
      }
      if(level == m_difficultyIndex) {
        int start;
        int end;
        if(level == 0) {
          start = 0;
          end = 4;
        } else if(level == 1) {
          start = 5;
          end = 8;
        } else {
          start = 9;
          end = 9;
        }
        SKMFont smallFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16);
        g.setFont(smallFont);
        if(mPhase == PHASE_SELECTSTAGE || mPhase == PHASE_ROTATE) {
          // sort by distance from the front so the nearest stage is drawn last
          SKMArray vec = new SKMArray();
          for (int i = start; i <= end; i++) {
            // x is the stage's offset from the front, folded into -180 to 180. Example: easy at
            // angle 0 gives 0, -72, -144, 144, 72 for stages 0 to 4.
            double x = (start - i) * w + levelAngle;
            while(x < -180 )
              x += 360.0D;
            while(x > 180)
              x -= 360.0D;
            double[] xy = {i, x};
            if(vec.size() == 0) {
              vec.add(xy);
            } else {
              for(int k = 0; k < vec.size(); k++) {
                // Each entry goes before the first one with a smaller offset, so the list runs
                // from farthest to nearest.
                if(Math.abs(((double[])vec.get(k))[1]) < Math.abs(xy[1])) {
                  vec.add(k, xy);
                  break;
                } else if(k == (vec.size() - 1)) {
                  vec.add(xy);
                  break;
                }
              }
            }
          }
          // h is the orbit radius: 170 on easy, 135 on normal, 80 on hard. Vertical motion is
          // divided by level + 3 to flatten the orbit into an ellipse.
          int h = len / 2 - 30;
          int div = level + 3;
          MainView manager = (MainView)SKM.getManager();
          for(int k = 0; k < vec.size(); k++) {
            int p = SKMUtil.toInt(
                  ((double[])vec.get(k))[0] );
            double deg = (start - p) * w + levelAngle;
            double rad = (deg + 270) * (Math.PI / 180);
            // At 0 degrees o = 0 and n = h/div - h/div = 0, so the front stage sits at (centerX,
            // y). Example: easy at 90 degrees gives o = 170 and n = -56, up and to the side.
            int o = SKMUtil.toInt(h * Math.cos(rad));
            int n = 0 - SKMUtil.toInt(h * Math.sin(rad));
            n /= div;
            n -= h / div;
            // Scale and fade follow the offset. At the front nearness = 1, giving width 50 (a
            // 100 px image) and alpha 255; at 140 deg nearness = 0, giving width 22 and alpha 85.
            double nearness = 1 - Math.abs(((double[])vec.get(k))[1]) / 140D;
            int width = SKMUtil.toInt(40D * (nearness / 2 + 0.4) * 1.4);
            int alpha = SKMUtil.toInt(255 * (nearness * 2 / 3 + 1.0 / 3));
            // The shared image's alpha is restored after drawing. Its size is not, but every draw
            // sets the size again.
            int savedAlpha = m_stageImages[p].getAlpha();
            m_stageImages[p].setAlpha(alpha);
            m_stageImages[p].resize(2 * width, 2 * width);
            g.drawImage(m_stageImages[p], o + centerX - width, n + y - width);
            m_stageImages[p].setAlpha(savedAlpha);
            // Cleared stages get a dark cover of alpha 200.
            if(manager.isStageCleared(p)) {
              g.setColor(new SKMColor(0, 0, 0, 200));
              g.fillRect(o + centerX - width, n + y - width, 2 * width, 2 * width);
            }
            // The name shows only when the ring is at rest, since selectedStageIndex() rounds to
            // the nearest slot.
            if(mPhase == PHASE_SELECTSTAGE) {
              if(selectedStageIndex() == p) {
                g.drawCenteringRoundedString(m_stage[p], o + centerX,
                                             n + y + width - 12, SKMColor.BLACK,
                                             SKMColor.WHITE);
              }
            }
          }

          // len is reused as the half-size of the frame around the front stage: 48 px out from its
          // centre, growing by one per rectangle.
          len = 48;
          for (int i = 0; i < 14; i++) {
            double angle = (mCount * 10 + i * 10) * (Math.PI / 180);
            int shade = SKMUtil.toInt(88 + 40D * Math.sin(angle));
            g.setColor(new SKMColor(255, shade, shade));
            // + binds tighter than <<, so each side is (len + i) * 2. The 14 rectangles grow
            // outward by 1 px each, with green and blue running between 48 and 128 over time.
            g.drawRect( (centerX - len - (i + 1)), (y - len - (i + 1)),
                       len + i << 1, len + i << 1);
          }
        }
        if(mPhase == PHASE_SELECTSTAGE || mPhase == PHASE_ROTATE){

          // blinking arrows around the selected stage
          int []arrow = {10, -6, -6};
          int []arrowY = {0, 58, -58};
          for(int k = arrow.length - 1; k >= 0; k--)
            arrow[k] += 74;

          int [][]point = new int[2][arrow.length];
          for(int k = point[0].length - 1; k >= 0; k--) {
            point[0][k] = centerX + arrow[k];
            point[1][k] = y + arrowY[k];
          }
          int aa = 255 - mCount % 50 * 3;
          g.setColor(new SKMColor(245, 80, 0, aa));
          g.fillPolygon(point[0], point[1]);
          g.fillRect(point[0][1] - 5, point[1][2], 3, arrowY[1] << 1);

          for(int k = point[0].length - 1; k >= 0; k--) {
            point[0][k] = centerX - arrow[k] - 1;
            point[1][k] = y + arrowY[k];
          }
          g.fillPolygon(point[0], point[1]);
          g.fillRect(point[0][1] + 2,
              point[1][2], 3, arrowY[1] << 1);
          // The up arrow shows only when the next level is open, the same check moveCursor makes.
          if(m_difficultyIndex != 2 && isLevelOpen( m_difficultyIndex + 1) ) {
            for(int k = point[0].length - 1; k >= 0; k--) {
              point[0][k] = centerX + arrowY[k];
              point[1][k] = y - arrow[k] - 1;
            }
            g.fillPolygon(point[0], point[1]);
            g.fillRect( point[0][1] - (arrowY[1] << 1), point[1][1]+2,
                        arrowY[1] << 1, 3);
          }
          // Level 0 is always open, so from normal the down arrow always shows. From hard it
          // depends on isLevelOpen(1).
          if(m_difficultyIndex != 0 && isLevelOpen( m_difficultyIndex - 1) ) {
            for(int k = point[0].length - 1; k >= 0; k--) {
              point[0][k] = centerX + arrowY[k];
              point[1][k] = y + arrow[k];
            }
            g.fillPolygon(point[0], point[1]);
            g.fillRect( point[0][1] - (arrowY[1] << 1), point[1][1]-5,
                        arrowY[1] << 1, 3 );
          }
        }
      }
      g.setColor(SKMColor.WHITE);
      g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
      int wd = g.stringWidth(m_select);
      MainView manager = (MainView)SKM.getManager();
      // In an application the save hint takes the bottom row, so the select hint moves up to y
      // 582.
      if (manager.isApplication()) {
        g.drawString(m_select,
                     6, 582);
        g.drawString(": Z",
                     6 + wd + 2, 582);
        manager = (MainView)SKM.getManager();
        if(manager.isApplication()) {
          g.drawString(m_save, 6,
                       600);
          g.drawString(": X", 6 + wd + 2, 600);
        }
      } else {
        g.drawString(m_select, 6,
                     600);
        g.drawString(": Z", 6 + wd + 2, 600);
      }
      g.setColor(SKMColor.WHITE);
      int modeWidth = g.stringWidth(modeLabel);
      // Right-aligned 2 px from the edge.
      g.drawString(modeLabel, 608 - modeWidth - 2, 600);
      if (mPhase == PHASE_FADEIN) {
        // Black cover fading out; the same formula as myRun, clamped at 0 so the last counts stay
        // clear.
        int alpha = 255 - (mCount << 3) * (m_flgBgm ? 2 : 1);
        if (alpha < 0)
          alpha = 0;
        g.setColor(new SKMColor(0, 0, 0, alpha));
        g.fillRect(0, 0, 608, 608);
      }
    }
  }

  private void drawLevelLabel(SKMGraphics g, int index, int state, int count) {
    int y = getLevelY(index);
    int x0 = 0, y0 = 0;
    if(index == 0) {
      x0 = 260;
      y0 = 5;
    } else if(index == 1) {
      x0 = 200;
    } else if(index == 2) {
      x0 = 140;
      y0 = 15;
    }
    g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC | SKMFont.BOLD, 60));
    g.setColor(new SKMColor(255, 255, 255, 120));

    int x = 304;
    g.drawCenteringString("Level " + (index + 1), x, y);

    // Other labels' floors stay at 80. During fade-out the new level's floor rises from 0 toward
    // 175 and the old one's falls from 255 toward 80. The division is integer, so at count 15 the
    // values are 175 and 80.
    int a = 80;
    if (index == m_difficultyIndex) {
      if(state == PHASE_FADEOUT)
        a = SKMUtil.toInt(175 * count / 15 );
      else
        a = 255;
    }
    else if (index == m_previousDifficultyIndex && state == PHASE_FADEOUT) {
      a = SKMUtil.toInt(255 - 175 * count/ 15);
    }
    m_backImage[index].setAlpha(a);
    g.drawImage(m_backImage[index], x - x0, y - m_backImage[index].getHeight() / 2 + y0);
    // The shared image is reset to opaque so the next use starts from a known alpha.
    m_backImage[index].setAlpha(255);
  }

  /**
   * Level 0 sits lowest at y 424, level 1 at 304, level 2 at 184, so Up moves to the harder level.
   */
  private static int getLevelY(int level) {
    return 304 + (1 - level) * 120;
  }

  /**
   * Level 0 is always open; level 1 needs isEasyStagesDone() and level 2 needs isHardStagesDone().
   */
  private static boolean isLevelOpen(int index) {
    MainView manager = (MainView)SKM.getManager();
    return index == 0 || index == 1 && manager.isEasyStagesDone() || index == 2 && manager.isHardStagesDone();
  }


  /**
   * Returns the stage the ring points at: 0-4 on easy, 5-8 on normal, always 9 on hard. The angle
   * is rounded to the nearest slot, so drift from repeated float steps is absorbed. For example,
   * easy 143.99 / 72 rounds to 2, and 360 / 72 = 5 wraps to 0 through % 5.
   */
  private static int selectedStageIndex() {
    double angle = 0.0D;
    double seg = 0.0D;
    if(m_difficultyIndex == 0) {
      angle = m_angle0;
      seg = 72D;
    }
    else if(m_difficultyIndex == 1) {
      angle = m_angle1;
      seg = 90D;
    }
    else
      return 9;
    int num = SKMUtil.toInt( Math.round(angle / seg) );
    if(m_difficultyIndex == 0)
      num %= 5;
    else if(m_difficultyIndex == 1) {
      num %= 4;
      num += 5;
    }
    return num;
  }

  @Override
  public final void cleanUp() {
    // Each array is set to null after release, so a second call skips it.
    super.cleanUp();
    if(m_stageImages != null) {
      for(int i = 0; i < m_stageImages.length; i++) {
        m_stageImages[i].release();
      }
      m_stageImages = null;
    }
    if(m_machineImages != null) {
      for(int i = 0; i < m_machineImages.length; i++) {
        m_machineImages[i].release();
      }
      m_machineImages = null;
    }
    if(m_decideImage != null) {
      m_decideImage.release();
      m_decideImage = null;
    }
    if(m_backImage != null) {
      for(int i = 0; i < m_backImage.length; i++) {
        m_backImage[i].release();
      }
      m_backImage = null;
    }
  }
}
