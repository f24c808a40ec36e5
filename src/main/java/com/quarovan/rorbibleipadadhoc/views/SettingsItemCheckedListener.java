package com.quarovan.rorbibleipadadhoc.views;

public interface SettingsItemCheckedListener {

    void onItemSelected(int position, boolean isChecked);
}
