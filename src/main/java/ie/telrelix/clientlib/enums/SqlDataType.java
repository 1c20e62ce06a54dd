package ie.telrelix.clientlib.enums;

/**
 * Describe all supported type of database fields
 */
public enum SqlDataType { LONG, INTEGER, SHORT, DATETIME, DECIMAL, DOUBLE, FLOAT, MONEY, BOOLEAN, STRING, BYTEARRAY, TIMESTAMP }
