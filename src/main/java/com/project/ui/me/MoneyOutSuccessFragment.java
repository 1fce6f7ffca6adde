/*
 * Confirms a finished withdrawal: it shows a blue titled screen with the current time, and its
 * finish button closes it. The time is read when the view is created, so it shows when this screen
 * opened and not a time sent back by the server.
 */
package com.project.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.component.TitleBar;

import java.util.Calendar;

public class MoneyOutSuccessFragment extends BaseFragment {
    @InjectView(R.id.time)
    TextView time;

    @InjectView(R.id.daozhang)
    TextView daozhang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.title_bar_blue);
        titleBar.setDisplayUpEnabled(true).setTitle("提现").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.money_out_success_fragment, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Calendar cal = Calendar.getInstance();
        // Reads the clock each time the view is created, so rebuilding the view shows the new
        // time.
        time.setText(CalendarFormat.format(cal, "yyyy-MM-dd    HH:mm"));
    }

    @OnClick(R.id.finish)
    void done() {
        finish();
    }
}
