/*
 * Serves one component container as its mouse listener, its drop target and the drag source for
 * its view, and also as the Transferable handed over when that view is dragged. The constructor
 * registers all of these. In edit mode 1, press, drag and release draw a rubber-band rectangle in
 * a static DragOverlay that every handler shares, and then create an object of
 * SiteManager.currentType in that rectangle. drop tests the offered flavors in a fixed order, and
 * only the first match is handled; tree-path drops go on to handleTreeDrop. When a view is moved,
 * the receiving handler reads the sending handler's target and shiftDown from the transferred
 * object.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Handles mouse selection and drag&drop from/to the container of a component:
 * drops of library items, files, images, text, colors, component types and tree nodes.
 **/
public final class DragDropHandler implements MouseInputListener, DropTargetListener, PropertyKeys, Transferable, DragSourceListener, DragGestureListener
{
	/** event source reference */
	public final static DataFlavor componentFlavor = new DataFlavor(
	"application/x-java-jvm-local-objectref", "CXComponent");

	/**
	 * Index 0 must stay componentFlavor: isDataFlavorSupported matches that entry by presentable
	 * name and scans the array by equals only from index 1.
	 */
	private final DataFlavor[] flavors = {
		componentFlavor,
		DataFlavor.stringFlavor
	};

	// drag source
	private final DragSource dragSource;

	/**
	 * Static and created by the first handler that is constructed. It is shared by every
	 * container, and attach and detach move it to whichever container is drawing feedback.
	 */
	private static DragOverlay dragOverlay;
	private final Container container;
	/**
	 * Public because a receiving handler reads it through the transferred handler (dndh.target) to
	 * find the view being moved.
	 */
	public ObjectView target;
	/**
	 * Set from the trigger event when a drag starts. The handler that receives the drop reads it
	 * and passes it to moveTo.
	 */
	public boolean shiftDown = false;
	/**
	 * Rebuilt on each drag event from the current point plus pressPoint, so it spans both corners
	 * whichever way the mouse moves.
	 */
	private final Rectangle rect;
	/**
	 * Corner fixed on press, already shifted by the snap offset when snapping is on.
	 */
	private final Point pressPoint;
	/**
	 * Recomputed on press and on enter; mouseDragged and mouseReleased do nothing while it is
	 * false.
	 */
	private boolean dragAllowed = true;
	/**
	 * When true, the mouse press, drag and release handlers and the drop-target dragEnter and
	 * dragOver do nothing.
	 */
	private boolean locked = false;


	// factory method
	public static DragDropHandler create(final Container container, final ObjectView target)
	{
		// The caller need not keep the result: the constructor registers the handler as a
		// listener, so the container keeps it reachable.
		return new DragDropHandler(container, target);
	}

	private DragDropHandler(final Container container, final ObjectView target)
	{
		this.container = container;
		this.target = target;
		this.pressPoint = new Point();
		this.rect = new Rectangle();
		// Computed once here, so a later change in acceptsChildren does not unlock or lock this
		// handler.
		this.locked = !target.mapper.acceptsChildren();

		this.container.addMouseListener(this);
		this.container.addMouseMotionListener(this);

		// The DropTarget constructor installs itself on the container, so the object needs no
		// field.
		new DropTarget(this.container, this);

		// Only the first handler creates the overlay; all later ones reuse the same instance.
		if (DragDropHandler.dragOverlay == null)
			DragDropHandler.dragOverlay = new DragOverlay();

		// Each handler owns its own DragSource. The recognizer reports move gestures to
		// dragGestureRecognized.
		this.dragSource = new DragSource();
		this.dragSource.createDefaultDragGestureRecognizer(container,
		DnDConstants.ACTION_MOVE, this);
	}

	public final void mousePressed(final MouseEvent e)
	{
		if (this.locked)
			return;

		// Mode 1 starts a rubber band. Mode 4 runs an action at the click point instead.
		if (EditMode.mode == 1)
		{
			// Checked again on press because SiteManager.currentType may have changed since the
			// mouse entered.
			this.dragAllowed = this.target.mapper.acceptsType(SiteManager.currentType);

			if (!this.dragAllowed)
				return;

			this.pressPoint.setLocation(e.getX(), e.getY());

			// snapOffset writes a correction into tmp, which is then added to the point. For
			// example, a press at (13,27) with a returned tmp of (-3,3) becomes (10,30).
			if (Services.toolbar.snapButton.selected)
			{
				final Point tmp = new Point(this.pressPoint);

				SiteManager.getInstance().currentPage.snapOffset(this.target.node, tmp, 0);

				this.pressPoint.x += tmp.x;
				this.pressPoint.y += tmp.y;
			}

			// A zero-size overlay at the press point marks the start until the first drag event
			// resizes it.
			dragOverlay.setBounds(this.pressPoint.x, this.pressPoint.y, 0, 0);
			dragOverlay.attach(this.container);
		}
		else if (EditMode.mode == 4)
		{
			// The event is consumed after the action runs, so later listeners that check
			// isConsumed can skip it.
			Services.actions.execute(this.target, e.getPoint(), true);

			e.consume();
		}
	}

	public final void mouseDragged(final MouseEvent e)
	{
		if (this.locked)
			return;

		if (EditMode.mode == 1 && this.dragAllowed)
		{
			final Point loc = e.getPoint();

			if (Services.toolbar.snapButton.selected)
			{
				final Point tmp = new Point(loc);

				SiteManager.getInstance().currentPage.snapOffset(this.target.node, tmp, 0);

				loc.x += tmp.x;
				loc.y += tmp.y;
			}

			// Setting a zero-size rectangle at the current point and then adding the press point
			// gives their bounding box. A press at (50,40) dragged to (20,70) gives x 20, y 40,
			// width 30, height 30.
			this.rect.setLocation(loc);
			this.rect.setSize(0, 0);
			this.rect.add(this.pressPoint);

			dragOverlay.setBounds(this.rect);

			Globals.statusBar.showBounds(this.rect, this.container);

			e.consume();
		}
	}

	public final void mouseReleased(final MouseEvent e)
	{
		if (this.locked)
			return;

		if (EditMode.mode != 1 || !this.dragAllowed)
			return;

		// The bounds are copied before detaching so the area can be repainted and passed on after
		// the shared overlay is released.
		final Rectangle old = new Rectangle(dragOverlay.bounds);

		dragOverlay.detach(this.container);

		// Repaints only the strip the overlay covered, to erase the rubber band.
		this.container.repaint(0L, old.x, old.y, old.width, old.height);

		// A press and release with no drag passes the zero-size bounds set in mousePressed.
		SiteManager.getInstance().createObject(SiteManager.currentType, this.target, old, Globals.library.defaultItem);

		e.consume();

		// Drops the type cursor chosen in mouseEntered and restores the view's default.
		applyCursor(this.target.getDefaultCursor());
	}

	/**
	 * Chooses the cursor from the edit mode each time the pointer enters. In mode 1 it also
	 * refreshes dragAllowed for the coming press.
	 */
	public final void mouseEntered(final MouseEvent e)
	{
		if (EditMode.mode == 1)
		{
			this.dragAllowed = this.target.mapper.acceptsType(SiteManager.currentType);

			if (this.dragAllowed)
			applyCursor(Cursors.forType(SiteManager.currentType));
			else
			applyCursor(this.target.getDefaultCursor());
		}
		else if (EditMode.mode == 4 && this.target.mapper.acceptsChildren())
		{
			applyCursor(Cursors.forExecution());
		}
		else if (EditMode.mode == 2)
		{
			applyCursor(Cursors.forInspection());
		}
		else if (EditMode.mode == 3 && SiteManager.clickable[this.target.mapper.getType()])
		{
			applyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		applyCursor(this.target.getDefaultCursor());
	}

	/**
	 * Compares cursor references, so setCursor runs only when a different Cursor object is
	 * requested.
	 */
	private void applyCursor(final Cursor cur)
	{
		if (this.container.getCursor() != cur) this.container.setCursor(cur);
	}

	public final void mouseExited(final MouseEvent e)
	{
	}

	public final void mouseClicked(final MouseEvent e)
	{
	}

	public final void mouseMoved(final MouseEvent e)
	{
		// Reports pointer coordinates relative to this container.
		Globals.statusBar.showPosition(e.getX(), e.getY(), this.container);
	}

	public final void dragEnter(final DropTargetDragEvent e)
	{
		// Only item and component flavors get overlay feedback here. Other flavors get none, but
		// drop still handles them.
		final boolean d = this.locked || 
		!(e.isDataFlavorSupported(EditMode.itemFlavor) || e
			.isDataFlavorSupported(DragDropHandler.componentFlavor));

		if (!d)
		{
			dragOverlay.setBounds(0, 0, 0, 0);

			dragOverlay.attach(this.container);
		}
	}

	public final void dragOver(final DropTargetDragEvent e)
	{
		// Unlike dragEnter, this also requires EditMode.isEditable().
		final boolean d = this.locked || !EditMode.isEditable() || 
		!(e.isDataFlavorSupported(EditMode.itemFlavor) || e
			.isDataFlavorSupported(DragDropHandler.componentFlavor));

		if (!d)
		{
			final Point loc = e.getLocation();

			// Draws a 10 by 10 square centred on the cursor. A location of (100,60) gives bounds
			// (95,55,10,10).
			dragOverlay.setBounds(loc.x - 5, loc.y - 5, 10, 10);

			Globals.statusBar.showPosition(loc.x, loc.y, this.container);
		}
	}

	public final void dragExit(final DropTargetEvent e)
	{
		// A full repaint clears any overlay remnants, wherever the drag left them.
		dragOverlay.detach(this.container);

		this.container.repaint();
	}

	/**
	 * Branches are tested top to bottom and only the first supported flavor is handled. A transfer
	 * that offers both the text-import flavor and a plain string therefore takes the text-import
	 * branch. Each branch prints and swallows its exceptions. The overlay is detached at the end,
	 * except after the early reject.
	 */
	public final void drop(final DropTargetDropEvent e)
	{
		if (!EditMode.isEditable())
		{
			e.rejectDrop();
			return;
		}
		// Item drops need a target that accepts children; otherwise the later checks are tried.
		if (e.isDataFlavorSupported(EditMode.itemFlavor) && this.target.mapper.acceptsChildren())
		{
			// item da libreria
			try
			{
				// The drop is accepted before the data is read, because the DnD protocol makes
				// transfer data available only after acceptDrop.
				e.acceptDrop(DnDConstants.ACTION_COPY);
				final Transferable tr = e.getTransferable();

				final Item item = (Item) tr.getTransferData(EditMode.itemFlavor);

				// The drop is completed as soon as the data is read, before any model change, so
				// an exception below does not change what the source is told.
				e.dropComplete(true);

				// A type-5 target has its image replaced instead of receiving a child. The old
				// IMAGE_PATH is captured before setItem so ImagePathEdit can undo to it.
				if (this.target.mapper.getType() == 5)
				{
					final String oldtext = new String(this.target.mapper.getString(IMAGE_PATH));

					((ImageView)this.target).setItem(item);

					// Tells the tree model that this node changed, so tree views repaint it.
					this.target.node.model.nodeChanged(this.target.node);

					SiteManager.getInstance().currentPage.addEdit(new ImagePathEdit(this.target.mapper, oldtext, this.target.mapper.getString(IMAGE_PATH)));
				}
				else
				{
					// The new child is placed at the drop point with the item's own width and
					// height.
					final Rectangle rect = new Rectangle(e.getLocation());

					rect.setSize(item.w, item.h);

					SiteManager.getInstance().createObject((byte) 5, this.target, rect, item);
				}
			}
			catch (final Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (e.isDataFlavorSupported(EditMode.fileFlavor))
		{
			// file da libreria
			try
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);

				final Transferable tr = e.getTransferable();
				final File file = (File) tr.getTransferData(EditMode.fileFlavor);

				e.dropComplete(true);

				// The image-replacement case does not require acceptsChildren; only the
				// child-creation case below checks it.
				if (this.target.mapper.getType() == 5)
				{
					final String oldtext = new String(this.target.mapper.getString(IMAGE_PATH));

					((ImageView)this.target).setImagePath(file.getPath());

					this.target.node.model.nodeChanged(this.target.node);

					SiteManager.getInstance().currentPage.addEdit(new ImagePathEdit(this.target.mapper, oldtext, this.target.mapper.getString(IMAGE_PATH)));
				}
				else if (this.target.mapper.acceptsChildren())
				{
					final Rectangle rect = new Rectangle(e.getLocation());
					Item item = new Item(file);

					// aggiusta nome, dimensioni delle immagini...
					item.prepare();

					// prepare runs before isValid, and an invalid item is ignored without a
					// message.
					if (item.isValid())
					{
						rect.setSize(item.w, item.h);

						SiteManager.getInstance().createObject((byte) 5, this.target, rect, item);
					}
				}
			}
			catch (final Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			try
			{
				// The list is accepted and completed whatever its size, but only a single-element
				// list leads to any action.
				e.acceptDrop(DnDConstants.ACTION_COPY);

				final Transferable tr = e.getTransferable();
				final List l = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);

				e.dropComplete(true);

				// gestiamo solo la presenza di un singolo file di immagine
				if (l.size() == 1)
				{
					// The work runs later on the event thread, after a 100 ms sleep there, with
					// the list and event captured by the inner class.
					SwingUtilities.invokeLater(new Runnable() {
						public void run()
						{
							try {
							Thread.sleep(100);
							
							final File file = (File) l.get(0);
							// The extension test uses the lower-cased name. "Photo.PNG" becomes
							// "photo.png" and passes, while "notes.txt" or a missing file ends the
							// task.
							final String s = file.getName().toLowerCase();

							if (!file.exists() || (!s.endsWith(".jpg") && !s.endsWith(".jpeg") && !s.endsWith(".gif") && !s.endsWith(".png")))
							{
								return;
							}

							if (DragDropHandler.this.target.mapper.getType() == 5)
							{
								final String oldtext = new String(DragDropHandler.this.target.mapper.getString(IMAGE_PATH));

								((ImageView)DragDropHandler.this.target).setImagePath(file.getPath());

								DragDropHandler.this.target.node.model.nodeChanged(DragDropHandler.this.target.node);

								SiteManager.getInstance().currentPage.addEdit(new ImagePathEdit(DragDropHandler.this.target.mapper, oldtext, DragDropHandler.this.target.mapper.getString(IMAGE_PATH)));
							}
							else if (DragDropHandler.this.target.mapper.acceptsChildren())
							{
								final Rectangle rect = new Rectangle(e.getLocation());

								// Unlike the fileFlavor branch, this Item gets an explicit type
								// from Services.utils.typeOf.
								final Item item = new Item(file, Services.utils.typeOf(file));

								// aggiusta nome, dimensioni delle immagini...
								item.prepare();

								if (!item.isValid())
								{
									return;
								}
								else
								{
									rect.setSize(item.w, item.h);

									SiteManager.getInstance().createObject((byte) 5, DragDropHandler.this.target, rect, item);
								}
							}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
				}
			}
			catch (final Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if ( e.isDataFlavorSupported(Services.textImport.flavor) )
		{
			// drop su componente reale
			if ( this.target.mapper.acceptsChildren() )
			{
				try
				{
					e.acceptDrop(DnDConstants.ACTION_COPY);

					final Transferable tr = e.getTransferable();

					String data = null;
					boolean bContainsData = false;

					// The string form is read only to test for a table; otherwise the data goes
					// through Services.textImport.
					if ( e.isDataFlavorSupported(DataFlavor.stringFlavor) )
					{
						data = (String)tr.getTransferData(DataFlavor.stringFlavor);
						if ( TableParser.isTable(data) )
							bContainsData = true;
					}

					// drop accepted, ora inseriamo un default-component: una label o un group
					if ( bContainsData )
					{
						e.dropComplete(true);
						// The table size is columns times 50 by rows times 20, with columns taken
						// from the first row. Three rows of four cells give 200 by 60.
						final String[][] card = TableParser.parse( data );
						SiteManager.getInstance().createTable(this.target, new Rectangle(e.getLocation(), new Dimension(card[0].length*50, card.length*20)), card);
					}
					else if ( this.target.mapper.acceptsChildren() )
					{
						// default label group
						final Mapper group = MapperFactory.create((byte) 3, new Owner((byte) 3, 0, (short)-1, (short)-1), new Owner(false), "", new Rectangle());
						final StyledChar[] doms = Services.textImport.read(tr, group);
						e.dropComplete(true);
						// aggiungiamo gli elementi al group
						final ObjectView obj = SiteManager.getInstance().createObject((byte) 3, this.target, new Rectangle(e.getLocation(), new Dimension(200, 200)), null);
						obj.mapper.getContent(TEXT).append(doms);
					}
				}
				catch ( final Exception ex )
				{
					ex.printStackTrace();
				}
			}
		}
		// drop di un'immagine
		else if ( e.isDataFlavorSupported( DataFlavor.imageFlavor ) )
		{
			try
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);

				final Transferable tr = e.getTransferable();

				final Image image = (Image)tr.getTransferData(DataFlavor.imageFlavor);

				e.dropComplete(true);

				// If the image reports a width or height of 0 or -1, this constructor throws and
				// the catch below prints the exception.
				final BufferedImage bufImaga = new BufferedImage(image.getWidth(null), 
					image.getHeight(null), BufferedImage.TYPE_INT_RGB);

				final Graphics img_g2d = bufImaga.getGraphics();
				// A white fill first makes transparent pixels come out white in the RGB,
				// alpha-free JPEG.
				img_g2d.setColor(Color.white);
				img_g2d.fillRect(0, 0, bufImaga.getWidth(), bufImaga.getHeight());

				img_g2d.drawImage(image, 0, 0, null);
				img_g2d.dispose();
				image.flush();

				// The file name is six random digits, for example "123456.jpg", drawn again while a
				// file of that name exists.
				File file;
				do {
					final String randomName = String.valueOf(100000 + new Random().nextInt(900000));
					file = new File(SiteManager.getInstance().imageDir, new StringBuffer(randomName).append(".jpg").toString());
				} while (file.exists());
				// false opens the file for overwrite, not append.
				final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false));

				final JPEGImageEncoder jc = JPEGCodec.createJPEGEncoder(bos);
				final JPEGEncodeParam jQ = jc.getDefaultJPEGEncodeParam(bufImaga);
				// Quality 1 is the top of the 0-to-1 scale, and true forces baseline tables.
				jQ.setQuality(1, true);
				jc.setJPEGEncodeParam(jQ);
				// The finally block closes the stream even when encoding throws.
				try {
					jc.encode(bufImaga);
				}
				finally {
					bos.close();
				}

				// The saved JPEG is then used like a dropped file: it either replaces a type-5
				// target's image or becomes a new child.
				if ( this.target.mapper.getType() == 5 )
				{
					final String oldtext = new String(this.target.mapper.getString(IMAGE_PATH));

					( (ImageView) this.target ).setImagePath(file.getPath());

					this.target.node.model.nodeChanged(this.target.node);

					SiteManager.getInstance().currentPage.addEdit(new ImagePathEdit(this.target.mapper, oldtext, this.target.mapper.getString(IMAGE_PATH)));
				}
				else if ( this.target.mapper.acceptsChildren() )
				{
					final Rectangle rect = new Rectangle(e.getLocation());

					// Sized straight from the item after prepare, with no isValid check as in the
					// file branches.
					final Item item = new Item(file);
					item.prepare();

					rect.setSize(item.w, item.h);

					SiteManager.getInstance().createObject((byte) 5, this.target, rect, item);
				}
			}
			catch ( final Exception ex )
			{
				ex.printStackTrace();
			}
		}
		// drop da drag gestures reali, interne all'app
		else if ( DropSupport.hasFlavor(DragDropHandler.componentFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList()) && this.target.mapper.acceptsChildren())
		{
			try
			{
				e.acceptDrop( DnDConstants.ACTION_MOVE );

				final Transferable tr = e.getTransferable();

				// The transfer data is the source handler itself, as returned by getTransferData,
				// so its target and shiftDown can be read.
				final DragDropHandler dndh = (DragDropHandler) tr.getTransferData(DragDropHandler.componentFlavor);
				final ObjectView sourceObject = dndh.target;

				if (	this.target.mapper.acceptsType(sourceObject.mapper.getType()) 
				&& 	
				!sourceObject.isAncestorOf( this.target) // deve evitare l'inserimento in cast di un group che già lo includa
				&& 
				sourceObject != this.target) // evitiamo di spostarlo su se stesso
				{
					// The move runs only when all three tests pass, but the drop is still
					// completed as successful when they fail.
					Services.actions.moveTo( this.target, e.getLocation(), dndh.shiftDown );
				}

				e.dropComplete(true);
			}
			catch ( final Exception ex )
			{
				ex.printStackTrace();
			}
		}
		else if (	e.isDataFlavorSupported(DataFlavor.stringFlavor)) 
		{
			// drop su componente reale
			if ( this.target.mapper.acceptsChildren() )
			{
				try
				{
					e.acceptDrop(DnDConstants.ACTION_COPY);

					final Transferable tr = e.getTransferable();

					// A plain string that is not a table becomes a 200 by 200 type-3 object
					// holding one styled character per input character.
					String data = tr.getTransferData(DataFlavor.stringFlavor).toString();
					e.dropComplete(true);

					// se trasferibile direttamente a un group
					if ( TableParser.isTable(data) )
					{
						final String[][] card = TableParser.parse( data );
						SiteManager.getInstance().createTable(this.target, new Rectangle(e.getLocation(), new Dimension(card[0].length*50, card.length*20)), card);
					}
					else if ( this.target.mapper.acceptsChildren() )
					{
						// default label group
						final ObjectView group = SiteManager.getInstance().createObject((byte) 3, this.target, new Rectangle(e.getLocation(), new Dimension(200, 200)), null);

						// aggiungiamo gli elementi
						final Font df = group.mapper.getFont();
						// Read once as an RGB int and shared by every character.
						final int globalColor = group.mapper.getColor(TEXT_COLOR).getRGB();

						// One StyledChar per char, so "Hi" gives two entries, each then passed to
						// Services.styles.apply.
						final StyledChar[] doms = new StyledChar[data.length()];

						for (int c = 0, l = doms.length; c < l; c++)
						{
							doms[c] = new StyledChar(data.charAt(c), globalColor, df, false);
							Services.styles.apply(doms[c]);
						}

						// aggiungiamo gli elementi al group
						group.mapper.getContent(TEXT).append(doms);
					}

				}
				catch ( final Exception ex )
				{
					ex.printStackTrace();
				}
			}
		}
		else if ( DropSupport.hasFlavor(TypeTransfer.flavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList()) && this.target.mapper.acceptsChildren())
		{
			// drop su componente reale
			try
			{
				e.acceptDrop(DnDConstants.ACTION_MOVE);

				final Transferable tr = e.getTransferable();

				// The transfer data is a boxed Byte type code, unboxed here.
				final byte type = (Byte) tr.getTransferData(TypeTransfer.flavor);

				if ( ComponentTypes.isRestricted(type)
				&&	!SiteManager.getInstance().isLicensed() )
				{
					// Restricted types without a licence only show this message. Every "#" in the
					// text is replaced with the type's label.
					JOptionPane.showMessageDialog(Globals.mainWindow, Resources.strings[22].replaceAll("#", TypeCodes.labels[type]), Resources.titles[22], JOptionPane.INFORMATION_MESSAGE);
				}
				else if (this.target.mapper.acceptsType(type))
				{
					// The default size is clipped to fit inside the target with a 5-pixel margin
					// and a 10-pixel minimum. For a target 300 wide, a drop at x 250 and a default
					// width 100 reach 350, so the width becomes max(10, 45) = 45. A drop at x 295
					// gives 10.
					final Rectangle dim = new Rectangle(e.getLocation(), DefaultSizes.sizeOf(type));
					final Rectangle obBounds = this.target.getBounds();

					if ((dim.x + dim.width) > obBounds.width)
					{
						dim.width = Math.max(10, obBounds.width - dim.x - 5);
					}

					if ((dim.y + dim.height) > obBounds.height)
					{
						dim.height = Math.max(10, obBounds.height - dim.y - 5);
					}

					SiteManager.getInstance().createObject(type, this.target, dim, null);
				}

				// Completed as successful even when the licence message was shown or the type was
				// refused.
				e.dropComplete(true);
			}
			catch ( final Exception ex )
			{
				ex.printStackTrace();
			}
		}
		// recolor
		else if ( DropSupport.hasFlavor(ColorTransfer.flavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList()))
		{
			try
			{
				e.acceptDrop(DnDConstants.ACTION_MOVE);

				// Only targets that have FILL_MODE change; any other target accepts and completes
				// the drop with no effect.
				Color color = (Color) e.getTransferable().getTransferData(ColorTransfer.flavor );

				// gestione undo
				if ( this.target.mapper.hasProperty(FILL_MODE) )
				{
					// The undo edit is recorded first, with the old fill mode and colour read
					// before setProperty overwrites them. The fill mode is then forced to 1 with
					// the new colour.
					SiteManager.getInstance().currentPage.addEdit( new ColorChangeEdit(this.target.mapper, this.target.mapper.getByte(FILL_MODE), this.target.mapper.getColor(FILL_COLOR), color ));
					Services.actions.setProperty( this.target.mapper, FILL_MODE, new Byte((byte) 1));
					Services.actions.setProperty( this.target.mapper, FILL_COLOR, color );
					Globals.inspector.refresh();
				}

				e.dropComplete(true);
			}
			catch (final Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if ( DropSupport.hasFlavor(SectionData.FLAVOR.getHumanPresentableName(), e.getCurrentDataFlavorsAsList()))
		{
			// The same event is handed on to the panel stack's drop method.
			final Point p = e.getLocation();
			p.setLocation(SwingUtilities.convertPoint(this.target, p, Globals.panelStack));

			// giriamo l'evento al panelStack
			Globals.panelStack.drop(e);
		}
		else if (DropSupport.hasFlavor(TreePathTransferable.treePathFlavor.getHumanPresentableName(),
		e.getCurrentDataFlavorsAsList()))
		{
			this.handleTreeDrop(e);
		}

		// Runs after every branch, including those that accepted nothing.
		DragDropHandler.dragOverlay.detach(this.container);

		this.container.repaint();
	}

	/**
	 * Links a tree node to the target. A page becomes an embedded type-16 object, and a site file
	 * or page becomes a link item in the ACTIONS container. A web link is applied to every
	 * selected view that supports LINK. The drop is completed right after the path is read.
	 */
	private void handleTreeDrop(final DropTargetDropEvent e)
	{
		try
		{
			e.acceptDrop(DnDConstants.ACTION_LINK);

			Mapper mapper = this.target.mapper;

			// menu and list entries act on their parent
			if (mapper.getType() == 15 || mapper.getType() == 14) mapper = mapper.getParent();

			// mapType comes from the possibly redirected mapper and later decides the LinkData
			// flag.
			final byte mapType = mapper.getType();

			final Transferable tr = e.getTransferable();

			final TreePath path = (TreePath) tr.getTransferData(TreePathTransferable.treePathFlavor);

			e.dropComplete(true);

			final Object obj = path.getLastPathComponent();

			if (obj instanceof PageNode)
			{
				// This test uses the target's own mapper, not the redirected one. Only
				// children-accepting targets whose OWNER index is negative can embed a page.
				if (!this.target.mapper.acceptsChildren() || this.target.mapper.getOwner(OWNER).index >= 0)
				return;

				final PageEntry page = ((PageNode) obj).page;

				final PageInfo pageInfo = SiteManager.getInstance().currentPage;

				// A page already contained in the current page is refused with a message, and
				// nothing is created.
				if (pageInfo.contains(page.id))
				{
					JOptionPane.showMessageDialog(Globals.mainWindow, Resources.strings[2], Resources.titles[2],
					JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				final Rectangle dim = new Rectangle(e.getLocation());
				dim.setSize(200, 200);

				// linkedPage is a static field set immediately before createObject and not cleared
				// here.
				SiteManager.linkedPage = page;

				SiteManager.getInstance().createObject((byte) 16, this.target, dim, null);
			}

			// sono droppati uno o piu' nodi
			else if (mapper.hasProperty(ACTIONS)) // se droppo sulle funzioni 
			{
				if (obj instanceof DefaultMutableTreeNode)
				{
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;

					final Object userObject = node.getUserObject();

					if (userObject instanceof SiteFile)
					{
						final SiteFile pti = (SiteFile) userObject;

						// Type 19 stores a path instead of a link, built by walking parents up to
						// the root. A file "a.pdf" in folder "docs" under the root gives
						// "files/docs/a.pdf".
						if (mapper.getType() == 19)
						{
							// path relative to the files root
							final StringBuffer sb = new StringBuffer(pti.toString());
							TreeNode parent = node.getParent();

							while (parent != null)
							{
								final DefaultMutableTreeNode folder = (DefaultMutableTreeNode) parent;

								if (folder.isRoot())
								{
									sb.insert(0, new StringBuffer("files/"));
									parent = null;
								}
								else
								{
									sb.insert(0, new StringBuffer(folder.toString()).append("/"));

									parent = folder.getParent();
								}
							}

							mapper.set(FILE_PATH, sb.toString());

							Globals.inspector.refresh();
							return;
						}

						final Host oh = mapper.getHost(ACTIONS);

						// Container slot 4 is preferred over slot 2. If the host has neither,
						// nothing is added, but the method still returns.
						int slot = -1;

						if (oh.hasContainer((byte) 4))
						slot = 4;
						else if (oh.hasContainer((byte) 2))
						slot = 2;

						if (slot >= 0)
						{
							final ActionContainer actions = oh.getContainer((byte) slot);

							// The new item's index is one past the current size. Its link flag is
							// true only when the redirected mapper's type is 7 or 24.
							final Item li = new Item(actions, actions.getSize() + 1, (byte) 4);
							li.link = new LinkData(pti.id, mapType == 7
							|| mapType == 24);

							actions.addItem(li);

							// refresh
							mapper.fireChanged(ACTIONS);

							SiteEvents.notifyChanged(mapper);
						}
						return;
					}
					else if (userObject instanceof PageInfo)
					{
						// An inactive view (state 0) is activated before its actions are edited.
						if (mapper.view.state == 0) SiteManager.selection.activate(mapper.view, true, true);

						final PageInfo pti = (PageInfo) userObject;

						final Host oh = mapper.getHost(ACTIONS);

						int slot = -1;

						if (oh.hasContainer((byte) 4))
						slot = 4;
						else if (oh.hasContainer((byte) 2))
						slot = 2;

						if (slot >= 0)
						{
							final ActionContainer actions = oh.getContainer((byte) slot);

							final Item li = new Item(actions, actions.getSize() + 1, (byte) 4);
							li.link = new LinkData(pti.getPage().getId(), mapType == 7 
							|| mapType == 24);

							actions.addItem(li);

							// refresh
							mapper.fireChanged(ACTIONS);

							SiteEvents.notifyChanged(mapper);
						}
						return;
					}
					else if (userObject instanceof WebLink)
					{
						if (mapper.view.state == 0) SiteManager.selection.activate(mapper.view, true, true);

						final WebLink wi = (WebLink) userObject;

						// drop su uno o piu' elementi: si applica lo stesso link
						final SelectionList sm = SiteManager.selection.items;

						for (int c = 0; c < sm.size; c++)
						{
							final Mapper map = sm.get(c).mapper;

							if (Services.schema.supports(map.getType(), LINK))
							{
								TextUtils.applyLink(map, wi);
							}
						}

						Globals.inspector.refresh();
					}
				}
			}
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void dropActionChanged(final DropTargetDragEvent e)
	{
	}

	public final void dragEnter(final DragSourceDragEvent e)
	{
	}

	public final void dragDropEnd(final DragSourceDropEvent e)
	{
	}

	public final void dragOver(final DragSourceDragEvent e)
	{
	}

	public final void dragExit(final DragSourceEvent e)
	{
	}

	public final void dropActionChanged(final DragSourceDragEvent e)
	{
	}

	// implementazioni interface Transferable
	public final DataFlavor[] getTransferDataFlavors()
	{
		// Returns the shared array itself, not a copy.
		return this.flavors;
	}

	public final boolean isDataFlavorSupported(final DataFlavor df)
	{
		// componentFlavor is matched by presentable name, so any flavor carrying that name counts
		// as supported.
		if ( (df.getHumanPresentableName()).equals(DragDropHandler.componentFlavor.getHumanPresentableName()))
		return true;

		for (int c = 1; c < this.flavors.length; c++)
		{
			if (this.flavors[c].equals(df)) 
			return true;
		}

		return false;
	}

	public final Object getTransferData(final DataFlavor df) throws UnsupportedFlavorException, IOException
	{
		// Only the exact componentFlavor instance returns the handler itself. Other flavors fall
		// through to the image and string checks and otherwise throw.
		if (df == DragDropHandler.componentFlavor) return this;
		if (df.equals(DataFlavor.imageFlavor))
		{
			// imageFlavor is answered here even though it is not in flavors; for a view that is
			// not type 5 the result is null.
			if (this.target.mapper.getType() == 5)
			{
				return ((ImageView)this.target).image;
			}
			return null;
		}
		else if (df.equals(DataFlavor.stringFlavor))
		{
			// LABEL takes priority over TEXT; a view with neither yields null.
			if (this.target.mapper.hasProperty(LABEL)) return this.target.mapper.getString(LABEL);
			else if (this.target.mapper.hasProperty(TEXT)) return this.target.mapper.getContent(TEXT).toString();
			else return null;

		} else throw new UnsupportedFlavorException(df);
	}

	// fine interface Transferable

	public final void dragGestureRecognized(final DragGestureEvent dge)
	{
		try
		{
			// A drag starts only with Alt held and exactly one selected view. Either the target
			// itself is in state 1 and its type is not 15, 14 or 0, or it is type 15 or 14 and its
			// parent's view is in state 1. Exceptions are ignored silently.
			if (this.target != null && this.target.state == 1
			&& SiteManager.selection.count() == 1
			&& dge.getTriggerEvent().isAltDown())
			{
				final byte mapType = this.target.mapper.getType();

				if (mapType == 15
				|| mapType == 14
				|| mapType == 0) return;

				// Captured before startDrag so the receiving handler can read it during the drop.
				this.shiftDown = dge.getTriggerEvent().isShiftDown();
				dge.startDrag(DragSource.DefaultMoveDrop, this);
				return;
			}

			else if (this.target != null
			&& (this.target.mapper.getType() == 15
			|| this.target.mapper.getType() == 14)
			&& this.target.mapper.getParent().view.state == 1
			&& SiteManager.selection.count() == 1
			&& dge.getTriggerEvent().isAltDown())
			{
				this.shiftDown = dge.getTriggerEvent().isShiftDown();
				dge.startDrag(DragSource.DefaultMoveDrop, this);
				return;
			}

		}
		catch (final Exception ex)
		{
		}
	}

	/**
	 * Uses the same redirection as handleTreeDrop: type 15 and 14 views resolve to their parent's
	 * view.
	 */
	public final ObjectView getEffectiveTarget()
	{
		final byte type = this.target.mapper.getType();
		if (type == 15 || type == 14) return this.target.mapper.getParent().view;
		else return this.target;
	}

	/** The dragged component's data, for a drop on a site tree node. */
	public final DropContext getContext()
	{
		// A new NodeDropContext is built on every call from the target's current mapper.
		return new NodeDropContext(this.target.mapper);
	}
}
