package com.project.ui.home.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.GetShareUrl;

import engine.android.framework.protocol.http.MallData;
import engine.android.util.image.AsyncImageLoader;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Each of the six share types, through a share client, reaches its server call. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppFixture {

    @Test
    public void everyShareTypeReachesItsServerCall() throws Exception {
        int userId = s.savedLogin("13900000041", "secret1");
        // The tongxue.server property must be "host:port"; without a colon, server[1] throws. The
        // two parts rebuild the URL of tool picture 3 on that same server.
        String[] server = System.getProperty("tongxue.server").split(":");
        StandIns.callApi("/stu/upate", "userId=" + userId + "&imgPath=http://" + server[0] + ":" + server[1] + "/public/tool/3.png");
        Activity home = StandIns.next(StandIns.launch());
        // Registering this package with the shadow package manager makes it count as installed for
        // the share screen.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(home.getPackageManager()).installPackage(wechat);

        MallData.ToolData tool = new MallData.ToolData();
        tool.toolId = 3;
        ShareActivity.ShareRank rank = new ShareActivity.ShareRank();
        rank.rank = 2;
        rank.city = "北京市";
        rank.userName = "同学0041";
        ShareActivity.ShareTask task = new ShareActivity.ShareTask();
        task.userName = "同学0041";
        task.time = System.currentTimeMillis();
        task.competitionType = 1;
        task.money = 1.5f;
        // The loop visits the shares in this array's order, so the gold and rank shares run after
        // the tool share.
        ShareActivity.ShareParams[] shares = {new ShareActivity.ShareTool(new GetShareUrl(tool)),
                new ShareActivity.ShareGold(), rank, new ShareActivity.ShareApp(), task, new ShareActivity.ShareWorld()};
        AsyncImageLoader loader = MyApp.global().getImageManager().getLoader();
        // A non-null result from loadImage is taken to mean the avatar is ready. The URL is read
        // from the session on each call.
        BooleanSupplier avatarCached = () -> loader.loadImage(MySession.getGameData().getAvatarUrl(), null, null) != null;
        for (ShareActivity.ShareParams params : shares) {
            // Before the rank share, wait up to 10000 ms for the avatar and then release the
            // loader, so the share screen starts without the avatar at hand.
            if (params.type == 3) {
                // the avatar that home loaded is out of the cache again when the rank share opens
                StandIns.idleUntil(avatarCached, 10000);
                loader.release();
            }
            ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class,
                    ShareActivity.buildIntent(home, params)).setup();
            ShareFragment f = StandIns.fragment(c.get());
            // gold, rank and task shares show the picture they send
            boolean image = params.type == 2 || params.type == 3 || params.type == 5;
            // Shares without a picture leave the view INVISIBLE, not GONE, so it still takes up
            // its space.
            assertEquals(image ? View.VISIBLE : View.INVISIBLE, f.image.getVisibility());
            if (params.type == 3) {
                // the avatar, loaded after the share opened, goes into the picture, not in its place
                StandIns.idleUntil(avatarCached, 10000);
                // The short sleep and the main-looper drain let any work posted to the main thread
                // after the avatar load run before the drawable is inspected.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                Bitmap template = BitmapFactory.decodeResource(c.get().getResources(), R.drawable.share_image_rank_2);
                // A width equal to the rank-2 template shows the template picture is still
                // displayed, with the avatar drawn into it.
                assertEquals(template.getWidth(), ((BitmapDrawable) f.image.getDrawable()).getBitmap().getWidth());
            }
            f.grid.performItemClick(null, 0, 0); // 微信
            // Wait up to 5000 ms for the presenter to mark a share in progress. Without it, the
            // lifecycle round trip below could come too early.
            StandIns.idleUntil(() -> f.presenter.isSharing, 5000);
            // off to WeChat and back: shared
            c.pause().stop().restart().start().resume();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(c.get().isFinishing());
            c.pause().stop().destroy();
            // Clearing toasts keeps the next iteration from passing on this share's toast.
            ShadowToast.reset();
        }

        // the tool share's link (GetShareUrl) came back as shared (ShareSuccess), the gold share
        // counts as an invitation (ShareGold), the rank share as showing off (ShareRank)
        StandIns.idleUntil(() -> daily(userId, "daily_showoff") == 1 && daily(userId, "daily_inviteNew") == 1
                && daily(userId, "daily_inviteHelp") == 1, 5000);
        JSONObject share = new JSONObject(StandIns.callApi("/share/getShareRewardInfo", "userId=" + userId))
                .getJSONObject("result").getJSONArray("shareInfo").getJSONObject(0);
        // Only the first shareInfo entry is checked, and it must name tool 3, the tool shared
        // first.
        assertEquals(3, share.getInt("rewardToolId"));
    }

    /** Today's progress of a daily job, as the stand-in counts it. */
    private static int daily(int userId, String childType) {
        // Returns the progress of the first job whose childType matches, or -1 if none does.
        // Checked JSON and call failures become AssertionError, so daily can be used inside a
        // BooleanSupplier.
        try {
            JSONArray jobs = new JSONObject(StandIns.callApi("/userTaskDetail/getTaskInfo", "userId=" + userId))
                    .getJSONObject("result").getJSONObject("daily").getJSONArray("job");
            for (int i = 0; i < jobs.length(); i++) {
                if (childType.equals(jobs.getJSONObject(i).getString("childType"))) return jobs.getJSONObject(i).getInt("progress");
            }
            return -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
