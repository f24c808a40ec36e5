/*
 * Callback that receives the RefItem of a tapped reference.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import com.quarovan.rorbibleipadadhoc.model.RefItem;

public interface RefClickListener 
{
	void onRefItemClicked(RefItem item);
}
