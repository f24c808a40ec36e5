/*
 * Callback fired with the chosen BibleSelect and a flag about setting text padding.
 */
package com.quarovan.rorbibleipadadhoc.Interfaces;

import com.quarovan.rorbibleipadadhoc.model.BibleSelect;

public interface IBibleSelectionActivityClick {
    void onBibleSelected(BibleSelect bible, boolean shouldSetTextPadding);
}
