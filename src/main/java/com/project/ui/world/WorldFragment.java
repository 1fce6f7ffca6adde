/*
 * Runs the classroom ("world") screen: it shows the host's avatar and countdown, an editable topic
 * title, a row of member avatars, a chat list with an unread jump, a message input and a scrolling
 * danmaku layer. onCreate reads the WorldData passed in the arguments, and onViewCreated builds
 * each widget from it in a fixed order before setting up the danmaku view. Socket events arriving
 * through EventHandler update the chat, the member row, the title and a member-info popup. Chat
 * items from the host that WorldPresenter reports as shown are snapshotted into bitmaps and sent
 * across the danmaku view, where the cache-stuffer proxy turns them into image spans on a
 * background thread.
 */
package com.project.ui.world;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.config.ImageTransformer;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.EditWorldTitle;
import com.project.network.action.socket.req.LeaveWorld;
import com.project.ui.home.invite.AddFriendDialog;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.protocol.http.UserData;
import engine.android.framework.protocol.socket.BeWorldData;
import engine.android.framework.protocol.socket.WorldData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.image.ImageUtil;
import engine.android.util.manager.MyKeyboardManager;
import engine.android.util.os.WindowUtil;
import engine.android.util.ui.MyPopupWindow;
import engine.android.util.ui.UIUtil;
import engine.android.util.ui.ViewSize;
import engine.android.widget.common.layout.KeyboardLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;

/*
 * 教室
 */
public class WorldFragment extends BaseFragment implements SinglePaneActivity.OnBackListener, WorldPresenter.IDanmuItemShowListener {

    /**
     * Static flag shared across instances; the code here only clears it, in onDestroy.
     */
    public static boolean inWorld;
    @InjectView(R.id.avatar)
    ImageView avatar;
    @InjectView(R.id.sv_danmaku)
    IDanmakuView mDanmakuView;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.with_name)
    TextView with_name;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.blackboard)
    ViewGroup blackboard;
    @InjectView(R.id.title_tip)
    TextView title_tip;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.member_list)
    LinearLayout member_list;
    @InjectView(R.id.tip)
    TextView tip;
    @InjectView(R.id.chat_list)
    ListView chat_list;
    @InjectView(R.id.message_tip)
    TextView message_tip;
    @InjectView(R.id.input)
    EditText input;
    @InjectView(R.id.grid)
    GridView grid;
    /**
     * Room state taken from the fragment arguments; its memberList is edited in place when members
     * enter or leave.
     */
    WorldData data;

    WorldPresenter presenter;
    /**
     * Member-info popup, created lazily on first use and then reused for every later member.
     */
    MyPopupWindow member_info;
    /**
     * Countdown for the topic timer; only one runs at a time because setupTime cancels the old one
     * before creating another.
     */
    CountDownTimer timer;
    /**
     * Danmaku configuration built in setupDanma; the danmaku-adding methods read its factory, so
     * they depend on setupDanma having run first.
     */
    DanmakuContext mContext;
    BaseDanmakuParser mParser;

    /**
     * Hooks into danmaku drawing: before a danmaku with Spanned text is drawn it gets an image
     * prefixed to its text, and when the danmaku is released its text and bitmap are dropped.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        // The first drawable fetched successfully for a message-tagged danmaku; once set it is
        // reused for every later message danmaku instead of downloading again.
        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Only Spanned text is handled; the work runs on a new thread per danmaku so the
            // network fetch stays off the drawing thread, and the danmaku is invalidated
            // afterwards to be measured again.
            if (danmaku.text instanceof Spanned) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // The tag decides where the image comes from: a WorldMessage supplies a
                        // URL to download, a Bitmap is used directly; any other tag leaves the
                        // danmaku unchanged.
                        if (danmaku.tag.getClass().isAssignableFrom(WorldData.WorldMessage.class)) {
                            final WorldData.WorldMessage wm = (WorldData.WorldMessage) danmaku.tag;
                            final String url = wm.imgPath;
                            InputStream input = null;
                            // On download failure the exception is printed, the drawable stays
                            // null and the danmaku keeps its plain text.
                            Drawable drawable = mDrawable;
                            if (drawable == null) {
                                try {
                                    URL u = new URL(url);
                                    URLConnection urlConn = u.openConnection();
                                    input = urlConn.getInputStream();
                                    drawable = BitmapDrawable.createFromStream(input, "bitmap");
                                    mDrawable = drawable;
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    IOUtils.closeQuietly(input);
                                }
                            }
                            // Size follows density: at density 3.0 the side is (3.0 - 0.6) * 33 =
                            // 79.2, truncated to 79 px square.
                            if (drawable != null) {
                                // 在添加前按屏幕密度设置好图片大小
                                drawable.setBounds(0, 0, (int) ((mParser.getDisplayer().getDensity() - 0.6f) * 33), (int) ((mParser.getDisplayer().getDensity() - 0.6f) * 33));
                                SpannableStringBuilder spannable = createSpannable
                                        (drawable, danmaku.text);
                                danmaku.text = spannable;
                                // The view may have been released and nulled in onDestroyView
                                // while this thread was running, so the invalidate is skipped
                                // then.
                                if (mDanmakuView != null) {
                                    mDanmakuView.invalidateDanmaku(danmaku, true);
                                }
                                return;
                            }
                        } else if (danmaku.tag.getClass().isAssignableFrom(Bitmap.class)) {
                            // Bitmap tags come from addDanmaKuShowTextAndImage, where the bitmap
                            // is a snapshot of a chat item; its own pixel size becomes the image
                            // bounds.
                            Bitmap drawableBitmap = (Bitmap) danmaku.tag;
                            Drawable drawable = new BitmapDrawable(drawableBitmap);
                            drawable.setBounds(0, 0, drawableBitmap.getWidth(), drawableBitmap.getHeight());
                            SpannableStringBuilder spannable = createSpannable
                                    (drawable, danmaku.text);
                            danmaku.text = spannable;
                            if (mDanmakuView != null) {
                                mDanmakuView.invalidateDanmaku(danmaku, true);
                            }
                            return;
                        }
                    }
                };
                thread.start();
            }
        }

        // Called when the danmaku leaves the screen; a Bitmap tag is recycled, so that bitmap must
        // not be used anywhere else afterwards.
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            danmaku.text = null;
            if (danmaku.tag.getClass().isAssignableFrom(Bitmap.class)) {
                Bitmap bitmap = (Bitmap) danmaku.tag;
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    };

    /**
     * Guards against resending: send() rejects a message equal to this, and emotion() uses null
     * here to block two grid openings in a row. It starts as an empty string so the first emotion
     * press is allowed.
     */
    String lastMessage = "";

    /**
     * The arguments must carry WorldParams with non-null data, because onViewCreated reads
     * data.worldInfo directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setFullScreenMode(getBaseActivity().getWindow(), false);
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.world_bg);
        presenter = addPresenter(WorldPresenter.class);
        presenter.addDanmuMsgListener(this);
        Bundle args = getArguments();
        params = BaseFragment.ParamsBuilder.parse(args, WorldParams.class);
        data = params.data;
    }

    /**
     * Argument holder that BaseFragment.ParamsBuilder reads back out of the Bundle in onCreate.
     */
    public static class WorldParams {
        WorldData data;

        public WorldParams(WorldData data) {
            this.data = data;
        }
    }

    WorldParams params;

    // 文本添加ImageSpan
    private SpannableStringBuilder createSpannable(Drawable drawable, CharSequence src) {
        // The image span covers a copy of the text, and the original text is then appended after
        // it. For the two-space placeholder "  " the result is the image drawn over the first two
        // spaces, followed by two plain spaces.
        String text = src.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        CenterImageSpan span = new CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(src);
        return spannableStringBuilder;
    }

    /**
     * A null stream yields a parser that returns an empty Danmakus, so the view starts with
     * nothing and shows only what is added live.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };

        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // If the data is rejected the exception is printed and the parser is still built from the
        // loader's data source.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Applies the display settings: stroke style width 3, duplicate merging, scroll speed and text
     * scale 1.2, a 40 px margin, at most five rows of right-to-left scrolling, and the false
     * overlap entries for scrolling and top-fixed types. It also installs the span-aware cache
     * stuffer with the proxy above.
     */
    private void setupDanma() {

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, false);

        mContext = DanmakuContext.create();
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(true).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        if (mDanmakuView != null) {
            mParser = createParser(this.getResources().openRawResource(R.raw.test));
            // Drawing starts only once the view reports prepared, so start() is called from that
            // callback rather than right after prepare().
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    mDanmakuView.start();

                }
            });
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Pauses only a prepared view; onResume resumes only one that is both prepared and paused, so
     * the pair is safe before preparation finishes.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * After release the field is nulled, and the background thread in prepareDrawing checks that
     * before invalidating.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    /**
     * Wraps the inflated layout in a KeyboardLayout, which becomes the fragment's root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.world_fragment, container, false);
        KeyboardLayout keyboardLayout = new KeyboardLayout(getContext());
        keyboardLayout.addView(view);
        return keyboardLayout;
    }

    /**
     * Order matters: setupChatList fills the adapter before setupMessageTip counts its items, and
     * setupDanma comes last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWorldInfo(data.worldInfo);
        setupBlackBoard(blackboard);
        setupTitle(title);
        setupMemberList(member_list);
        setupTip(tip);
        setupChatList(chat_list);
        setupMessageTip(message_tip);
        setupInput(input);
        setupDanma();
    }

    /**
     * The presenter gets the emoji/more grid and the input box here, after the view exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.init(grid, input);
    }

    /**
     * Cancels the countdown so onTick no longer writes to views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        inWorld = false;
        super.onDestroy();
    }

    /**
     * A time of zero or less shows the presenter's zero text and unlocks topic editing at once.
     * Otherwise a countdown ticks once per second, and the topic stays locked until it finishes.
     */
    private void setupTime(long time) {
        if (time <= 0) {
            this.time.setText(presenter.countDown(0));
            showTitleTip(true);
        } else {
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    WorldFragment.this.time.setText(presenter.countDown(millisUntilFinished));
                }

                public void onFinish() {
                    WorldFragment.this.time.setText(presenter.countDown(0));
                    showTitleTip(true);
                }
            };
            timer.start();
            showTitleTip(false);
        }
    }

    /**
     * When the keyboard appears, the blackboard background is swapped for a version clipped to the
     * blackboard's current width and height. When the keyboard hides, the original decoded bitmap
     * is restored; that bitmap is decoded once and shared by both branches.
     */
    private void setupBlackBoard(final ViewGroup blackboard) {
        final Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.world_blackboard);
        MyKeyboardManager km = new MyKeyboardManager(getBaseActivity());
        km.setKeyboardListener(new MyKeyboardManager.KeyboardListener() {
            @Override
            public void keyboardChanged(boolean isKeyboardShown, int keyBoardHeight) {
                if (isKeyboardShown) {
                    //键盘显示了
                    Bitmap newBackground = AppUtil.getClipBackground(background, blackboard.getWidth(), blackboard.getHeight());
                    blackboard.setBackground(new BitmapDrawable(newBackground));//背景图
                } else {
                    //键盘隐藏了
                    blackboard.setBackground(new BitmapDrawable(background));//背景图
                }
            }
        });
    }

    /**
     * Any editor action, whatever its actionId, sends the current title to the server; the
     * server's "edit_world_title" reply comes back through EventHandler to setupWorldInfo.
     */
    private void setupTitle(final TextView title) {
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                getBaseActivity().sendSocketRequest(new EditWorldTitle(title.getText().toString()));
                return true;
            }
        });
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    grid.setVisibility(View.GONE);
                } else {
                    UIUtil.hideSoftInput(title);
                }
            }
        });
    }

    /**
     * The member row can only be laid out once its width is known; the computed capacity is stored
     * in the view's tag so that setupUserData can rebuild the row later.
     */
    private void setupMemberList(final LinearLayout member_list) {
        ViewSize.observeViewSize(member_list, new ViewSize.ViewSizeObserver() {
            @Override
            public void onSizeChanged(View view, ViewSize size) {
                // Capacity is the width divided by 22 dp (20 dp avatar plus 2 dp margin); for
                // example, 440 px at density 2 gives 440 / 44 = 10 slots.
                int max = size.width / AndroidUtil.dp2px(getContext(), 22);
                setupMemberList(member_list, max);
                member_list.setTag(max);
            }
        });
    }

    /**
     * Adds avatar views and always ends with the more-members icon; an empty or null member list
     * adds nothing at all. Callers must clear the row first, because this only appends.
     */
    private void setupMemberList(LinearLayout member_list, int max) {
        int size = AndroidUtil.dp2px(getContext(), 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 2);
        List<UserData> memberList = data.memberList;
        if (memberList == null || memberList.isEmpty()) return;
        int count = memberList.size();
        // When members overflow, one slot is left for the more icon: with max 10 and 14 members, 9
        // avatars are shown plus the icon. When members fit, all of them are shown plus the icon.
        if (count > max)
            count = max - 1;
        int padding = AndroidUtil.dp2px(getContext(), 1);
        {
            for (int i = 0; i < count; i++) {
                UserData item = memberList.get(i);
                AvatarImageView iv = new AvatarImageView(getContext());
                iv.setBackgroundResource(item.gender == 1 ? R.drawable.game_avatar_bg_male : R.drawable.game_avatar_bg_female);
                iv.setPadding(padding, padding, padding, padding);
                iv.display(ImageTransformer.getAvatarUrl(item.imgPath));
                member_list.addView(iv, params);
            }
        }
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.world_more_member);
        params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 4);
        member_list.addView(iv, params);
    }

    /**
     * A 100 dp corner radius turns the tip into a pill; the opening text announces the current
     * user's own entry.
     */
    private void setupTip(TextView tip) {
        tip.setBackgroundDrawable(UIUtil.getRoundDrawable(Color.parseColor("#E6B045"), AndroidUtil.dp2px(getContext(), 100)));
        tip.setText(String.format("%s 进入了教室", MySession.getGameData().nickName));
    }

    /**
     * A touch-down on the chat clears focus from the title and input and hides the grid; returning
     * false leaves the list free to scroll.
     */
    private void setupChatList(ListView chat_list) {
        chat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    content();
                }
                return false;
            }
        });
        chat_list.setAdapter(presenter.chatAdapter);
        presenter.chatAdapter.update(data.messageList);
    }

    /**
     * Nothing is shown when unRead is zero or negative. The jump target is the first unread item
     * counted from the end: with 30 messages and 5 unread, a click scrolls to position 25 and
     * hides the tip.
     */
    private void setupMessageTip(final TextView message_tip) {
        int unRead = data.worldInfo.unRead;
        if (unRead > 0) {
            UIUtil.setTextVisible(message_tip, String.format("%d条消息", unRead));
            final int position = chat_list.getCount() - unRead;
            message_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chat_list.smoothScrollToPositionFromTop(position, 0);
                    message_tip.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Any editor action on the input sends; gaining focus hides the grid and losing it hides the
     * soft keyboard.
     */
    private void setupInput(final EditText input) {
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                send();
                return true;
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    grid.setVisibility(View.GONE);
                } else {
                    UIUtil.hideSoftInput(input);
                }
            }
        });
    }

    /**
     * Returning true consumes the back key, so leaving always goes through back() and sends
     * LeaveWorld first.
     */
    @Override
    public boolean onBackPressed() {
        back();
        return true;
    }

    @OnClick(R.id.content)
    void content() {
        title.clearFocus();
        input.clearFocus();
        grid.setVisibility(View.GONE);
    }

    @OnClick(R.id.back)
    void back() {
        MySoundPlayer.getInstance().soundClick();
        MyApp.global().getSocketManager().sendSocketRequest(new LeaveWorld());
        finish();
    }

    @OnClick(R.id.share)
    void share() {
        MySoundPlayer.getInstance().soundClick();
        startActivity(ShareActivity.buildIntent(getContext(), new ShareActivity.ShareWorld()));
    }

    @OnClick(R.id.member_list)
    void member_list() {
        MySoundPlayer.getInstance().soundClick();
        startActivity(new Intent(getContext(), UserListActivity.class));
    }

    /**
     * Blank or whitespace-only text is ignored, and text equal to the last sent message is
     * rejected with a message. Otherwise the text is remembered, sent, and the input is cleared.
     */
    void send() {
        String message = input.getText().toString();
        if (TextUtils.isEmpty(message) || message.trim().length() == 0) return;
        if (message.equals(lastMessage)) {
            MyApp.showMessage("你不能发...");
            return;
        }
        presenter.sendMessage(lastMessage = message);
        input.setText(null);
        UIUtil.hideSoftInput(input);
    }

    /**
     * Sets lastMessage to null, so a second emotion press before the next text message is refused.
     * Sending text afterwards works, because no message equals null.
     */
    @OnClick(R.id.emotion)
    void emotion() {
        MySoundPlayer.getInstance().soundClick();
        if (lastMessage == null) {
            MyApp.showMessage("你不能发...");
            return;
        }
        lastMessage = null;
        title.clearFocus();
        presenter.showGrid(true, false);
    }

    @OnClick(R.id.more)
    void more() {
        MySoundPlayer.getInstance().soundClick();
        title.clearFocus();
        presenter.showGrid(true, true);
    }

    /**
     * true unlocks the topic: it shows the title tip, enables editing and hides the host's avatar
     * and name. false reverses this while the countdown runs.
     */
    void showTitleTip(boolean b) {
        title_tip.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        title.setEnabled(b);
        avatar.setVisibility(b ? View.GONE : View.VISIBLE);
        name.setVisibility(b ? View.GONE : View.VISIBLE);
        with_name.setText(b ? "待发起话题" : "发起话题");
    }

    /**
     * Any existing entry with the customer's userId is removed first, so a re-entering user is
     * moved to the end rather than listed twice. The loop stops after that first removal, which
     * keeps the iterator from being used after the list has changed.
     */
    void setupUserData(BeWorldData data) {
        List<UserData> memberList = this.data.memberList;
        UserData customer = data.customer;
        for (UserData item : memberList) {
            if (item.userId == customer.userId) {
                memberList.remove(item);
                break;
            }
        }
        if ("exit".equals(data.status)) {
            tip.setText(String.format("%s 离开了教室", customer.nickName));
        } else {
            memberList.add(customer);
            tip.setText(String.format("%s 进入了教室", customer.nickName));
            MySoundPlayer.getInstance().play(R.raw.in_room);
        }
        // The tag is null until the size observer has run once; before that the row is left alone,
        // and its first layout will use the updated list.
        Integer max = (Integer) member_list.getTag();
        if (max != null) {
            member_list.removeAllViews();
            setupMemberList(member_list, max);
        }
    }

    /**
     * Used both on first display and for "edit_world_title" replies, so it also restarts the
     * countdown from the new value.
     */
    void setupWorldInfo(WorldData.WorldInfo data) {
        AvatarImageView.display(avatar, ImageTransformer.getAvatarUrl(data.imgPath));
        name.setText(data.nickName);
        setupTime(data.countdown);
        title.setText(presenter.getTitle(data.title));
    }

    /**
     * Shows the popup above the anchor, with its arrow pointing at the anchor's centre.
     */
    void showMemberInfo(View anchor, FriendListData member) {
        View view;
        JavaBeanAdapter.ViewHolder holder;
        // The holder is kept in the content view's tag, so later calls reuse the same view and
        // holder. A popup still anchored to a different view is dismissed before being
        // re-anchored.
        if (member_info == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.world_member_info, null);
            view.setTag(holder = new JavaBeanAdapter.ViewHolder(view));
            member_info = new MyPopupWindow(view);
            member_info.setFocusable(true);
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.prepare_member_info_bg_arrow);
            image = ImageUtil.mirror(image, false);
            ((ImageView) holder.getView(R.id.arrow)).setImageBitmap(image);
        } else {
            view = member_info.getContentView();
            holder = (JavaBeanAdapter.ViewHolder) view.getTag();
            if (member_info.getAnchor() != anchor) {
                member_info.dismiss();
            }
        }
        member_info.setAnchor(anchor, 0);
        setupMemberInfo(holder, member);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Measuring with 0 specs (UNSPECIFIED) gives the popup's natural height, which places it
        // directly above the anchor's top edge.
        view.measure(0, 0);
        View arrow = holder.getView(R.id.arrow);
        // Arrow offset example: anchor at x 100 and 60 px wide gives centerX 130; a 20 px arrow
        // then gets a left margin of 130 - 100 - 10 = 20.
        int centerX = location[0] + anchor.getWidth() / 2;
        int x = location[0];
        int y = location[1] - view.getMeasuredHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        params.leftMargin = centerX - x - arrow.getMeasuredWidth() / 2;
        member_info.showAtLocation(x, y, 2000);
    }

    /**
     * The add-friend button shows only for non-friends and opens an AddFriendDialog; the server's
     * "add_friend" result comes back through EventHandler as a message.
     */
    private void setupMemberInfo(JavaBeanAdapter.ViewHolder holder, final FriendListData member) {
        holder.setTextView(R.id.name, member.nickName);
        holder.setImageView(R.id.level_title, GameData.getLevelIcon(member.frontTitle));
        ((LevelStar) holder.getView(R.id.level_star)).setStar(member.frontLevel);
        holder.setTextView(R.id.school, member.schoolName);
        holder.setTextView(R.id.grade, member.gradeName);
        holder.setVisible(R.id.friend, !member.isFriend);
        if (!member.isFriend) {
            holder.getView(R.id.friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new AddFriendDialog(getContext(), member);
                    getBaseActivity().showDialog("add_friend", dialog);
                }
            });
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    /**
     * Listens for the six named socket actions and sends each successful result to the matching
     * update.
     */
    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("world_message", "error", "be_world", "edit_world_title", "get_user_detail", "add_friend");
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("world_message".equals(action)) {
                WorldData.WorldMessage data = (WorldData.WorldMessage) param;
                presenter.chatAdapter.add(data);
            } else if ("error".equals(action)) {
                MyApp.showMessage(param);
            } else if ("be_world".equals(action)) {
                BeWorldData data = (BeWorldData) param;
                setupUserData(data);
            } else if ("edit_world_title".equals(action)) {
                WorldData.WorldInfo data = (WorldData.WorldInfo) param;
                setupWorldInfo(data);
            } else if ("add_friend".equals(action)) {
                MyApp.showMessage(param);
            } else if ("get_user_detail".equals(action)) {
                FriendListData data = (FriendListData) param;
                // A detail reply is shown only if a member avatar is still the anchor and its
                // tag's userId matches the reply. Your own profile is marked as a friend, which
                // hides the add-friend button.
                if (presenter.memberInfoAnchor != null) {
                    int userId = (int) presenter.memberInfoAnchor.getTag();
                    if (userId == data.userId) {
                        if (userId == MySession.getUser().id) {
                            data.isFriend = true;
                        }
                        showMemberInfo(presenter.memberInfoAnchor, data);
                    }
                }
            }
        }
    }

    /**
     * Measures the view unconstrained and lays it out at its natural size, then returns its
     * drawing cache as a bitmap.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Queues a bitmap as a live scrolling danmaku 3000 ms after the view's current time. The
     * two-space text makes prepareDrawing take the Spanned path, which draws the bitmap tag as an
     * image. Text size is 60 px scaled by density.
     */
    private void addDanmaKuShowTextAndImage(boolean islive, Bitmap drawable) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder("  ");
        danmaku.text = spannable;
        // 可以单独显示一个图片或者文字
        danmaku.tag = drawable;
        danmaku.priority = 1;  // 当必须要保持一行时(即行数限制为1时)，一定要设置priority=1,否则同一行超出一定数量prority<1的弹幕会被过滤
        danmaku.isLive = true;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 3000);
        danmaku.textSize = 60 * (mParser.getDisplayer().getDensity());
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Same as addDanmaKuShowTextAndImage except the danmaku is queued 3500 ms ahead instead of
     * 3000 ms.
     */
    private void addDanmaKuShowTextAndImage2(boolean islive, Bitmap drawable) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder("  ");
        danmaku.text = spannable;
        // 可以单独显示一个图片或者文字
        danmaku.tag = drawable;
        danmaku.priority = 1;  // 当必须要保持一行时(即行数限制为1时)，一定要设置priority=1,否则同一行超出一定数量prority<1的弹幕会被过滤
        danmaku.isLive = true;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 3500);
        danmaku.textSize = 60 * (mParser.getDisplayer().getDensity());
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Chat items from the host's nickname whose content does not start with "http", "role_1_" or
     * "role_2_" are snapshotted from their rendered row. Each snapshot is added as an image
     * danmaku; messages from others or with those prefixes are skipped.
     */
    @Override
    public void onItemShow(WorldData.WorldMessage data, JavaBeanAdapter.ViewHolder holder) {
        if (this.data.worldInfo.nickName != null) {
            if (this.data.worldInfo.nickName.equals(data.nickName)&&(!data.content.startsWith("http")&&!data.content.startsWith("role_1_")&&!data.content.startsWith("role_2_"))) {
                Bitmap bitmap;
                bitmap = Bitmap.createBitmap(convertViewToBitmap(holder.getConvertView()));
                addDanmaKuShowTextAndImage(false, bitmap);
            }
        }
    }

    /**
     * Image span that centres its drawable vertically on the text line instead of sitting on the
     * baseline.
     */
    public class CenterImageSpan extends ImageSpan {
        public CenterImageSpan(Drawable b) {
            super(b);
        }

        public CenterImageSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        public CenterImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Line centre is y + (ascent + descent) / 2; subtracting half the drawable height
            // centres it. For example, y 50, ascent -40, descent 10 and a 30 px drawable give 35 -
            // 15 = 20, so it spans 20 to 50.
            int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

}
