/*
 * Entry point that fixes the logical width at 400 units, derives the height from the device aspect
 * ratio, and disposes shared resources on exit.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class HoverUpGame extends Game {

    GameScreen gameScreen;

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_NONE);
        int device_width  = Gdx.graphics.getWidth();
        int device_height = Gdx.graphics.getHeight();
        float game_width = 400;
        // For a 1080 by 1920 screen this gives 400 * 1920 / 1080, about 711.1 units.
        float game_height = device_height * game_width / device_width;
        gameScreen = new GameScreen(game_width, game_height);
        setScreen(gameScreen);
    }

    @Override
    public void dispose() {
        GameAssets.getInstance().dispose();
        FontManager.getInstance().dispose();
        SoundManager.getInstance().dispose();
        gameScreen.getEngine().dispose();
        gameScreen.getEngine().getShapeRenderer().dispose();
        super.dispose();
    }
}
