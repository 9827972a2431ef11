/*
 * Drives the shop through taps and drags on the running game, then checks coins in GameData, saved
 * counts in PreferencesManager and what the screen shows. Ad, offer-wall and billing outcomes are
 * arranged beforehand through test hooks on UnityMonetization, Tapjoy, TJPlacement and IabHelper.
 * clearServices resets the video placement and the Tapjoy balance after each test, so neither
 * carries into the next. The helpers build on one another: openShop closes the promo and opens the
 * shop, visitShop and openFreeCoins start from it, and resume pauses and resumes the controller so
 * the game looks again at results from outside it.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.util.IabHelper;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.unity3d.services.monetization.UnityMonetization;
import com.zensarel.game.common.promote.TapjoyUtils;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.ReviveDialog;
import com.zensarel.game.roa.scene.WatchVideoScene;
import com.zensarel.game.roa.ui.popup.CoinPackPanel;
import com.zensarel.game.roa.ui.popup.ItemPanel;
import com.zensarel.game.roa.util.PreferencesManager;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop from the menu's power-up button (power-ups, utilities, store and free coins tabs), the
 * not-enough-coins dialog, the menu's watch-a-video popup and the Tapjoy coins received (jobs 11-17).
 */
public class ShopTest extends GameTest {

	/**
	 * Placement name passed to every UnityMonetization hook, so readying and clearing act on the
	 * same video.
	 */
	private static final String VIDEO = "ninja_Video_Ads";

	@After
	public void clearServices() {
		UnityMonetization.getPlacementContent(VIDEO); // an ad made ready and left unwatched
		// A balance left by one test would otherwise be credited at the next test's first resume.
		Tapjoy.setBalanceForTest(0);
	}

	@Test
	public void upgradingASkillTakesItsPriceAndSavesTheLevel() {
		GameData.getInstance().addValueAndSave(2000, true);
		openShop();

		tap(200, 200); // the first row, ATTACK SPEED, opens
		tap("b_buy.png");

		// The first level costs 500, so 2000 becomes 1500.
		assertEquals(1500, GameData.getInstance().getStoredValue());
		assertEquals(1, PreferencesManager.getInstance().getInt("ninjai_pul_0", 0));
		assertNotNull(findText("1500")); // the next level's price
	}

	@Test
	public void skillLevelsCostTheirPricesUpToTheLast() {
		GameData.getInstance().addValueAndSave(77000, true);
		openShop();
		tap(200, 200);

		// Each amount is what is left after the next level: 77000 - 500, - 1500, - 5000, - 20000,
		// - 50000, ending at exactly 0 after five levels.
		for (int left : new int[] { 76500, 75000, 70000, 50000, 0 }) {
			tap("b_buy.png");
			assertEquals(left, GameData.getInstance().getStoredValue());
		}
		assertEquals(5, PreferencesManager.getInstance().getInt("ninjai_pul_0", 0));
		assertNull(findSprite("b_buy.png"));
		assertNotNull(findSprite("b_max.png"));
		// With every level bought, the skill reports a cost of 0 and the row shows b_max.png
		// instead of a buy button.
		assertEquals("no level left to buy", 0, GameData.getInstance().getHeroStats().getSkills()[0].getCost());
	}

	@Test
	public void inSdTheOpenShopShowsItsContentToTheFrameOnly() throws ReflectiveOperationException {
		AppPreferences.setOptionsGraph(false);
		relaunch();
		openShop();

		ClipEntity content = (ClipEntity) find(entity -> entity.getClass() == ClipEntity.class);
		Field clipHeight = ClipEntity.class.getDeclaredField("clipHeight");
		clipHeight.setAccessible(true);
		// The expected value uses int division, 477 / 2 = 238, and the delta of 1 accepts 237 to
		// 239.
		assertEquals((27 + 450) / 2, clipHeight.getInt(content), 1); // at scale 2, as the frame
	}

	@Test
	public void buyingAnItemTakesItsPriceAndRaisesItsCount() {
		GameData.getInstance().addValueAndSave(2500, true);
		openShop();
		tap("b_utilities.png");
		idle(2);
		// The utilities panel fades in, so the test waits until it is fully opaque before tapping
		// a row.
		assertEquals(1, ((ItemPanel) find(ItemPanel.class::isInstance)).getAlpha(), 0);

		tap(200, 335); // the second row, MEGA HEAD START
		tap("b_buy.png");

		// MEGA HEAD START costs 2000, leaving 500 of the 2500.
		assertEquals(500, GameData.getInstance().getStoredValue());
		assertEquals(1, PreferencesManager.getInstance().getInt("ninjai_uq_1", 0));
		assertNotNull(findText("YOU HAVE: 1"));
	}

	@Test
	public void skippingAMissionPaysItsPriceAndCompletesIt() {
		BaseQuest mission = StatisticsInfo.getInstance().getQuestManager().getQuestSet().getQuests().get(0);
		GameData.getInstance().addValueAndSave(1500, true); // the first set's missions cost 1500
		openShop();
		tap("b_utilities.png");
		idle(2);
		// Two drags from y 550 to 200 scroll the list far enough down for the skip row to be
		// tapped.
		drag(550, 200);
		drag(550, 200);

		tap(findText("SKIP MISSION 1"));
		tap("b_buy.png");

		assertEquals(0, GameData.getInstance().getStoredValue());
		assertTrue(mission.isDone());
		assertNull(findText("SKIP MISSION 1"));
	}

	@Test
	public void choosingACoinPackEndsUnpaidOrRefusedWithNoCoins() {
		openShop();
		tap("b_store.png");
		idle(2);

		// No purchase is queued, so billing fails and no coins are credited.
		tapButtonOfRow("icon_pack1.png");
		waitForToast();
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());

		// Without this reset, the earlier toast would end the next wait at once.
		ShadowToast.reset();
		// This purchase is queued to go through, yet the verification step still refuses it, and
		// the coins stay at 0.
		IabHelper.setNextPurchase("com.globalutility.ninjafree.run.pack1");
		tapButtonOfRow("icon_pack1.png");
		waitForToast();
		assertEquals("Verification server error.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameData.getInstance().getStoredValue());
	}

	@Test
	public void notEnoughCoinsOffersACoinPackThatEndsUnpaid() {
		GameData.getInstance().addValueAndSave(300, true);
		openShop();
		tap(200, 200);
		tap("b_buy.png");
		idle(1);

		// The not-enough-coins dialog opens three child scenes deep, over the shop.
		assertSame(ReviveDialog.getInstance(), gameScene().getChildScene().getChildScene().getChildScene());
		// 300 coins against a first level of 500 leaves a shortfall of 200, and the smallest pack
		// covering it is the 10000 pack.
		assertNotNull(findText("YOU NEED 200 MORE COINS\nTO COMPLETE YOUR PURCHASE.\nBUY 10000 COINS NOW?"));
		tap("b_yes.png");
		waitForToast();

		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
		assertEquals(300, GameData.getInstance().getStoredValue());
		assertEquals(0, PreferencesManager.getInstance().getInt("ninjai_pul_0", 0));
		// After the failed purchase the dialog is closed, and the shop has no child left.
		assertFalse(gameScene().getChildScene().getChildScene().hasChildScene());
	}

	@Test
	public void theShortfallPicksTheSmallestPackThatCoversIt() {
		// findPackIndex returns the pack index in x and its coins in y. 10000 fits pack 0 exactly,
		// one more coin needs pack 1 of 62500, and any amount above the largest pack still gets
		// pack 3.
		assertEquals(new Point(0, 10000), CoinPackPanel.findPackIndex(10000));
		assertEquals(new Point(1, 62500), CoinPackPanel.findPackIndex(10001));
		assertEquals(new Point(3, 400000), CoinPackPanel.findPackIndex(400000));
		assertEquals(new Point(3, 400000), CoinPackPanel.findPackIndex(400001));
	}

	@Test
	public void theDailyVideoPaysItsReward() {
		openFreeCoins();
		// No video is ready yet, so the row shows the retry state until one is made ready.
		assertNotNull(findText("NO VIDEO AVAILABLE"));
		UnityMonetization.makeReadyForTest(VIDEO);
		tap("b_retry.png");
		idle(4);
		assertNotNull(findText("WATCH TO GET       1000"));

		tap("b_watch.png");
		idle(1);

		assertEquals(1000, GameData.getInstance().getStoredValue());
		// The watched video adds one to the daily counter that ServerTimeTest resets on a new day.
		assertEquals(1, PreferencesManager.getInstance().getCounter());
	}

	@Test
	public void videosPay1000Then200UpToTenADay() {
		openFreeCoins();
		watchVideo();
		UnityMonetization.makeReadyForTest(VIDEO);
		idle(4); // the row asks for the next video
		assertNotNull(findText("SPONSORED VIDEO"));
		assertNotNull(findText("WATCH TO GET       200"));
		tap("b_watch.png");
		idle(1);
		// Second video: 1000 + 200.
		assertEquals(1200, GameData.getInstance().getStoredValue());

		// Seven increments take the counter from 2 to 9, so the next watch is the tenth of the
		// day.
		for (int i = 2; i < 9; i++) {
			PreferencesManager.getInstance().incrementCounter();
		}
		idle(4);
		watchVideo(); // the tenth today
		// The tenth video still pays 200: 1200 + 200.
		assertEquals(1400, GameData.getInstance().getStoredValue());
		assertEquals(10, PreferencesManager.getInstance().getCounter());

		UnityMonetization.makeReadyForTest(VIDEO);
		idle(4);
		// At ten videos a day, a ready video is no longer offered.
		assertNotNull(findText("NO VIDEO AVAILABLE"));
	}

	@Test
	public void installOffersPayOnceTheGameIsInstalled() {
		openFreeCoins();

		tapButtonOfRow("i_bh.png");
		// The package names are empty in the game, so the link and the install check name "".
		assertEquals("market://details?id=", shadowOf(activity).getNextStartedActivity().getDataString());
		resume();
		// The game is not installed yet, so the resume pays nothing.
		assertEquals(0, GameData.getInstance().getStoredValue());

		PackageInfo game = new PackageInfo();
		game.packageName = "";
		shadowOf(activity.getPackageManager()).installPackage(game);
		// Two resumes before the check: the reward is only asserted once both have run.
		resume();
		resume();

		// The install offer pays 2000, records "1" under key_006, and its row disappears.
		assertEquals(2000, GameData.getInstance().getStoredValue());
		assertEquals("1", PreferencesManager.getInstance().getString("key_006", null));
		assertNull(findSprite("i_bh.png"));
	}

	@Test
	public void theLikeAndRateRewardsPayOnce() {
		openFreeCoins();
		for (int i = 0; i < 4; i++) {
			drag(550, 200);
		}

		tap("b_like.png");
		resume();
		resume();
		// The like pays 500 and its button turns to b_liked.png.
		assertEquals(500, GameData.getInstance().getStoredValue());
		assertNotNull(findSprite("b_liked.png"));

		tap("b_rate.png");
		resume();
		// Rating adds nothing to the 500; the button turns to b_rated.png and key_001 is saved as
		// "1".
		assertEquals(500, GameData.getInstance().getStoredValue());
		assertNotNull(findSprite("b_rated.png"));
		assertEquals("1", PreferencesManager.getInstance().getString("key_001", null));
	}

	@Test
	public void theOfferWallPaysWhatTapjoyCredits() {
		openFreeCoins();
		for (int i = 0; i < 3; i++) {
			drag(550, 200);
		}
		// The offer wall is made ready and Tapjoy holds 300, so closing the wall should credit
		// exactly that.
		TJPlacement.setContentReadyForTest("ninja_offerwall");
		Tapjoy.setBalanceForTest(300);

		tapButtonOfRow("i_install.png");
		idle(1);
		tap("b_back.png");
		idle(3);

		assertNotNull(findText("YOU HAVE RECEIVED\n    300\nCHECK OUT MORE FREE COINS?"));
		assertEquals(300, GameData.getInstance().getStoredValue());
	}

	@Test
	public void theMenuOffersAVideoAndPaysItsReward() {
		closePromo();
		UnityMonetization.makeReadyForTest(VIDEO);
		visitShop();

		assertTrue(gameScene().getChildScene().getChildScene() instanceof WatchVideoScene);
		assertNotNull(findText("1000"));
		tap("b_yes.png");
		idle(1);

		assertEquals(1000, GameData.getInstance().getStoredValue());
	}

	@Test
	public void withNoVideoReadyTheMenuOffersNone() {
		closePromo();
		visitShop();

		assertNull(gameScene().getChildScene().getChildScene());
	}

	@Test
	public void tapjoyCoinsAreOfferedCreditedOnceAndSpent() {
		closePromo();
		Tapjoy.setBalanceForTest(700);
		resume();
		visitShop();

		// A Tapjoy balance found on resume opens the received-coins dialog over the menu and
		// credits the coins at once.
		assertSame(ReviveDialog.getInstance(), gameScene().getChildScene().getChildScene());
		assertNotNull(findText("YOU HAVE RECEIVED\n    700\nCHECK OUT MORE FREE COINS?"));
		assertEquals(700, GameData.getInstance().getStoredValue());
		tap("b_no.png");
		idle(2);
		resume(); // Tapjoy is asked again: nothing is left there
		visitShop();

		// The second visit shows no dialog, and the coins stay at 700, so the same balance is not
		// credited twice.
		assertNull(gameScene().getChildScene().getChildScene());
		assertEquals(700, GameData.getInstance().getStoredValue());
	}

	@Test
	public void aFailedTapjoySpendIsNotCountedTwice() {
		closePromo();
		Tapjoy.setBalanceForTest(300);
		TapjoyUtils.refreshBalance();
		// Runs only the balance answer, so the balance can be set to 0 before the spend that
		// follows it.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the balance answer: a spend of 300 is asked
		Tapjoy.setBalanceForTest(0); // and fails
		idle(1);

		Tapjoy.setBalanceForTest(300);
		TapjoyUtils.refreshBalance();
		idle(1);
		visitShop();

		// Only the second refresh credits the 300, so the store holds 300 and not 600.
		assertEquals(300, GameData.getInstance().getStoredValue());
	}

	private void openShop() {
		closePromo();
		tap("button_powerup.png");
		idle(2);
	}

	/** Opens the shop and goes back, so the menu shows what follows a closed child. */
	private void visitShop() {
		openShop();
		tap("b_back.png");
		idle(3);
	}

	private void openFreeCoins() {
		openShop();
		tap("b_freecoins.png");
		idle(4);
	}

	/** A video becomes ready; the free coins row, asked again, offers it and it is watched. */
	private void watchVideo() {
		UnityMonetization.makeReadyForTest(VIDEO);
		tap("b_retry.png");
		idle(4);
		tap("b_watch.png");
		idle(1);
	}

	/** Taps the button of the shop row that shows the icon. */
	private void tapButtonOfRow(String icon) {
		// Picks the first entity with a direct child Sprite whose texture region has the icon's
		// name; sprites with no region are skipped.
		IEntity row = find(entity -> child(entity, child -> child instanceof Sprite && ((Sprite) child).getTextureRegion() != null
				&& icon.equals(((Sprite) child).getTextureRegion().getName())) != null);
		// Taps the row's first visible TouchButton, since a row may hold buttons that are hidden.
		tap((TouchButton) child(row, child -> child instanceof TouchButton && child.isVisible()));
	}

	/**
	 * Looks only at direct children, in index order, and returns the first match or null.
	 */
	private static IEntity child(IEntity parent, Predicate<IEntity> match) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (match.test(parent.getChildByIndex(i))) {
				return parent.getChildByIndex(i);
			}
		}
		return null;
	}

	/** The player comes back to the game, as from the store or a browser. */
	private void resume() {
		controller.pause().resume();
		idle(1);
	}

	/** Billing answers from a worker thread: lets it and the looper run until a toast shows (at most 5 s). */
	private void waitForToast() {
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure and not a checked exception.
				throw new AssertionError(e);
			}
			idle(0.05f);
		}
	}

	/** Drags a finger slowly up or down the shop's list, then lets it settle. */
	private void drag(float fromY, float toY) {
		// Touches go to the engine's view, so camera coordinates are scaled to the view's pixels:
		// x is fixed at 350 camera units and each y is multiplied by sy.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Camera camera = activity.getEngine().getCamera();
		float x = 350 * view.getWidth() / camera.getWidth(), sy = view.getHeight() / camera.getHeight();
		long down = SystemClock.uptimeMillis();
		// Twelve events: DOWN at step 0, MOVE for steps 1 to 10, and UP at step 11. Math.min keeps
		// the UP at toY; for 550 to 200, step 5 is at 550 - 350 × 5 / 10 = 375.
		for (int step = 0; step <= 11; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float y = fromY + (toY - fromY) * Math.min(step, 10) / 10;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y * sy, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
			idle(0.1f);
		}
		idle(1);
	}
}
