/*
 * Singleton that creates typefaces from bundled font assets on demand, caches them and sets them
 * on TextViews; it also maps style names to asset paths. getInstance stores an application context
 * in a static field on every call, and the load methods read that context the first time they
 * build each typeface. The public apply methods go through applyStyle, which loads the matching
 * typeface if needed and sets it on the view. getFontPath only returns a path string and loads
 * nothing.
 */
package com.tallaren.gateway.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {

    /**
     * Overwritten on each getInstance call with the application context rather than the caller's
     * context, so the long-lived singleton does not keep a reference to a shorter-lived one.
     */
    private static Context appContext;
    private static FontManager instance;
    /**
     * Each typeface field stays null until its style is first applied, then keeps the loaded
     * typeface for the life of the singleton.
     */
    private Typeface semiboldFont;
    private Typeface semiboldItalicFont;
    private Typeface regularFont;
    private Typeface italicFont;
    private Typeface boldFont;
    private Typeface boldItalicFont;
    private Typeface mediumFont;

    private FontManager() {
        StringBuilder sb = new StringBuilder();
        sb.append("Sylelin:").append(FontManager.class.getSimpleName());
    }

    /**
     * One constant per font asset; applyStyle maps each constant to its loader and its field.
     */
    enum FontStyle {
        TEDNEXT_BOLD,
        TEDNEXT_BOLDITALIC,
        TEDNEXT_ITALIC,
        TEDNEXT_MEDIUM,
        TEDNEXT_REGULAR,
        TEDNEXT_SEMIBOLD,
        TEDNEXT_SEMIBOLDITALIC,
    }

    /**
     * Every load method follows this pattern: the asset is read only while its field is null, so
     * later calls reuse the cached typeface, and appContext must already be set by getInstance.
     */
    private void loadBoldItalic() {
        if (null == boldItalicFont){
            boldItalicFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-BoldItalic.ttf");
        }
    }

    private void loadBold() {
        if (null == boldFont){
            boldFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-Bold.ttf");
        }
    }

    private void loadItalic() {
        if (null == italicFont){
            italicFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-Italic.ttf");
        }
    }

    private void loadMedium() {
        if (null == mediumFont){
            mediumFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-Medium.ttf");
        }
    }

    private void loadRegular() {
        if (null == regularFont){
            regularFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-Regular.ttf");
        }
    }

    private void loadSemiBoldItalic() {
        if (null == semiboldItalicFont){
            semiboldItalicFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-SemiBoldItalic.ttf");
        }
    }

    private void loadSemibold() {
        if (null == semiboldFont){
            semiboldFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/TedNext-Semibold.ttf");
        }
    }

    /**
     * A null context throws here before any instance is returned; the instance is created only on
     * the first call, and later calls return the same one.
     */
    public static FontManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (null == instance) {
            synchronized (Object.class) {
                instance = new FontManager();
            }
        }
        return instance;
    }

    /**
     * For a non-null style every constant has its own case, so the default branch is not reached;
     * a null style throws from the switch.
     */
    private void applyStyle(FontStyle fontStyle, TextView textView) {
        switch (fontStyle) {
            case TEDNEXT_BOLD:
                loadBold();
                textView.setTypeface(boldFont);
                break;
            case TEDNEXT_BOLDITALIC:
                loadBoldItalic();
                textView.setTypeface(boldItalicFont);
                break;
            case TEDNEXT_ITALIC:
                loadItalic();
                textView.setTypeface(italicFont);
                break;
            case TEDNEXT_MEDIUM:
                loadMedium();
                textView.setTypeface(mediumFont);
                break;
            case TEDNEXT_REGULAR:
                loadRegular();
                textView.setTypeface(regularFont);
                break;
            case TEDNEXT_SEMIBOLD:
                loadSemibold();
                textView.setTypeface(semiboldFont);
                break;
            case TEDNEXT_SEMIBOLDITALIC:
                loadSemiBoldItalic();
                textView.setTypeface(semiboldItalicFont);
                break;
            default:
                loadMedium();
                textView.setTypeface(mediumFont);
                break;
        }
    }

    /**
     * Matching is case-sensitive: "Italic" maps to the italic file, but "italic" falls through to
     * the default. Any unmatched name, like "medium", gives the medium path, and a null type
     * throws from the string switch.
     */
    public String getFontPath(String type) {
        String path;
        switch (type) {
            case "bold":
                path = "fonts/TedNext-Bold.ttf";
                break;
            case "boldItalic":
                path = "fonts/TedNext-BoldItalic.ttf";
                break;
            case "Italic":
                path = "fonts/TedNext-Italic.ttf";
                break;
            case "regular":
                path = "fonts/TedNext-Regular.ttf";
                break;
            case "semiBoldItalic":
                path = "fonts/TedNext-SemiBoldItalic.ttf";
                break;
            case "semibold":
                path = "fonts/TedNext-Semibold.ttf";
                break;
            case "medium":
            default:
                path = "fonts/TedNext-Medium.ttf";
        }
        return path;
    }

    /**
     * Each apply method only chooses a style; loading and caching happen in applyStyle.
     */
    public void applyMedium(TextView textView) {
        applyStyle(FontStyle.TEDNEXT_MEDIUM, textView);
    }

    public void applyRegular(TextView textView) {
        applyStyle(FontStyle.TEDNEXT_REGULAR, textView);
    }

    public void applySemiBoldItalic(TextView textView) {
        applyStyle(FontStyle.TEDNEXT_SEMIBOLDITALIC, textView);
    }

    public void applySemibold(TextView textView) {
        applyStyle(FontStyle.TEDNEXT_SEMIBOLD, textView);
    }

}
