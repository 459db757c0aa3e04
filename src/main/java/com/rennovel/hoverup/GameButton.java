/*
 * Button with a rounded background built from shapes: two overlapping rectangles, one inset across
 * and one inset up and down by the padding, plus a white filled circle near each corner, with a
 * centred label on top. All shapes are drawn inside one ShapeGroupElement sized to the button, and
 * the label is added after it.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.jaldevo.andgdx.actor.primitive.GameCircle;
import com.jaldevo.andgdx.actor.primitive.GameRectangle;
import com.jaldevo.andgdx.actor.primitive.GameShape;
import com.jaldevo.andgdx.actor.primitive.ShapeGroupElement;

public class GameButton extends GameButtonAbstract {
	Array<Actor> bg = new Array<Actor>();
	Label text;

	public GameButton(float width, float height, final String content, ShapeRenderer shapeRenderer,
			ButtonClicked pListener) {
		super(width, height, pListener);

		float padding = 6f;
		float padding_d = 2f * padding;

		// With padding 6 on a 200 by 60 button, the rectangles get 6, 0, 188, 60 and 0, 6, 200,
		// 48, and each circle is placed six in from a corner.
		bg.add(new GameRectangle(padding, 0, width - padding_d, height, shapeRenderer));
		bg.add(new GameRectangle(0, padding, width, height - padding_d, shapeRenderer));

		bg.add(new GameCircle(padding, padding, padding, Color.WHITE, ShapeRenderer.ShapeType.Filled, shapeRenderer));
		bg.add(new GameCircle(padding, height - padding, padding, Color.WHITE, ShapeRenderer.ShapeType.Filled, shapeRenderer));
		bg.add(new GameCircle(width - padding, padding, padding, Color.WHITE, ShapeRenderer.ShapeType.Filled, shapeRenderer));
		bg.add(new GameCircle(width - padding, height - padding, padding, Color.WHITE, ShapeRenderer.ShapeType.Filled, shapeRenderer));
		text = new Label(content, new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_30), Color.BLACK));
		text.invalidate();
		text.setSize(text.getPrefWidth(), text.getPrefHeight());
		// Centres the label with the size the super constructor already set.
		text.setPosition(getWidth() / 2 - text.getWidth() / 2, getHeight() / 2 - text.getHeight() / 2);
		
		// Each shape has beginShape cleared once it has joined this group.
		ShapeGroupElement sge = new ShapeGroupElement(shapeRenderer);
		sge.setSize(width, height);
		addActor(sge); 
		for (Actor actor : bg) {
			sge.addActor(actor);
			((GameShape) actor).beginShape = false;
		}
		addActor(text);
	}
	
	public void setBackgroundColor(Color color){
		// Recolours every rectangle and circle, including the circles that start white; the label
		// keeps its own colour, which setTextColor changes.
		for (int i = bg.size -1; i>= 0; i--) {
			bg.get(i).setColor(color);
		}
	}
	
	public void setTextColor(Color color){
		text.setColor(color);
	}

}
