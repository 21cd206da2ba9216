package com.tellevan.artivleactivity;

import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 的详情页基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
