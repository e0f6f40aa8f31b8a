/*
 * Request parameters whose under-age tag is copied once from a mutable builder flag, which stays
 * false until set.
 */
package app.consent.api;

public class ConsentRequestParams {
    
    public final boolean tagForUnderAge;

    public ConsentRequestParams(ConsentRequestParamsBuilder ConsentRequestParamsBuilder) {
        this.tagForUnderAge = ConsentRequestParamsBuilder.underAge;
    }


    public static final class ConsentRequestParamsBuilder {
        public boolean underAge;
    }
}
