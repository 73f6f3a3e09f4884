/*
 * Holds a LiveData string set to a fixed text when the view model is built; getText hands it out
 * typed as LiveData, so callers see no setter.
 */
package com.rallalio.manicure.ui.make;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
