package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse's selection callback type (Matisse is not served).
 */
public interface OnSelectedListener {
}
