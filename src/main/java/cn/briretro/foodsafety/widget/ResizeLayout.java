/*
 * A RelativeLayout that passes each size change to one optional listener, with the new and old
 * width and height, after the superclass has handled the change.
 */
package cn.briretro.foodsafety.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听者的布局（如软键盘弹出）
 */
public class ResizeLayout extends RelativeLayout {
	private OnResizeListener listener;

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		listener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, a size change is handled only by the superclass.
		if (listener != null) {
			listener.onResize(w, h, oldw, oldh);
		}
	}
}
