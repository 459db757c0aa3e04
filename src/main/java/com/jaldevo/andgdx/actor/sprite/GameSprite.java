/*
 * Draws a texture region as a transformable element. The element is sized to the region and scales
 * and rotates about its center, and the horizontal and vertical flip flags are applied only at
 * draw time.
 */
package com.jaldevo.andgdx.actor.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jaldevo.andgdx.actor.Element;

public class GameSprite extends Element {


    protected TextureRegion region;
    protected boolean mFlippedHorizontal;
    protected boolean mFlippedVertical;

    public GameSprite(){
    }

    public GameSprite(float posX,float posY){
        setPosition(posX, posY);
    }

    /**
     * This constructor reads the region at once, so the region must not be null. Size comes from
     * the region's pixel size and the origin goes to the center; for example, a 64x32 region gives
     * size 64x32 and origin (32, 16).
     */
    public GameSprite(float posX,float posY, TextureRegion region){
        this.region = region;
        setPosition(posX, posY);
        setWidth(region.getRegionWidth());
        setHeight(region.getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public TextureRegion getRegion() {
        return region;
    }

    /**
     * A null region is stored but leaves size and origin as they were, and onDraw then draws
     * nothing.
     */
    public void changeRegion(final TextureRegion region){
        this.region = region;
        if(region != null){
            setWidth(region.getRegionWidth());
            setHeight(region.getRegionHeight());
            setOrigin(getWidth() / 2, getHeight() / 2);
        }
    }
    public boolean isFlippedVertical() {
        return this.mFlippedVertical;
    }

    public void setFlippedVertical(boolean pFlippedVertical) {
        this.mFlippedVertical = pFlippedVertical;
    }

    public boolean isFlippedHorizontal() {
        return this.mFlippedHorizontal;
    }

    public void setFlippedHorizontal(boolean pFlippedHorizontal) {
        this.mFlippedHorizontal = pFlippedHorizontal;
    }

    @Override
    public void onDraw(Batch batch){
        //draw texture
        if(region != null){
            // The region's source rectangle is stretched to getWidth() by getHeight(), then scaled
            // and rotated about the origin. Each flag mirrors the drawn image without changing the
            // stored region.
            batch.draw(region.getTexture(), getX(), getY(),
                    getOriginX(), getOriginY(),
                    getWidth(), getHeight(),
                    getScaleX(), getScaleY(),
                    getRotation(),
                    region.getRegionX(),region.getRegionY(),
                    region.getRegionWidth(),region.getRegionHeight(),
                    mFlippedHorizontal,mFlippedVertical);
        }

    }
}
