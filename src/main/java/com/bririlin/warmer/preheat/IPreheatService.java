package com.bririlin.warmer.preheat;

import androidx.annotation.NonNull;

import com.bririlin.warmer.Messages;
import com.bririlin.warmer.WarmerOptions;

import java.util.Collection;

public interface IPreheatService extends IService {

    /**
     * add preload page
     *
     * @return true:success
     */
    boolean add(@NonNull WarmerOptions warmerOptions);

    /**
     * add preload page list.
     *
     * @param warmerOptions preload page list.
     */
    void addAll(@NonNull Collection<WarmerOptions> warmerOptions);

    /**
     * get current service state
     */
    ServiceState getState();

    /**
     * The answer is delivered through the reply callback rather than returned, so callers must
     * continue their work inside it.
     */
    void hasShownPage(Messages.FlutterWarmerApi.Reply<Boolean> replay);
}
