/*
 * A boss that plays an intro while active and, once deactivated, cycles through five attack
 * phases. In the intro, myMove shuffles 36 radii, counts countdown down from 608 and fixes level
 * from the player's height. myPaint turns these into sprites closing in on the centre and a body
 * that zooms in over the last 100 frames. Phases 0 to 3 move the boss on a figure-eight from
 * moveOrbit and hand over only when the curve is back at its start. The order is 0, 2, 1, 3, 4, 0,
 * but at level 0 setPhase swaps every requested phase for a random one.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.MainView;
import tank3.bullet.ResourceHolder;

/*
 * mImages[0][0] body, mImages[1] damaged body, mImages[2][0] orbiting element
 */
public final class FortressBoss extends BossEnemy {
    private int level; // chosen from the player's height when the intro starts
    /**
     * Where the first ring of a phase 2 pair was fired, so the faster second ring 30 frames later
     * starts from the same spot although the boss has moved on.
     */
    private int savedX, savedY;
    /**
     * Intro timer: set to 608 when pattern 1 starts and lowered once per frame. myPaint also reads
     * it for the fade, the zoom and the limit on how far out sprites are drawn.
     */
    private int countdown;
    /**
     * Distances of the 36 intro sprites from the stage centre (304, 304); null until set here or
     * on the first intro frame.
     */
    private int[] orbitRadii;

    public FortressBoss(int num) {
        super(1060, 304, 304, num);
        mSizeW = 50;
        mSizeH = 90;
        mMaxW = 46;
        mMaxH = 84;
        mDamage = 47;
        mBrakeRate = 20;
        mIsThroughBlock = true;

        mBulletType = 44;
        mBulletSpeed = 3.9;
        setShotInfo(100, 1);

        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(8, 2.0);
        setGuardRate(12, 3.0);

        mImages = new SKMImage[3][1];
        mImages[0][0] = new SKMImage("enemy" + mType + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
        mImages[2][0] = new SKMImage("enemy122.png");
        mImages[2][0].resize(30, 30);
        mImages[2][0] = SKMImageFuncs.getFilteredImage(mImages[2][0], new SKMRateFilter(1.4));

        // When not acting as the boss, it gets level 0 and an empty radius array, so myPaint draws
        // no sprites, and is then deactivated.
        if (!isBoss()) {
            level = 0;
            orbitRadii = new int[0];
            deactivate();
        }
    }

    @Override
    protected final void myMove() {
        if (active) {
            MainView v = (MainView) SKM.getManager();
            if (pattern == 1) {
                if (mCount == 0) {
                    orbitRadii = new int[18 * 2];
                    countdown = 608;
                    SKMArray pool = new SKMArray();
                    // The pool holds 608, 688, ..., 3408 in steps of 80. Drawing from it at random
                    // without putting back gives each sprite its own start distance, so the
                    // sprites arrive in shuffled order around the circle.
                    for (int i = 0; i < orbitRadii.length; i++) {
                        pool.add(countdown + i * 80);
                    }
                    for (int i = 0; i < orbitRadii.length; i++) {
                        int index = SKM.getRandom().nextInt(pool.size());
                        orbitRadii[i] = (Integer) pool.removeAt(index);
                    }
                    // Level from the player's y: above 508 gives 2, below 100 gives 0, otherwise
                    // 1, e.g. y = 300 gives level 1.
                    int y = v.getMine().getY();
                    if (508 < y) {
                        level = 2;
                    } else if (y < 100) {
                        level = 0;
                    } else {
                        level = 1;
                    }
                }
                // Each sprite closes in 5 px per frame. One that passes the centre is sent back
                // out to the current countdown, the same limit myPaint uses to hide distant
                // sprites.
                for (int i = 0; i < orbitRadii.length; i++) {
                    orbitRadii[i] -= 5;
                    if (orbitRadii[i] < 0) {
                        orbitRadii[i] = countdown;
                    }
                }
                // This coincides with countdown 100, when myPaint starts the coloured disc and the
                // zoom.
                if (countdown == 100) {
                    v.playSound("dark");
                }
                // Starting at 608, this reaches 0 after 608 intro frames and switches to pattern
                // 2.
                countdown--;
                if (countdown <= 0) {
                    setPattern(2);
                }
            } else if (pattern == 2) {
                // At frame 70, levels 0 and 1 fire six shots 60 degrees apart starting from PI/2;
                // level 2 skips the burst.
                if (mCount == 70) {
                    if (level != 2) { // levels 0 and 1
                        for (int i = 0; i < 6; i++) {
                            shotByRadian(Math.PI / 2 + i * Math.PI / 3);
                        }
                    }
                }
                // At frame 100 the intro ends. Level 1 opens with phase 1 and the others with
                // phase 0, which setPhase randomises anyway at level 0.
                if (mCount == 100) {
                    deactivate();
                    if (level == 1) {
                        setPhase(1);
                    } else {
                        setPhase(0);
                    }
                }
            }
        } else {
            if (mCount == 1) {
                SKM.getManager().playSound("dark");
            }
            if (mPhase == 0) {
                if (mCount == 1) {
                    mBulletSpeed = 5.3;
                    mShotFreq = (level == 2 ? 60 : 40);
                }
                // A larger div slows the orbit: one loop takes 2 × div frames, 240 at level 2 and
                // 160 otherwise.
                int div = (level == 2 ? 120 : 80);
                double angle = moveOrbit(div);
                gapShot(30);
                // After 400 frames it waits for the loop to return to its start. The angle is
                // brought into (-3PI/2, PI/2], so PI/2 - angle is how far past the start it is.
                // Within one frame's step (PI/div), the boss is back near the centre; with div 80
                // that is near mCount 480, where the angle is 6PI + PI/2.
                if (400 < mCount) {
                    while (Math.PI / 2 < angle) {
                        angle -= 2 * Math.PI;
                    }
                    if (Math.PI / 2 - angle <= Math.PI / div) {
                        setPhase(2);
                    }
                }
            } else if (mPhase == 1) {
                if (mCount == 1) {
                    mShotFreq = 1;
                    mBulletSpeed = 4.3;
                }
                int div = (level == 2 ? 120 : 80);
                double angle = moveOrbit(div);
                // Every 60 frames a fan is aimed at the player, with offsets (i - n/2) × PI/n. So
                // n = 7 spans -3PI/7 to 3PI/7 around the aim, and n = 5 spans -2PI/5 to 2PI/5.
                if (mCount % 60 == 0) {
                    double rad = getRadToMine(mX, mY);
                    int n = (level == 2 ? 5 : 7);
                    for (int i = 0; i < n; i++) {
                        double r = i * Math.PI / n + rad - ((n / 2) * Math.PI) / n;
                        shotByRadian(mX, mY, r);
                    }
                    // The next fan flies at a random speed from 3.0 to 4.9; the first one uses the
                    // 4.3 set on frame 1.
                    mBulletSpeed = 3.0 + SKM.getRandom().nextInt(20) / 10.0;
                }
                if (550 < mCount) {
                    while (Math.PI / 2 < angle) {
                        angle -= 2 * Math.PI;
                    }
                    if (Math.PI / 2 - angle <= Math.PI / div) {
                        setPhase(3);
                    }
                }
            } else if (mPhase == 2) {
                if (mCount == 1) {
                    mShotFreq = 1;
                }
                int div = (level == 2 ? 120 : 100);
                double angle = moveOrbit(div);
                // Rings repeat every 100 frames, or every 150 at level 2.
                int ringPeriod = (level == 2 ? 150 : 100);
                int ringFrame = mCount % ringPeriod;
                // Frame 40 of each period fires a ring at 4.0 from the current position and saves
                // that position. Frame 70 fires a second ring at 6.2 with bullet option 1 from the
                // saved spot, so both rings share a centre.
                if (ringFrame == 40) {
                    mBulletSpeed = 4.0;
                    savedX = mX;
                    savedY = mY;
                    mBulletOption = 0;
                    shotRing(mX, mY);
                }
                if (ringFrame == 70) {
                    mBulletSpeed = 6.2;
                    mBulletOption = 1;
                    shotRing(savedX, savedY);
                }

                if (600 < mCount) {
                    while (Math.PI / 2 < angle) {
                        angle -= 2 * Math.PI;
                    }
                    if (Math.PI / 2 - angle <= Math.PI / div) {
                        // The option goes back to 0 so the next phase does not inherit the second
                        // ring's option.
                        mBulletOption = 0;
                        setPhase(1);
                    }
                }

            } else if (mPhase == 3) {
                if (mCount == 1) {
                    mShotFreq = (level == 2 ? 60 : 30);
                    mBulletSpeed = 5.3;
                }
                int div = (level == 2 ? 120 : 100);
                double angle = moveOrbit(div);
                gapShot(40);
                if (400 < mCount) {
                    while (Math.PI / 2 < angle) {
                        angle -= 2 * Math.PI;
                    }
                    if (Math.PI / 2 - angle <= Math.PI / div) {
                        mBulletOption = 0;
                        setPhase(4);
                    }
                }
            } else if (mPhase == 4) {
                if (mCount == 1) {
                    mShotFreq = 7;
                    mBulletSpeed = 4.6;
                }
                // Phase 4 does not orbit, so the boss stays near the centre where phase 3 ended,
                // and it holds fire for its first 60 frames.
                if (mCount < 60) {
                    return;
                }
                // Two streams: one angle falls by PI/80 per frame and the other twice as fast,
                // turning fully every 160 and 80 frames.
                double angle = -mCount * Math.PI / 80.0;
                shotByRadian(angle);
                shotByRadian(angle * 2.0);

                if (mCount == 450) {
                    setPhase(0);
                }
            }

        }

    }

    @Override
    public final void setPhase(int num) {
        if (level == 0) {  // level 0 picks a random phase
            num = SKM.getRandom().nextInt(5);
        }
        super.setPhase(num);
    }

    // every third bullet flies at mBulletSpeed, the rest at 7/9 of it
    private void shotRing(int x, int y) {
        // shotByRadian reads mBulletSpeed, so the speed is changed per bullet and restored at the
        // end. With s = 4.0, bullets 0, 3, ..., 15 fly at 4.0 and the other twelve at about 3.11.
        double s = mBulletSpeed;
        for (int i = 0; i < 18; i++) {
            double r = i * 2 * Math.PI / 18.0 + Math.PI / 2;
            if (i % 3 == 0) {
                mBulletSpeed = s;
            } else {
                mBulletSpeed = s * 7.0 / 9.0;
            }
            shotByRadian(x, y, r);
        }
        mBulletSpeed = s;
    }

    /**
     * Puts the boss on a figure-eight around (304, 304) for the current mCount and returns the
     * unreduced angle for the phase-end test.
     */
    private double moveOrbit(int div) {
        double r = mCount * Math.PI / div + Math.PI / 2;
        int wp = (level == 2 ? 1 : 2);
        // wp × 608 / 4 is integer maths, giving an x amplitude of 304, or 152 at level 2. y uses
        // amplitude 76 at twice the frequency, which draws the figure-eight. At r = PI/2 both
        // offsets are 0, so every loop starts at the centre.
        int xp = SKMUtil.toInt(wp * 608 / 4 * Math.cos(r));
        int yp = SKMUtil.toInt((304 / 2 / 2) * Math.sin(r * 2));
        // Phase 0 keeps the figure-eight flat, phase 1 swaps the axes to stand it upright, and
        // phases 2 and 3 turn it by 45 degrees in opposite directions.
        if (mPhase == 0) {
        } else if (mPhase == 1) {
            int tmp = xp;
            xp = yp;
            yp = tmp;
        } else if (mPhase == 2 || mPhase == 3) {
            double rot = (mPhase == 2 ? 1 : -1) * Math.PI / 4;
            int xp2 = SKMUtil.toInt(xp * Math.cos(rot) - yp * Math.sin(rot));
            int yp2 = SKMUtil.toInt(xp * Math.sin(rot) + yp * Math.cos(rot));
            xp = xp2;
            yp = yp2;
        }
        setXY(xp + 304, yp + 304);
        return r;
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // Nothing, body included, is drawn until orbitRadii has been set.
        if (orbitRadii == null) {
            return;
        }
        // A value of 2 marks that no zoom transform was applied, which the undo step below checks.
        double zoom = 2;
        if (active && countdown < 100) {
            // The disc fades as it grows: alpha = 215 - 255 × (100 - countdown) / 100 in integer
            // maths. Countdown 50 gives 215 - 127 = 88 with radius 150; from countdown 15 alpha is
            // negative and the disc is skipped. Its colour is red, yellow or blue by level.
            int alpha = 215 - SKMUtil.toInt(255 * (100 - countdown) / 100);
            if (alpha > 0) {
                if (level == 0) {
                    g.setColor(new SKMColor(255, 0, 0, alpha));
                } else if (level == 1) {
                    g.setColor(new SKMColor(255, 255, 0, alpha));
                } else {
                    g.setColor(new SKMColor(0, 0, 255, alpha));
                }
                int s = 3 * (100 - countdown);
                g.fillOval(304 - s, 304 - s, s * 2, s * 2);
            }
            // Scaling about the centre by 1 - countdown/100 grows the body from 0.01 at countdown
            // 99 to full size at 0.
            zoom = 1.0 - (double) countdown / 100;
            g.translate(304.0, 304.0);
            g.scale(zoom, zoom);
            g.translate(-304.0, -304.0);
        }
        // During the intro the body appears only in its last 100 frames.
        if (active == false || countdown < 100) {
            g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        }
        if (active) {
            if (zoom != 2) {
                g.translate(304.0, 304.0);
                g.scale(1.0 / zoom, 1.0 / zoom);
                g.translate(-304.0, -304.0);
            }
            int count = countdown;
            for (int i = 0; i < orbitRadii.length; i++) {
                // A sprite farther out than the current countdown is hidden, so the visible ring
                // shrinks as the intro runs.
                if (count < orbitRadii[i]) {
                } else {
                    // Sprite i sits at angle 2PI × i / 36, 10 degrees apart.
                    double r = 2 * i * Math.PI / orbitRadii.length;
                    int x = 304 + SKMUtil.toInt(orbitRadii[i] * Math.cos(r));
                    int y = 304 + SKMUtil.toInt(orbitRadii[i] * Math.sin(r));
                    // Opacity rises as the sprite nears the centre: 1 - radius / min(304,
                    // countdown), clamped to [0, 1]. Radius 152 with countdown 608 gives 0.5,
                    // alpha 127.
                    float a = 1 - ((float) orbitRadii[i] / (304 < count ? 304 : count));
                    if (a < 0) {
                        a = 0;
                    } else if (1 < a) {
                        a = 1;
                    }
                    mImages[2][0].setAlpha(SKMUtil.toInt(255 * a));
                    // Each sprite spins about its own centre by mCount × PI/30. The rotation and
                    // the shared image's alpha are then undone for the next sprite.
                    double r2 = mCount * Math.PI / 30.0;
                    g.rotate(r2, x, y);
                    g.drawImage(mImages[2][0], x - 15, y - 15);
                    g.rotate(-r2, x, y);
                    mImages[2][0].setAlpha(255);
                }
            }
        }
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        SKM.getManager().stopSound("boss1.wind");
    }

    @Override
    public final void cleanUp() {
        super.cleanUp();
        // Releases each entry in ResourceHolder.resources and clears the array, so a repeated
        // cleanUp finds null and skips the loop.
        if (ResourceHolder.resources != null) {
            for (int i = 0; i < ResourceHolder.resources.length; i++) {
                ResourceHolder.resources[i].release();
            }
            ResourceHolder.resources = null;
        }
    }
}
