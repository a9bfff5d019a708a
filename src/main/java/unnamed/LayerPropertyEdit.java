/*
 * Undoable edit that writes one pair of values to the xKey and yKey properties of every layer in a
 * list: undo writes the old pair and redo writes the new one. After each layer is written, its
 * bounds and preview are refreshed, and the workspace is refreshed once after the loop.
 */
package unnamed;

/**
 * Undoable change of two layer properties, xKey and yKey, applied to every layer in the list at
 * once.
 */
public final class LayerPropertyEdit extends EditBase implements PropertyKeys {

    private final LayerList layers;

    private final int undoValueA;
    private final int undoValueB;
    private final int redoValueA;
    private final int redoValueB;

    public LayerPropertyEdit(LayerList layers, int oldA, int oldB, int newA, int newB) {
        super();
        this.layers = layers;

        undoValueA = oldA;
        undoValueB = oldB;
        redoValueA = newA;
        redoValueB = newB;
    }

    public final void undo() {
        super.undo();

        for (int i = 0; i < layers.size; ++i) {
            layers.get(i).set(xKey, undoValueA);
            layers.get(i).set(yKey, undoValueB);
            layers.get(i).refreshBounds();
            layers.get(i).refreshPreview();
        }
        Globals.workspace.refreshAll();
    }

    public final void redo() {
        super.redo();

        for (int i = 0; i < layers.size; ++i) {
            layers.get(i).set(xKey, redoValueA);
            layers.get(i).set(yKey, redoValueB);
            layers.get(i).refreshBounds();
            layers.get(i).refreshPreview();
        }
        Globals.workspace.refreshAll();
    }

    public final String getPresentationName() {
        return EditLabels.labels[4];
    }

    /**
     * Drops the given layer from the list, so later undo or redo calls no longer touch it; the
     * second argument is ignored.
     */
    public final void removeLayer(Mapper e, Object o) {
        layers.remove(e);
    }

    public final void die() {
        super.die();
        layers.clear();
    }
}
