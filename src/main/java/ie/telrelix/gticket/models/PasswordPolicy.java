/*
 * Only stores the policy's id, name and length bounds. Nothing here checks a candidate password,
 * and nothing checks that minLength is at most maxLength. Callers must handle the -1 convention
 * for maxLength themselves.
 */
package ie.telrelix.gticket.models;

/**
 * Length rules for a password or PIN. A maximum length of -1 means there is no upper limit.
 */
public class PasswordPolicy {

    private int policyId;
    private String policyName;
    private int minLength;
    private int maxLength;

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
