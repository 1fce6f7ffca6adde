/*
 * Shows a full-screen, non-cancelable level-change screen with win or loss art, gold and exp, an
 * experience bar, a level title and stars, then runs a level animation. In that animation's
 * complete callback the dialog may dismiss itself and open a follow-up. GameResultTopChangeDialog
 * opens when levelUp is nonzero. GameResultTopDetailDialog opens on a win (win == 1) with a
 * ranking change. Clicks in either follow-up are forwarded to this dialog's listener with this
 * dialog as the source. If neither opens, the share button works once the animation ends.
 */
package com.project.ui.home.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.socket.GameOverData;

public class GameResultLevelChangeDialog extends Dialog {

    @InjectView(R.id.rl_content)
    RelativeLayout rl_content;
    @InjectView(R.id.light)
    ImageView light;
    @InjectView(R.id.ghost)
    ImageView ghost;
    @InjectView(R.id.win)
    ImageView win;
    @InjectView(R.id.bling)
    ImageView bling;
    @InjectView(R.id.frame_container)
    LinearLayout frame_container;
    @InjectView(R.id.start1)
    ImageView start1;
    @InjectView(R.id.start2)
    ImageView start2;
    @InjectView(R.id.start3)
    ImageView start3;
    @InjectView(R.id.result)
    RelativeLayout rl_result;
    @InjectView(R.id.rsb_exp)
    RangeSeekBar rsb_exp;
    @InjectView(R.id.gold)
    TextView gold;
    @InjectView(R.id.exp)
    TextView exp;
    @InjectView(R.id.level_value)
    TextView level_value;
    @InjectView(R.id.tv_scap)
    TextView tv_scap;
    /**
     * Set only by the animation's complete callback. button() ignores taps until it is true.
     */
    boolean animalEnd = false;
    GameOverData data;

    public GameResultLevelChangeDialog(Context context, GameOverData data) {
        super(context, R.style.Theme_Dialog);
        setCancelable(false);
        this.data = data;
        setContentView(R.layout.game_result_level_change_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Injector.inject(this);
        setupResult(data.result);
        animate();
    }

   private void setupResult(GameOverData.Result result) {
        int level = MySession.getGameData().defPetId;
        int ghostLevel=1;
        int flagLevel=1;
        // A win value of 2 selects the lost background and level-2 ghost and flag images, and
        // hides the result panel. It also makes the caption, light and bling invisible, so they
        // keep their space. Other values show gold and exp over the win background.
        if (result.win == 2) {  //失败
                ghostLevel=2;
                flagLevel=2;
                level += 2;
                this.rl_result.setVisibility(View.GONE);
                this.tv_scap.setVisibility(View.INVISIBLE);
                this.light.setVisibility(View.INVISIBLE);
                this.bling.setVisibility(View.INVISIBLE);
                this.frame_container.setBackgroundResource(R.drawable.lost_bg); //失败的背景图
        } else {
            gold.setText(String.valueOf(result.gold));
            exp.setText(String.valueOf(result.exp));
            this.frame_container.setBackgroundResource(R.drawable.win_bg);  //胜利的背景图
        }
        // The bar starts at 5, and the experience percentage adds up to 90 more. If curExp /
        // totalExp * 100 gives 25, pre becomes 22.5 and progress 27.5; a result of 100 gives 95. A
        // zero totalExp or a non-positive percentage leaves the bar at 5.
        float rsb_value = 5;
        float pre = 0.0f;
        if(result.totalExp>0) {
            pre = result.curExp / result.totalExp * 100;
        }
        if(pre>0){
            pre = pre*0.9f;
        } else {
            pre = 0.0f;
        }
        rsb_value += pre;
        // Disabled so the player cannot drag the bar; it only displays progress.
        rsb_exp.setEnabled(false);
        rsb_exp.setEnableThumbOverlap(true);
        rsb_exp.setProgress(rsb_value);
        level_value.setText(String.valueOf(result.frontTitle));
        ghost.setImageLevel(ghostLevel);
        win.setImageLevel(flagLevel);
        setLevelStar(result);
    }

    /**
     *
     * 等级星级
     */
      private void setLevelStar(GameOverData.Result result) {
          // A frontLevel that fails to parse as an integer leaves level at 0, so no star is lit.
          int level = 0;
          try{
                 level = Integer.valueOf(result.frontLevel);
              }catch (Exception e){
          }
        ImageView[] starViews = {start1, start2, start3};
        // Lights the first level stars by setting image level 2. For example, frontLevel "2"
        // lights start1 and start2 and leaves start3 unchanged.
        for (int i = 0; i < level; i++)
            starViews[i].setImageLevel(2);
    }

    private String[] getChangeValue() {
        // Checks school, then city, then country, and reports only the first scope whose new
        // ranking differs from the old one. Slot 0 holds the rank line, slot 1 the
        // beaten-percentage line and slot 2 the scope code "0", "1" or "2". With no change, all
        // three slots stay empty. The int casts drop any fraction, so 87.6 would show as 87.
        String[] ischange = {"", "", ""};
        if (data.result.userRankingToSchoolNew != data.result.userRankingToSchoolOld) {
            ischange[0] = "全校排名 第" + (int) data.result.userRankingToSchoolNew + "名";
            ischange[1] = "打败了" + (int) data.result.userRankingToSchoolPercentage + "%的同学 查看排行榜";
            ischange[2] = "0";
        } else if (data.result.userRankingToCityNew != data.result.userRankingToCityOld) {
            ischange[0] = "全市排名 第" + (int) data.result.userRankingToCityNew + "名";
            ischange[1] = "打败了" + (int) data.result.userRankingToCityPercentage + "%的同学 查看排行榜";
            ischange[2] = "1";
        } else if (data.result.userRankingToCountryNew != data.result.userRankingToCountryOld) {
            ischange[0] = "全国排名 第" + (int) data.result.userRankingToCountryNew + "名";
            ischange[1] = "打败了" + (int) data.result.userRankingToCountryPercentage + "%的同学 查看排行榜";
            ischange[2] = "2";
        }
        return ischange;
    }

    private void animate() {  //等级动画
        ResultLevelChangeAnimation anim = new ResultLevelChangeAnimation(rl_content, data.result, new LevelChangeAnimationListener() {
            @Override
            public void complete(GameOverData.Result result) {
                animalEnd = true;
                String[] ischange = getChangeValue();
                // On promotion, this dialog closes and the top-change dialog takes over, whatever
                // the win value or ranking change.
                if (result.levelUp != 0) {  //晋升时
                    dismiss();
                    GameResultTopChangeDialog dialog = new GameResultTopChangeDialog(getContext(), data, ischange);
                    dialog.setListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null)
                                listener.onClick(GameResultLevelChangeDialog.this, which);
                        }
                    });
                    dialog.show();
                } else {
                    // Without promotion, a detail dialog opens only on a win with a ranking
                    // change. Otherwise this dialog stays up and its share button now responds.
                    if (!ischange[0].isEmpty() && result.win == 1) {   //不晋升，获胜
                        dismiss();
                        GameResultTopDetailDialog dialog = new GameResultTopDetailDialog(getContext(), data, ischange);
                        dialog.setListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null)
                                    listener.onClick(GameResultLevelChangeDialog.this, which);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        anim.start();
    }

    @OnClick(R.id.share)
    void button() {
        //按钮操作
        if (data.result.levelUp != 0) {   //已晋级
            return;
        } else if (!animalEnd) { //动画未结束
            return;
        }
        MySoundPlayer.getInstance().soundClick();
        dismiss();
        if (listener != null)
            listener.onClick(this, 1);
    }

    DialogInterface.OnClickListener listener;

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

}
