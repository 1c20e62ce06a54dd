/*
 * Keeps an ordered, index-addressable list of PaxCount entries. update overwrites the entry at an
 * index in place. As in the handheld history, addAll replaces the list with a synchronized wrapper
 * around the caller's list.
 */
package ie.telrelix.gticket.models.paxcount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaxCountHistory {
    private List<PaxCount> history;

    public PaxCountHistory(){
        history = new ArrayList<PaxCount>();
    }

    public PaxCount get(int index){
        return history.get(index);
    }

    public List<PaxCount> getAll(){
        return history;
    }

    public void add(PaxCount count){
        history.add(count);
    }

    public void addAll (List<PaxCount> newCounts){
        history = Collections.synchronizedList(newCounts);

    }

    public void remove(int index){
        history.remove(index);
    }

    /**
     * Uses List.set, so the index must already exist; it cannot be used to append.
     */
    public void update(int index, PaxCount count){
        history.set(index, count);
    }

    public void clear() {history.clear();}

    public int getCount() {
        return history.size();
    }
}
