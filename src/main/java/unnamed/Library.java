package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Library panel: the site's images (<site>/images) and then its files (<site>/files). The
 * selected one is the item a newly drawn image shows; an image row drags its Item and File, a file row
 * its File.
 */
public final class Library extends JPanel
{
// Instance variables ================================================================================================ 

	/** The selected row's item, or null. */
	public Item defaultItem;

	private final DefaultListModel model = new DefaultListModel();
	private final JList list = new JList(this.model);
	private File[] listed = new File[0];
	private int imageCount;

// Constructor ======================================================================================================= 

	public Library()
	{
		super(new BorderLayout());

		this.list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(final JList l, final Object value, final int index, final boolean selected, final boolean focus)
			{
				return super.getListCellRendererComponent(l, ((Item) value).name, index, selected, focus);
			}
		});
		this.list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e)
			{
				Library.this.defaultItem = (Item) Library.this.list.getSelectedValue();
			}
		});
		this.list.setDragEnabled(true);
		this.list.setTransferHandler(new TransferHandler() {
			public int getSourceActions(final JComponent c)
			{
				return COPY;
			}

			protected Transferable createTransferable(final JComponent c)
			{
				final int row = Library.this.list.getSelectedIndex();

				if (row < 0)
					return null;

				final Item item = (Item) Library.this.model.get(row);
				final boolean image = row < Library.this.imageCount;

				// An image also gives its file, which is what a drop on an image component takes.
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors()
					{
						return image ? new DataFlavor[] { EditMode.itemFlavor, EditMode.fileFlavor } : new DataFlavor[] { EditMode.fileFlavor };
					}

					public boolean isDataFlavorSupported(final DataFlavor df)
					{
						return Arrays.asList(getTransferDataFlavors()).contains(df);
					}

					public Object getTransferData(final DataFlavor df) throws UnsupportedFlavorException
					{
						if (!isDataFlavorSupported(df))
							throw new UnsupportedFlavorException(df);

						return EditMode.itemFlavor.equals(df) ? (Object) item : item.file;
					}
				};
			}
		});
		add(new JScrollPane(this.list), BorderLayout.CENTER);

		// A file saved into the folders (an image dropped as data) shows at the next change of the site.
		SiteEvents.addListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e)
			{
				if (!Arrays.equals(Library.this.listed, folderFiles()))
					refresh();
			}
		});
		refresh();
	}

// Operation ========================================================================================================= 

	/** Reads the two folders again, keeping the selected file selected. */
	public final void refresh()
	{
		final File selected = this.defaultItem == null ? null : this.defaultItem.file;
		final File[] images = files(SiteManager.getInstance().imageDir);

		this.listed = folderFiles();
		this.imageCount = images.length;
		this.model.clear();

		for (int i = 0; i < this.listed.length; i++)
		{
			final File file = this.listed[i];
			final Item item = new Item(file, Services.utils.typeOf(file));

			// images get their size, which a dropped image takes
			if (i < this.imageCount)
				item.prepare();

			this.model.addElement(item);

			if (file.equals(selected))
				this.list.setSelectedIndex(i);
		}
	}

	/** The images, then the files, each by name. */
	private static File[] folderFiles()
	{
		final File[] images = files(SiteManager.getInstance().imageDir);
		final File[] other = files(new File(SiteManager.getInstance().rootDir, "files"));
		final File[] all = new File[images.length + other.length];

		System.arraycopy(images, 0, all, 0, images.length);
		System.arraycopy(other, 0, all, images.length, other.length);
		return all;
	}

	private static File[] files(final File dir)
	{
		final File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(final File f)
			{
				return f.isFile();
			}
		});

		if (files == null)
			return new File[0];

		Arrays.sort(files);
		return files;
	}
}
