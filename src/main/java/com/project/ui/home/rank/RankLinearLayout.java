package com.project.ui.home.rank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 排行榜滚动容器
 */
public class RankLinearLayout extends LinearLayout {

	private Bitmap backgroundImage;
	private int div;

	public RankLinearLayout(Context context) {
		super(context);
	}

	public RankLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置背景图片
	 */
	public void setBackgroundImage(Bitmap bitmap) {
		this.backgroundImage = bitmap;
		// Drawing is only enabled when there is a bitmap to tile.
		boolean willNotDraw = bitmap == null;
		setWillNotDraw(willNotDraw);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// Grows to at least the available height so the background fills the screen even for a
		// short list.
		if (getMeasuredHeight() < height) {
			setMeasuredDimension(getMeasuredWidth(), height);
		}
		// One more tile than whole fits so a partial tile covers the bottom. No tiles are drawn
		// while no bitmap is set.
		div = backgroundImage == null ? 0 : (getMeasuredHeight() / backgroundImage.getHeight()) + 1;//纵向平铺的图片数
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < div; i++) {
			canvas.drawBitmap(backgroundImage, 0, backgroundImage.getHeight() * i, null);//连续画图
		}
		super.onDraw(canvas);
	}
}
