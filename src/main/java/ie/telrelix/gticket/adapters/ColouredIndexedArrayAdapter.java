/*
 * Binds a list of arbitrary items to single-text rows, writing each item's toString into the row
 * and, for PersonInfo and DuoListViewItem items, painting the row background with a status colour.
 * The item's own colour is used unless the data source returns pending upload data for it: a
 * person record, or a permit schedule looked up by the item's two ids and the current enforcement
 * event. In that case the pending data's colour wins. The adapter keeps its own items list and
 * overrides getCount and getItem over it, so changeData swaps what every row reads. It also acts
 * as a SectionIndexer for fast scrolling, with '#' for leading digits followed by A to Z.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;
import ie.telrelix.models.enums.VehicleStatusType;
import ie.telrelix.models.lists.DuoListViewItem;

import java.util.List;

/**
 * ListView adapter that uses a single column list and colours the text view background as appropriate.
 */
public class ColouredIndexedArrayAdapter<T> extends ArrayAdapter<T> implements SectionIndexer  {

    private static final int appColour = Color.rgb(139, 0, 0);
    private List<T> items;
    private int layoutResourceId;
    private LayoutInflater inflater;
    /**
     * Index 0 ('#') stands for any item starting with a digit, and any higher index is the letter
     * at that index, so section 3 is 'C'.
     */
    private String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private int selectedIndex = -1;

    public ColouredIndexedArrayAdapter(Context context, int layoutResourceId, List<T> objects) {
        super(context, layoutResourceId, objects);

        this.items = objects;
        this.layoutResourceId = layoutResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        final ViewHolder viewHolder;

        // Recycled rows reuse the holder stored in the tag, so the text view is looked up only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.rowColouredIndexedTextDetails);

            // store the holder with the view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if (item != null) {
            viewHolder.textView.setText(item.toString());

            // set the background colour as appropriate.
            int backColour = appColour;

            // Items that are neither PersonInfo nor DuoListViewItem only get their text set.
            if (item instanceof PersonInfo) {
                backColour = ((PersonInfo) item).getStatusColour();

                // a pending upload for this person overrides the stored status colour.
                PersonInfo personInfo = GApplication.getDataSource().checkPersonForUploadInfo(
                        ((PersonInfo) item).getPersonId());

                if (null != personInfo) {
                    backColour = personInfo.getStatusColour();
                }
                viewHolder.textView.setBackgroundColor(backColour);
            } else if (item instanceof DuoListViewItem) {
                backColour = ((DuoListViewItem) item).getStatusColor();

                PermitScheduleInfo permitScheduleInfo = GApplication.getDataSource()
                        .getPermitScheduleInfoFromUploadAndLocal(
                                ((DuoListViewItem) item).getItem1Id(),
                                ((DuoListViewItem) item).getItem2Id(),
                                PreferencesHelper.getEnforcementEventId()
                        );
                // A permit schedule found in upload or local data replaces the item's colour with
                // the hex colour mapped from its status type id.
                if (permitScheduleInfo != null) {
                    backColour = ColourHelper.hexStringToColour(
                            VehicleStatusType.getStatusColor(permitScheduleInfo.getStatusTypeID())
                    );
                }
                viewHolder.textView.setBackgroundColor(backColour);
            }
        }

        return convertView;
    }



    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Change the data the Adapter uses to build the view.
     * @param newData   The new data to use.
     */
    public void changeData(List<T> newData) {
        // getCount and getItem read this field, so the new list is shown on the redraw that
        // notifyDataSetChanged triggers.
        items = newData;
        this.notifyDataSetChanged();
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        this.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Unlike changeData, this requests no redraw, so rows reflect the new list only after the
        // next notify.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    // need to wrap the ViewHolder pattern in a class.
    static class ViewHolder {
        public TextView textView;
    }

    @Override
    public Object[] getSections() {
        // Builds one single-character string per section, 27 in all, in the same order that
        // getPositionForSection indexes.
        String[] sectionsArray = new String[sections.length()];
        for (int i = 0; i < sections.length(); i++)
            sectionsArray[i] = "" + sections.charAt(i);
        return sectionsArray;
    }

    @Override
    public int getPositionForSection(int section)
    {
        // If there is no item for current section, previous section will be selected
        for (int i = section; i >= 0; i--)
        {
            for (int j = 0; j < getCount(); j++)
            {
                // The digit section matches an item whose first character equals any of 0 to 9.
                if (i == 0)
                {
                    // For numeric section
                    for (int k = 0; k <= 9; k++)
                    {
                        if (TextHelper.match(String.valueOf(getItem(j).toString().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                }
                else
                {
                    // For section 3 ('C') with no C items, the outer loop falls back to 'B', then
                    // 'A', then the digit section. It returns the first matching position in list
                    // order.
                    if (TextHelper.match(String.valueOf(getItem(j).toString().charAt(0)), String.valueOf(sections.charAt(i))))
                        return j;
                }
            }
        }
        // Reached when no item matches the requested section or any section below it.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return 0;
    }

}
