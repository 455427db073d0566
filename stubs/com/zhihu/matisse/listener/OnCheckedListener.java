package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse's "original" check callback type (Matisse is not served).
 */
public interface OnCheckedListener {
}
