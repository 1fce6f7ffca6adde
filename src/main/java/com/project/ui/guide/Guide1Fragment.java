/*
 * First guide step, for nickname and gender. It fills both fields from the user copy and updates
 * gender on each tap. On next it rejects an empty nickname; otherwise it saves the name, hides the
 * keyboard and advances.
 */
package com.project.ui.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.project.app.MyApp;
import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.util.ui.UIUtil;

/**
 * 引导第一步：昵称和性别（与编辑资料页同样的两行）
 */
public class Guide1Fragment extends BaseGuideFragment {

    @InjectView(R.id.text)
    EditText name;
    @InjectView(R.id.male)
    View male;
    @InjectView(R.id.female)
    View female;

    @Override
    protected int getContentLayout() {
        return R.layout.guide1_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText(R.string.guide1_title);
        desc.setText(R.string.guide1_desc);

        name.setText(user.nickname);
        // 性别为1是男，其他都显示为女
        male.setSelected(user.gender == 1);
        female.setSelected(user.gender != 1);
    }

    @OnClick({R.id.male, R.id.female})
    void gender(View v) {
        MySoundPlayer.getInstance().soundClick();
        // 1 stores male; a tap on female stores 0.
        user.gender = v == male ? 1 : 0;
        // Exactly one of the two views is selected, so they act as a radio pair.
        male.setSelected(v == male);
        female.setSelected(v == female);
    }

    @Override
    protected void next() {
        String nickname = name.getText().toString();
        // Only an empty string is rejected; blanks pass, because TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(nickname)) {
            MyApp.showMessage(getString(R.string.guide1_nickname_empty));
            return;
        }

        user.nickname = nickname;
        // The keyboard is hidden before the page is left.
        UIUtil.hideSoftInput(name);
        super.next();
    }
}
