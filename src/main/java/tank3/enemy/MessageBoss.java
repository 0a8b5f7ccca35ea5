/*
 * Runs a boss whose attacks are strings of text. The constructor renders every character of nine
 * localized messages into its own image. fireMessage fans a message out as one bullet per
 * character and tags each bullet with an option built from the message index and the character
 * position. While active, myMove plays an entry animation through patterns 1 to 3 that stretches
 * and squashes the body and ends with deactivate(). After that it cycles phases: 0 fires random
 * messages in place, 1 and 2 orbit (304, 304) in quarter-turn legs, and 3 swells, flickers, spins
 * and shrinks; myPaint draws an oval face that follows the same phase and damage state.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.MainView;

public final class MessageBoss extends BossEnemy {
    /**
     * Current orbit angle in radians, turned into a position by updatePosition.
     */
    private double angle;
    /**
     * Angle where the current orbit leg began; a leg ends once angle would move more than π/2 from
     * it.
     */
    private double targetAngle;
    private String[] messages;
    /**
     * Counts completed orbit legs over the whole fight; nothing resets it.
     */
    private int legCount;
    private final int fullWidth = 120;
    private final int fullHeight = 100;
    /**
     * Incremented on every move call regardless of phase, independent of mCount, to drive the
     * mouth pulse in myPaint.
     */
    private int frameTick;

    public MessageBoss(int type) {
        super(960, 102, 0, type);

        mSizeW = 8;
        mSizeH = 0;
        mDamage = 35;
        //制動時の減速率
        mBrakeRate = 20.0;

        setShotInfo(2 * 20, 1);
        mBulletType = 25;
        mBulletSpeed = 4.0;

        mIsThroughBlock = true;

        //ダメージ変更
        setGuardRate(2, 0.3);
        setGuardRate(14, 0.5);
        setGuardRate(6, 2.0);
        setGuardRate(12, 3.0);


        SKMI18N i18n = SKM.getI18N();
        // Nine messages are read from keys boss0.message0 to boss0.message8. mImages gets one row
        // per message with one image per character, which is what getBossImage(msgNo, index)
        // returns.
        messages = new String[9];
        mImages = new SKMImage[9][];
        for (int msgNo = 0; msgNo < messages.length; msgNo++) {
            messages[msgNo] = i18n.getString("boss0.message" + msgNo);

            mImages[msgNo] = new SKMImage[messages[msgNo].length()];
            {
                SKMImage[] imgs = mImages[msgNo];
                String str = messages[msgNo];

                SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 40);
                SKMColor strColor = new SKMColor(160, 80, 80);
                MainView mv = (MainView) SKM.getManager();
                SKMGraphics measureG = mv.getSKMGraphics();
                measureG.setFont(font);

                int w;
                // The height is taken once per message from the font, while the width is measured
                // per character so that each glyph image fits its character.
                int h = measureG.stringHeight();

                for (int charNo = 0; charNo < str.length(); charNo++) {
                    String s = "" + str.charAt(charNo);

                    w = measureG.stringWidth(s);
                    // Each glyph is drawn on a black-filled image, then a copy filtered through
                    // SKMAlphaFilter(0) is stored and the intermediate image is released.
                    SKMImage img = mv.createSKMImage(w, h);
                    SKMGraphics g = mv.getDummyGraphics(img);
                    g.setColor(SKMColor.BLACK);
                    g.fillRect(0, 0, w, h);
                    g.setFont(font);
                    g.drawCenteringRoundedString(s, w / 2, h / 2,
                            SKMColor.WHITE, strColor, 3);
                    mv.releaseDummyGraphics(g, img);
                    imgs[charNo] = SKMImageFuncs.getFilteredImage(img, new SKMAlphaFilter(0));
                    img.release();
                }
            }
        }

        targetAngle = Math.PI;
        angle = Math.PI;

        // The non-boss form skips the entry animation. It starts at full size 120 by 100 with a
        // hitbox 20 smaller, at angle 0, which updatePosition also maps to (506, 304), and is
        // deactivated at once.
        if (!isBoss()) {
            setXY(506, 304);
            mSizeW = fullWidth;
            mSizeH = fullHeight;
            mMaxW = mSizeW - 20;
            mMaxH = mSizeH - 20;
            targetAngle = 0;
            angle = 0;
            deactivate();
        }
    }

    public final SKMImage getBossImage(int msgNo, int index) {
        return mImages[msgNo][index];
    }

    @Override
    protected final void myMove() {
        frameTick++;
        if (active) {
            MainView mv = (MainView) SKM.getManager();
            if (pattern == 1) {
                // Pattern 1 stretches the body: the height grows 14 per frame until it reaches
                // 708, then pattern 2 starts.
                if (((mCount % 2 == 0) && mSizeW < fullWidth)) {
                    mSizeW += 3;
                } else {
                    mSizeW = fullWidth;
                }

                if ((mSizeH < 708)) {
                    mSizeH += 14;
                } else {
                    mSizeH = 708;

                    setPattern(2);
                }
            } else if (pattern == 2) {
                // Shrinking the height by 16 while moving the centre down 8 keeps the bottom edge
                // fixed, e.g. y 304 with height 708 and y 312 with height 692 both end at 658.
                if (100 < mSizeH) {
                    mSizeH -= 16;
                    setY(mY + 8);
                } else {
                    setPattern(3);
                    mv.playSound("bowann");

                    mSizeH = 100;
                    setY(304);
                }
            } else if (pattern == 3) {
                // A damped wobble follows the landing. sin(10° × mCount) has a 36-frame period, so
                // the amplitudes 20, 14 and 7 each last one full swing. The height is 100 + y and
                // the centre shifts by -y/2, which again pins the bottom edge. At mCount 9, y is
                // -20, the height is 80 and the centre is 314.
                if (mCount <= 107) {
                    double n = 20.0;
                    if (72 < mCount) {
                        n = 7.0;
                    } else if ((36 < mCount)) {
                        n = 14.0;
                    }
                    int y = -SKMUtil.toInt(n * Math.sin(10 * mCount * Math.PI / 180));
                    setY(304 - y / 2);
                    mSizeH = y + 100;
                    if (mCount == 107) {
                        setY(304);
                        mSizeH = 100;
                    }
                }

                if (mCount == 165) {
                    fireMessage(2);
                }

                if (mCount == 230) {
                    // The hitbox is set from the final size just before the boss leaves the entry
                    // animation.
                    mMaxW = mSizeW - 20;
                    mMaxH = mSizeH - 20;
                    deactivate();
                }

            }

        } else {
            if (mPhase == 0) {
                // Phase 0 fires a random message every 80 frames, or every 60 at low health.
                // nextInt(4) gives messages 1 to 4, shifted to 5 to 8 at low health. At mCount 400
                // the orbit starts in a randomly chosen direction.
                int n = isLowHealth() ? 60 : 80;
                if (mCount % n == n - 1) {
                    fireMessage(1 + SKM.getRandom().nextInt((messages.length - 1) / 2) + (isLowHealth() ? 4 : 0));
                }

                if (mCount == 400) {
                    setPhase((SKM.getRandom().nextInt(2) == 1) ? 1 : 2);
                }
            } else if ((mPhase == 1 || mPhase == 2)) {
                //円を描くように移動する。
                int n = (mPhase == 1) ? 1 : -1;
                // The step is 0.01 rad per frame, with its sign set by the phase, and doubles at
                // low health. A quarter-turn leg takes about 157 frames, or 79 at low health.
                double da = n * 0.01;
                if (isLowHealth()) {
                    da *= 2;
                }

                boolean flag = false;
                // When the next step would pass π/2 from targetAngle, angle is clamped onto
                // targetAngle ± π/2, so each leg ends exactly a quarter turn from where it began.
                if ((Math.PI / 2 < (Math.abs(angle + da - targetAngle)))) {
                    flag = true;
                    angle = targetAngle + n * Math.PI / 2;
                } else {
                    angle += da;
                }

                updatePosition();

                if (flag) {
                    int k = 0;
                    this.legCount++;
                    // Every third completed leg (legCount 2, 5, 8, ...) fires message 6 and
                    // enters phase 3; any other leg returns to phase 0. The next leg is measured
                    // from this stop.
                    if (this.legCount % 3 == 2) {
                        k = 3;
                        fireMessage(6);
                    }
                    setPhase(k);
                    targetAngle = angle;
                }
            } else if (mPhase == 3) {
                // Phase 3 runs on mCount from 100. The body grows 1 per frame until 150, then
                // flickers between 190×170 and 170×150 until 200. Next it shrinks by 2 down to 60
                // wide while spinning 0.1 rad per frame around the orbit, and the spin slows
                // linearly to zero by 370. It then grows in two half-speed steps separated by
                // pauses, and finally regrows to 120×100.
                if (100 <= mCount) {
                    if (mCount < 150) {
                        mSizeW++;
                        mMaxW++;
                        mSizeH++;
                        mMaxH++;
                    } else if (mCount < 200) {
                        int n = ((mCount - 150) % 2 == 0) ? 20 : 0;
                        mSizeW = n + 170;
                        mSizeH = n + 150;
                        mMaxW = mSizeW - 20;
                        mMaxH = mSizeH - 20;
                    } else if (mCount < 320) {
                        if (mCount == 201) {
                            // The wind sound starts here; deadAction stops it.
                            SKM.getManager().playSound("boss0.wind");
                        }
                        if ((60 < mSizeW)) {
                            mSizeW -= 2;
                            mSizeH -= 2;
                            mMaxW = mSizeW - 20;
                            mMaxH = mSizeH - 20;
                        }
                        angle += 0.1;
                    } else if (mCount < 370) {
                        angle += 0.1 - (0.1 * (mCount - 320) / 50);
                    } else if (mCount < 400) {
                        if (mCount % 2 == 0) {
                            mSizeW++;
                            mSizeH++;
                        }
                    } else if (mCount < 430) {
                    } else if (mCount < 460) {
                        if (mCount % 2 == 0) {
                            mSizeW++;
                            mSizeH++;
                        }
                    } else if (mCount < 490) {
                    } else {
                        // Both dimensions must reach full size before a new orbit starts.
                        // targetAngle is reset so the next leg is measured from where the spin
                        // left the boss.
                        boolean widthDone = false;
                        boolean heightDone = false;

                        if ((mSizeW < fullWidth)) {
                            mSizeW += 2;
                        } else {
                            mSizeW = fullWidth;
                            widthDone = true;
                        }
                        if ((mSizeH < fullHeight)) {
                            mSizeH += 2;
                        } else {
                            mSizeH = fullHeight;
                            heightDone = true;
                        }
                        mMaxW = mSizeW - 20;
                        mMaxH = mSizeH - 20;

                        if (widthDone && heightDone) {
                            setPhase((SKM.getRandom().nextInt(2) == 1) ? 1 : 2);
                            targetAngle = angle;
                        }
                    }
                }
                updatePosition();
            }

            //被弾直後に撃ち返す
            if (mDamageCount == 1) {
                fireMessage(0);
            }
        }
    }

    /**
     * Maps angle onto a circle of radius 202 around (304, 304): angle 0 gives (506, 304) and π
     * gives (102, 304).
     */
    private final void updatePosition() {
        setXY(304 + SKMUtil.toInt(202 * Math.cos(angle)),
                304 + SKMUtil.toInt(202 * Math.sin(angle)));
    }

    /**
     * Fires one bullet per character of message index, fanned symmetrically around the aim from
     * getRadToMine. The spacing is π/7, or π/10 for message 8. For a 5-character message the
     * offsets are -2, -1, 0, 1 and 2 steps.
     */
    private final void fireMessage(int index) {
        SKM.getManager().playSound("boss0.shot");

        //発射角
        double a = getRadToMine(mX, mY);
        // b is true for aims between -3π/4 and π/2 and decides whether characters are numbered in
        // order or reversed in mBulletOption.
        boolean b = (-3 * Math.PI / 4 < a && a < Math.PI / 2);

        // The speed is 6 for message 0, 3 for messages 1 to 4 and 4 otherwise, plus 1 at low
        // health. Messages 4 and 6 then override it per character with 2 + 2j, so their later
        // characters fly faster: 2, 4, 6 and so on.
        if (index == 0) mBulletSpeed = 6;
        else if (index < 5) mBulletSpeed = 3;
        else mBulletSpeed = 4;
        if (isLowHealth()) mBulletSpeed += 1;

        // The option is the message index × 10 plus the character position, with 100 added for
        // messages 3 and 7; e.g. message 2, character 1 gives 21.
        int optionBase = index * 10 + ((index == 3 || index == 7) ? 100 : 0);
        int m = (index == 8 ? 10 : 7);
        double da = Math.PI / m;
        String s = messages[index];
        for (int j = 0; j < s.length(); j++) {
            double a1 = a - (s.length() - 1) * da / 2 + j * da;
            if (index == 4 || index == 6) mBulletSpeed = 2 + (j << 1);
            mBulletOption = optionBase + (b ? j : (s.length() - j - 1));
            shotByRadian(mX, mY, a1);
        }
    }

    //	描画用関数
    @Override
    protected final void myPaint(SKMGraphics aG) {
        // c is 165 normally. In phase 3 it falls 2 per frame from mCount 100 to 65 at 150, holds
        // until 200, then climbs 1 per frame back to 165 by 300.
        int n = 165;
        int c = n;
        if (mPhase == 3 && 100 < mCount) {
            if (mCount < 150) {
                c = n - 2 * (mCount - 100);
            } else if (mCount < 200) {
                c = 65;
            } else if (mCount < 300) {
                c = 65 + (mCount - 200);
            }
        }

        setStateColor(aG, 225, c, c, 255);
        aG.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);

        setStateColor(aG, 240, c + 15, c + 15, 255);
        // The second oval is 10% smaller and anchored at the same top-left corner, which gives an
        // offset highlight.
        aG.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2,
                mSizeW - 2 * mSizeW / 20, mSizeH - 2 * mSizeH / 20);

        //目
        int eyeWidth = mSizeW / 5;        //目の幅
        int leftEyeX = mDrawX - mSizeW / 4;
        int rightEyeX = mDrawX + mSizeW / 4;
        int eyeY = mDrawY - mSizeH / 2 + mSizeH / 4;
        // The eyes sit a quarter of the height below the top and are raised 5 while isDamaging
        // holds.
        eyeY -= isDamaging() ? 5 : 0;

        aG.setColor(new SKMColor(120, 40, 40));
        aG.drawLine(leftEyeX - eyeWidth / 2, eyeY, leftEyeX + eyeWidth / 2, eyeY);
        aG.drawLine(rightEyeX - eyeWidth / 2, eyeY, rightEyeX + eyeWidth / 2, eyeY);

        {
            //口
            int ma = mSizeH / 6;    //中心からのずれ
            // A square mouth shows while damaged or in phase 3. Otherwise the mouth is a diamond
            // whose height pulses with frameTick on a 120-frame period. At height 100, h1 25 and
            // h2 16 give a length of 20 and a pulse of roughly ±4.
            if (isDamaging() || mPhase == 3) {
                int w = mSizeH / 2;
                aG.drawRect(mDrawX - w / 2, mDrawY + ma - w / 2, w, w);
            } else {
                int w = 3 * mSizeW / 5;    //横幅
                int h1 = mSizeH / 4;
                int h2 = mSizeH / 6;
                int h = (h1 + h2) / 2;    //長さ

                int pulse = SKMUtil.toInt((h1 - h2) * Math.sin(3 * frameTick * Math.PI / 180) / 2);
                int[] xs;
                int[] ys;

                xs = new int[]{0, -w / 2, 0, w / 2};
                ys = new int[]{-h / 2 + pulse, 0, h / 2 - pulse, 0};
                for (int i = 0; i < xs.length; i++) {
                    xs[i] += mDrawX;
                    ys[i] += mDrawY + ma;
                }
                aG.drawPolygon(xs, ys);
            }
        }
    }

    @Override
    protected final void deadAction() {
        // Also stops the wind loop started in phase 3.
        super.deadAction();
        SKM.getManager().stopSound("boss0.wind");
    }
}
