/*
 * Event wrapping one NfcOperationResult; unlike the other events here, its result can be replaced
 * after construction through setResult.
 */
package ie.telrelix.gticket.events;

import ie.telrelix.clientlib.enums.NfcOperationResult;

public class NdefOperationResultEvent {

    private NfcOperationResult result;

    public NdefOperationResultEvent(NfcOperationResult result){
        this.result = result;
    }

    public NfcOperationResult getResult() {
        return result;
    }

    public void setResult(NfcOperationResult result) {
        this.result = result;
    }


}
