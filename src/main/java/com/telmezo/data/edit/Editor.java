/*
 * The parameter is typed Object, so an implementation must cast it to the change type its caller
 * passes, for example the ShowChanges that ShowManager passes.
 */
package com.telmezo.data.edit;

/**
 * Fills a change set (UserChanges, ShowChanges...) before it is sent.
 */
public interface Editor {
    void edit(Object changes);
}
