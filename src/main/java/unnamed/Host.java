package unnamed;

/**
 * The action containers of a component, by kind (2 and 4 hold link items).
 */
public final class Host {

	public Mapper template;
	private final ActionContainer[] containers = new ActionContainer[8];

	public Host(Mapper template, byte[] kinds) {
		this.template = template;
		for (int i = 0; i < kinds.length; i++) containers[kinds[i]] = new ActionContainer(this, kinds[i]);
	}

	public final boolean hasContainer(byte kind) {
		return containers[kind] != null;
	}

	public final ActionContainer getContainer(byte kind) {
		return containers[kind];
	}

}
