package com.project.app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.lorlenia.tongxue.R;
import com.project.app.MyContext;

import java.util.HashSet;
import java.util.Set;

/**
 * 音效播放器: short sounds from res/raw through a SoundPool. The click and shop/room sounds are
 * loaded at once; the game sounds while a game screen holds them (loadGameResource). A sound that
 * is not loaded is loaded on demand and played when ready.
 */
public class MySoundPlayer {

    /** 常驻音效 */
    private static final int[] COMMON_SOUNDS = {
        R.raw.click, R.raw.in_room, R.raw.buy_tool_success
    };

    /** 游戏音效(表情音效与表情图片同名) */
    private static final int[] GAME_SOUNDS = {
        R.raw.start_timer, R.raw.right_answer, R.raw.error_answer, R.raw.hurt, R.raw.use_tool,
        R.raw.win, R.raw.lose, R.raw.heiping_lock, R.raw.dangao_blood, R.raw.zhadan_boom,
        R.raw.xiaochu,
        R.raw.role_1_xi, R.raw.role_1_nu, R.raw.role_1_le, R.raw.role_1_ai,
        R.raw.role_2_xi, R.raw.role_2_nu, R.raw.role_2_le, R.raw.role_2_ai
    };

    private static MySoundPlayer instance;

    private final Context context;
    private final SoundPool soundPool;
    /** raw resource id -> SoundPool sample id */
    private final SparseIntArray sounds = new SparseIntArray();
    /** samples to play as soon as they are loaded */
    private final Set<Integer> pending = new HashSet<>();

    private MySoundPlayer(Context context) {
        this.context = context;
        // At most five sounds play at the same time.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // remove() runs first, so a failed load (status not 0) does not stay pending. Only
                // loads requested by play() start here; the common sounds loaded at construction
                // do not play.
                if (pending.remove(sampleId) && status == 0) {
                    playSample(sampleId);
                }
            }
        });

        for (int resId : COMMON_SOUNDS) {
            load(resId);
        }
    }

    /** One per Application. */
    public static synchronized MySoundPlayer getInstance() {
        Context context = MyContext.getContext();
        // A new Application, such as a new test, gets a new player and a new pool.
        if (instance == null || instance.context != context) {
            instance = new MySoundPlayer(context);
        }

        return instance;
    }

    /** 点击音效 */
    public void soundClick() {
        play(R.raw.click);
    }

    /**
     * 表情音效
     *
     * @param icon the emotion's drawable; its sound is the raw resource of the same name
     */
    public void soundEmotion(int icon) {
        // Throws Resources.NotFoundException if icon is not a resource. For example, drawable
        // role_1_xi plays raw role_1_xi; a name with no raw sound plays nothing.
        String name = context.getResources().getResourceEntryName(icon);
        int resId = MyContext.getResourceIdentifier(name, "raw");
        if (resId != 0) {
            play(resId);
        }
    }

    /**
     * 加载/释放游戏音效
     */
    public void loadGameResource(boolean load) {
        for (int resId : GAME_SOUNDS) {
            if (load) {
                load(resId);
            } else {
                // 0 is the SparseIntArray default and means this sound is not loaded.
                int sampleId = sounds.get(resId);
                if (sampleId != 0) {
                    soundPool.unload(sampleId);
                    sounds.delete(resId);
                    // Removing it from pending stops a load still in progress from playing after
                    // the game ends.
                    pending.remove(sampleId);
                }
            }
        }
    }

    /**
     * 播放音效
     *
     * @param resId raw resource
     */
    public void play(int resId) {
        int sampleId = sounds.get(resId);
        if (sampleId == 0) {
            // Several calls before the load finishes add the same id only once, so the sound plays
            // once when ready.
            pending.add(load(resId));
        } else {
            playSample(sampleId);
        }
    }

    private int load(int resId) {
        int sampleId = sounds.get(resId);
        if (sampleId == 0) {
            // The id is stored at once, so a second request while loading does not load the
            // resource again.
            sampleId = soundPool.load(context, resId, 1);
            sounds.put(resId, sampleId);
        }

        return sampleId;
    }

    private void playSample(int sampleId) {
        // Full volume on both channels, priority 1, no loop, normal rate.
        soundPool.play(sampleId, 1, 1, 1, 0, 1);
    }
}
