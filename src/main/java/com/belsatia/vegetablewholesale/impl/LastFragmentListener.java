/*
 * Single-method callback contract that carries one untyped object to its implementer.
 */
package com.belsatia.vegetablewholesale.impl;

public interface LastFragmentListener {
    void onLastFragment(Object object);
}
