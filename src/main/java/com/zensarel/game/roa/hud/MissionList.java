/*
 * Builds three text lines describing the current quest set and tracks what percentage of its
 * quests are done. refresh fills each line with a numbered description and colours completed ones.
 * When the quest manager reports that it is finished, it blanks the lines instead.
 */
package com.zensarel.game.roa.hud;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestManager;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MissionList
{

    private Text[] lines;
    private int completedPercent;

    public MissionList()
    {
        VertexBufferObjectManager vbo = RGame.vbo;
        IFont f = FontCache.loadFont("an24.fnt");

        // There are always three lines, each with room for at most 80 characters, and refresh
        // reads quests 0 to 2 of the set to fill them.
        lines = new Text[3];
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = new Text(0, 0, f, "", 80, vbo);
        }

    }

    public Text getLine(int pos)
    {
        return lines[pos];
    }

    public int getCompletedPercent()
    {
        return completedPercent;
    }

    public void refresh(QuestManager q)
    {
        if (q.isFinished())
        {
            // When the set is finished, the lines are blanked and completedPercent keeps its last
            // value.
            for (int i = 0; i < lines.length; i++)
            {
                lines[i].setText("");
            }
        }
        else
        {
            Array<BaseQuest> setQ = q.getQuestSet().getQuests();

            completedPercent = 0;
            for (int i = 0; i < lines.length; i++)
            {
                BaseQuest quest = setQ.get(i);
                // A null quest leaves its line's text and colour as they were.
                if (quest != null)
                {
                    lines[i].setText((i + 1) + ". " + quest.describe());

                    if (quest.isDone())
                    {
                        completedPercent += 1;
                        GameUtil.setColorArgb(lines[i], 0x9b1616);
                    }
                    else
                    {
                        GameUtil.setColorArgb(lines[i], 0);
                    }
                }
            }

            // The count of done quests becomes a whole-number percentage of three, rounded down.
            // For example, 2 done gives 200 / 3 = 66 and 3 done gives 100.
            completedPercent = (completedPercent * 100) / lines.length;
        }
    }
}
