/*
 * Stand-in for the outside SlidingMenu library, which no registry serves: a small working
 * replacement with only the members the app calls. The menu is a panel of the given width on the
 * given side; showing it moves the content aside by that width, so both stand beside each other.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout content;
	private final FrameLayout behind;
	private int mode = LEFT;
	private int behindWidth;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind);
		setBehindWidth(getResources().getDisplayMetrics().widthPixels);
	}

	/** Puts the screen's own view in the content panel. */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout into the menu panel, in place of what it held. */
	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/** The menu is as wide as the screen less the offset. */
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		applyLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		applyLayout();
	}

	/** The content is dimmed by this degree while the menu shows. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		applyLayout();
	}

	/** No swiping here: the menu opens and closes by the callers' taps. */
	public void setTouchModeAbove(int touchMode) {
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	/**
	 * The panel appears at once here, while the library's showMenu slides it open with an
	 * animation.
	 */
	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		applyLayout();
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
		applyLayout();
	}

	private void applyLayout() {
		behind.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				(mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP));
		boolean showing = isMenuShowing();
		content.setTranslationX(showing ? (mode == RIGHT ? -behindWidth : behindWidth) : 0);
		content.setAlpha(showing ? 1f - fadeDegree : 1f);
	}
}
