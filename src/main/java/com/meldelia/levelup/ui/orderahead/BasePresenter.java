/*
 * Empty generic base class that declares no members and never uses T.
 */
package com.meldelia.levelup.ui.orderahead;

public abstract class BasePresenter<T> {
}
