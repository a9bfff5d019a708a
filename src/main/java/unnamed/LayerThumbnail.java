/*
 * Shows one layer as a small framed snapshot above a "name (type)" label, and lets the user drag
 * one thumbnail onto another to move a layer. rescaleImage paints the layer once into an offscreen
 * image, then scales a copy to fit the panel, and the inner panel draws that copy at offsets it
 * computes. Each thumbnail is both drag source and drop target: the transfer data is the source
 * thumbnail object itself, and a drop hands both layers to LayerActions.moveLayer and re-renders
 * the target. Borders switch between raised and etched to show hover and drag state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Transparency;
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
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public final class LayerThumbnail extends JPanel implements MouseListener, Transferable, DragGestureListener,
	DragSourceListener, DropTargetListener, PropertyKeys {

// Static variables ================================================================================================== 

	private static final DataFlavor layerFlavor = new DataFlavor(
		"application/x-java-jvm-local-objectref", "LayerImage");
	
// Instance variables ================================================================================================ 

	private final DataFlavor[] flavors = { layerFlavor };

	/**
	 * Recognizes link drags started on this panel; see dragGestureRecognized.
	 */
	private final DragSource dragSource;

	/**
	 * Full-size render of the layer. It is null until the first rescaleImage and is reset to null
	 * after a drop, so the next call paints the layer again.
	 */
	private Image image;
	private Image scaledImage;	
	private MediaTracker tracker;
	private final Border raisedBorder;
	private final Border etchedBorder;
	private final JPanel imagePanel;
	private final JLabel nameLabel;
	/**
	 * Top-left position of scaledImage inside imagePanel, set by rescaleImage to center it.
	 */
	private int offsetX;
	private int offsetY;
	private int maxWidth;
	private int maxHeight;

	private final Mapper owner;
	private final Mapper layer;

// Constructor ======================================================================================================= 

	public LayerThumbnail(Mapper e, Mapper owner) {
		// With a null layout, paint sets the bounds of the image panel and the label itself.
		super(null);
		setOpaque(true);

		this.owner = owner;
		layer = e;
		nameLabel = new JLabel(layer.getString(nameKey) + " ("
			+ TypeCodes.labels[layer.getByte(typeKey)] + ")");
		nameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		imagePanel = new JPanel() {
			{
				setBackground(Color.white);
				setBorder(BorderFactory.createLoweredBevelBorder());
			}
			public void paint(Graphics g) {
				super.paint(g);
				if (scaledImage != null) {
					g.drawImage(scaledImage, offsetX, offsetY, this);
				}
			}
		};
		add(imagePanel);
		add(nameLabel);

		raisedBorder = BorderFactory.createRaisedBevelBorder();
		etchedBorder = BorderFactory.createEtchedBorder();
		setBorder(etchedBorder);
		addMouseListener(this);

		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
		new DropTarget(this, this);
	}

	public final void rescaleImage() {
		maxWidth = (getWidth() - 8);
		maxHeight = (getHeight() - 20);
		try {
			if (image == null) {
				// The owner's previewKey is set to this layer's type only while the layer is
				// painted, and the saved value is put back after the image has loaded.
				byte b = owner.getByte(previewKey);
				owner.setByte(previewKey, layer.getByte(typeKey));
				image = Globals.mainWindow.graphicsConfig.createCompatibleImage(layer.getInt(widthKey),
					layer.getInt(heightKey), Transparency.TRANSLUCENT);
				if (image == null) {
					// Fallback for when createCompatibleImage returns null.
					image = Globals.mainWindow.createImage(layer.getInt(widthKey), layer.getInt(heightKey));
				}				
				layer.component.paintAll(image.getGraphics());

				// The tracker is made only with the first render and is reused below to wait for
				// the scaled copy under id 1.
				tracker = new MediaTracker(this);
				tracker.addImage(image, 0);
				tracker.waitForID(0);
				owner.setByte(previewKey, b);
			}

			int imgX = image.getWidth(this);
			int imgY = image.getHeight(this);

			int x, y;

			// The longer side is scaled to fit and the other keeps the aspect ratio, e.g. a
			// 400x200 image in a 100-wide area gives 100x50; a height that still does not fit
			// scales both again. Images that already fit are not enlarged.
			if (imgX >= imgY) {
				if (imgX > maxWidth) {
					double rs = (double)maxWidth / (double)imgX;
					x = maxWidth;
					y = (int)(imgY * rs);
				}
				else {
					x = imgX;	y = imgY;
				}
			}
			else {
				if (imgY > maxHeight) {
					double rs = (double)maxHeight / (double)imgY;
					y = maxHeight;
					x = (int)(imgX * rs);
				}
				else {
					x = imgX;	y = imgY;
				}
			}
			// E.g. with maxWidth 100 and maxHeight 40, a 400x200 image first becomes 100x50; since
			// 50 > 40, it then becomes 80x40.
			if (y > maxHeight) {
				x = (int)(x * ((double)maxHeight / (double)y));
				y = maxHeight;
			}
			// Keeps the scaled size at least 1x1 when rounding or a small panel gives zero or
			// less.
			if (x <= 0) x = 1;
			if (y <= 0) y = 1;

			// Centers the image in the available area and adds 2 for the border, e.g. maxWidth 100
			// and x 80 give offsetX 12.
			offsetX = ((maxWidth - x) / 2) + 2;
			offsetY = ((maxHeight - y) / 2) + 2;
			scaledImage = image.getScaledInstance(x, y, Image.SCALE_FAST);
			tracker.addImage(scaledImage, 1);
			tracker.waitForID(1);
		}
		catch (Exception e) {
			// A failed render or scale is only printed; repaint still runs with whatever
			// scaledImage holds.
			e.printStackTrace();
		}
		repaint();
	}

// JPanel overrides ================================================================================================== 

	public final void paint(Graphics g) {
		// Lays out the children on each paint because the panel has no layout manager: the label
		// sits in a 12-pixel strip at the bottom and the image panel fills the space above it.
		nameLabel.setBounds(3, getHeight() - 15, getWidth() - 6, 12);
		imagePanel.setBounds(3, 3, getWidth() - 6, getHeight() - 18);
		super.paint(g);
	}

// Mouse handler and support ========================================================================================= 

	public final void mousePressed(MouseEvent e) {}

	public final void mouseReleased(MouseEvent e) {
		setBorder(raisedBorder);
	}

	public final void mouseEntered(MouseEvent e) {
		setBorder(raisedBorder);
	}

	public final void mouseExited(MouseEvent e) {
		setBorder(etchedBorder);
	}

	public final void mouseClicked(MouseEvent e) {}

// DnD support ======================================================================================================= 

	// DragSourceListener implementation ----------------------------------------------------------

	public final void dragGestureRecognized(DragGestureEvent e) {
		// A drag only starts once an image has been rendered; the full image serves as the drag
		// image, and this panel is both the transferable and the listener.
		if (image != null) {
			e.startDrag(null, image, new Point(5, 5), this, this);
		}
	} 

	public final void dragDropEnd(DragSourceDropEvent e) {
		setBorder(etchedBorder);
	}

	public final void dragEnter(DragSourceDragEvent e) {
		setBorder(raisedBorder);
	}

	public final void dragExit(DragSourceEvent e) {
		setBorder(etchedBorder);
	}

	public final void dragOver(DragSourceDragEvent e) {}

	public final void dropActionChanged(DragSourceDragEvent e) {}

	// DropTargetListener implementation ------------------------------------------------------------

	public final void drop(DropTargetDropEvent e) {
		// The offered flavors are checked by presentable name through DropSupport.hasFlavor.
		if (DropSupport.hasFlavor(layerFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {
			e.acceptDrop(DnDConstants.ACTION_MOVE);
			try {
				// The transfer data is the source thumbnail itself, which is why the flavor is a
				// JVM-local object reference.
				LayerThumbnail lt = (LayerThumbnail)e.getTransferable().getTransferData(layerFlavor);
				// Dropping a thumbnail on itself moves nothing but still completes the drop.
				if (lt != this) {
					LayerActions.getInstance().moveLayer(lt.layer, layer);
					// Clearing both images forces rescaleImage to paint the layer again after the
					// move.
					image = null;
					scaledImage = null;
					rescaleImage();
				}
	   			e.dropComplete(true);
			}
			catch (Exception ie) {
				ie.printStackTrace();
				return;
			}
		}
		else {
			e.rejectDrop();
		}
	}

	public final void dragEnter(DropTargetDragEvent e) {}

	public final void dragExit(DropTargetEvent e) {}

	public final void dropActionChanged(DropTargetDragEvent e) {}

	public final void dragOver(DropTargetDragEvent e) {}

	// Transferable implementation ------------------------------------------------------------------

	public synchronized final Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
		// Matches the flavor by identity, so only the static layerFlavor instance gets this panel
		// back.
		if (df == layerFlavor) return this;
		else throw new UnsupportedFlavorException(df);
	}

	public final DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public final boolean isDataFlavorSupported(DataFlavor df) {
		// Checks by presentable name, unlike the identity test in getTransferData.
		return DropSupport.hasFlavor(df.getHumanPresentableName(), Arrays.asList(flavors));
	}

}
