/*
 * Builds a scrolling popup of coin offers. A fixed list of reward entries is created and loaded
 * once, then shown in a one-column vertical grid whose rows are drawn by an adapter that skips
 * hidden entries, with a video-ad row inserted first. A shared refresh callback recounts the
 * visible entries, resizes the adapter, redraws the grid and asks the video row for an ad. The
 * callback is passed to every row on bind and fired by notifyRefresh. The last constructed popup
 * is kept in a static field so static calls can store an offer now and claim it later.
 */
package com.zensarel.game.roa.ui.popup;

import com.badlogic.gdx.utils.Array;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AdHelper;
import com.zensarel.game.common.scroll.ScrollContainer;
import com.zensarel.game.common.scroll.ShapeList;
import com.zensarel.game.roa.rewards.FreeCoinReward;
import com.zensarel.game.roa.shop.item.BuyItemSprite;
import com.zensarel.game.roa.shop.item.VideoAdItemView;
import com.zensarel.game.roa.scene.BonusScene;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class OfferPopup extends PanelBase {
    public static final int TYPE_SPONSORED = 0;
    public static final int TYPE_FACEBOOK_LIKE = 1;
    public static final int TYPE_GAME_REVIEW = 6;
    private static final int TYPE_ZOMBIE_AGE = 2;
    private static final int TYPE_PANDA_JUMP = 3;
    private static final int TYPE_PANDA_RUN = 4;
    private static final int TYPE_MYTH_OF_PIRATES = 5;
    private static final int TYPE_DAILY_VIDEO = 7;

    private static final int TYPE_BATTLE_HUNGER = 8;
    private static final int TYPE_ZA_PREMIUM = 9;
    private static final int TYPE_ZOMBIE_DEFENSE = 10;

    /**
     * Set at the end of the constructor; setPendingOffer and tryClaimPending do nothing while it
     * is null.
     */
    private static OfferPopup instance;

    private BonusScene scene;
    private ShapeList<BuyItemSprite> itemAdapter;
    private Array<FreeCoinReward> offers;
    private Callback<Void> refreshCallback;
    private ScrollContainer<BuyItemSprite> offerGrid;
    private VideoAdItemView videoItem;
    /**
     * Offer saved by setPendingOffer for a later claim; a successful claim does not clear it, so
     * every later tryClaimPending call reads it again.
     */
    private FreeCoinReward pendingOffer;

    public OfferPopup(final BonusScene scene) {
        this.scene = scene;

        offers = new Array<FreeCoinReward>();

        // Entries are added in display order, which differs from the numeric order of the type
        // constants; TYPE_DAILY_VIDEO (7) is added first.
        offers.add(FreeCoinReward.create(TYPE_DAILY_VIDEO, null, "DAILY VIDEO", "", "i_watch.png", FreeCoinReward.ACTION_CALLBACK, 0,
                null, null, null, "b_watch", "b_watch", false));

        offers.add(FreeCoinReward.create(TYPE_BATTLE_HUNGER, "key_006", "BATTLE HUNGER", "INSTALL N RUN TO GET       %d",
                "i_bh.png", FreeCoinReward.ACTION_INSTALL_LINK, 2000, null, "", null, "b_get", "b_get", true));

        offers.add(FreeCoinReward.create(TYPE_ZA_PREMIUM, "key_007", "ZA PREMIUM", "INSTALL N RUN TO GET       %d",
                "i_za3_premium.png", FreeCoinReward.ACTION_INSTALL_LINK, 2000, null, "", null, "b_get", "b_get", true));

        offers.add(FreeCoinReward.create(TYPE_ZOMBIE_DEFENSE, "key_008", "ZOMBIE DEFENSE", "INSTALL N RUN TO GET       %d",
                "i_zombie_defense.png", FreeCoinReward.ACTION_INSTALL_LINK, 2000, null, "", null, "b_get", "b_get", true));

        offers.add(FreeCoinReward.create(TYPE_ZOMBIE_AGE, "key_002", "ZOMBIE AGE 3", "INSTALL N RUN TO GET       %d",
                "i_zombieage2.png", FreeCoinReward.ACTION_INSTALL_LINK, 1000, null, "", null, "b_get", "b_get", true));

        offers.add(FreeCoinReward.create(TYPE_PANDA_RUN, "key_003", "PANDA RUN", "INSTALL N RUN TO GET       %d",
                "i_panda_run.png", FreeCoinReward.ACTION_INSTALL_LINK, 1000, null, "", null, "b_get", "b_get", true));

        offers.add(FreeCoinReward.create(TYPE_MYTH_OF_PIRATES, "key_004", "MYTH OF PIRATES", "INSTALL N RUN TO GET       %d",
                "i_mop.png", FreeCoinReward.ACTION_INSTALL_LINK, 1000, null, "", null, "b_get", "b_get", true));

        offers.add(FreeCoinReward.create(TYPE_PANDA_JUMP, "key_005", "PANDA JUMP", "INSTALL N RUN TO GET       %d",
                "i_panda.png", FreeCoinReward.ACTION_INSTALL_LINK, 500, null, "", null, "b_get", "b_get", true));

        // This entry uses ACTION_CALLBACK with its own callback, which opens the ad helper's offer
        // wall instead of following a link.
        offers.add(FreeCoinReward.create(TYPE_SPONSORED, null, "SPONSORED GAMES", "INSTALL N RUN TO EARN COINS",
                "i_install.png", FreeCoinReward.ACTION_CALLBACK, 0, null,
                null, new Callback<FreeCoinReward>() {

                    @Override
                    public void onCallback(FreeCoinReward data) {
                        onSponsoredClaim(data);
                    }

                    public void onSponsoredClaim(FreeCoinReward data) {
                        AdHelper.showOfferWall();
                    }
                }, "b_get", "b_get", false));

        offers.add(FreeCoinReward.create(TYPE_FACEBOOK_LIKE, "key_fb_reward", "MAPLEBYTE", "LIKE TO GET       %d", "i_zensarel.png",
                FreeCoinReward.ACTION_OPEN_LINK, 500, GameUtil.getFacebookLink("FACEBOOK_PAGE_ID"), null, null, "b_like", "b_liked", false));

        offers.add(FreeCoinReward.create(TYPE_GAME_REVIEW, "key_001", "GAME REVIEW", "HELP US TO IMPROVE THE GAME",
                "i_ninja.png", FreeCoinReward.ACTION_OPEN_LINK, 0, RGame.GAME.getMarketLink(), null, null, "b_rate", "b_rated", false));

        // Each entry is loaded once, before the adapter or the refresh callback first calls
        // isHidden on it.
        for (int i = 0; i < offers.size; i++) {
            offers.get(i).load();
        }

        // The callback reads itemAdapter, offerGrid and videoItem when it runs, not when it is
        // built, so it must not fire before the constructor assigns them below; the null check in
        // notifyRefresh guards only the callback itself.
        refreshCallback = new Callback<Void>() {
            @Override
            public void onCallback(Void param) {
                countAvailable(param);
            }

            public void countAvailable(Void param) {
                // Example: the eleven entries above with three hidden give a visible count of 8.
                int count = offers.size;
                int available = 0;

                for (int i = 0; i < count; i++) {
                    if (!offers.get(i).isHidden()) {
                        available += 1;
                    }
                }

                itemAdapter.setVisibleCount(available);
                offerGrid.refresh();
                videoItem.requestAd();
            }
        };

        itemAdapter = new ShapeList<BuyItemSprite>() {

            @Override
            public void layoutShape(BuyItemSprite pSprite, int pIndex) {
                layoutBuyItem(pSprite, pIndex);
            }

            @Override
            public BuyItemSprite createShape() {
                return createBuyItem();
            }

            public BuyItemSprite createBuyItem() {
                // Every row is a new sprite on the same background region, registered for touch on
                // the popup's scene.
                ITextureRegion recTexture = TextureCache.getRegion("rec_normal1.png");

                BuyItemSprite sprite = new BuyItemSprite(recTexture, RGame.vbo);
                sprite.registerTouch(scene);
                return sprite;
            }

            // Binds the offer at the given position, counting only offers that are not hidden.
            public void layoutBuyItem(BuyItemSprite sprite, int position) {

                int count = offers.size;
                int hidden = 0;
                for (int i = 0; i < count; i++) {
                    FreeCoinReward offer = offers.get(i);
                    if (offer.isHidden()) {
                        hidden += 1;

                    } else if (!offer.isHidden() && i >= position + hidden) {
                        sprite.bind(offer, refreshCallback);
                        break;
                    }
                }
            }

        };

        // Grid size and all offsets below are design pixels divided by the screen scale; at scale
        // 2 the grid is 300 by 200 and paddingTop is (int) 2.5 = 2.
        offerGrid = new ScrollContainer<BuyItemSprite>((600 / ScreenScale.getScale()),
                (400 / ScreenScale.getScale()), RGame.vbo) {

            @Override
            public void onLayout() {
                this.paddingTop = (int) (5 / ScreenScale.getScale());
                this.paddingBottom = (int) (-15 / ScreenScale.getScale());
                this.paddingLeft = (int) (18 / ScreenScale.getScale());
                this.paddingRight = this.paddingLeft;
                this.verticalGap = (int) (25 / ScreenScale.getScale());
                this.horizontalGap = (int) (25 / ScreenScale.getScale());
                // One column in vertical orientation turns the grid into a single scrolling list
                // of rows.
                this.columnCount = 1;
                this.orientation = VERTICAL;
            }

            @Override
            protected void onItemSelected(float localX, float localY, int index, final BuyItemSprite sprite) {
                super.onItemSelected(localX, localY, index, sprite);
            }

        };
        offerGrid.setPosition((10 / ScreenScale.getScale()),
                (40 / ScreenScale.getScale()));
        offerGrid.registerTouch(scene);
        // The grid needs the adapter before the refresh at the end of the constructor, because
        // refresh lays out rows through it.
        offerGrid.setShapeList(itemAdapter);
        offerGrid.attachGestures(RGame.GAME);
        attachChild(offerGrid);

        videoItem = VideoAdItemView.create();
        videoItem.registerTouch(scene);
        // The video row goes in at adapter position 0, ahead of the offer rows. The first visible
        // count is the full list size, because hidden entries are not filtered out until the
        // callback first runs.
        itemAdapter.insertShape(0, videoItem);
        itemAdapter.setVisibleCount(offers.size);
        offerGrid.refresh();
        instance = this;
    }

    @Override
    public void refresh() {
        // Recounts and redraws through the shared callback, then asks for a video-row ad again and
        // calls AdHelper.showVideo with a null listener.
        notifyRefresh();
        videoItem.requestAd();
        AdHelper.showVideo(null);
    }

    @Override
    public void dispose() {
    }

    /**
     * Stores the offer on the current popup only; if no popup has been built yet, the offer is
     * dropped.
     */
    public static void setPendingOffer(FreeCoinReward offer) {
        if (instance != null) {
            instance.pendingOffer = offer;
        }
    }

    /**
     * Claims the saved offer against the scene's coin label and refreshes the list only when
     * claimReward reports success; the pending offer is not cleared.
     */
    public static void tryClaimPending() {
        // The && chain stops early, so claimReward is not called when there is no popup or no
        // pending offer.
        if (instance != null && instance.pendingOffer != null && instance.pendingOffer.claimReward(instance.scene.getTotalCoinsText())) {
            instance.notifyRefresh();
        }
    }

    /**
     * Shared entry point to the recount, used by refresh and tryClaimPending.
     */
    public void notifyRefresh() {
        if (refreshCallback != null) {
            refreshCallback.onCallback(null);
        }
    }
}
