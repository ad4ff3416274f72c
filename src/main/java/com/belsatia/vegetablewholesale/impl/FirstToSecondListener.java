/*
 * Callback contract that receives one untyped object when a selection occurs.
 */
package com.belsatia.vegetablewholesale.impl;

public interface FirstToSecondListener {
    void onFragmentSelect(Object object);
}
