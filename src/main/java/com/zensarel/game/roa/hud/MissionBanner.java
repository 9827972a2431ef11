/*
 * Shows one "completed" banner at a time and queues any others that arrive meanwhile. display
 * picks a title image and x offset for the mission, mission-set or daily type, centres the text
 * and slides the banner down from above the screen. It holds the banner for 3 seconds, then
 * fadeOut fades it and slides it back up before hide clears the showing flag. Queued entries wait
 * in two parallel arrays until showNext is called while nothing is showing. The owning HUD calls
 * showNext on every frame.
 */
package com.zensarel.game.roa.hud;

import com.badlogic.gdx.utils.Array;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.roa.mission.DailyQuest;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class MissionBanner
{
    private final static int TYPE_MISSION = 0;
    private final static int TYPE_MISSION_SET = 1;
    private final static int TYPE_DAILY = 2;

    private Sprite background;
    private TextureSprite title;
    private Text text;

    /**
     * Set when a banner starts and cleared only by hide, which runs at the end of the fade-out or
     * from clearQueue.
     */
    private boolean showing;

    /**
     * pendingTexts and pendingTypes always grow and shrink together, so the same index holds an
     * entry's text and its type.
     */
    private Array<String> pendingTexts;
    private Array<Integer> pendingTypes;

    public MissionBanner(IFont font)
    {
        background = new Sprite(0, 0, TextureCache.getRegion("bg_header.png"), RGame.vbo);

        title = new TextureSprite(TextureCache.getRegion("t_mission_completed.png"), RGame.vbo);
        title.setY(30 / ScreenScale.getScale());
        background.attachChild(title);

        text = new Text(0, 55 / ScreenScale.getScale(), font, "", 80, RGame.vbo);
        GameUtil.setColorArgb(text, 0x9b1616);
        background.attachChild(text);

        background.setX((RGame.CAMERA_WIDTH - background.getWidth()) * 0.5f);

        showing = false;

        pendingTexts = new Array<String>();
        pendingTypes = new Array<Integer>();

        hide();
    }

    public RectangularShape getBackground()
    {
        return background;
    }

    /**
     * The title and text are children of the background, so each of the three gets its own alpha.
     */
    private void applyAlpha(float alpha)
    {
        background.setAlpha(alpha);
        title.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    public void clearQueue()
    {
        pendingTypes.clear();
        pendingTexts.clear();

        hide();
    }

    public boolean showMission(BaseQuest q)
    {
        return display(TYPE_MISSION, q.getName());
    }

    public boolean showMessage(String msg)
    {
        return display(TYPE_MISSION_SET, msg);
    }
    
    public boolean showDaily(DailyQuest q)
    {
        return display(TYPE_DAILY, q.getRewardLabel());
    }

    /**
     * Returns true when the banner starts now. Returns false when the entry was queued because
     * another banner is showing.
     */
    private boolean display(int type, String t)
    {
        if (!showing)
        {
            applyAlpha(1);

            switch (type)
            {
            case TYPE_MISSION_SET:
                title.setTextureRegion(TextureCache.getRegion("t_mission_set_completed.png"));
                title.setX(89f / ScreenScale.getScale());
                break;
            case TYPE_MISSION:
                title.setTextureRegion(TextureCache.getRegion("t_mission_completed.png"));
                title.setX(124f / ScreenScale.getScale());
                break;
            case TYPE_DAILY:
                title.setTextureRegion(TextureCache.getRegion("t_daily_misison_completed.png"));
                title.setX(73f / ScreenScale.getScale());
                break;
            }

            text.setText(t);
            text.setX((background.getWidth() - text.getWidth()) * 0.5f);

            background.setY(-background.getHeight());
            background.setVisible(true);
            // Modifiers left from an earlier banner are cleared so they cannot interfere with the
            // new slide-in.
            background.clearEntityModifiers();
            title.clearEntityModifiers();
            text.clearEntityModifiers();

            showing = true;
            // The banner slides from fully above the screen to y = -20 over 0.8s, overshooting
            // slightly with back-out easing, then waits 3s before fading.
            background.registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.8f, -background.getHeight(), -20f / ScreenScale.getScale(), EaseBackOut.getInstance()), new DelayModifier(3f, new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    fadeOut();
                }
            })));

            return true;
        }
        else
        {
            pendingTypes.add(type);
            pendingTexts.add(t);
        }

        return false;
    }

    public void fadeOut()
    {
        if (showing)
        {
            // All parts are reset to full opacity so the 0.8s fades of the background, title and
            // text start together from 1.
            applyAlpha(1);

            AlphaModifier aniA = new AlphaModifier(0.8f, 1, 0, new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    hide();
                }
            });

            background.registerEntityModifier(new ParallelEntityModifier(aniA, new MoveYModifier(0.8f, -20f / ScreenScale.getScale(), -background.getHeight(), EaseBackIn.getInstance())));
            title.registerEntityModifier(new AlphaModifier(0.8f, 1, 0));
            text.registerEntityModifier(new AlphaModifier(0.8f, 1, 0));
        }
    }

    public void hide()
    {
        background.setVisible(false);
        showing = false;
    }

    public void showNext()
    {
        if (!showing)
        {
            if (pendingTexts.size > 0)
            {
                // Entries are taken first-in, first-out from index 0 of both arrays, so each type
                // stays paired with its text.
                String t = pendingTexts.removeIndex(0);

                display(pendingTypes.removeIndex(0), t);
            }
        }
    }
}
