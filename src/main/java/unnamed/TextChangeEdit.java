package unnamed;

/**
 * The undoable change of an image component's picture (its IMAGE_PATH): undo and redo set the
 * path back and the image view shows it again.
 */
public final class TextChangeEdit extends EditBase implements PageSelectionListener
{
// Instance variables ================================================================================================ 

	private final Mapper mapper;
	private final String oldText;
	private final String newText;

// Constructor ======================================================================================================= 

	public TextChangeEdit(final Mapper mapper, final String oldText, final String newText)
	{
		this.mapper = mapper;
		this.oldText = oldText;
		this.newText = newText;
	}

// Operation ========================================================================================================= 

	public final void undo()
	{
		super.undo();
		show(this.oldText);
	}

	public final void redo()
	{
		super.redo();
		show(this.newText);
	}

	private void show(final String path)
	{
		((ImageView) this.mapper.view).setImagePath(path);
		this.mapper.view.node.model.nodeChanged(this.mapper.view.node);
	}
}
