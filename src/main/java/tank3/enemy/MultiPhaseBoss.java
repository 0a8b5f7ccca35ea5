/*
 * Runs a multi-stage boss fight whose early stages are carried by other enemies. While active it
 * waits, spawns an OrbitBoss shield and deactivates. Phase 0 drains energy from damage the shield
 * absorbs. Phase 1 spawns a FinalBoss core and waits for the shield to die. Phase 2 drains energy
 * from the core, and phase 3 shows the boss at the core's spot. After the core dies, four
 * OrbitEnemy2 orbit it and phases 4 to 7 are attack patterns chosen at random and timed by mCount,
 * while health thresholds raise speedFactor and the orbs' angle step.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.MainView;

/**
 * MultiPhaseBoss
 * 段階的に姿を変えるボス敵.
 */
public final class MultiPhaseBoss extends tank3.BossEnemy {
	private OrbitBoss shield;
	private FinalBoss core;
	private OrbitEnemy2[] orbs;
	/**
	 * MultiPhaseBoss.
	 * @param type enemy type
	 */
	public MultiPhaseBoss(int type) {
		super(2600, 304, 304, type);
		mSizeW = 100;
		mSizeH = 100;
		mMaxW = 80;
		mMaxH = 80;
		mDamage = 63;
		mBrakeRate = 0.8;
		mBulletType = 47;

        mBulletSpeed = 1.4;
		setShotInfo(60, 10);
		speedFactor = 1.1;
		turnInterval = 120;
		mIsThroughBlock = true;
		mIsNotGoOut = true;
		mIsThroughHoming = true;
		mIsThroughAttack = true;
		setGuardRate(4, 2);
		setGuardRate(8, 3);
		setGuardRate(11, 0.5);
		setGuardRate(6, 0.8);
        setGuardRate(14, 2);

		setGuardRate(15, 100);

		// Row 0 is the normal image and row 1 its damaged form. Row 2 holds the spark frames,
		// filtered and scaled from 48 to 96 px. The whole table is also handed to the core.
		mImages = new SKMImage[3][];
		SKMImage[] normals = new SKMImage[1];
		normals[0] = new SKMImage("enemy"+mType+".png");	
		mImages[0] = normals;
		mImages[1] = getDamagedImage(normals);
		SKMImage[] bigLaser = SKMImageLoader.getInstance()
				.loadImages("spark.png", 0, 0, 48,48)[0];
		mImages[2] = new SKMImage[bigLaser.length];
		SKMRateFilter filter = new SKMRateFilter(3, 3, 0);
		for(int i=0;i<bigLaser.length;i++) {
			mImages[2][i] = SKMImageFuncs.getFilteredImage(bigLaser[i], filter,SKM.getManager());
			mImages[2][i].resize(48*2, 48*2);
		}
	}
	private boolean bossVisible;
	private boolean lowLife_;
	private boolean critical_;
	@Override
	protected final void myMove() {
		MainView mv = (MainView)SKM.getManager();
		if(active) {
			// The shield exists only after this point. Returning here keeps the phase branches,
			// which read shield or core, from running while active.
			if(pattern == 1 && mCount == 30) {
				shield = new OrbitBoss(700, 304, 50-180);
				SKM.getManager().addEnemy(shield);
				deactivate();
			}
			return;
		}
		angle = getRadToMine(mX, mY);
		// ticks advances only once inactive and drives the glow pulse in myPaint.
		ticks++;

        if(mPhase==0) {
        	int damage = shield.absorbEnergy();
        	if(0<damage) {
        		mEnergy-=damage;
        		// The first stage ends once energy has fallen 700 below mMaxEnergy.
        		if(mEnergy<=mMaxEnergy-700) {
        			mv.getBgmPlayer().stop();
	      			mv.playSound("big_burst");
	      			shield.die();
	      			setPhase(1);
        		}
        	}
        } else if(mPhase==1) {
        	if(mCount==150) {
    			// The core appears at the shield's position and shares this boss's image table.
    			core = new FinalBoss(shield.getX(),shield.getY(),mImages);		     			
    			mv.addEnemyToFront(core);
    		}
        	if(shield.isDead()) {
        		shield=null;
        		setPhase(2);
        	}
        } else if(mPhase ==2) {
        	int damage = core.absorbEnergy();
        	if(0<damage) {
        		mEnergy-=damage;
        		// Here the limit is a fixed 1100 energy, not an offset from the maximum.
        		if(mEnergy<=1100) {
        			mv.getBgmPlayer().stop();
	      			mv.playSound("big_burst");
	      			core.die();
	      			setPhase(3);
        		}
        	}
        } else if(mPhase == 3) {
        	if(mCount == 150) {
        		bossVisible=true;
        		setXY(core.getX(), core.getY());
        		mv.getBgmPlayer().stop();
        	}
        	// Once the core is gone, the boss can be homed on and hit, reflects off walls, and
        	// gains four orbs spaced pi/2 apart starting at angle 0.
        	if(core.isDead()) {
         		core=null;
         		mIsThroughHoming = false;
         		mIsThroughAttack = false;
         		mIsReflectOutWall = true;
         		setPhase(4);
         		mv.getBgmPlayer().play("stage10",true);
         		orbs = new OrbitEnemy2[4];
	     		for(int i=0;i<orbs.length;i++) {
	     			orbs[i] = new OrbitEnemy2(mX, mY, i*Math.PI/2,this);
				     SKM.getManager().addEnemy(orbs[i]);
				 }
        	}
        } else if(mPhase == 4) {
         	// Shot settings are applied once, on the first frame of the phase, from the health
         	// state at that moment.
         	if(mCount==1) {
         		mBulletType = 50;
         		mBulletSpeed = 5.5;
         		if(critical_) {
	          		mShotFreq = 30;
	          	} else if(lowLife_) {
	          		mShotFreq = 38;
	          	} else {
	          		mShotFreq = 44;
	          	}
         	}
         	gapShot(50);
         	if(mCount==400) {
         		setPhase(SKM.getRandom().nextInt(5,8));
         	}
        } else if(mPhase == 5) {
        	if(mCount==1) {
        		mBulletType = 60;
         		mBulletSpeed = 6.1;
        		if(critical_) {
        			mShotFreq = 110;
        		} else if(lowLife_) {
        			mShotFreq = 120;
        		} else {
        			mShotFreq = 130;
        		}
        	}
        	// Fires on both sides, 120 degrees off the direction to the player.
        	double theta = Math.PI*2/3;
			shotByRadian(mX, mY, angle+theta);
			shotByRadian(mX, mY, angle-theta);
        	if(mCount==420) {
        		int next = SKM.getRandom().nextInt(5,8);
        		// Folding 5 into 4 stops phase 5 from choosing itself again.
        		if(next==5) {
        			next=4;
        		}
        		setPhase(next);
        	}
        } else if(mPhase == 6) {//moveする
        	// Moves at speed 1 along the last moveAngle. Orbs fire at frame 190 and retarget their
        	// bullets at 230, and at 300 mSpeed returns to speedFactor.
        	if(mCount==1) {
        		mSpeed = 1;
	          	setSpeedByRadian(moveAngle, mSpeed);
        	}
        	if(mCount==190) {
        		for(int i=0;i<orbs.length;i++) {
        			orbs[i].shoot(angle);
        		}
        	}
        	if(mCount==190+40) {
        		for(int i=0;i<orbs.length;i++) {
        			orbs[i].setBulletAngle(angle);
        		}
        	}
        	if(mCount == 190+40+70) {
        		mSpeed = speedFactor;
        		int next = SKM.getRandom().nextInt(5,8);
         		if(next==5) {
         			next=4;
         		}
         		setPhase(next);
        	}
        } else if(mPhase == 7) {
        	if(mCount==1) {
        		mBulletType = 62;
         		mBulletSpeed = 6.5;
         		mShotFreq = 1;
         		setSpeedXY(0, 0);
        	}
        	if(mCount==60) {
        		for(int i=0;i<orbs.length;i++) {
        			orbs[i].setReverse(true);
        		}
        		mv.playSound("boss0.wind");
        	}
        	// Shakes by 2 px every other frame from 60 to 138; the moves alternate, 20 each way, so
        	// the net shift is zero.
        	if(60<=mCount && mCount<140 && mCount%2==0) {
        		if(mCount%4==0) {
        			setX(mX+2);
        		} else {
        			setX(mX-2);
        		}
        	}
        	if(mCount==80) {
        		// The aim is frozen at frame 80, so the shot at 140 goes where the player was 60
        		// frames earlier.
        		savedAngle = angle;
        	}
        	if(mCount==140) {
        		shotByRadian(savedAngle);
        		mv.playSound("rocket");
        	}
         	if(mCount==200) {
         		for(int i=0;i<orbs.length;i++) {
        			orbs[i].setReverse(false);
        		}
         		setPhase(SKM.getRandom().nextInt(4,8));
        	}
        }
        
     	// Each threshold triggers once. Critical health counts as low too, so the low-health values
     	// never replace the critical ones, even when both trip in the same frame.
     	if(4<=mPhase) {
     		// orbs is non-null in every phase from 4 on, since it is built on the way into phase
     		// 4.
     		if(!critical_ && isCriticalHealth()) {
      			critical_ = true;
      			lowLife_ = true;
      			speedFactor = 3.3;
      			//今の拡大加速
     			for(int i=0;i<orbs.length;i++) {
        			orbs[i].setAngleStep(0.015);
        		}
        		mv.playSound("dark");
      		}
     		if(!lowLife_ && isLowHealth()) {
    			lowLife_ = true;
    			speedFactor = 2.2;
    			for(int i=0;i<orbs.length;i++) {
        			orbs[i].setAngleStep(0.01);
        		}
    			mv.playSound("dark");	      
	      	}
     		// Every turnInterval frames r is drawn from -4 to 13. -4 heads near (304,304) with up to 15
     		// degrees of skew, -3 to -1 stops, and 0 to 13 give r*pi/8 (r=3 gives 3pi/8). Phase 7
     		// is skipped because it holds still.
     		if(mPhase!=7) {
	     		// With the post-increment and turnInterval 120, the test passes when turnCounter
	     		// is 119, the 120th call since the reset.
	     		if(turnCounter++%turnInterval==turnInterval-1) {
			          int r =SKM.getRandom().nextInt(18)-4;
			          // speed keeps the current mSpeed unless r is -3 to -1.
			          double speed = mSpeed;
			          if(r==-4) {
			        	  moveAngle = 
			        			  getRad(mX, mY, 304.0, 304.0)+SKM.getRandom().nextSignInt(15)*(Math.PI/180);
			          	} else if(r<0) {
			          		speed = 0;
			          	} else {
			          		moveAngle = (r<<1)*Math.PI/16;
			          	}
			        	turnInterval=SKM.getRandom().nextInt(60,120);
	              		turnCounter=0;
	              		setSpeedByRadian(moveAngle, speed);
		        }
     		}
     	}
        
    }
	private int turnCounter;
	private int ticks;
	private double angle;//自機への角度
	private double moveAngle;//移動の方向
	private double savedAngle;//発射の方向
	private double speedFactor;
	private int turnInterval;
	@Override
	protected final void deadAction() {
		// After the base death handling, energy is clamped to 0 and every enemy of the boss stage
		// is removed.
		super.deadAction();
		if(mEnergy<0) {
			mEnergy = 0;
		}
		MainView mv = (MainView)SKM.getManager();
		mv.killBossStageEnemies();
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		// Nothing is drawn until phase 3 reaches frame 150.
		if(!bossVisible) {
			return;
		}
		double theta = angle;
		g.rotate(theta, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging()?1:0][0], mDrawX-mSizeW/2, mDrawY-mSizeH/2);
		g.rotate(-theta, mDrawX, mDrawY);
		//なんとなく〜な感じの効果
		int pulseMax = 6;//拡大の最大
	  	// pulse swings between -6 and 6 over 120 ticks, so glowRadius runs from 14 to 26.
	  	int pulse = SKMUtil.toInt(pulseMax
	  			*Math.sin(ticks*Math.PI/60));
	  	int glowRadius = 20+pulse;
	  	SKMColor[] colors = new SKMColor[3];
	  	if(critical_) {
	  		colors[0] = getStateColor(255, 235, 235);
	    	colors[1] = getStateColor(255, 0, 0);
	    	colors[2] = getStateColor(140, 0, 0);
	  	} else if(lowLife_) {
	  		colors[0] = getStateColor(255, 255, 235);
	    	colors[1] = getStateColor(255, 255, 0);
	    	colors[2] = getStateColor(120, 120, 0);
	  	} else {
	    	colors[0] = getStateColor(235, 235, 255);
	    	colors[1] = getStateColor(140, 140, 255);
	    	colors[2] = getStateColor(80, 80, 120);
	  	}
	  	// The gradient centre sits 8 px up and left of the body. Colours go from pale through the
	  	// state colour to a dark edge.
	  	g.setGradient(new SKMRadialGradient(mDrawX-8, mDrawY-8, glowRadius, new float[]{0f, 0.3f, 1f}, colors));
	  	g.fillOval(mDrawX-20, mDrawY-20, 40, 40);
	  	g.setGradient(null);
	  	//外側
	  	colors = new SKMColor[2];
  		if(critical_) {
  			colors[0] = new SKMColor(255,0,0,120);
  			colors[1] = new SKMColor(255,0,0,0);
  		} else if(lowLife_) {
  			colors[0] = new SKMColor(255,255,0,120);
  			colors[1] = new SKMColor(255,255,0,0);
  		} else {
  			colors[0] = new SKMColor(140,140,255,120);
  			colors[1] = new SKMColor(140,140,255,0);
  		}
	    // The outer halo fades from alpha 120 to 0 over a 50 px radius.
	    g.setGradient(new SKMRadialGradient(mDrawX, mDrawY, mSizeW/2, new float[]{0,1},colors));
	    g.fillOval(mDrawX-mSizeW/2,mDrawY-mSizeH/2, mSizeW, mSizeH);
	    g.setGradient(null);
	    // Between frame 80 and the shot at 140, the spark spins pi/20 per frame, one full turn
	    // every 40 frames.
	    if(mPhase == 7 && 80<mCount && mCount<140) {
		    theta = (mCount)*Math.PI/20;
		    g.rotate(theta, mDrawX, mDrawY);
	    	// Each spark frame shows for two counts of mCount: with 4 frames, mCount 85 gives
	    	// 85%8=5, and 5/2=2.
	    	g.drawImage(mImages[2][mCount%(2*mImages[2].length)/2], mDrawX-48, mDrawY-48);
			g.rotate(-theta, mDrawX, mDrawY);
		}
	}
}
