/*
 * Shows the share screen: a grid of share targets and, for picture shares, a preview picture drawn
 * from the session's user and game data. Its SharePresenter holds the adapter, the parsed params
 * and an isSharing flag. Grid clicks call presenter.share(int), and a successful share event
 * supplies a URL to presenter.share(String). Once a share is launched, a stop hides the screen and
 * the next resume reports success and closes it.
 */
package com.project.ui.home.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.network.action.http.ShareSuccess;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.image.AsyncImageLoader;

public class ShareFragment extends BaseFragment {
    @InjectView(R.id.grid)
    GridView grid;
    @InjectView(R.id.image)
    ImageView image;

    SharePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate so the presenter exists before onViewCreated reads its adapter and
        // params.
        presenter = addPresenter(SharePresenter.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // isSharing is set only after the share library call, so a return to this screen after
        // that is taken as a finished share: a message is shown and the activity closes.
        if (presenter.isSharing)
            shareSuccess();
    }

    @Override
    public void onStop() {
        super.onStop();

        /*
         * 分享中界面被遮挡时，隐藏掉分享界面
         */
        if (presenter.isSharing)
            getView().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupGrid(grid);
        setupImage(image);
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // Listens for events under the name "share"; the success param is cast to String and
            // used as the link.
            super("share");
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            String url = (String) param;
            // Shares to the target already chosen by share(int), then reports the shared URL to
            // the server with a ShareSuccess request.
            presenter.share(url);
            MyApp.global().getHttpManager().sendHttpRequest(new ShareSuccess(url));
        }
    }

    private void setupGrid(GridView grid) {
        grid.setAdapter(presenter.adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the presenter's adapter, which picks the platform.
                presenter.share(position);
            }
        });
    }

    /*
     * 根据分享类型显示不同的分享图片
     */
    private void setupImage(ImageView image) {
        // 准备分享图片
        if (presenter.params.shareImage()) {
            image.setVisibility(View.VISIBLE);
            // Rank and task shares draw the default avatar until the player's avatar is loaded,
            // then draw the picture again with it; the rank template depends on the player's pet id.
            if (presenter.params.type == 3) {
                // Re-parses the arguments as the subclass to read rank, city, grade and user name,
                // which the base params parsed by the presenter do not carry.
                final ShareActivity.ShareRank params = ParamsBuilder.parse(getArguments(), ShareActivity.ShareRank.class);
                GameData gd = MySession.getGameData();
                final Bitmap template = BitmapFactory.decodeResource(getResources(), gd.defPetId == 1 ? R.drawable.share_image_rank_1 : R.drawable.share_image_rank_2);
                Bitmap avatar = loadAvatar(gd, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(AsyncImageLoader.ImageUrl url, Bitmap avatar) {
                        // Redraws the whole picture from the same template once the real avatar
                        // arrives; a null avatar keeps the picture already shown.
                        if (avatar != null) image.setImageBitmap(SharePresenter.buildShareImage(image.getContext(), template, avatar, params));
                    }
                });
                // Draws at once with the cached or default avatar, so the preview, and any share
                // made before loading ends, has a picture.
                image.setImageBitmap(SharePresenter.buildShareImage(getContext(), template, avatar, params));

            } else if (presenter.params.type == 5) {
                final ShareActivity.ShareTask params = ParamsBuilder.parse(getArguments(), ShareActivity.ShareTask.class);
                GameData gd = MySession.getGameData();
                Bitmap avatar = loadAvatar(gd, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(AsyncImageLoader.ImageUrl url, Bitmap avatar) {
                        if (avatar != null) image.setImageBitmap(SharePresenter.buildShareImage(image.getContext(), avatar, params));
                    }
                });
                image.setImageBitmap(SharePresenter.buildShareImage(getContext(), avatar, params));

            } else
                image.setImageBitmap(SharePresenter.buildShareImage(getContext(), MySession.getUser().nickname));
        }
    }

    /**
     * The player's avatar when it is cached, else the default one; an avatar still loading is
     * handed to the callback when it arrives.
     */
    private Bitmap loadAvatar(GameData gd, AsyncImageLoader.ImageCallback callback) {
        Bitmap avatar = MyApp.global().getImageManager().load(gd.getAvatarUrl(), callback);
        return avatar != null ? avatar : BitmapFactory.decodeResource(getResources(), R.drawable.avatar_default);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Closes the hosting activity without sharing.
        finish();
    }

    private void shareSuccess() {
        MyApp.showMessage("分享成功");
        finish();
    }
}
