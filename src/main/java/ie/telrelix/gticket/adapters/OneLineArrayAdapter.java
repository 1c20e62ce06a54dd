/*
 * Fills a list with rows that each show one item's text in a single TextView, with at most one row
 * painted in a highlight colour. getView inflates a row only when no recycled view is offered, and
 * keeps the TextView and its original background in a holder stored as the view's tag.
 * setSelectedIndex stores a position and asks the list to redraw, so the highlight follows the
 * position rather than a particular view. Every bind either paints the colour or puts back the
 * saved background.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;

import java.util.List;

/**
 * ListView adapter that shows each item's text on a single line and colours the background of the
 * selected row.
 */
public class OneLineArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Background of the selected row when the caller does not pass a colour.
     */
    private static final int defaultSelectedColour = Color.rgb(255, 140, 0);
    private int layoutResourceId;
    private int selectedColour;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedIndex gets a valid index;
     * an index past the last item behaves the same way.
     */
    private int selectedIndex = -1;

    public OneLineArrayAdapter(Context context, int layoutResourceId, List<T> objects) {
        this(context, layoutResourceId, objects, defaultSelectedColour);
    }

    public OneLineArrayAdapter(Context context, int layoutResourceId, List<T> objects, int selectedColour) {
        super(context, layoutResourceId, objects);

        this.layoutResourceId = layoutResourceId;
        this.selectedColour = selectedColour;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();

            // Only this TextView of the inflated layout is touched, so the layout passed to the
            // constructor must contain it.
            viewHolder.textView = (TextView) convertView.findViewById(R.id.rowOneLineTextDetails);
            // the layout's own background is put back when a row stops being the selected one.
            viewHolder.background = viewHolder.textView.getBackground();

            // store the holder with the view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item gives an empty row instead of calling toString on null.
        viewHolder.textView.setText(item != null ? item.toString() : "");

        // Both branches are needed because views are recycled: with selectedIndex 2, the view that
        // showed row 2 may be reused for row 9 and must get its saved background back.
        if (position == selectedIndex) {
            viewHolder.textView.setBackgroundColor(selectedColour);
        } else {
            viewHolder.textView.setBackground(viewHolder.background);
        }

        return convertView;
    }

    /**
     * Highlights the row at the given position; -1 clears the highlight.
     * @param position  The position of the selected item within the adapter.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        this.notifyDataSetChanged();
    }

    // need to wrap the ViewHolder pattern in a class.
    static class ViewHolder {
        public TextView textView;
        public Drawable background;
    }
}
