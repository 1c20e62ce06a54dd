package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.paxcount.PaxCountHistoryActivity;
import ie.telrelix.gticket.models.paxcount.PaxCount;

import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Creates the pax count history data list adapter. Also implements the swipe behaviour for the adapter, including
 * Edit and Delete actions.
 */
public class PaxCountHistoryAdapter extends RecyclerSwipeAdapter<PaxCountHistoryAdapter.ViewHolder> {

    /**
     * The interface to implement to allow a user to manipulate data via the swipe menu buttons.
     */
    public interface OnSwipeMenuClickListener {

        /**
         * An event handler for the delete button.
         * @param item      The data item to be deleted.
         * @param position  The position of the data item within the ListView adapter.
         */
        void onDeleteItem(PaxCount item, int position);

        /**
         * An event handler for the edit button.
         * @param item      The data item to be edited.
         * @param position  The position of the data item within the ListView adapter.
         */
        void onEditItem(PaxCount item, int position);
    }

    private Context context;
    private OnSwipeMenuClickListener listener;
    private LayoutInflater layoutInflater;
    /**
     * An empty list until the constructor replaces it; that placeholder is immutable, but the
     * constructor always overwrites it.
     */
    private List<PaxCount> mDataSet = Collections.emptyList();

    /**
     * Constructor. Sets up basic attributes.
     * @param context   The activity context, which also acts as the swipe menu listener.
     * @param paxCountHistory     The new list of data to set the ListView data source to.
     */
    public PaxCountHistoryAdapter(Context context, List<PaxCount> paxCountHistory) {

        // The caller's list is held directly, so adds and removes here change the caller's list
        // too, and it must be mutable for insertItem, removeItem and updateAll.
        mDataSet = paxCountHistory;

        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);

        // Try to cast the context to the history activity. This will throw if it is not that activity.
        try {
            // Ties the adapter to PaxCountHistoryActivity; any other context makes construction
            // fail with the rethrown ClassCastException.
            listener = (PaxCountHistoryActivity)context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnSwipeMenuClickListener interface.");
        }

    }

    @Override
    public PaxCountHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the list item.
        View v = layoutInflater.inflate(R.layout.list_item_pax_count_history, parent, false);

        // create the holder for the view elements.
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // only bind when there is a data set.
        if (mDataSet != null) {
            // get the current pax count item.
            final PaxCount item = mDataSet.get(position);

            viewHolder.textPlateNumber.setText(item.getPlateNumber());
            viewHolder.textRouteName.setText(item.getRouteName());
            viewHolder.imageCount.setText(String.valueOf(item.getTotalPax()));

            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Registers the action panel to be pulled out by dragging from the left edge.
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.actionsPaxCountHistory));

            // The text fields are the interaction points with the swipe menu. They both are pass through page delegates to pass the
            // data from the click to the parent RecyclerView adapter.
            viewHolder.textEdit.setOnClickListener(v -> listener.onEditItem(mDataSet.get(position), position));

            viewHolder.textDelete.setOnClickListener(v -> {

                // To delete the viewHolder, indicate the swipeLayout.
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);

                // delete the data item from the list.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onDeleteItem(mDataSet.get(position), position);
                }

                // reset/collapse the swipe menu.
                mItemManger.closeAllItems();
            });

            // Indicate the root view or swipeLayout to the mItemManger. mItemManager will handle the shown items
            // internally.
            mItemManger.bindView(viewHolder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null, even though onBindViewHolder
        // checks for null.
        return mDataSet.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipeItemPaxCountHistory;
    }

    /**
     * Gets a reference to the SwipeItemRecyclerMangerImpl which makes it easier to maintain.
     * @return  A reference to the embedded SwipeItemRecyclerMangerImpl.
     */
    public SwipeItemRecyclerMangerImpl getManager() {
        return mItemManger;
    }

    /**
     * Adds an item to the ListView adapter.
     * @param position  The position to insert the item at.
     * @param item      The data to insert.
     */
    public void insertItem(int position, PaxCount item) {
        // The item is inserted at the given position.
        mDataSet.add(position, item);

        // notify the adapter an item has been inserted.
        notifyItemInserted(position);
    }

    /**
     * Delete an item from the ListView adapter.
     * @param item      The data to remove.
     */
    public void removeItem(PaxCount item) {
        // remove the data item from the data source.
        int position = mDataSet.indexOf(item);

        // indexOf returns -1 for an item not in the list, which makes remove(-1) throw unless the
        // list is empty.
        removeItem(position);
    }

    /**
     * Delete an item from the ListView adapter.
     * @param position  The position of the item to remove from the data source.
     */
    public void removeItem(int position) {
        // Don't attempt this if the data set is empty, as it will cause an exception.
        if (mDataSet.size() != 0) {
            // remove the data item from the data source.
            mDataSet.remove(position);

            // inform the adapter that an item has been removed.
            notifyItemRemoved(position);

            // inform the adapter that the items from the removed position onwards have changed.
            notifyItemRangeChanged(position, mDataSet.size());

            // close all open swipe menu items.
            mItemManger.closeAllItems();
        }
    }

    /**
     * Change the values of a list item at the specified position with a new one.
     * @param position  The position of the item to update.
     * @param newItem   The item to use to set the values.
     */
    public void updateItem(int position, PaxCount newItem) {

        // Don't attempt this if the data set is empty, as it will cause an exception.
        if (mDataSet.size() != 0) {
            // The size check only guards an empty list; an out-of-range position still throws.
            mDataSet.set(position, newItem);

            // inform the adapter that an item has been updated.
            notifyItemChanged(position, newItem);

            // Closes only this row's menu, leaving any others open.
            mItemManger.closeItem(position);
        }
    }

    /**
     * Updates the whole contents of the data set, and closes all open swipe menu items.
     * @param newDataSet    The data to set the dataset with.
     */
    public void updateAll(List<PaxCount> newDataSet) {
        // remove all existing items.
        mDataSet.clear();

        // add all the new items to the collection.
        mDataSet.addAll(newDataSet);

        // inform the adapter of the update.
        notifyDataSetChanged();

        // close all open swipe menu items.
        mItemManger.closeAllItems();
    }

    /**
     * A ViewHolder instance used to hold references to the inner layout resources. Exposes each resource
     * as a field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SwipeLayout swipeLayout;
        public RelativeLayout contents;
        public FancyButton imageCount;
        public TextView textPlateNumber;
        public TextView textRouteName;
        public TextView textEdit;
        public TextView textDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            // The swipe layout id must match getSwipeLayoutResourceId so the swipe manager finds
            // the same view.
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeItemPaxCountHistory);
            contents = (RelativeLayout)itemView.findViewById(R.id.containerPaxCountHistory);
            imageCount = (FancyButton) itemView.findViewById(R.id.buttonPaxCountHistoryTotal);

            // Inner item properties.
            textPlateNumber = (TextView)itemView.findViewById(R.id.textPaxCountHistoryPlateNumber);
            textRouteName = (TextView)itemView.findViewById(R.id.textPaxCountHistoryRouteName);

            // Swipe Menu Items.
            textEdit = (TextView)itemView.findViewById(R.id.actionPaxCountHistoryEdit);
            textDelete = (TextView)itemView.findViewById(R.id.actionPaxCountHistoryDelete);
        }

    }

}
