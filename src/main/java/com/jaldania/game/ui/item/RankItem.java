/*
 * Fills one leaderboard row with the player name and score as text. The rank appears either as an
 * image for ranks 1 to 3 or as a number label for other ranks. init must run first, since
 * initValue writes to the widgets it looks up.
 */
package com.jaldania.game.ui.item;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.pay.Leaderboard;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class RankItem implements IScript, Const {
    private ImageItem imgRank;
    private ImageItem imgHeader;

    private LabelItem lbName;
    private LabelItem lbRank;
    private LabelItem lbScore;

    @Override
    public void init(CompositeItem parent) {
        imgRank = parent.getImageById("img_rank");
        imgHeader = parent.getImageById("img_header");

        lbName = parent.getLabelById("lb_name");
        lbRank = parent.getLabelById("lb_rank");
        lbScore = parent.getLabelById("lb_score");

        lbRank.dataVO.style = "font7";
        lbRank.renew();
    }

    /**
     * Unpacks a leaderboard user and delegates to the rank, name and score overload.
     */
    public void initValue(Leaderboard.User uUser) {
        initValue(uUser.getRank(), uUser.getName(), uUser.getScore());
    }

    public void initValue(int rank, String name, String score) {
        lbName.setText(name);
        lbScore.setText(score);
        // Ranks 1 to 3 hide the number label and show an image whose texture is named jing, yin or
        // tong.
        if (rank > 0 && rank < 4) {
            lbRank.setVisible(false);
            imgRank.setVisible(true);

            String texName = "";
            if (rank == 1) texName = "jing";
            else if (rank == 2) texName = "yin";
            else if (rank == 3) texName = "tong";

            imgRank.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(texName));
        } else {
            lbRank.setVisible(true);
            imgRank.setVisible(false);

            // Ranks 4 to 999 are shown as digits; 0, negative ranks and 1000 or more show "-". For
            // example, rank 1500 displays "-".
            if (rank > 0 && rank < 1000) {
                lbRank.setText(String.valueOf(rank));
            } else {
                lbRank.setText("-");
            }
        }
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }
}
