// Stand-in for the Google Mobile Ads SDK: request settings; only the test device ids are kept.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {

        private List<String> testDeviceIds;

        /**
         * Only stores the ids; the SDK's Builder also offers build().
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }
    }
}
