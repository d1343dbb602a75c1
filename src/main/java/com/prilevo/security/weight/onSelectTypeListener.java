/*
 * Callback that reports a selected label by its integer id.
 */
package com.prilevo.security.weight;

public interface onSelectTypeListener {

    void selectLabel(int id);

}
