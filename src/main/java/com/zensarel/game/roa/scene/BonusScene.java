/*
 * Full-screen shop overlay with four tabbed panels (power-ups, utilities, coin store, free coins)
 * inside a bamboo frame that slides and bounces open. build must run once before show, openTab,
 * selectTab or back, because it creates every panel, button and sprite those methods use. openTab
 * resets the frame to its collapsed pose, picks the panel through selectTab and replays the
 * opening animation. The bottom bamboo's modifiers set the animating flag; while it is set,
 * touches, tab changes and back are ignored and onManagedUpdate ties the clip height to the
 * bamboo's y. back plays the reverse animation and, once the header has left the screen, calls the
 * GameScene listener according to mode.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.ui.popup.CoinPackPanel;
import com.zensarel.game.roa.ui.popup.ItemPanel;
import com.zensarel.game.roa.ui.popup.OfferPopup;
import com.zensarel.game.roa.ui.popup.PanelBase;
import com.zensarel.game.roa.ui.popup.SkillPanel;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.util.TimeManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class BonusScene extends Scene
{

    /**
     * Tab ids double as indexes into panels and buttons, so the four values must stay 0 to 3.
     */
    public static final int TAB_POWERUPS = 0;

    public static final int TAB_UTILITIES = 1;

    public static final int TAB_STORE = 2;

    public static final int TAB_FREE_COINS = 3;

    /**
     * Bottom bamboo y when the frame is collapsed and when it is fully open. These are static, so
     * every constructor call overwrites them with scaled values shared by all instances.
     */
    private static float hiddenY = 85;

    private static float shownY = 520;

    /**
     * Y slots for the right-hand button column: selectTab fills the first three with the
     * unselected tab buttons in index order, and the back button keeps the fourth.
     */
    private static float[] rowYs = new float[] { 180, 240, 300, 360 };

    /**
     * Decides where back goes: GameScene.STATE_MAIN_MENU returns to the main menu, and any other
     * value goes to the results state.
     */
    private int mode;

    /**
     * Index of the selected tab, or -1 when none is selected.
     */
    private int currentTab;

    /**
     * True while the bamboo's open or close animation runs; it gates openTab, back, touch handling
     * and the clip-height tracking in onManagedUpdate.
     */
    private boolean animating;

    private TouchButton[] buttons;

    private PanelBase[] panels;

    private UncoloredSprite headerBar;

    private TextureSprite headerTitle;

    private UncoloredSprite bottomBamboo;

    /**
     * Holds the background, panels, buttons and coin label; shrinking its clip height hides them,
     * so the content appears to unroll as it grows.
     */
    private ClipEntity contentClip;

    private Entity contentLayer;

    private Text totalCoinsText;

    private Rectangle dimmer;

    /**
     * Receives switchToState when the close animation ends; set by build.
     */
    private GameScene listener;

    public BonusScene()
    {

        // Converts the layout constants into scene units for the current scale; rowYs is refilled
        // with 200 to 380 before scaling, not with its initializer values.
        hiddenY = 85 / ScreenScale.getScale();
        shownY = 520 / ScreenScale.getScale();

        rowYs[0] = 200 / ScreenScale.getScale();
        rowYs[1] = 260 / ScreenScale.getScale();
        rowYs[2] = 320 / ScreenScale.getScale();
        rowYs[3] = 380 / ScreenScale.getScale();

        setBackgroundEnabled(false);

        // Binds each touch to the area or scene it started on and tests areas front to back, so
        // the topmost button under a finger gets the event.
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnAreaTouchTraversalFrontToBack();

        // Starts at -1 so the first selectTab call never returns early.
        currentTab = -1;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public Text getTotalCoinsText()
    {
        return totalCoinsText;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);

        // Maps the bamboo y linearly onto 450 scaled pixels above a 27-pixel base. With scale 1
        // (hiddenY 85, shownY 520): bamboo at 302.5 gives 27 + 450*217.5/435 = 252; at 520 it
        // gives 477, the clip's full build height; at 100, where back stops, it gives 42.
        if (animating)
        {
            // the visible content height follows the sliding bottom bamboo
            contentClip.setClipHeight(((int) (27 / ScreenScale.getScale()))
                    + (int) ((450 * (bottomBamboo.getY() - hiddenY)) / ((shownY - hiddenY) * ScreenScale
                            .getScale())));
        }
    }

    /**
     * Creates the whole node tree once. Draw order follows attach order: the dimmer first, then
     * the frame layer, then the header bar on top.
     */
    public void build(GameScene listener)
    {
        this.listener = listener;

        dimmer = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        dimmer.setColor(0, 0, 0);
        dimmer.setAlpha(0.5f);
        attachChild(dimmer);

        contentLayer = new Entity(0, 0);
        attachChild(contentLayer);

        // The full open size is 867x477 scaled; openTab collapses it and onManagedUpdate regrows
        // it.
        contentClip = new ClipEntity(0, 0,
                (int) (867 / ScreenScale.getScale()),
                (int) (477 / ScreenScale.getScale()));
        contentClip.setPosition(19 / ScreenScale.getScale(), 73 / ScreenScale.getScale());
        contentLayer.attachChild(contentClip);

        UncoloredSprite bg = new UncoloredSprite(0, 0, TextureCache.getRegion("bg_content.png"),
                RGame.vbo);
        contentClip.attachChild(bg);

        // Indexed by the TAB_ constants; attach order decides which panel draws over another.
        panels = new PanelBase[4];
        panels[TAB_STORE] = new CoinPackPanel(this);
        contentClip.attachChild(panels[TAB_STORE]);
        panels[TAB_UTILITIES] = new ItemPanel(this);
        contentClip.attachChild(panels[TAB_UTILITIES]);
        panels[TAB_POWERUPS] = new SkillPanel(this);
        contentClip.attachChild(panels[TAB_POWERUPS]);
        panels[TAB_FREE_COINS] = new OfferPopup(this);
        contentClip.attachChild(panels[TAB_FREE_COINS]);

        // Same length as panels, so one tab id indexes both. The back button is left out of this
        // array, so selectTab never hides or moves it.
        buttons = new TouchButton[panels.length];
        // The x passed to the constructor is replaced just below by centring on x 720 scaled, and
        // selectTab later sets y from rowYs.
        buttons[TAB_POWERUPS] = new TouchButton(621 / ScreenScale.getScale(), 237
                / ScreenScale.getScale(), TextureCache.createTiledRegion("b_powerup",
                new ITextureRegion[] { TextureCache.getRegion("b_powerups.png"),
                        TextureCache.getRegion("b_powerups.png") }),
                1.0f, 1.1f, RGame.vbo);
        buttons[TAB_POWERUPS].setX((720 / ScreenScale.getScale())
                - (buttons[TAB_POWERUPS].getWidth() / 2f));
        contentClip.attachChild(buttons[TAB_POWERUPS]);
        registerTouchArea(buttons[TAB_POWERUPS]);
        buttons[TAB_POWERUPS].setListener(new TouchButton.ButtonListener()
        {

            @Override
            public void onClick(TouchButton b)
            {
                openTab(TAB_POWERUPS);
            }
        });

        buttons[TAB_STORE] = new TouchButton(671 / ScreenScale.getScale(), 303
                / ScreenScale.getScale(), TextureCache.createTiledRegion("b_store",
                new ITextureRegion[] { TextureCache.getRegion("b_store.png"),
                        TextureCache.getRegion("b_store.png") }), 1.0f,
                1.1f, RGame.vbo);
        buttons[TAB_STORE].setX((720 / ScreenScale.getScale())
                - (buttons[TAB_STORE].getWidth() / 2f));
        contentClip.attachChild(buttons[TAB_STORE]);
        registerTouchArea(buttons[TAB_STORE]);
        buttons[TAB_STORE].setListener(new TouchButton.ButtonListener()
        {

            @Override
            public void onClick(TouchButton b)
            {
                openTab(TAB_STORE);
            }
        });

        buttons[TAB_UTILITIES] = new TouchButton(647 / ScreenScale.getScale(), 180
                / ScreenScale.getScale(), TextureCache.createTiledRegion("b_utilities",
                new ITextureRegion[] { TextureCache.getRegion("b_utilities.png"),
                        TextureCache.getRegion("b_utilities.png") }), 1.0f,
                1.1f, RGame.vbo);
        buttons[TAB_UTILITIES].setX((720 / ScreenScale.getScale())
                - (buttons[TAB_UTILITIES].getWidth() / 2f));
        contentClip.attachChild(buttons[TAB_UTILITIES]);
        buttons[TAB_UTILITIES].setListener(new TouchButton.ButtonListener()
        {

            @Override
            public void onClick(TouchButton b)
            {
                openTab(TAB_UTILITIES);
            }
        });
        registerTouchArea(buttons[TAB_UTILITIES]);

        buttons[TAB_FREE_COINS] = new TouchButton(610 / ScreenScale.getScale(), rowYs[2],
                TextureCache.getRegion("b_freecoins.png"), RGame.vbo);
        buttons[TAB_FREE_COINS].setX((720 / ScreenScale.getScale())
                - (buttons[TAB_FREE_COINS].getWidth() / 2f));
        registerTouchArea(buttons[TAB_FREE_COINS]);
        buttons[TAB_FREE_COINS].setListener(new TouchButton.ButtonListener()
        {

            @Override
            public void onClick(TouchButton b)
            {
                openTab(TAB_FREE_COINS);
            }
        });
        // Pulses forever: grows to 1.075 in 0.25 s, then shrinks back to 1 in 0.6 s.
        buttons[TAB_FREE_COINS].registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(new ScaleModifier(0.25f, 1, 1.075f), new ScaleModifier(
                        0.6f, 1.075f, 1))));
        contentClip.attachChild(buttons[TAB_FREE_COINS]);

        // Stays at rowYs[3] whatever tab is selected; its handler calls back(), which does nothing
        // while animating.
        TouchButton back = new TouchButton(610 / ScreenScale.getScale(), rowYs[3],
                TextureCache.getRegion("b_back.png"), RGame.vbo);
        back.setX((720 / ScreenScale.getScale()) - (back.getWidth() / 2f));
        registerTouchArea(back);
        back.setListener(new TouchButton.ButtonListener()
        {

            @Override
            public void onClick(TouchButton b)
            {
                back();
            }
        });
        contentClip.attachChild(back);

        UncoloredSprite totalCoins = new UncoloredSprite(615 / ScreenScale.getScale(),
                55 / ScreenScale.getScale(), TextureCache.getRegion("bg_totalcoins.png"), RGame.vbo);
        contentClip.attachChild(totalCoins);

        // The text "1000" is replaced by openTab and setCoins. The buffer is sized for at most 20
        // characters.
        totalCoinsText = new Text(710 / ScreenScale.getScale(), 75 / ScreenScale.getScale(),
                FontCache.loadFont("number38.fnt"), "1000", 20, new TextOptions(
                        HorizontalAlign.CENTER), RGame.vbo);
        totalCoinsText.setColor(0.36862746f, 0.19607843f, 0.05490196f);
        contentClip.attachChild(totalCoinsText);

        // build frame
        UncoloredSprite frameTop = new UncoloredSprite(0, 20 / ScreenScale.getScale(),
                TextureCache.getRegion("bamboo_top.png"), RGame.vbo);
        contentLayer.attachChild(frameTop);

        // Attached to contentLayer outside the clip, so it stays visible while the clip is short;
        // its y drives the clip height.
        bottomBamboo = new UncoloredSprite(0, 520 / ScreenScale.getScale(),
                TextureCache.getRegion("bamboo_bottom.png"), RGame.vbo);
        contentLayer.attachChild(bottomBamboo);

        // Centres the layer on frameTop's width, so the frame art sets the horizontal placement of
        // everything inside it.
        contentLayer
                .setPosition(((RGame.CAMERA_WIDTH / 2f) - (frameTop.getWidth() / 2)),
                        40 / ScreenScale.getScale());

        headerBar = new UncoloredSprite(0, -20 / ScreenScale.getScale(),
                TextureCache.getRegion("bg_header.png"), RGame.vbo);
        GameUtil.centerShapeWidth(headerBar, RGame.CAMERA_WIDTH);
        attachChild(headerBar);

        // selectPanel replaces this region each time a tab is selected.
        headerTitle = new TextureSprite(TextureCache.getRegion("b_back.png"), RGame.vbo);
        headerBar.attachChild(headerTitle);
    }

    /**
     * Always opens on the power-ups tab, then asks TimeManager to fetch the time when it reports
     * that a refresh is needed.
     */
    public void show()
    {
        openTab(TAB_POWERUPS);

        if (TimeManager.getInstance().needsRefresh())
        {
            TimeManager.getInstance().fetchTime();
        }
    }

    /**
     * Replays the full opening animation, even when a tab button is pressed while the frame is
     * already open. Does nothing while animating.
     */
    public void openTab(int tab)
    {
        if (animating)
        {
            return;
        }

        // Panels start transparent; the chosen one fades in from 0 only after the bamboo lands.
        for (int i = 0; i < panels.length; i++)
        {
            panels[i].setAlpha(0);
        }
        dimmer.setAlpha(0);

        // Clearing currentTab forces selectTab to run again, so the panel is refreshed and the
        // buttons are laid out again even for the same tab.
        currentTab = -1;
        selectTab(tab);

        totalCoinsText.setText(String.valueOf(GameData.getInstance().getStoredValue()));

        bottomBamboo.setY(hiddenY);

        // Collapsed height until the bamboo starts moving; after that, onManagedUpdate sets it
        // every frame.
        contentClip.setClipHeight((int) (25 / ScreenScale.getScale()));

        // Drops any close animation still registered, so the new open animation does not run
        // alongside leftover back() modifiers.
        headerBar.clearEntityModifiers();
        bottomBamboo.clearEntityModifiers();
        contentLayer.clearEntityModifiers();

        contentLayer.setY(-120 / ScreenScale.getScale());

        // Timeline: the dimmer fades to 0.5 and the header drops in from 0 to 0.5 s, the layer
        // slides from 0.25 to 0.75 s, and the bamboo bounces from 0.25 to 1.25 s.
        dimmer.registerEntityModifier(new AlphaModifier(0.5f, 0, 0.5f));

        headerBar.registerEntityModifier(new MoveYModifier(0.5f, -headerBar.getHeight(),
                -20 / ScreenScale.getScale(), EaseQuartOut.getInstance()));

        contentLayer.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.25f), new MoveYModifier(0.5f, -120 / ScreenScale.getScale(),
                        40 / ScreenScale.getScale(), EaseQuartOut.getInstance())));

        // The listener is attached to the whole sequence, so animating also covers the first delay
        // and clears only after the bounce ends. The finish handler indexes panels with
        // currentTab, so tab must be a valid tab id.
        bottomBamboo.registerEntityModifier(new SequenceEntityModifier(
                new IEntityModifier.IEntityModifierListener()
                {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        animating = true;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        animating = false;

                        panels[currentTab].setVisible(true);
                        panels[currentTab].registerEntityModifier(new AlphaModifier(0.2f, 0, 1));

                        // Final clip height once fully open: the formula of onManagedUpdate with
                        // the bamboo at shownY.
                        contentClip.setClipHeight(((int) (27 / ScreenScale.getScale()))
                                + (int) ((450 * (shownY - hiddenY)) / ((shownY - hiddenY) * ScreenScale
                                        .getScale())));
                    }
                }, new DelayModifier(0.25f), new MoveYModifier(1.0f, hiddenY, shownY,
                        EaseBounceOut.getInstance())));
    }

    /**
     * Returns early when tab is already current. Example: tab 2 hides buttons[2] and places
     * buttons 0, 1 and 3 at rowYs 0, 1 and 2.
     */
    public void selectTab(int tab)
    {
        if (currentTab == tab)
        {
            return;
        }
        currentTab = tab;
        switch (tab)
        {
        case TAB_POWERUPS:
            selectPanel(TAB_POWERUPS, "h_power.png");
            break;

        case TAB_UTILITIES:
            selectPanel(TAB_UTILITIES, "h_utilities.png");
            break;

        case TAB_STORE:
            selectPanel(TAB_STORE, "h_store.png");
            break;

        case TAB_FREE_COINS:
            selectPanel(TAB_FREE_COINS, "ui_freecoins.png");
            break;
        }

        // Places the title around x 292.5 scaled inside the header bar, after selectPanel has set
        // its region.
        headerTitle.setPosition(
                (585 / (ScreenScale.getScale() * 2)) - (headerTitle.getWidth() / 2),
                40 / ScreenScale.getScale());

        for (int i = 0, row = 0; i < buttons.length; i++)
        {
            if (i == tab)
            {
                buttons[i].setVisible(false);
            }
            else
            {
                buttons[i].setEnabled(true);
                buttons[i].setVisible(true);
                buttons[i].setY(rowYs[row++]);
            }
        }
    }

    /**
     * Only changes the label; GameData is not touched here.
     */
    public void setCoins(int coins)
    {
        totalCoinsText.setText(String.valueOf(coins));
    }

    /**
     * Parks every other panel hidden at x 1000 scaled, past the clip's 867 width. Puts the chosen
     * panel back at x 0, still hidden, because openTab's bamboo listener makes it visible. Calls
     * refresh() on it every time it is selected.
     */
    private void selectPanel(int id, String region)
    {
        for (int i = 0; i < panels.length; i++)
        {
            if (i != id)
            {
                panels[i].setVisible(false);
                panels[i].setX(1000 / ScreenScale.getScale());
            }
        }
        panels[id].setVisible(false);
        panels[id].setX(0);
        panels[id].refresh();

        headerTitle.setTextureRegion(TextureCache.getRegion(region));
    }

    /**
     * Swallows every touch while animating, including touches on buttons, so nothing can interrupt
     * the open or close sequence.
     */
    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
    {
        if (animating)
        {
            return false;
        }
        return super.onSceneTouchEvent(pSceneTouchEvent);
    }

    /**
     * Close sequence, ignored while animating. Panels hide at once and the dimmer fades over 0.95
     * s. The bamboo rises to 100 scaled in 0.5 s, which shrinks the clip through onManagedUpdate.
     * The layer lifts from 0.4 s, and the header leaves from 0.45 to 0.95 s.
     */
    @Override
    public void back()
    {
        if (animating)
        {
            return;
        }

        for (int i = 0; i < panels.length; i++)
        {
            panels[i].setVisible(false);
        }

        dimmer.registerEntityModifier(new AlphaModifier(0.95f, dimmer.getAlpha(), 0,
                EaseQuartIn.getInstance()));

        headerBar.clearEntityModifiers();
        bottomBamboo.clearEntityModifiers();
        contentLayer.clearEntityModifiers();

        // The header move ends last, so its listener clears animating and resets currentTab before
        // switching state; the bamboo's own finish handler does nothing.
        headerBar.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.45f),
                new MoveYModifier(0.5f, headerBar.getY(), -headerBar.getHeight(),
                        new IEntityModifier.IEntityModifierListener()
                        {

                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier,
                                    IEntity pItem)
                            {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier,
                                    IEntity pItem)
                            {
                                animating = false;
                                currentTab = -1;
                                if (mode == GameScene.STATE_MAIN_MENU)
                                {
                                    listener.switchToState(GameScene.STATE_MAIN_MENU);
                                }
                                else
                                {
                                    listener.switchToState(GameScene.STATE_RESULTS);
                                }
                            }
                        })));

        contentLayer.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.4f), new MoveYModifier(0.3f, contentLayer.getY(),
                        -180 / ScreenScale.getScale())));

        // Always starts from shownY, not from the bamboo's current y; its start sets animating,
        // which blocks touches for the rest of the close.
        bottomBamboo.registerEntityModifier(new MoveYModifier(0.5f, shownY, 100
                / ScreenScale.getScale(), new IEntityModifier.IEntityModifierListener()
        {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
                animating = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {

            }
        }, EaseQuartIn.getInstance()));
    }
}
