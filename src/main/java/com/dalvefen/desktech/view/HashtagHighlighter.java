/*
 * Turns text into clickable links by pattern. Each rule pairs a regex with a style and a listener.
 * linkifyText copies the text into a SpannableStringBuilder and adds a LinkSpan over every match
 * of every rule, in the order the rules were added. linkifyView puts the result in a TextView and
 * installs LinkMovementMethod so taps reach the spans. On a click, a span reads its own range back
 * from the widget's text and passes the matched substring to its rule's listener.
 */
package com.dalvefen.desktech.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashtagHighlighter {

    public interface OnHashtagClickListener{
        void onLinkClick(String hashtag);
    }

    /**
     * Implementation of the style appearance.
     *
     */
    public static abstract class LinkStyle {

        public LinkStyle(int linkColor) {
            this.linkColor = linkColor;
        }

        /**
         * Stored for subclasses; applyStyle decides how it is used.
         */
        public int linkColor;

        /**
         * Called from LinkSpan.updateDrawState before ClickableSpan's own styling, which colors
         * and underlines the text using ds.linkColor.
         */
        abstract void applyStyle(TextPaint ds);

    }

    /**
     * Struct holding hashtag information.
     *
     */
    public class LinkRule {
        public Pattern pattern;
        public LinkStyle style;
        public OnHashtagClickListener listener;

        public LinkRule(Pattern pattern, LinkStyle style, OnHashtagClickListener listener) {
            this.pattern = pattern;
            this.style = style;
            this.listener = listener;
        }
    }

    /**
     * Rules relative to current highligher.
     *
     */
    ArrayList<LinkRule> rules = new ArrayList<>();

    public SpannableStringBuilder linkifyText(CharSequence text){
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        //build spans
        for (LinkRule rule: rules) {
            // The matcher runs over the builder itself; spans don't change the characters, so
            // earlier spans don't affect later matches.
            Matcher matcher = rule.pattern.matcher(spanBuilder);
            while (matcher.find()){
                int start = matcher.start();
                int end = matcher.end();
                // Each match gets its own span sharing the rule. Example: with "#\\w+", "hi #tag"
                // gets a span over 3..7. Matches from different rules may overlap and stack spans.
                spanBuilder.setSpan(new LinkSpan(rule), start, end, 0);
            }
        }
        return spanBuilder;
    }


    /**
     * Adds a rule that highlights text matching the pattern with the given link color.
     *
     * @param pattern Pattern to match; for instance Pattern.compile("(work)")
     * @param linkColor Color to apply to the link
     * @return Instance of itself, thus you can define multiple rule on a single instance.
     */
    public HashtagHighlighter addLink(Pattern pattern, @ColorInt final int linkColor,
                                      OnHashtagClickListener listener){
        //wrap color
        addLink(pattern, new LinkStyle(linkColor) {
            @Override
            void applyStyle(TextPaint ds) {
                // Only linkColor is set; ClickableSpan.updateDrawState then applies it as the text
                // color.
                ds.linkColor = linkColor;
            }

        }, listener);
        return this;
    }


    /**
     * No checks are made: a null pattern is stored and fails only when linkifyText calls matcher
     * on it.
     */
    public HashtagHighlighter addLink(Pattern pattern, LinkStyle style, OnHashtagClickListener listener){
        rules.add(new LinkRule(pattern, style, listener));
        return this;
    }

    public class LinkSpan extends ClickableSpan{

        LinkRule rule;

        public LinkSpan(LinkRule rule) {
            this.rule = rule;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (rule.listener != null) {
                // Assumes the widget is a TextView whose text is Spanned, as linkifyView arranges.
                Spanned s = (Spanned) ((TextView) widget).getText();
                int start = s.getSpanStart(this);
                int end = s.getSpanEnd(this);
                CharSequence link = s.subSequence(start, end);
                rule.listener.onLinkClick(link.toString());
            }
            widget.invalidate();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // With no style, the span keeps ClickableSpan's default look.
            if (rule.style != null) {
                rule.style.applyStyle(ds);
            }
            super.updateDrawState(ds);
        }
    }

    public void linkifyView(TextView tv){
        // The builder copies spans already in the text, so running this twice on one view puts two
        // LinkSpans on each match.
        SpannableStringBuilder builder = linkifyText(tv.getText());
        tv.setText(builder);
        // Without a movement method, taps never reach ClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
