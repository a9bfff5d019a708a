/*
 * Turns a line's single-character segments into TextRuns and paints them. Runs are built lazily on
 * the first paint or paintBackground after invalidate or clear. Callers therefore change the
 * segments, call invalidate, and paint again.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Vector;

public final class LineRenderer {
  public CellList segments; // all single-character segments of the current line
  public byte alignment;
  private TextRun[] runs;

  public LineRenderer(byte alignment, SectionData section) {
    this.alignment = alignment;
    segments = new CellList(10);
    this.runs = null;
    }

  /**
   * Drops only the runs; the segments stay, and the next paint rebuilds runs from them.
   */
  public final void invalidate() {
    runs = null;
  }

  public final void clear() {
    segments.clear();
      releaseRuns();
  }

  /**
   * For example, segments a, b, tab, c with a and b in one style give a run for [0,2), an empty
   * run for the tab, and a run for [3,4); a run also ends where the style or the invalid flag
   * changes.
   */
  private void buildRuns() {
    if (segments.size == 1) {
      runs = new TextRun[1];
      runs[0] = new TextRun(this, 0, 1, segments.get(0));
    }
    else { // accumulate adjacent segments of the same style into runs;
      // line breaks and tab stops get runs of their own
      Vector v = new Vector();
      int runStart = 0;
      Segment sLast = segments.get(0);
      for(int i = 0; i < segments.size; i++) {
        if(segments.get(i).breaksLine || segments.get(i).tabStop) {
          if(runStart < i) {
            v.add(new TextRun(this, runStart, i, sLast));
          }
          int j;
          for(j = i; j < segments.size && (segments.get(j).breaksLine || segments.get(j).tabStop); j++) {
            // each break or tab segment in a block becomes its own empty run
            v.add(new TextRun(this, segments.get(j)));
          }
          // Both restart at the first segment after the block; when the block ends the line,
          // runStart equals size and no closing run is added.
          i = j; runStart = i;
          if(j < segments.size) sLast = segments.get(i);
        }
        else if(!segments.get(i).sameStyle(sLast) || segments.get(i).invalid != sLast.invalid) {
          v.add(new TextRun(this, runStart, i, sLast));
          runStart = i; sLast = segments.get(i);
        }
      }
      // Closes the run still open when the loop ends.
      if(runStart < segments.size) {
        v.add(new TextRun(this, runStart, segments.size, sLast));
      }

      runs = new TextRun[v.size()];
      for(int i = 0; i < v.size(); i++) {
        runs[i] = ((TextRun)v.get(i));
      }
      v.clear();
    }
  }

  private void releaseRuns() {
    if (runs != null) {
      for (int i = 0; i < runs.length; i++) {
        runs[i] = null;
      }
      runs = null;
    }
  }

  public final void paint(Graphics2D g2d, Shape clip, boolean fillBackground) {
      try {
        if(runs == null) {
          buildRuns();
        }
        for(int i = 0; i < runs.length; i++) {
          runs[i].paint(g2d, clip, fillBackground);
        }
      }
      catch (Exception e) {}
  }

  public final void paintBackground(Graphics2D g2d, Shape clip) {
    if(runs == null) {
      buildRuns();
    }
    for(int i = 0; i < runs.length; i++) {
      runs[i].paintBackground(g2d, clip);
    }
  }

}
