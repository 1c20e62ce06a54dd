/*
 * Plain holder filled through setters. Until set, the name and type are null and the index is 0,
 * which is not a valid 1-based SQLite bind index.
 */
package ie.telrelix.clientlib.database;

import ie.telrelix.clientlib.enums.SqlDataType;

/**
 * One bound parameter of a prepared SQLite statement: the column it fills, its type and its
 * 1-based bind index.
 */
public class SQLiteParameter {

    private String parameterName;
    private String fieldName;
    private SqlDataType parType;
    /**
     * Used with parType to pick the typed bind call for this position.
     */
    private int parameterIndex;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public SqlDataType getParType() {
        return parType;
    }

    public void setParType(SqlDataType parType) {
        this.parType = parType;
    }

    public int getParameterIndex() {
        return parameterIndex;
    }

    public void setParameterIndex(int parameterIndex) {
        this.parameterIndex = parameterIndex;
    }
}
