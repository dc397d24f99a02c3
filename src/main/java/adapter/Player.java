package adapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays one sound file, streamed as Music (type 0, the race and menu music) or held in memory as
 * a Sound (any other type, the effects). Like a phone media player, start on a playing player
 * does nothing: a looping effect runs once until stop, a plain effect overlaps freely.
 */
public class Player {
	private Music music;
	private Sound sound;
	private long loopId = -1; // the looping effect instance, -1 when none

	private Player() {
	}

	/**
	 * @param name internal file name, e.g. "race.ogg"
	 */
	public static Player createPlayer(String name, int type) {
		Player player = new Player();
		if (type == 0) {
			player.music = Gdx.audio.newMusic(Gdx.files.internal(name));
		} else {
			player.sound = Gdx.audio.newSound(Gdx.files.internal(name));
		}
		return player;
	}

	public void start(boolean loop) {
		if (music != null) {
			if (!music.isPlaying()) {
				music.setLooping(loop);
				music.play();
			}
		} else if (!loop) {
			sound.play();
		} else if (loopId == -1) {
			loopId = sound.loop();
		}
	}

	public void stop() {
		if (music != null) {
			music.stop();
		} else {
			sound.stop();
			loopId = -1;
		}
	}

	/**
	 * A plain effect counts as not playing once started.
	 */
	public boolean isPlaying() {
		return music != null ? music.isPlaying() : loopId != -1;
	}

	/**
	 * @param time microseconds from the start; a negative time means the start. Effects always
	 *             start from the beginning, so only music moves.
	 */
	public void setMediaTime(long time) {
		if (music != null) {
			music.setPosition(Math.max(0, time) / 1000000f);
		}
	}

	public void close() {
		stop();
		if (music != null) {
			music.dispose();
		} else {
			sound.dispose();
		}
	}
}
