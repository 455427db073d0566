package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse's shared picker settings (Matisse is not served): the settings the app sets;
 * MatisseActivity reads the MIME types and how many may be picked.
 */
public class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive, showSingleMediaType, countable, capture, hasInited, originalable, autoHideToolbar;
    public int themeId, orientation, maxSelectable = 1, maxImageSelectable, maxVideoSelectable, spanCount,
            gridExpectedSize, originalMaxSize;
    public List<Object> filters;
    public Object captureStrategy;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
