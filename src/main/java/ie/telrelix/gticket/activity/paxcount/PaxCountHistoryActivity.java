/*
 * Shows the pax count history held by GApplication.getPaxCountHistory() in a RecyclerView, or an
 * empty-state text when it has no entries. The adapter's swipe-menu edit and delete callbacks
 * store the row position in itemPosition. They then open a number picker or a confirm dialog, but
 * only when the device is on a network. The dialog callbacks apply the change through the adapter
 * and send an update or delete request by Retrofit, identified by the count's UUID. The server's
 * reply is only logged.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.PaxCountHistoryAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.fragments.contracts.OnNumberPickerUpdateListener;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.NumberPickerDialog;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.paxcount.PaxCount;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.TotalPaxCount;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the adapter's swipe menu, the number picker and the confirm dialog.
 * itemPosition links each dialog to the row that opened it.
 */
public class PaxCountHistoryActivity extends GActivity implements PaxCountHistoryAdapter.OnSwipeMenuClickListener, OnNumberPickerUpdateListener, OnTwoButtonDialogClickListener {

    private static final Logger logger = LoggerFactory.getLogger(PaxCountHistoryActivity.class);

    @BindView(R.id.listPaxCountHistoryActivity)     RecyclerView recyclerView;
    @BindView(R.id.textPaxCountHistoryEmpty)        TextView     textEmpty;

    /**
     * Created only in refreshList when the history is non-empty. The casts in the dialog callbacks
     * rely on it existing, which holds because those dialogs are opened only from the adapter's
     * swipe menu.
     */
    private RecyclerView.Adapter            adapter;
    private RecyclerView.LayoutManager      layoutManager;
    private RecyclerView.ItemAnimator       animator = new DefaultItemAnimator();
    /**
     * Written when the swipe menu is used and read when the dialog answers; it starts at 0.
     */
    private int                             itemPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_pax_history);

        //-- Bind Ui
        ButterKnife.bind(this);

        //-- Setup list
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is built from the current history on every resume.
        refreshList();
    }

    private void setupList () {
        //-- LinearLayoutManager is used here, this will layout the elements in a similar fashion to how ListView would lay out elements.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        // Add and remove animations each last one second.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);
    }

    private void refreshList() {
        // When the history is empty, no adapter is set and only the empty-state text is shown.
        hideShowList();
        if (GApplication.getPaxCountHistory().getCount() > 0) {
            adapter = new PaxCountHistoryAdapter(this, GApplication.getPaxCountHistory().getAll());
            recyclerView.setAdapter(adapter);
        }
    }

    private void hideShowList () {
        if (GApplication.getPaxCountHistory().getCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            textEmpty.setVisibility(View.VISIBLE);
        } else {
            textEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //----------------------------------------------------------------------------------------------------
    // PaxCountHistoryAdapter.OnSwipeMenuClickListener Overrides
    //----------------------------------------------------------------------------------------------------

    @Override
    public void onDeleteItem(PaxCount paxCount, int position) {
        // The position is stored before the network check, so it is updated even when no dialog
        // opens.
        this.itemPosition = position;

        if (!NetworkHelper.connectedToNetwork(this)) {
            ToastManager.showWarning(this, getString(R.string.no_internet_connection));
        } else {
            // Shown under the tag "DeletePaxCount"; onConfirmButtonClick does not look the dialog
            // up, it acts on whatever itemPosition holds.
            TwoButtonsDialogFragment confirm = TwoButtonsDialogFragment.newInstance("Delete Count", "Do you really want to remove this count?", "Cancel", "OK");
            confirm.show(getFragmentManager(), "DeletePaxCount");
        }
    }

    @Override
    public void onEditItem(PaxCount paxCount, int position) {
        this.itemPosition = position;

        if (!NetworkHelper.connectedToNetwork(this)) {
            ToastManager.showWarning(this, getString(R.string.no_internet_connection));
        } else {
            // The picker opens at the entry's current total.
            NumberPickerDialog picker = NumberPickerDialog.newInstance("Pax Count", "Update pax count:", "OK", paxCount.getTotalPax());
            picker.show(getFragmentManager(), "PaxCount");
        }
    }

    //----------------------------------------------------------------------------------------------------
    // OnNumberPickerUpdateListener Overrides
    //----------------------------------------------------------------------------------------------------

    @Override
    public void onNumberChanged(int newCount) {
        // The network is checked again, because the connection may have dropped while the picker
        // was open.
        if (!NetworkHelper.connectedToNetwork(this)) {
            ToastManager.showWarning(this, getString(R.string.no_internet_connection));
        } else {
            //-- Edit the count and update to server
            PaxCount countToUpdate = GApplication.getPaxCountHistory().get(itemPosition);
            // The same object is updated in the history and then in the adapter before upload, so
            // the list shows the new total at once.
            countToUpdate.setTotalPax(newCount);
            GApplication.getPaxCountHistory().update(itemPosition, countToUpdate);
            PaxCountHistoryAdapter ptha = (PaxCountHistoryAdapter) adapter;
            ptha.updateItem(itemPosition, countToUpdate);
            uploadToServer(countToUpdate, true);
        }
    }

    //----------------------------------------------------------------------------------------------------
    // OnTwoButtonDialogClick Overrides
    //----------------------------------------------------------------------------------------------------

    @Override
    public void onConfirmButtonClick() {
        //-- Remove the element from the list
        PaxCount countToDelete = GApplication.getPaxCountHistory().get(itemPosition);
        // The entry is read from the history before removeItem, because afterwards that position
        // may no longer refer to it.
        PaxCountHistoryAdapter ptha = (PaxCountHistoryAdapter) adapter;
        ptha.removeItem(itemPosition);
        // No network check is repeated here; the only check was made before the dialog opened.
        uploadToServer(countToDelete, false);
    }

    @Override
    public void onCancelButtonClick() { }

    //----------------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------------

    private void uploadToServer (PaxCount paxCount, boolean isEdit) {
        // A null count sends nothing.
        if (paxCount != null) {

            //-- Build the count to send
            UUID paxCountId = paxCount.getId();
            TotalPaxCount totalPax = new TotalPaxCount(paxCountId, paxCount.getTotalPax());

            // An edit and a delete both send the count's UUID as a string plus a TotalPaxCount
            // body; only the service method differs.
            Call<RetrofitResponse> call = null;

            // Both an edit and a delete are sent with the count id as their path argument.
            if (isEdit)
                call = RetrofitClient.activeConnexServices().updateTotalPaxCount(paxCountId.toString(), totalPax);
            else
                call = RetrofitClient.activeConnexServices().deleteTotalPaxCount(paxCountId.toString(), totalPax);

            // A final copy so the anonymous callback can read whether this was an edit.
            final boolean finalIsEdit = isEdit;
            RetrofitHelper.enqueue(call, 1, new Callback<RetrofitResponse>() {
                @Override
                public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                    if (response.isSuccessful()) {
                        logger.debug("Pax count has been " + (finalIsEdit ? "edited" : "deleted"));
                        // After a success, the history count is checked again to switch between
                        // the list and the empty text, for example after the last entry is
                        // deleted.
                        hideShowList();
                    } else {
                        try {
                            // Errors are parsed from the response body; an exception while parsing
                            // is logged instead of being thrown.
                            RetrofitError error = RetrofitHelper.parseError(response);
                            if (error != null && error.errorMessage() != null)
                                logger.error(error.errorMessage());
                        } catch (Exception ex) {
                            logger.error(ex.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                    // Transport failures are only logged, and the local list keeps the change.
                    logger.error(t.getMessage());
                }
            });
        }
    }
}
