/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.meldelia.levelup.ui.screen.revieworder;

public final class ReviewOrderEmpty {

}
