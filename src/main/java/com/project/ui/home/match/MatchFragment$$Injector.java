/*
 * Connects MatchFragment to its layout. inject looks up the view for each @InjectView field by the
 * same id and assigns it, then wires the cancel view to a listener that routes through this
 * class's onClick to MatchFragment.cancel. The other two callbacks are empty, so no dialog tag or
 * stashed value is handled for this fragment.
 */
package com.project.ui.home.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.HistogramChartLayer;

import java.util.Map;

public class MatchFragment$$Injector<T extends MatchFragment> implements IInjector<T> {

    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        // Each cast must match the view type in the layout. A mismatch throws ClassCastException
        // here, before the cancel listener is attached.
        target.team1 = (LinearLayout) finder.findViewById(target, R.id.team1);
        target.left = (ImageView) finder.findViewById(target, R.id.left);
        target.right = (ImageView) finder.findViewById(target, R.id.right);
        target.progress = (ImageView) finder.findViewById(target, R.id.progress);
        target.progress_text = (TextView) finder.findViewById(target, R.id.progress_text);
        target.vs = (ImageView) finder.findViewById(target, R.id.vs);
        target.ability_container = (RelativeLayout) finder.findViewById(target, R.id.ability_container);
        target.ability_list = (ListView) finder.findViewById(target, R.id.ability_list);
        target.chart_layer = (HistogramChartLayer) finder.findViewById(target, R.id.chart_layer);
        target.chart_container = (LinearLayout) finder.findViewById(target, R.id.chart_container);
        target.team2 = (LinearLayout) finder.findViewById(target, R.id.team2);

        // The listener captures the final target, so later clicks reach the same fragment instance
        // that was injected.
        View.OnClickListener listener0 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchFragment$$Injector.this.onClick(target, v);
            }
        };
        ((View) finder.findViewById(target, R.id.cancel)).setOnClickListener(listener0);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> bundle) {
    }

    public void onClick(T target, View v) {
        // Only the cancel id has a case, so clicks from any other view have no effect.
        switch (v.getId()) {
            case R.id.cancel:
                target.cancel();
                break;
        }
    }
}
