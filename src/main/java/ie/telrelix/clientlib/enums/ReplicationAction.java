/*
 * Names the replication steps, each as a plain constant with no data attached.
 */
package ie.telrelix.clientlib.enums;

public enum ReplicationAction {

    SYNCHRONIZE,
    UPDATE_SCHEMA,
    UPDATE_TABLES,
    UPDATE_TABLE,
    UPLOAD_TABLES,
    UPLOAD_TABLE,
    UPLOAD_FILES
}
