/*
 * Base activity whose subclasses must implement things, the handler bound from layouts.
 */
package com.tellevan.baseui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 页面基类：布局里 android:onClick="things" 的控件由 things 处理
 */
public abstract class BaseActivity extends FragmentActivity {

	public abstract void things(View view);
}
