/*
 * Single-method callback for a positive click, taking no arguments.
 */
package com.sydelin.virtualsignage.interfaces;

public interface PositiveClick {
    public void onClick();
}
