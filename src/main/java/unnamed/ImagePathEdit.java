package unnamed;

/**
 * The undoable change of an image component's picture (its IMAGE_PATH): undo and redo set the
 * path back and the image view shows it again.
 */
public final class ImagePathEdit extends EditBase implements PropertyKeys
{
// Instance variables ================================================================================================ 

	private final Mapper mapper;
	private final String oldPath;
	private final String newPath;

// Constructor ======================================================================================================= 

	public ImagePathEdit(final Mapper mapper, final String oldPath, final String newPath)
	{
		this.mapper = mapper;
		this.oldPath = oldPath;
		this.newPath = newPath;
	}

// Operation ========================================================================================================= 

	public final void undo()
	{
		super.undo();
		show(this.oldPath);
	}

	public final void redo()
	{
		super.redo();
		show(this.newPath);
	}

	private void show(final String path)
	{
		((ImageView) this.mapper.view).setImagePath(path);
		this.mapper.view.node.model.nodeChanged(this.mapper.view.node);
	}
}
