/*
 * Full-screen image viewer on a black background whose root view is a single ImageView. The bitmap
 * can be set before or after the view exists, and a tap closes the page.
 */
package engine.android.framework.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import engine.android.framework.ui.BaseFragment;

/**
 * 全屏查看图片，点击关闭
 */
public class ViewImageFragment extends BaseFragment {

    private Bitmap image;

    public void setImage(Bitmap image) {
        this.image = image;
        // Updates the live view only if it already exists; otherwise onCreateView picks up the
        // stored image.
        if (getView() != null) ((ImageView) getView()).setImageBitmap(image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(getContext());
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(image);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // BaseFragment.finish pops the back stack if it has entries and otherwise closes
                // the activity.
                finish();
            }
        });

        return view;
    }
}
