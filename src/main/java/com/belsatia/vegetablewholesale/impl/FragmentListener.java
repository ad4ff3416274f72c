/*
 * Callback contract that passes one untyped object to its implementer.
 */
package com.belsatia.vegetablewholesale.impl;

public interface FragmentListener {
    void onFragment(Object object);
}
