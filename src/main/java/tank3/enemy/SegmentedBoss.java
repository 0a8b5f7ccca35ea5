/*
 * Runs a boss body with two chains of four OrbitEnemy segments, an upper and a lower one, where
 * each segment after the first is built with the one before it. While active is set, patterns 1 to
 * 3 script an entrance: the body slides in from x -100, brakes at x 304, swings its side parts,
 * lays out the chains and calls deactivate(). When active is false, myMove runs attack phases 0 to
 * 4 instead, and phase 4 always ends in phase 0. The body steers the segments through setAllPhases
 * and setPhase, and it reads their currentPhase() and isOut() back to decide when to move on.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.BossEnemy;
import tank3.MainView;

public final class SegmentedBoss extends BossEnemy {
  /**
   * Lower segments mirror upper ones about the body's horizontal line because their angles are
   * negated.
   */
  private OrbitEnemy[] upperSegments;
  private OrbitEnemy[] lowerSegments;
  /**
   * Heading for phase 0, which points away from the player plus a random offset.
   */
  private double aimAngle;
  /**
   * Angle of the lead segments around the body; segment i sits 33 degrees per index behind it at
   * chainRadius.
   */
  private double chainAngle;
  private double chainRadius;
  /**
   * Horizontal offset of the lower body and side parts in myPaint; the intro swings it and then
   * clamps it to 0.
   */
  private int swayOffset = -5;
  /**
   * Vertical offset of the head image, eased up to 0 during pattern 1.
   */
  private double bobOffset = -404.0;
  /**
   * Side-part tilts in radians; easeArmAngles walks both back to 0.
   */
  private double leftPartAngle;
  private double rightPartAngle;
  private boolean enraged;
  /**
   * Odd and even entries into phase 0 pick different shot settings.
   */
  private int toggleCount;
  private int stepCounter;
  /**
   * Holds -1 until the lead upper segment reports phase 7, then holds the tick at which that
   * happened.
   */
  private int chargeStartCount;

  public SegmentedBoss(int type) {
    // The body starts at x -100, y 304.
    super(1230, -100, 304, type);
    mSizeW = 70;
    mSizeH = 120;
    mMaxW = mSizeW;
    mMaxH = mSizeH;
    mDamage = 65;
    mBulletType = 48;
    setShotInfo(40, 100);
    mIsThroughBlock = true;
    mSpeedX = 4.0;
    setGuardRate(4, 1.0 / 7);
    setGuardRate(6, 1.0 / 2);
    setGuardRate(0, 3.0);
    setGuardRate(15, 5.0);
    MainView mainView = (MainView)SKM.getManager();
    upperSegments = new OrbitEnemy[4];
    lowerSegments = new OrbitEnemy[4];
    // Both chains are registered with MainView, so each segment is also an enemy in its own right.
    for (int i = 0; i < upperSegments.length; i++) {
      upperSegments[i] =
          new OrbitEnemy(-60, mY - 100, i == 0 ? null : upperSegments[i - 1], true, this);
      lowerSegments[i] =
          new OrbitEnemy(-60, mY + 100, i == 0 ? null : lowerSegments[i - 1], false, this);
      mainView.addEnemy(upperSegments[i]);
      mainView.addEnemy(lowerSegments[i]);
    }
    // Row 0 holds the normal images (two cut from a sheet and one loaded from its own file), and
    // row 1 holds their damaged copies; myPaint picks the row with isDamaging().
    mImages = new SKMImage[2][3];
    SKMImage[][] images =
        SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, 38, 160);
    mImages[0][0] = images[0][0];
    mImages[0][1] = images[0][1];
    mImages[0][2] = new SKMImage("enemy" + mType + "_2.png");
    mImages[1] = getDamagedImage(mImages[0]);
    // Without the boss role the intro is skipped: the body is put at x 304, the offsets are zeroed
    // and the chains are laid out at once. deactivate() then lets the attack phases run from the
    // first move.
    if (!isBoss()) {
      setX(304.0);
      swayOffset = 0;
      bobOffset = 0.0;
      mIsThroughBlock = false;
      upperSegments[0].setX(424.0);
      chainAngle = getRad(304.0, 304.0, upperSegments[0].getX(), upperSegments[0].getY());
      // The radius is measured from (304, 304). If the lead segment sits 120 to the right and 100
      // above that point, the radius is sqrt(120² + 100²) ≈ 156.2.
      chainRadius = Math.sqrt(((304 - upperSegments[0].getX())
          * (304 - upperSegments[0].getX()))
          + ((304 - upperSegments[0].getY()) * (304 - upperSegments[0].getY())));
      for (int i = 1; i < upperSegments.length; i++) {
        // For example, segment 3 trails by 99 degrees; the lower chain uses -angle for its mirror
        // image.
        double angle = chainAngle - 33 * i * (Math.PI / 180);
        upperSegments[i].setXY(mX + SKMUtil.toInt(chainRadius * Math.cos(angle)),
            mY + SKMUtil.toInt(chainRadius * Math.sin(angle)));
        lowerSegments[i].setXY(mX + SKMUtil.toInt(chainRadius * Math.cos(-angle)),
            mY + SKMUtil.toInt(chainRadius * Math.sin(-angle)));
      }
      deactivate();
    }
  }

  @Override
  protected final void myMove() {
    if (active) {
      MainView mainView = (MainView)SKM.getManager();
      if (pattern == 1) {
        if (mCount == 1) {
          mainView.playSound("boss6.run");
        }
        // Past x 202, speed drops by 0.1 every second tick. The brake sound plays only on the
        // first drop, while speed is still exactly 4.0.
        if (mX > 202 && mCount % 2 == 0) {
          if (mSpeedX == 4.0) {
            mainView.stopSound("boss6.run");
            mainView.playSound("boss6.brake");
          }
          mSpeedX -= 0.1;
        }
        if (bobOffset < 0.0) {
          // The step grows with mCount squared. If mCount runs 1, 2, 3 and so on, 0.001 times the
          // sum of squares first passes 404 at 107, so the head settles after about 107 ticks.
          bobOffset += 0.001 * mCount * mCount;
          if (bobOffset > 0.0) {
            bobOffset = 0.0;
          }
        }
        if (mSpeedX != 4.0) {
          // Sway follows a sine wave once braking has begun, peaking at -5 + 60 = 55 when mCount
          // is 136. After that, negative values are clamped to 0 so the check below can match
          // exactly.
          swayOffset =
              -5 + SKMUtil.toInt(60.0 * Math.sin(Math.PI * (mCount - 76) / 120));
          if (mCount > 136 && swayOffset < 0) {
            swayOffset = 0;
          }
        }
        if (mX >= 304) {
          mSpeedX = 0.0;
          setX(304.0);
        }
        // Pattern 2 starts only when the body has stopped bobbing and swaying.
        if (mCount > 140 && bobOffset == 0.0 && swayOffset == 0) {
          setPattern(2);
        }
      } else if (pattern == 2) {
        if (mCount < 30) {
          return;
        }
        // The right part tilts by -π/4 here and starts easing back at tick 90.
        if (mCount == 30) {
          rightPartAngle = -(Math.PI / 4);
          mainView.playSound("boss6.long_whistle");
        }
        if (mCount == 60) {
          setAllPhases(3);
          // The lead segments keep their current speed value as an x speed with no y speed, so
          // they move sideways until the check below sees x pass 424.
          upperSegments[0].setSpeedXY(upperSegments[0].getSpeed(), 0.0);
          lowerSegments[0].setSpeedXY(lowerSegments[0].getSpeed(), 0.0);
        }
        easeArmAngles(90);
        if (upperSegments[0].getX() > 424) {
          // The chain geometry is captured from where the lead segment stopped, and later layouts
          // reuse it.
          chainAngle = getRad(304.0, 304.0, upperSegments[0].getX(), upperSegments[0].getY());
          chainRadius = Math.sqrt(((304 - upperSegments[0].getX())
              * (304 - upperSegments[0].getX()))
              + ((304 - upperSegments[0].getY()) * (304 - upperSegments[0].getY())));
          setAllPhases(0);
          setPattern(3);
        }
      } else if (pattern == 3) {
        if (mCount == 50) {
          leftPartAngle = -(Math.PI / 4);
          mainView.playSound("boss6.short_whistle");
        }
        if (mCount == 70) {
          // Only the trailing segments snap onto the circle here; the lead segments stay where
          // they are.
          for (int i = 1; i < upperSegments.length; i++) {
            double angle = chainAngle - 33 * i * (Math.PI / 180);
            upperSegments[i].setXY(mX + SKMUtil.toInt(chainRadius * Math.cos(angle)),
                mY + SKMUtil.toInt(chainRadius * Math.sin(angle)));
            lowerSegments[i].setXY(mX + SKMUtil.toInt(chainRadius * Math.cos(-angle)),
                mY + SKMUtil.toInt(chainRadius * Math.sin(-angle)));
          }
        }
        easeArmAngles(50);
        if (mCount == 120) {
          mIsThroughBlock = false;
          deactivate();
        }
      }
      return;
    }
    // Enraging happens once and also speeds the chain spin from 0.04 to 0.06 and sharpens the
    // shots below.
    if (!enraged && isLowHealth()) {
      enraged = true;
      for (int i = 0; i < upperSegments.length; i++) {
        upperSegments[i].enrage();
        lowerSegments[i].enrage();
      }
      SKM.getManager().playSound("short_dark");
    }
    if (mPhase == 0) {
      // A new heading is taken when the phase starts or when speed has drained to zero. Speed
      // starts at 4.0 and loses 0.1 every second tick, so each leg lasts about 80 ticks.
      if (mCount == 1 || mSpeed <= 0.0) {
        aimAngle =
            getRadToMine(mX, mY) + Math.PI + SKM.getRandom().nextSignInt(100) * (Math.PI / 180);
        mSpeed = 4.0;
        if (mCount == 1) {
          setAllPhases(0);
          stepCounter = 0;
          toggleCount++;
          // Odd entries use option 1, frequency 100, speed 5.3 and shot type 3. Even entries use
          // option 2, frequency 40, speed 5.8 and shot type 0.
          if (toggleCount % 2 == 1) {
            mBulletOption = 1;
            mShotFreq = 100;
            mBulletSpeed = 5.3;
            mShotType = 3;
          } else {
            mBulletOption = 2;
            mShotFreq = 40;
            mBulletSpeed = 5.8;
            mShotType = 0;
          }
          if (enraged) {
            // Enraged on an even entry, for example, frequency 40 becomes 30 and speed 5.8 becomes
            // 7.0.
            mShotFreq -= 10;
            mBulletSpeed += 1.2;
          }
        } else {
          stepCounter++;
          // After eight re-aims the body stops and picks its next phase at random with nextInt(1,
          // 4).
          if (stepCounter == 8) {
            setSpeedXY(0.0, 0.0);
            setPhase(SKM.getRandom().nextInt(1, 4));
            return;
          }
        }
      }
      if (mCount % 2 == 0) {
        mSpeed -= 0.1;
        setSpeedByRadian(aimAngle, mSpeed);
      }
      // The body centre stays at least two thirds of its size inside the 32 to 576 box: x from 78
      // to 530 and y from 112 to 496. The velocity part that hit the edge is reflected, and
      // aimAngle is rebuilt from the new velocity so that the next setSpeedByRadian keeps the
      // bounce.
      if (mX < 32 + (mSizeW * 2 / 3)) {
        mRealX = 32 + (mSizeW * 2 / 3);
        mSpeedX = -mSpeedX;
        aimAngle = Math.atan2(mSpeedY, mSpeedX);
      } else if (mX > (608 - 32 - (mSizeW * 2 / 3))) {
        mRealX = 608 - 32 - (mSizeW * 2 / 3);
        mSpeedX = -mSpeedX;
        aimAngle = Math.atan2(mSpeedY, mSpeedX);
      }
      if (mY < 32 + (mSizeH * 2 / 3)) {
        mRealY = 32 + (mSizeH * 2 / 3);
        mSpeedY = -mSpeedY;
        aimAngle = Math.atan2(mSpeedY, mSpeedX);
      } else if (mY > (608 - 32 - (mSizeH * 2 / 3))) {
        mRealY = 608 - 32 - (mSizeH * 2 / 3);
        mSpeedY = -mSpeedY;
        aimAngle = Math.atan2(mSpeedY, mSpeedX);
      }
      if (mBulletOption == 1) {
        gapShot(30);
      } else {
        gapShot(70);
      }
      // The chains orbit the body while it drifts.
      advanceChain();
      return;
    }
    if (mPhase == 1) {
      // The chain spins only until tick 69; the segments take over from tick 100, when the lead
      // pair enters phase 4.
      if (mCount < 70) {
        advanceChain();
      }
      if (mCount == 50) {
        rightPartAngle = -(Math.PI / 4);
        SKM.getManager().playSound("boss6.long_whistle");
      }
      if (mCount == 100) {
        setAllPhases(3);
        upperSegments[0].setPhase(4);
        lowerSegments[0].setPhase(4);
      }
      easeArmAngles(100);
      // The phase ends after tick 130, once the last segment of each chain reports isOut().
      if (mCount > 50 + 80 && upperSegments[upperSegments.length - 1].isOut()
          && lowerSegments[lowerSegments.length - 1].isOut()) {
        rightPartAngle = 0.0;
        setPhase(4);
        return;
      }
    } else if (mPhase == 2) {
      if (mCount == 1) {
        chargeStartCount = -1;
      }
      if (mCount < 70) {
        advanceChain();
      }
      if (mCount == 50) {
        leftPartAngle = -(Math.PI / 4);
        SKM.getManager().playSound("boss6.long_whistle");
      }
      if (mCount == 100) {
        setAllPhases(3);
        upperSegments[0].setPhase(5);
        lowerSegments[0].setPhase(5);
      }
      easeArmAngles(100);
      if (chargeStartCount == -1) {
        if (upperSegments[0].currentPhase() == 7) {
          chargeStartCount = mCount;
        }
        return;
      }
      // From 40 ticks after the lead reached phase 7, one segment pair per 10 ticks enters phase
      // 1: offset 40 gives index 0 and offset 70 gives index 3, the last one. At offset 240 all
      // segments are reset and the lead pair enters phase 8.
      if (mCount >= chargeStartCount + 40 && mCount <= chargeStartCount + 70) {
        int index = SKMUtil.toInt((mCount - (chargeStartCount + 40)) / 10);
        upperSegments[index].setPhase(1);
        lowerSegments[index].setPhase(1);
      } else if (mCount == chargeStartCount + 240) {
        setAllPhases(3);
        upperSegments[0].setPhase(8);
        lowerSegments[0].setPhase(8);
      }
      if (upperSegments[upperSegments.length - 1].isOut()
          && lowerSegments[lowerSegments.length - 1].isOut()) {
        leftPartAngle = 0.0;
        setPhase(4);
        return;
      }
    } else if (mPhase == 3) {
      if (mCount < 70) {
        advanceChain();
      }
      if (mCount == 50) {
        rightPartAngle = Math.PI / 4;
        leftPartAngle = Math.PI / 4;
        SKM.getManager().playSound("boss6.long_whistle");
      }
      if (mCount == 100) {
        setAllPhases(3);
        upperSegments[0].setPhase(9);
        lowerSegments[0].setPhase(9);
      }
      easeArmAngles(100);
      // While the lead is in phase 11, every segment targets a point 200 pixels from the player.
      // The upper chain sits at aimBase + π(i + 0.5)/4 and the lower one at aimBase minus that, so
      // i 0 gives 22.5 degrees and i 3 gives 157.5 degrees.
      if (upperSegments[0].currentPhase() == 11) {
        GameCharacter player = SKM.getManager().getMine();
        int playerX = player.getX();
        int playerY = player.getY();
        double aimBase = getRadToMine(mX, mY);
        for (int i = 0; i < upperSegments.length; i++) {
          double angle = (Math.PI * (i + 0.5)) / upperSegments.length;
          upperSegments[i].setTarget(playerX + SKMUtil.toInt(200 * Math.cos(aimBase + angle)),
              playerY + SKMUtil.toInt(200 * Math.sin(aimBase + angle)));
          lowerSegments[i].setTarget(playerX + SKMUtil.toInt(200 * Math.cos(aimBase - angle)),
              playerY + SKMUtil.toInt(200 * Math.sin(aimBase - angle)));
        }
      }
      // Once all eight segments report phase 12, they move on to phase 13 together; the phase ends
      // only when every segment is out.
      boolean allShielding = true;
      for (int i = 0; i < upperSegments.length; i++) {
        if (upperSegments[i].currentPhase() != 12
            || lowerSegments[i].currentPhase() != 12) {
          allShielding = false;
          break;
        }
      }
      if (allShielding) {
        setAllPhases(13);
      }
      for (int i = 0; i < upperSegments.length; i++) {
        if (!upperSegments[i].isOut() || !lowerSegments[i].isOut()) {
          return;
        }
      }
      setPhase(4);
    } else if (mPhase == 4) {
      // Segments return to phase 0 at once, and the arms tilt at tick 50 and start easing back
      // from tick 70.
      if (mCount == 1) {
        setAllPhases(0);
      }
      if (mCount < 50) {
        return;
      }
      if (mCount == 50) {
        leftPartAngle = -(Math.PI / 4);
        rightPartAngle = -(Math.PI / 4);
        SKM.getManager().playSound("boss6.short_whistle");
      }
      easeArmAngles(70);
      // At tick 80 all segments collapse onto the body and the chain angle restarts from a fixed
      // value.
      if (mCount == 80) {
        for (int i = 0; i < upperSegments.length; i++) {
          upperSegments[i].setXY(mX, mY);
          lowerSegments[i].setXY(mX, mY);
        }
        chainAngle = -0.7068583470577035;
        SKM.getManager().playSound("carrot_jump");
      }
      if (mCount > 80) {
        // The radius grows as chainRadius × (1 − 1/(mCount − 80)): 0 at tick 81, half at 82 and
        // 0.95 at 100, when phase 0 resumes. The mCount > 80 guard keeps the divisor from being
        // zero.
        double radius = chainRadius * (1.0 - 1.0 / (mCount - 80));
        for (int i = 0; i < upperSegments.length; i++) {
          double angle = chainAngle - 33 * i * (Math.PI / 180);
          upperSegments[i].setXY(mX + SKMUtil.toInt(radius * Math.cos(angle)),
              mY + SKMUtil.toInt(radius * Math.sin(angle)));
          lowerSegments[i].setXY(mX + SKMUtil.toInt(radius * Math.cos(-angle)),
              mY + SKMUtil.toInt(radius * Math.sin(-angle)));
        }
      }
      if (mCount == 100) {
        setPhase(0);
      }
    }
  }

  /**
   * After delay ticks, each side-part angle moves 0.05 rad per call toward 0 and is clamped there,
   * so π/4 (about 0.785) takes 16 calls.
   */
  private final void easeArmAngles(int delay) {
    if (mCount < delay) {
      return;
    }
    if (leftPartAngle < 0.0) {
      leftPartAngle += 0.05;
      if (leftPartAngle > 0) {
        leftPartAngle = 0;
      }
    } else if (leftPartAngle > 0) {
      leftPartAngle -= 0.05;
      if (leftPartAngle < 0) {
        leftPartAngle = 0;
      }
    }
    if (rightPartAngle < 0.0) {
      rightPartAngle += 0.05;
      if (rightPartAngle > 0) {
        rightPartAngle = 0;
      }
    } else if (rightPartAngle > 0) {
      rightPartAngle -= 0.05;
      if (rightPartAngle < 0) {
        rightPartAngle = 0;
      }
    }
  }

  /**
   * The lead angle advances by a fixed step per call, and every segment is re-placed at the
   * unchanged chainRadius around the body's current position.
   */
  private final void advanceChain() {
    chainAngle += enraged ? 0.06 : 0.04;
    for (int i = 0; i < upperSegments.length; i++) {
      double angle = chainAngle - 33 * i * (Math.PI / 180);
      upperSegments[i].setXY(mX + SKMUtil.toInt(chainRadius * Math.cos(angle)),
          mY + SKMUtil.toInt(chainRadius * Math.sin(angle)));
      lowerSegments[i].setXY(mX + SKMUtil.toInt(chainRadius * Math.cos(-angle)),
          mY + SKMUtil.toInt(chainRadius * Math.sin(-angle)));
    }
  }

  private final void setAllPhases(int phase) {
    for (int i = 0; i < upperSegments.length; i++) {
      upperSegments[i].setPhase(phase);
      lowerSegments[i].setPhase(phase);
    }
  }

  @Override
  protected final void deadAction() {
    super.deadAction();
    ((MainView)SKM.getManager()).killBossStageEnemies();
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    setStateColor(g, 255, 180, 0);
    g.fillRect(mDrawX - 24, mDrawY - 22, 48, 21);
    setStateColor(g, 255, 150, 0);
    g.fillRoundRect(mDrawX + swayOffset - 34, mDrawY - 1, 68, 61, 10, 10);
    setStateColor(g, 255, 180, 0);
    g.fillRoundRect(mDrawX + swayOffset - 32, mDrawY, 64, 57, 10, 10);
    setStateColor(g, 185, 110, 0);
    g.fillRect(mDrawX - 11 - 5, mDrawY - 10 - 2, 12, 4);
    g.fillRect(mDrawX + 11 - 5, mDrawY - 10 - 2, 12, 4);
    setStateColor(g, 120, 120, 120);
    g.fillRect(mDrawX + swayOffset - 25, mDrawY + 6, 50, 46);
    setStateColor(g, 170, 170, 170);
    for (int i = 0; i < 8; i++) {
      g.fillRect(mDrawX + swayOffset - 25, mDrawY + 6 + (i * 6), 50, 4);
    }
    // During the intro the head stays at x 304 while the body slides in; bobOffset starts it 404
    // pixels higher.
    int baseX = active ? 304 : mDrawX;
    int baseY = mDrawY - 46 + SKMUtil.toInt(bobOffset);
    g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][2], baseX, baseY);
    // side parts, each rotated around its own pivot
    int leftPartBaseX = mDrawX + swayOffset - 36;
    int rightPartBaseX = mDrawX + swayOffset + 36;
    int legY = mDrawY + 13;
    double leftAngle = leftPartAngle;
    double rightAngle = rightPartAngle;
    // Each side part rotates around its own pivot, and the opposite rotation afterwards keeps
    // later drawing unrotated. The right part uses the negated angle, so one value tilts the two
    // parts as mirror images.
    if (leftAngle != 0.0) {
      g.rotate(leftAngle, leftPartBaseX, legY);
    }
    g.drawImage(mImages[isDamaging() ? 1 : 0][0], leftPartBaseX - 38, legY - 83);
    if (leftAngle != 0.0) {
      g.rotate(-leftAngle, leftPartBaseX, legY);
    }
    if (rightAngle != 0.0) {
      g.rotate(-rightAngle, rightPartBaseX, legY);
    }
    g.drawImage(mImages[isDamaging() ? 1 : 0][1], rightPartBaseX, legY - 83);
    if (rightAngle != 0.0) {
      g.rotate(rightAngle, rightPartBaseX, legY);
    }
  }
}
