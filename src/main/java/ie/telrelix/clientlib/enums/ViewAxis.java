package ie.telrelix.clientlib.enums;

/**
 * Horizontal or vertical axis
 */
public enum ViewAxis { HORIZONTAL, VERTICAL }
