/*
 * Lets a host pass the back key to a child first, and take its own action when the child returns
 * false.
 */
package com.galvivo.views;

/**
 * A fragment or view that can consume the back key: true means it was handled.
 */
public interface IBackListener {
    boolean onBackPressed();
}
