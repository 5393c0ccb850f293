/*
 * Base for a group whose enabled flag is pushed down to its items. setEnabled recomputes each
 * item's enabled state and asks the callback target of any changed item to refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ToggleGroup{
    public boolean enabled;
    public final Object items;
    public final Object listeners;
    
    public ToggleGroup(boolean enabled){
        this.items = new ArrayList();
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }
    
    /**
     * Stores a ParentNode as items. setEnabled expects items to be the ArrayList made by the
     * boolean constructor.
     */
    public ToggleGroup(ParentNode parentNode){
        this.enabled = false;
        this.listeners = new ListenerSet();
        this.items = parentNode;
    }
    
    public abstract void refresh();
    
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        ArrayList itemList = (ArrayList)this.items;
        int index = 0;
        int size = itemList.size();
        while(index < size){
            Object next = itemList.get(index);
            index++;
            ToggleItem item = (ToggleItem)next;
            // an item is only enabled while it is available and the group is enabled
            boolean itemEnabled = item.available && enabled;
            // Only items whose state actually flips trigger a refresh. An unavailable item stays
            // disabled and silent when the group is enabled.
            if(item.enabled != itemEnabled){
                item.enabled = itemEnabled;
                ItemCallback callback = item.callback;
                if(callback != null){
                    ((Refreshable)callback.target).refresh();
                }
            }
        }
    }
}
