/*
 * Holds the LiveData channels shared by the home view and ObsaTroHomePresenter: one-shot events
 * (exit, authorize, open URL, query) and state (options, quark-man toggle, title config,
 * authorized). LiveData keeps its last value, so an observer attached later gets the most recent
 * event again.
 */
package com.alrivik.feature.obsatro;

import androidx.lifecycle.MutableLiveData;

import com.alrivik.feature.obsatro.model.ObsaTroListCmsData;
import com.alrivik.feature.obsatro.model.ObsaTroTitleConfigCmsData;

import java.util.List;

public class ObsaTroHomeViewModel {
    /**
     * Void events carry no payload; observers fire whenever a value, normally null, is set.
     */
    private final MutableLiveData<Void> exitEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> authorizeEvent = new MutableLiveData<>();
    private final MutableLiveData<List<ObsaTroListCmsData>> optionsData = new MutableLiveData<>();
    private final MutableLiveData<String> openUrlEvent = new MutableLiveData<>();
    /**
     * Starts true so the entry shows as enabled before CMS config arrives.
     */
    private final MutableLiveData<Boolean> quarkManEnabled = new MutableLiveData<>(true);
    private final MutableLiveData<ObsaTroTitleConfigCmsData> titleConfig = new MutableLiveData<>();
    private final MutableLiveData<String> queryEvent = new MutableLiveData<>();
    /**
     * Starts false; the presenter treats only Boolean.TRUE as authorized.
     */
    private final MutableLiveData<Boolean> authorized = new MutableLiveData<>(false);

    public MutableLiveData<Void> getExitEvent() {
        return exitEvent;
    }

    public MutableLiveData<Boolean> getQuarkManEnabled() {
        return quarkManEnabled;
    }

    public MutableLiveData<String> getQueryEvent() {
        return queryEvent;
    }

    public MutableLiveData<String> getOpenUrlEvent() {
        return openUrlEvent;
    }

    public MutableLiveData<List<ObsaTroListCmsData>> getOptionsData() {
        return optionsData;
    }

    public MutableLiveData<Void> getAuthorizeEvent() {
        return authorizeEvent;
    }

    public MutableLiveData<Boolean> getAuthorized() {
        return authorized;
    }

    public MutableLiveData<ObsaTroTitleConfigCmsData> getTitleConfig() {
        return titleConfig;
    }
}
