package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/**
 * Shows and hides the side panels of the panel stack, lays the stack out when it is resized, and
 * shows MessagePanel while the stack has no section.
 */
public final class PanelController {

// Instance variables ================================================================================================ 

	private final PanelStack stack;
	private final MessagePanel message = new MessagePanel();

// Constructor ======================================================================================================= 

	public PanelController(PanelStack stack) {
		this.stack = stack;
		stack.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				message.setSize(PanelController.this.stack.getSize());
				PanelController.this.stack.relayout();
			}
		});
		stack.addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				if (e.getChild() != message) PanelController.this.stack.remove(message);
			}
		});
	}

// Operation ========================================================================================================= 

	/** Shows the panel in a new section at the bottom of the stack, or takes it out of its section. */
	public void setItemActive(byte id, boolean active) {
		SidePanel sidePanel = SidePanelRegistry.items[id];
		if (active) {
			PanelStack.insertSectionInto(stack, new SectionData(new byte[] { id }), PanelStack.getBottomStrip(stack));
		} else if (sidePanel.section != null) {
			SidePanelRegistry.setActive(id, false);
			sidePanel.section.removePanel(sidePanel);
		}
	}

	public void onSectionsCleared() {
		message.setBounds(0, 0, stack.getWidth(), stack.getHeight());
		stack.add(message);
		stack.revalidate();
		stack.repaint();
	}

}
