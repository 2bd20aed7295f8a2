/*
 * Lazily creates the Appitem list holder on the first request and starts database initialization
 * once at that point; later calls return the same holder.
 */
package com.garveren.mylauncher3.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class AppitemListViewModel extends ViewModel {

    private MutableLiveData<List<Appitem>> mLiveData;

    public MutableLiveData<List<Appitem>> getAppitemList(){
        if (mLiveData == null){
            mLiveData = new MutableLiveData<>();
            initDataBase();
        }
        return  mLiveData;
    }

    private void initDataBase(){
        DbController.getInstance().InitAppItemDB();
    }
}
