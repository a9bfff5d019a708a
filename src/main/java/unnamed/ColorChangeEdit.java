package unnamed;

import java.awt.Color;

/**
 * The undoable change of a component's fill: undo gives back the old fill mode and colour, redo
 * fills it with the new colour.
 */
public final class ColorChangeEdit extends EditBase implements PropertyKeys
{
// Instance variables ================================================================================================ 

	private final Mapper mapper;
	private final byte oldFillMode;
	private final Color oldColour;
	private final Color newColour;

// Constructor ======================================================================================================= 

	public ColorChangeEdit(final Mapper mapper, final byte oldFillMode, final Color oldColour, final Color newColour)
	{
		this.mapper = mapper;
		this.oldFillMode = oldFillMode;
		this.oldColour = oldColour;
		this.newColour = newColour;
	}

// Operation ========================================================================================================= 

	public final void undo()
	{
		super.undo();
		fill(this.oldFillMode, this.oldColour);
	}

	public final void redo()
	{
		super.redo();
		fill((byte) 1, this.newColour);
	}

	private void fill(final byte mode, final Color colour)
	{
		Services.actions.setProperty(this.mapper, FILL_MODE, new Byte(mode));
		Services.actions.setProperty(this.mapper, FILL_COLOR, colour);
		Globals.inspector.refresh();
	}
}
