/*
 * Builds a CircleImageView from an attribute set, as inflating a layout would, and checks that the
 * border width, border colour and fill colour attributes reach its getters.
 */
package com.dalvefen.desktech.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.dalvefen.desktech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleImageViewTest {

    @Test
    public void layoutAttributesSetTheBorderAndFill() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.civ_border_width, "3px")
                .addAttribute(R.attr.civ_border_color, "#FF0000")
                .addAttribute(R.attr.civ_fill_color, "#00FF00")
                .build());

        // "3px" stays 3 because pixel sizes are not scaled by density. "#FF0000" and "#00FF00"
        // have full alpha, so they equal Color.RED and Color.GREEN.
        assertEquals(3, view.getBorderWidth());
        assertEquals(Color.RED, view.getBorderColor());
        assertEquals(Color.GREEN, view.getFillColor());
    }
}
