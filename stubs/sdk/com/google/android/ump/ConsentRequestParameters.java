// Stand-in for Google's User Messaging Platform: the request parameters are the project's own
// ConsentRequestParams.
package com.google.android.ump;

import app.consent.api.ConsentRequestParams;

public class ConsentRequestParameters extends ConsentRequestParams {
    public ConsentRequestParameters(ConsentRequestParamsBuilder builder) {
        super(builder);
    }

    public static class Builder {
        public final ConsentRequestParamsBuilder params = new ConsentRequestParamsBuilder();

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            params.underAge = underAge;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(params);
        }
    }
}
