package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.dotsmaniafree.GameDriver.GAME;
import static sk.minotra.dotsmaniafree.GameDriver.MENU;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_SHOP;
import static sk.minotra.dotsmaniafree.GameDriver.get;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sk.minotra.ads.WildTangentBannerAd;
import sk.minotra.dotsmaniafree.screen.ScreenMain;

public class AdsTest extends GameTest {

	@Test
	public void bannerShowsOnTheMainMenuAndItsCloseButtonHidesItFor20Seconds() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.run(100);
		assertTrue(MainCanvas.badd.isVisible());

		((RelativeLayout) get(MainCanvas.badd, "adLayout")).getChildAt(1).performClick();
		game.run(300);
		assertFalse("the menu asks again but is refused", MainCanvas.badd.isVisible());

		MainCanvas.badd.closeAdTimeMillis -= 20000;
		game.run(300);
		assertTrue(MainCanvas.badd.isVisible());
	}

	@Test
	public void fullScreenAdShowsAgainOnlyAfter120Seconds() {
		GameDriver game = GameDriver.start();
		int[] closes = { 0 };
		MainCanvas.fullad.setOnCloseListener(() -> closes[0]++);

		MainCanvas.fullad.show();
		game.idle();
		assertEquals(1, closes[0]);
		MainCanvas.fullad.show();
		game.idle();
		assertEquals(1, closes[0]);

		MainCanvas.fullad.closeAdTimeMillis -= 121000;
		MainCanvas.fullad.show();
		game.idle();
		assertEquals(2, closes[0]);
	}

	@Test
	public void fullScreenAdShowsOnceOnReturningFromThePause() {
		GameDriver game = GameDriver.start().toMainMenu();
		int[] closes = { 0 };
		MainCanvas.fullad.setOnCloseListener(() -> closes[0]++);
		game.startMode(0);
		game.tap(304, 464);
		game.waitForScreen(GAME, ScreenMain.GAME_PAUSE);
		game.tap(280, 464);
		game.waitForScreen(GAME, ScreenMain.GAME_MAIN);
		game.run(100);
		assertEquals(1, closes[0]);

		MainCanvas.fullad.closeAdTimeMillis -= 121000;
		game.run(300);
		assertEquals("not asked again without another pause", 1, closes[0]);
	}

	@Test
	public void floatingButtonShowsOnTheMainMenuOpensThePageAndHidesInTheShop() throws InterruptedException {
		GameDriver game = GameDriver.start().toMainMenu();
		View button = (View) get(MainCanvas.inGameButton, "actionButton");
		game.run(100);
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		Intent opened = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://www.facebook.com/examplestudio", opened.getDataString());

		game.pickMode(3);
		game.waitForScreen(MENU, MENU_SHOP);
		game.run(100);
		assertEquals(View.INVISIBLE, button.getVisibility());

		Thread gameThread = new Thread(MainCanvas.inGameButton::destroyButton);
		gameThread.start();
		gameThread.join();
		game.idle();
		assertFalse("its window is removed", windows(game.activity).contains(button));
	}

	@Test
	public void wildTangentBannerLoadsWhenNothingSaysThePackageIsOwned() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WildTangentBannerAd ad = new WildTangentBannerAd(activity);
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(ad.isOwned(activity.getPackageName()));
		assertNotNull(ad.getadAdView());

		ad.showAd();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(ad.isVisible());

		View banner = (View) get(ad, "adLayout");
		ad.destroy();
		shadowOf(activity.getMainLooper()).idle();
		assertFalse("its window is removed", windows(activity).contains(banner));
	}

	private static List<View> windows(Activity activity) {
		return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
	}
}
