/*
 * Provides a fixed set of shared text styles, each wrapping an Android Paint, and uses them to
 * measure, draw and wrap text. The styles are told apart by identity: applyStyle and drawText
 * compare this against the static instances to choose typeface, color and size, with sizes one
 * point smaller on screens under 400 pixels high. Drawing changes the paint's color for outlines
 * and shadows, so every measure and draw starts by reapplying the style. drawText draws many
 * styles as dark copies offset by one pixel around a colored copy. wrapText splits text into lines
 * that fit a width by calling measureWidth again and again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Represents a set of text formatting(SIZE, COLOR, FONT).
 */
public final class TextStyle {

    /**
     * Shared instances created once in the static block. Code below matches them by reference, so
     * a TextStyle made with the public constructor matches none of them and keeps only the bundled
     * font.
     */
    public static TextStyle headerStyle;

    public static TextStyle captionStyle;

    public static TextStyle errorStyle;

    public static TextStyle successStyle;

    public static TextStyle warningStyle;

    public static TextStyle bodyStyle;

    public static TextStyle labelStyle;

    public static TextStyle positiveStyle;

    public static TextStyle titleStyle;

    /**
     * Private styles are still set up and drawn through the same identity checks as the public
     * ones.
     */
    private static TextStyle negativeStyle;

    public static TextStyle cautionStyle;

    private static TextStyle infoStyle;

    private static TextStyle highlightStyle;

    private static TextStyle accentStyle;

    public static TextStyle subtitleStyle;
    public static TextStyle bigStyle;
    public static TextStyle bigSuccessStyle;
    public static TextStyle bigErrorStyle;

    /**
     * A constant 15, the same for every style and screen size.
     */
    public static int getSpacing() {
        return 15;
    }

    /**
     * One paint per style, used for both measuring and drawing; drawText changes its color during
     * a draw, and bigStyle also changes its shader.
     */
    private Paint paint;

    private char currentChar;

    static {

        // All styles are built when the class first loads, and each constructor loads the font
        // asset, so TerrainMidlet.assets must be set before any code touches TextStyle.
        headerStyle = new TextStyle();
        captionStyle = new TextStyle();
        successStyle = new TextStyle();
        errorStyle = new TextStyle();
        warningStyle = new TextStyle();
        bodyStyle = new TextStyle();
        labelStyle = new TextStyle();
        positiveStyle = new TextStyle();
        titleStyle = new TextStyle();
        negativeStyle = new TextStyle();
        cautionStyle = new TextStyle();
        infoStyle = new TextStyle();
        highlightStyle = new TextStyle();
        accentStyle = new TextStyle();
        subtitleStyle = new TextStyle();
        bigStyle = new TextStyle();
        bigSuccessStyle = new TextStyle();
        bigErrorStyle = new TextStyle();

    }

    public TextStyle() {

        this.paint = new Paint();
        // Every named style replaces this typeface in applyStyle with a system default, so the
        // bundled font only lasts for instances outside the named set.
        this.paint.setTypeface(Typeface.createFromAsset(TerrainMidlet.assets, "fonts/Nokia Standard.ttf"));

    }

    /**
     * Replaces each occurrence of pattern, scanning left to right and copying the text between
     * matches: replace("aXbXc", "X", "-") gives "a-b-c". Text with no match comes back as an equal
     * string.
     */
    public static String replace(String str, String pattern, String replace) {
        StringBuffer result = new StringBuffer();

        int s = 0;
        int e = 0;

        int pos = 0;
        int len = pattern.length();

        pos = str.indexOf(pattern);

        while (pos != -1) {
            e = pos;
            result.append(str.substring(s, e)).append(replace);
            // The search resumes after the whole match, so matches never overlap: "aaa" with
            // pattern "aa" becomes replace followed by "a".
            s = e + len;
            pos = str.indexOf(pattern, s);
        }

        // Appends the tail after the last match, or the whole string when nothing matched.
        result.append(str.substring(s, str.length()));
        return result.toString();

    }

    /**
     * Sets typeface, color and size according to which shared instance this is, by identity.
     * Drawing overwrites the color, and bigStyle for example leaves its paint in the dark outline
     * color, so measureWidth and drawText call this before every use.
     */
    private void applyStyle() {
        // Highlight and accent use a fixed 7-point size with no screen check.
        if (this == highlightStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.CYAN);

            paint.setTextSize((float) 7.0);
        } else if (this == accentStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.YELLOW);

            paint.setTextSize((float) 7.0);
        } else if (this == titleStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(0xFF214A73);
            // Screens under 400 pixels high get one point less, so title is 9 there and 10
            // otherwise. Every other style below follows the same one-point split.
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 9.0);
            } else {
                paint.setTextSize((float) 10.0);
            }
        } else if (this == negativeStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.RED);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 9.0);
            } else {
                paint.setTextSize((float) 10.0);
            }
        } else if (this == infoStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.CYAN);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 9.0);
            } else {
                paint.setTextSize((float) 10.0);
            }
        } else if (this == positiveStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.GREEN);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 9.0);
            } else {
                paint.setTextSize((float) 10.0);
            }
        } else if (this == cautionStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.YELLOW);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 9.0);
            } else {
                paint.setTextSize((float) 10.0);
            }
        } else if (this == headerStyle) {
            // Header, success, error and warning use 11 and 12 points.
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(0xFF214A73);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 11.0);
            } else {
                paint.setTextSize((float) 12.0);
            }
        } else if (this == successStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.GREEN);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 11.0);
            } else {
                paint.setTextSize((float) 12.0);
            }
        } else if (this == errorStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.RED);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 11.0);
            } else {
                paint.setTextSize((float) 12.0);
            }
        } else if (this == warningStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.YELLOW);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 11.0);
            } else {
                paint.setTextSize((float) 12.0);
            }
        } else if (this == captionStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.WHITE);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 10.0);
            } else {
                paint.setTextSize(11);
            }
            // Only captionStyle turns on subpixel text positioning.
            this.paint.setSubpixelText(true);
        } else if (this == subtitleStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.WHITE);
            if (CCanvas.screenHeight < 400) {
                // subtitleStyle uses half-point sizes, 11.5 and 12.5.
                paint.setTextSize((float) 11.5);
            } else {
                paint.setTextSize(12.5f);
            }
        } else if (this == bodyStyle) {
            this.paint.setTypeface(Typeface.DEFAULT);
            this.paint.setColor(Color.BLACK);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 10.0);
            } else {
                paint.setTextSize(11);
            }
        } else if (this == labelStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.BLACK);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 10.0);
            } else {
                paint.setTextSize(11);
            }
        } else if (this == warningStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.YELLOW);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 10.0);
            } else {
                paint.setTextSize(11.0f);
            }
        } else if (this == bigStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Fake bold is set only for bigStyle; each style owns its own paint, so it stays on
            // without affecting the others.
            this.paint.setFakeBoldText(true);
            this.paint.setColor(Color.WHITE);
            // The three big styles use 16 points on small screens and 17 otherwise.
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 16.0);
            } else {
                paint.setTextSize((float) 17.0);
            }
        } else if (this == bigSuccessStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.GREEN);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 16.0);
            } else {
                paint.setTextSize((float) 17.0);
            }
        } else if (this == bigErrorStyle) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.RED);
            if (CCanvas.screenHeight < 400) {
                paint.setTextSize((float) 16.0);
            } else {
                paint.setTextSize((float) 17.0);
            }
        }
    }

    /**
     * Returns the advance width in whole pixels, truncated from the paint's float measure, after
     * applying the style, so the result follows screen height. Null text gives 0, and leading and
     * trailing spaces are counted. Calling it also resets this paint's color to the style color,
     * which drawText relies on for subtitles.
     */
    public int measureWidth(String text) {
        int width = 0;

        if (text != null && text != "") {
            text.trim();

            applyStyle();

            width = (int) this.paint.measureText(text);

        }

        return width;
    }

    /**
     * Draws text with GfxCanvas.drawString, passing the anchor through, after moving y down by a
     * fixed amount per style: 7 for highlight and accent, 10 for most styles, 11 for subtitle and
     * 18 for the three big styles. Null text draws nothing. Outlined styles draw the outline
     * copies first and the colored copy last, so the fill ends up on top.
     */
    public void drawText(GfxCanvas g, String text, int x, int y, int anchor) {
        int length;

        if (text != null) {
            // The style is reapplied first because an earlier draw can leave the paint in an
            // outline color.
            this.applyStyle();
            text.trim();

            // Upper-cased text is drawn in black at all eight neighbors of (x, y + 7), then in
            // cyan at the center, which gives a one-pixel outline; accent does the same with a
            // yellow fill.
            if (this == highlightStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 8, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 6, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 8, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 6, anchor, paint);

                GfxCanvas.drawString(text.toUpperCase(), x, y + 8, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x, y + 6, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 7, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 7, anchor, paint);

                this.paint.setColor(Color.CYAN);
                GfxCanvas.drawString(text.toUpperCase(), x, y + 7, anchor, paint);

            } else if (this == accentStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 8, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 6, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 8, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 6, anchor, paint);

                GfxCanvas.drawString(text.toUpperCase(), x, y + 8, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x, y + 6, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 7, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 7, anchor, paint);

                this.paint.setColor(Color.YELLOW);
                GfxCanvas.drawString(text.toUpperCase(), x, y + 7, anchor, paint);

            } else if (this == headerStyle || this == titleStyle) {
                // Header and title draw a single copy with no outline.
                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == errorStyle) {
                // Error, warning, success and info outline only at the four diagonal neighbors of
                // (x, y + 10) before drawing the colored copy.
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                this.paint.setColor(Color.RED);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == warningStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                this.paint.setColor(Color.YELLOW);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == successStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                this.paint.setColor(Color.GREEN);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == captionStyle) {
                // Caption, body and label also draw one plain copy at y + 10.
                GfxCanvas.drawString(text, x, y + 10, anchor, paint);

            } else if (this == subtitleStyle) {
                // Empty subtitle text draws nothing.
                if (text.length() != 0) {

                    // These change the canvas's own paint, not this style's; the copies below are
                    // drawn with this style's paint.
                    g.paint.setColor(Color.BLACK);
                    g.paint.setAlpha(100);
                    // measuring also reapplies this style to the paint
                    TextStyle.subtitleStyle.measureWidth(text);

                    // Set after measuring, because measuring reset the paint to white. The gray
                    // copies go at the four orthogonal neighbors of (x, y + 11), with white drawn
                    // on top.
                    this.paint.setColor(0xFF6F6666);

                    GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);

                    GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);

                    GfxCanvas.drawString(text, x, y + 12, anchor, paint);

                    GfxCanvas.drawString(text, x, y + 10, anchor, paint);

                    this.paint.setColor(Color.WHITE);

                    GfxCanvas.drawString(text, x, y + 11, anchor, paint);

                }
            } else if (this == bodyStyle) {
                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == labelStyle) {
                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == cautionStyle) {
                // Caution, positive and negative use the full eight-neighbor outline around (x, y
                // + 10).
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                GfxCanvas.drawString(text, x, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 10, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 10, anchor, paint);

                this.paint.setColor(Color.YELLOW);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == positiveStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                GfxCanvas.drawString(text, x, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 10, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 10, anchor, paint);

                this.paint.setColor(Color.GREEN);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == negativeStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                GfxCanvas.drawString(text, x, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 10, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 10, anchor, paint);

                // The fill is a darker red than the RED that applyStyle sets for negativeStyle.
                this.paint.setColor(0xFFB41C1C);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == infoStyle) {
                this.paint.setColor(Color.BLACK);

                GfxCanvas.drawString(text, x + 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 9, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 11, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 9, anchor, paint);

                this.paint.setColor(Color.CYAN);

                GfxCanvas.drawString(text, x, y + 10, anchor, paint);
            } else if (this == bigStyle) {
                // bigStyle upper-cases the text, outlines it in dark gray at the eight neighbors
                // of (x, y + 18) and fills it with a gradient.
                this.paint.setColor(0xFF2E2D2D);

                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 19, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 17, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 19, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 17, anchor, paint);

                GfxCanvas.drawString(text.toUpperCase(), x, y + 19, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x, y + 17, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x - 1, y + 18, anchor, paint);
                GfxCanvas.drawString(text.toUpperCase(), x + 1, y + 18, anchor, paint);

                int COLOR1 = 0xFFFF8400;
                int COLOR2 = 0xFFFFFF00;

                // The gradient goes from orange at y 0 to yellow at y 6 and repeats every 6
                // pixels, so its bands are fixed to the canvas rather than to the text's position.
                paint.setShader(new LinearGradient(0, 0, 0, 6, COLOR1, COLOR2, Shader.TileMode.REPEAT));
                GfxCanvas.drawString(text.toUpperCase(), x, + y + 18, anchor, paint);
                // Cleared so that later draws with this paint use its plain color again.
                paint.setShader(null);
            } else if (this == bigSuccessStyle) {
                // bigSuccess and bigError keep the original case and fill with a solid color over
                // the same dark outline.
                this.paint.setColor(0xFF2E2D2D);

                GfxCanvas.drawString(text, x + 1, y + 19, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 17, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 19, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 17, anchor, paint);

                GfxCanvas.drawString(text, x, y + 19, anchor, paint);
                GfxCanvas.drawString(text, x, y + 17, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 18, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 18, anchor, paint);

                this.paint.setColor(Color.GREEN);

                GfxCanvas.drawString(text, x, y + 18, anchor, paint);
            } else if (this == bigErrorStyle) {
                this.paint.setColor(0xFF2E2D2D);

                GfxCanvas.drawString(text, x + 1, y + 19, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 17, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 19, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 17, anchor, paint);

                GfxCanvas.drawString(text, x, y + 19, anchor, paint);
                GfxCanvas.drawString(text, x, y + 17, anchor, paint);
                GfxCanvas.drawString(text, x - 1, y + 18, anchor, paint);
                GfxCanvas.drawString(text, x + 1, y + 18, anchor, paint);

                this.paint.setColor(Color.RED);

                GfxCanvas.drawString(text, x, y + 18, anchor, paint);
            } else {

                length = text.length();

                if (anchor == 1) {
                    x -= this.measureWidth(text);

                } else if (anchor != 0) {
                    x -= this.measureWidth(text) >> 1;
                }

                for (int i = 0; i < length; ++i) {
                    this.currentChar = text.charAt(i);

                    // A space advances by half of the first glyph width
                    if (this.currentChar == ' ') {
                        x += (((byte[]) null)[0] >> 1);

                        continue;
                    }
                    int tempWidth = 0;
                    // If the current character is not contained, use the
                    // first one
                    int indexOfChar = ((String) null).indexOf(this.currentChar);

                    // Indicates the character does not exist. Set zero to show!
                    if (indexOfChar == -1) {
                        indexOfChar = 0;
                    }

                    // Valid char. Draw it (or prepare it for drawing)!
                    if (indexOfChar >= 0) {
                        tempWidth = ((Bitmap) null).getWidth();
                        GfxCanvas.drawImageTransformed(null, 0, 0, tempWidth, 0, 0, x, y, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_LEFT);
                    }

                    x += ((byte[]) null)[indexOfChar];
                }
            }
        }
    }

    /**
     * Splits text into lines no wider than wrapWidth as measured by this style, breaking at spaces
     * where it can. If every character measured 6 pixels and wrapWidth were 30, "hello world"
     * would give "hello" and "world": the scan stops at "hello" (30 pixels, not under 30), the
     * space included in the overflow check is dropped, and the spaces before the next line are
     * skipped. Null text throws at text.length().
     */
    public String[] wrapText(String text, int wrapWidth) {
        int i;

        Vector texts = new Vector();

        String[] lines = null;

        int length = text.length();
        String current;
        int wordBreak = 0;
        int s;
        int e;

        if (length > 1) {
            s = 0;
            current = "";
            e = 0;

            while (true) {
                // Characters are added while the line so far is narrower than wrapWidth, so the
                // last one added may overflow. The scan also stops at a newline or at the last
                // character. Each test measures the whole line again from its start.
                if (this.measureWidth(current) < wrapWidth) {
                    current = current + text.charAt(e);
                    e++;
                    if (text.charAt(e) != '\n') {
                        if (e < length - 1) {
                            continue;
                        }
                        // At the end of the text, e is pinned to the last index so that the final
                        // line includes it.
                        e = length - 1;
                    }
                }
                // The characters appended last were not measured: the line ends at the last one
                // that fits, keeping at least one.
                while (e > s && this.measureWidth(text.substring(s, e + 1)) > wrapWidth) {
                    e--;
                }

                // Move the break back to the last word boundary, if there is one
                if (e != length - 1 && text.charAt(e + 1) != ' ') {
                    wordBreak = e;

                    // Walks back to a non-space character followed by a space, or to the character
                    // before a newline. Reaching s means no boundary was found, and the mid-word
                    // break stands. With 6-pixel characters and width 30, "ab cdef" first fits "ab
                    // cd", walks back to "ab" and then yields "cdef".
                    while ((text.charAt(wordBreak + 1) != '\n') && !((text.charAt(wordBreak + 1) == ' ') && text.charAt(wordBreak) != ' ')
                            && wordBreak != s) {
                        wordBreak--;
                    }
                    if (wordBreak != s) {
                        e = wordBreak;
                    }
                }
                // The line runs from s to e inclusive, so spaces inside it are kept.
                texts.addElement(text.substring(s, e + 1));
                // Stops once the line has reached the last character.
                if (e == length - 1) {
                    break;
                }

                e++;
                // Spaces at the start of the next line are skipped. A last character left after
                // them is a line of its own.
                while (e != length - 1 && text.charAt(e) == ' ') {
                    e++;
                }

                if (e == length - 1) {
                    if (text.charAt(e) != ' ') {
                        texts.addElement(text.substring(e));
                    }
                    break;
                }

                current = "";
                // The next line starts at the first character after the skipped spaces.
                s = e;
            }

        } else {
            // Empty or one-character text is returned as its only line.
            texts = new Vector();
            texts.addElement(text);
        }

        // The collected lines are copied in order into the returned array.
        lines = new String[texts.size()];
        for (i = 0; i < lines.length; i++) {
            lines[i] = (String) texts.elementAt(i);
        }

        return lines;
    }
}
