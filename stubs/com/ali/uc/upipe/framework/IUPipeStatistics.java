// Stand-in for the UPipe vision pipeline SDK's statistics sink (com.ali.uc.upipe.framework), absent from
// the first commit: the host registers one through UPipeApi.registerStatistics and the SDK's uploader
// hands it each record.
package com.ali.uc.upipe.framework;

import java.util.HashMap;

public interface IUPipeStatistics {
    void uploadStatistics(HashMap<String, String> param);
}
