/*
 * Shows a block of word-wrapped text that can be paged, under an optional title row and with one
 * of four scroll indicators picked by style. resize must run before setText and setLines, because
 * both read width: setText decides whether the title is static or scrolls sideways, and setLines
 * wraps the content to fit. handleInput moves scrollPos a page at a time. draw paints the
 * background, frame, indicator, title and the visible slice of lines, then the commands, and
 * advances tickCount, which drives the title marquee. release drops the text and lines.
 */
package component;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollableTextItem extends Screen {
    int width;
    int height;
    public static int highlightColor = 0xffff40;
    public static int textColor = 0xffffff;
    public static byte lineGap = 2;
    int x = 0;
    int y = 0;
    String text;
    int style;
    int scrollPos;
    int lineCount;
    int scrollMode;
    int visibleLines;
    String[] lines;
    int tickCount;
    Image icon;
    Image background;

    public ScrollableTextItem() {
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;

        // The frame padding (2 * 4) is removed, and so is one title row when scrollMode is set.
        // For example, with height 320, lineHeight 12 and lineGap 2 and a title: (320 - 8 - 16) /
        // 14 = 21 lines.
        visibleLines = (this.height - 2 * 4 - ((scrollMode > 0) ? lineHeight + 2 * lineGap : 0)) / (lineHeight + lineGap);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setText(String headerText) {
        if (headerText != null) {
            text = headerText;

            // Determine scroll mode: 1 = static, 17 = ticker
            scrollMode = 1;

            // The title scrolls only when its pixel width exceeds width - 24. draw treats any
            // scrollMode above 1 as the marquee and exactly 1 as a static centered title.
            if (TextUtil.stringWidth(text) > width - 16 - 8) {
                scrollMode = 17;
            }
        }

        // This runs even when headerText is null, so scrollMode keeps its earlier value. Without
        // this step the title row would not be reserved in the page size.
        visibleLines = (height - 2 * 4 - ((scrollMode > 0) ? lineHeight + 2 * lineGap : 0)) / (lineHeight + lineGap);
    }

    public void setBackground(Image image) {
        background = image;
    }

    public void setLines(String content) {
        if (content == null) {
            return;
        }

        // Styles 2 to 4 draw an indicator at the right edge, so 4 more pixels are kept free. For
        // example, width 240 with style 4 wraps to 228.
        int effectiveWidth = width - 8 - ((style > 1) ? 4 : 0);
        lines = TextUtil.wrap(content, effectiveWidth);

        if (lines != null) {
            // If wrap returns null, lineCount keeps its previous value.
            lineCount = lines.length;
        }
    }

    public boolean handleInput(GameEvent event) {
        // A page move happens only if a whole page fits, so it never clamps. From scrollPos 5 with
        // 21 visible lines, page up does nothing. All type 2 events are consumed, even
        // unrecognised codes.
        if (event.type == 2) {
            switch (event.code) {
                case 3:
                case 13:
                    // Page up
                    if (scrollPos - visibleLines >= 0) {
                        scrollPos -= visibleLines;
                    }
                    break;
                case 9:
                case 14:
                    // Page down
                    if (scrollPos + visibleLines < lineCount) {
                        scrollPos += visibleLines;
                    }
                    break;
            }

            return true;
        } else if (event.type == 4) {
            // A soft-key command is posted only when one was set, that is when it is 0 or more.
            if (event.code == 18) {
                if (leftCommand >= 0) {
                    postEvent(5, leftCommand);
                }
            } else if (event.code == 19) {
                if (rightCommand >= 0) {
                    postEvent(5, rightCommand);
                }
            }

            return true;
        }

        return false;
    }

    public void draw(Graphics g) {
        if (background != null) {
            g.drawImage(background, 0, 0, 20);
        }

        // Draw main border area
        DrawUtil.drawFrame(g, x, y, width, (style == 1) ? height + 15 : height, frameStyle);

        // Draw scroll indicator based on style
        switch (style) {
            // Style 1 places its arrows in the 15 extra pixels that the frame gets below height.
            case 1:
                // Arrow scroll indicators below the frame
                int gapY = y + height;

                if (scrollPos != 0) {
                    // The last argument is scaled to 0–255 from the position. For example,
                    // lineCount 100 and scrollPos 20 give 255 * 80 / 100 = 204 for the upper
                    // arrow. It is 0 once the last page is reached.
                    DrawUtil.drawArrow(g, screenWidth >> 1, gapY, 2,
                            (scrollPos + visibleLines < lineCount) ? 255 * (lineCount - scrollPos) / lineCount : 0);
                }

                if (scrollPos + visibleLines < lineCount) {
                    DrawUtil.drawArrow(g, screenWidth >> 1, gapY + 5, 0,
                            (scrollPos + visibleLines < lineCount) ? 255 * (scrollPos + 1) / lineCount : 255);
                }
                break;

            case 2:
                // Scroll bar style
                int scrollBarX = x + width - 4 - 1;
                int scrollBarY = y + 4;

                g.setColor(0x00);
                g.drawRect(scrollBarX, scrollBarY, 4 + 1, height + 1);

                int trackHeight = height - 25;
                // The thumb is 25 pixels tall and moves along height - 25 pixels. For example,
                // height 300, lineCount 100 and scrollPos 40 place it 40 * 275 / 100 = 110 pixels
                // down. On the last page it is pinned to the bottom.
                int thumbY = scrollBarY + 1 +
                        ((scrollPos + visibleLines < lineCount) ? scrollPos * trackHeight / lineCount : trackHeight);

                g.setColor(0xff6600);
                g.fillRect(scrollBarX + 1, thumbY, 4, 25);
                break;

            case 3:
                // Icon style scroll indicator
                if (icon != null) {
                    int iconX = x + width - 2;
                    int iconY = y + ((scrollPos + visibleLines < lineCount) ? scrollPos * (height - 25) / lineCount : height - 25);
                    g.drawImage(icon, iconX, iconY, 24);
                }
                break;

            case 4:
                // Marker style scroll indicator
                int arrowX = x + width - 2;
                int arrowY = y + 4 + lineHeight +
                        ((scrollPos + visibleLines < lineCount) ? scrollPos * (height - 25) / lineCount : height - 25);
                DrawUtil.drawScrollMarker(g, arrowX, arrowY, 0);
                break;
        }

        // Draw text (centered or scrolling)
        if (scrollMode > 1) {
            // Scrolling marquee text
            if (text != null) {
                g.setColor(highlightColor);

                // Set clipping for text area
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipW = g.getClipWidth();
                int clipH = g.getClipHeight();

                // The clip set here keeps the marquee inside the title box, and the saved clip is
                // restored afterwards so later drawing is not cut off.
                g.setClip(x + 8, y + 2 * 2, width - 8 * 2, titleHeight);
                // The shown tail starts one character further every 10 ticks. The modulus by
                // length + 1 lets it pass through the empty string and then wrap to the full text.
                g.drawString(text.substring(tickCount / 10 % (text.length() + 1)),
                        x + 8, y + 2 * 2 + textOffsetY, 20);

                // Restore clipping
                g.setClip(clipX, clipY, clipW, clipH);
            }
        } else if (scrollMode > 0) {
            // Static centered text
            if (text != null) {
                g.setColor(highlightColor);
                g.drawString(text, x + (width >> 1), y + 2 * 2 + textOffsetY, 17);
            }
        }

        // Draw content lines (text content from setLines)
        if (lines != null && lineCount != 0) {
            // Draw visible lines, last to first
            for (int lineIndex = scrollPos + visibleLines - 1; lineIndex >= scrollPos; lineIndex--) {
                // The loop runs from the page's last index down to scrollPos. This guard skips the
                // slots past the end on a short final page.
                if (lineIndex < lineCount) {
                    g.setColor(textColor);

                    int lineY = y + 2 * 2 + (lineHeight + lineGap) * (lineIndex - scrollPos) +
                            ((scrollMode > 0) ? lineHeight + 2 * lineGap : 0);

                    g.drawString(lines[lineIndex], x + 4, lineY, 20);
                }
            }

            // Draw border frame
            DrawUtil.drawFrame(g, x, y, width, (style == 1) ? height + 15 : height, -1);

            drawCommands(g);
            // tick runs only when there are lines to draw, so the marquee stands still while lines
            // is null or empty.
            tick();
        }
    }

    public void tick() {
        tickCount++;
    }

    public void release() {
        text = null;

        // Requires lines to hold at least lineCount entries. After release, lineCount is 0, so a
        // second release finds nothing to clear.
        for (int i = 0; i < lineCount; i++) {
            lines[i] = null;
        }

        lines = null;
        lineCount = 0;
        background = null;
        System.gc();
    }
}
