package com.bridano.activity;

import com.bridano.fragment.BaseFragmentActivity;

/**
 * Base of ModelsListActivity; it shares the app's activity base.
 */
public class BaseActivity extends BaseFragmentActivity {
}
