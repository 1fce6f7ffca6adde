/*
 * Drives sharing: it lists the share targets, works out the link for the chosen share type, and
 * hands platform, link, logo and either a picture file or a title and text to the share library.
 * share(int) stores the chosen target in params.item, which share(String) reads, so share(String)
 * must not run before it. share(String) then sets isSharing, which the fragment checks on resume
 * and stop. The static buildShareImage overloads draw the three preview pictures onto template
 * bitmaps at fixed pixel positions.
 */
package com.project.ui.home.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.ShareGold;
import com.project.network.action.http.ShareRank;
import com.project.ui.task.main.TaskFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.util.CalendarFormat;
import engine.android.library.Library;
import engine.android.library.mob.Authorize;
import engine.android.library.mob.Share;
import engine.android.util.AndroidUtil;
import engine.android.util.file.FileManager;
import engine.android.util.image.ImageUtil;

import java.io.File;

public class SharePresenter extends BaseFragment.Presenter<ShareFragment> {
    public static class ShareItem {
        public final String platform;
        public final int icon;
        public final String text;

        public ShareItem(String platform, int icon, String text) {
            this.platform = platform;
            this.icon = icon;
            this.text = text;
        }
    }

    /**
     * Filled with the four targets in onCreate; the grid position passed to share(int) indexes it.
     */
    ShareAdapter adapter;

    /**
     * Parsed as the base type, so it carries the type code and the chosen item; code that needs
     * subclass fields parses the arguments again.
     */
    ShareActivity.ShareParams params;

    /**
     * 正在分享
     */
    boolean isSharing;

    @Override
    protected void onCreate(Context context) {
        adapter = new ShareAdapter(context);
        adapter.add(new ShareItem(Authorize.platform_Wechat, R.drawable.share_weixin, "微信"));
        adapter.add(new ShareItem(Authorize.platform_WechatMoments, R.drawable.share_moments, "朋友圈"));
        adapter.add(new ShareItem(Authorize.platform_QQ, R.drawable.share_qq, "QQ"));
        adapter.add(new ShareItem(Authorize.platform_QZone, R.drawable.share_qzone, "QQ空间"));

        // The arguments come from ShareActivity.buildIntent by way of the activity's extras.
        params = engine.android.framework.ui.BaseFragment.ParamsBuilder.parse(getCallbacks().getArguments(), ShareActivity.ShareParams.class);
    }

    /*
     * 选择分享平台，按分享类型准备分享链接
     */
    void share(int pos) {
        // Must come first, because share(String) reads the platform from this item.
        params.item = adapter.getItem(pos);

        if (params.type == 1) {// 调用接口获取分享链接
            // This local hides the field; it is the arguments parsed as ShareTool, to reach its
            // request or URL.
            ShareActivity.ShareTool params = engine.android.framework.ui.BaseFragment.ParamsBuilder.parse(getCallbacks().getArguments(), ShareActivity.ShareTool.class);
            // With a request, the URL arrives later through the fragment's "share" event handler;
            // otherwise the stored URL is shared at once.
            if (params.action != null)
                MyApp.global().getHttpManager().sendHttpRequest(params.action);
            else
                share(params.shareUrl);

        } else if (params.type == 2) { // 金币分享
            // Gold and rank shares report the share with a request and send the picture with no
            // link.
            MyApp.global().getHttpManager().sendHttpRequest(new ShareGold());
            share(null);

        } else if (params.type == 3) { // 排名分享
            MyApp.global().getHttpManager().sendHttpRequest(new ShareRank());
            share(null);

        } else if (params.type == 4 || params.type == 6)
            share("http://203.0.113.10:8080/share/downloadApp");

        else {
            // Code 5 and any code not listed above share without a link.
            share(null);
        }
    }

    /*
     * 点击分享，携带参数
     */
    void share(String url) {
        Share.IN params = new Share.IN();
        params.platform = this.params.item.platform;
        params.url = url;
        // The app icon goes along as the logo on each share.
        params.logo = BitmapFactory.decodeResource(getCallbacks().getResources(), R.drawable.ic_launcher);

        if (this.params.shareImage()) {
            // Takes the bitmap in the fragment's preview, so setupImage must have set it with
            // setImageBitmap; the cast fails for any other drawable.
            Bitmap image = ((BitmapDrawable) getCallbacks().image.getDrawable()).getBitmap();
            File dir = FileManager.getCacheDir(getCallbacks().getContext(), true);
            // A fixed name, so each picture share writes to the same cache file.
            File file = new File(dir, "share_image");
            FileManager.writeFile(file, ImageUtil.image2bytes(image), false);
            params.image = file;

        } else if (this.params.type == 4) {
            params.title = "答题也能赢奖学金？";
            params.text = "再也不用找爸爸妈妈要零花钱了";

        } else if (this.params.type == 6) {
            params.title = "你的同学都在世界黑板报玩嗨了";
            params.text = "聊什么私密话题呢？赶紧加入吧！";

        } else {
            params.title = "帮好友答题，助TA赢道具";
            params.text = MySession.getUser().nickname + "在玩同学战，你敢来挑战吗？";
        }

        // No result is read from this call; the fragment treats its next resume after isSharing is
        // set as success.
        Library.callFunction(Share.FUNCTION(), params, null);

        isSharing = true;
    }

    /*
     * 构造默认分享图片
     */
    public static Bitmap buildShareImage(Context context, String name) {
        Bitmap template = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_image_vs);
        Bitmap newBitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        TextPaint p = new TextPaint();
        p.setAntiAlias(true);
        p.setColor(context.getResources().getColor(android.R.color.white));
        // 10 dp converted to pixels, while the other two builders use raw pixel sizes.
        p.setTextSize(AndroidUtil.dp2px(context, 10));
        canvas.drawBitmap(template, 0, 0, p);

        if (!TextUtils.isEmpty(name)) {
            // Names wider than 199 px are cut with an ellipsis; the baseline starts at (116, 842)
            // in template pixels.
            CharSequence text = TextUtils.ellipsize(name, p, 199, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), 116, 842, p);
        }
        return newBitmap;
    }

    /*
     * 构造排名分享图片
     */
    public static Bitmap buildShareImage(Context context, Bitmap template, Bitmap avatar, ShareActivity.ShareRank params) {
        // The avatar is scaled to 82×82, so the name row below works with fixed sizes.
        avatar = ImageUtil.zoom(avatar, 82, 82);
        Bitmap newBitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        TextPaint p = new TextPaint();
        p.setAntiAlias(true);
        p.setColor(context.getResources().getColor(android.R.color.white));
        p.setTextSize(33);

        canvas.drawBitmap(template, 0, 0, p);

        /*
         * 绘制名字
         */
        String text = params.userName;
        int margin = 10;
        if (!TextUtils.isEmpty(text))
            text = TextUtils.ellipsize(text, p, template.getWidth() - avatar.getWidth() - margin, TextUtils.TruncateAt.END).toString();
        float length = avatar.getWidth() + margin + p.measureText(text);
        // Centers avatar, margin and name as one row: a 720 px template and a 200 px name give
        // length 82+10+200=292 and x=(720-292)/2=214.
        int x = (int) ((template.getWidth() - length) / 2);
        int y = 618;
        canvas.drawBitmap(avatar, x, y, p);
        float fontHeight = AndroidUtil.getFontHeight(p);
        // The baseline puts the text's vertical middle at the avatar's middle, raised 6 px.
        canvas.drawText(text, x + avatar.getWidth() + margin, y + (avatar.getHeight() + fontHeight) / 2 - 6, p);

        /*
         * 绘制年级、排名
         */
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(context.getResources().getColor(android.R.color.black));
        p.setFakeBoldText(true);
        x = template.getWidth() / 2;
        y = 1272;
        text = params.city + " " + params.grade;
        int count = p.breakText(text, true, 480, null);
        if (count < text.length()) {
            y += 26;
            String text2 = text.substring(count);
            canvas.drawText(text2, x, y, p);
            y -= AndroidUtil.getFontHeight(p);
            text = text.substring(0, count);
        }
        canvas.drawText(text, x, y, p);
        fontHeight = AndroidUtil.getFontHeight(p);
        // Lines stack upward: the rank goes one font height plus 26 px above the city and grade
        // line.
        y -= (fontHeight + 26);
        p.setTextSize(76);
        text = String.format("第%d名", params.rank);
        canvas.drawText(text, x, y, p);

        return newBitmap;
    }

    /*
     * 构造任务分享图片
     */
    public static Bitmap buildShareImage(Context context, Bitmap avatar, ShareActivity.ShareTask params) {
        Bitmap template = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_image_task);
        avatar = ImageUtil.zoom(avatar, 84, 84);
        Bitmap newBitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        TextPaint p = new TextPaint();
        p.setAntiAlias(true);
        p.setColor(context.getResources().getColor(android.R.color.white));
        p.setTextSize(48);

        canvas.drawBitmap(template, 0, 0, p);

        /*
         * 绘制名字
         */
        String text = params.userName;
        int margin = 10;
        if (!TextUtils.isEmpty(text))
            text = TextUtils.ellipsize(text, p, template.getWidth() - avatar.getWidth() - margin, TextUtils.TruncateAt.END).toString();
        // The same centered avatar-and-name row as the rank picture, with an 84 px avatar at y
        // 946.
        float length = avatar.getWidth() + margin + p.measureText(text);
        int x = (int) ((template.getWidth() - length) / 2);
        int y = 946;
        canvas.drawBitmap(avatar, x, y, p);
        float fontHeight = AndroidUtil.getFontHeight(p);
        canvas.drawText(text, x + avatar.getWidth() + margin, y + (avatar.getHeight() + fontHeight) / 2 - 6, p);

        /*
         * 绘制比赛时间、获得金额
         */
        p.setTextAlign(Paint.Align.CENTER);
        x = template.getWidth() / 2;
        // Moves down past the avatar's height, one font height and 10 px to the baseline of the
        // date line.
        y += avatar.getHeight() + AndroidUtil.getFontHeight(p) + 10;
        text = String.format("%s参加%d局学霸赛获得",
                CalendarFormat.format(CalendarFormat.getCalendar(params.time), "M月d日"),
                TaskFragment.getTypeNumber(params.competitionType));
        canvas.drawText(text, x, y, p);

        p.setColor(Color.parseColor("#FFE653"));
        p.setTextSize(240);
        // The baseline drops by the new 240 px size so the amount sits below the date line.
        y += p.getTextSize();
        text = AppUtil.formatMoney(params.money);
        // Shifted 25 px left of center to leave room for the unit sign after it.
        canvas.drawText(text, x - 25, y, p);

        // Measured while the size is still 240, so the offset spans half the large amount plus 14
        // px.
        x += p.measureText(text) / 2 + 14;
        p.setColor(context.getResources().getColor(android.R.color.white));
        p.setTextSize(72);
        canvas.drawText("元", x, y, p);

        return newBitmap;
    }
}
