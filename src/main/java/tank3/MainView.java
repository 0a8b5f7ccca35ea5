/*
 * Runs the tank game on a 608 by 608 field. mySetPhase queues one event per phase, and each run
 * method plays that event, changing phase when it finishes. The key handlers turn presses into
 * flags, and runGame hands those flags to the PlayerTank each frame. runGame also pauses play
 * while any event is queued, moves finished effects out of a fixed live array, ends the stage once
 * a registered boss leaves no counted enemies, and scrolls the map when the player reaches an
 * edge. Boss references, stage progress and tank level are kept here for other code and for
 * saveState and loadState. myInit must run before reset, which uses the arrays myInit creates.
 */
package tank3;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMEnvUtil;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import tank3.event.GameOverEvent;
import tank3.event.OpeningEvent;
import tank3.event.SlideEvent;
import tank3.event.StageEndEvent;
import tank3.event.StageSelectScene;
import tank3.event.StageStartEvent;
import tank3.event.StaffRollEvent;

// ============================================================
// MainView
// ============================================================
public final class MainView extends GameView {

    // ---- 플레이어 설정 ----
    private int tankLevel;
    /**
     * Step within the stage start sequence: 0 until runStageStart queues StageStartEvent, then 1.
     * After that, the next finished event moves the game to phase 2. Phase 1 and resetGameState
     * set it back to 0.
     */
    private int eventStep;

    // ---- 적 스포너 ----
    private EnemySpawner spawner;

    // ---- 입력 상태 ----
    private boolean decidePressed;
    /**
     * Side fire flag passed to setInput. Without toggle mode it follows Shift or C being held;
     * with toggle mode each press flips it and releases are ignored.
     */
    private boolean sidePressed;
    /**
     * Set by a Ctrl press and cleared by its release; runGame also clears it after handing it to
     * setInput.
     */
    private boolean shootPressed;
    /**
     * Flipped by the 0 key; it decides whether Shift and C hold or flip sidePressed.
     */
    private boolean toggleMode;

    // ---- 진행 ----
    private boolean[] stageCleared;
    /**
     * Raised through setBossDefeated and read through isBossDefeated; cleared by resetGameState
     * and when runGame ends a boss stage.
     */
    private boolean bossDefeatedFlag;
    /**
     * Raised through setWarpPending and read through isWarpPending; cleared at the same points as
     * bossDefeatedFlag.
     */
    private boolean warpPending;
    /**
     * Kept across resetGameState; stored by saveState and restored by loadState.
     */
    private boolean hardMode;

    /**
     * Language used at the last initI18N, so messages are reloaded only when the detected language
     * changes.
     */
    private String language;

    // ---- 보스 관련 ----
    private BossEnemy boss;
    /**
     * Last added enemy whose isPaintEnergyMeter is true, drawn by paintGame. addEnemy and
     * addEnemyToFront cast it to BossEnemy, so such an enemy must be one.
     */
    private BossEnemy meterEnemy;
    private GameCharacter selectedEnemy;

    // ---- 이펙트 ----
    private Effect[] effects;
    /**
     * Twenty slots that runGame fills with finished effects.
     */
    private Effect[] effectPool;

    // ========================================================
    //  초기화
    // ========================================================

    public MainView() {
        setRunFps(60);
    }

    public final void myInit() {
        setAppId("YOUR_APP_ID");
        setServer("http://score-server.example/");
        mMap = new StageMap();
        spawner = new EnemySpawner();
        // One flag per stage index 0 to 9, matching setMaxStage(10). reset clears the flags but
        // resetGameState does not.
        stageCleared = new boolean[10];
        effects = new Effect[20];
        effectPool = new Effect[20];
        setMaxStage(10);
        Effect.setEffectsEnabled(true);
        tankLevel = 1;
    }

    @Override
    public final void reset() {
        super.reset();
        // Play state is cleared first; then stage selection, players and progress are reset.
        resetGameState();
        StageSelectScene.resetSelection();
        PlayerTank.resetPlayers();
        for (int i = stageCleared.length - 1; i >= 0; i--) {
            stageCleared[i] = false;
        }
        // Returns to phase 0, whose mySetPhase case queues OpeningEvent.
        setPhase(0);
    }

    /**
     * Clears per-play state: input flags, the selected enemy, boss and warp flags, sounds,
     * players, events, enemies, effects and the map. Tank level, hard mode and stageCleared stay
     * as they are.
     */
    public final void resetGameState() {
        // 입력 초기화
        mIsRightKeyPressed = false;
        mIsLeftKeyPressed = false;
        mIsDownKeyPressed = false;
        mIsUpKeyPressed = false;
        shootPressed = false;
        sidePressed = false;
        decidePressed = false;
        toggleMode = false;
        selectedEnemy = null;
        warpPending = false;
        bossDefeatedFlag = false;
        eventStep = 0;
        // 사운드/BGM 정지
        stopAllSounds();
        getBgmPlayer().stopAll();
        getBgmPlayer().reset();
        // 오브젝트 정리
        PlayerTank.clearPlayers();
        mEvents.clear();
        clearEnemies();
        for (int i = effects.length - 1; i >= 0; i--) {
            effects[i] = null;
        }
        mMap.cleanUp();
    }

    @Override
    protected final void initBeforeLoop() {
        super.initBeforeLoop();
        // The image base path has to be set before any of the loadImages calls below.
        SKMImage.setBasePath("tank3/resource/image/");
        GuardedCharacter.loadImages();
        Bullet.loadImages();
        BaseEnemy.loadImages();
        Effect.loadImages();
        EffectLoader.loadAll();
        getSoundPlayer().loadFromList("tank3/resource/sound/list.txt", "tank3/resource/sound/");
        getBgmPlayer().loadFromList("tank3/resource/bgm/list.txt", "tank3/resource/bgm/");
        // 사운드 프리로드
        getSoundPlayer().preload();
        PlayerTank.preloadImages();
        // 플레이어 생성
        mMine = PlayerTank.create(0);
    }

    // ========================================================
    //  국제화
    // ========================================================

    @Override
    public final void initI18N(String defaultValue) {
        String newLanguage;
        // Returns early when the detected language equals the one stored last time.
        if ((newLanguage = SKMEnvUtil.getLanguage()).equals(language)) {
            return;
        }
        language = newLanguage;
        super.initI18N(language);
        mI18N = new SKMI18N("tank3.resource.message.tank3_message");
        SKM.setI18N(mI18N);
    }

    // ========================================================
    //  입력 처리
    // ========================================================

    @Override
    protected final boolean gameKeyPressed(int keyCode, boolean enterPressed,
                                           boolean directionPressed, boolean shiftPressed) {
        // The superclass sees the key first; if it reports the key as used, nothing here runs.
        if (super.gameKeyPressed(keyCode, enterPressed, directionPressed, shiftPressed)) {
            return true;
        }
        // While the player has no energy left, keys change no flags and are reported as unused.
        if (mMine.getEnergy() <= 0) {
            return false;
        }
        if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_C) {
            if (toggleMode) {
                sidePressed = !sidePressed;
            } else {
                sidePressed = true;
            }
        } else if (keyCode == KeyEvent.VK_CONTROL) {
            shootPressed = true;
        } else if (isDecideKey(keyCode) || keyCode == KeyEvent.VK_SPACE) {
            decidePressed = true;
        }
        // 숫자키 탱크 선택
        if (KeyEvent.VK_0 <= keyCode && keyCode <= KeyEvent.VK_9) {
            if (keyCode == KeyEvent.VK_0) {
                toggleMode = !toggleMode;
                getSoundPlayer().play("select");
            } else {
                if (keyCode == KeyEvent.VK_1) {
                    // Digit 1 asks for trySelectWeapon(true) and digit 2 for trySelectWeapon(false). A
                    // refusal plays "beep".
                    if (!((PlayerTank) mMine).trySelectWeapon(true)) {
                        getSoundPlayer().play("beep");
                    }
                } else if (keyCode == KeyEvent.VK_2) {
                    if (!((PlayerTank) mMine).trySelectWeapon(false)) {
                        getSoundPlayer().play("beep");
                    }
                }
            }
        }
        // While the player is alive, every key is reported as handled, even one that no branch
        // matched.
        return true;
    }

    @Override
    protected final boolean gameKeyReleased(int keyCode, boolean enterPressed,
                                             boolean directionPressed, boolean shiftPressed) {
        if (super.gameKeyReleased(keyCode, enterPressed, directionPressed, shiftPressed)) {
            return true;
        }
        if (mMine.getEnergy() <= 0) {
            return false;
        }
        // In toggle mode the release is ignored so the flipped state persists.
        if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_C) {
            if (!toggleMode) {
                sidePressed = false;
            }
        } else if (keyCode == KeyEvent.VK_CONTROL) {
            shootPressed = false;
        } else if (isDecideKey(keyCode) || keyCode == KeyEvent.VK_SPACE) {
            decidePressed = false;
        }
        return true;
    }

    // ========================================================
    //  페이즈 관리
    // ========================================================

    protected final void mySetPhase(int phase) {
        // Phase 2 has no case: runStageStart enters it, and runGame then plays while no event is
        // queued. Phase 1 also clears effects and resets eventStep so the stage start sequence
        // begins again.
        switch (phase) {
            case 0:
                mEvents.setEvent(new OpeningEvent());
                break;

            case 1:
                clearEffects();
                mEvents.setEvent(new StageSelectScene());
                eventStep = 0;
                break;

            case 3:
                mEvents.setEvent(new StageEndEvent());
                break;

            case 4:
                mEvents.setEvent(new StaffRollEvent());
                break;

            case 5:
                mEvents.setEvent(new GameOverEvent());
                break;
        }
    }

    // ========================================================
    //  로직 실행
    // ========================================================

    protected final void runOpening() {
        // With no event queued this does nothing; a finished opening leads to phase 1.
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
                setPhase(1);
            }
        }
    }

    protected final void runStageStart() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
                // The sequence advances only once the queue is empty. When the first event
                // finishes with eventStep 0, StageStartEvent is queued and eventStep becomes 1.
                // When that event finishes, phase 2 starts.
                if (!mEvents.hasEvent()) {
                    if (eventStep == 0) {
                        mEvents.setEvent(new StageStartEvent());
                        eventStep = 1;
                    } else {
                        setPhase(2);
                    }
                }
            }
        }
    }

    @Override
    protected final void runGame() {
        // Any queued event, such as the SlideEvent added on a scroll, runs in place of game logic
        // until it finishes.
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
            }
            return;
        }
        ((PlayerTank) mMine).setInput(
                mIsUpKeyPressed, mIsDownKeyPressed,
                mIsLeftKeyPressed, mIsRightKeyPressed,
                decidePressed, sidePressed, shootPressed);
        // Clearing the flag after the handover means one Ctrl press event reaches the tank for a
        // single frame.
        shootPressed = false;
        // 적 존재 확인
        boolean enemiesExist = false;
        boolean anyEnemyAlive = false;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter enemy;
            if ((enemy = (GameCharacter) mEnemies.get(i)) != null
                && !(enemy instanceof BaseEnemy)
                && !(enemy instanceof ChildEnemy)) {
                enemiesExist = true;
                if (0 < enemy.getEnergy()) {
                    anyEnemyAlive = true;
                }
            }
        }
        super.runGame();
        // ---- 이펙트 갱신 ----
        // A finished effect moves into the first free pool slot, or is dropped if the pool is
        // full. Its live slot is then freed for spawnEffect.
        for (int i = effects.length - 1; i >= 0; i--) {
            if (effects[i] == null) {
                continue;
            }
            if (effects[i].isFinished()) {
                for (int j = effectPool.length - 1; j >= 0; j--) {
                    if (effectPool[j] == null) {
                        effectPool[j] = effects[i];
                        break;
                    }
                }
                effects[i] = null;
            } else {
                effects[i].update();
            }
        }
        // 플레이어 사망
        if (mMine.isDead()) {
            setPhase(5);
            return;
        }
        // 화면 스크롤 판정
        if (mMine.getX() >= mMine.getSizeW() / 2
            && 608 - mMine.getSizeW() / 2 >= mMine.getX()
            && mMine.getY() >= mMine.getSizeH() / 2
            && 608 - mMine.getSizeH() / 2 >= mMine.getY()) {
            // ---- 씬 내부 ----
            if (hasBoss() && !enemiesExist && 0 < mMine.getEnergy()) {
                boss = null;
                meterEnemy = null;
                setPhase(3);
                ((PlayerTank) mMine).setInput(false, false, false, false, false, false, false);
                bossDefeatedFlag = false;
                warpPending = false;
            } else if (!anyEnemyAlive) {
                for (int i = mEnemies.size() - 1; i >= 0; i--) {
                    GameCharacter enemy;
                    if ((enemy = (GameCharacter) mEnemies.get(i)) != null) {
                        if (0 < enemy.getEnergy() && enemy instanceof Minion) {
                            enemy.die();
                        }
                    }
                }
            }
        } else {
            // Reached when the player's centre lies within half its size of an edge of the 608 px
            // field. For example, a 60 px wide tank at x 29 or x 579 lands here.
            // ---- 씬 전환 ----
            ((StageMap) mMap).paintBlockLayer();
            // Up to 8 surviving enemy types are collected, with -1 marking unused slots. Enemies
            // whose type divided by 100 is 2, and those reporting isNoRemain, are skipped: type
            // 215 is dropped and type 310 is kept.
            int[] enemyTypes = new int[8];
            for (int i = enemyTypes.length - 1; i >= 0; i--) {
                enemyTypes[i] = -1;
            }
            int index = 0;
            for (int i = mEnemies.size() - 1; i >= 0; i--) {
                GameCharacter enemy;
                if ((enemy = (GameCharacter) mEnemies.get(i)) instanceof Enemy
                    && 0 < enemy.getEnergy()
                    && SKMUtil.toInt(enemy.getType() / 100) != 2
                    && !enemy.isNoRemain()) {
                    enemyTypes[index++] = enemy.getType();
                    if (index == enemyTypes.length) {
                        break;
                    }
                }
            }
            clearEnemies();
            // The map position passed here is the one from before scroll() changes it.
            spawner.spawnWave(enemyTypes, ((StageMap) mMap).getMapX(), ((StageMap) mMap).getMapY());
            mMine.clearBullets();
            clearEffects();
            // 스크롤 방향 결정
            int scrollDir = -1;
            if (mMine.getY() < mMine.getSizeH() / 2) {
                scrollDir = 6;
            } else if (608 - mMine.getSizeH() / 2 < mMine.getY()) {
                scrollDir = 2;
            } else if (mMine.getX() < mMine.getSizeW() / 2) {
                scrollDir = 4;
            } else if (608 - mMine.getSizeW() / 2 < mMine.getX()) {
                scrollDir = 0;
            }
            ((StageMap) mMap).scroll(scrollDir);
            // The offset is read after the scroll so it matches the new map position.
            spawner.setOffset(((StageMap) mMap).getMapX(), ((StageMap) mMap).getMapY());
            // 스포너 중심 계산
            int spawnX = mMine.getX();
            int spawnY = mMine.getY();
            // The spawn centre sits 64 px in from the edge opposite the exit: leaving by the top
            // gives y 544, and leaving by the right gives x 64. The other coordinate stays the
            // player's.
            if (scrollDir == 6) {
                spawnY = 544;
            } else if (scrollDir == 2) {
                spawnY = 64;
            } else if (scrollDir == 4) {
                spawnX = 544;
            } else if (scrollDir == 0) {
                spawnX = 64;
            }
            spawner.setCenter(new SKMPoint(spawnX, spawnY), (StageMap) mMap);
            // 스크롤 이벤트 삽입
            mEvents.setEvent(new SlideEvent(scrollDir));
            stopAllSounds();
        }
    }

    /**
     * Every non-null enemy moves with null targets.
     */
    public final void moveEnemies() {
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter enemy;
            if ((enemy = (GameCharacter) mEnemies.get(i)) != null) {
                enemy.move(null);
            }
        }
    }

    public final void paintEnemies(SKMGraphics graphics) {
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter enemy;
            if ((enemy = (GameCharacter) mEnemies.get(i)) != null) {
                enemy.paint(graphics);
            }
        }
    }

    /**
     * The stage end event runs here; this method never changes the phase itself.
     */
    protected final void runStageClear() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
        }
    }

    /**
     * Same as runStageClear, for the game over event.
     */
    protected final void runGameOver() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
        }
    }

    /**
     * After the staff roll finishes, the BGM is stopped and reset, and phase 0 starts the opening
     * again.
     */
    protected final void runEnding() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
                getBgmPlayer().stopAll();
                getBgmPlayer().reset();
                setPhase(0);
            }
        }
    }

    // ========================================================
    //  플레이어 / 적 관리
    // ========================================================

    public final void setPlayer(int type) {
        // Replaces mMine with a new tank of the given type.
        mMine = PlayerTank.create(type);
    }

    @Override
    public final boolean addEnemy(GameCharacter enemy) {
        boolean added;
        // Only a successful add updates the references, and a later meter or boss enemy replaces
        // an earlier one.
        if (added = super.addEnemy(enemy)) {
            if (enemy.isPaintEnergyMeter()) {
                meterEnemy = (BossEnemy) enemy;
            }
            if (enemy.isBoss()) {
                boss = (BossEnemy) enemy;
            }
        }
        return added;
    }

    @Override
    public final boolean addEnemyToFront(GameCharacter enemy) {
        boolean added;
        // Same bookkeeping as addEnemy.
        if (added = super.addEnemyToFront(enemy)) {
            if (enemy.isPaintEnergyMeter()) {
                meterEnemy = (BossEnemy) enemy;
            }
            if (enemy.isBoss()) {
                boss = (BossEnemy) enemy;
            }
        }
        return added;
    }

    @Override
    public final void clearEnemies() {
        // Forgetting boss and meterEnemy makes hasBoss false and stops paintGame from drawing a
        // meter.
        super.clearEnemies();
        boss = null;
        meterEnemy = null;
    }

    /**
     * Both this and killNormalEnemies spare BossEnemy and ChildEnemy; this one calls die() on the
     * others, and killNormalEnemies calls kill().
     */
    public final void killBossStageEnemies() {
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter enemy;
            if ((enemy = (GameCharacter) mEnemies.get(i)) != null
                && !(enemy instanceof BossEnemy)
                && !(enemy instanceof ChildEnemy)) {
                enemy.die();
            }
        }
    }

    public final void killNormalEnemies() {
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter enemy;
            if ((enemy = (GameCharacter) mEnemies.get(i)) != null
                && !(enemy instanceof BossEnemy)
                && !(enemy instanceof ChildEnemy)) {
                enemy.kill();
            }
        }
    }

    public final void setBossDefeated() {
        bossDefeatedFlag = true;
    }

    public final boolean isBossDefeated() {
        return bossDefeatedFlag;
    }

    public final void setWarpPending() {
        warpPending = true;
    }

    public final boolean isWarpPending() {
        return warpPending;
    }

    /**
     * True from the moment a boss enemy is added until clearEnemies runs, even after that boss has
     * died.
     */
    public final boolean hasBoss() {
        return boss != null;
    }

    public final BossEnemy getBoss() {
        return boss;
    }

    // ========================================================
    //  이펙트 관리
    // ========================================================

    public final void spawnEffect(int x, int y, int effectType) {
        // Takes the first free slot, scanning from the end; when all 20 are in use, no effect is
        // created. Each coordinate is shifted by mRandom.nextSignInt(20).
        for (int i = effects.length - 1; i >= 0; i--) {
            if (effects[i] == null) {
                int ex = x + mRandom.nextSignInt(20);
                int ey = y + mRandom.nextSignInt(20);
                effects[i] = new Effect(ex, ey, effectType);
                return;
            }
        }
    }

    private void clearEffects() {
        for (int i = effects.length - 1; i >= 0; i--) {
            if (effects[i] != null) {
                effects[i] = null;
            }
        }
    }

    // ========================================================
    //  타겟 검색
    // ========================================================

    public final GameCharacter findNearestEnemy(int fromX, int fromY) {
        // Uses Manhattan distance and accepts only results below 1000, skipping enemies with no
        // energy or with isThroughHoming set. From (100, 100), an enemy at (400, 800) is 1000 away
        // and is not chosen. On equal distances the higher index wins, because the scan runs
        // downward and needs a strict improvement.
        int nearestDist = 1000;
        int bestIdx = -1;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter enemy;
            if ((enemy = (GameCharacter) mEnemies.get(i)) != null
                && enemy.getEnergy() > 0
                && !enemy.isThroughHoming()) {
                int dist = Math.abs(fromX - enemy.getX()) + Math.abs(fromY - enemy.getY());
                if (dist < nearestDist) {
                    nearestDist = dist;
                    bestIdx = i;
                }
            }
        }
        return bestIdx == -1 ? null : (GameCharacter) mEnemies.get(bestIdx);
    }

    // ========================================================
    //  진행 상태
    // ========================================================

    public final void setTankLevel(int level) {
        // The level is applied to PlayerTank right away.
        tankLevel = level;
        PlayerTank.applyLevel(tankLevel);
    }

    public final int getTankLevel() {
        return tankLevel;
    }

    /**
     * Stage 9 is the last index of the ten stages.
     */
    public static boolean isFinalStage(int stageNum) {
        return stageNum == 9;
    }

    public final void markStageCleared(int stageIdx) {
        // stageIdx must be from 0 to 9, or the array access throws.
        stageCleared[stageIdx] = true;
    }

    public final boolean isStageCleared(int stageIdx) {
        return stageCleared[stageIdx];
    }

    public final void setStage(int stageNum) {
        mStage = stageNum;
        // The spawner is cleared before the map loads the new stage.
        spawner.clear();
        ((StageMap) mMap).loadStage(mStage);
    }

    @Override
    public final int getStage() {
        return mStage;
    }

    public final boolean isEasyStagesDone() {
        // Tank level 2 counts as done. Otherwise one cleared stage among indices 0 to 4 is enough;
        // clearing only stage 3 makes this true.
        if (tankLevel == 2) {
            return true;
        }
        for (int i = 0; i < 5; i++) {
            if (stageCleared[i]) {
                return true;
            }
        }
        return false;
    }

    public final boolean isHardStagesDone() {
        // Same rule over indices 5 to 8; stage 9 is not checked.
        if (tankLevel == 2) {
            return true;
        }
        for (int i = 5; i < 9; i++) {
            if (stageCleared[i]) {
                return true;
            }
        }
        return false;
    }

    public final boolean isHardMode() {
        return hardMode;
    }

    public final void setHardMode(boolean isHard) {
        hardMode = isHard;
    }

    // ========================================================
    //  セーブ状態
    // ========================================================

    public final SaveState saveState() {
        return new SaveState(tankLevel, stageCleared, hardMode, PlayerTank.currentType());
    }

    // ========================================================
    //  セーブ状態
    // ========================================================

    public final void loadState(SaveState state) {
        setTankLevel(state.getTankLevel());
        boolean[] cleared = state.getStageCleared();
        // Exactly stageCleared.length entries are copied, so the saved array must hold at least
        // ten.
        for (int i = 0; i < stageCleared.length; i++) {
            stageCleared[i] = cleared[i];
        }
        hardMode = state.isHardMode();
        PlayerTank.applyLevel(state.getTankLevel());
        // The tank is rebuilt from the saved type after the saved level is applied.
        mMine = PlayerTank.create(state.getPlayerType());
    }

    // ========================================================
    //  描画
    // ========================================================

    @Override
    public final void setRepaintAllBackground(boolean repaint) {
        super.setRepaintAllBackground(repaint);
        // The current event is painted again right after the background repaint so it stays on
        // top.
        mEvents.paintEvent(getSKMGraphics());
    }

    /**
     * The boss meter is drawn over the tank, and effects over both.
     */
    protected final void paintGame(SKMGraphics graphics) {
        ((PlayerTank) mMine).paintTank(graphics);
        if (meterEnemy != null) {
            meterEnemy.paintEnergy(graphics);
        }
        for (int i = effects.length - 1; i >= 0; i--) {
            if (effects[i] != null) {
                effects[i].paint(graphics);
            }
        }
    }

    // ========================================================
    //  ダイアログ
    // ========================================================

    public final void showErrorDialog(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public final void showInfoDialog(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    // ========================================================
    //  エントリーポイント
    // ========================================================

    public static void main(String[] args) {
        SKMI18N i18n = new SKMI18N("tank3.resource.message.tank3_message");
        // The window size matches the 608 px field that the edge checks in runGame assume.
        startApplication(i18n.getString("app_name"), new MainView(), 608, 608);
    }
}
