/*
 * Shows the rules page for one competition type. The type int arrives in the arguments and picks
 * the window background in onCreate. In onViewCreated it drives the title number, the two step
 * texts and an introduction read from an asset file. The static helpers take only a type and
 * views, so they do not depend on this fragment's state. Only types 1, 2 and 3 have drawables and
 * step texts mapped.
 */
package com.project.ui.task.info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.app.MyContext;
import com.project.ui.task.main.TaskFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.io.IOUtil;
import engine.android.widget.component.TitleBar;

import java.io.IOException;
import java.io.InputStream;

public class TaskDetailFragment extends BaseFragment {

    /**
     * Parsed from the arguments by ParamsBuilder in onCreate; the helpers below only map type
     * values 1, 2 and 3.
     */
    public static class TaskDetailParams {

        public TaskDetailParams(int type) {
            this.type = type;
        }

        public int type;

        int getTypeNumber() {
            return TaskFragment.getTypeNumber(type);
        }
    }

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.step)
    View step;

    @InjectView(R.id.introduction)
    TextView introduction;

    TaskDetailParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏();
        params = ParamsBuilder.parse(getArguments(), TaskDetailParams.class);
        // The background is set on the activity window, and the title bar below is transparent, so
        // this drawable shows through behind it.
        getBaseActivity().getWindow().setBackgroundDrawableResource(getBackground(params.type));
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setDisplayUpEnabled(true).setTitle("学霸赛规则").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.task_detail_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText(String.format("%d局学霸赛", params.getTypeNumber()));
        setupStepView(step, params.type);
        setupIntroduction(introduction, params.type);
    }

    /**
     * Types 1, 2 and 3 map to belt drawables, and any other value returns 0.
     */
    public static int getBelt(int type) {
        switch (type) {
            case 1:
                return R.drawable.task_belt;
            case 2:
                return R.drawable.task_belt_30;
            case 3:
                return R.drawable.task_belt_50;
            default:
                return 0;
        }
    }

    public static int getBackground(int type) {
        switch (type) {
            case 1:
                return R.drawable.task_bg;
            case 2:
                return R.drawable.task_bg_30;
            case 3:
                return R.drawable.task_bg_50;
            default:
                return 0;
        }
    }

    /**
     * step_1_text gets a literal string and step_2_text a string resource for the type; for an
     * unmapped type both keep whatever the layout holds.
     */
    public static void setupStepView(View view, int type) {
        JavaBeanAdapter.ViewHolder helper = new JavaBeanAdapter.ViewHolder(view);
        switch (type) {
            case 1:
                helper.setTextView(R.id.step_1_text, "当日20:00前报名并支付1元契约金，即可加入10局学霸赛");
                helper.setTextView(R.id.step_2_text, R.string.task_detail_step2_type10);
                break;
            case 2:
                helper.setTextView(R.id.step_1_text, "支付5元契约金，即可加入30局学霸赛");
                helper.setTextView(R.id.step_2_text, R.string.task_detail_step2_type30);
                break;
            case 3:
                helper.setTextView(R.id.step_1_text, "支付10元契约金，即可加入50局学霸赛");
                helper.setTextView(R.id.step_2_text, R.string.task_detail_step2_type50);
                break;
        }
    }

    public static void setupIntroduction(TextView introduction, int type) {
        // The asset name uses the type number, not the type, e.g. a type number of 10 reads
        // text/task_introduction_10.
        String path = "text/task_introduction_" + TaskFragment.getTypeNumber(type);
        InputStream in = null;
        try {
            in = MyContext.getAssets().open(path);
            introduction.setText(new String(IOUtil.readStream(in)));
        } catch (IOException e) {
            // An IOException from opening or reading is only logged, and the introduction text is
            // left as it was.
            e.printStackTrace();
        } finally {
            IOUtil.closeSilently(in);
        }
    }
}
