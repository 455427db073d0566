package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in for Matisse's Glide thumbnail loader (Matisse is not served): the system picker draws its own.
 */
public class GlideEngine implements ImageEngine {
}
