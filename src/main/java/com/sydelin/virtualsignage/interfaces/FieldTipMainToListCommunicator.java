/*
 * Callback asking its implementer to refresh a list with a FieldTip.
 */
package com.sydelin.virtualsignage.interfaces;

import com.sydelin.virtualsignage.gson.FieldTip;

public interface FieldTipMainToListCommunicator {
    public void updateListView(FieldTip fieldTip);
}
