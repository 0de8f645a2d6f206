package com.alibaba.weex;

/**
 * The Weex tutorial page of the debug menu. Opened without a bundle URL, WXPageActivity falls back
 * to its built-in sample home page.
 */
public class IndexActivity extends WXPageActivity {
}
