/*
 * The player: a filled circle that rises at a constant 200 units per second and, once activated,
 * accelerates sideways at 300 units per second squared. Each press with the first pointer flips
 * the sideways acceleration. Leaving the camera's visible width posts LOSE and starts a
 * grow-and-fade death. While alive it posts a BubbleParameter at a fixed interval through its
 * observer, whose bridges are added with register.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldevo.andgdx.actor.GroupElement;
import com.jaldevo.andgdx.actor.primitive.GameCircle;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

public class MainCharacter extends GroupElement implements InputProcessor {

    enum State {
        LIVE,
        DIE
    }

    State state = State.LIVE;
    Vector2 velocity = new Vector2();
    Vector2 acceleration = new Vector2();

    boolean right = true;
    GameObserver observer = new GameObserver();
    /**
     * Holds the seconds left until the next bubble; starting at zero makes the first live frame
     * post one.
     */
    float bubble;
    private GameCircle circle;

    boolean active;
    /**
     * Set on an accepted touch and cleared on release, so one press flips at most once.
     */
    boolean pressed;

    float minX;
    float maxX;

    public MainCharacter(float minX, float maxX, ShapeRenderer renderer) {
        circle = new GameCircle(0, 0, 15, Color.WHITE, ShapeRenderer.ShapeType.Filled, renderer);
        circle.setColor(0.7019608f, 0.7019608f, 1f, 1f);
        addActor(circle);
        setSize(2 * circle.getWidth(), 2 * circle.getHeight());
        circle.setPosition(getWidth() / 2, getHeight() / 2);
        setColor(circle.getColor());
        this.minX = minX;
        this.maxX = maxX;
        velocity.set(0f, 200f);
        acceleration.set(0f, 0f);
    }

    public boolean isAlive() {
        return state == State.LIVE;
    }

    public void active() {
        active = true;
        acceleration.set(300f, 0f);
    }

    @Override
    public void act(float deltatime) {
        // The off-screen check runs before moving, so a frame that carries the circle out is
        // caught on the next frame. Once dead, movement and bubbles stop, but the death actions
        // still run through super.act.
        if (state == State.LIVE) {
            die();
            move(deltatime);
            bubble(deltatime);
        }
        super.act(deltatime);
    }

    private void die() {
        float width = getStage().getCamera().viewportWidth;
        // Death needs either the whole group past the left edge or its left side past the right
        // edge, measured with the stage camera's viewport width.
        if (getX() + getWidth() < 0 || getX() > width) {
            observer.post(GameEvent.LOSE);
            setDie();
        }
    }

    public void setDie() {
        state = State.DIE;
        addAction(Actions.scaleTo(2, 2, 0.4f));
        circle.addAction(Actions.alpha(0f, 0.4f));
    }

    private void bubble(float deltatime) {
        bubble -= deltatime;
        // Resetting to 0.13 rather than adding it drops any overshoot, so bubbles come at most
        // about 7.7 times per second.
        if (bubble <= 0) {
            bubble = 0.13f;
            BubbleParameter param = BubbleParameter.getInstance();
            param.color.set(getColor());
            param.radius = 15;
            param.x = getX() + getWidth() / 2;
            param.y = getY() + getHeight() / 2;
            observer.post(param);
        }
    }

    public void flip() {
        // Only the acceleration flips; velocity keeps its sign until the new acceleration cancels
        // it, so the turn is gradual.
        acceleration.x *= -1;
    }

    public void move(float deltaTime) {

        float x = getX();
        // Position uses the velocity from before this step, and then the velocity is advanced.
        // With vx 0, ax 300 and dt 1/60, x moves about 0.042 and vx becomes 5.
        float x1 = x + velocity.x * deltaTime + 0.5f * acceleration.x * deltaTime * deltaTime;
        velocity.x += acceleration.x * deltaTime;
        setX(x1);

        float y = getY();
        float y1 = y + velocity.y * deltaTime + 0.5f * acceleration.y * deltaTime * deltaTime;
        velocity.y += acceleration.y * deltaTime;
        setY(y1);

    }

    public void register(GameObservable observable) {
        observer.addBridge(observable);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handle = false;
        // Returning true here stops the multiplexer from passing the touch to later processors.
        if (active && state == State.LIVE && pointer == 0 && !pressed) {
            flip();
            handle = true;
            SoundManager.getInstance().playSound(SoundManager.SoundName.PLOOOP);
            pressed = true;
        }
        return handle;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (active && state == State.LIVE && pointer == 0 && pressed) {
            pressed = false;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
