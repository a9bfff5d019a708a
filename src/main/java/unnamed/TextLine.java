package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Holds the text items of one laid-out line, or the segments of one hit-test line; the two
 * constructors fill different fields, and each method uses only one set.
 */
public final class TextLine {

  private ArrayList items; // stores the TextItem's in this line
  public Rectangle rect;
  private int maxWidth = 0;
  private int maxHeight = 0;
  private int count = 0;

  private int wrapMode;
  public Rectangle bounds;
  private ArrayList segments;

  public TextLine(Rectangle r) {
    items = new ArrayList();
    rect = r;
  }

  public final void addItem(TextItem item) {
    items.add(item);
    // The line's max width and height are the largest over its items and are handed unchanged to
    // every item's place call.
    maxWidth = Math.max(maxWidth, item.maxWidth);
    maxHeight = Math.max(maxHeight, item.maxHeight);
    count++;
  }

  public final void layout(LineRenderer lineRenderer, int frameHeight, int sectionNumber, int frameNumber, boolean release, int frameSequence) {
    // The frame height overrides whatever height the rectangle had, so every item is placed
    // against the same line height.
    rect.height = frameHeight;
    byte alignment = lineRenderer.alignment;
    // look at last item in this line. If its last part ends the
    // line, a justified line is laid out left aligned instead.
    if ( alignment == 3
         && ((TextItem)items.get(items.size()-1)).parts[((TextItem)items.get(items.size()-1)).parts.length - 1].endsLine ) {
      // A justified line whose last item part ends the line falls back to left alignment, so the
      // final line of a paragraph is not stretched.
      alignment = 0;
    }
    // So is a line of one word, trailing spacers aside: it has no gap to widen.
    int words = count;
    while (words > 0 && ((TextItem) items.get(words - 1)).isSpacer()) words--;
    if (alignment == 3 && words == 1) alignment = 0;
    int k;
    TextItem t;
    switch (alignment) {
      case 1: // align right
        // Items are placed right to left from the last pixel column inside the rectangle, each one
        // shifted left by its own width.
        int itemX = rect.x + rect.width - 1;
        for (k = count - 1; k >= 0; k--) {
          t = (TextItem) items.get(k);
          itemX -= t.width;
          t.place(sectionNumber, frameNumber, lineRenderer, itemX, rect, maxWidth, maxHeight, 0, release, frameSequence);
        }
        break;
      case 2: // align center
        int totalLineWidth = 0;
        for (k = 0; k < count; k++) {
          totalLineWidth += (((TextItem) items.get(k)).width);
        }
        // Leftover space is halved with integer division, so an odd remainder leaves the extra
        // pixel on the right; for example width 101 and text 90 start at x + 5.
        itemX = rect.x + (rect.width - totalLineWidth) / 2;
        for (k = 0; k < count; k++) {
          t = (TextItem) items.get(k);
          t.place(sectionNumber, frameNumber, lineRenderer, itemX, rect, maxWidth, maxHeight, 0, release, frameSequence);
          itemX += t.width;
        }
        break;
      case 3: // align justified
        int totalJustifiedLineWidth = 0;
        int justifyCount = 0;
        // we need to know how many items to justify. walk backwards,
        // counting all items from the last one up to the first non-spacer
        boolean justifyStarted = false;
        // Trailing spacers are skipped until the first non-spacer from the end; from there every
        // earlier item counts, spacers included.
        for (k = count - 1; k >= 0; k--) {
          t = (TextItem) items.get(k);
          if (justifyStarted || !t.isSpacer()) {
            justifyStarted = true;
            justifyCount++;
            totalJustifiedLineWidth += t.width;
          }
        }
        // now, walk forwards, throwing out leading spacers.
        for (k = 0; k < count && ((t = (TextItem) items.get(k)).isSpacer()); k++) {
          totalJustifiedLineWidth -= t.width;
        }
        // Free space is split across justifyCount - 1 gaps; for example width 100, text 70 and
        // four items give 10 per gap. A line of one counted item is laid out left aligned above.
        float justifyWidth = ((rect.width - totalJustifiedLineWidth)) / ((float) justifyCount - 1);
        int trailingX = 0;
        float runX = rect.x;
        justifyStarted = false;
        boolean lastJustifiedItem = false;
        // Only the first justifyCount items take part, so trailing spacers never receive a gap.
        for (k = 0; k < justifyCount; k++) {
          t = (TextItem) items.get(k);
          if (!justifyStarted && t.isSpacer()) {
            // leading spacers are placed without justification
            t.place(sectionNumber, frameNumber, lineRenderer, Math.round(runX), rect, maxWidth, maxHeight, 0, release, frameSequence);
          }
          else {
            // The last justified item is pinned to the right edge so rounding drift never leaves a
            // ragged end.
            if (k == justifyCount - 1 && justifyStarted) {
              // the last justified item is flushed against the right edge
              lastJustifiedItem = true;
              runX = rect.x + rect.width - t.width;
            }
            justifyStarted = true;
            // The gap passed to place is truncated and then has 1 added, while runX advances
            // by the exact float gap.
            t.place(sectionNumber, frameNumber, lineRenderer, Math.round(runX), rect, maxWidth, maxHeight, lastJustifiedItem ? 0 : ((int) justifyWidth)+1, release, frameSequence);
            runX += (t.width + justifyWidth);
          }
        }
        // Trailing spacers all share one x position, the rounded run position after the last
        // justified item.
        trailingX = Math.round(runX);
        for (k = justifyCount; k < count; k++) {
          t = (TextItem) items.get(k);
          // trailing items all go to the position reached so far
          t.place(sectionNumber, frameNumber, lineRenderer, trailingX, rect, maxWidth, maxHeight, 0, release, frameSequence);
        }
        break;
      case 0: // align left
        itemX = rect.x;
        for (k = 0; k < count; k++) {
          t = (TextItem) items.get(k);
          t.place(sectionNumber, frameNumber, lineRenderer, itemX, rect, maxWidth, maxHeight, 0, release, frameSequence);
          itemX += t.width;
        }
        break;
      default:
        break;
    }
    // release redundant objects
    if (release) {
      items.clear();
      rect = null;
    }
  }

  /**
   * Adds every segment of every item in item order; a released line adds nothing.
   */
  public final void forEachSegment(CellList l) {
    Segment s;
    for (int i = 0; i < items.size(); i++) {
      TextItem ti = (TextItem)items.get(i);
      for (int j = 0; j < ti.segments.size(); j++) {
        s = (Segment)ti.segments.get(j);
        l.add(s);
      }
    }
  }

  public TextLine (Segment segment, Rectangle rect, int wrapMode) {
    this.wrapMode = wrapMode;
    // Bounds start at the segment's top y and span the full rectangle width; added segments
    // only grow them.
    this.bounds = new Rectangle(rect.x, segment.y, rect.width, segment.height);
    this.segments = new ArrayList();
    this.segments.add(segment);
  }

  public final void addSegment(Segment segment) {
    this.segments.add(segment);
    bounds.add(new Rectangle(segment.x, segment.y, segment.width, segment.height));
  }

  // Picks the segment nearest to x and releases this line's segments; a
  // no-wrap line returns null when x lies in the left half of its first segment.
  public final Segment extractSegmentAt(int x) {
    // Only this method calls clear, so after any non-null result the line has no segments and no
    // bounds.
    Segment bestMatch; bestMatch = null;
    int maxIndex = segments.size() - 1;
    Segment testSegment = (Segment)segments.get(0);

    Segment a;
    a = null;
    // With wrap mode 0, a point nearer the left edge of the first segment returns null and leaves
    // the segments intact.
    if (wrapMode == 0) {
      if (x - testSegment.x < testSegment.x + testSegment.width - x) { // left side
        return a;
      }
    }

    Segment b;
    for (int i = 0; i < maxIndex; i++) {
      a = (Segment)segments.get(i);
      b = (Segment)segments.get(i+1);
      if (a.x <= x && b.x >= x) {
        // Ties go to the left segment of the pair, and a.width / 2 uses integer division.
        bestMatch = (b.x + b.width - x >= x - a.x + a.width / 2) ? a : b;
        break;
      }
    }

    if (bestMatch == null) {
      // If no adjacent pair brackets x, the last segment is chosen, which also covers a line
      // holding one segment.
      bestMatch = (Segment)segments.get(maxIndex);
    }

    clear();
    return bestMatch;
  }

  private void clear () {
    segments.clear();
    bounds = null;
  }
}
