/*
 * Paints one run of same-styled characters, or an empty run standing for a line break or tab stop.
 * Position, font, colours and underline come from the run's first segment, while the bounds grow
 * to cover every segment of the run. The glyph vector is built on the first paint and reused after
 * that.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;

public final class TextRun {
  private final Rectangle bounds;
  private final boolean underline;
  private final boolean invalid;

  private final int startX;
  private final int baseY;
  private int underlineStartX;
  private int underlineY;
  private int underlineEndX;

  private final Segment segment;
  private final char[] chars;
  private GlyphVector glyphs;

  /**
   * Break and tab runs have no characters, so paint draws no glyphs for them, only the background,
   * underline or invalid line.
   */
  public TextRun(LineRenderer lineRenderer, Segment segment) {
    this.segment = segment;
    chars = new char[0];

    startX = segment.x;
    baseY = segment.baseline;

    underline = segment.underline;
    if (underline) {
      underlineStartX = segment.x;
      // The underline sits one pixel below the segment's underline offset from the baseline.
      underlineY = segment.baseline + segment.underlineOffset + 1;
      underlineEndX = segment.x + segment.width;
    }
    bounds = segment.getBounds();

    invalid = false;
  }

  /**
   * Takes the first character of each segment in [runStart, runEnd); for example, runStart 2 and
   * runEnd 5 give three characters.
   */
  public TextRun(LineRenderer lineRenderer, int runStart, int runEnd, Segment segment) {
    this.segment = segment;
    bounds = segment.getBounds();

    int pos = 0;
    chars = new char[runEnd - runStart];

    // collect the characters of the run and grow its bounds
    for (int i = runStart; i < runEnd; i++) {
      chars[pos] = lineRenderer.segments.get(i).text.charAt(0);
      lineRenderer.segments.get(i).addBoundsTo(bounds);
      pos++;
    }

    startX = segment.x;
    baseY = segment.baseline;

    underline = segment.underline;
    if (underline) {
      underlineStartX = segment.x;
      underlineY = segment.baseline + segment.underlineOffset + 1;
      // The underline spans from the first segment's left edge to the last segment's right edge,
      // for example from x 10 to 28 + 6 = 34.
      Segment currSegment = lineRenderer.segments.get(runEnd - 1);
      underlineEndX = currSegment.x + currSegment.width;
    }

    invalid = segment.invalid;
  }

  public final void paint(Graphics2D g2d, Shape clip, boolean fillBackground) {
    // A null clip paints the run; otherwise only runs whose bounds meet the clip are painted.
    if (clip == null || clip.intersects(bounds.x, bounds.y, bounds.width, bounds.height)) {
      // Glyphs are made with the font render context of the first Graphics2D that paints the run
      // and kept for later paints.
      if (glyphs == null && chars.length > 0) {
        glyphs = segment.font.createGlyphVector(g2d.getFontRenderContext(), chars);
      }

      if (fillBackground && segment.background != null) {
        g2d.setPaint(segment.background);
        g2d.fill(bounds);
      }
      g2d.setColor(segment.color);

      if(glyphs != null) {
        g2d.drawGlyphVector(glyphs, startX, baseY);
      }
      if (underline) {
        g2d.drawLine(underlineStartX, underlineY, underlineEndX, underlineY);
      }
      if (invalid) {
        // red line along the bottom of invalid runs
        g2d.setColor(Color.red);
        g2d.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
      }
    }
  }

  public final void paintBackground(Graphics2D g2d, Shape clip) {
    // Uses the same clip test as paint.
    if(segment.background != null &&
       (clip == null || clip.intersects(bounds.x, bounds.y, bounds.width, bounds.height))) {
      g2d.setPaint(segment.background);
      g2d.fill(bounds);
    }
  }

}
