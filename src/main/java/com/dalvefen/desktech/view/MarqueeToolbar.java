/*
 * Toolbar whose title and subtitle scroll as marquees. On a title or subtitle call, the internal
 * TextView is fetched by reflection and set to MARQUEE ellipsize with unlimited repeats. After the
 * text is set, the view is selected, since a TextView runs its marquee only while selected or
 * focused. Binding is retried on each call until it succeeds; failures are printed and the text is
 * still set, just without scrolling.
 */
package com.dalvefen.desktech.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

public class MarqueeToolbar extends Toolbar {

    /**
     * Each flag turns true once its view has been fetched and configured; after that, binding is
     * skipped.
     */
    boolean titleBound = false;
    boolean subtitleBound = false;
    TextView subtitleView;
    TextView titleView;

    public MarqueeToolbar(Context context) {
        super(context);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* bindTitleView and bindSubtitleView reach Toolbar's private title and subtitle views by reflection, using the field names "mTitleTextView" and "mSubtitleTextView". */
    private boolean bindSubtitleView() {
        try {
            Field subtitleField = Toolbar.class.getDeclaredField("mSubtitleTextView");
            subtitleField.setAccessible(true);
            // If the field is still null, setEllipsize throws a NullPointerException that is
            // caught below, and false is returned so the next call retries.
            subtitleView = (TextView) subtitleField.get(this);
            subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee indefinitely.
            subtitleView.setMarqueeRepeatLimit(-1);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean bindTitleView() {
        try {
            Field titleField = Toolbar.class.getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            titleView = (TextView) titleField.get(this);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startSubtitleMarquee() {
        // The null check covers a view that was never bound.
        if (subtitleView != null) subtitleView.setSelected(true);
    }

    public void startTitleMarquee() {
        if (titleView != null) titleView.setSelected(true);
    }

    @Override
    public void setSubtitle(int resId) {
        // Binding runs before super.setSubtitle, so it only finds a view that an earlier call
        // created.
        if (!subtitleBound)
            subtitleBound = bindSubtitleView();
        super.setSubtitle(resId);
        startSubtitleMarquee();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (!subtitleBound)
            subtitleBound = bindSubtitleView();
        super.setSubtitle(subtitle);
        startSubtitleMarquee();
    }

    @Override
    public void setTitle(int resId) {
        // As with the subtitle, binding here sees only a view that existed before this call.
        if (!titleBound)
            titleBound = bindTitleView();
        super.setTitle(resId);
        startTitleMarquee();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!titleBound)
            titleBound = bindTitleView();
        super.setTitle(title);
        startTitleMarquee();
    }
}
