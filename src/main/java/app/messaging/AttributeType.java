/*
 * Lists attribute value kinds, with UNKNOWN as a separate constant.
 */
package app.messaging;

public enum AttributeType { STRING, DATE, NUMBER, BOOLEAN, UNKNOWN }
