// Stand-in for the RecentlyNonNull annotation of Google's SDKs, which no served package holds.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
