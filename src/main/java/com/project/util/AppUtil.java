/*
 * Static helpers used across the app: string digests and encryption into hex, styling for disabled
 * views, number formatting, span and list-scroll helpers, background bitmap scaling, and the
 * logout sequence that ends with the login screen. ToolType maps numeric tool ids to enum
 * constants and from there to a drawable and a display name.
 */
package com.project.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.storage.MySharedPreferences;
import com.project.ui.login.LoginFragment;
import com.lorlenia.tongxue.R;

import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.util.HtmlImageGetter;
import engine.android.util.Util;
import engine.android.util.image.AsyncImageLoader;
import engine.android.util.image.ImageUtil;
import engine.android.util.secure.CryptoUtil;
import engine.android.util.secure.HexUtil;

public class AppUtil {
    /**
     * SHA-1 of the password's default-charset bytes, hex-encoded and lower-cased, so the same
     * password always gives the same string.
     */
    public static String encryptPassword(String password) {
        return HexUtil.encode(CryptoUtil.SHA1(password.getBytes())).toLowerCase();
    }

    public static void setHtml(TextView text, String html) {
        text.setText(Html.fromHtml(html, new HtmlImageGetter(text), null));
    }

    /**
     * 根据控件是否可用设置透明度
     * 
     * @param view
     */
    public static void setupAlpha(final View view) {

        if (view.isEnabled()) {
            // 如果控件可以点击就将透明度变为正常
            view.setAlpha(1);
        } else {
            // 如果控件不可以点击就将透明度变为0.5
            view.setAlpha(0.5f);
        }

    }

    /**
     * 控件不可用时显示为灰色
     */
    public static void setupGray(final ImageView view) {

        if (view.isEnabled()) {
            view.clearColorFilter();
        } else{
            // A saturation of 0 makes the matrix a grayscale filter; enabling the view later needs
            // another call to clear it.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

    /**
     * Truncates to one digit after the point without rounding: 12.345f gives "12.345", the point
     * is at index 2, and substring(0, 4) returns "12.3". "NaN" and "Infinity" have no point and
     * come back unchanged.
     */
    public static String formatPercent(float f) {
        String s = String.valueOf(f);
        int index = s.indexOf(".");

        if (index == -1) {
            return s;
        }

        return s.substring(0, index + 2);
    }

    public static void setToolIcon(ImageView icon, String imgUrl) {
        MyApp.global().getImageManager().display(icon, new AsyncImageLoader.ImageUrl(0, imgUrl, null), null);
    }

    /**
     * Only ASCII digits and letters of either case pass; spaces and symbols are rejected.
     */
    public static final DigitsKeyListener passwordKeyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * Connection, in-memory session and stored user are cleared before the activity stack is
     * popped, and the login screen is started only after the pop.
     */
    public static void logout(Context context) {
        MyApp.global().getSocketManager().close();
        MySession.setUser(null);
        MySession.setGameData(null);
        MySharedPreferences.getInstance().clearUser();
        MyApp.getApp().getActivityStack().popupAllActivities();
        context.startActivity(SinglePaneActivity.buildIntent(context, LoginFragment.class, null));
    }

    private static final String SECRET_KEY = "YOUR_AES_KEY_16B";

    /**
     * Unlike the two digest helpers, this hex output is not lower-cased.
     */
    public static String encryptSecret(String secret) {
        return HexUtil.encode(CryptoUtil.AES_encrypt(SECRET_KEY.getBytes(), secret.getBytes()));
    }

    public static String md5Secret(String s) {
        return HexUtil.encode(CryptoUtil.md5(s.getBytes())).toLowerCase();
    }

    public static String formatMoney(double money) {
        return Util.formatNumber(money, "0.00");
    }

    /**
     * -1 is MATCH_PARENT, so the overlay covers the whole content area; the caller keeps the
     * returned view to remove it later.
     */
    public static View addLoadingView(final Activity activity) {
        View loading = activity.getLayoutInflater().inflate(R.layout.loading, null);
        activity.addContentView(loading, new FrameLayout.LayoutParams(-1, -1));
        loading.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 加载对话时，阻断触摸事件
                return true;
            }
        });
        return loading;
    }

    /**
     * Returns false when startActivity throws because nothing can handle the URI; returns true
     * otherwise.
     */
    public static boolean joinQQGroup(Context context) {
        String key = "YOUR_QQ_GROUP_KEY";
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
        return true;
    }

    /**
     * Scales to screen width keeping the aspect ratio, then draws at the top-left of a
     * screen-sized bitmap: on a 720x1280 screen a 1080x2400 image becomes 720x1600 and its bottom
     * 320 rows are cut off.
     */
    public static Bitmap getLargeBackground(Resources res, int resId) {
        DisplayMetrics dm = res.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        bitmap = ImageUtil.zoom(bitmap, screenWidth, bitmap.getHeight() * screenWidth / bitmap.getWidth());
        Bitmap image = Bitmap.createBitmap(screenWidth, screenHeight, bitmap.getConfig());
        Canvas c = new Canvas(image);
        c.drawBitmap(bitmap, 0, 0, null);
        return image;
    }

    public static Bitmap getClipBackground(Bitmap background, int screenWidth, int screenHeight) {
        Bitmap bitmap = ImageUtil.zoom(background, screenWidth, background.getHeight() * screenWidth / background.getWidth());
        Bitmap image = Bitmap.createBitmap(screenWidth, screenHeight, bitmap.getConfig());
        Canvas c = new Canvas(image);
        c.drawBitmap(bitmap, 0, 0, null);
        return image;
    }

    /**
     * start is the length before the append, so the span covers just the new text: appending "cd"
     * to "ab" spans [2, 4).
     */
    public static void appendSpan(SpannableStringBuilder span, CharSequence text, Object what) {
        int start = span.length();
        span.append(text);
        span.setSpan(what, start, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Also true for an empty list, where both sides are -1.
     */
    public static boolean atBottom(AbsListView list) {
        return list.getLastVisiblePosition() >= list.getCount() - 1;
    }

    /**
     * The 80 ms delay lets newly added items be laid out first; the target position is the count,
     * one past the last index.
     */
    public static void scrollToBottom(final AbsListView list) {
        list.postDelayed(new Runnable() {

            @Override
            public void run() {
                list.smoothScrollToPositionFromTop(list.getCount(), 0);
            }
        }, 80);
    }

    public static enum ToolType {
        Heiping(1),

        Zhadan(3),

        Dangao(6),

        Xiaochu(8);

        public final int id;

        ToolType(int id) {
            this.id = id;
        }

        /**
         * Ids are not contiguous (1, 3, 6, 8), so lookup is by switch; any other id gives null,
         * which makes getToolIcon return 0 and getToolName return null.
         */
        public static ToolType findByToolId(int tool) {
            switch (tool) {
                case 1:
                    return Heiping;
                case 3:
                    return Zhadan;
                case 6:
                    return Dangao;
                case 8:
                    return Xiaochu;
                default:
                    return null;
            }
        }

        public static int getToolIcon(int tool) {
            ToolType t = findByToolId(tool);
            if (t != null) {
                switch (t) {
                    case Heiping:
                        return R.drawable.tool_heiping;
                    case Zhadan:
                        return R.drawable.tool_zhadan;
                    case Dangao:
                        return R.drawable.tool_dangao;
                    case Xiaochu:
                        return R.drawable.tool_xiaochu;
                }
            }
            return 0;
        }

        public static String getToolName(int tool) {
            ToolType t = findByToolId(tool);
            if (t != null) {
    			switch (t) {
    				case Heiping:
					return "黑屏卡";
    				case Zhadan:
					return "炸弹卡";
    				case Dangao:
					return "蛋糕卡";
    				case Xiaochu:
					return "消除卡";
    			}
            }
            return null;
		}
    }
}
