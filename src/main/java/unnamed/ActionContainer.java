/*
 * Keeps an ordered list of items for a host, tagged with a kind byte, and routes every edit
 * through the private item list. Insert and remove calls follow the change with an update of that
 * list, while append and move do not. Link queries scan items by their type byte: type 4 items
 * carry a link, type 8 items are resolved to one only when active is requested, and type 7 items
 * are gathered as markers.
 */
package unnamed;

import java.util.ArrayList;

public final class ActionContainer 
{
	
    public byte kind;
				
	public Host host;
	
	public Owner owner;
			
    private ItemList items;	
	public int weight;
					
	public ActionContainer( Host host, byte kind )
	{
		this.host=host;
		this.kind=kind;		
		items = new ItemList(0); 
	}
	
	/**
	 * The copy starts with an empty list from the constructor, which is then replaced by a copy of
	 * this list built against the copy and the mapper; owner and weight are not carried over.
	 */
	public final ActionContainer copyWith( Host newHost, Mapper mapper )
	{
		ActionContainer copy=new ActionContainer(newHost,kind);
		copy.items=items.copy(copy, mapper);
		return copy;
	}
	
	public final void updateAt( int index, int position )
	{
	    this.items.updateAt( index, position );
	}
	
	public final void insertItem( int destIndex, Item item )
    {
        items.insert( item, destIndex );
        items.update();
    }
    
    public final void addItem( Item item )
    {
        items.append( item );
    }
    
    /**
     * Removes at the same index amount times and then updates once, so an amount of zero only
     * triggers the update.
     */
    public final void removeItems( int index, int amount )
    {        
        for ( int i=0; i<amount; i++ ) items.remove( index );
        
        items.update();
    }
    
    public final void moveItem( int index, int destIndex )
    { 
        items.move(index, destIndex);
         
    }  
    
    /**
     * The duplicate is made for this container with the host's template and inserted right after
     * the original, so the list update runs as well.
     */
    public final void duplicateItem( int index )
    {  
        insertItem( index+1, getItem(index).copyFor( this, host.template ) );
    }   
    
    public final Item getItem( int index )
    {
        return items.get( index );
    }
    
    public final int getSize()
    {
        return items.size;
    }
    
    public final void refresh()
    {
        items.refresh();
    }
     
    
    // item type 4 holds a link, type 8 resolves to one
    public final void collectNodes(ArrayList list, boolean active, Selector selector, Renderer R, boolean clip )
    {
        // A type 4 link is added only when its count is non-zero; a type 8 item is resolved only
        // when active is true, and a null result is skipped.
        byte type;
        for ( int i=0; i<items.size; i++ )
        {
            if ( (type=items.get(i).type) == 4 )
            {
                 LinkData link=  items.get(i).link;
                 if ( link.count !=0 ) list.add( link ); 
            }
            else if ( active && type == 8 )
            {
                LinkData link=items.get(i).resolve(selector,R, clip);  
                if ( link!=null ) list.add( link ); 
            }
        }
    }
    
    
    /**
     * Counts only type 4 items whose link reports active; findActive returns the first such link
     * in list order, or null.
     */
    public final int countActive()
    {
        int count=0;
        byte type;
        
        for ( int i=0; i<items.size; i++ ) 
        {
            if ( (type=items.get(i).type) == 4 &&
                  items.get(i).link.isActive() ) count++;
        }
        
        return count;
    }
    
    public final LinkData findActive()
    {
        byte type;
        
        for ( int i=0; i<items.size; i++ )
        {
            if ( (type=items.get(i).type) == 4 )
            {
                 LinkData link=  items.get(i).link;
                 if ( link.isActive() ) return link; 
            } 
        }        
        return null;
    }

    
    /**
     * Compares only type 4 links, using equals, and returns the first match or -1.
     */
    public final int indexOf( LinkData c )
    {
        LinkData link;
        for ( int i=0; i<items.size; i++ ) 
        {
            if ( items.get(i).type == 4 && (link=items.get(i).link).equals(c) ) return i;
        }
        return -1;
    } 
      
    // collects the items of type 7
    public final void collectMarkers( ArrayList list )
    {
        for ( int i=0; i<items.size; i++ ) if ( items.get(i).type == 7 ) list.add( items.get(i) );
    }
    
    /**
     * Empties the item list and drops the host reference, leaving kind, owner and weight
     * unchanged.
     */
    public final void finalize()
    {
        items.clear();
        host=null;       
    }
    
}
