package com.quarovan.rorbibleipadadhoc.model;

/**
 * Declares no members; it is only the argument type of UpdateableFragment.update.
 */
public class UpdateData { //dummy class
}
