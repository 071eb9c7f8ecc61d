package com.tallaren.gateway.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @Test
    public void appliesTheBundledFonts() {
        Context context = RuntimeEnvironment.getApplication();
        TextView medium = new TextView(context);
        TextView semibold = new TextView(context);
        FontManager fonts = FontManager.getInstance(context);
        fonts.applyMedium(medium);
        fonts.applySemibold(semibold);
        assertNotNull(medium.getTypeface());
        assertNotSame(Typeface.DEFAULT, medium.getTypeface());
        assertNotNull(semibold.getTypeface());
    }
}
