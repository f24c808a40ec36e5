/*
 * Callback contract with one no-argument method, onSelected, for split-view fragments.
 */
package com.quarovan.rorbibleipadadhoc.Interfaces;

public interface BibleSplitViewFragmentsInterface {
    public void onSelected();
}
