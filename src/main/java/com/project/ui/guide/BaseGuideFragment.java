/*
 * Base for each guide step. It inflates a shared frame with title, description and next button,
 * and places the subclass layout in its content area. onCreate fetches the user copy from the
 * host, so every step edits the same object. Subclasses write their choice into it, then call
 * next, which plays a click and asks the host to advance.
 */
package com.project.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;

/**
 * 引导页基类：标题、说明和“下一步”按钮，中间放子类的内容布局。
 * 各页直接修改宿主提供的用户副本，最后一页之后由宿主提交。
 */
public abstract class BaseGuideFragment extends BaseFragment {

    /**
     * 引导页的宿主（GuideActivity）
     */
    public interface GuideCallbacks extends engine.android.core.BaseFragment.Callbacks {

        /**
         * @return 引导过程中编辑的用户副本
         */
        User getUser_2();

        /**
         * 翻到下一页，最后一页时提交资料
         */
        void next();
    }

    @InjectView(R.id.root)
    View root;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.desc)
    TextView desc;
    @InjectView(R.id.next)
    TextView next;

    User user;

    /**
     * @return 放在说明和按钮之间的内容布局
     */
    protected abstract int getContentLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement GuideCallbacks or this cast fails; user stays null until
        // onCreate runs.
        user = ((GuideCallbacks) getCallbacks()).getUser_2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_fragment, container, false);
        // Passing the content view as root attaches the step layout directly inside it.
        inflater.inflate(getContentLayout(), (ViewGroup) view.findViewById(R.id.content));
        return view;
    }

    /**
     * 子类先把本页的选择写进用户，再调用此方法
     */
    @OnClick(R.id.next)
    protected void next() {
        // Overrides validate their input first and reach this only when it is valid.
        MySoundPlayer.getInstance().soundClick();
        ((GuideCallbacks) getCallbacks()).next();
    }
}
