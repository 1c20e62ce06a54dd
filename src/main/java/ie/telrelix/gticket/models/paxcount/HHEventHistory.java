/*
 * Keeps an ordered, index-addressable list of HandheldEventInfo entries. It starts as an empty
 * ArrayList, and getAll returns that same live list rather than a copy. addAll does not append: it
 * swaps in a synchronized wrapper around the caller's list.
 */
package ie.telrelix.gticket.models.paxcount;

import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HHEventHistory {
    private List<HandheldEventInfo> history;

    public HHEventHistory(){
        history = new ArrayList<HandheldEventInfo>();
    }

    public HandheldEventInfo get(int index){
        return history.get(index);
    }

    public List<HandheldEventInfo> getAll(){
        return history;
    }

    public void add(HandheldEventInfo count){
        history.add(count);
    }

    /**
     * Replaces the whole history. Later add, remove and clear calls go through the wrapper into
     * the list passed here, and earlier entries are dropped.
     */
    public void addAll (List<HandheldEventInfo> newCounts){
        history = Collections.synchronizedList(newCounts);

    }

    public void remove(int index){
        history.remove(index);
    }

    public void remove(HandheldEventInfo resetInfo) {history.remove(resetInfo); }

    public void clear() {history.clear();}

    public int getCount() { return history.size(); }
}
