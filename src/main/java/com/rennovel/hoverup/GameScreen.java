/*
 * Runs the single game screen. When the engine is created it sets up the HUD and back-key
 * handling, then it loads the shared managers and music and builds the scene, and it rebuilds the
 * round in place whenever one restarts. It also observes GameEvents posted by game objects and
 * turns them into platform calls through the static GameService slots, each checked for null
 * first. Work for RESTART, WIN and LOSE is queued with runOnUpdateThread rather than run inside
 * the listener.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldevo.andgdx.activity.MainScreen;
import com.jaldevo.andgdx.actor.hud.HUD;
import com.jaldevo.andgdx.actor.scene.GameScene;
import com.jaldevo.andgdx.actor.scene.GameSceneColorBackground;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

public class GameScreen extends MainScreen implements GameObservable, GameInputHandler.ExitState {

    GameScene scene;
    HUD hud;
    InputMultiplexer inputMultiplexer;
    InputAdapter backInputAdapter;
    /**
     * Counts losses since the last full-screen ad was shown; it only advances while an ad service
     * is present.
     */
    int count = 0;

    public GameScreen(float gameWidth, float gameHeight) {
        super(gameWidth, gameHeight);
    }

    @Override
    protected void onCreateEngine() {
        inputMultiplexer = new InputMultiplexer();
        hud = new HUD(engine.getWidth(), engine.getHeight(), engine.getBatch());
        engine.addHud(hud, false);
        hud.getRoot().setSize(hud.getWidth(), hud.getHeight());

        // Catching the back key stops the platform from acting on it, so the adapter below decides
        // what it does.
        Gdx.input.setCatchBackKey(true);
        backInputAdapter = new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                boolean handle = false;
                // On back, the engine is stopped and the exit handler receives this screen as
                // ExitState. It later calls agree to quit or dismiss to restart the engine.
                // Without a handler the key is left unhandled.
                if (keycode == Input.Keys.BACK && GameService.gameInputHandler != null) {

                    engine.stop();
                    GameService.gameInputHandler.exit(GameScreen.this);
                    handle = true;
                }
                return handle;
            }
        };
    }

    @Override
    protected void onLoadResource() {
        engine.addLoopHandler(GameData.getInstance());
        SoundManager.getInstance();
        FontManager.getInstance();
        GameAssets.getInstance();
        if (SoundManager.getInstance().music) {
            SoundManager.getInstance().playMusic(SoundManager.MusicName.MAGIC_DREAM);
        }
    }

    @Override
    protected GameScene onCreateScene() {
        // recreate fills the scene field, so it must run before the return.
        recreate();
        System.gc();
        return scene;
    }

    private void recreate() {
        // The scene is built once and reused; later calls only empty and refill it.
        if (scene == null) {
            scene = new GameScene(1 / 60f);
            scene.setBackground(new GameSceneColorBackground(
                    Color.WHITE, engine.getShapeRenderer())
            );
            scene.setSize(engine.getWidth(), engine.getHeight());
        }
        engine.getCamera().setCenter(engine.getWidth() / 2, engine.getHeight() / 2);

        // Clearing actors, update handlers, HUD actors and input processors first keeps the
        // previous round's objects from being drawn, updated or receiving touches alongside the
        // new ones.
        scene.clear();
        scene.clearUpdateHandlers();
        hud.getRoot().clear();
        inputMultiplexer.clear();

        GameData.getInstance().resetScore();

        // The builder gets the scene, camera, HUD root, multiplexer and this screen, which are the
        // pieces a new round is wired into.
        GameBuilder builder = new GameBuilder();
        builder
                .createMainCharacter(scene, engine.getShapeRenderer(), inputMultiplexer, this)
                .createObstacleManager(scene, engine.getShapeRenderer())
                .createCollisionManager(scene, this)
                .createCameraHandler(scene, engine.getCamera())
                .createScoreManager(hud.getRoot())
                .createStartButton(hud.getRoot())
                .createSplash(hud.getRoot(), engine.getShapeRenderer())
        ;
        // The HUD and the back-key adapter are added after any processors the builder registered,
        // so the multiplexer offers each event to those earlier processors first.
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(backInputAdapter);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void listen(GameObserver observer, Object data) {
        if (data instanceof GameEvent) {
            process((GameEvent) data);
        }
    }

    private void process(GameEvent data) {
        switch (data) {
            // RESTART and WIN take the same path: the round is rebuilt on the engine's update
            // thread.
            case RESTART:
                engine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        recreate();
                        System.gc();
                    }
                });
                break;

            case LOSE: {
                engine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GameService.gameAds != null) {
                            // Ad cycle: the first and second losses only preload a full-screen ad.
                            // The third shows it after a 0.5 second HUD delay and resets the
                            // count, so the fourth loss counts as one again.
                            count++;
                            if (count < 3) {
                                GameService.gameAds.loadFullAds();
                            } else if (count == 3) {
                                hud.getRoot().addAction(Actions.sequence(
                                        Actions.delay(0.5f),
                                        Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        GameService.gameAds.showFullAdsLoaded();
                                                    }
                                                }
                                        )
                                ));
                                count = 0;
                            }
                        }
                        // The stored best is read before it can be overwritten, so current > best
                        // compares against the previous record. For example, best 12 and current
                        // 15 saves 15, submits 15 and marks a new high score.
                        int best = GamePreferences.getInstance().getHighScore();
                        int current = GameData.getInstance().score;
                        boolean newHighScore = false;
                        if (current > best) {
                            GamePreferences.getInstance()
                                    .setHighScore(current, true);
                            newHighScore = true;
                        }
                        if (GameService.gamePlayService != null) {
                            GameService.gamePlayService.submitScore(
                                    current > best ? current : best
                            );
                            // Every achievement whose threshold is at or below the score is
                            // unlocked on each loss, not only the newly reached ones.
                            for (GameAchievements ach : GameAchievements.values()) {
                                if (current >= ach.score) {
                                    GameService.gamePlayService.unlockAchievement(ach.id);
                                }
                            }
                        }

                        // The summary view goes on the HUD root and receives this screen and the
                        // new-record flag.
                        SummaryBuilder summaryBuilder = new SummaryBuilder();
                        summaryBuilder.createSummaryView(
                                hud.getRoot(), engine.getShapeRenderer(), GameScreen.this, newHighScore
                        );
                        SoundManager.getInstance().playSound(SoundManager.SoundName.FINISH);
                        if (GameService.tracker != null) {
                            GameService.tracker.sendEvent(GameTrackerEvent.CATEGORY_SCORE, GameTrackerEvent.EVENT_SCORE,
                                    GameTrackerEvent.LABEL_SCORE, (long) current);
                        }
                    }
                });
            }
            break;

            case SHAREIMAGE: {
                // Sharing and its tracking event run only when a sharing service is present. This
                // case runs directly in the listener, not on the update thread.
                if (GameService.gameSharing != null) {
                    GameService.gameSharing.shareLink();
                    if (GameService.tracker != null) {
                        GameService.tracker.sendEvent(GameTrackerEvent.CATEGORY_SHARE, GameTrackerEvent.EVENT_SHARE,
                                GameTrackerEvent.LABEL_SHARE, 1L);
                    }
                }
            }
            break;

            case WIN: {
                engine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        recreate();
                        System.gc();
                    }
                });
            }
            break;

            case VIEW_LEADERBOARD: {
                // Opening the leaderboard is tracked even when no play service is present to open
                // it.
                if (GameService.tracker != null) {
                    GameService.tracker.sendEvent(GameTrackerEvent.CATEGORY_VIEW_LEADERBOARD,
                            GameTrackerEvent.EVENT_VIEW_LEADERBOARD,
                            GameTrackerEvent.LABEL_VIEW_LEADERBOARD, 1L);
                }
                if (GameService.gamePlayService != null) {
                    GameService.gamePlayService.viewLeaderBoard();
                }
            }
            break;

            case RATE_APP: {
                if (GameService.gameMarket != null) {
                    GameService.gameMarket.rateApp();
                }
            }
            break;

        }
    }

    @Override
    public void agree() {
        if (GameService.tracker != null) {
            GameService.tracker.sendEvent(GameTrackerEvent.CATEGORY_TOTAL_TIME, GameTrackerEvent.EVENT_TOTAL_TIME,
                    GameTrackerEvent.LABEL_TOTAL_TIME, (long) GameData.getInstance().total_time);
            GameService.tracker.sendEvent(GameTrackerEvent.CATEGORY_TOTAL_TURN, GameTrackerEvent.EVENT_TOTAL_TURN,
                    GameTrackerEvent.LABEL_TOTAL_TURN, (long) GameData.getInstance().total_turn);
        }
        Gdx.app.exit();
    }

    @Override
    public void dismiss() {
        // Dismissing the exit prompt restarts the engine that the back key stopped.
        engine.start();
    }


}
