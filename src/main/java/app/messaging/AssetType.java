/*
 * Fixed set of asset kinds, with ZIP and IMAGE as the only constants.
 */
package app.messaging;

public enum AssetType { ZIP, IMAGE }
