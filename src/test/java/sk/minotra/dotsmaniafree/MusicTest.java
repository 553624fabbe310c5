/*
 * Checks which music track plays on the menu, in a game and on the pause menu, and that switching
 * sound off stops both tracks. It also checks that an effect file that cannot be opened does not
 * throw, and that a link request stops the music, starts a view intent and finishes the activity.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.dotsmaniafree.GameDriver.GAME;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.dotsmaniafree.fx.SoundManager;
import sk.minotra.dotsmaniafree.screen.ScreenMain;

public class MusicTest extends GameTest {

	@Before
	public void knowTheTracks() {
		// Robolectric's shadow player rejects a source it has no media info for, so every source
		// gets a 60000 ms track with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static MediaPlayer track(int music) {
		// SoundManager keeps one player per music constant, so the Sounds value is the array
		// index.
		return ((MediaPlayer[]) GameDriver.get(SoundManager.class, "apPlayers"))[music];
	}

	@Test
	public void menuTrackOnTheMenuGameTrackInAGameAndSoundOffStopsIt() {
		GameDriver game = GameDriver.start().toMainMenu();
		assertTrue(track(Sounds.MUSIC_MENU).isPlaying());

		game.startMode(0);
		assertTrue(track(Sounds.MUSIC_GAME).isPlaying());
		assertFalse(track(Sounds.MUSIC_MENU).isPlaying());

		game.tap(304, 464);
		game.waitForScreen(GAME, ScreenMain.GAME_PAUSE);
		// The pause menu switches back to the menu track. The tap there switches sound off, which
		// must stop both tracks.
		assertTrue(track(Sounds.MUSIC_MENU).isPlaying());
		game.tap(160, 280);
		assertFalse(track(Sounds.MUSIC_MENU).isPlaying());
		assertFalse(track(Sounds.MUSIC_GAME).isPlaying());
	}

	@Test
	public void anEffectThatCannotBeOpenedIsSkipped() {
		GameDriver.start().toMainMenu();
		// The test passes if this call returns without throwing.
		SoundManager.playSfx("not-there.wav");
	}

	@Test
	public void linkRequestStopsTheMusicOpensTheAddressAndFinishes() {
		GameDriver game = GameDriver.start().toMainMenu();
		assertTrue(track(Sounds.MUSIC_MENU).isPlaying());

		X.singleton.requestLink("https://example.com/games");
		game.idle();
		assertFalse(track(Sounds.MUSIC_MENU).isPlaying());
		Intent opened = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/games", opened.getDataString());
		assertTrue(game.activity.isFinishing());
	}
}
