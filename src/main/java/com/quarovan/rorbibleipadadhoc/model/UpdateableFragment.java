/*
 * A contract for an object that refreshes itself when it is handed an UpdateData.
 */
package com.quarovan.rorbibleipadadhoc.model;

public interface UpdateableFragment {
    void update(UpdateData updateData);

}
