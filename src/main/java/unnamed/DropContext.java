package unnamed;

/**
 * What a dragged page component brings to a drop target: the component's data.
 */
public class DropContext {

// Instance variables ================================================================================================ 

	public final Mapper source;

// Constructor ======================================================================================================= 

	public DropContext(Mapper source) {
		this.source = source;
	}

}
