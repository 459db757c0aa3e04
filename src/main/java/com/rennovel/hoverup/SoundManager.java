/*
 * A singleton that loads every SoundName as a Sound and every MusicName as a looping Music on
 * first use. The sound and music switches gate playSound and playMusic. Switching music on starts
 * MAGIC_DREAM. dispose frees all audio and drops the instance, so the next getInstance loads it
 * afresh.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.EnumMap;

/**
 * Lazily created singleton holding the sounds and the music, with the sound and music switches.
 */
public class SoundManager {
	private static SoundManager instance;

	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}

	public boolean sound = true;
	public boolean music = true;
	EnumMap<SoundName, Sound> sounds = new EnumMap<SoundName, Sound>(SoundName.class);
	EnumMap<MusicName, Music> musics = new EnumMap<MusicName, Music>(MusicName.class);

	private SoundManager() {
		for (SoundName name : SoundName.values()) {
			sounds.put(name, Gdx.audio.newSound(Gdx.files.internal(name.path)));
		}
		for (MusicName name : MusicName.values()) {
			Music m = Gdx.audio.newMusic(Gdx.files.internal(name.path));
			// Looping is set once at load, so playMusic needs no setup per call.
			m.setLooping(true);
			musics.put(name, m);
		}
	}

	public void turnSound() {
		sound = !sound;
	}

	/**
	 * Switching the music on plays it; switching it off stops every music.
	 */
	public void turnMusic() {
		music = !music;
		if (music) {
			playMusic(MusicName.MAGIC_DREAM);
		} else {
			for (Music m : musics.values()) {
				m.stop();
			}
		}
	}

	public void playSound(SoundName name) {
		if (sound) {
			// Each call starts a new playback of the sound, so rapid calls overlap.
			sounds.get(name).play();
		}
	}

	public void playMusic(MusicName name) {
		if (music) {
			musics.get(name).play();
		}
	}

	public enum SoundName {
		PLOOOP("sfx/plooop.wav"),
		BUTTON_CLICK("sfx/button_click.wav"),
		COLLAPSE("sfx/collapse.wav"),
		SCORE("sfx/score.wav"),
		NEW_HIGHSCORE("sfx/new_highscore.wav"),
		FINISH("sfx/finish.wav");
		String path;

		SoundName(String path) {
			this.path = path;
		}
	}

	public enum MusicName {
		MAGIC_DREAM("music/magic_dream.wav");
		String path;

		MusicName(String path) {
			this.path = path;
		}
	}

	/**
	 * The next getInstance loads the audio again.
	 */
	public void dispose() {
		for (Sound s : sounds.values()) {
			s.dispose();
		}
		for (Music m : musics.values()) {
			m.dispose();
		}
		// The old instance's maps still hold the disposed objects, so callers must fetch a new
		// instance through getInstance.
		instance = null;
	}
}
